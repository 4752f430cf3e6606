package nl.bellevik.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;

import java.util.Calendar;

import nl.bellevik.database.DBAdapter;
import nl.bellevik.models.Appointment;

/**
 * Reminders and their notifications can be set, reset and cleared using this class.
 * 
 */
public class ReminderUtils {
	
	private static final String LOG_TAG 				= "ReminderUtils";
	public static final int DEFAULT_REMINDER_COUNT		= 1;
	public static final int DEFAULT_REMINDER_TIME 		= 10;
	public static final int MIN_REMINDER_COUNT			= 1;
	public static final int MAX_REMINDER_COUNT			= 4;
	public static final int MIN_REMINDER_TIME			= 1;
	public static final int MAX_REMINDER_TIME			= 120;
	
	/**
	 * Set a reminder with the given number of minutes before the given appointment.
	 */
	private static void addReminder(Context ctx, AlarmManager am, Appointment appointment, int[] reminderTimes) {
		
		int reminderTime;
		Calendar time;
		Intent intent;
		PendingIntent pi;
		// Taken once, so every slot is compared against the same instant.
		long now = Calendar.getInstance().getTimeInMillis();
		for (int i = 0; i < reminderTimes.length; i++) {
			
			// Get the appointment date and time and subtract the reminder time in minutes.
			reminderTime = reminderTimes[i];
			time = appointment.getCalendarDateTime();
			// Appointment at 14:00 with a reminder of 10 gives an alarm at 13:50.
			time.add(Calendar.MINUTE, -reminderTime);
			
			// Only set a reminder if the alarm time has not passed yet.
			if (time.getTimeInMillis() > now) {
				
				// Request code that identifies one alarm, and it must be rebuilt the same way to
				// cancel it. Appointment 37, slot 2 gives 3702. Slots stay below 100 since at most
				// MAX_REMINDER_COUNT are expected.
				int id = appointment.getId() * 100 + i;
				MyLog.i(LOG_TAG, "Adding reminder [" + id + "] " + appointment.getLocation().getName() + " at "
						+ time.getTime() + " (" + reminderTime + ")");

				// Define the extra data, intent and pending intent
				intent = new Intent(ctx, OnReminderReceiver.class);
				intent.putExtra("reminder_time", reminderTimes[i]);
				intent.putExtra("appointment", appointment);
				// An existing matching PendingIntent gets this reminder time and appointment.
				pi = PendingIntent.getBroadcast(ctx, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

				// Schedule the reminder using the pending intent.
				am.set(AlarmManager.RTC_WAKEUP, time.getTimeInMillis(), pi);
			}
		}
	}
	
	/**
	 * Clear a reminder for the given appointment.
	 */
	public static void clearReminder(Context ctx, AlarmManager am, Appointment appointment, int[] reminderTimes) {
		
		int reminderTime;
		Calendar time;
		Intent intent;
		PendingIntent pi;
		for (int i = 0; i < reminderTimes.length; i++) {
			
			// Get the appointment date and time and subtract the reminder time in minutes.
			reminderTime = reminderTimes[i];
			time = appointment.getCalendarDateTime();
			time.add(Calendar.MINUTE, -reminderTime);
			
			// The ID that was created when creating the specific reminder is needed when clearing the reminder
			int id = appointment.getId() * 100 + i;

			// We clear the reminder for both expired and not yet fired reminders
			MyLog.i(LOG_TAG, "Clearing reminder [" + id + "] "  + appointment.getLocation().getName() + " at " + time.getTime() + " (" + reminderTime + ")");

			// Define the extra data, intent and pending intent
			intent = new Intent(ctx, OnReminderReceiver.class);
			intent.putExtra("reminder_time", reminderTimes[i]);
			intent.putExtra("appointment", appointment);
			// AlarmManager.cancel matches on request code and target, not extras, so this finds
			// the alarm addReminder set for the same slot, past or pending.
			pi = PendingIntent.getBroadcast(ctx, id, intent, 0);

			// Clear the reminder through the use of the pending intent.
			am.cancel(pi);
		}
	}

	/**
	 * Clear the reminders of all future appointments.
	 */
	public static void clearAllReminders(Context ctx) {
		
		// Get the shared preferences and alarm manager.
		SharedPreferences sp = ctx.getSharedPreferences("AMC_SHARED_PREFERENCES", Context.MODE_PRIVATE);
		AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);

		// Get the database adapter.
		DBAdapter db = DBAdapter.getInstance();
		// The shared adapter needs a context before it can query.
		db.setContext(ctx);
		
		// Get the reminder times and order them in an array
		int[] reminderTimes = new int[sp.getInt("reminder_count", ReminderUtils.DEFAULT_REMINDER_COUNT)];
		// Only slots below the current reminder_count are handled, so alarms set under a larger
		// earlier count are not reached by clearing.
		for (int i = 0; i < reminderTimes.length; i++) {
			reminderTimes[i] = sp.getInt("reminder_time_" + i, ReminderUtils.DEFAULT_REMINDER_TIME);
		}

		// Clear reminders for all future appointments
		Cursor cursor = db.getFutureAppointments(false);
		// The loop reads before its first moveToNext, so it relies on getFutureAppointments
		// returning a cursor already on its first row.
		if (cursor.getCount() > 0) {
			while (!cursor.isAfterLast()) {
				// Get an appointment from the database
				Appointment appointment = new Appointment(cursor);
				
				// Clear any existing reminders for this appointment. Matching them with the pending intent ID.
				clearReminder(ctx, am, appointment, reminderTimes);
				cursor.moveToNext();
			}
		}
		cursor.close();
	}
	
	/**
	 * Set reminders for all future appointments.
	 */
	public static void setReminders(Context ctx) {
		
		// Get the shared preferences and alarm manager.
		SharedPreferences sp = ctx.getSharedPreferences("AMC_SHARED_PREFERENCES", Context.MODE_PRIVATE);
		AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);

		// Get the database adapter.
		DBAdapter db = DBAdapter.getInstance();
		db.setContext(ctx);
		
		// Get the reminder times and order them in an array
		int[] reminderTimes = new int[sp.getInt("reminder_count", ReminderUtils.DEFAULT_REMINDER_COUNT)];
		for (int i = 0; i < reminderTimes.length; i++) {
			reminderTimes[i] = sp.getInt("reminder_time_" + i, ReminderUtils.DEFAULT_REMINDER_TIME);
		}

		// Add reminders for all future appointments
		Cursor cursor = db.getFutureAppointments(false);
		if (cursor.getCount() > 0) {
			while (!cursor.isAfterLast()) {
				// Get an appointment from the database
				Appointment appointment = new Appointment(cursor);
				
				// Add a reminder for this appointment
				addReminder(ctx, am, appointment, reminderTimes);
				cursor.moveToNext();
			}
		}
		cursor.close();
	}
	
	/**
	 * Clear and set again the reminders of all future appointments.
	 */
	public static void resetReminders(Context ctx) {
		
		// Get the shared preferences and alarm manager.
		SharedPreferences sp = ctx.getSharedPreferences("AMC_SHARED_PREFERENCES", Context.MODE_PRIVATE);
		AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);

		// Get the database adapter.
		DBAdapter db = DBAdapter.getInstance();
		db.setContext(ctx);
		
		// Get the reminder times and order them in an array
		int[] reminderTimes = new int[sp.getInt("reminder_count", ReminderUtils.DEFAULT_REMINDER_COUNT)];
		for (int i = 0; i < reminderTimes.length; i++) {
			reminderTimes[i] = sp.getInt("reminder_time_" + i, ReminderUtils.DEFAULT_REMINDER_TIME);
		}

		// Reset reminders for all future appointments
		Cursor cursor = db.getFutureAppointments(false);
		if (cursor.getCount() > 0) {
			while (!cursor.isAfterLast()) {
				// Get an appointment from the database
				Appointment appointment = new Appointment(cursor);
				
				// Clear any existing reminders for this appointment. Matching them with the pending intent ID.
				clearReminder(ctx, am, appointment, reminderTimes);
				// Add a reminder for this appointment
				addReminder(ctx, am, appointment, reminderTimes);
				cursor.moveToNext();
			}
		}
		cursor.close();
	}
}
