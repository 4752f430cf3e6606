/*
 * Shows the details of one Location: its name as the header and its patient or visitor text as an
 * HTML body. A show-route button sets the location as the route destination and opens
 * NavigationTypeActivity, and a call button opens the dialer. onCreateView reads the Location and
 * the info type from the fragment arguments, and onStart fills the views and wires both buttons to
 * onClick.
 */
package nl.bellevik;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.rtyley.android.sherlock.roboguice.fragment.RoboSherlockFragment;

import nl.bellevik.models.Location;
import nl.bellevik.models.Route;
import nl.bellevik.utils.Constants;
import nl.bellevik.views.BetterButton;
import nl.bellevik.views.BetterTextView;

public class PageFragment extends RoboSherlockFragment implements View.OnClickListener {
	private static final String LOG_TAG = "PageFragment";
	private int mLocationType;
	private Location mLocation;
	/**
	 * A phone value equal to this is treated like an empty number, and the call button is hidden.
	 */
	private static String PLACEHOLDER_NO_PHONE = "test phone";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, 
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_location_detail, container, false);
		Bundle bundle = this.getArguments();
		// The fragment arguments must carry a Parcelable under location and an int under
		// location_detail_location_key.
		mLocation = (Location) bundle.getParcelable("location");
		mLocationType = bundle.getInt("location_detail_location_key");
		return v;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		BetterTextView tvHeader = (BetterTextView) this.getView().findViewById(R.id.fragment_header);
		BetterTextView tvContent = (BetterTextView) this.getView().findViewById(R.id.fragment_body);
		BetterButton btnShowRoute = (BetterButton) this.getView().findViewById(R.id.btn_location_detail_show_route);
		BetterButton btnCall = (BetterButton) this.getView().findViewById(R.id.btn_location_detail_call_us);
		
		btnShowRoute.setOnClickListener(this);

		if (TextUtils.isEmpty(mLocation.getPhoneNumber()) || mLocation.getPhoneNumber().equals(PLACEHOLDER_NO_PHONE)) {
			btnCall.setVisibility(View.GONE);
		} else {
			btnCall.setVisibility(View.VISIBLE);
			btnCall.setOnClickListener(this);
		}
		
		tvHeader.setText(mLocation.getName());
		
		String content = getContents(mLocationType);
		if (!TextUtils.isEmpty(content)) {
			// Literal backslash-n sequences in the text become HTML line breaks, so a text with
			// Floor 2, backslash-n, Room 5 becomes Floor 2<br/>Room 5 before Html.fromHtml parses
			// it.
			Spanned span = Html.fromHtml(content.replace("\\n", "<br/>"));
			tvContent.setText(span);
		}
	}	

	/**
	 * Picks the patient or visitor text according to the type from the arguments; an unknown type
	 * yields null, which leaves the body view untouched.
	 */
	private String getContents(int type) {
		String contents;
		switch (type) {
			case Constants.LOCATION_DETAIL_BUNDLE_PATIENT:
				contents = mLocation.getPatientInfo();
				break;
			case Constants.LOCATION_DETAIL_BUNDLE_VISITOR:
				contents = mLocation.getVisitorInfo();
				break;
			default:
				// When an unknown type is given, don't set any content.
				contents = null;
				break;
		}
		
		return contents;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_location_detail_show_route:
			Route route = Route.getInstance(getActivity());
			// Stores the destination in the shared Route singleton before the next activity is
			// started.
			route.putLocationEnd(mLocation.getNodeId(), mLocation.getName());
			startActivity(new Intent(getActivity(), NavigationTypeActivity.class));
			break;
		case R.id.btn_location_detail_call_us:
			// ACTION_DIAL only opens the dialer with the number filled in; it does not place the
			// call.
			Intent intent = new Intent(Intent.ACTION_DIAL);
			intent.setData(Uri.fromParts("tel", mLocation.getPhoneNumber() , "#"));  
			startActivity(intent);
			break;
		default:
			throw new IllegalStateException("Unknown element clicked.");
		}
	}
}
