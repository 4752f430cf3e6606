/*
 * Holds the SQL and content-provider constants for appointments: a plain view of the appointment
 * table and a view joined with the location and doctor tables. Each view has a FROM clause
 * (TABLE_NAME), a content URI ending in the nested class's simple name, a directory MIME type,
 * column expressions, projection arrays, and selection and sort fragments. These are meant to be
 * passed together into one query.
 */
package nl.bellevik.database.tables;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.BaseColumns;

public class AppointmentTable {

	/**
	 * Package-private and empty, so only classes in this package can create an instance; the class
	 * itself carries no state.
	 */
	AppointmentTable() {

	}

	/**
	 * Static class for Appointment table constants.
	 */
	public static class Appointment implements BaseColumns {

		// table constants
		public static final String TABLE_NAME = "appointment";

		// The content:// style URL for this table
		public static final Uri TABLE_URI = Uri
				.parse("content://nl.bellevik.database.AMCContentProvider/"
						+ Appointment.class.getSimpleName());

		// The MIME type of a directory of Appointment items
		public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
				+ "/vnd.nl.amc.appointment";

		// SQL query for selecting all appointments
		public static final String SELECT_ALL = null;
		/**
		 * This field hides BaseColumns._ID inside Appointment, which is why the right side names
		 * BaseColumns._ID in full. The forward reference to APPOINTMENT_ID compiles because it is
		 * qualified. Since that field is a compile-time constant, the result is
		 * "\"appointment_id\" AS _id" rather than text containing null.
		 */
		public static final String _ID = "\"" + Appointment.APPOINTMENT_ID + "\" AS "
				+ BaseColumns._ID;
		// Example where-clause for selecting by appointment Id
		public static final String SELECT_ID = Appointment.APPOINTMENT_ID + " = ?";

		// Columns in the Appointment table
		public static final String APPOINTMENT_ID = "appointment_id";
		/**
		 * Appointment-specific columns carry an Appointment suffix. node_id and doctor_id have no
		 * suffix and also exist in the location and doctor tables, so the joined view must qualify
		 * them.
		 */
		public static final String TITLE = "titleAppointment";
		public static final String DESCRIPTION = "descriptionAppointment";
		public static final String DATE_TIME = "dateTimeAppointment";
		public static final String NODE_ID = "node_id";
		public static final String DOCTOR_ID = "doctor_id";
		public static final String DOCTOR_NAME = "doctorNameAppointment";
		
		// array of all columns in the Appointment table
		public static final String[] PROJECTION_ALL = { _ID, TITLE,
				DESCRIPTION, NODE_ID, DOCTOR_ID, DATE_TIME, DOCTOR_NAME};

	}

	/**
	 * TABLE_NAME expands to "appointment LEFT JOIN location ON appointment.node_id =
	 * location.node_id LEFT JOIN doctor ON appointment.doctor_id = doctor.doctor_id". Because both
	 * joins are LEFT, an appointment with no matching location or doctor still returns a row, with
	 * nulls in those columns.
	 */
	public static class AppointmentLocation implements BaseColumns {

		// table constants
		public static final String TABLE_NAME = Appointment.TABLE_NAME
				+ " LEFT JOIN " + LocationTable.Location.TABLE_NAME + " ON "
				+ Appointment.TABLE_NAME + "." + Appointment.NODE_ID + " = "
				+ LocationTable.Location.TABLE_NAME + "." + LocationTable.Location.NODE_ID + " LEFT JOIN "
				+ DoctorTable.Doctor.TABLE_NAME + " ON "
				+ Appointment.TABLE_NAME + "." + Appointment.DOCTOR_ID + " = "
				+ DoctorTable.Doctor.TABLE_NAME + "." + Appointment.DOCTOR_ID;

		// The content:// style URL for this table
		public static final Uri TABLE_URI = Uri
				.parse("content://nl.bellevik.database.AMCContentProvider/"
						+ AppointmentLocation.class.getSimpleName());
		// The MIME type of a directory
		public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
				+ "/vnd.nl.amc.appointment";

		// SQL query for selecting all appointments
		public static final String SELECT_ALL = null;
		/**
		 * The bare alias name for reading the key back from a cursor; APPOINTMENT_ID below is the
		 * projection expression that produces it.
		 */
		public static final String ID = "_id";
		
		public static final String APPOINTMENT_ID = "\"" + Appointment.APPOINTMENT_ID
				+ "\" AS " + BaseColumns._ID;
		/**
		 * Qualified with "appointment." so names shared with joined tables resolve to the
		 * appointment's own value; for example, NODE_ID becomes "appointment.node_id".
		 */
		public static final String TITLE = Appointment.TABLE_NAME + "." + Appointment.TITLE;
		public static final String NODE_ID = Appointment.TABLE_NAME + "." + Appointment.NODE_ID;
		public static final String DOCTOR_ID = Appointment.TABLE_NAME + "." + Appointment.DOCTOR_ID;
		public static final String DATE_TIME = Appointment.TABLE_NAME + "." + Appointment.DATE_TIME;
		public static final String DOCTOR_NAME = Appointment.TABLE_NAME + "." + Appointment.DOCTOR_NAME;
		
		/**
		 * LOCATION_NODE_ID differs from NODE_ID: it is null when the LEFT JOIN found no location
		 * row, while NODE_ID keeps the appointment's value.
		 */
		public static final String LOCATION_TITLE = LocationTable.Location.TABLE_NAME + "." + LocationTable.Location.TITLE;
		public static final String LOCATION_NODE_NAME = LocationTable.Location.TABLE_NAME + "." + LocationTable.Location.NODE_NAME;
		public static final String LOCATION_TIPS= LocationTable.Location.TABLE_NAME + "." + LocationTable.Location.TIPS;
		public static final String LOCATION_PATIENT_INFO= LocationTable.Location.TABLE_NAME + "." + LocationTable.Location.PATIENT_INFO;
		public static final String LOCATION_VISITOR_INFO= LocationTable.Location.TABLE_NAME + "." + LocationTable.Location.VISITOR_INFO;
		public static final String LOCATION_CATEGORY_ID= LocationTable.Location.TABLE_NAME + "." + LocationTable.Location.CATEGORY_ID;
		public static final String LOCATION_NODE_ID= LocationTable.Location.TABLE_NAME + "." + LocationTable.Location.NODE_ID;
		public static final String LOCATION_PHONE= LocationTable.Location.TABLE_NAME + "." + LocationTable.Location.PHONE;
		public static final String LOCATION_FAQ= LocationTable.Location.TABLE_NAME + "." + LocationTable.Location.FAQ;
		
		/**
		 * Null when no doctor row matches the appointment's doctor_id.
		 */
		public static final String DOCTOR_TITLE = DoctorTable.Doctor.TABLE_NAME + "." + DoctorTable.Doctor.TITLE;
		
		// array of all columns in the joined appointment table
		public static final String[] PROJECTION_ALL = { APPOINTMENT_ID, TITLE, NODE_ID, DOCTOR_ID,
			 DATE_TIME, DOCTOR_NAME, LOCATION_TITLE, LOCATION_NODE_NAME, LOCATION_TIPS, LOCATION_PATIENT_INFO, LOCATION_VISITOR_INFO,
			 LOCATION_CATEGORY_ID, LOCATION_NODE_ID, LOCATION_PHONE, LOCATION_FAQ, DOCTOR_TITLE};

		// SQL query
		
		public static final String SELECT_PAST = Appointment.TABLE_NAME + "." + Appointment.DATE_TIME + " < ?";
		/**
		 * The complement of SELECT_PAST: given the same argument, a row whose date equals it
		 * counts as future. Any non-null date falls in exactly one of the two.
		 */
		public static final String SELECT_FUTURE = Appointment.TABLE_NAME + "." + Appointment.DATE_TIME + " >= ? ";
		public static final String SORT_DATE_ASCENDING = Appointment.TABLE_NAME + "." + Appointment.DATE_TIME + " ASC";
		/**
		 * Placed after ORDER BY, this adds "limit 1", so the query returns only the earliest
		 * matching row. With SELECT_FUTURE, that is the first appointment at or after the
		 * argument.
		 */
		public static final String SORT_DATE_LIMIT_ONE = Appointment.TABLE_NAME + "." + Appointment.DATE_TIME + " ASC limit 1";
		
		
	}
}
