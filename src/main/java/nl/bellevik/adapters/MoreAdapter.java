/*
 * Backs a fixed menu list. The constructor fills an array of string resource ids, and getView
 * shows the id at each position in a list_item_more row, so the array order is the order on
 * screen.
 */
package nl.bellevik.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import nl.bellevik.R;

public class MoreAdapter extends BaseAdapter {
    private static final String LOG_TAG = "MoreAdapter";
    private Context mContext;
    /**
     * Resource ids in display order: position 0 shows more_select_location and position 7 shows
     * more_amc_foundation.
     */
    private int mStringResourceIds[];

    public MoreAdapter(Context context) {
        this.mContext = context;
        mStringResourceIds = new int[]{
                R.string.more_select_location,
                R.string.more_doctor_info,
                R.string.more_amc_info,
                R.string.more_amc_news,
                R.string.more_reminder_settings,
                R.string.more_tour,
                R.string.more_about,
                R.string.more_amc_foundation,
        };
    }

    @Override
    public int getCount() {
        return mStringResourceIds != null ? mStringResourceIds.length : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the resource id boxed as an Integer, not the resolved text.
        return mStringResourceIds[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // A recycled row already holds the layout, so only a new row is inflated; attachToRoot is
        // false because the list adds the row itself.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.list_item_more, viewGroup, false);
        }

        TextView textOption = (TextView) view.findViewById(R.id.textview_list_content);
        textOption.setText(mStringResourceIds[position]);

        return view;
    }
}
