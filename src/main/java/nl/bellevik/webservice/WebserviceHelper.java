/*
 * Turns JSON into response objects with Gson and turns numeric response codes into text, either a
 * detailed description or a short message for users. Both methods compare codes from Constants in
 * switch statements, so each case value must be a compile-time constant.
 */
package nl.bellevik.webservice;

import android.content.Context;

import com.google.gson.Gson;

import nl.bellevik.utils.Constants;

public class WebserviceHelper {
	
	public static <T> T parseDataJson(String json, Class<T> classOfT) throws Exception{
		return new Gson().fromJson(json, classOfT);
	}
	
	/**
	 * Each listed code gets a fixed English description, and several say what the response's 'ei'
	 * extra info holds for that code.
	 */
	public static String getMeaningOfCode(Context context, int code) {
		String returnValue;
		switch (code) {
		case Constants.RESPONSE_SERVER_ERROR:
			returnValue = "Internal Server Error (Unknown)";
			break;
		case Constants.RESPONSE_OK:
			returnValue = "OK";
			break;
		case Constants.RESPONSE_INFO_UP_TO_DATE:
			returnValue = "Info up-to-date";
			break;
		case Constants.RESPONSE_INVALID_INPUT:
			returnValue = "Invalid Input, 'ei' contains invalid input parameter name";
			break;
		case Constants.RESPONSE_NODES_EQUAL:
			returnValue = "Both Nodes are equal";
			break;
		case Constants.RESPONSE_NODES_NOT_FOUND:
			returnValue = "Node not found, 'ei' contains node id";
			break;
		case Constants.RESPONSE_NO_ROUTE:
			returnValue = "No route found between Nodes";
			break;
		case Constants.RESPONSE_CALL_NOT_IMPLEMENTED:
			returnValue = "Call not implemented";
			break;
		case Constants.RESPONSE_OUT_OF_DATE:
			returnValue = "Version out-of-date, 'ei' contains least required version";
			break;
		case Constants.RESPONSE_MAINTENANCE_MODE:
			returnValue = "Maintenance mode";
			break;
		case Constants.RESPONSE_UNKNOWN_HOST:
			returnValue = "Unknown Host. Do you have internet connection? Did you gave internet permissions?";
			break;
		// A code matching no constant still gets text, never null.
		default:
			returnValue = "Unknown code.";
			break;
		}

		return returnValue;
	}
	
	
	/**
	 * Only OK and up-to-date get their own text; every other code, server errors and unknown host
	 * included, reads as a generic connection issue.
	 */
	public static String getUserCodeMessage(Context context, int code) {
		String returnValue;

	    switch (code) {
	    case Constants.RESPONSE_OK:
	    	returnValue = "OK";
			break;
		case Constants.RESPONSE_INFO_UP_TO_DATE:
			returnValue = "Info up-to-date";
			break;
		default:
	        returnValue = "There has been a connection issue.";
	        break;
	    }
		return returnValue;
	}
	
}
