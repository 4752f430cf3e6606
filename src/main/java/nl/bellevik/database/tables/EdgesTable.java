package nl.bellevik.database.tables;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.BaseColumns;

import nl.bellevik.database.tables.NodesTable.Nodes;

/**
 * Constants for the edges table and for its join with the nodes table at both ends.
 */
public class EdgesTable {

	/**
	 * Package-private; the class only groups static constants.
	 */
	EdgesTable() {

	}

	/**
	 * Static class for edge table constants.
	 */
	public static class Edges implements BaseColumns {

		// The content:// style URL for this table
		public static final Uri TABLE_URI = Uri
				.parse("content://nl.bellevik.database.AMCContentProvider/"
						+ Edges.class.getSimpleName());

		// The MIME type of a directory
		public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
				+ "/vnd.nl.amc.edges";

		// SQL query for selecting all edges
		public static final String SELECT_ALL = null;

		// The default sort order for Edges sets
		// There is no possibility to order the return values (at the moment)

		// Columns in the edge table
		public static final String EDGE_ID = "edge_id";
		public static final String ORIG_ID = "origid";
		public static final String DEST_ID = "destid";
		public static final String IMAGE_NAME = "image_name";
		public static final String WALKING_DESCRIPTION = "walking_description";
		public static final String WALKING_DISTANCE = "walking_distance";
		public static final String WALKING_TIME = "walking_time";
		public static final String WEIGHT = "weight";
		public static final String BEARING = "bearing";

		// array of all columns in the edges table
		public static final String[] PROJECTION_ALL = { ORIG_ID, DEST_ID,
				WEIGHT, IMAGE_NAME, WALKING_DESCRIPTION, WALKING_DISTANCE,
				WALKING_TIME, EDGE_ID, BEARING };

		public static final String FROM_NODE_ID = "fromNode_id";
		/**
		 * The t1 prefix only resolves against Edges.TABLE_NAME, where t1 is the origin node.
		 * Renaming the alias there breaks this column.
		 */
		public static final String FROM_NODE_NAME = "t1." + Nodes.NAME + " AS fromNodeName";
		public static final String TO_NODE_ID = "toNode_id";
		public static final String TO_NODE_NAME = "t2." + Nodes.NAME + " AS toNodeName";
		/**
		 * Left unqualified because none of the nodes columns in NodesTable is named origid or
		 * destid.
		 */
		public static final String ORIG_ID_AS_FROM_NODE_ID = ORIG_ID
				+ " AS "+FROM_NODE_ID;
		public static final String DEST_ID_AS_TO_NODE_ID = DEST_ID
				+ " AS "+TO_NODE_ID;
		/**
		 * SQLite concatenation. Origin "A" and destination "B" give "A->B". If either name is
		 * null, the whole value is null.
		 */
		public static final String EDGE_NAME = "t1." + Nodes.NAME + " || '->' || t2." + Nodes.NAME + " AS edgeName";
		/**
		 * Unlike EdgesWithNodes.PROJECTION_FROM_TO_NODES, this projection leaves out BEARING.
		 */
		public static final String[] PROJECTION_FROM_TO_NODES = { EDGE_ID, ORIG_ID_AS_FROM_NODE_ID,
				WALKING_TIME, WALKING_DISTANCE, WALKING_DESCRIPTION, IMAGE_NAME, DEST_ID_AS_TO_NODE_ID,
				WEIGHT, FROM_NODE_NAME, TO_NODE_NAME, EDGE_NAME};
		
		// edges joined with their origin node (t1) and destination node (t2)
		public static final String TABLE_NAME = "edges INNER JOIN " + Nodes.TABLE_NAME + " AS t1"
				+ " ON " + ORIG_ID + "=t1.node_id INNER JOIN " 
				+ Nodes.TABLE_NAME + " AS t2" + " ON " + DEST_ID + "=t2.node_id";
		
		
	}
	
	/**
	 * Reuses the join, URI and MIME type of Edges. It differs only in its projection, which adds
	 * position, type, building and floor for both end nodes.
	 */
	public static class EdgesWithNodes implements BaseColumns { 
		
		// table constants
		public static final String TABLE_NAME = Edges.TABLE_NAME;
		// The content:// style URL for this table
		public static final Uri TABLE_URI = Uri
				.parse("content://nl.bellevik.database.AMCContentProvider/"
						+ Edges.class.getSimpleName());

		// The MIME type of a directory
		public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
				+ "/vnd.nl.amc.edges";

		// SQL query for selecting all edges
		public static final String SELECT_ALL = null;

		// Columns taken over from the edges table
		public static final String EDGE_ID = Edges.EDGE_ID;
		public static final String ORIG_ID = Edges.ORIG_ID;
		public static final String DEST_ID = Edges.DEST_ID;
		public static final String IMAGE_NAME = Edges.IMAGE_NAME;
		public static final String WALKING_DESCRIPTION = Edges.WALKING_DESCRIPTION;
		public static final String WALKING_DISTANCE = Edges.WALKING_DISTANCE;
		public static final String WALKING_TIME = Edges.WALKING_TIME;
		public static final String WEIGHT = Edges.WEIGHT;
		public static final String BEARING = Edges.BEARING;

		// Note: the FROM_NODE_* constants below refer to the destination
		// node (t2) and the TO_NODE_* constants to the origin node (t1)
		public static final String FROM_NODE_ID = Edges.TO_NODE_ID;
		/**
		 * Unlike FROM_NODE_ID and the FROM_NODE_* position columns, this reads the origin node t1.
		 */
		public static final String FROM_NODE_NAME = "t1." + Nodes.NAME
				+ " AS fromNodeName";
		public static final String TO_NODE_ID = Edges.FROM_NODE_ID;

		public static final String TO_NODE_NAME = "t2." + Nodes.NAME
				+ " AS toNodeName";
		/**
		 * Results use the aliases from Edges, so fromNode_id holds the origin id and toNode_id the
		 * destination id.
		 */
		public static final String ORIG_ID_AS_FROM_NODE_ID = Edges.ORIG_ID
				+ " AS "+Edges.FROM_NODE_ID;
		public static final String DEST_ID_AS_TO_NODE_ID = Edges.DEST_ID
				+ " AS "+Edges.TO_NODE_ID;
		public static final String EDGE_NAME = "t1" + "." + Nodes.NAME 
				+ " || '->'" + " || " + "t2" + "."+ Nodes.NAME + " AS " 
				+ "edgeName";
		
		/**
		 * Reads the destination t2 under toNode* aliases. For example, FROM_NODE_LAT comes back as
		 * toNodeLat holding the destination's lat.
		 */
		public static final String FROM_NODE_LAT = "t2."+Nodes.LAT + " AS toNodeLat";
		public static final String FROM_NODE_LONG = "t2."+Nodes.LONG + " AS toNodeLong";
		public static final String FROM_NODE_TYPE = "t2."+Nodes.TYPE + " AS toNodeType";
		public static final String FROM_NODE_BUILDING = "t2."+Nodes.BUILDING + " AS toNodeBuilding";
		public static final String FROM_NODE_FLOOR = "t2."+Nodes.FLOOR + " AS toNodeFloor";
		/**
		 * Reads the origin t1 under fromNode* aliases.
		 */
		public static final String TO_NODE_LAT = "t1."+Nodes.LAT + " AS fromNodeLat";
		public static final String TO_NODE_LONG = "t1."+Nodes.LONG + " AS fromNodeLong";
		public static final String TO_NODE_TYPE = "t1."+Nodes.TYPE + " AS fromNodeType";
		public static final String TO_NODE_BUILDING = "t1."+Nodes.BUILDING + " AS fromNodeBuilding";
		public static final String TO_NODE_FLOOR = "t1."+Nodes.FLOOR + " AS fromNodeFloor";
		
		/**
		 * Read columns by alias, not by constant name. Every fromNode* column comes from the
		 * origin t1 and every toNode* column from the destination t2.
		 */
		public static final String[] PROJECTION_FROM_TO_NODES = {EDGE_ID, 
			ORIG_ID_AS_FROM_NODE_ID, WALKING_TIME, WALKING_DISTANCE, 
			BEARING, IMAGE_NAME, DEST_ID_AS_TO_NODE_ID, FROM_NODE_NAME, 
			TO_NODE_NAME, EDGE_NAME , TO_NODE_LAT, TO_NODE_LONG, 
			TO_NODE_TYPE, TO_NODE_BUILDING, TO_NODE_FLOOR, 
			FROM_NODE_LAT, FROM_NODE_LONG, FROM_NODE_TYPE, FROM_NODE_BUILDING, 
			FROM_NODE_FLOOR};
	}
}
