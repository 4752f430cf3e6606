/* Stand-in for ZBar's Symbol (native QR scanner, not available here): one code found by ImageScanner. */
package net.sourceforge.zbar;

/**
 * A decoded code and its text
 */
public class Symbol {
	private final String mData;

	Symbol(String pData) {
		mData = pData;
	}

	public String getData() {
		return mData;
	}
}
