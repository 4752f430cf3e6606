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
	// Initial date and context of the dialog, set through newInstance
	static GregorianCalendar sDate;
	/**
	 * Static, so the latest newInstance call sets context, date and listener for every instance,
	 * and a re-created dialog shows those values.
	 */
	static Context sContext;
	
	// Use this instance of the interface to deliver action event to the parent class
	static DateDialogFragmentListener sListener;
	
	static public DatePickerFragment newInstance(Context ctx, int resTitle, GregorianCalendar c) {
		
	   DatePickerFragment frag = new DatePickerFragment();
	   sContext = ctx;
	   sDate = c;
	   Bundle args = new Bundle();
	   args.putInt("title", resTitle);
	   frag.setArguments(args);
	   return frag;
	}
	
	// Call this method to set the listener that receives the chosen date
	public void setDateDialogFragmentListener(DateDialogFragmentListener listener) {
		
		// Must be set before the user confirms, as onDateSet calls it without a null check.
		sListener = listener;
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.DialogFragment#onCreateDialog(android.os.Bundle)
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		return new DatePickerDialog(sContext, this, sDate.get(Calendar.YEAR), sDate.get(Calendar.MONTH), sDate.get(Calendar.DAY_OF_MONTH));
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		
		// Only year, month (zero-based) and day come from the picker; the time of day is midnight.
		GregorianCalendar newDate = new GregorianCalendar(year, monthOfYear, dayOfMonth);
		MyLog.i(LOG_TAG, "Date: " + dayOfMonth + "-" + (monthOfYear + 1) + "-" + year + " => " + newDate.toString());

		// Pass the event to the listener
		sListener.dateDialogFragmentDateSet(newDate);
	}
	
	// Interface for communication with the parent. Implement this interface in the parent activity.
	public interface DateDialogFragmentListener {
		void dateDialogFragmentDateSet(GregorianCalendar c);
	}
}
