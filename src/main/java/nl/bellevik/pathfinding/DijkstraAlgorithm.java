package nl.bellevik.pathfinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Finds the shortest paths from one source node over the directed edges of a graph. Call execute
 * first, then getPath for each target.
 */
public class DijkstraAlgorithm {
    // outgoing edges per node
    private final Map<GraphNode, List<GraphEdge>> mOutgoingEdges;

    // results of the last execute call
    private GraphNode mSource;
    private Map<GraphNode, Integer> mDistances;
    private Map<GraphNode, GraphNode> mPredecessors;

    public DijkstraAlgorithm(Graph graph) {
        mOutgoingEdges = new HashMap<GraphNode, List<GraphEdge>>();
        for (GraphEdge edge : graph.getEdges()) {
            List<GraphEdge> edges = mOutgoingEdges.get(edge.getFrom());
            if (edges == null) {
                edges = new ArrayList<GraphEdge>();
                mOutgoingEdges.put(edge.getFrom(), edges);
            }
            edges.add(edge);
        }
    }

    /**
     * Computes the least total weight from source to every node it can reach.
     * @param source the start node
     */
    public void execute(GraphNode source) {
        mSource = source;
        mDistances = new HashMap<GraphNode, Integer>();
        mPredecessors = new HashMap<GraphNode, GraphNode>();
        Set<GraphNode> settledNodes = new HashSet<GraphNode>();
        Set<GraphNode> unsettledNodes = new HashSet<GraphNode>();

        mDistances.put(source, 0);
        unsettledNodes.add(source);
        while (!unsettledNodes.isEmpty()) {
            // settle the nearest node that is not settled yet
            GraphNode node = getNearest(unsettledNodes);
            unsettledNodes.remove(node);
            settledNodes.add(node);

            // relax its outgoing edges
            List<GraphEdge> edges = mOutgoingEdges.get(node);
            if (edges == null) {
                continue;
            }
            int distance = mDistances.get(node);
            for (GraphEdge edge : edges) {
                GraphNode target = edge.getTo();
                if (settledNodes.contains(target)) {
                    continue;
                }
                int newDistance = distance + edge.getWeight();
                Integer oldDistance = mDistances.get(target);
                if (oldDistance == null || newDistance < oldDistance) {
                    mDistances.put(target, newDistance);
                    mPredecessors.put(target, node);
                    unsettledNodes.add(target);
                }
            }
        }
    }

    /**
     * Linear scan for the unsettled node with the smallest known distance.
     */
    private GraphNode getNearest(Set<GraphNode> nodes) {
        GraphNode nearest = null;
        int nearestDistance = 0;
        for (GraphNode node : nodes) {
            int distance = mDistances.get(node);
            if (nearest == null || distance < nearestDistance) {
                nearest = node;
                nearestDistance = distance;
            }
        }
        return nearest;
    }

    /**
     * Returns the shortest path from the source given to execute to the target.
     * @param target the destination node
     * @return the nodes from source to target, both included, or null if the target can't be
     * reached (or execute was not called). A target equal to the source gives just that node.
     */
    public LinkedList<GraphNode> getPath(GraphNode target) {
        if (mDistances == null || target == null || !mDistances.containsKey(target)) {
            return null;
        }

        // walk back from the target along the predecessors
        LinkedList<GraphNode> path = new LinkedList<GraphNode>();
        GraphNode step = target;
        path.addFirst(step);
        while (!step.equals(mSource)) {
            step = mPredecessors.get(step);
            path.addFirst(step);
        }
        return path;
    }
}
