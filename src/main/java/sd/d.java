package sd;

/**
 * A node whose links are kept by a scope ({@link q}), not by the node itself.
 */
public interface d {
}
