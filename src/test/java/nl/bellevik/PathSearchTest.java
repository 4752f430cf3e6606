/*
 * Checks route finding at two levels. RouteGeneration works over the graph read from the shipped
 * database, for a direct route and for one through the check-in desk, while DijkstraAlgorithm runs
 * alone on a three-node directed graph. Routes come back as edge arrays, which nodes() turns into
 * node id lists for comparison.
 */
package nl.bellevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.robolectric.RuntimeEnvironment;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import nl.bellevik.models.Edge;
import nl.bellevik.pathfinding.DijkstraAlgorithm;
import nl.bellevik.pathfinding.Graph;
import nl.bellevik.pathfinding.GraphEdge;
import nl.bellevik.pathfinding.GraphNode;
import nl.bellevik.pathfinding.RouteGeneration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The path search that routes rest on, over the shipped database graph and a small one. */
@RunWith(RobolectricTestRunner.class)
public class PathSearchTest {

	/**
	 * Lists the first edge's start node, then every edge's end node, so edges 1→2 and 2→3 give [1,
	 * 2, 3]. The path must hold at least one edge.
	 */
	private static List<String> nodes(Edge[] path) {
		List<String> ids = new ArrayList<>();
		ids.add(path[0].fromNode.id);
		for (Edge edge : path) {
			ids.add(edge.toNode.id);
		}
		return ids;
	}

	@Test
	public void shortestPathAndViaTheCheckInDesk() {
		RouteGeneration generation = new RouteGeneration(RuntimeEnvironment.getApplication());
		Graph graph = generation.getGraphFromDatabase();

		// Entrance to cardiology on the first floor: through the hall and the lift
		Edge[] direct = generation.findRoute(1, 7, false, graph);
		assertEquals(Arrays.asList("1", "2", "3", "4", "5", "6", "7"), nodes(direct));
		// In the node list above, direct[3] is the edge 4→5 and direct[2] the edge 3→4.
		assertEquals(1, direct[3].type); // the lift edge goes up
		assertEquals("A1", direct[2].getElevatorDestination());

		// Via the check-in desk, node 15, the route takes the detour
		Edge[] via = generation.findRoute(1, 7, true, graph);
		assertEquals(Arrays.asList("1", "2", "15", "3", "4", "5", "6", "7"), nodes(via));
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.directions_arrived),
				via[via.length - 1].directionsText);
	}

	@Test
	public void noPathAgainstTheEdgeDirection() {
		GraphNode a = new GraphNode("a");
		GraphNode b = new GraphNode("b");
		GraphNode c = new GraphNode("c");
		Graph graph = new Graph(Arrays.asList(a, b, c), Arrays.asList(
				new GraphEdge("a->b", a, b, 5), new GraphEdge("b->c", b, c, 5), new GraphEdge("a->c", a, c, 20)));

		DijkstraAlgorithm dijkstra = new DijkstraAlgorithm(graph);
		dijkstra.execute(a);
		// From a, a→b→c costs 5 + 5 = 10, less than the direct a→c at 20, so the path runs through
		// b.
		assertEquals(Arrays.asList(a, b, c), dijkstra.getPath(c));

		// This runs again from c on the same instance. Every edge points away from a, so a can't
		// be reached and getPath gives null.
		dijkstra.execute(c);
		assertNull(dijkstra.getPath(a));
	}
}
