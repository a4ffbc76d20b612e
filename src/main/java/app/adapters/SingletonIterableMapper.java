package app.adapters;

import sd.s;
import app.adapters.h;

/**
 * Holds no state, so the shared INSTANCE can serve every caller.
 */
public class SingletonIterableMapper implements bg.b.d {

    public static final SingletonIterableMapper INSTANCE = new SingletonIterableMapper();

    @Override
    public Iterable a(final Object source) {
        return h.b((s) source);
    }

}
