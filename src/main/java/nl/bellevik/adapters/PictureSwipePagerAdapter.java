/*
 * Pages through an array of Edge steps. Each page gets a new PictureFragment that receives its
 * step as a parcelable argument under the key "step".
 */
package nl.bellevik.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import nl.bellevik.PictureFragment;
import nl.bellevik.models.Edge;

public class PictureSwipePagerAdapter extends FragmentStatePagerAdapter {
    private Edge[] mSteps;

    public PictureSwipePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        // Shows no pages until setData has supplied an array; setData only swaps the reference.
        return mSteps != null ? mSteps.length : 0;
    }

    @Override
    public Fragment getItem(int position) {
        PictureFragment pictureFragment = new PictureFragment();
        Bundle bundle = new Bundle();
        // The Edge reaches the fragment only through this argument key.
        bundle.putParcelable("step", mSteps[position]);
        pictureFragment.setArguments(bundle);

        return pictureFragment;
    }

    public void setData(Edge[] steps) {
        this.mSteps = steps;
    }
}
