package nl.bellevik;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.github.rtyley.android.sherlock.roboguice.activity.RoboSherlockFragmentActivity;

import nl.bellevik.utils.ActionBarUtils;
import nl.bellevik.utils.Constants;

import roboguice.inject.ContentView;

/**
 * Second activity in the menu: shows the future and the past appointments.
 */
@ContentView(R.layout.activity_appointments_overview)
public class AppointmentsOverviewActivity extends RoboSherlockFragmentActivity implements ActionBar.OnNavigationListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActionBarUtils.setupNavigationActionBar(getSupportActionBar(), this, R.string.menu_appointments, true);

		// The fragment manager restores both fragments after a recreation
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.frame_appointments_future, createOverview(Constants.APPOINTMENT_FUTURE))
					.replace(R.id.frame_appointments_past, createOverview(Constants.APPOINTMENT_PAST)).commit();
		}
	}

	private Fragment createOverview(int appointmentFilter) {
		Fragment fragment = new AppointmentsOverviewFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(Constants.BUNDLE_APPOINTMENT_FILTER, appointmentFilter);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {
		ActionBarUtils.navigate(this, (int) itemId, R.string.menu_appointments);
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			this.onBackPressed();
			return super.onOptionsItemSelected(item);
		default:
			throw new UnsupportedOperationException("Button not defined");
		}
	}
}
