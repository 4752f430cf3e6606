/*
 * Chooser screen that opens either manual appointment entry or the QR scanner, then closes itself.
 */
package nl.bellevik;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.github.rtyley.android.sherlock.roboguice.activity.RoboSherlockActivity;

import roboguice.inject.ContentView;

/**
 * Choose between QR scanner or manually insert the appointment
 * 
 */
@ContentView(R.layout.activity_howto_add_appointment)
public class HowToAddAppointmentActivity extends RoboSherlockActivity implements View.OnClickListener {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		init();
	}

	public void init() {
		findViewById(R.id.button_add_manually).setOnClickListener(this);
		findViewById(R.id.button_add_qr_scan).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		Intent intent;

		switch (view.getId()) {
		case R.id.button_add_manually:
			intent = new Intent(this, AddAppointmentActivity.class);
			break;

		case R.id.button_add_qr_scan:
			intent = new Intent(this, ScanQrCodeActivity.class);
			break;

		default:
			// Only the two buttons registered in init should reach this listener; any other view
			// id throws instead of starting nothing.
			throw new ActivityNotFoundException();
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		// Finishing removes the chooser, so pressing back from the chosen screen does not return
		// here.
		finish();
	}
}
