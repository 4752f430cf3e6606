/*
 * Shows a category list that can either pick a location for an appointment or just browse
 * locations, depending on the "intended_mode" extra. Tapping a category, or tapping the search
 * field, opens DefineLocationActivity with the mode passed on. In MODE_RETURN_RESULT the child is
 * started for a result, and a successful result is forwarded unchanged to this activity's caller
 * before it finishes. In MODE_SHOW_DETAILS the child is started plainly and nothing comes back.
 */
package nl.bellevik;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.view.MenuItem;
import com.github.rtyley.android.sherlock.roboguice.activity.RoboSherlockActivity;

import nl.bellevik.adapters.CategoryAdapter;
import nl.bellevik.models.Category;
import nl.bellevik.utils.ActionBarUtils;
import nl.bellevik.utils.Constants;
import nl.bellevik.utils.MyLog;
import nl.bellevik.views.SearchEditText;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_define_category)
public class DefineCategoryActivity extends RoboSherlockActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	@InjectView(R.id.listview_choose_category)
	private ListView mList;

	@InjectView(R.id.define_category_search)
    private SearchEditText mSearchEditText;
	
    private CategoryAdapter mCategoryAdapter;

    private static final String LOG_TAG = "DefineCategoryActivity";
    /**
     * Falls back to MODE_RETURN_RESULT when the caller sends no mode, as AddAppointmentActivity
     * does. A mode that matches neither constant makes both click handlers do nothing.
     */
    private int mUserIntendedMode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // configure ActionBar
        ActionBarUtils.setupBackActionBar(getSupportActionBar());

        //retrieve the mode
        mUserIntendedMode = this.getIntent().getIntExtra("intended_mode", Constants.MODE_RETURN_RESULT);
        // AddAppointmentActivity sends true; other callers that omit the extra get the unfiltered
        // list.
        boolean filterCategories = this.getIntent().getBooleanExtra("filter_categories", false);
		mCategoryAdapter = new CategoryAdapter(this, filterCategories);
		mList.setAdapter(mCategoryAdapter);
		mList.setOnItemClickListener(this);

        // The search field is the only view that registers this click listener, which onClick
        // relies on.
        mSearchEditText.setOnClickListener(this);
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
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	    case android.R.id.home:
	        this.onBackPressed();
	        return super.onOptionsItemSelected(item);
	    default:
	    	throw new UnsupportedOperationException("Button not defined");
	    }
	}

	@Override
	public void onClick(View v) {
        //we know this is the edittext
        Intent i = new Intent(this, DefineLocationActivity.class);
        // The key carries an int here but a String from onItemClick, so DefineLocationActivity
        // receives two extra types under the same key.
        i.putExtra("category_selection", -1); //indicating the search edittext was used
        i.putExtra("intended_mode", mUserIntendedMode); //indicating the mode
        // mode 0 returns the selected location, mode 1 only shows it
        if(mUserIntendedMode == Constants.MODE_RETURN_RESULT) {
            // AddAppointmentActivity's request code is reused so onActivityResult below can
            // recognize the child's answer.
            startActivityForResult(i, AddAppointmentActivity.REQUEST_SELECT_LOCATION);
        } else if(mUserIntendedMode == Constants.MODE_SHOW_DETAILS) {
            startActivity(i);
        }
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //propagate the result
        if(resultCode == RESULT_OK && requestCode == AddAppointmentActivity.REQUEST_SELECT_LOCATION) {
            // The child's data intent is passed up as is, so its "location" extra reaches
            // AddAppointmentActivity. Finishing removes this screen so the form comes back
            // directly.
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int pos, long id) {
        MyLog.i(LOG_TAG, ""+adapter + ", " + view + ", " + pos + ", " + id);

        Category cat = (Category) adapter.getItemAtPosition(pos);
        // The category id travels as a decimal string, for example 7 becomes "7".
        String stringId = Integer.toString(cat.getId());
        // getDisplayNameId returns a string resource id, which is resolved here only for logging.
        MyLog.i(LOG_TAG, "Category selected name;id: " + getString(cat.getDisplayNameId()) + ";" + cat.getId());

        Intent i = new Intent(this, DefineLocationActivity.class);

        i.putExtra("category_selection", stringId);
        i.putExtra("intended_mode", mUserIntendedMode); //indicating the mode
        if(mUserIntendedMode == Constants.MODE_RETURN_RESULT) {
            startActivityForResult(i, AddAppointmentActivity.REQUEST_SELECT_LOCATION);
        } else if(mUserIntendedMode == Constants.MODE_SHOW_DETAILS) {
            startActivity(i);
        }
    }
}
