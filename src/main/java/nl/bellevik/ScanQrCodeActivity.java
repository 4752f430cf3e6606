/*
 * Runs a camera preview, decodes each frame with ZBar until a code is found, then treats the code
 * text as JSON and acts on its type. onResume opens the camera through init and onPause releases
 * it, so a camera is held only while the activity is in front. A decoded frame stops the preview
 * and passes the text to parseQrJson. That method adds an appointment, or it fills the shared
 * Route singleton and finishes. Input it cannot use opens a dialog whose OK button restarts
 * scanning through startScan. mPreviewing gates the one-second autofocus loop, and mQrCodeScanned
 * gates the restart.
 */
package nl.bellevik;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.github.rtyley.android.sherlock.roboguice.activity.RoboSherlockActivity;
import com.google.gson.Gson;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

import nl.bellevik.database.DBAdapter;
import nl.bellevik.models.Appointment;
import nl.bellevik.models.Doctor;
import nl.bellevik.models.Location;
import nl.bellevik.models.Route;
import nl.bellevik.qr.CameraPreview;
import nl.bellevik.qr.QrCode;
import nl.bellevik.utils.ActionBarUtils;
import nl.bellevik.utils.AddAppointmentHelper;
import nl.bellevik.utils.Constants;
import nl.bellevik.utils.MyLog;

import roboguice.inject.ContentView;

/**
 * Fetches a QR code from the camera and process it further
 */
@ContentView(R.layout.activity_scan_qr_code)
public class ScanQrCodeActivity extends RoboSherlockActivity implements Camera.PreviewCallback,
		Camera.AutoFocusCallback {

	// Logging
	private static final String LOG_TAG = "ScanQrCode";

	/**
	 * Key used both for the launch intent extra and for the saved instance state, so a recreated
	 * activity keeps the mode it was started with.
	 */
	private static final String KEY_INTENDED_MODE = "intended_mode";
	// Mode the QR code was scanned
	private int mIntendedMode;

	// Connection to the database
	private DBAdapter mDbAdapter;

	// Camera used to retrieve the image
	private Camera mCamera;
	// Used to update the Camera's view
	private CameraPreview mPreview;
	// Handles autofocus for the camera
	private Handler mAutoFocusHandler;
	// If a QR code has been decoded
	private boolean mQrCodeScanned;
	// Used to retrieve QR data
	private ImageScanner mScanner;
	// Camera preview is running
	private boolean mPreviewing;

	// Native library needed by the ZBar scanner
	static {
		System.loadLibrary("iconv");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActionBarUtils.setupBackActionBar(getSupportActionBar());

		// A restored state takes priority over the intent, and a missing extra falls back to
		// Constants.MODE_DEFAULT.
		if (savedInstanceState != null) {
			mIntendedMode = savedInstanceState.getInt(KEY_INTENDED_MODE);
		} else {
			mIntendedMode = getIntent().getIntExtra(KEY_INTENDED_MODE, Constants.MODE_DEFAULT);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putInt(KEY_INTENDED_MODE, mIntendedMode);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Prepare database connection
		mDbAdapter = DBAdapter.getInstance();
		mDbAdapter.setContext(this);

		// init runs on every resume rather than in onCreate, because onPause releases the camera
		// and a fresh instance is needed each time the activity returns.
		init();

	}

	@Override
	public void onPause() {
		super.onPause();

		releaseCamera();
	}

	/**
	 * Initialise QRCode scanning
	 */
	public void init() {
		mAutoFocusHandler = new Handler();
		// Create instance of Camera
		mCamera = getCameraInstance();

		// Without a camera, no scanner or preview is created, so onPreviewFrame and the autofocus
		// loop never run and the only way out is the dialog's finish.
		if (mCamera == null) {
			showNoCameraDetectedDialog();
		} else {
			mScanner = new ImageScanner();
			// Symbol type 0 applies the setting to every symbology, and a density of 3 makes ZBar
			// scan every third column and row, which trades some accuracy for speed.
			mScanner.setConfig(0, Config.X_DENSITY, 3);
			mScanner.setConfig(0, Config.Y_DENSITY, 3);

			// Create our Preview view and set it as the content of our
			// activity.
			mPreview = new CameraPreview(this, mCamera, this, this);
			FrameLayout preview = (FrameLayout) findViewById(R.id.cameraPreview);
			// Clearing the frame first keeps repeated resumes from stacking old previews that
			// still point at a released camera.
			preview.removeAllViews();
			preview.addView(mPreview);

			// Setting this lets doAutoFocus keep re-arming focus for as long as the preview runs.
			mPreviewing = true;
		}
	}

	/**
	 * A safe way to get an instance of the Camera object.
	 */
	public static Camera getCameraInstance() {
		Camera c = null;
		try {
			// Camera.open() opens the first back-facing camera and can also return null without
			// throwing when there is none, so callers check for null either way.
			c = Camera.open(); // attempt to get a Camera instance
		} catch (Exception e) {
			// Camera is not available (in use or does not exist)
			MyLog.e(LOG_TAG, "Error getting camera instance", e);
		}
		return c; // returns null if camera is unavailable
	}

	private void startScan() {
		// Only restart scanning after a code was handled
		if (mQrCodeScanned && mCamera != null) {

			// Start camera preview
			mPreviewing = true;
			// Both flags are reset before the callback is re-attached, so the first new frame
			// cannot be decoded while the activity still counts as stopped.
			mQrCodeScanned = false;
			mCamera.setPreviewCallback(this);
			mCamera.startPreview();
			mCamera.autoFocus(this);
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Parameters parameters = camera.getParameters();
		Camera.Size size = parameters.getPreviewSize();

		// ZBar's Y800 format reads only an 8-bit grey plane, and the default NV21 preview data
		// starts with exactly such a luminance plane of width by height bytes.
		Image barcode = new Image(size.width, size.height, "Y800");
		barcode.setData(data);

		int result = mScanner.scanImage(barcode);

		// scanImage returns the number of symbols found, so any non-zero count ends the scan for
		// this preview session.
		if (result != 0) {
			mPreviewing = false;
			// The callback is detached before stopPreview so that no further frames reach the
			// scanner while the result is handled.
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();

			SymbolSet syms = mScanner.getResults();
			for (Symbol sym : syms) {
				// Handle the data obtained by the QR-Code
				parseQrJson(sym.getData().toString());
				// The flag is set after parseQrJson returns, but the dialog OK button that calls
				// startScan can only be pressed later, so it always finds the flag set.
				mQrCodeScanned = true;
			}
		}
	}

	@Override
	public void onAutoFocus(boolean succes, Camera camera) {
		// The success flag is ignored: each autofocus completion schedules the next attempt one
		// second later, which keeps focusing in a loop.
		mAutoFocusHandler.postDelayed(doAutoFocus, 1000);
	}

	private Runnable doAutoFocus = new Runnable() {
		public void run() {
			// The loop ends here on its own once a code stops the preview or the camera is
			// released, since no further autoFocus call is made.
			if (mPreviewing && mCamera != null) {
				mCamera.autoFocus(ScanQrCodeActivity.this);
			}
		}
	};

	private void releaseCamera() {
		// Only release when a camera was obtained
		if (mCamera != null) {
			mPreviewing = false;
			mCamera.setPreviewCallback(null);
			// Detaching the preview's surface callback keeps surface events from reaching a camera
			// that is about to be released; mPreview is always set when mCamera is, since init
			// creates both.
			mPreview.getHolder().removeCallback(mPreview);
			mCamera.release(); // release the camera for other applications
			mCamera = null;
		}
	}

	/**
	 * Parse a QR JSON object, and launch the appropriate logic
	 * 
	 * @param json
	 *            the json to parse
	 */
	private void parseQrJson(String json) {
		// Initialise data object
		QrCode qrCode = null;
		// Try to parse json
		try {
			// A malformed payload makes Gson throw, which is caught so that it ends in the same
			// dialog as an unknown type.
			qrCode = new Gson().fromJson(json, QrCode.class);
		} catch (Exception ex) {
			// Unable to parse Json, log
			MyLog.e(LOG_TAG, "Unable to parse Json", ex);
		}

		// Handle the QrCode
		if (qrCode != null) {
			switch (qrCode.getQrType()) {
			case QrCode.QR_TYPE_APPOINTMENT:
				addAppointment(qrCode);
				break;
			case QrCode.QR_TYPE_LOCATION:
				startLocationNavigation(qrCode);
				break;
			case QrCode.QR_TYPE_ROUTE:
				startRouteNavigation(qrCode);
				break;

			// Valid JSON whose type matches none of the known codes is handled like unreadable
			// input.
			default:
				showNonAmcCodeDialog();
				break;
			}
		} else {
			// Data object is null, not a json we can parse back it up
			showNonAmcCodeDialog();
		}
	}

	/**
	 * Add appointment from QrCode
	 * 
	 * @param qrCode
	 *            data of the QrCode
	 */
	private void addAppointment(QrCode qrCode) {
		// Get location from db
		Cursor cursorLocation = mDbAdapter.getLocationById(qrCode.getNodeId());
		// The node id from the code is resolved against the local database, and the Location and
		// Doctor objects are built from the cursors returned.
		Location location = new Location(cursorLocation);

		// Get doctor from db
		Cursor cursorDoctor = mDbAdapter.getDoctorById(qrCode.getDoctorId());
		Doctor doctor = new Doctor(cursorDoctor);

		// Create appointment
		Appointment appointment = new Appointment();
		appointment.setDateTime(qrCode.getDateTimeAsDouble());
		appointment.setLocation(location);
		appointment.setDoctor(doctor);

		AddAppointmentHelper.AddAppointment(this, appointment);
	}

	/**
	 * Start a navigation for one location (start is POI/current position)
	 * 
	 * @param qrCode
	 *            data of the QrCode
	 */
	private void startLocationNavigation(QrCode qrCode) {
		// Retrieve singleton instance of Route
		Route route = Route.getInstance(this);

		// Get location from database
		Cursor cursorEnd = mDbAdapter.getLocationById(qrCode.getNodeId());
		Location locationEnd = new Location(cursorEnd);

		// Set end location in the route singleton
		route.putLocationEnd(locationEnd.getNodeId(), locationEnd.getName());

		// User did not enter through a specific activity, so we must start
		// the DefineRouteActivity
		if (mIntendedMode == Constants.MODE_DEFAULT) {
			// Start next activity
			startActivity(new Intent(this, DefineRouteActivity.class));
		}
		// Both modes finish here: in a non-default mode the calling screen continues with the end
		// location already stored in Route.
		finish();
	}

	/**
	 * Start a navigation for two locations (start and end are POI's)
	 * 
	 * @param qrCode
	 *            data of the QrCode
	 */
	private void startRouteNavigation(QrCode qrCode) {
		// Retrieve singleton instance of Route
		Route route = Route.getInstance(this);

		// Get location from database
		Cursor cursorStart = mDbAdapter.getLocationById(qrCode.getNodeId());
		// The start comes from the code's node id and the end from its separate end node id, so
		// one code defines both ends of the route.
		Cursor cursorEnd = mDbAdapter.getLocationById(qrCode.getNodeIdEnd());

		// Set start and end location in the route singleton
		Location locationStart = new Location(cursorStart);
		Location locationEnd = new Location(cursorEnd);
		route.putLocationStart(locationStart.getNodeId(), locationStart.getName());

		route.putLocationEnd(locationEnd.getNodeId(), locationEnd.getName());

		// User did not enter through a specific activity, so we must start
		// the DefineRouteActivity
		if (mIntendedMode == Constants.MODE_DEFAULT) {
			// Start next activity
			startActivity(new Intent(this, DefineRouteActivity.class));
		}
		finish();
	}

	/**
	 * Show a dialog telling the user the QR code is not from the AMC
	 */
	private void showNonAmcCodeDialog() {

		// Create new Dialog
		final Dialog amcDialog = new Dialog(this, R.style.AMCDialogTheme);
		amcDialog.setContentView(R.layout.dialog_default);
		// Outside touches are ignored, so the dialog can only be closed through OK, which is the
		// path that restarts scanning.
		amcDialog.setCanceledOnTouchOutside(false);

		// Find buttons
		Button buttonOk = (Button) amcDialog.findViewById(R.id.btn_dialog_neutral);

		// Set title and text
		TextView textviewTitle = (TextView) amcDialog.findViewById(R.id.textview_dialog_title);
		textviewTitle.setText(getString(R.string.dialog_title_failed));
		TextView textviewMessage = (TextView) amcDialog.findViewById(R.id.textview_dialog_content);
		textviewMessage.setText(getString(R.string.qr_non_amc_code));

		// Set onclicklistener for okay
		buttonOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				amcDialog.dismiss();
				// Dismissing without startScan would leave the preview stopped and the screen
				// frozen.
				startScan();
			}
		});

		// Show dialog to the user
		amcDialog.show();
	}

	/**
	 * Show a dialog telling the user no camera was detected
	 */
	private void showNoCameraDetectedDialog() {

		// Create new Dialog
		final Dialog noCameraFoundDialog = new Dialog(this, R.style.AMCDialogTheme);
		noCameraFoundDialog.setContentView(R.layout.dialog_default);
		noCameraFoundDialog.setCanceledOnTouchOutside(false);

		// Find buttons
		Button buttonOk = (Button) noCameraFoundDialog.findViewById(R.id.btn_dialog_neutral);

		// Set title and text
		TextView textviewTitle = (TextView) noCameraFoundDialog.findViewById(R.id.textview_dialog_title);
		textviewTitle.setText(getString(R.string.dialog_title_failed));
		TextView textviewMessage = (TextView) noCameraFoundDialog.findViewById(R.id.textview_dialog_content);
		textviewMessage.setText(getString(R.string.qr_no_camera_detected));

		// Set onclicklistener for okay
		buttonOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				noCameraFoundDialog.dismiss();
				// With no camera there is nothing to scan, so the activity closes.
				finish();
			}
		});

		// Show dialog to the user
		noCameraFoundDialog.show();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Close activity
			onBackPressed();
			break;
		default:
			// Any menu item other than home is not expected here and throws.
			throw new UnsupportedOperationException("Button not defined");
		}

		return super.onOptionsItemSelected(item);
	}
}
