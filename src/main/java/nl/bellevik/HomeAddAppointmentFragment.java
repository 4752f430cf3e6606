package nl.bellevik;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.rtyley.android.sherlock.roboguice.fragment.RoboSherlockFragment;

/**
 * Shown on Home while the user has no next appointment: leads to adding one.
 */
public class HomeAddAppointmentFragment extends RoboSherlockFragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater pInflater, ViewGroup pContainer, Bundle pSavedInstanceState) {
		View view = pInflater.inflate(R.layout.fragment_home_add_appointment, pContainer, false);
		view.findViewById(R.id.btn_home_add_appointment).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View pView) {
		startActivity(new Intent(getActivity(), HowToAddAppointmentActivity.class));
	}
}
