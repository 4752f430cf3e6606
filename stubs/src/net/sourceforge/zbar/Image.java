/* Stand-in for ZBar's Image (native QR scanner, not available here): a camera frame to be scanned by ImageScanner. */
package net.sourceforge.zbar;

/**
 * A frame of width x height pixels; for "Y800" the data is one luminance byte per pixel, row by
 * row. Only the first width * height bytes are read, which is also the luminance plane of an NV21
 * preview frame.
 */
public class Image {
	final int mWidth;
	final int mHeight;
	final String mFormat;
	byte[] mData;

	public Image(int width, int height, String format) {
		mWidth = width;
		mHeight = height;
		// The format is never read in this stub; ZBar itself scans only Y800 or GREY frames.
		mFormat = format;
	}

	public void setData(byte[] data) {
		mData = data;
	}
}
