/*
 * Models an appointment whose time is held as seconds in a double, linked to a Doctor and a
 * Location, and readable from a joined database row or from a Parcel. The seconds value is
 * converted to milliseconds for Date and Calendar and for the three text formats, each of which
 * builds a fresh SimpleDateFormat with the locale from Constants. Parcel writing and reading must
 * keep the same field order.
 */
package nl.bellevik.models;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.BaseColumns;
import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import nl.bellevik.utils.Constants;

public class Appointment implements Parcelable
{
	private int mId;

	private String mTitle;

	private String mDescription;

	/**
	 * Seconds, not milliseconds: every conversion below multiplies by DateUtils.SECOND_IN_MILLIS
	 * after casting to long.
	 */
	private double mDateTime;

	private Doctor mDoctor;

	private Location mLocation;

	/**
	 * Reassigned by each formatting call, so it only holds whichever pattern was used last.
	 */
	private SimpleDateFormat mDateFormatter;

	public Appointment()
	{
		// Starts with empty Doctor and Location so their getters return objects rather than null.
		mDoctor = new Doctor();
		mLocation = new Location();
	}

	/**
	 * Reads a row from a join of the appointment, doctor and location tables, so column names
	 * carry a table prefix; title and description are not read and stay null.
	 */
	public Appointment(Cursor cursor)
	{
		mId = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
		mDateTime = cursor.getDouble(cursor.getColumnIndex("appointment.dateTimeAppointment"));
		mDoctor = new Doctor();
		mLocation = new Location();
		mDoctor.setId(cursor.getInt(cursor.getColumnIndex("appointment.doctor_id")));
		mDoctor.setTitle(cursor.getString(cursor.getColumnIndex("doctor.titleDoctor")));
		mLocation.setNodeId(cursor.getInt(cursor.getColumnIndex("appointment.node_id")));
		mLocation.setName(cursor.getString(cursor.getColumnIndex("location.titleLocation")));
		mLocation.setCategoryId(cursor.getInt(cursor.getColumnIndex("location.category_id")));
		mLocation.setFaq(cursor.getString(cursor.getColumnIndex("location.faq")));
		mLocation.setNodeName(cursor.getString(cursor.getColumnIndex("location.node_name")));
		mLocation.setPatientInfo(cursor.getString(cursor.getColumnIndex("location.patientinfo")));
		mLocation.setPhoneNumber(cursor.getString(cursor.getColumnIndex("location.phoneLocation")));
		mLocation.setVisitorInfo(cursor.getString(cursor.getColumnIndex("location.visitorinfo")));
		mLocation.setTips(cursor.getString(cursor.getColumnIndex("location.tips")));
	}

	public int getId()
	{
		return mId;
	}

	public void setId(int id)
	{
		this.mId = id;
	}

	public String getTitle()
	{
		return mTitle;
	}

	public void setTitle(String title)
	{
		this.mTitle = title;
	}

	public String getDescription()
	{
		return mDescription;
	}

	public void setDescription(String description)
	{
		this.mDescription = description;
	}

	public void setDateTime(double dateTime)
	{
		this.mDateTime = dateTime;
	}

	public double getDateTime()
	{
		return mDateTime;
	}

	public long getDateTimeInMillis()
	{
		// The cast binds before the multiplication, so fractional seconds are dropped:
		// 1329130800.7 becomes 1329130800, then 1329130800000 ms.
		return (long) mDateTime * DateUtils.SECOND_IN_MILLIS;
	}

	public Doctor getDoctor()
	{
		return mDoctor;
	}

	public void setDoctor(Doctor doctor)
	{
		this.mDoctor = doctor;
	}

	public Location getLocation()
	{
		return mLocation;
	}

	public void setLocation(Location location)
	{
		this.mLocation = location;
	}

	/**
	 * This function returns a formatted version of the appointment date time
	 *
	 * @return Example: ma 13 februari 2012
	 */
	public String getFormattedDate()
	{
		Date date = new Date((long) mDateTime * DateUtils.SECOND_IN_MILLIS);
		mDateFormatter = new SimpleDateFormat("E dd MMMM yyyy", Constants.AMC_LOCALE);
		return mDateFormatter.format(date);
	}

	public String getFormattedDateForEditor()
	{
		Date date = new Date((long) mDateTime * DateUtils.SECOND_IN_MILLIS);
		// Gives a day/month/year string such as 13/02/2012 for the editor screen.
		mDateFormatter = new SimpleDateFormat("dd/MM/yyyy", Constants.AMC_LOCALE);
		return mDateFormatter.format(date);
	}

	public String getFormattedTime()
	{
		Date date = new Date((long) mDateTime * DateUtils.SECOND_IN_MILLIS);
		// 24-hour clock, so a 14:05 appointment gives "14:05".
		mDateFormatter = new SimpleDateFormat("HH:mm", Constants.AMC_LOCALE);
		return mDateFormatter.format(date);
	}

	public Calendar getCalendarDateTime()
	{
		// Uses the device's default time zone and locale, while the text formats use the locale
		// from Constants.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis((long)mDateTime * DateUtils.SECOND_IN_MILLIS);
		return calendar;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags)
	{
		parcel.writeInt(mId);
		parcel.writeString(mTitle);
		parcel.writeString(mDescription);
		parcel.writeDouble(mDateTime);
		// The Doctor and Location are written as nested parcelables, so both classes must
		// implement Parcelable themselves.
		parcel.writeParcelable(mDoctor, flags);
		parcel.writeParcelable(mLocation, flags);
	}

	public static final Parcelable.Creator<Appointment> CREATOR = new Parcelable.Creator<Appointment>()
	{
		public Appointment createFromParcel(Parcel parcel)
		{
			return new Appointment(parcel);
		}

		public Appointment[] newArray(int size)
		{
			return new Appointment[size];
		}
	};

	public Appointment(Parcel parcel)
	{
		readFromParcel(parcel);
	}

	private void readFromParcel(Parcel parcel)
	{
		mId = parcel.readInt();
		mTitle = parcel.readString();
		mDescription = parcel.readString();
		mDateTime = parcel.readDouble();
		mDoctor = parcel.readParcelable(Doctor.class.getClassLoader());
		// Each nested object is read with its own class loader so the Parcel can rebuild the right
		// type.
		mLocation = parcel.readParcelable(Location.class.getClassLoader());
	}

}
