package sd;

import java.util.Collection;

/**
 * A scope that keeps the links between {@link ScopedNode} nodes.
 */
public interface NodeScope {

    /**
     * @return the nodes linked from {@code node} in this scope, or null if it has none
     */
    Collection<? extends ScopedNode> getNeighbors(ScopedNode node);
}
