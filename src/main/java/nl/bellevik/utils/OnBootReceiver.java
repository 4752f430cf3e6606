package nl.bellevik.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver that will listen to BOOT_COMPLETED events. Upon completion of boot,
 * the phone will ask all receivers that are listening for this even what needs
 * to be done. This receiver will trigger the adding of reminders to the alarm
 * manager.
 */
public class OnBootReceiver extends BroadcastReceiver {
	
	private static final String LOG_TAG = "OnBootReceiver";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Alarms set through AlarmManager are cleared on reboot, so the reminders are scheduled
		// again here.
		MyLog.i(LOG_TAG, "Rebooted device, re-adding reminders to alarmmanager");
		
		// re-add reminders to alarmmanager
		ReminderUtils.setReminders(context);
	}

}
