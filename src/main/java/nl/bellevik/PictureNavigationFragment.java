/*
 * Shows the pictures of a route's path as swipeable pages and keeps a directions text and the host
 * activity in step with the page on screen. A shared Route instance is fetched on each start, and
 * its path array both feeds the pager adapter and is indexed by page position to find the edge
 * whose directions are shown. Each page change writes the position back into that Route, so a
 * restarted fragment reopens on the same picture. The host activity must implement OnPictureSwipe,
 * which is checked at attach time. The host is told the position on start and on each page
 * selection.
 */
package nl.bellevik;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.rtyley.android.sherlock.roboguice.fragment.RoboSherlockFragment;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import nl.bellevik.adapters.PictureSwipePagerAdapter;
import nl.bellevik.models.Edge;
import nl.bellevik.models.Route;
import nl.bellevik.utils.Constants;

import roboguice.inject.InjectView;

public class PictureNavigationFragment extends RoboSherlockFragment
        implements ViewPager.OnPageChangeListener {

    // Classes
    private Route mRoute;
    /**
     * This is the same object as the attached activity, and it stays null until onAttach runs.
     */
    private OnPictureSwipe mCallback;

    // Tracking
    private GoogleAnalytics mGaInstance;
    private Tracker mGaTracker;

    // UI components
    @InjectView(R.id.textview_direction) private TextView textViewDirection;

    /**
     * onCreateView: get the analytics instance and return view
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        mGaInstance = GoogleAnalytics.getInstance(getActivity());

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_picture_navigation, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The Route is fetched again on each start, so the pager shows the route as it stands when
        // the fragment becomes visible.
        mRoute = Route.getInstance(getActivity());

        // This must run after onCreateView, because initViewPager reads its views through
        // getView().
        initViewPager(mRoute);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            mCallback = (OnPictureSwipe) activity;
        } catch (ClassCastException e) {
            // The exception is rethrown with the activity named, so a host without the interface
            // fails at attach time rather than on the first swipe.
            throw new ClassCastException(activity.toString() + " must implement OnPictureSwipe");
        }
    }

    /**
     * Initialize the swipe feature with a view pager
     *
     */
    private void initViewPager(Route route) {
        ViewPager viewPager = (ViewPager) getView().findViewById(R.id.viewpager_swipe_navigation);
        // The child fragment manager is used because the page fragments live inside this fragment,
        // not directly in the activity.
        PictureSwipePagerAdapter swipeAdapter = new PictureSwipePagerAdapter(getChildFragmentManager());
        swipeAdapter.setData(route.getPath());
        viewPager.setAdapter(swipeAdapter);
        viewPager.setOnPageChangeListener(this);

        // The text and the callback are driven directly here rather than left to onPageSelected,
        // so the start page is shown and reported whether or not a selection event fires for it.
        viewPager.setCurrentItem(mRoute.getLastSwipePosition());
        updateDirectionsText(mRoute.getLastSwipePosition());
        mCallback.onPictureSwipe(mRoute.getLastSwipePosition());
    }

    private void updateDirectionsText (int position) {

        // This assumes page positions match indices in the path array handed to the adapter; a
        // position past the array's end throws.
        Edge currentEdge = mRoute.getPath()[position];
        // Directions are only shown for edges of type 0 and 4
        if (currentEdge.type != Constants.EDGE_TYPE_NORMAL &&
                currentEdge.type != Constants.EDGE_TYPE_ENTER_ELEVATOR) {

            // Any other edge type hides the whole directions layout, not just the text.
            getView().findViewById(R.id.layout_directions).setVisibility(View.GONE);
        }
        else {
            getView().findViewById(R.id.layout_directions).setVisibility(View.VISIBLE);

            textViewDirection.setText(mRoute.getPath()[position].directionsText);
        }
    }

    /**
     * Functions from ViewPager.OnPageChangeListener()
     */
    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(final int position) {
        updateDirectionsText(position);

        // The position is stored in the shared Route so that the next onStart reopens this page.
        mRoute.setLastSwipingPosition(position);
        mCallback.onPictureSwipe(position);
    }

    @Override
    public void onPageScrollStateChanged(final int state) {
    }

    /**
     * Callback interface to report that pictures has been swiped
     */
    public interface OnPictureSwipe {
        /**
         * The position is zero-based and is also the index into the route's path array.
         */
        void onPictureSwipe(int position);
    }

}
