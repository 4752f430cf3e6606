/*
 * Keeps the route the user is following: the chosen start and end points and a flag are stored in
 * SharedPreferences, while the edge path and the last swipe position stay in memory in one shared
 * instance. getInstance must be called before any other method, since it sets the static context
 * and preferences that they use. The walking time and distance helpers total the path from a given
 * edge index to the end.
 */
package nl.bellevik.models;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.inject.Singleton;

import nl.bellevik.R;

/**
 * Provides access to current route path
 * 
 */
@Singleton
public class Route
{
	private static final String LOG_TAG = "Route";

	/**
	 * Replaced on every getInstance call, so the most recently passed context is the one used for
	 * strings.
	 */
	private static Context sContext;

	private static SharedPreferences sSettings;

	private Edge[] mPath;

	/**
	 * Remembered here so a screen can return to the step last swiped to.
	 */
	private int mLastSwipePosition;

	private Route()
	{
		// While the holder class builds its first instance INSTANCE is still null, so only a later
		// construction, for example via reflection, throws.
		if (SessionLoader.INSTANCE != null)
		{
			throw new IllegalStateException("Already instantiated.");
		}
	}

	private static class SessionLoader
	{
		/**
		 * The JVM initializes this holder class on first access, which makes the creation lazy and
		 * thread-safe without locking.
		 */
		private static final Route INSTANCE = new Route();
	}

	/**
	 * Lazy singleton loading without synchronized
	 */
	public static Route getInstance(Context context)
	{
		sContext = context;
		sSettings = sContext.getSharedPreferences("AMC_SHARED_PREFERENCES", Context.MODE_PRIVATE);
		return SessionLoader.INSTANCE;
	}

	public Boolean getGoByIncheck()
	{
		// Defaults to true when never set or after deletePathDefinitions.
		return sSettings.getBoolean("route_go_by_incheck", true);
	}
	
	public int getLocationStartNodeId()
	{
		return sSettings.getInt("route_start_point_node", -1);
	}
	
	public String getLocationStartName()
	{
		return sSettings.getString("route_start_point_name", null);
	}

	public int getLocationEndNodeId()
	{
		return sSettings.getInt("route_end_point_node", -1);
	}

	public String getLocationEndName()
	{
		return sSettings.getString("route_end_point_name", null);
	}

	public boolean isRouteSet()
	{
		// Needs at least two edges; one edge or null counts as no route.
		return (mPath != null && mPath.length > 1);
	}

	public void clearRoute()
	{
		mPath = null;
	}

	private float getWalkingTime(int edge)
	{
		float walkingTime = 0;

		// Adds up the seconds from this edge to the end; an edge index past the end gives 0.
		for (int i = edge; i < mPath.length; i++)
		{
			walkingTime += mPath[i].walkingTime;
		}

		return walkingTime / 60; // convert seconds to minutes
	}
	
	public String getWalkingTimeFormatted(int edge)
	{
		String text;
		
		// On the last edge the time shown is 0 minutes.
		if (edge + 1 == mPath.length)
		{
			text = sContext.getString(R.string.walking_time_min, 0);
		}
		else
		{
			float minutes = getWalkingTime(edge);
			// Example: 45 s plus 30 s is 75 s, 1.25 minutes, shown as 1 min; 50 s alone is 0.83
			// and gets the less-than-a-minute text.
			if (minutes >= 1)
			{
				text = sContext.getString(R.string.walking_time_min, Math.round(minutes));
			}
			else
			{
				text = sContext.getString(R.string.walking_time_lessthen_min);
			}
		}

		return text;
	}

	public int getWalkingDistance(int edge)
	{
		int walkingDistance = 0;

		if (edge + 1 == mPath.length)
		{
			walkingDistance = 0;
		}
		else
		{
			float distance = 0;

			for (int i = edge; i < mPath.length; i++)
			{
				if (mPath[i].walkingDistance > 0)
				{
					distance += mPath[i].walkingDistance; // -1, -2 and -3 mark elevator edges (up, sideways, down). Do not count distance for those edges.
				}
			}

			// Example: distances 12.4, -1 and 8.3 sum to 20.7, which rounds to 21.
			walkingDistance = Math.round(distance); // round to closest int value
		}

		return walkingDistance;
	}

	public void putLocationStart(int targetNodeId, String targetName)
	{
		// commit writes synchronously, so the new start can be read back at once.
		sSettings.edit().putInt("route_start_point_node", targetNodeId)
				.putString("route_start_point_name", targetName).commit();
	}

	public String getStringRoute()
	{
		StringBuilder route = new StringBuilder();

		int i = 1;
		// Numbers steps from 1, one edge per line; mPath must be set.
		for (Edge edge : mPath)
		{
			route.append("#" + i++ + " => " + edge.toString() + "\n"); // append stepnr + path
		}

		return route.toString();
	}

	public Boolean hasLocationStart()
	{
		// Checks the name key, while viablePathDefined checks the node keys.
		return sSettings.contains("route_start_point_name");
	}

	public void putLocationEnd(int targetNodeId, String targetName)
	{
		sSettings.edit().putInt("route_end_point_node", targetNodeId)
				.putString("route_end_point_name", targetName).commit();
	}

	public Boolean hasLocationEnd()
	{
		return sSettings.contains("route_end_point_name");
	}

	public void setGoByIncheck(boolean goByIncheck)
	{
		sSettings.edit().putBoolean("route_go_by_incheck", goByIncheck).commit();
	}

	public Boolean viablePathDefined()
	{
		return sSettings.contains("route_start_point_node") && sSettings.contains("route_end_point_node");
	}

	public void deletePathDefinitions()
	{
		// Removes the flag too, so getGoByIncheck returns to its default; the in-memory path is
		// left alone.
		sSettings.edit().remove("route_go_by_incheck")
				.remove("route_start_point_node").remove("route_start_point_name")
				.remove("route_end_point_node").remove("route_end_point_name").commit();
	}

	public Edge[] getPath()
	{
		return mPath;
	}

	public void setPath(Edge[] path)
	{
		// Stored by reference; the caller's array becomes the shared route.
		mPath = path;
	}

	public int getLastSwipePosition()
	{
		return mLastSwipePosition;
	}

	public void setLastSwipingPosition(int swipePosition)
	{
		mLastSwipePosition = swipePosition;
	}
}
