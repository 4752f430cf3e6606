/*
 * Models one step of a route between two nodes, carrying its image names, walking distance and
 * time, and bearing. findType classifies the step from sentinel walking distances or from the type
 * of the target node. The updateDirections methods then fill in the text and arrow image shown to
 * the user. Only the raw fields go into a Parcel, so type and directions must be worked out again
 * after unparcelling.
 */
package nl.bellevik.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import nl.bellevik.R;
import nl.bellevik.utils.Constants;

public class Edge implements Parcelable
{
	public String overlayName;

	public String swipeImageName;

	public String walkingDescription;

	/**
	 * Also used as a marker: the elevator distances defined in Constants make this an elevator
	 * step, and they are not real meters.
	 */
	public float walkingDistance;

	public int walkingTime;

	public Node fromNode;

	public Node toNode;

	public String edgeId;

	public int bearing;

	// values for these fields are derived and not written to the parcel:
	public int type;

	public int directionsImageResourceId;

	public String directionsText;

	/**
	 * Set only by updateDirectionsForElevator; until then getElevatorDestination builds its value
	 * from toNode.
	 */
	private String mElevatorDestination;

	public Edge()
	{

	}

	/**
	 * The elevator distance markers are checked before the node type, so an elevator ride is never
	 * reported as entering the elevator; toNode must be non-null when walkingDistance is not a
	 * marker.
	 */
	public void findType()
	{
		type = Constants.EDGE_TYPE_NORMAL;

		// The cast truncates toward zero, so a stored -1.0 matches an int marker of -1.
		if ((int) walkingDistance == Constants.WALKING_DISTANCE_ELEVATOR_UP)
			type = Constants.EDGE_TYPE_ELEVATOR_UP;
		else if ((int) walkingDistance == Constants.WALKING_DISTANCE_ELEVATOR_SIDE)
			type = Constants.EDGE_TYPE_ELEVATOR_SIDE;
		else if ((int) walkingDistance == Constants.WALKING_DISTANCE_ELEVATOR_DOWN)
			type = Constants.EDGE_TYPE_ELEVATOR_DOWN;
		else if (toNode.type == Constants.NODE_TYPE_ELEVATOR)
			type = Constants.EDGE_TYPE_ENTER_ELEVATOR;
	}

	public void updateDirectionsForNormalEdge(Context context, int bearing)
	{
		// An int bearing widens to float; for example 90 gives RIGHT and its text and arrow.
		Direction direction = Direction.getDirectionForAngle(bearing);
		directionsText = context.getString(direction.getTextResourceId());
		directionsImageResourceId = direction.getDrawableResourceId();
	}

	public void updateDirectionsForElevator(Context context, String building, int targetFloor, int elevatorType)
	{
		// String concatenation, for example building "B" and floor 3 give "B3".
		mElevatorDestination = building + targetFloor;

		switch (targetFloor)
		{
			// Floor -1 and floor 0 have their own wording; any other floor number is put into a
			// format string.
			case -1:
				directionsText = context.getString(R.string.directions_elevator_go_to_basement);
				break;
			case 0:
				directionsText = context.getString(R.string.directions_elevator_go_to_ground_floor);
				break;
			default:
				directionsText = context.getString(R.string.directions_elevator_go_to_floor, targetFloor);
				break;
		}

		// Types other than the three elevator types leave the previous image id unchanged.
		switch (elevatorType)
		{
			case Constants.EDGE_TYPE_ELEVATOR_UP:
				directionsImageResourceId = R.drawable.elevator_up;
				break;
			case Constants.EDGE_TYPE_ELEVATOR_SIDE:
				directionsImageResourceId = R.drawable.elevator_sideways;
				break;
			case Constants.EDGE_TYPE_ELEVATOR_DOWN:
				directionsImageResourceId = R.drawable.elevator_down;
				break;
		}
	}

	public void setDirectionsText(String text)
	{
		directionsText = text;
	}

	public String getElevatorDestination()
	{
		// Uses the value set for the elevator trip when there is one, otherwise the to-node's
		// building and floor.
		return mElevatorDestination == null ? toNode.building + toNode.floor : mElevatorDestination;
	}

	@Override
	public String toString()
	{
		// Needs both nodes to be non-null, since toString is called on each.
		return "Edge [fromNode=" + fromNode.toString() + ", toNode=" + toNode.toString() + ", swipeImageName=" + swipeImageName + "]";
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags)
	{
		parcel.writeString(overlayName);
		parcel.writeString(swipeImageName);
		parcel.writeString(walkingDescription);
		parcel.writeFloat(walkingDistance);
		parcel.writeInt(walkingTime);
		// Nested nodes are written with flags 0 rather than the flags passed in.
		parcel.writeParcelable(fromNode, 0);
		parcel.writeParcelable(toNode, 0);
		parcel.writeString(edgeId);
		parcel.writeInt(bearing);
	}

	public static final Parcelable.Creator<Edge> CREATOR = new Parcelable.Creator<Edge>()
	{
		public Edge createFromParcel(Parcel parcel)
		{
			return new Edge(parcel);
		}

		public Edge[] newArray(int size)
		{
			return new Edge[size];
		}
	};

	public Edge(Parcel parcel)
	{
		readFromParcel(parcel);
	}

	private void readFromParcel(Parcel parcel)
	{
		overlayName = parcel.readString();
		swipeImageName = parcel.readString();
		walkingDescription = parcel.readString();
		walkingDistance = parcel.readFloat();
		walkingTime = parcel.readInt();
		fromNode = parcel.readParcelable(Node.class.getClassLoader());
		toNode = parcel.readParcelable(Node.class.getClassLoader());
		edgeId = parcel.readString();
		// Must read in exactly the order writeToParcel wrote; type, directionsText,
		// directionsImageResourceId and mElevatorDestination come back at their defaults.
		bearing = parcel.readInt();
	}
}
