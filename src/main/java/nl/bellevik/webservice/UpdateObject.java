/*
 * One update entry with two version strings and its package of changes, read from short JSON keys.
 */
package nl.bellevik.webservice;

import com.google.gson.annotations.SerializedName;

public class UpdateObject {
	@SerializedName("v")
	public String version;
	@SerializedName("upv")
	public String updateVersion;
	@SerializedName("ups")
	public UpdatePackage updatePackage;
}
