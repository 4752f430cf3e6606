package nl.bellevik.database.tables;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Constants for edge-name rows, keyed by origin and destination id.
 */
public class EdgeNamesTable {

	/**
	 * Package-private; the class only groups the static EdgeNames constants.
	 */
	EdgeNamesTable() {

	}

	/**
	 * Static class for edge names table constants.
	 */
	public static class EdgeNames implements BaseColumns {

		// table constants
		public static final String TABLE_NAME = "edgenames";

		// The content:// style URL for this table
		public static final Uri TABLE_URI = Uri
				.parse("content://nl.bellevik.database.AMCContentProvider/"
						+ EdgeNames.class.getSimpleName());

		// The MIME type of a directory
		public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
				+ "/vnd.nl.amc.edgenames";

		// SQL query for selecting all edge names
		public static final String SELECT_ALL = null;
		// SQL Id descriptor
		// no ID descriptor defined as edge_name
		// does not use a separate _ID key.

		// The default sort order for EdgeNames sets
		// There is no possibility to order the return values (at the moment)

		// Columns in the EdgeNames table
		public static final String ORIG_ID = "origid";
		/**
		 * Same column names as Edges.ORIG_ID and Edges.DEST_ID.
		 */
		public static final String DEST_ID = "destid";
		public static final String ORIG_NAME = "orig_name";
		public static final String DEST_NAME = "dest_name";
		public static final String IMAGE = "image";
		public static final String DESCRIPTION= "description";
		
		// array of all columns in the edge names table
		public static final String[] PROJECTION_ALL = { ORIG_ID, DEST_ID,
				ORIG_NAME, DEST_NAME, IMAGE, DESCRIPTION};
	}
}
