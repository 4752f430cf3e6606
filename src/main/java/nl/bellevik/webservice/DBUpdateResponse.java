/*
 * Extends the base response with the update entries read from the "up" key.
 */
package nl.bellevik.webservice;

import com.google.gson.annotations.SerializedName;

public class DBUpdateResponse extends BaseResponse {
	@SerializedName("up")
	public UpdateObject[] updateObject;
	
	/**
	 * False both when the key was absent, leaving null, and when the array is empty.
	 */
	public boolean hasUpdates() {
		return updateObject != null && updateObject.length > 0;
	}
}
