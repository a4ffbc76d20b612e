package app.adapters;

import java.util.Collection;
import java.util.Collections;

import sd.d;
import sd.q;
import sd.s;

/**
 * Neighbour lookups for the iterable mappers; a missing node or neighbour list gives no neighbours.
 */
public final class h {

    private h() {
    }

    public static Iterable b(final s node) {
        return orEmpty(node == null ? null : node.getNeighbors());
    }

    public static Iterable c(final q scope, final d node) {
        return orEmpty(scope == null || node == null ? null : scope.getNeighbors(node));
    }

    private static Iterable orEmpty(final Collection<?> neighbors) {
        return neighbors == null ? Collections.emptyList() : Collections.unmodifiableCollection(neighbors);
    }
}
