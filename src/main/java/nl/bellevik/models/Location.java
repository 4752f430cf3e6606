/*
 * Holds a place in the building tied to a graph node id, with its name and the text shown to
 * users: tips, patient and visitor info, phone number and FAQ. It can be built empty, from ids,
 * from a database row or from a Parcel, and it is changed through setters. writeToParcel and
 * readFromParcel share one fixed field order.
 */
package nl.bellevik.models;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

public class Location implements Parcelable
{
	private static final String LOG_TAG = "Location";

	/**
	 * Links the location to a route node; getNodeId supplies it for route start and end points.
	 */
	private int mNodeId;

	private String mName;

	private String mNodeName;

	private String mTips;

	private String mPatientInfo;

	private String mVisitorInfo;

	/**
	 * Holds a Category id such as 2 for nursing departments, not an ordinal.
	 */
	private int mCategoryId;
	
	private String mPhoneNumber;
	
	private String mFaq;

	public Location()
	{
		
	}

	public Location(int nodeId)
	{
		mNodeId = nodeId;
	}

	/**
	 * Expects unprefixed column names, unlike the joined query read by Appointment, so the cursor
	 * must come from a query on the location table alone.
	 */
	public Location(Cursor cursor)
	{
		mNodeId = cursor.getInt(cursor.getColumnIndex("node_id"));
		mName = cursor.getString(cursor.getColumnIndex("titleLocation"));
		mNodeName = cursor.getString(cursor.getColumnIndex("node_name"));
		mTips = cursor.getString(cursor.getColumnIndex("tips"));
		mPatientInfo = cursor.getString(cursor.getColumnIndex("patientinfo"));
		mVisitorInfo = cursor.getString(cursor.getColumnIndex("visitorinfo"));
		mCategoryId = cursor.getInt(cursor.getColumnIndex("category_id"));
		mPhoneNumber = cursor.getString(cursor.getColumnIndex("phoneLocation"));
		mFaq = cursor.getString(cursor.getColumnIndex("faq"));
	}

	/**
	 * Sets only id and name; all other text fields stay null until set.
	 */
	public Location(int nodeId, String name)
	{
		mNodeId = nodeId;
		mName = name;
	}

	public int getNodeId()
	{
		return mNodeId;
	}

	public void setNodeId(int nodeId)
	{
		this.mNodeId = nodeId;
	}

	public String getName()
	{
		return mName;
	}

	public void setName(String name)
	{
		this.mName = name;
	}

	/**
	 * Used by CREATOR; fields are filled in the same order writeToParcel writes them.
	 */
	public Location(Parcel parcel)
	{
		readFromParcel(parcel);
	}

	public String getNodeName()
	{
		return mNodeName;
	}

	public void setNodeName(String nodeName)
	{
		this.mNodeName = nodeName;
	}

	public String getTips()
	{
		return mTips;
	}

	public void setTips(String tips)
	{
		this.mTips = tips;
	}

	public String getPatientInfo()
	{
		return mPatientInfo;
	}

	public void setPatientInfo(String patientInfo)
	{
		this.mPatientInfo = patientInfo;
	}

	public String getVisitorInfo()
	{
		return mVisitorInfo;
	}

	public void setVisitorInfo(String visitorInfo)
	{
		this.mVisitorInfo = visitorInfo;
	}

	public int getCategoryId()
	{
		return mCategoryId;
	}

	public void setCategoryId(int categoryId)
	{
		this.mCategoryId = categoryId;
	}
	
	public String getPhoneNumber()
	{
		return mPhoneNumber;
	}

	public void setPhoneNumber(String phoneNumber)
	{
		this.mPhoneNumber = phoneNumber;
	}
	
	public String getFaq()
	{
		return mFaq;
	}
	
	public void setFaq(String faq)
	{
		this.mFaq = faq;
	}

	@Override
	public String toString()
	{
		// Shows only id and name, leaving out the longer text fields.
		return "Location [nodeId=" + mNodeId + ", name=" + mName + "]";
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags)
	{
		// The two int fields sit between strings, so a reorder here without the same change in
		// readFromParcel would shift every later field.
		parcel.writeInt(mNodeId);
		parcel.writeString(mName);
		parcel.writeString(mNodeName);
		parcel.writeString(mTips);
		parcel.writeString(mPatientInfo);
		parcel.writeString(mVisitorInfo);
		parcel.writeInt(mCategoryId);
		parcel.writeString(mPhoneNumber);
		parcel.writeString(mFaq);
	}

	public static final Parcelable.Creator<Location> CREATOR = new Parcelable.Creator<Location>()
	{
		public Location createFromParcel(Parcel parcel)
		{
			return new Location(parcel);
		}

		public Location[] newArray(int size)
		{
			return new Location[size];
		}
	};

	private void readFromParcel(Parcel parcel)
	{
		// Mirrors writeToParcel one-for-one; the int reads must stay at positions one and seven.
		mNodeId = parcel.readInt();
		mName = parcel.readString();
		mNodeName = parcel.readString();
		mTips = parcel.readString();
		mPatientInfo = parcel.readString();
		mVisitorInfo = parcel.readString();
		mCategoryId = parcel.readInt();
		mPhoneNumber = parcel.readString();
		mFaq = parcel.readString();
	}
}
