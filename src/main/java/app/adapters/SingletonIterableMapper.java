/*
 * Lists a node's neighbors by casting it to sd.LinkedNode for NeighborLookups.neighborsOf, sharing
 * one stateless INSTANCE.
 */
package app.adapters;

import sd.LinkedNode;

public class SingletonIterableMapper implements bg.b.NeighborFunction {

    public static final SingletonIterableMapper INSTANCE = new SingletonIterableMapper();

    @Override
    public Iterable neighbors(final Object source) {
        return NeighborLookups.neighborsOf((LinkedNode) source);
    }

}
