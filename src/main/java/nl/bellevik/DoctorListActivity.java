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
import nl.bellevik.models.Doctor;
import nl.bellevik.utils.ActionBarUtils;
import nl.bellevik.utils.Constants;
import nl.bellevik.views.SearchEditText;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * Lists the doctors by last name, narrowed by the typed name. Without a mode the picked doctor is
 * returned in 'doctor'; mode 1 shows the doctor.
 */
@ContentView(R.layout.activity_doctor_list)
public class DoctorListActivity extends RoboSherlockActivity implements AdapterView.OnItemClickListener, TextWatcher {

	@InjectView(R.id.doctor_list_search)
	private SearchEditText mSearchEditText;
	@InjectView(R.id.listview_doctors)
	private ListView mList;

	private DBAdapter mDbAdapter;
	private SimpleCursorAdapter mAdapter;
	private int mUserIntendedMode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActionBarUtils.setupBackActionBar(getSupportActionBar());

		mUserIntendedMode = getIntent().getIntExtra("intended_mode", Constants.MODE_RETURN_RESULT);

		mDbAdapter = DBAdapter.getInstance();
		mDbAdapter.setContext(this);
		mAdapter = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_1, mDbAdapter.getDoctors(null),
				new String[] { "titleDoctor" }, new int[] { android.R.id.text1 }, 0);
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
		mAdapter.changeCursor(mDbAdapter.getDoctors(s.length() > 0 ? s.toString() : null));
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		Doctor doctor = new Doctor((Cursor) mAdapter.getItem(position));
		if (mUserIntendedMode == Constants.MODE_SHOW_DETAILS) {
			Intent intent = new Intent(this, GenericContentActivity.class);
			intent.putExtra("static_title", doctor.getTitle());
			intent.putExtra("static_content", doctor.getDescription());
			startActivity(intent);
		} else {
			Intent data = new Intent();
			data.putExtra(Constants.BUNDLE_DOCTOR, doctor);
			setResult(RESULT_OK, data);
			finish();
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
