/*
 * Holds a graph as the node and edge lists given to the constructor, and looks up nodes by id
 * through a linear scan.
 */
package nl.bellevik.pathfinding;

import java.util.List;

/**
 * Describes a graph data structure
 */
public class Graph {
    private final List<GraphNode> mGraphNodes;
    private final List<GraphEdge> mEdges;
 
    public Graph(List<GraphNode> vertexes, List<GraphEdge> edges) {
        this.mGraphNodes = vertexes;
        this.mEdges = edges;
    }
 
    public List<GraphNode> getVertexes() {
        return mGraphNodes;
    }
 
    public List<GraphEdge> getEdges() {
        return mEdges;
    }

    public GraphNode getNodeById(String targetId) {
        for (GraphNode graphNode : mGraphNodes) {
            if (graphNode.getId().equals(targetId)) {
                // The first match in list order wins, so with duplicate ids the earlier node is
                // returned.
                return graphNode;
            }
        }

        // Returned when no id matches or the list is empty.
        return null;
    }


}
