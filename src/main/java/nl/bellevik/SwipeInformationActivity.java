/*
 * Shows a help screen for the map with one feedback button, which opens the feedback activity and
 * closes this screen.
 */
package nl.bellevik;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.github.rtyley.android.sherlock.roboguice.activity.RoboSherlockActivity;

import nl.bellevik.views.BetterButton;

import roboguice.inject.InjectView;

/**
 * Displays help on how to use the map and starts the appropriate activity
 */
public class SwipeInformationActivity extends RoboSherlockActivity implements View.OnClickListener {

	@InjectView(R.id.btn_map_feedback)
	private BetterButton btnToFeedback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The window feature must be requested before any content is set, which is why the layout
		// is set by hand here.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Set the view
		setContentView(R.layout.activity_map_information);

		// Listen for clicks on the feedback button
		btnToFeedback.setOnClickListener(this);
	}

	/**
	 * Handles the onclicks of each included button
	 * 
	 * @param view
	 *            the view object that was clicked
	 */
	@Override
	public void onClick(View view) {
		Intent intent;

		switch (view.getId()) {
		case R.id.btn_map_feedback:
			intent = new Intent(this, FeedbackActivity.class);
			startActivity(intent);
			finish();

			break;
		default:
			throw new UnsupportedOperationException("Button not defined");
		}
	}

}
