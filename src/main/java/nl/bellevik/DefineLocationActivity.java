package nl.bellevik;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.actionbarsherlock.view.MenuItem;
import com.github.rtyley.android.sherlock.roboguice.activity.RoboSherlockActivity;

import nl.bellevik.database.DBAdapter;
import nl.bellevik.models.Location;
import nl.bellevik.utils.ActionBarUtils;
import nl.bellevik.utils.Constants;
import nl.bellevik.views.SearchEditText;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * Lists the locations of a category (or all of them), narrowed by the typed name. Mode 0 returns
 * the picked location, mode 1 shows its details.
 */
@ContentView(R.layout.activity_define_location)
public class DefineLocationActivity extends RoboSherlockActivity implements AdapterView.OnItemClickListener, TextWatcher {

	@InjectView(R.id.define_location_search)
	private SearchEditText mSearchEditText;
	@InjectView(R.id.listview_locations)
	private ListView mList;

	private DBAdapter mDbAdapter;
	private SimpleCursorAdapter mAdapter;
	private String mCategoryId;
	private int mUserIntendedMode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActionBarUtils.setupBackActionBar(getSupportActionBar());

		// A category comes as its id in a String, the search field as the int -1
		Object categorySelection = getIntent().getExtras().get("category_selection");
		mCategoryId = categorySelection instanceof String ? (String) categorySelection : null;
		mUserIntendedMode = getIntent().getIntExtra("intended_mode", Constants.MODE_RETURN_RESULT);

		mDbAdapter = DBAdapter.getInstance();
		mDbAdapter.setContext(this);
		mAdapter = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_1, mDbAdapter.getLocations(mCategoryId, null),
				new String[] { "titleLocation" }, new int[] { android.R.id.text1 }, 0);
		mList.setAdapter(mAdapter);
		mList.setOnItemClickListener(this);
		mSearchEditText.addTextChangedListener(this);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String locationName = s.length() > 0 ? s.toString() : null;
		mAdapter.changeCursor(mDbAdapter.getLocations(mCategoryId, locationName));
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		Location location = new Location((Cursor) mAdapter.getItem(position));
		if (mUserIntendedMode == Constants.MODE_RETURN_RESULT) {
			Intent data = new Intent();
			data.putExtra("location", location);
			setResult(RESULT_OK, data);
			finish();
		} else {
			Intent intent = new Intent(this, LocationDetailActivity.class);
			intent.putExtra("location", location);
			startActivity(intent);
		}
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
