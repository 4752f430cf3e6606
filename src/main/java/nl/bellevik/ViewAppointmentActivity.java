package nl.bellevik;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.github.rtyley.android.sherlock.roboguice.activity.RoboSherlockActivity;

import nl.bellevik.models.Appointment;
import nl.bellevik.models.Route;
import nl.bellevik.utils.ActionBarUtils;
import nl.bellevik.views.BetterButton;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * Shows one appointment (extra 'appointment'), with a way to edit or delete it and the route to it.
 */
@ContentView(R.layout.activity_view_appointment)
public class ViewAppointmentActivity extends RoboSherlockActivity implements View.OnClickListener {

	private static final int REQUEST_EDIT_APPOINTMENT = 9003;
	// Result code of AddAppointmentActivity after a delete
	static final int RESULT_DELETED = 8000;

	private Appointment mAppointment;

	@InjectView(R.id.tv_view_appointment_date)
	private TextView mTextViewDate;
	@InjectView(R.id.tv_view_appointment_time)
	private TextView mTextViewTime;
	@InjectView(R.id.tv_view_appointment_location)
	private TextView mTextViewLocation;
	@InjectView(R.id.tv_view_appointment_doctor)
	private TextView mTextViewDoctor;
	@InjectView(R.id.btn_view_appointment_edit)
	private BetterButton mButtonEdit;
	@InjectView(R.id.btn_view_appointment_show_route)
	private BetterButton mButtonShowRoute;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActionBarUtils.setupBackActionBar(getSupportActionBar());

		mAppointment = getIntent().getParcelableExtra("appointment");
		mButtonEdit.setOnClickListener(this);
		mButtonShowRoute.setOnClickListener(this);

		showAppointment();
	}

	private void showAppointment() {
		mTextViewDate.setText(mAppointment.getFormattedDate());
		mTextViewTime.setText(mAppointment.getFormattedTime());
		mTextViewLocation.setText(mAppointment.getLocation().getName());
		mTextViewDoctor.setText(mAppointment.getDoctor().getTitle());
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_view_appointment_edit:
			Intent intent = new Intent(this, AddAppointmentActivity.class);
			intent.putExtra("appointment", mAppointment);
			startActivityForResult(intent, REQUEST_EDIT_APPOINTMENT);
			break;
		case R.id.btn_view_appointment_show_route:
			Route.getInstance(this).putLocationEnd(mAppointment.getLocation().getNodeId(), mAppointment.getLocation().getName());
			startActivity(new Intent(this, NavigationTypeActivity.class));
			break;
		default:
			throw new UnsupportedOperationException("Button not defined");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_EDIT_APPOINTMENT) {
			if (resultCode == RESULT_OK) {
				mAppointment = data.getParcelableExtra("appointment");
				showAppointment();
			} else if (resultCode == RESULT_DELETED) {
				finish();
			}
		}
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
