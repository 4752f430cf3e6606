package nl.bellevik;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.view.MenuItem;
import com.github.rtyley.android.sherlock.roboguice.activity.RoboSherlockFragmentActivity;

import nl.bellevik.models.Location;
import nl.bellevik.utils.ActionBarUtils;
import nl.bellevik.utils.Constants;

import roboguice.inject.ContentView;

/**
 * Shows a location (extra 'location') in two pages: patient and visitor information.
 */
@ContentView(R.layout.activity_location_detail)
public class LocationDetailActivity extends RoboSherlockFragmentActivity {

	private Location mLocation;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActionBarUtils.setupBackActionBar(getSupportActionBar());

		mLocation = getIntent().getParcelableExtra(Constants.BUNDLE_LOCATION);
		setTitle(mLocation.getName());

		ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager_location_detail);
		viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

			@Override
			public int getCount() {
				return 2;
			}

			@Override
			public Fragment getItem(int position) {
				// Page 0 is the patient information, page 1 the visitor information
				Bundle bundle = new Bundle();
				bundle.putParcelable(Constants.BUNDLE_LOCATION, mLocation);
				bundle.putInt(Constants.LOCATION_DETAIL_TYPE, position);
				Fragment fragment = new PageFragment();
				fragment.setArguments(bundle);
				return fragment;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return getString(position == Constants.LOCATION_DETAIL_BUNDLE_PATIENT ? R.string.location_detail_patient
						: R.string.location_detail_visitor);
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			this.onBackPressed();
			return super.onOptionsItemSelected(item);
		default:
			throw new UnsupportedOperationException("Button not defined");
		}
	}
}
