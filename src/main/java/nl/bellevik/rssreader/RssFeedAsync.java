package nl.bellevik.rssreader;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import nl.bellevik.rssreader.model.Feed;
import nl.bellevik.utils.Constants;
import nl.bellevik.utils.MyLog;

/**
 * Class which fetches the RSS feed on a background thread
 */
public class RssFeedAsync extends AsyncTask<Void, Void, Feed> {
	// log tag
	private static final String LOG_TAG = "RssFeedAsync";
	
	// store required items
	private Dialog mProgressDialog;
	private Handler mHandler;
	private boolean mSummary;
	
	/**
	 * Constructor, which stores the required vars
	 */
	public RssFeedAsync(Activity context, Dialog dialog, View listView,
			Handler handler, boolean showSummary) {
		this.mHandler = handler;
		this.mSummary = showSummary;
		this.mProgressDialog = dialog;
	}
	
	@Override
	protected Feed doInBackground(Void... params) {
		// create reader
		SimpleFeedReader reader;
		// If the reader cannot be created, null is returned, so onPostExecute sends no message and
		// only closes the dialog.
		try {
			reader = new SimpleFeedReader();
		} catch (Exception e) {
			MyLog.e(LOG_TAG, "The RSS page is corrupted");
			return null;
		}

		// load feed
		MyLog.i(LOG_TAG, "Getting RSS from: " + Constants.RSS_URL);
		// Runs on the background thread; the result, possibly null, is handed to onPostExecute on
		// the UI thread.
		return reader.getFeed(Constants.RSS_URL, mSummary);
	}

	@Override
	protected void onPostExecute(Feed result) {	
		// The handler only ever receives a non-null Feed in msg.obj, while the dialog is dismissed
		// in every case.
		if (result != null) {
			// construct message
			Message msg = new Message();
			msg.obj = result;
			
			// log whether the feed was loaded correctly
			if (result.isLoadedCorrectly()) {
				// A feed that did not load correctly is still sent, so the receiver has to check
				// isLoadedCorrectly itself.
				MyLog.i(LOG_TAG, "loaded correctly");
			} else {
				MyLog.e(LOG_TAG, "not loaded correctly");			
			}
			
			// send message
			mHandler.sendMessage(msg);
		}
		
		// hide the progress dialog
		mProgressDialog.dismiss();
	}
}
