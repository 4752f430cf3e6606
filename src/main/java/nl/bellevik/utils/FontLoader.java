/*
 * Caches Typeface objects by file name in one process-wide instance and loads each from the assets
 * fonts folder on its first request. Both instance creation and getFont are synchronized, so two
 * threads asking for the same new font load it only once.
 */
package nl.bellevik.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads typefaces from assets/fonts once and keeps them, so views sharing a font share one
 * Typeface.
 */
public class FontLoader {
	private static FontLoader sInstance;

	// loaded fonts per file name
	private final Map<String, Typeface> mFonts = new HashMap<String, Typeface>();

	private FontLoader() {

	}

	public static synchronized FontLoader getInstance() {
		if (sInstance == null) {
			sInstance = new FontLoader();
		}
		return sInstance;
	}

	/**
	 * @param fontName file name of the font in assets/fonts, e.g. "MyFont.ttf"
	 * @return the typeface, loaded on the first request for this name
	 */
	public synchronized Typeface getFont(String fontName, Context ctx) {
		Typeface typeface = mFonts.get(fontName);
		if (typeface == null) {
			// The cache key is the bare name while the path adds the folder, so getFont("A.ttf")
			// reads fonts/A.ttf.
			typeface = Typeface.createFromAsset(ctx.getAssets(), "fonts/" + fontName);
			mFonts.put(fontName, typeface);
		}
		return typeface;
	}
}
