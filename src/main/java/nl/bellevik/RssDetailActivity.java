/*
 * Shows a single entry of the RSS feed, chosen by the position passed in the starting intent. The
 * feed is loaded anew in the background by RssFeedAsync while a loading dialog is shown. The
 * loader is given that dialog, the detail layout and a handler, and its result reaches showFeed
 * through the handler on the main thread. The handler holds the activity only weakly. A message
 * without a feed, or a position past the end of the entry list, brings up an error dialog whose
 * button closes the activity.
 */
package nl.bellevik;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.github.rtyley.android.sherlock.roboguice.activity.RoboSherlockActivity;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;

import nl.bellevik.rssreader.RssFeedAsync;
import nl.bellevik.rssreader.model.Feed;
import nl.bellevik.rssreader.model.FeedEntry;
import nl.bellevik.utils.ActionBarUtils;
import nl.bellevik.utils.MyLog;

import roboguice.inject.ContentView;

@ContentView(R.layout.activity_rss_detail)
public class RssDetailActivity extends RoboSherlockActivity {

    private static final String LOG_TAG = "RssDetailActivity";

    // UI variables
    private int rssPosition = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout is looked up before loading starts because the loader is handed it; showFeed
        // makes it visible once an entry is filled in.
        View layout = findViewById(R.id.lv_rss_detail);

        Intent mIntent = getIntent();
        // This is the list position sent by RssListActivity, used as an index into the freshly
        // loaded feed; with no extra it defaults to 0, the first entry.
        rssPosition = mIntent.getIntExtra("rss_feed_position", 0);

        // Show loading dialog
        Dialog dialog = showSpinnerDialog();
        // The dialog is shown before execute so it is up for the whole load, and the loader is
        // given the same dialog.
        dialog.show();

        // Handler for asynchronous callback
        Handler mIncomingHandler = new IncomingHandler(this);

        // Load RSS feed
        RssFeedAsync mAsyncLoader = new RssFeedAsync(this, dialog, layout, mIncomingHandler, true);
        // The load runs in the background, and its result arrives through
        // IncomingHandler.handleMessage, not as a return value.
        mAsyncLoader.execute();

        // Set up actionbar
        ActionBarUtils.setupBackActionBar(getSupportActionBar());
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    // //***** HANDLER FUNCTIONS
    private static class IncomingHandler extends Handler {

        /**
         * The reference is weak so a late message does not keep a finished activity in memory;
         * once the reference is cleared, the message is dropped.
         */
        private final WeakReference<RssDetailActivity> mTarget;

        public IncomingHandler(RssDetailActivity rssDetailActivity) {
            mTarget = new WeakReference<RssDetailActivity>(rssDetailActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mTarget.get() != null) {
                final RssDetailActivity target = mTarget.get();

                // A message whose obj is null counts as a failed load and shows the error dialog
                // instead of the entry.
                if (target != null && msg != null && msg.obj != null) {
                    MyLog.i(LOG_TAG, "IncomingHandlerCallback - RSS Feed");
                    // The cast assumes the loader puts a Feed in msg.obj.
                    target.showFeed((Feed) msg.obj);
                }
                else {
                    // Something went wrong
                    Dialog dialog = mTarget.get().showMessageDialog();
                    dialog.show();
                }
            }
        }
    }

    /**
     * Show results of received rss detail feed
     * @param feed The received rss summary feed
     */
    private void showFeed(final Feed feed) {

        TextView tvRssDate = (TextView) findViewById(R.id.textview_date);
        TextView tvRssTitle = (TextView) findViewById(R.id.textview_title);
        TextView tvRssSummary = (TextView) findViewById(R.id.textview_summary);

        // The bound is checked before get() because the new feed may be shorter than the list the
        // position came from; position 5 against 3 entries goes to the error dialog.
        if(feed != null && feed.getEntryList() != null && rssPosition < feed.getEntryList().size()) {

            FeedEntry feedEntry = feed.getEntryList().get(rssPosition);

            // A null entry leaves the layout hidden and shows no dialog.
            if(feedEntry != null) {

                // An entry without a publication date shows no date.
                Long unixtime = feedEntry.getPubDate() != null ? feedEntry.getPubDate().getTime() : null;
                MyLog.i(LOG_TAG, "unixtime: " + unixtime);
                String title  = feedEntry.getTitle();
                String summary = feedEntry.getSummary();

                if(unixtime != null && !unixtime.equals("")) {
                    // The date is built from the publication date's milliseconds since the epoch.
                    tvRssDate.setText(getFormattedDate(unixtime));
                }

                if(title != null && !title.equals("")) {
                    tvRssTitle.setText("" + title);
                }

                if(summary != null && !summary.equals("")) {
                    tvRssSummary.setText("" + summary);
                }

                // The layout is shown only after the fields are filled, so a partly filled entry
                // never flashes on screen.
                findViewById(R.id.lv_rss_detail).setVisibility(View.VISIBLE);
            }
        } else {
            // The feed fetched again no longer holds the entry
            showMessageDialog().show();
        }
    }

    /**
     * Formats a long unixtime in a certain date format
     * @param unixtime The unixtime
     * @return The date in certain format
     */
    private String getFormattedDate (long unixtime) {

        // The pattern gives the day without a leading zero, an abbreviated month name, a
        // four-digit year and 24-hour time, using the default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat("d MMM yyyy HH:mm");
        // DateFormat.format(Object) accepts the long boxed as a Number and treats it as
        // milliseconds since the epoch.
        return format.format(unixtime);
    }

    /**
     * Show waiting dialog
     * @return Waiting dialog
    */
    private Dialog showSpinnerDialog() {

        final Dialog dialog = new Dialog(this, R.style.AMCDialogTheme);

        // Set layout of loading dialog (its persistent)
        dialog.setContentView(R.layout.dialog_loading);
        // Only outside touches are blocked; back still cancels the dialog, which triggers the
        // listener below.
        dialog.setCanceledOnTouchOutside(false);

        // Set dialog content
        ((TextView)dialog.findViewById(R.id.textview_dialog_content)).setText(getString(R.string.getting_rss_waiting));

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // Cancelling only closes the dialog; nothing here stops the background load.
                dialogInterface.dismiss();
            }
        });

        return dialog;
    }

    /**
     * Show loading error dialog
     * @return Loading error dialog
     */
    private Dialog showMessageDialog () {
        final Dialog dialog = new Dialog(this, R.style.AMCDialogTheme);

        // Set layout of error dialog (its persistent)
        dialog.setContentView(R.layout.dialog_default);
        dialog.setCanceledOnTouchOutside(false);
        // The dialog cannot be cancelled at all, so its neutral button is the only way out of the
        // error state.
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return super.onOptionsItemSelected(item);
            default:
                // Any menu item other than home throws, so a new menu item needs its own case
                // here.
                throw new UnsupportedOperationException("Button not defined");
        }
    }
}
