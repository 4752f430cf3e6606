/* Stand-in for ZBar's Config (native QR scanner, not available here): the setting names the app passes to ImageScanner.setConfig. */
package net.sourceforge.zbar;

/**
 * Scanner setting names
 */
public final class Config {
	/**
	 * Scan density across the image
	 */
	public static final int X_DENSITY = 1;
	/**
	 * Scan density down the image
	 */
	public static final int Y_DENSITY = 2;

	private Config() {
	}
}
