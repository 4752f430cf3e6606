package nl.bellevik;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.MenuItem;
import com.github.rtyley.android.sherlock.roboguice.activity.RoboSherlockActivity;

import nl.bellevik.models.Edge;
import nl.bellevik.models.Location;
import nl.bellevik.models.Route;
import nl.bellevik.pathfinding.RouteGeneration;
import nl.bellevik.utils.ActionBarUtils;
import nl.bellevik.utils.Constants;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * Pick the start and end of a route, and whether it goes by the check-in desk, then compute it.
 */
@ContentView(R.layout.activity_define_route)
public class DefineRouteActivity extends RoboSherlockActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	private Route mRoute;

	@InjectView(R.id.textview_route_start)
	private TextView mTextViewStart;
	@InjectView(R.id.textview_route_end)
	private TextView mTextViewEnd;
	@InjectView(R.id.checkbox_route_incheck)
	private CheckBox mCheckBoxIncheck;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActionBarUtils.setupBackActionBar(getSupportActionBar());

		mRoute = Route.getInstance(this);
		mTextViewStart.setOnClickListener(this);
		mTextViewEnd.setOnClickListener(this);
		findViewById(R.id.button_route_go).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		mTextViewStart.setText(mRoute.getLocationStartName());
		mTextViewEnd.setText(mRoute.getLocationEndName());
		mCheckBoxIncheck.setOnCheckedChangeListener(null);
		mCheckBoxIncheck.setChecked(mRoute.getGoByIncheck());
		mCheckBoxIncheck.setOnCheckedChangeListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.textview_route_start:
			pickLocation(Constants.DEFINE_START_POINT);
			break;
		case R.id.textview_route_end:
			pickLocation(Constants.DEFINE_END_POINT);
			break;
		case R.id.button_route_go:
			startRoute();
			break;
		default:
			throw new UnsupportedOperationException("Button not defined");
		}
	}

	private void pickLocation(int requestCode) {
		Intent intent = new Intent(this, DefineCategoryActivity.class);
		intent.putExtra("intended_mode", Constants.MODE_RETURN_RESULT);
		startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			Location location = data.getParcelableExtra("location");
			if (requestCode == Constants.DEFINE_START_POINT) {
				mRoute.putLocationStart(location.getNodeId(), location.getName());
			} else if (requestCode == Constants.DEFINE_END_POINT) {
				mRoute.putLocationEnd(location.getNodeId(), location.getName());
			}
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		mRoute.setGoByIncheck(isChecked);
	}

	/**
	 * Computes the route between the chosen points; a route opens the navigation, none a message.
	 */
	private void startRoute() {
		Edge[] path = null;
		int start = mRoute.getLocationStartNodeId();
		int end = mRoute.getLocationEndNodeId();
		if (mRoute.viablePathDefined() && start != end) {
			RouteGeneration routeGeneration = new RouteGeneration(this);
			path = routeGeneration.findRoute(start, end, mRoute.getGoByIncheck(), routeGeneration.getGraphFromDatabase());
		}

		if (path != null) {
			mRoute.setPath(path);
			mRoute.setLastSwipingPosition(0);
			startActivity(new Intent(this, NavigationActivity.class));
		} else {
			Toast.makeText(this, R.string.route_not_found, Toast.LENGTH_LONG).show();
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
