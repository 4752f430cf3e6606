/*
 * Shows the appointments list, future or past as chosen by the "appointment_filter" argument,
 * backed by a database cursor from the shared DBAdapter. The list is rebuilt on every onStart, so
 * changes made in other screens show when the user comes back. Tapping a row opens
 * ViewAppointmentActivity with that Appointment, and the add balloon opens
 * HowToAddAppointmentActivity.
 */
package nl.bellevik;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import nl.bellevik.adapters.AppointmentsAdapter;
import nl.bellevik.database.DBAdapter;
import nl.bellevik.models.Appointment;
import nl.bellevik.utils.Constants;
import nl.bellevik.utils.MyLog;

public class AppointmentsOverviewFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    private int mAppointmentFilter; //0 shows future appointments, anything else past ones

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_appointments_overview, container, false);
    }
    
    @Override
    public void onStart() {
    	super.onStart();
    	// The fragment must be created with an arguments bundle. The filter is read again on each
    	// start and compared with Constants.APPOINTMENT_FUTURE.
    	mAppointmentFilter = getArguments().getInt("appointment_filter");
    	init();
    }

    @SuppressWarnings("deprecation")
	private void init() {
    	//init appointment list
    	Cursor appointmentCursor = getAppointmentCursor(mAppointmentFilter);
        // The filter also goes to the adapter, so rows can be drawn differently for future and
        // past lists.
        AppointmentsAdapter appointmentsAdapter = new AppointmentsAdapter(this.getActivity(), appointmentCursor, mAppointmentFilter);
        //Display empty message with an icon inside the text
        ImageSpan is = new ImageSpan(this.getActivity(),  R.drawable.menu_add_disabled);
        SpannableString sb = new SpannableString(getString(R.string.appointment_empty));
        // The icon replaces the single character at index 30 of the empty-list string, so that
        // resource must be at least 31 characters long.
        sb.setSpan(is, 30, 31, 0);

        TextView listItemEmpty = (TextView) getView().findViewById(R.id.textview_no_appointments);
        listItemEmpty.setText(sb);
        // The old adapter's cursor is closed before the new adapter replaces it, so each restart
        // leaves one open cursor.
        ListView appointmentList = (ListView) getView().findViewById(R.id.listview_appointments);
        // The cursor of the previous start is closed as the new one takes its place
        if (appointmentList.getAdapter() != null) {
            ((AppointmentsAdapter) appointmentList.getAdapter()).getCursor().close();
        }
        appointmentList.setAdapter(appointmentsAdapter);
        appointmentList.setOnItemClickListener(this);
        // The empty view with the icon text is shown only while the adapter has no rows.
        appointmentList.setEmptyView(listItemEmpty);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View ballonAddAppointment = view.findViewById(R.id.balloon_add_appointment);
        // The balloon view must be in the layout, since toString is called on it without a check.
        MyLog.i("LOG_TAG", "balloon element found: " + ballonAddAppointment.toString());
        //register the button
        ballonAddAppointment.setOnClickListener(this);
    }

    private Cursor getAppointmentCursor(int appointmentFilter) {
        DBAdapter dbAdapter = DBAdapter.getInstance();
        dbAdapter.setContext(getActivity());
        Cursor cursor;
        // Any filter value other than APPOINTMENT_FUTURE selects past appointments.
        if(appointmentFilter == Constants.APPOINTMENT_FUTURE) {
            cursor = dbAdapter.getFutureAppointments(true);
        } else {
            cursor = dbAdapter.getPastAppointments();
        }

        return cursor;
    }

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The cast relies on AppointmentsAdapter returning an Appointment for each position.
        Appointment appointment = (Appointment)adapterView.getItemAtPosition(position);
        Intent viewAppointmentIntent = new Intent(getActivity(), ViewAppointmentActivity.class);
        viewAppointmentIntent.putExtra("appointment", appointment);
		startActivity(viewAppointmentIntent);
	}

    @Override
    public void onClick(View view) {
        // Only the balloon registers this listener, so the else branch just logs.
        if(view.getId() == R.id.balloon_add_appointment) {
            MyLog.i("LOG_TAG", "item clicked");

            Intent intent = new Intent(getActivity(), HowToAddAppointmentActivity.class);
            startActivity(intent);
        } else {
            MyLog.i("LOG_TAG", "something else clicked");
        }
    }
}
