package nl.bellevik.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable node of a route, one end of an Edge. writeToParcel and readFromParcel must list the
 * fields in the same order and with the same types.
 */
public class Node implements Parcelable
{
	public String id;

	public String name;

	public float latitude;

	public float longitude;

	/**
	 * Constants.NODE_TYPE_DEFAULT or Constants.NODE_TYPE_ELEVATOR.
	 */
	public int type;

	public String building;

	public int floor;

	public Node()
	{

	}

	public Node(Parcel parcel)
	{
		readFromParcel(parcel);
	}

	@Override
	public String toString()
	{
		// Includes only id and name.
		return "Node [id=" + id + ", name=" + name + "]";
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags)
	{
		// Order here is the wire format: two strings, two floats, int, string, int.
		parcel.writeString(id);
		parcel.writeString(name);
		parcel.writeFloat(latitude);
		parcel.writeFloat(longitude);
		parcel.writeInt(type);
		parcel.writeString(building);
		parcel.writeInt(floor);
	}

	public static final Parcelable.Creator<Node> CREATOR = new Parcelable.Creator<Node>()
	{
		public Node createFromParcel(Parcel parcel)
		{
			return new Node(parcel);
		}

		public Node[] newArray(int size)
		{
			return new Node[size];
		}
	};

	private void readFromParcel(Parcel parcel)
	{
		// Must mirror writeToParcel exactly.
		id = parcel.readString();
		name = parcel.readString();
		latitude = parcel.readFloat();
		longitude = parcel.readFloat();
		type = parcel.readInt();
		building = parcel.readString();
		floor = parcel.readInt();
	}
}
