/*
 * Shows a title and an HTML body taken from intent extras on every resume, optionally centered,
 * and can reveal two logo images; the action bar home item goes back.
 */
package nl.bellevik;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;

import com.actionbarsherlock.view.MenuItem;
import com.github.rtyley.android.sherlock.roboguice.activity.RoboSherlockActivity;

import nl.bellevik.utils.ActionBarUtils;
import nl.bellevik.views.BetterTextView;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * Generic activity <br>
 * Incoming intent details used:<br>
 * - 'static_title' and 'static_content'.<br>
 * All optional intent details are:<br>
 * - 'static_center_content' (Boolean) <br>
 * - 'static_show_credit' (only its presence is checked)
 * 
 */
@ContentView(R.layout.activity_generic)
public class GenericContentActivity extends RoboSherlockActivity {
	@SuppressWarnings("unused")
	private static final String LOG_TAG = "GenericContentActivity";
	/**
	 * Holds the raw HTML string from the last resume; it is converted with Html.fromHtml before it
	 * is displayed.
	 */
	private String mContent;
	@InjectView(R.id.tips_body)
	private BetterTextView mTextViewHtml;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActionBarUtils.setupBackActionBar(getSupportActionBar());
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Set activity title
		if (getIntent().hasExtra("static_title")) {
			setTitle(getIntent().getStringExtra("static_title"));
		}

		// Set the content html body/text
		if (getIntent().hasExtra("static_content")) {
			// Read in onResume rather than onCreate, so the text is applied again each time the
			// activity returns to the foreground.
			mContent = getIntent().getStringExtra("static_content");
			Spanned span = Html.fromHtml(mContent);
			mTextViewHtml.setText(span);
			// Centering is applied only when static_content is present, and gravity is never set
			// back, so once centered the view stays centered.
			if (getIntent().getBooleanExtra("static_center_content", false)) {
				mTextViewHtml.setGravity(Gravity.CENTER_HORIZONTAL);
			}
		}

		// Check optional settings
		if (getIntent().hasExtra("static_show_credit")) {
			showCredits();
		}
	}

	private void showCredits() {
		findViewById(R.id.iv_generic_amc_logo).setVisibility(View.VISIBLE);
		findViewById(R.id.iv_generic_m2mobi_logo).setVisibility(View.VISIBLE);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Any other menu item throws, so each new menu entry needs its own case here.
		case android.R.id.home:
			onBackPressed();
			return super.onOptionsItemSelected(item);
		default:
			throw new UnsupportedOperationException("Button not defined");
		}
	}
}
