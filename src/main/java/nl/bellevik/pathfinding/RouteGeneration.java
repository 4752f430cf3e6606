package nl.bellevik.pathfinding;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.LinkedList;

import nl.bellevik.R;
import nl.bellevik.database.DBAdapter;
import nl.bellevik.models.Edge;
import nl.bellevik.models.Node;
import nl.bellevik.utils.Constants;
import nl.bellevik.utils.MyLog;

public class RouteGeneration {
    private static final String LOG_TAG = "RouteGeneration";
    /**
     * node 15: doctor / incheckbalie
     */
    public static final int INCHECKBALIE_NODE_ID = 15;
    /**
     * The adapter is a shared instance, so the context set in the constructor applies to every
     * other user of it.
     */
    private DBAdapter mDbAdapter = DBAdapter.getInstance();
    private Context mContext;

    public RouteGeneration(Context context) {
        mDbAdapter.setContext(context);
        mContext = context;
    }

    /**
     * This method generates a route as an array of edges.
     * @param fromLocationNodeId the starting node id
     * @param toLocationNodeId the destination node id
     * @param useViaLocation whether to route through a mandatory via node/location
     * @return the edges of the route, or null if no route was found
     */
    public Edge[] findRoute(int fromLocationNodeId, int toLocationNodeId, boolean useViaLocation, Graph graph) {
        // check if graph exists
        if(graph == null) {
            MyLog.e(LOG_TAG, "Graph can't be null");
            return null;
        } else {
            long timeNow = System.currentTimeMillis();

            // set default value for mandatory via location
            GraphNode viaNode = null;

            // get start and destination node
            GraphNode startNode = graph.getNodeById(String.valueOf(fromLocationNodeId));
            GraphNode endNode = graph.getNodeById(String.valueOf(toLocationNodeId));

            // get via node (incheckbalie)
            // TODO if there are other reasons to route through a mandatory node, then don't hardcode this
            if(useViaLocation) {
                // If the check-in node is not in the graph, viaNode stays null and the route is
                // searched directly.
                viaNode = graph.getNodeById(String.valueOf(INCHECKBALIE_NODE_ID));
            }

            // generate route
            Edge[] routeEdges;
            // The via node is used only when it differs from both ends. Otherwise the route is
            // searched directly, without a leg that starts and ends at the same node.
            if(viaNode != null
                    && !viaNode.getId().equals(startNode.getId())
                    && !viaNode.getId().equals(endNode.getId())) {
                // route with via node
                // find the path from start to via location
                Edge[] edgesToViaLocation = findRouteWithGraph(graph, startNode, viaNode);

                // find the path from via location to end location
                Edge[] edgesFromViaLocation = findRouteWithGraph(graph, viaNode, endNode);

                // merge arrays
                routeEdges = mergeEdges(edgesToViaLocation, edgesFromViaLocation);
            } else {
                // route without via location
                // find route, based on calculated Djikstra shortest path
                routeEdges = findRouteWithGraph(graph, startNode, endNode);
            }

            // Only a non-empty route is logged. A null route is still returned to the caller.
            if(routeEdges != null && routeEdges.length > 0) {
                MyLog.i(LOG_TAG, "Found a valid route in: " + (System.currentTimeMillis() - timeNow) + "ms");
            }
            return routeEdges;
        }
    }

    /**
     * Merges two arrays of edges
     * @param edges1 first array of edges
     * @param edges2 second array of edges
     * @return the merged arrays
     */
    private Edge[] mergeEdges(Edge[] edges1, Edge[] edges2) {
        // Stays null unless both legs exist. For example, legs of 3 and 4 edges give 7 edges, with
        // the second leg starting at index 3.
        Edge[] mergedEdges = null;
        if(edges1 != null && edges2 != null) {
            // merge start path edges and end path edges
            mergedEdges = new Edge[edges1.length + edges2.length];
            for(int i = 0; i < edges1.length; i++) {
                mergedEdges[i] = edges1[i];
            }
            for(int i = 0; i < edges2.length; i++) {
                mergedEdges[i + edges1.length] = edges2[i];
            }
        }
        return mergedEdges;
    }

    /**
     * Generate a graph based on database nodes and edges
     * @return the graph
     */
    public Graph getGraphFromDatabase() {
        // Nodes are loaded first because loadEdges keeps only edges whose two ends are among them.
        ArrayList<GraphNode> nodes = loadVertexes();
        ArrayList<GraphEdge> edges = loadEdges(nodes);

        return new Graph(nodes, edges);
    }

    /**
     * Load all nodes from database
     * @return array of nodes
     */
    private ArrayList<GraphNode> loadVertexes() {
        ArrayList<GraphNode> nodes = new ArrayList<GraphNode>();
        Cursor cNodes = mDbAdapter.getNodesFromBuilding(null, null);
        // Reads rows until isAfterLast without calling moveToFirst, so it relies on the cursor
        // already being on its first row.
        while(!cNodes.isAfterLast()) {
            int nodeId = cNodes.getInt(cNodes.getColumnIndex("_id"));
            // Ids are stored as strings because every lookup compares GraphNode ids with equals on
            // strings.
            GraphNode node = new GraphNode(String.valueOf(nodeId));
            nodes.add(node);
            cNodes.moveToNext();
        }
        cNodes.close();

        return nodes;
    }

    /**
     * Load all edges from given nodes
     * @param nodes the nodes to which edges must be loaded
     * @return array of edges for given nodes
     */
    private ArrayList<GraphEdge> loadEdges(ArrayList<GraphNode> nodes) {
        ArrayList<GraphEdge> edges = new ArrayList<GraphEdge>();
        Cursor cEdges = mDbAdapter.getEdgesForNodes(nodes);
        // Column indexes are looked up once, outside the row loop.
        int idx_edges = cEdges.getColumnIndex("edge_id");
        int idx_toNode = cEdges.getColumnIndex("toNode_id");
        int idx_fromNode = cEdges.getColumnIndex("fromNode_id");
        int idx_weight = cEdges.getColumnIndex("weight");
        while (!cEdges.isAfterLast()) {
            String edgeId = cEdges.getString(idx_edges);

            // get to and from node
            int toNodeId = cEdges.getInt(idx_toNode);
            int fromNodeId = cEdges.getInt(idx_fromNode);
            // Each lookup is a linear scan, so loading costs about nodes times edges comparisons.
            GraphNode toNode = getNodeById(String.valueOf(toNodeId), nodes);
            GraphNode fromNode = getNodeById(String.valueOf(fromNodeId), nodes);

            // get weight
            int weight = cEdges.getInt(idx_weight);

            // Edges that point to a node outside the loaded list are dropped.
            if(toNode != null && fromNode != null) {
                GraphEdge edge = new GraphEdge(edgeId, fromNode, toNode, weight);
                edges.add(edge);
            }

            cEdges.moveToNext();
        }
        cEdges.close();

        return edges;
    }

    /**
     * Retrieves a node from an arraylist based on it's id
     * @param targetId the node id to match
     * @param graphNodes the arraylist of nodes
     * @return the matched node
     */
    public GraphNode getNodeById(String targetId, ArrayList<GraphNode> graphNodes) {
        for (GraphNode graphNode : graphNodes) {
            if (graphNode.getId().equals(targetId)) {
                return graphNode;
            }
        }

        return null;
    }

    /**
     * Find a route from start to a destination node with the given graph
     * @return the edges of the route, or null if no route was found
     */
    private Edge[] findRouteWithGraph(Graph graph, GraphNode startNode, GraphNode destinationNode) {
        Edge[] mapEdges;

        // find route, based on calculated Djikstra shortest path
        DijkstraAlgorithm dijkstra = new DijkstraAlgorithm(graph);
        // A new instance is used for each call, so each leg of a via route runs its own search
        // from its own start node.
        dijkstra.execute(startNode);
        LinkedList<GraphNode> path = dijkstra.getPath(destinationNode);

        LinkedList<Edge> unsortedEdges = new LinkedList<Edge>();

        // A path of fewer than two nodes has no edges, so the result is null.
        if(path != null && path.size() > 1) {
            // We have a valid path, now create the corresponding edges

            // create an edge id string which the database can interpret
            String edgesIdString = createEdgeIdString(path);

            // create the edges cursor
            Cursor cEdges = mDbAdapter.getEdgesWithIds(edgesIdString);

            int idx_edges_toNodeId = cEdges.getColumnIndex("toNode_id");

            int idx_edges_toNodeName = cEdges.getColumnIndex("toNodeName");
            int idx_edges_toNodeLatitude = cEdges.getColumnIndex("toNodeLat");
            int idx_edges_toNodeLongitude = cEdges.getColumnIndex("toNodeLong");
            int idx_edges_toNodeType = cEdges.getColumnIndex("toNodeType");
            int idx_edges_toNodeBuilding = cEdges.getColumnIndex("toNodeBuilding");
            int idx_edges_toNodeFloor = cEdges.getColumnIndex("toNodeFloor");

            int idx_edges_fromNodeId = cEdges.getColumnIndex("fromNode_id");

            int idx_edges_fromNodeName = cEdges.getColumnIndex("fromNodeName");
            int idx_edges_fromNodeLatitude = cEdges.getColumnIndex("fromNodeLat");
            int idx_edges_fromNodeLongitude = cEdges.getColumnIndex("fromNodeLong");
            int idx_edges_fromNodeType = cEdges.getColumnIndex("fromNodeType");
            int idx_edges_fromNodeBuilding = cEdges.getColumnIndex("fromNodeBuilding");
            int idx_edges_fromNodeFloor = cEdges.getColumnIndex("fromNodeFloor");

            int idx_edges_edgeImageName = cEdges.getColumnIndex("image_name");
            int idx_edges_edgeWalkingDistance = cEdges.getColumnIndex("walking_distance");
            int idx_edges_edgeWalkingTime = cEdges.getColumnIndex("walking_time");
            int idx_edges_edgeBearing = cEdges.getColumnIndex("bearing");

            // add all the edges and nodes to an array
            while(!cEdges.isAfterLast()) {
                // create the toNode object
                Node toNode = new Node();
                // id
                toNode.id = cEdges.getString(idx_edges_toNodeId);
                // name
                toNode.name = cEdges.getString(idx_edges_toNodeName);
                // latitude
                toNode.latitude = cEdges.getFloat(idx_edges_toNodeLatitude);
                // longitude
                toNode.longitude = cEdges.getFloat(idx_edges_toNodeLongitude);
                // type
                toNode.type = cEdges.getInt(idx_edges_toNodeType);
                // building
                toNode.building = cEdges.getString(idx_edges_toNodeBuilding);
                // floor
                toNode.floor = cEdges.getInt(idx_edges_toNodeFloor);

                // create the fromNode object
                Node fromNode = new Node();
                // id
                fromNode.id = cEdges.getString(idx_edges_fromNodeId);
                // name
                fromNode.name = cEdges.getString(idx_edges_fromNodeName);
                // latitude
                fromNode.latitude = cEdges.getFloat(idx_edges_fromNodeLatitude);
                // longitude
                fromNode.longitude = cEdges.getFloat(idx_edges_fromNodeLongitude);
                // type
                fromNode.type = cEdges.getInt(idx_edges_fromNodeType);
                // building
                fromNode.building = cEdges.getString(idx_edges_fromNodeBuilding);
                // floor
                fromNode.floor = cEdges.getInt(idx_edges_fromNodeFloor);

                // create the edge object
                Edge edge = new Edge();
                // image name
                edge.swipeImageName = cEdges.getString(idx_edges_edgeImageName);
                // walking distance
                edge.walkingDistance = cEdges.getFloat(idx_edges_edgeWalkingDistance);
                // walking time
                edge.walkingTime = cEdges.getInt(idx_edges_edgeWalkingTime);
                // bearing
                edge.bearing = cEdges.getInt(idx_edges_edgeBearing);
                // from node
                edge.fromNode = fromNode;
                // to node
                edge.toNode = toNode;

                unsortedEdges.add(edge);

                cEdges.moveToNext();
            }
            cEdges.close();

            // put the edges in the order of the path
            Edge[] sortedEdges = sortEdges(unsortedEdges, path);

            // add directions text
            mapEdges = calculateDirections(sortedEdges);
        } else {
            // no route found
            mapEdges = null;
        }

        return mapEdges;
    }

    /**
     * Helper method to generate an edge id string which the database can interpret
     * @param path the LinkedList of nodes from the Djikstra algorithm
     * @return a edge id string which the database can interpret
     */
    private String createEdgeIdString(LinkedList<GraphNode> path) {
        // create an edge id string which the database can interpret
        StringBuilder sbEdges = new StringBuilder();
        // Requires at least two nodes. The first pair is written before the loop so that commas
        // fall only between entries. For path 3, 7, 9 the result is "3->7","7->9", each entry in
        // double quotes.
        sbEdges.append("\"");
        sbEdges.append(path.get(0).getId());
        sbEdges.append("->");
        sbEdges.append(path.get(1).getId());
        sbEdges.append("\"");
        // Starts at 1 because the pair (0, 1) is already written.
        for(int i = 1; i < path.size() - 1; i++) {
            sbEdges.append(",\"");
            sbEdges.append(path.get(i).getId());
            sbEdges.append("->");
            sbEdges.append(path.get(i + 1).getId());
            sbEdges.append("\"");
        }

        return sbEdges.toString();
    }

    /**
     * Helper method to sort the edges based on the order of nodes from the Djikstra algorithm
     * @param unsortedEdges the edges in unsorted order
     * @param path the LinkedList of nodes from the Djikstra algorithm
     * @return a sorted array of edges
     */
    private Edge[] sortEdges(LinkedList<Edge> unsortedEdges, LinkedList<GraphNode> path) {
        // For each consecutive node pair, the first matching edge is taken and removed, so one
        // database row fills only one step.
        Edge[] edges = new Edge[unsortedEdges.size()];
        int index = 0;
        for(int i = 0; i < path.size() - 1; i++) {
            for(Edge e : unsortedEdges) {
                if(e.fromNode.id.equals(path.get(i).getId())
                        && e.toNode.id.equals(path.get(i + 1).getId())) {
                    edges[index] = e;
                    index++;
                    // Removing during the for-each loop is followed at once by break, which leaves
                    // the loop before the iterator is used again.
                    unsortedEdges.remove(e);
                    break;
                }
            }
        }

        // if not all nodes were added, then there was a duplicate edge
        if(index < edges.length) {
            MyLog.e(LOG_TAG, "Duplicate edge detected");
            // create an array with no null values
            Edge[] edgesNoNull = new Edge[index];
            for(int i = 0; i < edgesNoNull.length; i++) {
                edgesNoNull[i] = edges[i];
            }
            edges = edgesNoNull;
        }

        return edges;
    }

    /**
     * Helper method to add the direction text to the edges
     * @param edges the array of edges without direction text
     * @return the array of edges with direction text
     */
    private Edge[] calculateDirections(Edge[] edges) {
        // Stops before the last edge because every step reads edges[i+1]. The last edge is handled
        // after the loop.
        for(int i = 0; i < edges.length - 1; i++) {
            edges[i].findType();
            MyLog.v(LOG_TAG, "edge[" + i + "] type = " + edges[i].type);

            if(edges[i].type == Constants.EDGE_TYPE_NORMAL) {
                // normal route
                int bearingOffset = edges[i+1].bearing - edges[i].bearing;
                // Turns the bearing difference into the range 0 to 359 when both bearings lie in
                // that range. For example, current 350 and next 30 give -320 + 360 = 40.
                if(bearingOffset < 0) {
                    bearingOffset += 360;
                }

                edges[i].updateDirectionsForNormalEdge(mContext, bearingOffset);
            } else if(edges[i].type == Constants.EDGE_TYPE_ENTER_ELEVATOR) {
                // elevator route
                Edge nextEdge = edges[i+1];
                // The next edge's type must be found before its building, floor and type are
                // passed in.
                nextEdge.findType();
                edges[i].updateDirectionsForElevator(mContext,
                        nextEdge.toNode.building,
                        nextEdge.toNode.floor,
                        nextEdge.type);

                // skip next edge
                i++;
            }
        }
        // add 'you have arrived' for last node
        Edge lastEdge = edges[edges.length - 1];
        lastEdge.findType();
        lastEdge.setDirectionsText(mContext.getString(R.string.directions_arrived));

        return edges;
    }

}
