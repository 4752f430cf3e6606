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
	// Use this instance of the interface to deliver action event to the parent class
	private TimeDialogFragmentListener mListener;
	
	static public TimePickerFragment newInstance(Context ctx, int resTitle, GregorianCalendar c) {
		
	   TimePickerFragment frag = new TimePickerFragment();
	   Bundle args = new Bundle();
	   args.putInt("title", resTitle);
	   // Initial time of the dialog; kept in the arguments, so a restored dialog has it too
	   args.putSerializable("date", c);
	   frag.setArguments(args);
	   return frag;
	}
	
	// Call this method to set the listener that receives the chosen time
	public void setTimeDialogFragmentListener(TimeDialogFragmentListener listener) {
		
		// A dialog restored after its activity was re-created has none, and then passes nothing on.
		mListener = listener;
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.DialogFragment#onCreateDialog(android.os.Bundle)
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		GregorianCalendar date = (GregorianCalendar) getArguments().getSerializable("date");
		// Last argument true shows a 24-hour picker.
		return new TimePickerDialog(getActivity(), this, date.get(Calendar.HOUR_OF_DAY), date.get(Calendar.MINUTE), true);
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		
		// The result carries today's date and current seconds; only hour and minute come from the
		// picker, not the date the dialog opened with.
		GregorianCalendar newTime = (GregorianCalendar) GregorianCalendar.getInstance();
		MyLog.i(LOG_TAG, "Time: " + hourOfDay + ":" + minute + " => " + newTime.toString());
		newTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
		newTime.set(Calendar.MINUTE, minute);

		// Pass the event to the listener
		if (mListener != null)
			mListener.timeDialogFragmentTimeSet(newTime);
	}
	
	// Interface for communication with the parent. Implement this interface in the parent activity.
	public interface TimeDialogFragmentListener {
		void timeDialogFragmentTimeSet(GregorianCalendar c);
	}
}
