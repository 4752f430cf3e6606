/*
 * Lists the RSS feed entries and opens the detail screen for a tapped entry. When a network
 * connection is reported, a loading dialog is shown and RssFeedAsync loads the feed in the
 * background, reporting back through a weakly held handler. Without a connection, an error dialog
 * that closes the activity is shown at once. The handler fills the adapter with the feed's
 * entries, or shows that error dialog when no feed arrives. It also warns with a dismissable
 * dialog when the feed reports it was not loaded correctly. Tapping an entry passes only its list
 * position to RssDetailActivity, which loads the feed again itself.
 */
package nl.bellevik;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.github.rtyley.android.sherlock.roboguice.activity.RoboSherlockListActivity;

import java.lang.ref.WeakReference;

import nl.bellevik.adapters.RssAdapter;
import nl.bellevik.rssreader.RssFeedAsync;
import nl.bellevik.rssreader.model.Feed;
import nl.bellevik.rssreader.model.FeedEntry;
import nl.bellevik.utils.MyLog;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_list_rss)
public class RssListActivity extends RoboSherlockListActivity
        implements AdapterView.OnItemClickListener {

    private static final String LOG_TAG = "RssListActivity";

    // Classes
    private RssAdapter mRssAdapter;

    // UI components
    @InjectView(android.R.id.list) private ListView mList;

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialize with fresh adapter
        mRssAdapter = new RssAdapter(RssListActivity.this);
        // The adapter is bound while still empty and is filled in place later by setRssListView.
        setListAdapter(mRssAdapter);
        getListView().setOnItemClickListener(this);

        // Set up actionbar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Both calls are needed for the home icon to act as up; a tap on it arrives in
        // onOptionsItemSelected.
        getSupportActionBar().setHomeButtonEnabled(true);

        // Start Async loader if internet is available
        if (isInternetConnectionAvailable()) {
            Dialog showSpinnerDialog = showSpinnerDialog();
            showSpinnerDialog.show();

            // Handler for asynchronous callback
            Handler mIncomingHandler = new IncomingHandler(RssListActivity.this);

            // The loader gets the list view where the detail screen passes its detail layout, and
            // false where that screen passes true.
            RssFeedAsync mAsyncLoader = new RssFeedAsync(RssListActivity.this, showSpinnerDialog, mList,
                    mIncomingHandler, false);
            mAsyncLoader.execute();
        }
        else {
            // Show error
            Dialog dialog = showMessageDialog();
            dialog.show();
        }
    }

    /**
     * Check the internet connectivity
     * @return boolean if there is a connection
     */
    public boolean isInternetConnectionAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, so both checks are needed;
        // being connected does not show that the feed's server is reachable.
        return netInfo != null && netInfo.isConnected();
    }

    /**
     * Show results of received rss summary feed
     * @param feed The received rss summary feed
     */
    private void setRssListView(Feed feed) {

        // A feed with a null entry list leaves the adapter's contents unchanged but still
        // notifies; only a null feed clears the list.
        if (feed != null) {
            if (feed.getEntryList() != null) {
                // The entries are copied into an array sized to the list, because the adapter
                // takes an array.
                mRssAdapter.setArray(feed.getEntryList().toArray(new FeedEntry[feed.getEntryList().size()]));
            }
        }
        else {
            mRssAdapter.setArray(null);
        }
        // The notification is needed for the list view to redraw with the new array.
        mRssAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return super.onOptionsItemSelected(item);
            default:
                throw new UnsupportedOperationException("Button not defined");
        }
    }

    /**
     * Function from AdapterView.OnItemClickListener()
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
        Intent intent = new Intent(this, RssDetailActivity.class);
        // Only the position is sent, and the detail screen reloads the feed and indexes it, so
        // both screens rely on the feed keeping its order between loads.
        intent.putExtra("rss_feed_position", position);
        startActivity(intent);
    }

    /**
     * Shows dialog that other information is loading.
     */
    private Dialog showSpinnerDialog() {
        final Dialog dialog = new Dialog(RssListActivity.this, R.style.AMCDialogTheme);

        // Set layout of loading dialog (its persistent)
        dialog.setContentView(R.layout.dialog_loading);
        dialog.setCanceledOnTouchOutside(false);

        // Set dialog content
        ((TextView) dialog.findViewById(R.id.textview_dialog_content)).setText(getString(R.string.getting_rss_waiting));

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dialogInterface.dismiss();
            }
        });

        return dialog;
    }

    /**
     * Shows dialog that the rss messages could not be retrieved
     */
    private Dialog showMessageDialog() {
        final Dialog dialog = new Dialog(RssListActivity.this, R.style.AMCDialogTheme);

        // Set layout of error dialog (its persistent)
        dialog.setContentView(R.layout.dialog_default);
        dialog.setCanceledOnTouchOutside(false);
        // Neither back nor an outside touch dismisses it, so the button below, which closes the
        // activity, is the only way out.
        dialog.setCancelable(false);

        // Set dialog content
        ((TextView)dialog.findViewById(R.id.textview_dialog_title)).setText(getString(R.string.cannot_get_rss_title));
        ((TextView)dialog.findViewById(R.id.textview_dialog_content)).setText(getString(R.string.cannot_get_rss_message));

        Button buttonNeutral = (Button) dialog.findViewById(R.id.btn_dialog_neutral);
        buttonNeutral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                finish();
                onBackPressed();
            }
        });

        return dialog;
    }

    /**
     * Shows dialog that there is an error with loading the RSS feed
     */
    private void showNotLoadedCorrectlyDialog() {
        final Dialog dialog = new Dialog(RssListActivity.this, R.style.AMCDialogTheme);
        // Unlike showMessageDialog, this dialog stays cancelable and its button only dismisses it,
        // leaving the list open.
        dialog.setContentView(R.layout.dialog_default);

        ((TextView)dialog.findViewById(R.id.textview_dialog_title)).setText(getString(R.string.cannot_get_rss_title));
        ((TextView)dialog.findViewById(R.id.textview_dialog_content)).setText(getString(R.string.rss_parse_error));

        Button buttonNeutral = (Button) dialog.findViewById(R.id.btn_dialog_neutral);
        buttonNeutral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    // *************** Handler functions ***************//

    private static class IncomingHandler extends Handler {

        /**
         * The activity is held weakly so a late message does not keep it in memory; once the
         * reference is cleared, the message is dropped.
         */
        private final WeakReference<RssListActivity> mTarget;

        public IncomingHandler(RssListActivity rssListActivity) {
            mTarget = new WeakReference<RssListActivity>(rssListActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mTarget.get() != null) {
                final RssListActivity target = mTarget.get();
                if (target != null && msg != null && msg.obj != null) {
                    MyLog.i(LOG_TAG, "IncomingHandlerCallback - RSS Feed");
                    target.setRssListView((Feed) msg.obj);
                } else {
                    // Something went wrong
                    Dialog dialog = mTarget.get().showMessageDialog();
                    dialog.show();
                }

                // Something is wrong with the RSS feed!
                Feed incomingFeed = (Feed) msg.obj;
                // This runs after either branch, so a feed that arrives but reports a failed load
                // fills the list with what it holds and also shows this warning; a null obj skips
                // it.
                if (incomingFeed != null && !incomingFeed.isLoadedCorrectly()) {
                    mTarget.get().showNotLoadedCorrectlyDialog();
                }
            }
        }
    }
}
