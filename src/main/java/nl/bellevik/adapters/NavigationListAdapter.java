package nl.bellevik.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import nl.bellevik.R;

/**
 * Items of the action bar's navigation list: an icon and a text each. The item id is the item's
 * string id, which ActionBarUtils.navigate switches on.
 */
public class NavigationListAdapter extends BaseAdapter {
    private Context mContext;
    private int[] mDrawableIds;
    private int[] mStringIds;

    public NavigationListAdapter(Context context, int[] drawableIds, int[] stringIds) {
        this.mContext = context;
        this.mDrawableIds = drawableIds;
        this.mStringIds = stringIds;
    }

    @Override
    public int getCount() {
        return mStringIds.length;
    }

    @Override
    public Object getItem(int position) {
        return mStringIds[position];
    }

    @Override
    public long getItemId(int position) {
        return mStringIds[position];
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.list_item_navigation, viewGroup, false);
        }

        TextView textItem = (TextView) view.findViewById(R.id.textview_navigation_item);
        textItem.setText(mStringIds[position]);
        textItem.setCompoundDrawablesWithIntrinsicBounds(mDrawableIds[position], 0, 0, 0);

        return view;
    }
}
