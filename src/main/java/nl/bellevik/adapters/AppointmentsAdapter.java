package nl.bellevik.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import nl.bellevik.R;
import nl.bellevik.models.Appointment;
import nl.bellevik.utils.Constants;

/**
 * Lists the appointments of a cursor from DBAdapter; its items are Appointments. Past
 * appointments (filter 1) are shown faded.
 */
public class AppointmentsAdapter extends CursorAdapter {
    private int mAppointmentFilter;

    public AppointmentsAdapter(Context context, Cursor cursor, int filter) {
        super(context, cursor, 0);
        mAppointmentFilter = filter;
    }

    @Override
    public Object getItem(int position) {
        return new Appointment((Cursor) super.getItem(position));
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        return LayoutInflater.from(context).inflate(R.layout.list_item_appointment, viewGroup, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        Appointment appointment = new Appointment(cursor);
        ((TextView) view.findViewById(R.id.textview_appointment_date)).setText(appointment.getFormattedDate());
        ((TextView) view.findViewById(R.id.textview_appointment_time)).setText(appointment.getFormattedTime());
        ((TextView) view.findViewById(R.id.textview_appointment_location)).setText(appointment.getLocation().getName());
        ((TextView) view.findViewById(R.id.textview_appointment_doctor)).setText(appointment.getDoctor().getTitle());
        view.setAlpha(mAppointmentFilter == Constants.APPOINTMENT_PAST ? 0.5f : 1f);
    }
}
