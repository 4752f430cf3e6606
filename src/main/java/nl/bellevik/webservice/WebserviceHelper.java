package nl.bellevik.webservice;

import android.content.Context;

import com.google.gson.Gson;

public class WebserviceHelper {
	
	/**
	 * Returns null when json is null; malformed JSON throws an unchecked Gson exception.
	 */
	public static <T> T parseDataJson(String json, Class<T> mClass) throws Exception{
		return new Gson().fromJson(json, mClass);
	}
	
	/**
	 * Maps a BaseResponse return code to a developer-facing text; "ei" refers to getExtraInfo().
	 */
	public static String getMeaningOfCode(Context context, int code) {
		String returnValue;
		switch (code) {
		case 50:
			returnValue = "Internal Server Error (Unknown)";
			break;
		case 200:
			returnValue = "OK";
			break;
		case 304:
			returnValue = "Info up-to-date";
			break;
		case 400:
			returnValue = "Invalid Input, 'ei' contains invalid input parameter name";
			break;
		case 405:
			returnValue = "Both Nodes are equal";
			break;
		case 408:
			returnValue = "Node not found, 'ei' contains node id";
			break;
		case 410:
			returnValue = "No route found between Nodes";
			break;
		case 501:
			returnValue = "Call not implemented";
			break;
		case 505:
			returnValue = "Version out-of-date, 'ei' contains least required version";
			break;
		case 506:
			returnValue = "Maintenance mode";
			break;
		// Per its message, -1 marks an unreachable host rather than a server reply.
		case -1:
			returnValue = "Unknown Host. Do you have internet connection? Did you gave internet permissions?";
			break;
		default:
			returnValue = "Unknown code.";
			break;
		}

		return returnValue;
	}
	
	
	/**
	 * End-user text: only 200 and 304 get their own wording; every other code, -1 included, reads
	 * as a connection issue.
	 */
	public static String getUserCodeMessage(Context context, int code) {
		String returnValue;

	    switch (code) {
	    case 200:
	    	returnValue = "OK";
			break;
		case 304:
			returnValue = "Info up-to-date";
			break;
		default:
	        returnValue = "There has been a connection issue" + ".";
	        break;
	    }
		return returnValue;
	}
	
}
