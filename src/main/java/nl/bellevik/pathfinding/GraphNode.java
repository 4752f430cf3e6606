/*
 * Wraps a string id and bases equality and hash code on that id alone, so two separately created
 * nodes with the same id act as one key in hash maps and sets.
 */
package nl.bellevik.pathfinding;

/**
 * A node (vertex) of the graph, known only by its id. Two nodes with the same id are equal.
 */
public class GraphNode {
    private final String mId;

    public GraphNode(String id) {
        this.mId = id;
    }

    public String getId() {
        return mId;
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0 and equals only another node whose id is also null, which keeps
        // hashCode consistent with equals below.
        return mId == null ? 0 : mId.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GraphNode)) {
            return false;
        }
        GraphNode other = (GraphNode) obj;
        return mId == null ? other.mId == null : mId.equals(other.mId);
    }

    @Override
    public String toString() {
        return mId;
    }
}
