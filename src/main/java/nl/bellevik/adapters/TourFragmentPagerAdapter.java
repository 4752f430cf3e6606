/*
 * Supplies the tour pages. The page count is the length of the tour_text string array, and each
 * page is a TourFragment given the text at its index and the image at the same index in
 * Constants.TOUR_IMAGES.
 */
package nl.bellevik.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import nl.bellevik.R;
import nl.bellevik.TourFragment;
import nl.bellevik.utils.Constants;

public class TourFragmentPagerAdapter extends FragmentPagerAdapter {

    private static final String LOG_TAG = "TourFragmentPagerAdapter";
    private Context mContext;

    public TourFragmentPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.mContext = context;
    }

    @Override
    public Fragment getItem(int i) {
        Bundle bundle = new Bundle();
        bundle.putString("text", mContext.getResources().getStringArray(R.array.tour_text)[i]);
        // TOUR_IMAGES needs at least as many entries as tour_text, or this index fails on the
        // later pages.
        bundle.putInt("image", Constants.TOUR_IMAGES[i]);
        Fragment fragment = new TourFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return mContext.getResources().getStringArray(R.array.tour_text).length;
    }
}
