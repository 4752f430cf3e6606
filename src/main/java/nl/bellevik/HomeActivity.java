package nl.bellevik;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.actionbarsherlock.app.ActionBar;
import com.github.rtyley.android.sherlock.roboguice.activity.RoboSherlockFragmentActivity;

import nl.bellevik.database.DBAdapter;
import nl.bellevik.models.Appointment;
import nl.bellevik.utils.ActionBarUtils;
import nl.bellevik.utils.Constants;

import roboguice.inject.ContentView;

/**
 * First activity in the menu <br/>
 * It shows the possibility to add a new appointment, if the user doesn't have one. And show the appointment, if the
 * user has one.
 * 
 */
@ContentView(R.layout.activity_home)
public class HomeActivity extends RoboSherlockFragmentActivity implements View.OnClickListener,
		ActionBar.OnNavigationListener {
	// Logging
	private static final String LOG_TAG = "HomeActivity";

	private DBAdapter mDbAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		init();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		ActionBarUtils.setupNavigationActionBar(getSupportActionBar(), this, R.string.menu_home, false);
	}

	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();
		// This runs here rather than in onResume so the fragment transaction is committed after
		// fragments have resumed. Running on every return also picks up appointments added
		// meanwhile.
		checkNextAppointment();
	}

	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {
		ActionBarUtils.navigate(this, (int) itemId, R.string.menu_home);
		return false;
	}

	public void init() {
		// Set ClickListener to enter search for locations
		findViewById(R.id.edittext_home_search).setOnClickListener(this);

		// Gain access to SQLite database
		mDbAdapter = DBAdapter.getInstance();
		// The context is set before checkNextAppointment first uses the adapter.
		mDbAdapter.setContext(this);
	}

	/*
	 * Check if user has made a next appointment
	 */
	private void checkNextAppointment() {
		Appointment nextAppointment = mDbAdapter.getNextAppointment();

		// If there is a next appointment, show it..
		if (nextAppointment != null) {
			showAppointment(nextAppointment);
		} else {
			// Otherwise, show a fragment, so the user can add his first appointment
			showAddAppointment();
		}
	}

	/* Show HomeAppointmentFragment, and show the given appointment */
	private void showAppointment(Appointment nextAppointment) {
		Fragment homeAppointmentFragment = new HomeAppointmentFragment();

		Bundle bundle = new Bundle();
		// HomeAppointmentFragment reads the appointment back under this same key.
		bundle.putParcelable("appointment", nextAppointment);
		homeAppointmentFragment.setArguments(bundle);

		// replace keeps only one of the two fragments in frame_home, so the layout can switch
		// between them on any resume.
		getSupportFragmentManager().beginTransaction().replace(R.id.frame_home, homeAppointmentFragment).commit();
	}

	/*
	 * Show HomeAddAppointmentFragment, so user can add an appointment
	 */
	private void showAddAppointment() {
		getSupportFragmentManager().beginTransaction().replace(R.id.frame_home, new HomeAddAppointmentFragment())
				.commit();
	}

	@Override
	public void onClick(View pView) {
		switch (pView.getId()) {
		case R.id.edittext_home_search:
			Intent intent = new Intent(this, DefineLocationActivity.class);

			// Open location search in start mode, without a category selection
			intent.putExtra("intended_mode", Constants.MODE_SHOW_DETAILS);
			intent.putExtra("category_selection", -1);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
