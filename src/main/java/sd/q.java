package sd;

import java.util.Collection;

/**
 * A scope that keeps the links between {@link d} nodes.
 */
public interface q {

    /**
     * @return the nodes linked from {@code node} in this scope, or null if it has none
     */
    Collection<? extends d> getNeighbors(d node);
}
