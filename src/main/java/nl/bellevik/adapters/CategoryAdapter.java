package nl.bellevik.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import nl.bellevik.R;
import nl.bellevik.models.Category;

/**
 * Lists the location categories; filtered, only those offered when adding an appointment.
 */
public class CategoryAdapter extends BaseAdapter {
    private Context mContext;
    private Category[] mCategories;

    public CategoryAdapter(Context context, boolean filter) {
        this.mContext = context;
        mCategories = filter ? Category.getCategoriesForAddAppointment() : Category.getCategories();
    }

    @Override
    public int getCount() {
        return mCategories.length;
    }

    @Override
    public Object getItem(int position) {
        return mCategories[position];
    }

    @Override
    public long getItemId(int position) {
        return mCategories[position].getId();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.list_item_more, viewGroup, false);
        }

        TextView textOption = (TextView) view.findViewById(R.id.textview_list_content);
        textOption.setText(mCategories[position].getDisplayNameId());

        return view;
    }
}
