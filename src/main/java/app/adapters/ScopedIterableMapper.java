package app.adapters;

import sd.q;
import app.adapters.h;

public class ScopedIterableMapper implements bg.b.d {

    public final q source;

    /**
     * The q given here is passed to h.c on every call.
     */
    public ScopedIterableMapper(final q source) {
        this.source = source;
    }

    @Override
    public Iterable a(final Object rhs) {
        // rhs must be an sd.d; any other type throws ClassCastException.
        return h.c(source, (sd.d) rhs);
    }

}
