/*
 * Holds one directed connection between two GraphNode values with an integer weight; all four
 * fields are set once in the constructor and are only read afterwards.
 */
package nl.bellevik.pathfinding;

/**
 * A directed, weighted edge of the graph: it can only be walked from "from" to "to".
 */
public class GraphEdge {
    private final String mId;
    private final GraphNode mFrom;
    private final GraphNode mTo;
    private final int mWeight;

    public GraphEdge(String id, GraphNode from, GraphNode to, int weight) {
        this.mId = id;
        this.mFrom = from;
        this.mTo = to;
        this.mWeight = weight;
    }

    public String getId() {
        return mId;
    }

    public GraphNode getFrom() {
        return mFrom;
    }

    public GraphNode getTo() {
        return mTo;
    }

    public int getWeight() {
        return mWeight;
    }

    @Override
    public String toString() {
        // Prints only the two node ids, e.g. A->B, so the edge id and weight never appear in logs.
        return mFrom + "->" + mTo;
    }
}
