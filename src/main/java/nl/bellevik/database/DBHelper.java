/*
 * Creates and upgrades the app's SQLite database by running SQL read from asset files, one
 * statement per line. getInstance derives the database name from the package name and builds one
 * shared helper on its first call; later calls return that same helper. The platform calls
 * onCreate when no database file exists, which runs every file under sql/create, and onUpgrade
 * runs every file under sql/upgrade and then the create scripts again. updateDB runs
 * caller-supplied statements in one transaction.
 */
package nl.bellevik.database;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import nl.bellevik.utils.MyLog;

/**
 * This class takes care of create or updating the database.
 * 
 * Use {@link nl.bellevik.database.DBAdapter} to query it.
 */
public class DBHelper extends SQLiteOpenHelper {
	private static final String LOG_TAG = "DataBase";

	// Local version of the DB. Changing it triggers onUpgrade
	private static int DB_VERSION = 3;
	private static String DB_NAME;

	private static DBHelper instance = null;

	private Context mContext = null;

	private DBHelper(Context context, String dbName) {
		super(context, dbName, null, DB_VERSION);
		mContext = context;
		instance = this;
	}

	/**
	 * Returns the instance of the database's helper and creates it, if necessary.
	 * 
	 * @param context 
	 */
	public static DBHelper getInstance(Context context) {
		// Dots are stripped, so a package "a.b.c" gives the name "abc"; the name is recomputed on
		// every call but used only when the helper is first built.
		DB_NAME = context.getPackageName().replace(".", "");
		MyLog.d(LOG_TAG, "DBNAME: " + DB_NAME);
		if (instance == null) {
			instance = new DBHelper(context, DB_NAME);
		}

		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		MyLog.i(LOG_TAG, "onCreate()");

		// The stored context is what gives access to the asset files holding the SQL.
		AssetManager assets = mContext.getAssets();
		BufferedReader fileRead = null;
		String[] files = null;

		try {
			files = assets.list("sql/create");
		} catch (IOException e) {
			e.printStackTrace();
		}

		// If listing fails or the folder is empty, no transaction is opened and nothing runs.
		if (files != null && files.length > 0) {
			db.beginTransaction();
			for (String file : files) {
				// Each non-empty line of the file is one SQL statement
				try {
					fileRead = new BufferedReader(new InputStreamReader(
							assets.open("sql/create/" + file)));
					String line = null;
					while ((line = fileRead.readLine()) != null) {
						// Empty and one-character lines are skipped, so each statement must fit on
						// a single line.
						if (line.compareTo("") != 0 && line.length() > 1)
							db.execSQL(line);
					}
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					try {
						if (fileRead != null)
							fileRead.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			// An IOException in one file is only printed, so statements from the other files are
			// still committed.
			db.setTransactionSuccessful();
			db.endTransaction();
		}

		MyLog.i(LOG_TAG, "database created");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		MyLog.i(LOG_TAG, "Upgrading database from version " + oldVersion
				+ " to " + newVersion);

		AssetManager assets = mContext.getAssets();
		BufferedReader fileRead = null;
		String[] files = null;

		try {
			files = assets.list("sql/upgrade");
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (files != null && files.length > 0) {
			db.beginTransaction();
			for (String file : files) {
				try {
					fileRead = new BufferedReader(new InputStreamReader(
							assets.open("sql/upgrade/" + file)));
					String line = null;
					while ((line = fileRead.readLine()) != null) {
						// Unlike onCreate, any non-empty line is executed, including one-character
						// lines.
						if (line.compareTo("") != 0)
							db.execSQL(line);
					}
				} catch (IOException e) {
					MyLog.e(LOG_TAG, "Error upgrading database", e);
				} finally {
					try {
						if (fileRead != null)
							fileRead.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		}

		// Run the create scripts after the upgrade scripts
		onCreate(db);
	}

	/**
	 * Runs the given SQL statements in one transaction.
	 * 
	 * @param sql
	 */
	public void updateDB(String[] sql) {
		// Opening the writable database may itself run onCreate or onUpgrade first.
		SQLiteDatabase db = this.getWritableDatabase();

		if (sql != null && sql.length > 0) {
			db.beginTransaction();
			try {
				for (String sqlSCommand : sql) {
					db.execSQL(sqlSCommand);
				}
				// Reached only if every statement succeeded; otherwise endTransaction rolls all of
				// them back.
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}

		MyLog.i(LOG_TAG, "database updated");
	}
}
