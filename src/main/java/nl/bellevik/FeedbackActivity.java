/*
 * Builds a feedback message from the user's optional text, the shared route state and device
 * details, and posts it to the web service through a support-library loader. A submit click locks
 * the button and starts a spinner, then callFeedbackLoader hands the message to WebserviceAsync in
 * a Bundle. The loader callbacks check the transport code first, then parseCodeResponseJson checks
 * the service's own return code. Success shows a tick and finishes the activity a second later.
 * Any failure goes through stateNotSent, which shows a cross and re-enables the button so the user
 * can retry.
 */
package nl.bellevik;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.github.rtyley.android.sherlock.roboguice.activity.RoboSherlockFragmentActivity;

import nl.bellevik.models.Route;
import nl.bellevik.utils.Constants;
import nl.bellevik.utils.MyLog;
import nl.bellevik.webservice.BaseResponse;
import nl.bellevik.webservice.RESTResponse;
import nl.bellevik.webservice.WebserviceAsync;
import nl.bellevik.webservice.WebserviceHelper;

/**
 * Create a popup dialog, so the user can send feedback. The feedback will be generated using the current route and
 * device information.
 * 
 */
public class FeedbackActivity extends RoboSherlockFragmentActivity implements View.OnClickListener {
	private static final String LOG_TAG = "FeedbackActivity";

	/**
	 * Assigned on the submit click; hideSoftKeyboard reads its window token, so that method may
	 * only run after onClick has looked the view up.
	 */
	private EditText mEditTextFeedback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set remove title, so the layout fits good
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_feedback);
		findViewById(R.id.btn_submit_feedback).setOnClickListener(this);
	}

	@Override
	public void onClick(final View v) {
		// Button pressed - disable button etc
		final Button buttonSubmitFeedback = ((Button) findViewById(R.id.btn_submit_feedback));
		buttonSubmitFeedback.setText(getString(R.string.feedback_sending_form));
		// The loading drawable is cast to AnimationDrawable just below, so that resource must be a
		// frame animation; it sits on the left and is later replaced by a tick or cross on the
		// right.
		buttonSubmitFeedback.setCompoundDrawablesWithIntrinsicBounds(R.drawable.loading, 0, 0, 0);
		// Disabled so another tap cannot fire a second request while this one runs; only
		// stateNotSent enables it again.
		buttonSubmitFeedback.setEnabled(false);
		Drawable[] buttonDrawables = buttonSubmitFeedback.getCompoundDrawables();
		AnimationDrawable frameAnimation = (AnimationDrawable) buttonDrawables[0];
		frameAnimation.start();

		// Get optional text from user
		mEditTextFeedback = (EditText) findViewById(R.id.feedback_edittext);
		String optionalUserText = mEditTextFeedback.getText().toString();

		// Generate message for the backend
		String feedback = "";
		// Example: the text "slow" yields "User feedback: 'slow'" followed by the route block and
		// the device block; empty text gets the fixed no-comment sentence with the same two
		// blocks.
		if (!TextUtils.isEmpty(optionalUserText)) {
			feedback = "User feedback: '" + optionalUserText + "'" + getRouteInformation() + getDeviceInformation();
		} else {
			feedback = "User didn't leave any comment." + getRouteInformation() + getDeviceInformation();
		}

		// Hide soft keyboard
		hideSoftKeyboard();

		// Call backend, and publish feedback!
		callFeedbackLoader(feedback);
	}

	// Loader for sending new feedback user/device information
	private void callFeedbackLoader(final String message) {
		Bundle params = new Bundle();
		params.putString("uri", Constants.WEBSERVICE_SEND_FEEDBACK);
		params.putString("v", Constants.WEBSERVICE_API_VERSION);
		params.putString("msg", message);

		// Run the loader
		Loader<RESTResponse> urlLoader = getSupportLoaderManager().getLoader(Constants.LOADER_FEEDBACK);
		// initLoader on an id that already has a loader would reuse that loader and its old
		// Bundle, so a retry after a failure goes through restartLoader to send the new message.
		if (urlLoader == null) {
			getSupportLoaderManager().initLoader(Constants.LOADER_FEEDBACK, params, feedbackLoader);
		} else {
			getSupportLoaderManager().restartLoader(Constants.LOADER_FEEDBACK, params, feedbackLoader);
		}
	}

	/*
	 * Call backend with all detailed information
	 */
	LoaderManager.LoaderCallbacks<RESTResponse> feedbackLoader = new LoaderManager.LoaderCallbacks<RESTResponse>() {

		@Override
		public Loader<RESTResponse> onCreateLoader(final int id, final Bundle params) {
			// Run new asynctask loader
			final WebserviceAsync loader = WebserviceAsync.newInstance(getApplicationContext());
			loader.setParams(params);
			return loader;
		}

		/*
		 * Parse json respone
		 */
		@Override
		public void onLoadFinished(final Loader<RESTResponse> loader, final RESTResponse response) {

			// If success response, parse it
			if ((response != null) && (response.getCode() == Constants.RESPONSE_OK)) {
				// Only LOADER_FEEDBACK is handled; results for any other id are dropped.
				switch (loader.getId()) {
				case Constants.LOADER_FEEDBACK:
					parseCodeResponseJson(response.getData());
					break;

				default:
					break;
				}
			} else {
				// A null response is reported with code 0, the same value parseCodeResponseJson
				// passes when the body cannot be parsed.
				stateNotSent(response != null ? response.getCode() : 0);
			}
		}

		@Override
		public void onLoaderReset(final Loader<RESTResponse> loader) {
			// Nothing to do here..
		}
	};

	private void parseCodeResponseJson(final String json) {
		// Stays null when parsing throws; the exception is logged and the feedback counts as not sent.
		BaseResponse codeResponse = null;
		try {
			codeResponse = WebserviceHelper.parseDataJson(json, BaseResponse.class);
		} catch (Exception e) {
			MyLog.e(LOG_TAG, "Error parsing json response message.", e);
		}

		// Handle response
		if (codeResponse != null) {
			MyLog.i(
					LOG_TAG,
					"Response message: " + WebserviceHelper.getMeaningOfCode(getApplicationContext(), codeResponse.getReturnCode()));
			// The transport code was already OK; this second check is on the return code inside
			// the JSON body, so a reachable service can still reject the feedback.
			switch (codeResponse.getReturnCode()) {
			case Constants.RESPONSE_OK:
				MyLog.i(LOG_TAG, "Feedback was sent successful!");
				((Button) findViewById(R.id.btn_submit_feedback)).setText(getString(R.string.feedback_succesful_sent));
				((Button) findViewById(R.id.btn_submit_feedback))
						.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_tick, 0);
				// Finishing is delayed so the tick and success text stay visible for a moment.
				dismissFragment();
				break;
			default:
				MyLog.e(LOG_TAG, "not sending the feedback");
				stateNotSent(codeResponse.getReturnCode());
				break;
			}
		} else {
			stateNotSent(0);
		}
	}

	private void stateNotSent(int responseCode) {
		MyLog.e("FeedbackActivity", WebserviceHelper.getMeaningOfCode(getApplicationContext(), responseCode));

		// User can send the feedback again
		Button btnSubmit = (Button) findViewById(R.id.btn_submit_feedback);
		btnSubmit.setText(getString(R.string.feedback_succesful_not_sent));
		btnSubmit.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_cross, 0);
		btnSubmit.setEnabled(true);
	}

	// Force-close the dialog after a second
	private void dismissFragment() {
		// The Handler is bound to the calling thread's looper, here the main thread, so finish
		// runs there after 1000 ms.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 1000);
	}

	private void hideSoftKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mEditTextFeedback.getWindowToken(), 0);
	}

	/**
	 * Collect all device information
	 */
	private String getDeviceInformation() {
		// If the package lookup throws, the text appended so far (the blank lines and the app name
		// line) is still returned, so the message goes out with partial device data.
		StringBuilder builder = new StringBuilder();

		try {
			builder.append("\n\n");
			builder.append(getResources().getString(R.string.app_name) + " (" + getPackageName() + ") \n");
			builder.append("Version: " + getPackageManager().getPackageInfo("nl.bellevik", 0).versionName + "\n");
			builder.append("Brand: " + Build.MANUFACTURER + "\n");
			builder.append("Model: " + Build.MODEL + "\n");
			builder.append("SDK: " + Build.VERSION.SDK_INT + "\n");
			builder.append("Release: " + Build.VERSION.RELEASE + "\n");
			// Gives a pair such as "nl - NL" from the current configuration locale.
			builder.append("Language: " + getResources().getConfiguration().locale.getLanguage() + " - "
					+ getResources().getConfiguration().locale.getCountry());
			builder.append("\n");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return builder.toString();
	}

	/**
	 * Collect all information from the current route
	 */
	private String getRouteInformation() {
		// Reads the shared Route instance, so the report reflects whatever route and swipe
		// position were last stored there.
		Route spRoute = Route.getInstance(getApplicationContext());

		String startLine = "From: #" + spRoute.getLocationStartNodeId() + " (" + spRoute.getLocationStartName() + ")\n";
		String endLine = "To: #" + spRoute.getLocationEndNodeId() + " (" + spRoute.getLocationEndName() + ")\n";

		String registerLine = "Through registration desk: #" + spRoute.getGoByIncheck() + "\n";

		String stringRoute = spRoute.getStringRoute();

		String stepLine = "Current Step: " + spRoute.getLastSwipePosition();

		// Example layout: "From: #3 (A)", "To: #9 (B)", the desk line, a ROUTE banner, the route
		// string, a separator, then "Current Step: 2" with no trailing newline; the device block
		// that follows starts with two newlines.
		return startLine + endLine + registerLine + "==========\n===[ROUTE]===\n" + stringRoute + "==========\n"
				+ stepLine;
	}
}
