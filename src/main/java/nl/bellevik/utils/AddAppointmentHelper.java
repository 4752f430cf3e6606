package nl.bellevik.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import nl.bellevik.R;
import nl.bellevik.database.DBAdapter;
import nl.bellevik.models.Appointment;

/**
 * Helper class to simplify saving and adding appointments
 */
public class AddAppointmentHelper {
	
	/**
	 * Add the given appointment to the database, and ask the user if he wants to add the appointment
	 * to his calendar
	 * @param activity Context for the database
	 * @param appointment Appointment to add to the database
	 */
	public static void AddAppointment(final Activity activity, final Appointment appointment){
		// adding appointment to the database
		DBAdapter dbAdapter = DBAdapter.getInstance();
		// The adapter is a shared instance, so its context is set on every call before it is used.
		dbAdapter.setContext(activity);
		dbAdapter.addAppointment(appointment);
		
		// show add to calendar dialog
		showAddToCalendarDialog(activity, appointment, false);
		
		// reset the reminders
		ReminderUtils.resetReminders(activity);
	}

	/**
	 * Ask the user if he wants to add the appointment to de calendar
	 * @param activity Context for the dialog
	 * @param appointment Appointment to add to the calendar if he accepts
	 * @param isEdit If true, the method will provide an alternative textdialog,
	 *               indicating that an appointment has been edited and changed.
	 *               The user will be asked to update this in his calendar
	 */
	public static void showAddToCalendarDialog(final Activity activity, final Appointment appointment, boolean isEdit) {
		// create the dialog settings
		final Dialog dialog = new Dialog(activity, R.style.AMCDialogTheme);		
		dialog.setContentView(R.layout.dialog_default);		
		// Outside touches do not close it, so the flow normally goes through yes or no, and both
		// lead on to the reminders dialog.
		dialog.setCanceledOnTouchOutside(false);

		// find all dialog views
		final Button btnNo = (Button) dialog.findViewById(R.id.btn_dialog_negative);
		final Button btnYes = (Button) dialog.findViewById(R.id.btn_dialog_positive);
		final Button btnNeutral = (Button) dialog.findViewById(R.id.btn_dialog_neutral);
		
		// manipulate the buttons
		btnNo.setVisibility(View.VISIBLE);
		btnYes.setVisibility(View.VISIBLE);
		// The shared dialog_default layout has three buttons; this question uses only yes and no.
		btnNeutral.setVisibility(View.GONE);
		
		// set texts
        ((TextView) dialog.findViewById(R.id.textview_dialog_title)).setText(activity.getString(R.string.add_to_calendar_title));
        if (isEdit) {
			((TextView) dialog.findViewById(R.id.textview_dialog_content)).setText(activity.getString(R.string.add_to_calendar_edit_question));
        } else {
			((TextView) dialog.findViewById(R.id.textview_dialog_content)).setText(activity.getString(R.string.add_to_calendar_question));
        }
		
        // add onClickListener so the dialog will disappear when one of the buttons is pressed
		btnYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The calendar activity is started first; the reminders dialog is then shown in
				// the calling activity.
				addAppointmentToCalendar(activity, appointment);
				dialog.dismiss();
				
				// show the reminders dialog
				showRemindersDialog(activity);
			}
		});
		
        // add onClickListener so the dialog will disappear when one of the buttons is pressed
		btnNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
				// show the reminders dialog
				showRemindersDialog(activity);
			}
		});
		
		// show() returns at once, so AddAppointment resets the reminders while this dialog is
		// still open.
		dialog.show();
	}
	
	/**
	 * Add the given appointment to the calendar on your device. This method will show a menu
	 * asking which calendar you would like to use if e.g. multiple calendars are present
	 * @param activity Context to add the calendar
	 * @param appointment Appointment to add to the calendar
	 */
	private static void addAppointmentToCalendar(Activity activity, Appointment appointment) {
		Intent intent = new Intent(Intent.ACTION_EDIT);	
		// Generic edit intent for an event type; the receiving calendar app reads the extras and
		// may ask which calendar to use.
		intent.setType("vnd.android.cursor.item/event");
		intent.putExtra("title", activity.getString(R.string.appointment_amc));
		intent.putExtra("eventLocation", Constants.LOCATION_MAPS_QUERY);
		intent.putExtra("description", activity.getString(R.string.appointment_amc_memo_description, appointment.getLocation().getName(), appointment.getDoctor().getTitle()));		
		intent.putExtra("beginTime", appointment.getDateTimeInMillis());
        // Events last 600000 ms, i.e. 10 minutes after the appointment time.
        intent.putExtra("endTime", appointment.getDateTimeInMillis() + 600000);
        intent.putExtra("allDay", false);
		activity.startActivity(intent);
	}
	
	/**
	 * Always ends by finishing the activity: immediately when reminders are off, otherwise once
	 * this dialog is closed by button or cancel. Reminders count as enabled if the preference was
	 * never stored.
	 */
	public static void showRemindersDialog(final Activity activity) {
		// check whether reminders are enabled
		SharedPreferences settings = activity.getSharedPreferences(Constants.PREFERENCES_NAME, Context.MODE_PRIVATE);
		boolean remindersEnabled = settings.getBoolean(Constants.SP_REMINDERS_ENABLED, true);
		if (remindersEnabled) {
			// reset the reminders
			ReminderUtils.resetReminders(activity);
			
			// create the dialog settings
			final Dialog dialog = new Dialog(activity, R.style.AMCDialogTheme);		
			dialog.setContentView(R.layout.dialog_default);		
			// Unlike the calendar question, an outside touch cancels this dialog, and the cancel
			// listener then finishes the activity as well.
			dialog.setCanceledOnTouchOutside(true);

			// find all dialog views
			final Button btnNeutral = (Button) dialog.findViewById(R.id.btn_dialog_neutral);
			
			// set texts
	        ((TextView) dialog.findViewById(R.id.textview_dialog_title)).setText(activity.getString(R.string.reminder_set_dialog_title));
	        ((TextView) dialog.findViewById(R.id.textview_dialog_content)).setText(activity.getString(R.string.reminder_set_dialog_content));
			
			// close the dialog when the button is pressed
			btnNeutral.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					//finish activity
					activity.finish();
				}
			});
			
			// use oncancellistener so the dialog disappears when it is cancelled
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialogInterface) {
					dialogInterface.dismiss();
					//finish activity
					activity.finish();
				}
			});
			
			dialog.show();
		} else {
			// finish activity
			activity.finish();
		}
	}
}
