/* Stand-in for ZBar's ImageScanner (native QR scanner, not available here): decodes QR codes in Y800 frames with ZXing instead. */
package net.sourceforge.zbar;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Finds a QR code in an Image
 */
public class ImageScanner {
	private final QRCodeReader mReader = new QRCodeReader();
	private SymbolSet mResults = new SymbolSet(Collections.<Symbol>emptyList());

	/**
	 * Accepted and ignored: ZXing looks at the whole frame.
	 */
	public void setConfig(int symbology, int config, int value) {
	}

	/**
	 * Scans the luminance bytes of the image
	 * 
	 * @return the number of symbols found, 0 or 1
	 */
	public int scanImage(Image image) {
		List<Symbol> symbols = new ArrayList<Symbol>();
		// A frame without data, or with too little, holds nothing to find
		if (image.mData != null && image.mData.length >= image.mWidth * image.mHeight) {
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(image.mData, image.mWidth, image.mHeight,
					0, 0, image.mWidth, image.mHeight, false);
			BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
			try {
				// Finds one QR code at most in this stub, unlike ZBar, which can report several
				// symbols and other barcode types from one frame.
				Result result = mReader.decode(bitmap);
				symbols.add(new Symbol(result.getText()));
			} catch (NotFoundException e) {
				// No code in this frame
			} catch (ChecksumException e) {
				// A code was seen but could not be read
			} catch (FormatException e) {
				// A code was seen but could not be read
			}
		}
		mResults = new SymbolSet(symbols);
		// Never negative in this stub, unlike ZBar, whose scanImage reports an error as -1.
		return symbols.size();
	}

	/**
	 * The symbols found by the last scanImage
	 */
	public SymbolSet getResults() {
		return mResults;
	}
}
