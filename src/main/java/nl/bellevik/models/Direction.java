/*
 * Maps a bearing in degrees to one of eight 45-degree sectors, each with a text and an arrow
 * drawable resource. Going straight ahead wraps across 0/360 and is split into two constants, so a
 * lookup scans all sectors in declaration order and falls back to FORWARD1 when none matches.
 */
package nl.bellevik.models;

import nl.bellevik.R;
import nl.bellevik.utils.MyLog;

public enum Direction
{
	/**
	 * Both bounds are inclusive, so a boundary angle such as 22.5 matches the earlier constant,
	 * here FORWARD2, and not KEEP_RIGHT.
	 */
	FORWARD1(337.5f, 360f, R.string.directions_go_forward, R.drawable.arrow0), 
	FORWARD2(0f, 22.5f, R.string.directions_go_forward, R.drawable.arrow0), 
	KEEP_RIGHT(22.5f, 67.5f, R.string.directions_keep_right, R.drawable.arrow45), 
	RIGHT(67.5f, 112.5f, R.string.directions_go_right, R.drawable.arrow90), 
	BACK_RIGHT(112.5f, 157.5f, R.string.directions_right_backwards, R.drawable.arrow135), 
	BACKWARD(157.5f, 202.5f, R.string.directions_go_backward, R.drawable.arrow180), 
	BACK_LEFT(202.5f, 247.5f, R.string.directions_left_backwards, R.drawable.arrow225), 
	LEFT(247.5f, 292.5f, R.string.directions_go_left, R.drawable.arrow270), 
	KEEP_LEFT(292.5f, 337.5f, R.string.directions_keep_left, R.drawable.arrow315);

	private static final String LOG_TAG = "Direction";

	private final float mStartAngle;

	private final float mEndAngle;

	private final int mTextResourceId;

	private final int mDrawableResourceId;

	private static final Direction[] values = Direction.values(); // cached, since values() returns a new array on every call

	private Direction(float startAngle, float endAngle, int stringResId, int drawableResId)
	{
		mStartAngle = startAngle;
		mEndAngle = endAngle;
		mTextResourceId = stringResId;
		mDrawableResourceId = drawableResId;
	}

	public int getTextResourceId()
	{
		return mTextResourceId;
	}

	public int getDrawableResourceId()
	{
		return mDrawableResourceId;
	}

	public static Direction getDirectionForAngle(float angleToCheck)
	{
		// Example: 100 degrees is skipped by the first three sectors and lands in RIGHT (67.5 to
		// 112.5).
		for (Direction direction : values)
			if (angleToCheck >= direction.mStartAngle && angleToCheck <= direction.mEndAngle)
				return direction;

		// Only angles outside 0 to 360, such as -10 or 400, reach this line, since the sectors
		// cover that range with no gaps.
		MyLog.e(LOG_TAG, "Can't find direction, using forward1 as default");
		return FORWARD1;
	}
}
