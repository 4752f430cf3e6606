/*
 * Image strings to add and delete plus SQL statements for one update; Gson leaves any absent key
 * null.
 */
package nl.bellevik.webservice;

import com.google.gson.annotations.SerializedName;

public class UpdatePackage {	
	@SerializedName("ita")
	public String[] imagesToAdd;
	@SerializedName("itd")
	public String[] imagesToDelete;
	@SerializedName("sql")
	public String[] sqlQueries;
}
