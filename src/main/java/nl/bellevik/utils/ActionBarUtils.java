package nl.bellevik.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.support.v4.app.TaskStackBuilder;

import com.actionbarsherlock.app.ActionBar;

import nl.bellevik.AppointmentsOverviewActivity;
import nl.bellevik.DefineRouteActivity;
import nl.bellevik.HomeActivity;
import nl.bellevik.MoreActivity;
import nl.bellevik.NavigationActivity;
import nl.bellevik.NavigationTypeActivity;
import nl.bellevik.R;
import nl.bellevik.adapters.NavigationListAdapter;
import nl.bellevik.models.Route;

/**
 * Helper methods for setting up the actionbar and navigating from it
 */
public class ActionBarUtils {
	// static arrays containing the string and drawable id's used to navigate through the app
	private static final int[] menuItemStringIds = new int[] { R.string.menu_home, R.string.menu_appointments,
			R.string.menu_navigation, R.string.menu_more };
	
	/**
	 * Must stay index-aligned with menuItemStringIds: entry i is the icon for string i, and both
	 * go to the adapter together.
	 */
	private static final int[] menuItemDrawableIds = new int[] { R.drawable.menu_home, R.drawable.menu_appointment,
			R.drawable.menu_navigation, R.drawable.menu_more };
	
	/**
	 * Setup actionbar: define navigation menu
	 * @param actionBar             actionbar 
	 * @param onNavigationListener  listener for clicked navigation item
	 * @param selectedItemId        id of the selected menu item
	 * @param showAsUp              whether home is displayed as up
	 */
	public static void setupNavigationActionBar(ActionBar actionBar, ActionBar.OnNavigationListener onNavigationListener, int selectedItemId, boolean showAsUp) {
		// determine the index of the current item
		int index = 0;
		// Index stays 0, the home item, when selectedItemId matches none of the menu strings.
		for (int i = 0; i < menuItemStringIds.length; i++) {
			if (menuItemStringIds[i] == selectedItemId) {
				index = i;
				break;
			}
		}
		
		// create adapter
		NavigationListAdapter listAdapter = new NavigationListAdapter(actionBar.getThemedContext(),
				menuItemDrawableIds, menuItemStringIds);
		
		// set actionbar settings
		actionBar.setDisplayHomeAsUpEnabled(showAsUp);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayUseLogoEnabled(true);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
		
		// set callback
		actionBar.setListNavigationCallbacks(listAdapter, onNavigationListener);
		
		// select the current view
		actionBar.setSelectedNavigationItem(index);
	}

	/**
	 * Setup actionbar: define a back button
	 * @param actionBar
	 */
	public static void setupBackActionBar(ActionBar actionBar) {
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayUseLogoEnabled(true);
	}
	
	/**
	 * Navigate to the selected menu item.
	 * Finishes the calling activity if it is not the home activity. This prevents the 
	 * user from ending up in a deep navigation hell.
	 * @param currentActivity Current activity
	 * @param menuItemId      id of the selected menu item
	 * @param currentItemId   id of the current menu item
	 */
	public static void navigate(Activity currentActivity, int menuItemId, int currentItemId) {
		// check if the user switched to an other content menu
		if (menuItemId != currentItemId) {
			Intent i = null;
			
			switch(menuItemId) {
			case R.string.menu_home:
				i = new Intent(currentActivity, HomeActivity.class);
				// Brings an existing HomeActivity instance forward instead of stacking a new one.
				i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				break;
				
			case R.string.menu_appointments:
				i = new Intent(currentActivity, AppointmentsOverviewActivity.class);
				break;

			case R.string.menu_navigation:
				// Returns null when it has already started the activities itself, so the null
				// check below prevents a second start.
				i = startNavigation(currentActivity);
				break;
								
			case R.string.menu_more:
				i = new Intent(currentActivity, MoreActivity.class);
				break;
				
			default:
				// An unknown id throws before anything is started or finished.
				throw new ActivityNotFoundException();
			}
			
			if (i != null) {
				currentActivity.startActivity(i);
			}
			
			// do not finish home activity
			if (currentItemId != R.string.menu_home) {
				// The home activity stays alive as the base; every other screen is closed once the
				// new one is started.
				currentActivity.finish();
			}
		} 
	}
	
	// starts the full navigation stack itself when a route is set, then returns null
	private static Intent startNavigation(Activity currentActivity) {
		Intent intent = null;
		if (Route.getInstance(currentActivity).isRouteSet()) {
			// The three intents form a back stack, so Back from the navigation screen returns
			// through route definition and navigation type.
			TaskStackBuilder stackBuilder = TaskStackBuilder.create(currentActivity);
			stackBuilder.addNextIntent(new Intent(currentActivity, NavigationTypeActivity.class));
			stackBuilder.addNextIntent(new Intent(currentActivity, DefineRouteActivity.class));
			stackBuilder.addNextIntent(new Intent(currentActivity, NavigationActivity.class));
			stackBuilder.startActivities();
		} else {
			// Without a route the user starts at choosing the navigation type.
			intent = new Intent(currentActivity, NavigationTypeActivity.class);
		}
		return intent;
	}
}
