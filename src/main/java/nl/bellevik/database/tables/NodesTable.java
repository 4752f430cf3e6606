package nl.bellevik.database.tables;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Constants for the nodes table. The edges join reads it twice, as t1 and t2.
 */
public class NodesTable {

	/**
	 * Package-private; the class only groups the static Nodes constants.
	 */
	NodesTable() {

	}
	

	/**
	 * Static class for Nodes table constants.
	 */
	public static class Nodes implements BaseColumns {

		// table constants
		public static final String TABLE_NAME = "nodes";

		// The content:// style URL for this table
		public static final Uri TABLE_URI = Uri
				.parse("content://nl.bellevik.database.AMCContentProvider/"
						+ Nodes.class.getSimpleName());

		// The MIME type of a directory
		public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
				+ "/vnd.nl.amc.nodes";

		// SQL query for selecting all nodes
		public static final String SELECT_ALL = null;
		/**
		 * Aliases node_id to _id for cursor adapters. Joins refer to node_id by its plain name
		 * instead.
		 */
		public static final String NODE_ID = "node_id AS _id";

		// SQL query for selecting specific nodes
		public static final String SELECT_BUILDING_AND_FLOOR = Nodes.BUILDING
				+ " LIKE ? AND " + Nodes.FLOOR + " LIKE ?";

		// Columns in the Nodes table
		public static final String NAME = "name";
		/**
		 * Not a stored column: the name under which NODE_ID's value is read back.
		 */
		public static final String ID = "_id";
		public static final String LAT = "lat";
		public static final String LONG = "long";
		public static final String R_X_COORD = "rXcoord";
		public static final String R_Y_COORD = "rYcoord";
		public static final String TYPE = "type";
		public static final String BUILDING = "building";
		public static final String FLOOR = "floor";

		// array of all columns in the Nodes table
		public static final String[] PROJECTION_ALL = { NODE_ID, NAME, LAT,
				LONG, R_X_COORD, R_Y_COORD, TYPE, BUILDING, FLOOR };

		/**
		 * Id and name only, for callers that need nothing else.
		 */
		public static final String[] PROJECTION_NODENAME = { NODE_ID, NAME };

	}
}
