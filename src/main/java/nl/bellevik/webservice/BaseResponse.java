/*
 * Holds the numeric return code and extra-info text that Gson fills from short JSON keys of every
 * response.
 */
package nl.bellevik.webservice;

import com.google.gson.annotations.SerializedName;

public class BaseResponse {
	@SerializedName("r")
	private int mReturnCode;
	@SerializedName("ei")
	private String mExtraInfo;
	
	public int getReturnCode() {
		return mReturnCode;
	}
	
	public String getExtraInfo() {
		return mExtraInfo;
	}
}
