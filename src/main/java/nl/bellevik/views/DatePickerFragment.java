/*
 * Shows a DatePickerDialog inside a support DialogFragment and forwards the picked date to a
 * listener. newInstance stores the title resource and the start date in the arguments;
 * onCreateDialog reads the date back and opens the dialog at it, with the fragment itself as the
 * date-set callback. onDateSet builds a GregorianCalendar at midnight of the chosen day and passes
 * it on only if a listener was set.
 */
package nl.bellevik.views;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.GregorianCalendar;

import nl.bellevik.utils.MyLog;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
	
	public static final String LOG_TAG = "DateDialogFragment";
	// Use this instance of the interface to deliver action event to the parent class
	private DateDialogFragmentListener mListener;
	
	static public DatePickerFragment newInstance(Context ctx, int resTitle, GregorianCalendar c) {
		
	   DatePickerFragment frag = new DatePickerFragment();
	   Bundle args = new Bundle();
	   args.putInt("title", resTitle);
	   // Initial date of the dialog; kept in the arguments, so a restored dialog has it too
	   args.putSerializable("date", c);
	   frag.setArguments(args);
	   return frag;
	}
	
	// Call this method to set the listener that receives the chosen date
	public void setDateDialogFragmentListener(DateDialogFragmentListener listener) {
		
		// A dialog restored after its activity was re-created has none, and then passes nothing on.
		mListener = listener;
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.DialogFragment#onCreateDialog(android.os.Bundle)
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		// Requires the fragment to have been built through newInstance, which puts the start date
		// under this key.
		GregorianCalendar date = (GregorianCalendar) getArguments().getSerializable("date");
		// Calendar.MONTH is zero-based, the same as the month DatePickerDialog expects, so it is
		// passed through unchanged.
		return new DatePickerDialog(getActivity(), this, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		
		// Only year, month (zero-based) and day come from the picker; the time of day is midnight.
		GregorianCalendar newDate = new GregorianCalendar(year, monthOfYear, dayOfMonth);
		// The log adds 1 to show the month as people read it, e.g. monthOfYear 0 for January
		// prints 1.
		MyLog.i(LOG_TAG, "Date: " + dayOfMonth + "-" + (monthOfYear + 1) + "-" + year + " => " + newDate.toString());

		// Pass the event to the listener
		if (mListener != null)
			mListener.dateDialogFragmentDateSet(newDate);
	}
	
	// Interface for communication with the parent. Implement this interface in the parent activity.
	public interface DateDialogFragmentListener {
		void dateDialogFragmentDateSet(GregorianCalendar c);
	}
}
