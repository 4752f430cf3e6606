package nl.bellevik.database.tables;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Static class for doctor table constants.
 * 
 */
public class DoctorTable {

	/**
	 * Package-private; the class only groups the static Doctor constants.
	 */
	DoctorTable() {

	}

	/**
	 * Static class for Doctor table constants.
	 */
	public static class Doctor implements BaseColumns {

		// table constants
		public static final String TABLE_NAME = "doctor";

		// The content:// style URL for this table
		public static final Uri TABLE_URI = Uri
				.parse("content://nl.bellevik.database.AMCContentProvider/"
						+ Doctor.class.getSimpleName());

		// The MIME type of a directory
		public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
				+ "/vnd.nl.amc.doctor";

		// SQL query for selecting all doctors
		public static final String SELECT_ALL = null;
		/**
		 * Name to read the doctor id from the cursor, since DOCTOR_ID aliases doctor_id to _id.
		 */
		public static final String ID= "_id";
		/**
		 * Aliased, so it can be used in a projection but not in a where clause or a join
		 * condition.
		 */
		public static final String DOCTOR_ID = "doctor_id AS _id";

		// The default sort order for Doctor sets
		// No column descriptor because we used an alias in the _ID definition
		public static final String SORT_ORDER_LAST_NAME= Doctor.LAST_NAME + " COLLATE NOCASE ASC";

		// Columns in the Doctor table
		public static final String TITLE = "titleDoctor";
		/**
		 * Also referenced above by SORT_ORDER_LAST_NAME. COLLATE NOCASE ignores ASCII case only.
		 */
		public static final String LAST_NAME = "lastNameDoctor";
		public static final String IMAGE_NAME = "imageNameDoctor";
		public static final String DESCRIPTION= "descriptionDoctor";
		
		// array of all columns in the Doctor table
		public static final String[] PROJECTION_ALL = { DOCTOR_ID, TITLE, IMAGE_NAME,
			DESCRIPTION, LAST_NAME};
	}
}
