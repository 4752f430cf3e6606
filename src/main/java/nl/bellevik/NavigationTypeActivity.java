package nl.bellevik;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.github.rtyley.android.sherlock.roboguice.activity.RoboSherlockFragmentActivity;

import nl.bellevik.models.Route;
import nl.bellevik.utils.ActionBarUtils;
import nl.bellevik.utils.Constants;

import roboguice.inject.ContentView;

/**
 * Third activity in the menu: define a route by hand, or set it with a QR code.
 */
@ContentView(R.layout.activity_navigation_type)
public class NavigationTypeActivity extends RoboSherlockFragmentActivity implements View.OnClickListener,
		ActionBar.OnNavigationListener {

	private static final int REQUEST_SCAN_QR_CODE = 30;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActionBarUtils.setupNavigationActionBar(getSupportActionBar(), this, R.string.menu_navigation, true);

		findViewById(R.id.btn_navigation_type_define_route).setOnClickListener(this);
		findViewById(R.id.btn_navigation_type_scan_qr).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_navigation_type_define_route:
			startActivity(new Intent(this, DefineRouteActivity.class));
			break;
		case R.id.btn_navigation_type_scan_qr:
			// The scanner only sets the route and returns in this mode
			Intent intent = new Intent(this, ScanQrCodeActivity.class);
			intent.putExtra("intended_mode", Constants.MODE_SET_VALUES);
			startActivityForResult(intent, REQUEST_SCAN_QR_CODE);
			break;
		default:
			throw new UnsupportedOperationException("Button not defined");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A scanned location or route has set the route's end
		if (requestCode == REQUEST_SCAN_QR_CODE && Route.getInstance(this).hasLocationEnd()) {
			startActivity(new Intent(this, DefineRouteActivity.class));
		}
	}

	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {
		ActionBarUtils.navigate(this, (int) itemId, R.string.menu_navigation);
		return false;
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
