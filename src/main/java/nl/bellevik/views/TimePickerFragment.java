package nl.bellevik.views;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.GregorianCalendar;

import nl.bellevik.utils.MyLog;

public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {
	
	public static final String LOG_TAG = "TimeDialogFragment";
	// Initial time and context of the dialog, set through newInstance
	static GregorianCalendar sDate;
	/**
	 * Static, so the latest newInstance call sets context, time and listener for every instance,
	 * and a re-created dialog shows those values.
	 */
	static Context sContext;
	
	// Use this instance of the interface to deliver action event to the parent class
	static TimeDialogFragmentListener sListener;
	
	static public TimePickerFragment newInstance(Context ctx, int resTitle, GregorianCalendar c) {
		
	   TimePickerFragment frag = new TimePickerFragment();
	   sContext = ctx;
	   sDate = (GregorianCalendar) GregorianCalendar.getInstance();
	   sDate = c;
	   Bundle args = new Bundle();
	   args.putInt("title", resTitle);
	   frag.setArguments(args);
	   return frag;
	}
	
	// Call this method to set the listener that receives the chosen time
	public void setTimeDialogFragmentListener(TimeDialogFragmentListener listener) {
		
		// Must be set before the user confirms, as onTimeSet calls it without a null check.
		sListener = listener;
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.DialogFragment#onCreateDialog(android.os.Bundle)
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		// Last argument true shows a 24-hour picker.
		return new TimePickerDialog(sContext, this, sDate.get(Calendar.HOUR_OF_DAY), sDate.get(Calendar.MINUTE), true);
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		
		// The result carries today's date and current seconds; only hour and minute come from the
		// picker, not the date in sDate.
		GregorianCalendar newTime = (GregorianCalendar) GregorianCalendar.getInstance();
		MyLog.i(LOG_TAG, "Time: " + hourOfDay + ":" + minute + " => " + newTime.toString());
		newTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
		newTime.set(Calendar.MINUTE, minute);

		// Pass the event to the listener
		sListener.timeDialogFragmentTimeSet(newTime);
	}
	
	// Interface for communication with the parent. Implement this interface in the parent activity.
	public interface TimeDialogFragmentListener {
		void timeDialogFragmentTimeSet(GregorianCalendar c);
	}
}
