/*
 * Holds the outcome WebserviceAsync builds for one POST: the status or fallback code and the body
 * text, both fixed at construction.
 */
package nl.bellevik.webservice;

/**
 * Result of a webservice call: the HTTP status code (or one of the Constants.RESPONSE_* codes when
 * no server answered) and the response body, which may be null.
 */
public class RESTResponse {
	private int mCode;
	private String mData;

	public RESTResponse(int code, String data) {
		mCode = code;
		mData = data;
	}

	public int getCode() {
		return mCode;
	}

	public String getData() {
		return mData;
	}
}
