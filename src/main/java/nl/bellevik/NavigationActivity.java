/*
 * Hosts the route-following screen, swapping a map fragment and a picture fragment in
 * frame_navigation according to a switch. Route progress is shown on a read-only SeekBar with a
 * numbered thumb. init, called from onCreate, loads the preferences into the static sSettings,
 * reads the Route singleton, sizes the seek bar to the path length and starts prefetching every
 * edge picture. onStart restores the mode stored under navigation_mode, and every mode change
 * writes it back. PictureNavigationFragment reports swipes through onPictureSwipe, which moves the
 * seek bar and refreshes time and distance; Back clears both the stored mode and the route.
 */
package nl.bellevik;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.github.rtyley.android.sherlock.roboguice.activity.RoboSherlockFragmentActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.UnknownFormatFlagsException;

import nl.bellevik.models.Edge;
import nl.bellevik.models.Route;
import nl.bellevik.utils.ActionBarUtils;
import nl.bellevik.utils.Constants;
import nl.bellevik.views.BackportSwitch;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_navigation)
public class NavigationActivity extends RoboSherlockFragmentActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, 
PictureNavigationFragment.OnPictureSwipe, ActionBar.OnNavigationListener {
	private static final String LOG_TAG = "NavigationActivity";
	/**
	 * Values stored under navigation_mode; the switch is unchecked only for STATE_MAP.
	 */
	private static final int STATE_MAP = 0;
	private static final int STATE_PICTURE = 1;
	
	/**
	 * Static and assigned in init, so onStart and the show methods rely on onCreate having run
	 * first.
	 */
	private static SharedPreferences sSettings;
	
	@InjectView(R.id.switch_navigation_type) 	private BackportSwitch switchNavigationType;
	@InjectView(R.id.ib_map_questionmark) 		private ImageButton imageButtonQuestionMark;
	@InjectView(R.id.seekbar_swipe_progress) 	private SeekBar seekBarSwipeProgress;
	@InjectView(R.id.button_navigate)			private Button mButtonNavigate;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);

	    this.init();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// Load the navigation type (either picture or map).
		boolean switchState = false;
		// Without a stored value, on a first visit or after onBackPressed removed it, the map mode
		// is used.
		int checkState = sSettings.getInt("navigation_mode", STATE_MAP);
		
		// Only the map state is off (aka false).
		if(checkState != STATE_MAP) {
			switchState = true;
		}
		// CompoundButton notifies onCheckedChanged only when the checked value actually changes;
		// when it does, that callback also swaps the fragment and updates the button visibility
		// before the switch below runs.
		switchNavigationType.setChecked(switchState);
		
		// The fragment is replaced explicitly here, so the right one is shown even when setChecked
		// fired no callback; any other stored value throws.
		switch(checkState) {
		case STATE_MAP:
			this.showMapOverview();
			break;
		case STATE_PICTURE:
			this.showPictureNavigation();
			break;
		default: throw new UnknownFormatFlagsException("Either MAP or PICTURE state is supported");
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	private void showMapOverview() {
		// Saved with commit() so that the next onStart restores this mode.
		sSettings.edit().putInt("navigation_mode", STATE_MAP).commit();
		
		// replace drops whichever fragment is currently in frame_navigation; a new fragment
		// instance is built on every call.
		getSupportFragmentManager().beginTransaction().replace(R.id.frame_navigation, 
				new MapOverviewFragment()).commit();
	}
	
	private void showPictureNavigation() {
		sSettings.edit().putInt("navigation_mode", STATE_PICTURE).commit();
		
		getSupportFragmentManager().beginTransaction().replace(R.id.frame_navigation, 
				new PictureNavigationFragment()).commit();
	}
	
	private void showInformationDialog() {
		startActivity(new Intent(this, SwipeInformationActivity.class));
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	private void init() {
		// Initialize the action bar.
		ActionBarUtils.setupNavigationActionBar(getSupportActionBar(), this, R.string.menu_navigation, true);

		// Private preferences file holding navigation_mode; it must be assigned before onStart
		// reads it.
		sSettings = getSharedPreferences("AMC_SHARED_PREFERENCES", Context.MODE_PRIVATE);
		Route route = Route.getInstance(this);
		
		// Set the swipe switch listeners.
		switchNavigationType.setOnCheckedChangeListener(this);
		switchNavigationType.setOnClickListener(this);
		
		// Setting up the seekBar
		seekBarSwipeProgress.setEnabled(false); // Disable touch input
		// The maximum equals the number of edges, so the displayed positions run from 1 to the
		// path length once setSeekBarProgress adds one.
		this.setMaxSwipeProgress(route.getPath().length);
		this.setSeekBarProgress(route.getLastSwipePosition());
		// The seek bar and the time and distance labels start from the route's last swipe position
		// rather than from zero.
		updateRouteInfo(route, route.getLastSwipePosition());
		
		// Start the image download of all images
		this.startPictureDownload(route);
		
		// Set the listener of the question mark button.
		imageButtonQuestionMark.setOnClickListener(this);
		mButtonNavigate.setOnClickListener(this);
		
		// Reflects the switch state at this point; onCheckedChanged calls this again whenever the
		// state changes later.
		updateHelpButtonVisibility();
	}
	
	private void updateHelpButtonVisibility() {
		// The help button appears only in picture mode, when the switch is checked.
		if(switchNavigationType.isChecked()) {
			imageButtonQuestionMark.setVisibility(View.VISIBLE);
		} else {
			imageButtonQuestionMark.setVisibility(View.GONE);
		}
	}
	
	private void setMaxSwipeProgress(int maxProgress) {
		seekBarSwipeProgress.setMax(maxProgress);
		
		TextView textViewMaxProgress = (TextView) this.findViewById(R.id.textview_swipe_last);
		// The label at the end of the bar shows the total number of steps.
		textViewMaxProgress.setText(String.valueOf(maxProgress));
	}

	/**
	 * Change the swipeProgress on the seekbar, and updates the activity views accordingly.
	 * 
	 * @param aPosition The zero-based swipe position to update the seekbar with.
	 */
	private void setSeekBarProgress(int aPosition) {
		// Add one for visual purposes (first location starts at 1).
		int position = aPosition + 1;
		
		// At the last location show the regular green drawable, and remove the 
		// thumb.
		if(position == 0 || position == seekBarSwipeProgress.getMax()) {
			// Example with a 5-edge path (max 5): aPosition 4 gives position 5, so the thumb
			// becomes an empty drawable and the end marker turns green. aPosition 1 gives position
			// 2 and takes the else branch.
			seekBarSwipeProgress.setThumb(this.getResources().getDrawable(R.drawable.empty_drawable));
			
			ImageView stepLast = (ImageView) this.findViewById(R.id.imageview_step_last);
			stepLast.setImageDrawable(this.getResources().getDrawable(R.drawable.temp_step_green_circle));
		} else {
			// Draws the 1-based step number onto the green circle used as the thumb, while the end
			// marker stays grey until the last step.
			seekBarSwipeProgress.setThumb(writeOnDrawable(R.drawable.temp_step_green_circle, 
					Integer.toString(position)));
			
			ImageView stepLast = (ImageView) this.findViewById(R.id.imageview_step_last);
			stepLast.setImageDrawable(this.getResources().getDrawable(R.drawable.temp_step_grey_circle));
		}
		
		// Reset to 0 before setting the actual progress.
		seekBarSwipeProgress.setProgress(0);
		// ProgressBar ignores setProgress with its current value, so going through 0 first makes
		// every call count as a change, even a repeat of the same position.
		seekBarSwipeProgress.setProgress(position);
	}

	private void updateRouteInfo(Route route, int swipePosition) {
		TextView destination = (TextView) this.findViewById(R.id.textview_destination);
		destination.setText(route.getLocationEndName());
		
		TextView walkingTime = (TextView) this.findViewById(R.id.textview_walking_time);
		// Walking time and distance come from Route for the given zero-based swipe position; the
		// distance is formatted into the walking_distance_meter string.
		walkingTime.setText(route.getWalkingTimeFormatted(swipePosition));
		
		TextView walkingDistance = (TextView) this.findViewById(R.id.textview_walking_distance);
		walkingDistance.setText(getString(R.string.walking_distance_meter, route.getWalkingDistance(swipePosition)));
	}
	
	/**
	 * Write text centered on a given drawable, and returns this new drawable.
	 * 
	 * @param drawableId	The resourceId of the drawable to write text on.
	 * @param text			The text to write on the drawable.
	 * @return				The new drawable with the text on it.
	 */
	private BitmapDrawable writeOnDrawable(int drawableId, String text){

		// Resource bitmaps are decoded immutable, so a mutable ARGB_8888 copy is made for the
		// Canvas to draw on.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), drawableId);

		Bitmap bmp = bitmap.copy(Bitmap.Config.ARGB_8888, true);

		Canvas c = new Canvas(bmp);
		Paint p = new Paint();
		p.setTextSize(getResources().getDimension(R.dimen.text_size_micro));
		p.setColor(Color.WHITE);
		
		int width = (int) p.measureText(text);
		// Vertical centring: ascent is negative, so subtracting (descent + ascent) / 2 from half
		// the height puts the middle of the text on the middle of the bitmap. For example, height
		// 40, ascent -10 and descent 3 give 20 - (-3.5) = 23.5, truncated to 23.
		int yPos = (int) ((c.getHeight() / 2) - ((p.descent() + p.ascent()) / 2)) ;

		// Horizontal centring: a 30 px wide bitmap and 10 px wide text start the text at x = 10.
		c.drawText(text, (bmp.getWidth()-width)/2, yPos, p);

		BitmapDrawable mDrawable = new BitmapDrawable(getResources(), bmp);
		// Bounds are set to the intrinsic size so that the drawable has a size when it is used as
		// the SeekBar thumb.
		mDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth(), mDrawable.getIntrinsicHeight());

		return mDrawable;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checked means picture mode; the navigate button is offered only in map mode, where
		// pressing it checks the switch.
		if(isChecked) {
			mButtonNavigate.setVisibility(View.GONE);
			showPictureNavigation();
		} else {
			mButtonNavigate.setVisibility(View.VISIBLE);
			showMapOverview();
		}
		
		updateHelpButtonVisibility();
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		// The switch needs no click handling, because its state change arrives through
		// onCheckedChanged.
		case R.id.switch_navigation_type:
			break;
		case R.id.ib_map_questionmark:
			this.showInformationDialog();
			break;
		case R.id.button_navigate:
			// If the switch is currently unchecked, this fires onCheckedChanged, which moves to
			// picture navigation.
			switchNavigationType.setChecked(true);
			break;
		// Any other view id throws.
		default: throw new ActivityNotFoundException();
		}
	}

	@Override
	public void onPictureSwipe(int position) {
		// position is zero-based; setSeekBarProgress adds one for display.
		this.setSeekBarProgress(position);
		this.updateRouteInfo(Route.getInstance(this), position);
	}
	
	/**
	 * Start downloading the images of all edges in the route.
	 * 
	 * @param route		The route to download all images from.
	 */
	private void startPictureDownload(Route route) {
		// RGB_565 uses half the memory of ARGB_8888. With disc caching on, later displays by
		// PictureFragment use the same URL prefix and options and can find these files already
		// stored.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.bitmapConfig(Bitmap.Config.RGB_565)
		.cacheOnDisc()
		.build();
		
		// Start loading the images.
		for(Edge edge : route.getPath()) {
			// With a null listener nothing is shown here; the call only fills the cache.
			ImageLoader.getInstance().loadImage(Constants.URL_IMAGES + edge.swipeImageName, options, null);
		}
	}
	
	@Override
	public void onBackPressed() {
		// Runs the default Back behaviour first, then forgets the mode so the next route opens on
		// the map, and empties the shared Route.
		super.onBackPressed();
		
		// Remove the current navigation setting.
		sSettings.edit().remove("navigation_mode").commit();

		// Clear the current route.
		Route.getInstance(this).clearRoute();
	}
	
	/**
     * Callback method from {@link ActionBar#OnNavigationListener} indicating that
     * the user selected a navigation item in the dropdown/list.
     */
	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {
		// Passes R.string.menu_navigation as the current screen together with the chosen item id,
		// which is narrowed to int.
		ActionBarUtils.navigate(this, (int) itemId, R.string.menu_navigation);
		
		return false;
	}
	
	/**
	 * All action bar item presses.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Home acts like Back, which also clears the stored mode and the route; other ids throw.
		switch (item.getItemId()) {
		case android.R.id.home:
			this.onBackPressed();
			return super.onOptionsItemSelected(item);
		default:
			throw new UnsupportedOperationException("Button not defined");
		}
	}
}
