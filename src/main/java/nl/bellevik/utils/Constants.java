/*
 * Holds the app's shared constants: preference keys, server endpoints and response codes, bundle
 * keys, and numeric codes for modes, loaders, routes and map features. Values are compared by
 * number or string, so groups that reuse the same value can't be told apart by value alone. For
 * example, MODE_DEFAULT and RESPONSE_UNKNOWN_HOST are both -1, and BUNDLE_LOCATION and
 * BUNDLE_LOCATION_NODE_ID are both "location", so those two keys address the same bundle entry.
 */
package nl.bellevik.utils;

import java.util.Locale;

import nl.bellevik.R;

/**
 * All constants of the Navigator app are placed here.
 */
public class Constants {
	
	// preference name
	public static final String PREFERENCES_NAME 	= "AMC_SHARED_PREFERENCES";
	
	// shared preferences settings
	public static final String SP_NAVIGATION_MODE	= "navigation_mode";
	/**
	 * Keys inside the PREFERENCES_NAME file, which AddAppointmentHelper opens with MODE_PRIVATE;
	 * there SP_REMINDERS_ENABLED is read with a default of true, so reminders count as enabled
	 * until the key is written.
	 */
	public static final String SP_HAS_SEEN_TOUR		= "sp_has_seen_tour";
	public static final String SP_REMINDERS_ENABLED = "reminders_enabled";
	public static final String SP_REMINDER_COUNT = "reminder_count";
	/**
	 * Unlike its neighbours, this value ends in an underscore.
	 */
	public static final String SP_REMINDER_TIME_IN_MINUTES = "reminder_time_";
	
	// webservice responses
	public static final int RESPONSE_OK             = 200;
	/**
	 * These reuse HTTP status numbers but give several of them meanings specific to this server,
	 * so compare against these names instead of reading a number in its standard HTTP sense.
	 */
	public static final int RESPONSE_INFO_UP_TO_DATE= 304;
	public static final int RESPONSE_NODES_EQUAL    = 405;
	public static final int RESPONSE_INVALID_INPUT  = 400;
	public static final int RESPONSE_NODES_NOT_FOUND= 408;
	public static final int RESPONSE_NO_ROUTE       = 410;
	public static final int RESPONSE_OUT_OF_DATE    = 505;
	public static final int RESPONSE_MAINTENANCE_MODE = 506;
	public static final int RESPONSE_CALL_NOT_IMPLEMENTED = 501;

	// post parameters
	public static final String POST_UPDATE_STEP_SIZE	= "uss";
	/**
	 * Short names that identify the posted fields, so they must match what the server expects.
	 */
	public static final String POST_DBVERSION 			= "dbv";
	public static final String POST_MESSAGE 			= "msg";
	public static final String POST_API_VERSION			= "v";
	
	// activity bundle strings
	public static final String BUNDLE_STEP 						= "step";
	
	// server urls and parameters
	public  static final String URL_SERVER				= "http://server.example/";
	/**
	 * Each endpoint is built by appending to URL_SERVER, which relies on its trailing slash;
	 * changing URL_SERVER moves all of them at once.
	 */
	public  static final String URL_IMAGES				= URL_SERVER + "statics/images/";
	/**
	 * Dutch language with the Netherlands as country.
	 */
	public  static final Locale AMC_LOCALE				= new Locale("nl", "NL"); 
	public  static final String WEBSERVICE_UPDATEDB     = URL_SERVER + "update/database";
	public  static final String WEBSERVICE_SEND_FEEDBACK= URL_SERVER + "feedback/send";
	public  static final String WEBSERVICE_GET_ROUTE    = URL_SERVER + "route/get";
	public  static final String WEBSERVICE_API_VERSION	= "31";
	
	// separator for building the sectionheaders
	public static final String SECTION_HEADERS=" ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	
	// navigation menu's
	public static final int MODE_DEFAULT    = -1;
	/**
	 * MODE_DEFAULT is -1, outside the 0 to 2 range used by the other modes.
	 */
	public static final int MODE_RETURN_RESULT   = 0;
	public static final int MODE_SHOW_DETAILS    = 1;
	public static final int MODE_SET_VALUES      = 2;

	// URIs
	public static final String URI = "uri";

	// cursor loader identifiers
	public static final int LOADER_UPDATEDB                 = 1 << 29; // update db loader
	/**
	 * Single high bits, 1 << 29 = 536870912 and 1 << 28 = 268435456, so the two ids differ from
	 * each other and from small loader ids.
	 */
	public static final int LOADER_FEEDBACK                 = 1 << 28; // send feedback loader

	// category selection bundle key
	public static final String CATEGORY_SELECTION = "category_selection";
	
	// locationdetail location key
	public static final String BUNDLE_LOCATION = "location";

	// route point selection codes
	public static final int DEFINE_END_POINT = 20;
	/**
	 * Distinct codes, 10 and 20, for telling which end of a route a selection belongs to.
	 */
	public static final int DEFINE_START_POINT = 10;

	// maps
	public static final int LOCATION_MAPS_DEFAULT_ZOOM 		= 16;
	/**
	 * AddAppointmentHelper passes this text as the eventLocation extra of the calendar intent.
	 */
	public static final String LOCATION_MAPS_QUERY			= "Example Hospital Examplelaan 1 1000 AA Exampletown";

	// walking instructions distances
	public static final int WALKING_DISTANCE_ELEVATOR_UP	= -1;
	/**
	 * Negative, so these stay apart from any measured distance of zero or more.
	 */
	public static final int WALKING_DISTANCE_ELEVATOR_SIDE	= -2;
	public static final int WALKING_DISTANCE_ELEVATOR_DOWN	= -3;
	
	// route edge types
	public static final int EDGE_TYPE_NORMAL 		        = 0;
	/**
	 * The elevator edge types 1, 2 and 3 are the negations of the walking-distance markers: up 1
	 * and -1, side 2 and -2, down 3 and -3.
	 */
	public static final int EDGE_TYPE_ELEVATOR_UP 			= 1;
	public static final int EDGE_TYPE_ELEVATOR_SIDE 		= 2;
	public static final int EDGE_TYPE_ELEVATOR_DOWN 		= 3;
	public static final int EDGE_TYPE_ENTER_ELEVATOR        = 4;
	
	// node types
	public static final int NODE_TYPE_DEFAULT        = 0;
	/**
	 * Node types, kept separate from the edge types above even though both start at 0.
	 */
	public static final int NODE_TYPE_ELEVATOR        = 1;

	// location detail bundle strings
	public static final String LOCATION_DETAIL_TYPE             			= "location_detail_location_key";
	/**
	 * Values stored under the LOCATION_DETAIL_TYPE key.
	 */
	public static final int LOCATION_DETAIL_BUNDLE_PATIENT  				= 0;
	public static final int LOCATION_DETAIL_BUNDLE_VISITOR  				= 1;
	public static final String BUNDLE_DOCTOR 								= "doctor";

	// appointment bundle strings
	public static final int APPOINTMENT_FUTURE		= 0;
	/**
	 * Appointment lists split into future (0) and past (1).
	 */
	public static final int APPOINTMENT_PAST		= 1;
	public static final String BUNDLE_APPOINTMENT 	= "appointment";

	// appointment filter strings
	public static final String BUNDLE_FILTER_CATEGORIES = "filter_categories";
	/**
	 * Bundle keys for passing filter state between screens.
	 */
	public static final String BUNDLE_APPOINTMENT_FILTER = "appointment_filter";

	// appointment add/edit bundle strings
	public static final String BUNDLE_EDIT_MODE = "edit_mode";
	/**
	 * Keys that tell the add/edit screen which mode it runs in.
	 */
	public static final String BUNDLE_INTENDED_MODE = "intended_mode";

	// reminder bundle strings
	public static final String BUNDLE_REMINDER_TIME = "reminder_time";

	// static content
	public static final String BUNDLE_STATIC_TITLE = "static_title";
	/**
	 * Keys for the static content screen.
	 */
	public static final String BUNDLE_STATIC_CONTENT = "static_content";
	public static final String BUNDLE_STATIC_CENTER_CONTENT = "static_center_content";
	public static final String BUNDLE_STATIC_SHOW_CREDIT = "static_show_credit";

	// navigation bundle strings
	public static final String BUNDLE_ROUTE = "route";

	// navigation route key-value pairs
	public static final String ROUTE_START_POINT_NODE = "route_start_point_node";
	/**
	 * Keys for the stored route's start and end points, each kept as a node and a name.
	 */
	public static final String ROUTE_START_POINT_NAME = "route_start_point_name";
	public static final String ROUTE_END_POINT_NODE = "route_end_point_node";
	public static final String ROUTE_END_POINT_NAME = "route_end_point_name";
	public static final String ROUTE_GO_BY_INCHECK = "route_go_by_incheck";

	// navigation route identifyer
	public static final String BUNDLE_LOCATION_NODE_ID = "location";

	// navigation route instructions
	public static final String BUNDLE_TEXT_KEY = "text";
	/**
	 * Keys for one route instruction: its text, tips and image.
	 */
	public static final String BUNDLE_TIPS = "tips";
	public static final String BUNDLE_IMAGE_KEY = "image";

	// response statuses
	public static final int RESPONSE_SERVER_ERROR = 50;
	/**
	 * Outside the HTTP range used by the RESPONSE_ codes above, so a caller can tell these
	 * statuses from a server reply.
	 */
	public static final int RESPONSE_UNKNOWN_HOST = -1;

	// rss fragment strings
	public static final String RSS_FEED_ITEM_POSITION = "rss_feed_position";
	
	// rss feed url's
	public static final String RSS_URL = "https://news.example/web/news/overview.htm?channel=rss";

	// tour images
	public static final int TOUR_IMAGES[] = new int[]{
			R.drawable.demo1,
			R.drawable.demo2,
			R.drawable.demo3,
			R.drawable.demo4,
			R.drawable.demo5,
			R.drawable.demo6,
			R.drawable.demo7,
			R.drawable.demo8,
			};
	
	/**
	 * A single value shared by every reader, so changing it alters all of them at once.
	 */
	public static final int TIMEOUT = 15000;
	
	// whitelisted packages
	public static final String[] WHITELISTED_PACKAGES = new String[] {
			"nl.ns.android.activity",
			"nl.negentwee",
			"com.tomtom.places.ttp",
			"com.navigon.navigator_select"
	};
	
	// whitelisted activities
	public static final String[] WHITELISTED_ACTIVITIES = new String[] {
			"nl.ns.android.activity.homepagina.HomePaginaActivity",
			"nl.negentwee.activities.StartupActivity",
			"com.tomtom.places.ttp.legal.LegalNoticeActivity",
			"com.navigon.navigator_select.hmi.CheckExistingRegistrationActivity"
	};
}
