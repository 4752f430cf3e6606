/*
 * Pages through tour fragments in a ViewPager and redraws a row of bullet images to mark the
 * current page. The seen-tour flag is read once in onCreate. While it is false, a checkmark menu
 * item is shown, and both it and the home button store the flag before opening the home screen.
 * When the tour was already seen, home only goes back.
 */
package nl.bellevik;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.github.rtyley.android.sherlock.roboguice.activity.RoboSherlockFragmentActivity;

import nl.bellevik.adapters.TourFragmentPagerAdapter;
import nl.bellevik.utils.ActionBarUtils;

import roboguice.inject.ContentView;

@ContentView(R.layout.activity_tour)
public class TourActivity extends RoboSherlockFragmentActivity implements ViewPager.OnPageChangeListener {
	@SuppressWarnings("unused")
	private static final String LOG_TAG = "TourActivity";

	private TourFragmentPagerAdapter mTourPagerAdapter;
	private ViewPager mViewPager;

	/**
	 * Static so that markTourAsSeen reaches the preferences opened in onCreate, which must run
	 * before any menu action.
	 */
	private static SharedPreferences sSettings;
	private boolean hasSeenTour = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Setup the action bar
		ActionBarUtils.setupBackActionBar(getSupportActionBar());

		// Setup instances of elements used in this activity
		mTourPagerAdapter = new TourFragmentPagerAdapter(this, getSupportFragmentManager());
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mViewPager.setAdapter(mTourPagerAdapter);
		mViewPager.setOnPageChangeListener(this);

		// Initialise the shared preferences
		sSettings = getSharedPreferences("AMC_SHARED_PREFERENCES", Context.MODE_PRIVATE);
		// Read once at creation and not refreshed by markTourAsSeen, so menu choices in this
		// instance still follow the state at launch.
		hasSeenTour = sSettings.getBoolean("sp_has_seen_tour", false);

		// The first page starts selected, since the pager opens at position 0.
		setupIndicator(mTourPagerAdapter.getCount(), 0);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Create done button if the tour has not been seen yet
		if (!hasSeenTour) {
			// The checkmark is tinted white through a colour filter, so the drawable asset itself
			// keeps its own colours.
			getSupportMenuInflater().inflate(R.menu.menu_done, menu);
			Drawable icon = getResources().getDrawable(R.drawable.checkmark);
			icon.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
			menu.findItem(R.id.menu_btn_check).setIcon(icon);
		}
		// Continue the creation
		return true;
	}

	/**
	 * Set image indicator for showing the current view
	 * 
	 * @param numberOfImages
	 *            number of bullets to show
	 * @param currentPosition
	 *            index of the selected bullet
	 */
	private void setupIndicator(int numberOfImages, int currentPosition) {
		// Get the layout from the current view
		LinearLayout container = (LinearLayout) findViewById(R.id.bullet_indicator);
		// All bullets are rebuilt on every call, so old bullets are cleared first to keep exactly
		// one per page.
		container.removeAllViews();

		// Get the indicator images
		Drawable selected = getResources().getDrawable(R.drawable.bullet_selected);
		Drawable unselected = getResources().getDrawable(R.drawable.bullet_unselected);

		// Set the correct colors
		selected.setColorFilter(getResources().getColor(R.color.amc_red), PorterDuff.Mode.SRC_ATOP);
		unselected.setColorFilter(getResources().getColor(R.color.amc_red_light), PorterDuff.Mode.SRC_ATOP);

		// With 4 pages and position 2, this adds unselected, unselected, selected and unselected
		// bullets in that order.
		for (int i = 0; i < numberOfImages; i++) {
			ImageView imageView = new ImageView(this);
			if (i == currentPosition) {
				imageView.setImageDrawable(selected);
			} else {
				imageView.setImageDrawable(unselected);
			}
			container.addView(imageView);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int selectedPage) {
		setupIndicator(mTourPagerAdapter.getCount(), selectedPage);	
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Mark tour as done
			markTourAsSeen();

			// Select which action to perform
			if (hasSeenTour) {
				// For a user who had already seen the tour, home goes back to the previous screen;
				// a first-time user is sent on to home.
				onBackPressed();
			} else {
				startActivity(new Intent(this, HomeActivity.class));
			}
			break;
		case R.id.menu_btn_check:
			// Mark tour as done
			markTourAsSeen();

			// Start home activity when user pressed menu checkmark in the
			// actionbar
			startActivity(new Intent(this, HomeActivity.class));
			break;
		default:
			throw new UnsupportedOperationException("Button not defined");
		}

		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Set the hasSeenTour flag to true to prevent opening of this activity again
	 */
	private void markTourAsSeen(){
		// commit() writes the preference at once, before the home screen is started.
		sSettings.edit().putBoolean("sp_has_seen_tour", true).commit();
	}
}
