/*
 * Lets XML layouts pick a font from assets for a TextView: the attribute constructors call
 * customize, which reads textFont from the view's styled attributes and asks the shared FontLoader
 * for the typeface. customize is static and accepts any TextView, so BetterButton reuses it
 * unchanged.
 */
package nl.bellevik.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import nl.bellevik.R;
import nl.bellevik.utils.FontLoader;

/**
 * Custom implementation of TextView.
 * 
 * - Will change the default font to the one given in the textFont attribute.
 */
public class BetterTextView extends TextView {

	/**
	 * This constructor skips customize, so the font stays the default.
	 */
	public BetterTextView(Context context) {
		super(context);
	}

	public BetterTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		customize(this, context, attrs);
	}

	public BetterTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		customize(this, context, attrs);
	}

	/**
	 * Find the custom TypedArray we defined in res/values/attrs.xml and extract the font to be used from there.
	 * BetterButton uses it too.
	 * @param view
	 * @param ctx
	 * @param attribs
	 */
	static void customize(TextView view, Context ctx, AttributeSet attribs) {
		
		// If we're in edit mode we return.
		if (view.isInEditMode())
			return;
		
		// Set the custom attributes from attrs.xml
		TypedArray typedArray = ctx.obtainStyledAttributes(attribs, R.styleable.BetterTextView);
		// getIndexCount counts only the attributes actually set on the view, so a view without
		// textFont never enters the loop body.
		int count = typedArray.getIndexCount();
		for (int i = 0; i < count; ++i) {
			int attr = typedArray.getIndex(i);
			switch (attr) {
				case R.styleable.BetterTextView_textFont:
					// The value is a file name such as MyFont.ttf, which FontLoader looks up under
					// assets/fonts and caches for later views.
					String fontFace = typedArray.getString(attr);
					// An empty textFont leaves the default typeface.
					if (fontFace.length() > 0) {
						Typeface typeFace = FontLoader.getInstance().getFont(fontFace, ctx);
						view.setTypeface(typeFace);
					}
					break;
			}
		}
		// The TypedArray must be recycled after reading.
		typedArray.recycle();
	}
}
