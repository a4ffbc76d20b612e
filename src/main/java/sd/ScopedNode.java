package sd;

/**
 * A node whose links are kept by a scope ({@link NodeScope}), not by the node itself.
 */
public interface ScopedNode {
}
