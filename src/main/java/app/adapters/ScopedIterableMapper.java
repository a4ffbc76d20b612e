package app.adapters;

import sd.NodeScope;

public class ScopedIterableMapper implements bg.b.NeighborFunction {

    public final NodeScope source;

    /**
     * The scope given here is passed to NeighborLookups.neighborsIn on every call.
     */
    public ScopedIterableMapper(final NodeScope source) {
        this.source = source;
    }

    @Override
    public Iterable neighbors(final Object rhs) {
        // rhs must be an sd.ScopedNode; any other type throws ClassCastException.
        return NeighborLookups.neighborsIn(source, (sd.ScopedNode) rhs);
    }

}
