/*
 * Runs a form that creates a new appointment or edits one passed in as the "appointment" extra,
 * choosing the mode in onCreate from saved state first and the launching intent second. The date
 * and time pickers write into the shared calendar mSelectedDate and copy it into the appointment
 * as seconds. Location and doctor are picked in child activities whose results come back through
 * onActivityResult. Saving validates the date, time and location fields, then updates the row in
 * edit mode or hands a new appointment to AddAppointmentHelper. Deleting runs through a
 * confirmation dialog, rebuilds reminders and finishes with RESULT_DELETED.
 */
package nl.bellevik;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.github.rtyley.android.sherlock.roboguice.activity.RoboSherlockFragmentActivity;

import java.util.Calendar;
import java.util.GregorianCalendar;

import nl.bellevik.database.DBAdapter;
import nl.bellevik.models.Appointment;
import nl.bellevik.models.Doctor;
import nl.bellevik.models.Location;
import nl.bellevik.utils.ActionBarUtils;
import nl.bellevik.utils.AddAppointmentHelper;
import nl.bellevik.utils.MyLog;
import nl.bellevik.utils.ReminderUtils;
import nl.bellevik.views.BetterButton;
import nl.bellevik.views.DatePickerFragment;
import nl.bellevik.views.TimePickerFragment;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_add_appointment)
public class AddAppointmentActivity extends RoboSherlockFragmentActivity implements View.OnClickListener{

	private static final String LOG_TAG = "AddAppointmentActivity";
	/**
	 * Both request codes go to startActivityForResult. DefineCategoryActivity also reuses
	 * REQUEST_SELECT_LOCATION when it forwards its child's result, so onActivityResult here sees
	 * this code.
	 */
	public static final int REQUEST_SELECT_LOCATION = 9001;
	public static final int REQUEST_SELECT_DOCTOR = 9002;

    private DBAdapter mDbAdapter;
    
	private boolean mEditMode;
	private Appointment mAppointment;

	/**
	 * Holds the combined date and time. Each picker opens at this value and overwrites only its
	 * own fields, so a date picked after a time keeps that time, and the reverse.
	 */
	private GregorianCalendar mSelectedDate;
	// /////////////////////////////////////////////////////////////////////////////
	// UI properties
	// /////////////////////////////////////////////////////////////////////////////
	@InjectView(R.id.add_appointment_when_date)
	private TextView mTextViewWhenDate;
	@InjectView(R.id.add_appointment_when_time)
	private TextView mTextViewWhenTime;
	@InjectView(R.id.add_appointment_where)
	private TextView mTextViewWhere;
	@InjectView(R.id.add_appointment_who)
	private TextView mTextViewWho;
	
	/**
	 * These holders only carry the setError marker for validateForm; clicking the matching field
	 * clears it again.
	 */
	@InjectView(R.id.add_appointment_date_error_holder)
	private TextView mTextViewDateErrorHolder;
	@InjectView(R.id.add_appointment_time_error_holder)
	private TextView mTextViewTimeErrorHolder;
	@InjectView(R.id.add_appointment_where_error_holder)
	private TextView mTextViewWhereErrorHolder;

	@InjectView(R.id.btn_save_appointment)
	private BetterButton mButtonSaveAppointment;
	
	@InjectView(R.id.btn_delete_appointment)
	private BetterButton mButtonDeleteAppointment;
	// /////////////////////////////////////////////////////////////////////////////
	// Lifecycle methods
	// /////////////////////////////////////////////////////////////////////////////

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 // configure ActionBar
        ActionBarUtils.setupBackActionBar(getSupportActionBar());
        
        //Set listeners
        mTextViewWhere.setOnClickListener(this);
        mTextViewWho.setOnClickListener(this);
        mTextViewWhenDate.setOnClickListener(this);
        mTextViewWhenTime.setOnClickListener(this);

        //when creating new appointment, this will save the date as today
        mSelectedDate = (GregorianCalendar)GregorianCalendar.getInstance();

		//Prepare database
		mDbAdapter = DBAdapter.getInstance();
		// The shared adapter gets this activity as its context before any update or delete call
		// uses it.
		mDbAdapter.setContext(this);
		
        //Actual save button
		mButtonSaveAppointment.setOnClickListener(this);
		
		// Saved state wins over the intent, so after a rotation the appointment keeps the
		// location, doctor and time picked since launch.
		if (savedInstanceState != null) {
			mAppointment = savedInstanceState.getParcelable("appointment");
			mEditMode = savedInstanceState.getBoolean("edit_mode");
		} else {//New state, no previous data
			
			//extras? edit mode
			if (getIntent().hasExtra("appointment")) {
				mEditMode = true;
				mAppointment = getIntent().getParcelableExtra("appointment");
			} else {
				mEditMode = false;
				mAppointment = new Appointment();
			}
		}
		
		//Prefill fields and add delete button if launching from edit mode
		if(mEditMode) {
			// Runs only after mAppointment and mSelectedDate are both set, because prefillData
			// reads the first and writes the second.
			initEditMode();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	private void initEditMode() {
		// Prefilling fills all four fields, so validateForm passes unless the user clears
		// something.
		prefillData(mAppointment);
		//add delete button
		mButtonDeleteAppointment.setVisibility(View.VISIBLE);
		mButtonDeleteAppointment.setOnClickListener(this);
		mButtonSaveAppointment.setText(getString(R.string.save_appointment_btn));
	}
	
	private void prefillData(Appointment appointment) {
		mTextViewWhenDate.setText(appointment.getFormattedDateForEditor());
		mTextViewWhenTime.setText(appointment.getFormattedTime());
		// Location and doctor are dereferenced without checks, so an appointment opened for
		// editing must carry both.
		mTextViewWhere.setText(appointment.getLocation().getName());
		mTextViewWho.setText(appointment.getDoctor().getTitle());

		// Loads the stored moment into the calendar so the pickers open on the appointment's own
		// date and time.
		mSelectedDate.setTimeInMillis(appointment.getDateTimeInMillis());
	}

	// /////////////////////////////////////////////////////////////////////////////
	// State
	// /////////////////////////////////////////////////////////////////////////////

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the appointment and the mode are saved; onCreate rebuilds everything else.
		outState.putParcelable("appointment", mAppointment);
		outState.putBoolean("edit_mode", mEditMode);
	}

	// /////////////////////////////////////////////////////////////////////////////
	// Results
	// /////////////////////////////////////////////////////////////////////////////

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick changes nothing. On RESULT_OK the data intent is used without a null
		// check.
		if (resultCode == RESULT_OK) {
			if(requestCode == REQUEST_SELECT_LOCATION) {
				// The location arrives inside the extras bundle under "location", which
				// DefineCategoryActivity passes up unchanged from its own child.
				Bundle b = data.getExtras();
				mAppointment.setLocation((Location)b.getParcelable("location"));
				mTextViewWhere.setText(mAppointment.getLocation().getName());
			} else if(requestCode == REQUEST_SELECT_DOCTOR) {
				mAppointment.setDoctor((Doctor)data.getParcelableExtra("doctor"));
				mTextViewWho.setText(mAppointment.getDoctor().getTitle());
			}
		}
	}

	// /////////////////////////////////////////////////////////////////////////////
	// UI
	// /////////////////////////////////////////////////////////////////////////////

	@Override
	public void onClick(View v) {
		// handle all onclick events
		switch(v.getId()) {
		// Each field clears its own error marker before opening its picker or child screen.
		case R.id.add_appointment_when_date:
			((TextView)findViewById(R.id.add_appointment_date_error_holder)).setError(null);
			showDatePicker();
			break;
		case R.id.add_appointment_when_time:
			((TextView)findViewById(R.id.add_appointment_time_error_holder)).setError(null);
			showTimePicker();
			break;
		case R.id.add_appointment_where:
			((TextView)findViewById(R.id.add_appointment_where_error_holder)).setError(null);
			Intent i = new Intent(this, DefineCategoryActivity.class);
			// No "intended_mode" extra is sent, so DefineCategoryActivity falls back to
			// MODE_RETURN_RESULT and reports a location back under this request code.
			i.putExtra("filter_categories", true);
			startActivityForResult(i, REQUEST_SELECT_LOCATION);
			break;
		case R.id.add_appointment_who:
			// The doctor has no error holder because validateForm does not require one.
			startActivityForResult(new Intent(this, DoctorListActivity.class), REQUEST_SELECT_DOCTOR);
			break;
		case R.id.btn_save_appointment:
			if(validateForm()) {
				saveAppointment(mAppointment);
			}
			break;
		case R.id.btn_delete_appointment:
			showDeleteAppointmentDialog(mAppointment);
			break;
		default:
			// Only views registered with this listener reach the switch, so this branch is reached
			// only if another view is registered without a case here.
			throw new UnsupportedOperationException("No onClick handler for this action.");
		}
	}
	
	private void saveAppointment(final Appointment appointment) {
		// Disabled at once against a double save. Only a failed update turns it back on; the
		// new-appointment path leaves re-enabling to what follows in AddAppointmentHelper.
		mButtonSaveAppointment.setEnabled(false);
		//update existing or save new appointment
		if(mEditMode) {
			// The update counts as successful only when exactly one row changed; zero or several
			// rows take the error path.
			if (mDbAdapter.updateAppointment(mAppointment) == 1) {
				MyLog.i(LOG_TAG, "Succesfully updated appointment");
                // The launching intent is reused as result data so the caller gets the edited
                // appointment. The activity stays open here while the calendar dialog is shown.
                Intent data = getIntent();
                data.putExtra("appointment", mAppointment);
                setResult(RESULT_OK, data);
				AddAppointmentHelper.showAddToCalendarDialog(this, appointment, true); //show adding to calendar dialog
			} else {
				MyLog.e(LOG_TAG, "Unable to update appointment " + mAppointment.getId());
				mButtonSaveAppointment.setEnabled(true);
				//TODO show dialog with notice to try again
			}
		} else {
			AddAppointmentHelper.AddAppointment(this, appointment);
		}
	}
	
	private void deleteAppointment(final Appointment appointment) {
		// Reminders are cleared before the row is removed and set again afterwards, and both
		// happen whether or not the delete succeeded.
		ReminderUtils.clearAllReminders(this); // clear alarmmanager reminders
		MyLog.i(LOG_TAG, "Deleting appointment: " + mAppointment.getId());
        if(mDbAdapter.deleteAppointment(mAppointment.getId()) == 1) {
        	MyLog.i(LOG_TAG, "Deleted appointment");
        } else {
        	MyLog.e(LOG_TAG, "Couldn't delete appointment " + mAppointment.getId());
        }
        // The result is set and the screen finishes even when the delete count is not 1.
        Intent data = getIntent();
        // RESULT_DELETED (8000) is neither RESULT_OK nor RESULT_CANCELED, so the caller can tell a
        // delete apart from a save.
        setResult(ViewAppointmentActivity.RESULT_DELETED, data);
        ReminderUtils.setReminders(this);
        finish();
	}
	
	private void showDeleteAppointmentDialog(final Appointment appointment) {
		// Touching outside the dialog does not dismiss it, so the user has to pick one of the two
		// buttons.
		final Dialog deleteAppointmentDialog = new Dialog(this, R.style.AMCDialogTheme);
		deleteAppointmentDialog.setContentView(R.layout.dialog_default);
		deleteAppointmentDialog.setCanceledOnTouchOutside(false);
		
		Button buttonNeutral = (Button)deleteAppointmentDialog.findViewById(R.id.btn_dialog_neutral);
		Button buttonNegative = (Button)deleteAppointmentDialog.findViewById(R.id.btn_dialog_negative);
		Button buttonPositive = (Button)deleteAppointmentDialog.findViewById(R.id.btn_dialog_positive);
		// The shared dialog layout has three buttons; only negative (keep) and positive (delete)
		// are shown here.
		buttonNeutral.setVisibility(View.GONE);
		buttonNegative.setVisibility(View.VISIBLE);
		buttonPositive.setVisibility(View.VISIBLE);
		buttonNegative.setText(R.string.delete_appointment_negative);
		buttonPositive.setText(R.string.delete_appointment_positive);
		
		((TextView) deleteAppointmentDialog.findViewById(R.id.textview_dialog_title)).setText(getString(R.string.delete_appointment_title));
		((TextView) deleteAppointmentDialog.findViewById(R.id.textview_dialog_content)).setText(getString(R.string.delete_appointment_content));
		
		buttonNegative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				deleteAppointmentDialog.dismiss();
			}
		});
		
		buttonPositive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The dialog is dismissed before deleteAppointment calls finish, so its window is
				// closed before the activity goes away.
				deleteAppointmentDialog.dismiss();
				deleteAppointment(appointment);
			}
		});
		deleteAppointmentDialog.show();
	}
	
	private void showDatePicker() {

		DatePickerFragment datePicker = DatePickerFragment.newInstance(this,
				R.string.replace_me, mSelectedDate);

		datePicker
				.setDateDialogFragmentListener(new DatePickerFragment.DateDialogFragmentListener() {

					@Override
					public void dateDialogFragmentDateSet(GregorianCalendar date) {
						// Only year, month and day are copied, leaving the hour and minute from an
						// earlier time pick in place.
						mSelectedDate.set(Calendar.YEAR,
								date.get(Calendar.YEAR));
						mSelectedDate.set(Calendar.MONTH,
								date.get(Calendar.MONTH));
						mSelectedDate.set(Calendar.DAY_OF_MONTH,
								date.get(Calendar.DAY_OF_MONTH));
						
						/* ***Parse data to object*** */
						double time = mSelectedDate.getTimeInMillis()/1000.0;
                        // Stored as fractional seconds: a calendar at 1,000,000,000,500 ms becomes
                        // 1,000,000,000.5.
                        mAppointment.setDateTime(time);
						
						String day = prefix(
								mSelectedDate.get(Calendar.DAY_OF_MONTH), "0");
						// Calendar.MONTH counts from 0, so month index 2 becomes 3 and is padded
						// to "03".
						String month = prefix(
								mSelectedDate.get(Calendar.MONTH) + 1, "0");
						String year = prefix(mSelectedDate.get(Calendar.YEAR),
								"0");
						// Shows day/month/year. Day 5 with month index 2 gives "05/03/" followed
						// by the four-digit year.
						mTextViewWhenDate.setText(day + "/" + month + "/"
								+ year);
					}
				});

		datePicker.show(getSupportFragmentManager(), "datefragment");
	}

	private void showTimePicker() {

		TimePickerFragment timePicker = TimePickerFragment.newInstance(this,
				R.string.replace_me, mSelectedDate);

		timePicker
				.setTimeDialogFragmentListener(new TimePickerFragment.TimeDialogFragmentListener() {

					@Override
					public void timeDialogFragmentTimeSet(GregorianCalendar date) {

						// Only hour and minute change. Seconds and milliseconds keep whatever
						// mSelectedDate held when it was created or loaded.
						mSelectedDate.set(Calendar.HOUR_OF_DAY,
								date.get(Calendar.HOUR_OF_DAY));
						mSelectedDate.set(Calendar.MINUTE,
								date.get(Calendar.MINUTE));
						/* ***Parse data to object*** */
						double time = mSelectedDate.getTimeInMillis()/1000.0;
                        mAppointment.setDateTime(time);
						
						String hour = prefix(
								mSelectedDate.get(Calendar.HOUR_OF_DAY), "0");
						String min = prefix(mSelectedDate.get(Calendar.MINUTE),
								"0");
						// Hour 9 and minute 5 show as "09:05".
						mTextViewWhenTime.setText(hour + ":" + min);
					}
				});

		timePicker.show(getSupportFragmentManager(), "timefragment");
	}

	/**
	 * Pads a single character with pad: 5 gives "05", while 12 and 2015 are returned unchanged. -5
	 * is already two characters and stays "-5".
	 */
	private String prefix(int value, String pad) {
		String s = String.valueOf(value);
		if (s.length() < 2) {
			s = pad + s;
		}
		return s;
	}

	private boolean validateForm() {
		// The checks stop at the first empty field, in the order date, time, location, so only
		// that one gets the error and focus. The doctor is never checked.
		boolean isCorrect = true;
		
		if(TextUtils.isEmpty(mTextViewWhenDate.getText())) {
			mTextViewDateErrorHolder.setError(getString(R.string.add_appointment_error_date));
			mTextViewDateErrorHolder.requestFocus();
			isCorrect = false;
		} else if(TextUtils.isEmpty(mTextViewWhenTime.getText())) {
			mTextViewTimeErrorHolder.setError(getString(R.string.add_appointment_error_time));
			mTextViewTimeErrorHolder.requestFocus();
			isCorrect = false;
		} else if(TextUtils.isEmpty(mTextViewWhere.getText())) {
			mTextViewWhereErrorHolder.setError(getString(R.string.add_appointment_error_location));
			mTextViewWhereErrorHolder.requestFocus();
			isCorrect = false;
		}
		
		return isCorrect;
	}
	
	/**
	 * This is called whenever user presses the back button on the actionbar
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home is the only menu item handled; any other id throws.
		switch (item.getItemId()) {
	    case android.R.id.home:
	        // onBackPressed finishes the activity before the superclass's result is returned.
	        this.onBackPressed();
	        return super.onOptionsItemSelected(item);
	    default:
	    	throw new UnsupportedOperationException("Button not defined");
	    }
	}
}
