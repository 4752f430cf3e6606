/*
 * Shows a list of menu entries supplied by MoreAdapter and opens the matching screen when one is
 * tapped. onCreate runs init, which sets up the navigation action bar and registers this activity
 * as the list's click listener. onItemClick then maps the tapped item, a string resource id, to an
 * activity and starts it. The action bar dropdown goes through ActionBarUtils.navigate, and the
 * home button goes through onBackPressed.
 */
package nl.bellevik;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.github.rtyley.android.sherlock.roboguice.activity.RoboSherlockFragmentActivity;

import nl.bellevik.adapters.MoreAdapter;
import nl.bellevik.utils.ActionBarUtils;
import nl.bellevik.utils.Constants;
import nl.bellevik.utils.MyLog;

import roboguice.inject.ContentView;

/**
 * The more activity.
 */
@ContentView(R.layout.activity_more)
public class MoreActivity extends RoboSherlockFragmentActivity implements AdapterView.OnItemClickListener, 
ActionBar.OnNavigationListener{
	private static final String LOG_TAG = "MoreActivity";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout declared by @ContentView is set during super.onCreate, so the findViewById
		// lookup in init depends on this call order.
		this.init();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	public void init() {
		// Initialize the action bar.
		ActionBarUtils.setupNavigationActionBar(getSupportActionBar(), this, R.string.menu_more, true);

		// Initialize the adapter and listview.
		MoreAdapter moreAdapter = new MoreAdapter(this);
		ListView list = (ListView) findViewById(R.id.listview_more);
		list.setAdapter(moreAdapter);
		list.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// Each adapter item is an Integer holding a string resource id, so that id also serves as
		// the menu key; the unboxing cast throws ClassCastException if the adapter returns any
		// other type.
		int resourceId = (Integer) adapterView.getItemAtPosition(position);

		// Cases that need extras fill in intent and leave the start to the shared call at the end;
		// the two plain cases start their activity directly and leave intent null.
		Intent intent = null;
		switch(resourceId) {
		case R.string.more_reminder_settings:
			startActivity(new Intent(this, ReminderSettingsActivity.class));
			break;
		case R.string.more_amc_news:
			startActivity(new Intent(this, RssListActivity.class));
			break;
		case R.string.more_amc_info:
			intent = new Intent(this, GenericContentActivity.class);
			intent.putExtra("static_title", getString(R.string.static_info_title));
			intent.putExtra("static_content", getString(R.string.static_info_text));
			break;
		case R.string.more_amc_foundation:
			intent = new Intent(this, GenericContentActivity.class);
			intent.putExtra("static_title", getString(R.string.static_foundation_title));
			intent.putExtra("static_content", getString(R.string.static_foundation_text));
			break;
		case R.string.more_doctor_info:
			intent = new Intent(this, DoctorListActivity.class);
			intent.putExtra("intended_mode", Constants.MODE_SHOW_DETAILS);
			break;
		case R.string.more_about:
			// The about screen reuses GenericContentActivity with the same title and content
			// extras, plus the static_show_credit and static_center_content flags.
			intent = new Intent(this, GenericContentActivity.class);
			intent.putExtra("static_title", getString(R.string.static_about_title));
			intent.putExtra("static_content", getString(R.string.static_about_text));
			intent.putExtra("static_show_credit", true);
			intent.putExtra("static_center_content", true);
			break;
		case R.string.more_tour:
			intent = new Intent(this, TourActivity.class);
			break;
		case R.string.more_select_location:
			intent = new Intent(this, DefineCategoryActivity.class);
			intent.putExtra("intended_mode", Constants.MODE_SHOW_DETAILS);
			break;
		// An unknown id is only logged; intent stays null, so nothing is started.
		default:
			MyLog.e(LOG_TAG, "Unknown more resourceID: " + resourceId);
			break;
		}

		if(intent != null) {
			startActivity(intent);
		}
	}
	
	/**
     * Callback method from {@link ActionBar#OnNavigationListener} indicating that
     * the user selected a navigation item in the dropdown/list.
     */
	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {
		// Passes R.string.menu_more as the current screen together with the chosen item id, which
		// is narrowed from long to int.
		ActionBarUtils.navigate(this, (int) itemId, R.string.menu_more);
		
		return false;
	}
	
	/**
	 * The intents of the action bar.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Only the home (up) button is handled, and it acts like Back; any other menu id throws.
		switch (item.getItemId()) {
		case android.R.id.home:
			this.onBackPressed();
			return super.onOptionsItemSelected(item);
		default:
			throw new UnsupportedOperationException("Button not defined");
		}
	}
}
