/*
 * Shows the start screen while two tasks run side by side: a two-second CountDownTimer and a
 * loader that asks the update webservice whether the local database has newer SQL updates. Both
 * the timer's onFinish and the loader's onLoadFinished call checkFinished, which moves on only
 * when the timer has ended and no loader or update install is still running. Because && binds
 * tighter than ||, it waits when a loader runs and the call did not come from a loader, or when an
 * update is being installed. When it moves on, it finishes and opens the home screen or the tour,
 * depending on a stored preference flag.
 */
package nl.bellevik;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.TextView;

import com.github.rtyley.android.sherlock.roboguice.activity.RoboSherlockFragmentActivity;

import nl.bellevik.database.DBAdapter;
import nl.bellevik.database.DBHelper;
import nl.bellevik.models.Route;
import nl.bellevik.utils.Constants;
import nl.bellevik.utils.MyLog;
import nl.bellevik.webservice.DBUpdateResponse;
import nl.bellevik.webservice.RESTResponse;
import nl.bellevik.webservice.UpdateObject;
import nl.bellevik.webservice.WebserviceAsync;
import nl.bellevik.webservice.WebserviceHelper;

import roboguice.inject.ContentView;

/**
 * Activity shown at the startup of the application
 */
@ContentView(R.layout.activity_splash)
public class SplashActivity extends RoboSherlockFragmentActivity {

	// Logging
	private static final String LOG_TAG = "SplashActivity";

	// The duration of the splash screen
	private static final int SPLASH_TIME = 2000;
	// When to recheck the counter
	private static final int SPLASH_STEP = 100;

	// Timer that updates the activity and closes it
	private MyCount mCounter;

	// Connection to the database
	private DBAdapter mDbAdapter;

	// Is the counter finished?
	private boolean mIsCounterFinished;

	// Are database updates being installed?
	private boolean mIsUpdating;

	// Updatedb loader callback
	LoaderManager.LoaderCallbacks<RESTResponse> updateDBLoader = new LoaderManager.LoaderCallbacks<RESTResponse>() {

		@Override
		public Loader<RESTResponse> onCreateLoader(int id, Bundle params) {
			// The Bundle built in callUpdateDBLoader becomes the loader's request parameters.
			WebserviceAsync loader = WebserviceAsync.newInstance(SplashActivity.this);
			loader.setParams(params);
			return loader;
		}

		@Override
		public void onLoadFinished(Loader<RESTResponse> loader, RESTResponse response) {
			// Do nothing with data when an error occurred
			if (response == null || response.getCode() != Constants.RESPONSE_OK) {
				// Error retrieving data, do nothing
				MyLog.i(LOG_TAG, "Unable to reach update webservice");
			} else {
				// Only the update loader id is handled, and a response from any other id is
				// ignored.
				switch (loader.getId()) {
				case Constants.LOADER_UPDATEDB:
					parseDbUpdateJson(response.getData());
					break;
				}
			}

			// Check if we are finished; running loaders are ignored since
			// this loader has just finished
			checkFinished(true);
		}

		@Override
		public void onLoaderReset(Loader<RESTResponse> loader) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Create connection to database
		mDbAdapter = DBAdapter.getInstance();
		// The adapter needs a context before callUpdateDBLoader reads the database version from
		// it.
		mDbAdapter.setContext(this);

		// Check for a database update
		callUpdateDBLoader();
	}

	@Override
	protected void onResume() {
		// Create a timer
		mCounter = new MyCount(SPLASH_TIME, SPLASH_STEP);
		// The timer is recreated on every resume, so coming back after onPause restarts the full
		// 2000 ms wait, ticking every 100 ms.
		mCounter.start();

		// Delete the last used route
		clearRoute();

		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stop the timer
		mCounter.cancel();
	}

	/**
	 * Delete last navigation route
	 */
	private void clearRoute() {
		Route route = Route.getInstance(this);
		// Path definitions left from an earlier navigation are cleared each time the splash
		// resumes, so the next route starts empty.
		route.deletePathDefinitions();

	}

	/**
	 * Check if the splashscreen can be closed (this defines wherever the app
	 * goes) When both the counter is ended and the loaders are completed
	 * 
	 * @param isFromLoaderFinish
	 *            if the check is from finishing an updatecheck loader
	 */
	private void checkFinished(boolean isFromLoaderFinish) {
		// Was the counter finished?
		if (mIsCounterFinished) {
			// If no loaders are running and no updates are being installed, start next activity
			if (getSupportLoaderManager().hasRunningLoaders() && !isFromLoaderFinish || mIsUpdating) {
				// Change text to notify the user about the run time
				findViewById(R.id.layout_update).setVisibility(View.VISIBLE);
			} else {
				// Finish activity after timer
				finish();

				// Has the user seen the tour? If not goto tour, else go to
				// home
				SharedPreferences sp = getSharedPreferences("AMC_SHARED_PREFERENCES", Context.MODE_PRIVATE);
				// The preference file and key are the same ones TourActivity writes when the tour
				// is marked as seen.
				Boolean hasSeenTour = sp.getBoolean("sp_has_seen_tour", false);
				if (hasSeenTour) {
					startActivity(new Intent(this, HomeActivity.class));
				} else {
					Intent intent = new Intent(this, TourActivity.class);
					// Keep the tour out of the history
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					// The tour is launched without history, so leaving it does not return there.
					startActivity(intent);
				}
			}
		}
	}

	/**
	 * Countertimer for the splashscreen
	 */
	public class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		/**
		 * If the loader finished first, its earlier check did nothing because the counter was not
		 * done, so this call with false moves on right away; if the loader is still running, the
		 * update notice is shown and the loader's own call later ends the wait.
		 */
		@Override
		public void onFinish() {
			// Set finished check
			mIsCounterFinished = true;

			// Flag is set, now check if we can continue (all loaders are also
			// finished)
			checkFinished(false);
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}
	}

	/**
	 * Parse a JSON response for the database update check
	 * 
	 * @param json
	 *            a string containing a Json object
	 */
	private void parseDbUpdateJson(String json) {
		// Initialise data object
		DBUpdateResponse dbUpdateResponse = null;
		// Try to parse json
		try {
			// A null result or a parse failure ends here, and the caller's checkFinished still
			// runs, so a bad response never blocks the splash.
			dbUpdateResponse = WebserviceHelper.parseDataJson(json, DBUpdateResponse.class);
			// Dbupdate list is null
			if (dbUpdateResponse == null)
				return;
		} catch (Exception ex) {
			// Unable to parse Json, log
			MyLog.e(LOG_TAG, "Error parsing json response message.", ex);
			// Return
			return;
		}

		// Do action based on the http code
		switch (dbUpdateResponse.getReturnCode()) {
		case Constants.RESPONSE_OK: // Succes, updates are available
			// A success code with no updates changes nothing and lets the splash close normally.
			if (dbUpdateResponse.hasUpdates()) {
				// Notify user
				TextView textSplash = (TextView) findViewById(R.id.textview_splash);
				textSplash.setText(R.string.db_update_installing);

				// Send query list to dbhelper to update, off the main thread so the notice shows
				mIsUpdating = true;
				// Copied into a final local so the anonymous AsyncTask can read it.
				final DBUpdateResponse updates = dbUpdateResponse;
				new AsyncTask<Void, Void, Void>() {
					@Override
					protected Void doInBackground(Void... params) {
						// Updates run in list order, each executing its package's SQL queries
						// through the DBHelper instance.
						for (UpdateObject updateObject : updates.updateObject) {
							MyLog.i(LOG_TAG, "Updating from version " + updateObject.version + " to " + updateObject.updateVersion);
							DBHelper.getInstance(SplashActivity.this).updateDB(updateObject.updatePackage.sqlQueries);
						}
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						// Done
						mIsUpdating = false;
						// mIsUpdating must be cleared before this check, otherwise checkFinished
						// would keep waiting.
						checkFinished(true);
					}
				}.execute();
			}
			break;
		case Constants.RESPONSE_INFO_UP_TO_DATE: // No updates available
			MyLog.i(LOG_TAG, "Database already up to date");
			break;
		}
	}

	/**
	 * Call the update loader to check if the database needs to be updated
	 */
	private void callUpdateDBLoader() {
		MyLog.i(LOG_TAG, "callUpdateDBLoader()");

		// Name value pairs
		Bundle params = new Bundle();
		// The request carries the webservice URI, the current local database version read from the
		// adapter, and a fixed uss value of 1.
		params.putString("uri", Constants.WEBSERVICE_UPDATEDB);
		params.putString("dbv", mDbAdapter.getDbVersion());
		params.putInt("uss", 1);

		// Create the loader
		if (getSupportLoaderManager().<RESTResponse>getLoader(Constants.LOADER_UPDATEDB) == null) {
			// initLoader reuses an existing loader and ignores new arguments, so an existing one
			// is restarted to send the current version.
			getSupportLoaderManager().initLoader(Constants.LOADER_UPDATEDB, params, updateDBLoader);
		} else {
			getSupportLoaderManager().restartLoader(Constants.LOADER_UPDATEDB, params, updateDBLoader);
		}
	}
}
