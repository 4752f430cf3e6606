/*
 * Exposes the app's SQLite tables under one content authority. onCreate maps one URI path per
 * table contract class to a code. getTable turns that code into a table name or join expression
 * for reads, and getWriteTable cuts it down to its first table for writes. Insert, update and
 * delete notify observers of the URI they changed, and query registers its cursor for those
 * notifications. The updateDB URI instead runs raw SQL statements passed in whereArgs inside one
 * transaction.
 */
package nl.bellevik.database;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import nl.bellevik.database.tables.AppointmentTable;
import nl.bellevik.database.tables.DoctorTable;
import nl.bellevik.database.tables.EdgeNamesTable;
import nl.bellevik.database.tables.EdgesTable;
import nl.bellevik.database.tables.LocationTable;
import nl.bellevik.database.tables.NodesTable;
import nl.bellevik.database.tables.VersionTable;
import nl.bellevik.utils.MyLog;

public class AMCContentProvider extends ContentProvider {
    private static final String LOG_TAG = "DataBase";

    public static final String AUTHORITY = "nl.bellevik.database.AMCContentProvider";

    /**
     * The matcher is static but rebuilt in each onCreate. Every path is the simple class name of a
     * contract class, so renaming one of those classes changes its URI.
     */
    private static UriMatcher uriMatcher;
    private DBHelper dbHelper;

    /**
     * Match codes returned by uriMatcher; each code needs a case in both getTable and getType, or
     * that URI throws IllegalArgumentException.
     */
    private static final int DB_VERSION = 0;
    private static final int DB_UPDATE = 1;
    private static final int APPOINTMENT_ALL = 2;
    private static final int DOCTOR_ALL = 3;
    private static final int EDGE_NAMES_ALL = 4;
    private static final int EDGES_ALL = 5;
    private static final int LOCATION_ALL = 6;
    private static final int NODES_ALL = 7;
    private static final int EDGES_WITH_NODES = 8;
    private static final int APPOINTMENT_WITH_LOCATION = 9;

    @Override
    public boolean onCreate() {
        MyLog.i(LOG_TAG, "OnCreate nl.bellevik.database.AMCContentProvider");
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

        // DATABASE
        uriMatcher.addURI(AUTHORITY, VersionTable.Version.class.getSimpleName(), DB_VERSION);
        uriMatcher.addURI(AUTHORITY, VersionTable.UpdateDB.class.getSimpleName(), DB_UPDATE);
        uriMatcher.addURI(AUTHORITY, AppointmentTable.Appointment.class.getSimpleName(), APPOINTMENT_ALL);
        uriMatcher.addURI(AUTHORITY, DoctorTable.Doctor.class.getSimpleName(), DOCTOR_ALL);
        uriMatcher.addURI(AUTHORITY, EdgeNamesTable.EdgeNames.class.getSimpleName(), EDGE_NAMES_ALL);
        uriMatcher.addURI(AUTHORITY, EdgesTable.Edges.class.getSimpleName(), EDGES_ALL);
        uriMatcher.addURI(AUTHORITY, EdgesTable.EdgesWithNodes.class.getSimpleName(), EDGES_WITH_NODES);
        uriMatcher.addURI(AUTHORITY, LocationTable.Location.class.getSimpleName(), LOCATION_ALL);
        uriMatcher.addURI(AUTHORITY, NodesTable.Nodes.class.getSimpleName(), NODES_ALL);
        uriMatcher.addURI(AUTHORITY, AppointmentTable.AppointmentLocation.class.getSimpleName(), APPOINTMENT_WITH_LOCATION);

        // The helper is fetched once here, and every operation opens its database from it.
        dbHelper = DBHelper.getInstance(getContext());
        return true;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        MyLog.i(LOG_TAG, "Database delete");

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        int count = db.delete(getWriteTable(uri), selection, selectionArgs);

        // Observers are notified even when no row was deleted.
        getContext().getContentResolver().notifyChange(uri, null);

        return count;
    }

    public String getTable(Uri uri) {
        String table = null;
        switch (uriMatcher.match(uri)) {
            case DB_VERSION:
                table = "version";
                break;
            case DB_UPDATE:
                table = "updateDB";
                break;
            case APPOINTMENT_ALL:
                table = "appointment";
                break;
            case DOCTOR_ALL:
                table = "doctor";
                break;
            case EDGE_NAMES_ALL:
                table = EdgeNamesTable.EdgeNames.TABLE_NAME;
                break;
            case EDGES_ALL:
                // Reads the same join as EDGES_WITH_NODES: each edge is joined to its origin node
                // as t1 and its destination node as t2. Columns that exist in both aliases must be
                // qualified in the projection and selection.
                table = "edges INNER JOIN nodes AS t1 ON origid=t1.node_id INNER JOIN nodes AS t2 ON destid=t2.node_id";
                break;
            case LOCATION_ALL:
                table = "location";
                break;
            case NODES_ALL:
                table = "nodes";
                break;
            case EDGES_WITH_NODES:
                table = "edges INNER JOIN nodes AS t1 ON origid=t1.node_id INNER JOIN nodes AS t2 ON destid=t2.node_id";
                break;
            case APPOINTMENT_WITH_LOCATION:
                // Left joins keep appointments that have no matching location or doctor; the
                // columns from those tables are then null.
                table = "appointment LEFT JOIN location ON appointment.node_id = location.node_id LEFT JOIN doctor ON appointment.doctor_id = doctor.doctor_id";
                break;
            default:
                throw new IllegalArgumentException("Unsupported table");
        }
        return table;
    }

    /**
     * The table that rows are written to: a join is written through its first table, so the
     * plain edges URI inserts into and deletes from edges.
     */
    private String getWriteTable(Uri uri) {
        // Splitting on spaces keeps the first word, so the appointment-with-location join writes
        // to "appointment". A plain table name passes through unchanged.
        return getTable(uri).split(" ")[0];
    }


    @Override
    public String getType(Uri uri) {
        String type = null;
        switch (uriMatcher.match(uri)) {
            case DB_VERSION:
                type = "vnd.android.cursor.dir/vnd.nl.amc.version";
                break;
            case DB_UPDATE:
                type = "vnd.android.cursor.dir/vnd.nl.amc.updateDB";
                break;
            case APPOINTMENT_ALL:
                type = "vnd.android.cursor.dir/vnd.nl.amc.appointment";
                break;
            case DOCTOR_ALL:
                type = "vnd.android.cursor.dir/vnd.nl.amc.doctor";
                break;
            case EDGE_NAMES_ALL:
                type = "vnd.android.cursor.dir/vnd.nl.amc.edgenames";
                break;
            case EDGES_ALL:
                type = "vnd.android.cursor.dir/vnd.nl.amc.edges";
                break;
            case EDGES_WITH_NODES:
                type = "vnd.android.cursor.dir/vnd.nl.amc.edges";
                break;
            case LOCATION_ALL:
                type = "vnd.android.cursor.dir/vnd.nl.amc.location";
                break;
            case NODES_ALL:
                type = "vnd.android.cursor.dir/vnd.nl.amc.nodes";
                break;
            case APPOINTMENT_WITH_LOCATION:
                type = "vnd.android.cursor.dir/vnd.nl.amc.appointment";
                break;
            default:
                throw new IllegalArgumentException("Unsupported table");
        }
        return type;
    }


    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) throws SQLException {
        MyLog.i(LOG_TAG, "database insert");
        MyLog.i(LOG_TAG, "target URI: " + uri);

        SQLiteDatabase db = null;
        // Stays -1 when values is null, the database cannot be opened or the insert fails;
        // SQLiteDatabase.insert also returns -1 on its own errors.
        long result = -1;


        if (values != null) {
            try {
                db = dbHelper.getWritableDatabase();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (db != null) {
                db.beginTransaction();
                try {

                    result = db.insert(getWriteTable(uri), null, values);

                    db.setTransactionSuccessful();

                } catch (Exception e) {
                    MyLog.e(LOG_TAG, "Error while inserting");
                    MyLog.e(LOG_TAG, e.getMessage());
                } catch (OutOfMemoryError e) {
                    MyLog.e(LOG_TAG, "Error while inserting");
                    MyLog.e(LOG_TAG, e.getMessage());
                } finally {
                    // If setTransactionSuccessful did not run, ending the transaction rolls the
                    // insert back.
                    db.endTransaction();
                }
            }
        }

        // Observers are told only about a row that was actually inserted.
        if (result != -1) {
            getContext().getContentResolver().notifyChange(uri, null);
        }

        // The row id, or -1, is appended as a path segment, for example .../Appointment/12. A
        // failure does not throw, so callers must check for a -1 segment.
        return uri.buildUpon().appendPath("" + result).build();

    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(getTable(uri));


        SQLiteDatabase db = dbHelper.getReadableDatabase();

        Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);

        // Make sure that potential listeners are getting notified, also of a result that is empty now
        if (c != null) {
            // Moving to the first row runs the query here, before the cursor is handed to the
            // caller.
            c.moveToFirst();
            c.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return c;
    }

    @Override
    public int update(Uri uri, ContentValues values, String whereClause, String[] whereArgs) {
        int res = -1;

        int uriType = uriMatcher.match(uri);

        // This path ignores values and whereClause and treats every entry of whereArgs as a
        // complete SQL statement.
        if (uriType == DB_UPDATE) {
            MyLog.i(LOG_TAG, "DB UPDATE");


            SQLiteDatabase dbTemp = null;
            try {
                dbTemp = dbHelper.getWritableDatabase();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (dbTemp != null) {
                try {
                    dbTemp.beginTransaction();

                    for (String query : whereArgs) {
                        // execSQL runs one statement per call, so each array entry must hold
                        // exactly one statement.
                        dbTemp.execSQL(query);
                    }

                    dbTemp.setTransactionSuccessful();
                    // Every table may have changed
                    getContext().getContentResolver().notifyChange(Uri.parse("content://" + AUTHORITY), null);

                    // Returns the number of statements run. The finally block still commits,
                    // because the transaction was already marked successful.
                    return whereArgs.length;
                } catch (Exception e) {
                    // A failing statement, or a null whereArgs, skips setTransactionSuccessful.
                    // endTransaction then rolls back every statement, and the method returns -1.
                    e.printStackTrace();
                } finally {
                    dbTemp.endTransaction();
                }
            }
        } else {

            MyLog.i(LOG_TAG, "database update");

            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // Returns the number of rows changed, and observers are notified even when that number
            // is 0.
            res = db.update(getWriteTable(uri), values, whereClause, whereArgs);
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return res;
    }
}
