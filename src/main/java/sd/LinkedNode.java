package sd;

import java.util.Collection;

/**
 * A node that knows its own neighbours.
 */
public interface LinkedNode {

    Collection<? extends LinkedNode> getNeighbors();
}
