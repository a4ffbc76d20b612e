package app.adapters;

import java.util.Collection;
import java.util.Collections;

import sd.LinkedNode;
import sd.NodeScope;
import sd.ScopedNode;

/**
 * Neighbour lookups for the iterable mappers; a missing node or neighbour list gives no neighbours.
 */
public final class NeighborLookups {

    private NeighborLookups() {
    }

    public static Iterable neighborsOf(final LinkedNode node) {
        return orEmpty(node == null ? null : node.getNeighbors());
    }

    public static Iterable neighborsIn(final NodeScope scope, final ScopedNode node) {
        return orEmpty(scope == null || node == null ? null : scope.getNeighbors(node));
    }

    private static Iterable orEmpty(final Collection<?> neighbors) {
        return neighbors == null ? Collections.emptyList() : Collections.unmodifiableCollection(neighbors);
    }
}
