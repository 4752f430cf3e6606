package nl.bellevik.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import nl.bellevik.AppointmentsOverviewActivity;
import nl.bellevik.HomeActivity;
import nl.bellevik.R;
import nl.bellevik.ViewAppointmentActivity;
import nl.bellevik.models.Appointment;

/**
 * This is the BroadcastReceiver that is called when an appointment reminder goes off.
 * 
 */
public class OnReminderReceiver extends BroadcastReceiver {

	private static final String LOG_TAG = "OnReminderReceiver";
	private static final int PENDING_INTENT_ID = 9000;

	/**
	 * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		
		SharedPreferences sp = context.getSharedPreferences("AMC_SHARED_PREFERENCES", Context.MODE_PRIVATE);
		boolean remindersEnabled = sp.getBoolean("reminders_enabled", true);
		// Reminders count as enabled when the preference was never written.
		if (remindersEnabled && intent.hasExtra("appointment") && intent.hasExtra("reminder_time")) {
			int reminderTime = intent.getIntExtra("reminder_time", -1);
			// Alarms that were already scheduled keep the reminder_time they were built with, so a
			// reminder only shows if that minute value is still one of the configured times.
			if (isReminderEnabled(sp, reminderTime)) {
				showNotification(context, (Appointment) intent.getParcelableExtra("appointment"), reminderTime);
			}
		}
	}

	/**
	 * Check if the reminder time that fired equals one of the set reminder times.
	 * @param sp
	 * @param reminderTime
	 */
	private boolean isReminderEnabled(SharedPreferences sp, int reminderTime) {
		
		int reminderCount = sp.getInt("reminder_count", ReminderUtils.DEFAULT_REMINDER_COUNT);
		int setReminderTime;
		// Reads the same keys and defaults used when scheduling, so unset preferences mean one
		// slot of 10 minutes.
		for (int i = 0; i < reminderCount; i++) {
			setReminderTime = sp.getInt("reminder_time_" + i, ReminderUtils.DEFAULT_REMINDER_TIME);
			if (setReminderTime == reminderTime)
				return true;
		}
		return false;
	}
	
	/**
	 * Show a simple notification for the reminder.
	 * @param context
	 * @param appointment
	 * @param reminderTime
	 */
	private void showNotification(Context context, Appointment appointment, int reminderTime) {
		
		// Create a pending intent to launch the appointment and its parent activities when the notification is clicked
		TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);
		// Order sets the back stack: back from the appointment goes to the overview, then home.
		taskStackBuilder.addNextIntent(new Intent(context, HomeActivity.class));
		taskStackBuilder.addNextIntent(new Intent(context, AppointmentsOverviewActivity.class));
		Intent intent = new Intent(context, ViewAppointmentActivity.class);
		intent.putExtra("appointment", appointment);
		taskStackBuilder.addNextIntent(intent);
		
		// A fixed request code with FLAG_UPDATE_CURRENT means every reminder shares one
		// PendingIntent and overwrites its extras, so tapping opens the most recently posted
		// appointment.
		PendingIntent pendingIntent = taskStackBuilder.getPendingIntent(PENDING_INTENT_ID, PendingIntent.FLAG_UPDATE_CURRENT);

		Notification notification  = new NotificationCompat.Builder(context)
						.setContentTitle(context.getString(R.string.reminder_notification_title))
						.setContentText(context.getString(R.string.reminder_notification_content, reminderTime))
						.setSmallIcon(R.drawable.ic_launcher)
						.setContentIntent(pendingIntent)
						.setDefaults(Notification.DEFAULT_ALL)
						.build();
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		// Fixed id 0: a new reminder replaces the shown one instead of stacking.
		nm.notify(0, notification);
	}
}
