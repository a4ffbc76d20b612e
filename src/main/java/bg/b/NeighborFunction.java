package bg.b;

/**
 * Gives the neighbours of a node, for walking a graph.
 */
public interface NeighborFunction {

    Iterable neighbors(Object current);
}
