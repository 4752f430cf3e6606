/*
 * Builds one tour page from its fragment arguments, reading a string under "text" and a drawable
 * resource id under "image".
 */
package nl.bellevik;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.rtyley.android.sherlock.roboguice.fragment.RoboSherlockFragment;

/**
 * Fragments of the ViewPager without its styling
 */
public class TourFragment extends RoboSherlockFragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the Fragment
		View rootView = inflater.inflate(R.layout.fragment_tour, container, false);
		
		// Get arguments
		Bundle arguments = getArguments();
		String text = arguments.getString("text");
		int image = arguments.getInt("image");
		
		// Add an image
		ImageView imageView = (ImageView) rootView.findViewById(R.id.iv_tour_image);
		// The int stored under "image" must be a valid drawable resource id, since it is passed
		// straight to getDrawable.
		imageView.setImageDrawable(getActivity().getResources().getDrawable(image));
		
		// Add the given text
		TextView textView = (TextView) rootView.findViewById(R.id.tv_tour_text);
		textView.setText(text);

		return rootView;
	}
}
