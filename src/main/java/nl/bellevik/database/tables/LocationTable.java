package nl.bellevik.database.tables;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Constants for the location table. Its node_id is the key AppointmentLocation joins on.
 */
public class LocationTable {

	/**
	 * Package-private; the class only groups the static Location constants.
	 */
	LocationTable() {

	}

	/**
	 * Static class for Location table constants.
	 */
	public static class Location implements BaseColumns {

		// table constants
		public static final String TABLE_NAME = "location";

		// The content:// style URL for this table
		public static final Uri TABLE_URI = Uri
				.parse("content://nl.bellevik.database.AMCContentProvider/"
						+ Location.class.getSimpleName());

		// The MIME type of a directory
		public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
				+ "/vnd.nl.amc.location";

		// SQL query for selecting all locations
		public static final String SELECT_ALL = null;
		/**
		 * Exposes SQLite's implicit rowid as _id, because none of the listed columns serves as a
		 * row id.
		 */
		public static final String _ID = "rowid AS _id";

		// SQL query template for selecting locations by node id
		public static final String SELECT_BY_ID = Location.NODE_ID + " like ?";

		// Columns in the Location table
		public static final String TITLE = "titleLocation";
		public static final String NODE_NAME = "node_name";
		public static final String PHONE = "phoneLocation";
		/**
		 * SELECT_BY_ID matches this column with LIKE. A % or _ in the argument acts as a wildcard,
		 * and ASCII case is ignored.
		 */
		public static final String NODE_ID = "node_id";
		public static final String FLOOR = "floor";
		public static final String PATIENT_INFO = "patientinfo";
		public static final String VISITOR_INFO = "visitorinfo";
		public static final String FAQ = "faq";
		public static final String CATEGORY_ID = "category_id";
		public static final String TIPS = "tips";

		// array of all columns in the Location table
		public static final String[] PROJECTION_ALL = { _ID, CATEGORY_ID,
				TITLE, PHONE, NODE_ID, NODE_NAME, FLOOR, PATIENT_INFO,
				VISITOR_INFO, TIPS, FAQ };

	}
	
}
