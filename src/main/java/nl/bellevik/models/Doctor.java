package nl.bellevik.models;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import nl.bellevik.database.tables.DoctorTable;

/**
 * Parcelable doctor. writeToParcel and readFromParcel must list the fields in the same order and
 * with the same types.
 */
public class Doctor implements Parcelable
{
	private int mId;

	private String mTitle;

	private String mLastName;

	private String mImageName;

	private String mDescription;

	public Doctor()
	{

	}

	/**
	 * Reads the row the cursor is on; the cursor is not moved. Expects the columns of
	 * DoctorTable.Doctor.PROJECTION_ALL, with doctor_id aliased to _id.
	 */
	public Doctor(Cursor cursor)
	{
		mId = cursor.getInt(cursor.getColumnIndex(DoctorTable.Doctor.ID));
		mTitle = cursor.getString(cursor.getColumnIndex(DoctorTable.Doctor.TITLE));
		mLastName = cursor.getString(cursor.getColumnIndex(DoctorTable.Doctor.LAST_NAME));
		mImageName = cursor.getString(cursor.getColumnIndex(DoctorTable.Doctor.IMAGE_NAME));
		mDescription = cursor.getString(cursor.getColumnIndex(DoctorTable.Doctor.DESCRIPTION));
	}

	public Doctor(Parcel parcel)
	{
		readFromParcel(parcel);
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

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags)
	{
		// Order here is the wire format: int, four strings.
		parcel.writeInt(mId);
		parcel.writeString(mTitle);
		parcel.writeString(mLastName);
		parcel.writeString(mImageName);
		parcel.writeString(mDescription);
	}

	public static final Parcelable.Creator<Doctor> CREATOR = new Parcelable.Creator<Doctor>()
	{
		public Doctor createFromParcel(Parcel parcel)
		{
			return new Doctor(parcel);
		}

		public Doctor[] newArray(int size)
		{
			return new Doctor[size];
		}
	};

	private void readFromParcel(Parcel parcel)
	{
		// Must mirror writeToParcel exactly.
		mId = parcel.readInt();
		mTitle = parcel.readString();
		mLastName = parcel.readString();
		mImageName = parcel.readString();
		mDescription = parcel.readString();
	}
}
