/*
 * Displays one Appointment's date, time, location and doctor, and offers two actions: opening its
 * detail screen or starting navigation to its location. The appointment normally arrives in the
 * fragment arguments under "appointment", as HomeActivity.showAppointment sets it, with a
 * saved-state copy as fallback.
 */
package nl.bellevik;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.rtyley.android.sherlock.roboguice.fragment.RoboSherlockFragment;

import nl.bellevik.models.Appointment;
import nl.bellevik.models.Route;
import nl.bellevik.utils.MyLog;

/**
 * Show the user next appointment
 * 
 */
public class HomeAppointmentFragment extends RoboSherlockFragment implements View.OnClickListener {
	// Logging
	private static final String LOG_TAG = "HomeAppointmentFragment";
	/**
	 * Saved under the same "appointment" key as the arguments, so either source can restore it.
	 */
	private Appointment mAppointment;

	@Override
	public View onCreateView(final LayoutInflater pInflater, final ViewGroup pContainer, Bundle pSavedInstanceState) {

		MyLog.i(LOG_TAG, "--- onCreateView() ---");
		if (pSavedInstanceState != null) {
			mAppointment = pSavedInstanceState.getParcelable("appointment");
		}
		return pInflater.inflate(R.layout.fragment_home_appointment, pContainer, false);
	}

	@Override
	public void onSaveInstanceState(Bundle pOutState) {
		super.onSaveInstanceState(pOutState);
		pOutState.putParcelable("appointment", mAppointment);
	}

	@Override
	public void onStart() {
		super.onStart();

		Bundle args = getArguments();

		// Arguments take precedence and are re-read on every start; the value restored in
		// onCreateView is used only when no arguments were set. onStart runs after onCreateView,
		// so getView is not null below.
		if (args != null) {
			mAppointment = getArguments().getParcelable("appointment");
			showCurrentAppointment(mAppointment);
		} else {
			showCurrentAppointment(mAppointment);
		}

		// Show appointment clickable (for options changing it)
		(getView().findViewById(R.id.layout_appointment_data)).setOnClickListener(this);

		// Listener for start route navigation
		// This will open NavigationTypeActivity.class
		(getView().findViewById(R.id.btn_home_show_route)).setOnClickListener(this);
	}

	/*
	 * Show the data of the current appointment
	 */
	private void showCurrentAppointment(final Appointment pAppointment) {
		// With a null appointment the layout's default texts stay as they are.
		if (pAppointment != null) {
			MyLog.i(LOG_TAG, "Location name: " + pAppointment.getLocation().getName());

			((TextView) getView().findViewById(R.id.tv_home_date)).setText(pAppointment.getFormattedDate());
			((TextView) getView().findViewById(R.id.tv_home_time)).setText(pAppointment.getFormattedTime());
			((TextView) getView().findViewById(R.id.tv_home_location)).setText(pAppointment.getLocation().getName());
			((TextView) getView().findViewById(R.id.tv_home_doctor)).setText(pAppointment.getDoctor().getTitle());
		}
	}

	@Override
	public void onClick(View pView) {
		switch (pView.getId()) {
		// Show the appointment data
		case R.id.layout_appointment_data:
			Intent viewAppointmentIntent = new Intent(getActivity(), ViewAppointmentActivity.class);
			viewAppointmentIntent.putExtra("appointment", mAppointment);
			startActivity(viewAppointmentIntent);
			break;
		// Show route to the appointment
		case R.id.btn_home_show_route:
			startNavigation(mAppointment);
			break;
		default:
			// Only the two views registered in onStart reach this listener; any other id throws.
			throw new UnsupportedOperationException("Button not defined");
		}
	}

	private void startNavigation(Appointment pAppointment) {
		Route route = Route.getInstance(getActivity());
		// The destination goes into the shared Route instance rather than into the Intent, so it
		// must be set before the navigation activity starts.
		route.putLocationEnd(pAppointment.getLocation().getNodeId(), pAppointment.getLocation().getName());
		// Start the navigation activity
		startActivity(new Intent(getActivity(), NavigationTypeActivity.class));
	}
}
