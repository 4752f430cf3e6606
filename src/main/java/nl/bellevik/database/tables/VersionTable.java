package nl.bellevik.database.tables;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Static class for Version table constants.
 */
public class VersionTable {

	/**
	 * Package-private; the class only groups Version and UpdateDB, whose members are all static.
	 * Version has one column, v, and no _id, so its rows cannot back an Android cursor adapter.
	 * UpdateDB defines only a table name, URI and MIME type, with no columns or projection.
	 */
	VersionTable() {
		
	}

	/**
	 * Static class for Version table constants.
	 */
	public static class Version implements BaseColumns {

		// table constants
		public static final String TABLE_NAME = "version";

		// The content:// style URL for this table
		public static final Uri TABLE_URI = Uri
				.parse("content://nl.bellevik.database.AMCContentProvider/"
						+ Version.class.getSimpleName());

		// The MIME type of a directory
		public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
				+ "/vnd.nl.amc.version";

		// SQL query for selecting all versions
		public static final String SELECT_ALL = null;
		// SQL Id descriptor
		// no ID descriptor defined as version does not use a separate _ID key.

		// The default sort order for version sets
		// There is no possibility to order the return values (at the moment)

		// Columns in the Version table
		public static final String VERSION = "v";

		// array of all columns in the Version table
		public static final String[] PROJECTION_ALL = { VERSION };
	}

	/**
	 * Static class for the updateDB table constants.
	 * 
	 */
	public static class UpdateDB implements BaseColumns {

		// table constants
		public static final String TABLE_NAME = "updateDB";
		// The content:// style URL for this table
		public static final Uri TABLE_URI = Uri
				.parse("content://nl.bellevik.database.AMCContentProvider/"
						+ UpdateDB.class.getSimpleName());
		// The MIME type of a directory
		public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
				+ "/vnd.nl.amc.updateDB";
	}
}
