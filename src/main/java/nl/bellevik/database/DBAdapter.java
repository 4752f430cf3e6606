package nl.bellevik.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import nl.bellevik.database.tables.AppointmentTable;
import nl.bellevik.database.tables.DoctorTable;
import nl.bellevik.database.tables.EdgesTable;
import nl.bellevik.database.tables.LocationTable;
import nl.bellevik.database.tables.NodesTable;
import nl.bellevik.database.tables.VersionTable;
import nl.bellevik.models.Appointment;
import nl.bellevik.pathfinding.GraphNode;
import nl.bellevik.utils.MyLog;

/**
 * This class will give you access to our database.
 */
public class DBAdapter {
	private static final String LOG_TAG = "DataBase";
	/**
	 * Every query reads this context. Only getNodesFromBuilding and getEdgesForNodes check it for
	 * null; the other methods need setContext to have run first.
	 */
	private Context mContext = null;
	private static DBAdapter instance = null;

	private DBAdapter() {}

	/**
	 * One shared adapter is created on the first call, and it keeps whichever context was set
	 * last.
	 */
	public static DBAdapter getInstance() {
		if (instance == null) {
			instance = new DBAdapter();
		}

		return instance;
	}

	/**
	 * Always call this method before run any query. Or else you will get
	 * NullPointerException
	 */
	public void setContext(Context context) {
		mContext = context;
	}

	/**
	 * Makes a simple query to DB requesting the closest appointment in the
	 * future.
	 * 
	 * @return the next appointment, or null if there is none
	 */
	public Appointment getNextAppointment() {
		// Appointment times are compared in seconds, so milliseconds are divided by 1000 without
		// truncation; 90500 ms becomes 90.5.
		double timeStamp = GregorianCalendar.getInstance().getTimeInMillis()
				/ 1000d;

		// Run the query
		Cursor cursor = mContext.getContentResolver().query(
				AppointmentTable.AppointmentLocation.TABLE_URI,
				AppointmentTable.AppointmentLocation.PROJECTION_ALL,
				"appointment.dateTimeAppointment >= ? ",
				new String[] { String.valueOf(timeStamp) },
				"appointment.dateTimeAppointment ASC limit 1");

		// The sort argument carries "limit 1", so at most the earliest appointment at or after now
		// comes back. The cursor has to be moved to its first row before any getter reads from it.
		cursor.moveToFirst();

		Appointment appointment = null;

		// An empty result leaves the appointment null, as the return value documents.
		if (cursor.getCount() > 0) {
			appointment = new Appointment();

			// Each name here must match a column name produced by the AppointmentLocation
			// projection, including its table prefix.
			appointment.setId(cursor.getInt(cursor
					.getColumnIndex("_id")));
			appointment.setDateTime(cursor.getDouble(cursor
					.getColumnIndex("appointment.dateTimeAppointment")));
			appointment
					.getDoctor()
					.setId(cursor
							.getInt(cursor
									.getColumnIndex("appointment.doctor_id")));
			appointment
					.getDoctor()
					.setTitle(
							cursor.getString(cursor
									.getColumnIndex("doctor.titleDoctor")));
			appointment
					.getLocation()
					.setNodeId(
							cursor.getInt(cursor
									.getColumnIndex("appointment.node_id")));
			appointment
					.getLocation()
					.setName(
							cursor.getString(cursor
									.getColumnIndex("location.titleLocation")));
			appointment
					.getLocation()
					.setCategoryId(
							cursor.getInt(cursor
									.getColumnIndex("location.category_id")));
			appointment
					.getLocation()
					.setFaq(cursor.getString(cursor
							.getColumnIndex("location.faq")));
			appointment
					.getLocation()
					.setNodeName(
							cursor.getString(cursor
									.getColumnIndex("location.node_name")));
			appointment
					.getLocation()
					.setPatientInfo(
							cursor.getString(cursor
									.getColumnIndex("location.patientinfo")));
			appointment
					.getLocation()
					.setPhoneNumber(
							cursor.getString(cursor
									.getColumnIndex("location.phoneLocation")));
			appointment
					.getLocation()
					.setVisitorInfo(
							cursor.getString(cursor
									.getColumnIndex("location.visitorinfo")));
			appointment
					.getLocation()
					.setTips(cursor.getString(cursor
									.getColumnIndex("location.tips")));
		}
		cursor.close();

		return appointment;
	}

	/**
	 * Retrieves all future appointments from the database
	 * 
	 * @param todayAsFuture
	 *            Should consider today's appointments as future
	 * @return cursor Cursor with appointments. Remember to close the cursor after read it
	 */
	public Cursor getFutureAppointments(boolean todayAsFuture) {
		Calendar now = GregorianCalendar.getInstance();
		// Clearing the hour and minute moves the cutoff back to 00:00 of today, with the current
		// seconds and milliseconds kept. Appointments from earlier today then still pass the >=
		// filter.
		if (todayAsFuture) {
			now.set(Calendar.HOUR_OF_DAY, 0);
			now.set(Calendar.MINUTE, 0);
		}
		double timeStamp = now.getTimeInMillis() / 1000d;

		// Run the query
		Cursor cursor = mContext.getContentResolver().query(
				AppointmentTable.AppointmentLocation.TABLE_URI,
				AppointmentTable.AppointmentLocation.PROJECTION_ALL,
				"appointment.dateTimeAppointment >= ? ",
				new String[] { String.valueOf(timeStamp) },
				"appointment.dateTimeAppointment ASC");

		return cursor;
	}

	/**
	 * Retrieves all past appointments from the database
	 * 
	 * @return cursor Cursor with appointments. Remember to close the cursor after read it
	 */
	public Cursor getPastAppointments() {
		// The cutoff is computed the same way as in getFutureAppointments(true), so earlier days
		// count as past.
		Calendar todayMidnight = GregorianCalendar.getInstance();
		todayMidnight.set(Calendar.HOUR_OF_DAY, 0);
		todayMidnight.set(Calendar.MINUTE, 0);

		double timeStamp = todayMidnight.getTimeInMillis() / 1000d;

		// Run the query
		Cursor cursor = mContext.getContentResolver().query(
				AppointmentTable.AppointmentLocation.TABLE_URI,
				AppointmentTable.AppointmentLocation.PROJECTION_ALL,
				"appointment.dateTimeAppointment < ?",
				new String[] { String.valueOf(timeStamp) },
				"appointment.dateTimeAppointment ASC");

		return cursor;
	}

	/**
	 * Deletes an appointment from DataBase by it's ID.
	 * 
	 * @param appointmentId
	 * @return int Represents the number of rows deleted. Will most likely be 0
	 *         if no record changed or 1 if the appointment was deleted
	 */
	public int deleteAppointment(int appointmentId) {
		// Rows are matched by appointment_id. An unknown id deletes nothing and returns 0.
		int deleted = mContext.getContentResolver().delete(
				AppointmentTable.Appointment.TABLE_URI,
				"appointment_id = ?",
				new String[] { String.valueOf(appointmentId) });

		return deleted;
	}

	/**
	 * Adds an appointment to the database
	 * 
	 * @param appointment
	 */
	public void addAppointment(Appointment appointment) {
		MyLog.i(LOG_TAG, "Adding appointment");

		ContentValues values = new ContentValues();
		// updateAppointment writes these same keys, so a new column has to be added in both
		// places. No id is put here.
		values.put("dateTimeAppointment", appointment.getDateTime());
		values.put("node_id", appointment.getLocation()
				.getNodeId());
		values.put("doctor_id", appointment.getDoctor().getId());
		values.put("doctorNameAppointment", appointment.getDoctor()
				.getTitle());

		Uri addedUri = mContext.getContentResolver().insert(
				AppointmentTable.Appointment.TABLE_URI, values);
		MyLog.i(LOG_TAG, "Added appointment: " + addedUri);
	}

	/**
	 * Updates an appointment in the database
	 * 
	 * @param appointment the modified appointment. The ID should be the same
	 * @return int The number of rows affected by this action
	 */
	public int updateAppointment(Appointment appointment) {
		ContentValues values = new ContentValues();
		values.put("dateTimeAppointment", appointment.getDateTime());
		values.put("node_id", appointment.getLocation()
				.getNodeId());
		values.put("doctor_id", appointment.getDoctor().getId());
		values.put("doctorNameAppointment", appointment.getDoctor()
				.getTitle());

		// The row is chosen by the appointment's id. If no row has that id, nothing changes and 0
		// is returned.
		int rowsUpdated = mContext.getContentResolver().update(
				AppointmentTable.Appointment.TABLE_URI,
				values,
				"appointment_id = ?",
				new String[] { String.valueOf(appointment.getId()) });

		return rowsUpdated;
	}

	/**
	 * It will return a cursor containing only the node_name for all nodes
	 * inside a given building AND floor. If either is null, all nodes are
	 * returned.
	 * 
	 * @param building
	 * @param floor
	 * @return cursor Cursor with the nodes inside the building and floor. Remember to close the cursor after read it
	 */
	public Cursor getNodesFromBuilding(String building, String floor) {
		Cursor cursor;

		// A missing context gives a null cursor instead of an exception, so callers must check the
		// result for null.
		if (mContext == null) {
			MyLog.e(LOG_TAG,
					"mContext can't be null, make sure it's set before sending a query to the database");
			cursor = null;
		} else {
			Uri targetUri = NodesTable.Nodes.TABLE_URI;
			String[] projection = NodesTable.Nodes.PROJECTION_NODENAME;

			String selection = null;
			String[] selecionArgs = null;
			String sortOrder = null;

			// Filtering needs both values; a single null is treated the same as both being null.
			// No wildcards are added, so LIKE matches whole values, ignoring ASCII letter case in
			// SQLite.
			if (building != null && floor != null) {
				selection = "building LIKE ? AND floor LIKE ?";
				selecionArgs = new String[] { building, floor };
			} else {
				selection = NodesTable.Nodes.SELECT_ALL;
			}

			cursor = mContext.getContentResolver().query(targetUri, projection,
					selection, selecionArgs, sortOrder);
		}

		return cursor;
	}

	/**
	 * Retrieves from the database all Locations that match to the criterias
	 * informed by the parameters.
	 * 
	 * @param categoryId
	 * @param locationName
	 * @return cursor Cursor with locations. Remember to close the cursor after read it
	 */
	public Cursor getLocations(String categoryId, String locationName) {
		Cursor cursor;
		Uri table = LocationTable.Location.TABLE_URI;
		String[] projection = LocationTable.Location.PROJECTION_ALL;
		String where = null;
		String sortOrder = null;
		String[] selecionArgs = null;

		// A category alone matches whole values, and a name adds a substring match. Sorting by
		// category applies only when no category is given.
		if (categoryId != null) {
			where = "category_id LIKE ? ";
			selecionArgs = new String[] { categoryId };
			if (locationName != null) {
				where += " AND titleLocation LIKE ?";
				// The array is rebuilt so the arguments follow the placeholders: the category
				// first, then the name wrapped in % for a substring match.
				selecionArgs = new String[] { categoryId,
						"%" + locationName + "%" };
			}
		} else {
			if (locationName != null) {
				where = "titleLocation LIKE ?";
				selecionArgs = new String[] { "%" + locationName + "%" };
			}
			sortOrder = "category_id ASC";
		}

		cursor = mContext.getContentResolver().query(table, projection, where,
				selecionArgs, sortOrder);

		return cursor;
	}

	/**
	 * Retrieves all edges from the DB that comply with the range of nodes.
	 * Nodes from and to should be in range for the edge to be fetched. If this
	 * parameter is null or empty all edges are fetched.
	 * 
	 * @param nodes
	 * @return cursor Cursor with edges. Remember to close the cursor after read it
	 */
	public Cursor getEdgesForNodes(ArrayList<GraphNode> nodes) {
		Cursor cursor = null;

		if (mContext == null) {
			MyLog.e(LOG_TAG,
					"mContext can't be null, make sure it's set before sending a query to the database");
		} else {
			Uri targetUri = EdgesTable.Edges.TABLE_URI;
			String[] projection;
			String selection;
			String[] selecionArgs = null;
			String sortOrder = null;

			// A null or empty list fetches every edge with the full projection.
			if (nodes == null || nodes.size() == 0) {
				projection = EdgesTable.Edges.PROJECTION_ALL;
				selection = EdgesTable.Edges.SELECT_ALL;
			} else {
				projection = EdgesTable.Edges.PROJECTION_FROM_TO_NODES;
				// Ids are joined with commas, so nodes 4, 7 and 9 give "4,7,9". An edge is kept
				// only when both of its ends are in that set.
				StringBuilder nodeIDs = new StringBuilder(
						(nodes.size() * 2 - 1));
				nodeIDs.append(nodes.get(0).getId());
				for (int i = 1; i < nodes.size(); i++)
					nodeIDs.append("," + nodes.get(i).getId());

				selection = "fromNode_id IN (" + nodeIDs + ") AND "
						+ "toNode_id IN (" + nodeIDs + ")";
			}

			cursor = mContext.getContentResolver().query(targetUri, projection,
					selection, selecionArgs, sortOrder);
		}
		return cursor;
	}

	/**
	 * Retrieves all the edges based on a String representation of an IN clause
	 * E.g: 1, 2, 3, 4
	 * 
	 * @param edgeIds
	 * @return cursor Cursor with edges. Remember to close the cursor after read it
	 */
	public Cursor getEdgesWithIds(String edgeIds) {
		Uri targetUri = EdgesTable.EdgesWithNodes.TABLE_URI;
		String[] projection = EdgesTable.EdgesWithNodes.PROJECTION_FROM_TO_NODES;
		// The string is placed into the IN clause exactly as given, so it must already be a
		// comma-separated list of ids.
		String selection = "edge_id IN (" + edgeIds + ")";
		String[] selecionArgs = null;
		String sortOrder = null;

		Cursor cursor = mContext.getContentResolver().query(targetUri,
				projection, selection, selecionArgs, sortOrder);

		return cursor;
	}

	/**
	 * Fetches all doctors on the database that matches their name to the given
	 * String. If the given String is null, then all doctors will be fetched.
	 * 
	 * @param doctorName
	 * @return cursor Cursor with doctors. Remember to close the cursor after read it
	 */
	public Cursor getDoctors(String doctorName) {
		Uri targetUri = DoctorTable.Doctor.TABLE_URI;
		String[] projection = DoctorTable.Doctor.PROJECTION_ALL;
		String selection;
		String[] selecionArgs = null;
		if (doctorName != null) {
			selection = "titleDoctor LIKE ?";
			selecionArgs = new String[] { "%" + doctorName + "%" };
		} else
			selection = DoctorTable.Doctor.SELECT_ALL;
		// NOCASE sorts last names without regard to ASCII letter case.
		String sortOrder = "lastNameDoctor COLLATE NOCASE ASC";

		Cursor cursor = mContext.getContentResolver().query(targetUri,
				projection, selection, selecionArgs, sortOrder);

		return cursor;
	}

	/**
	 * Fetches a doctor based on its ID
	 * 
	 * @param doctorId
	 * @return cursor Cursor with the doctor. Remember to close the cursor after read it
	 */
	public Cursor getDoctorById(int doctorId) {
		Uri targetUri = DoctorTable.Doctor.TABLE_URI;
		String[] projection = DoctorTable.Doctor.PROJECTION_ALL;
		String selection = "doctor_id LIKE '" + doctorId
				+ "'";
		String[] selecionArgs = null;
		String sortOrder = null;

		Cursor cursor = mContext.getContentResolver().query(targetUri,
				projection, selection, selecionArgs, sortOrder);

		return cursor;
	}

	/**
	 * Fetches a location based on its node_id
	 * 
	 * @param locationId
	 * @return cursor Cursor with the location. Remember to close the cursor after read it
	 */
	public Cursor getLocationById(int locationId) {
		Uri targetUri = LocationTable.Location.TABLE_URI;
		String[] projection = LocationTable.Location.PROJECTION_ALL;
		// The location is looked up by its node_id column, so locationId is expected to be a node
		// id.
		String selection = "node_id like ?";
		String[] selecionArgs = new String[] { String.valueOf(locationId) };
		String sortOrder = null;

		Cursor cursor = mContext.getContentResolver().query(targetUri,
				projection, selection, selecionArgs, sortOrder);

		return cursor;
	}
	
	/**
	 * Returns a String representation of the Database's version
	 * 
	 * @return String
	 */
	public String getDbVersion(){
		Cursor dbVersion = mContext.getContentResolver().query(VersionTable.Version.TABLE_URI, VersionTable.Version.PROJECTION_ALL, null, null, null);
		// This reads the "v" column of the first row, so the version table is expected to hold at
		// least one row.
		dbVersion.moveToFirst();
		String version = dbVersion.getString(dbVersion.getColumnIndex("v"));
		dbVersion.close();
		return version;
	}

}
