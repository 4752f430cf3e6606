/*
 * Shows one step of a route. The Edge passed as the step argument decides whether an elevator
 * panel or a downloaded photo with an optional direction arrow is displayed. onStart reads the
 * edge, wires the retry button and text, and calls setDirections. setDirections either fills the
 * elevator views or starts an asynchronous load through ImageLoader with this fragment as
 * listener. The four loading callbacks toggle the spinner and the retry views, and a retry click
 * starts the same download again using the stored mEdge.
 */
package nl.bellevik;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.rtyley.android.sherlock.roboguice.fragment.RoboSherlockFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import nl.bellevik.models.Edge;
import nl.bellevik.utils.Constants;
import nl.bellevik.utils.MyLog;

public class PictureFragment extends RoboSherlockFragment implements ImageLoadingListener, View.OnClickListener {
	private static final String LOG_TAG = "PictureFragment";
	/**
	 * Set in onStart from the arguments and reused by retry clicks.
	 */
	private Edge mEdge;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_picture, container, false);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStart() {
		super.onStart();
		
		// getView() is non-null from onStart onward, which every helper below relies on.
		Bundle args = this.getArguments();
		if(args != null) {
			mEdge = (Edge) this.getArguments().getParcelable("step");
		}
		
		// Set the OnClickListener (for cases where the loading of the pictures failed).
		this.getView().findViewById(R.id.button_loading_failed).setOnClickListener(this);
		this.getView().findViewById(R.id.textview_loading_failed).setOnClickListener(this);

		this.setDirections(mEdge);
	}
	
	/**
	 * Depending on the edge type this method shows different content on the activity.
	 * 
	 * @param edge	The directions of this picture.
	 */
	private void setDirections(Edge edge) {
		// Elevator types show a fixed background with an arrow and destination text, and download
		// nothing. Entering an elevator adds the small destination text on top of a normal photo.
		// Normal and unknown types show the photo with the direction arrow.
		switch(edge.type) {
		case Constants.EDGE_TYPE_ELEVATOR_UP:
			showElevatorData(R.drawable.elevator_up_big, edge.getElevatorDestination());
			break;
		case Constants.EDGE_TYPE_ELEVATOR_SIDE:
			showElevatorData(R.drawable.elevator_sideways_big, edge.getElevatorDestination());
			break;
		case Constants.EDGE_TYPE_ELEVATOR_DOWN:
			showElevatorData(R.drawable.elevator_down_big, edge.getElevatorDestination());
			break;
		case Constants.EDGE_TYPE_ENTER_ELEVATOR:
			TextView elevatorText = (TextView) this.getView().findViewById(R.id.textview_elevator_floor_small);
			elevatorText.setText(edge.getElevatorDestination());
			elevatorText.setVisibility(View.VISIBLE);
			
			setDirectionImage(edge);
			downloadPicture(edge.swipeImageName);
			break;
		case Constants.EDGE_TYPE_NORMAL:
		default:
			setDirectionImage(edge);
			downloadPicture(edge.swipeImageName);
		}
	}
	
	/**
	 * Show the imageView of this picture if possible.
	 * 
	 * @param edge	The edge whose direction image is shown.
	 */
	private void setDirectionImage(Edge edge) {
		// A resource id of 0 means the edge has no arrow, and the view then keeps its layout
		// visibility.
		if(edge.directionsImageResourceId != 0) {
			ImageView directionImageView = (ImageView) getView().findViewById(R.id.imageview_direction);
			directionImageView.setImageDrawable(this.getResources().getDrawable(edge.directionsImageResourceId));
			directionImageView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Show the elevatorImage and elevatorText if this edge is an elevator.
	 * 
	 * @param elevatorDrawableId	The resourceId of the elevatorImage.
	 * @param buildingAndFloor		The hintstring to show (e.g. A5 to get on the 5th floor of building A).
	 */
	private void showElevatorData(int elevatorDrawableId, String buildingAndFloor) {
		// Set the background for the picture.
		ImageView picture = (ImageView) getView().findViewById(R.id.imageview_picture);
		// The elevator background goes into the same imageview_picture that downloads use, so no
		// photo is loaded for these types.
		picture.setImageDrawable(this.getResources().getDrawable(R.drawable.elevator_background));
				
		// Set the elevator picture.
		ImageView imageElevator = (ImageView) getView().findViewById(R.id.imageview_elevator);
		imageElevator.setImageDrawable(this.getResources().getDrawable(elevatorDrawableId));
		imageElevator.setVisibility(View.VISIBLE);
		
		// Set the floor (e.g. A5)
		TextView elevatorFloor = (TextView) getView().findViewById(R.id.textview_elevator_floor);
		elevatorFloor.setText(buildingAndFloor);
		elevatorFloor.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Asynchronously download the picture of this edge.
	 * 
	 * @param imageName	The name of the image to download.
	 */
	private void downloadPicture(String imageName) {
		// Show the loading spinner.
		this.getView().findViewById(R.id.progress_swipe_loading).setVisibility(View.VISIBLE);

		// RGB_565 halves memory per pixel; with disc caching on, an image already prefetched by
		// NavigationActivity under the same URL can come from the cache.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
												.bitmapConfig(Bitmap.Config.RGB_565)
												.cacheOnDisc()
												.build();
		// The load runs asynchronously, and its progress is reported to this fragment's listener
		// methods, which may be called after the view is gone.
		ImageLoader.getInstance().displayImage(Constants.URL_IMAGES + imageName, 
				(ImageView) this.getView().findViewById(R.id.imageview_picture), options, this);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		MyLog.i(LOG_TAG, "Loading canceled: " + imageUri);
		
		// The view may already be destroyed when a callback arrives, so each callback checks for
		// null before touching it.
		View parentView = this.getView();
		
		if(parentView != null) {
			// A cancelled load is shown like a failure, offering the retry views.
			parentView.findViewById(R.id.progress_swipe_loading).setVisibility(View.INVISIBLE);
			parentView.findViewById(R.id.button_loading_failed).setVisibility(View.VISIBLE);
			parentView.findViewById(R.id.textview_loading_failed).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		MyLog.i(LOG_TAG, "Loading complete: " + imageUri);
		
		View parentView = this.getView();
		
		if(parentView != null) {
			// The spinner is hidden, and the retry views are set to GONE so they take no space.
			parentView.findViewById(R.id.progress_swipe_loading).setVisibility(View.INVISIBLE);
			parentView.findViewById(R.id.button_loading_failed).setVisibility(View.GONE);
			parentView.findViewById(R.id.textview_loading_failed).setVisibility(View.GONE);
		}
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		MyLog.i(LOG_TAG, "Loading failed: " + imageUri);
		
		View parentView = this.getView();
		
		if(parentView != null) {
			parentView.findViewById(R.id.progress_swipe_loading).setVisibility(View.INVISIBLE);
			parentView.findViewById(R.id.button_loading_failed).setVisibility(View.VISIBLE);
			parentView.findViewById(R.id.textview_loading_failed).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		MyLog.i(LOG_TAG, "Loading started: " + imageUri);
		
		View parentView = this.getView();
				
		if(parentView != null) {
			// Hides the retry views again when a retry begins.
			parentView.findViewById(R.id.progress_swipe_loading).setVisibility(View.VISIBLE);
			parentView.findViewById(R.id.button_loading_failed).setVisibility(View.GONE);
			parentView.findViewById(R.id.textview_loading_failed).setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View view) {
		switch(view.getId()) {
		case R.id.textview_loading_failed:
			// Both retry views restart the download for the same edge, and downloadPicture shows
			// the spinner again.
			this.downloadPicture(mEdge.swipeImageName);
			break;
		case R.id.button_loading_failed:
			this.downloadPicture(mEdge.swipeImageName);
			break;
		// Any other clicked view throws.
		default: throw new UnsupportedOperationException("View not defined");
		}
	}
}
