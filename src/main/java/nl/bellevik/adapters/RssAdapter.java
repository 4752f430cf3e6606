/*
 * Shows RSS feed entries as rows of title and publication date. setArray replaces the backing
 * array, and getView fills each row through a ViewHolder that is cached on the row.
 */
package nl.bellevik.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;

import nl.bellevik.R;
import nl.bellevik.rssreader.model.FeedEntry;
import nl.bellevik.views.BetterTextView;

public class RssAdapter extends BaseAdapter {

    private FeedEntry[] feedEntry;
    private Activity mContext;

    public RssAdapter(Activity context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {

        if (feedEntry == null) {
            return 0;
        }

        return feedEntry.length;
    }

    /**
     * Caches a row's two text views, so findViewById runs only when the row is first inflated.
     */
    static class ViewHolder {
        BetterTextView rssTitle;
        BetterTextView rssDate;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View rowView = convertView;
        ViewHolder holder;

        if (rowView == null) {
            // The row is inflated without a parent, so the true attach flag has no effect.
            rowView = mContext.getLayoutInflater().inflate(R.layout.list_item_rss, null, true);

            holder = new ViewHolder();
            holder.rssTitle = (BetterTextView) rowView.findViewById(R.id.textview_rss_title);
            holder.rssDate = (BetterTextView) rowView.findViewById(R.id.textview_rss_date);

            // The holder travels with the row as its tag, so a recycled row hands it back in the
            // else branch.
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        FeedEntry rss = feedEntry[position];

        String rssTitle = rss.getTitle();
        Date rssDate = rss.getPubDate();

        holder.rssTitle.setText(rssTitle);
        // An entry without a date gets an empty date line instead of keeping the text from the
        // row's earlier use.
        holder.rssDate.setText(rssDate != null ? getFormattedDate(rssDate.getTime()) : "");

        return rowView;
    }

    private String getFormattedDate(long unixtime) {
        // The pattern gives the short weekday, a two-digit day, the full month name and a
        // four-digit year in the default locale.
        return new SimpleDateFormat("E dd MMMM yyyy")
                .format(unixtime);
    }

    public void setArray(FeedEntry[] feedEntry) {
        this.feedEntry = feedEntry;
    }

    @Override
    public Object getItem(int position) {

        return feedEntry != null ? feedEntry[position] : null;
    }

    @Override
    public long getItemId(int position) {
        // Uses the entry's own id rather than its position.
        return feedEntry[position].getId();
    }
}
