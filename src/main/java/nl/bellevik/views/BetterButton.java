/*
 * Applies the textFont attribute to a Button through the same static customize routine
 * BetterTextView uses; only the constructors that receive XML attributes call it, and only after
 * the superclass has finished its own setup.
 */
package nl.bellevik.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Custom implementation of Button.
 * 
 * - Will change the default font to the one given in the textFont attribute, as BetterTextView does.
 */
public class BetterButton extends Button {

	/**
	 * This constructor skips customize, so the font stays the default.
	 */
	public BetterButton(Context context) {
		super(context);
	}

	public BetterButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		BetterTextView.customize(this, context, attrs);
	}

	public BetterButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		BetterTextView.customize(this, context, attrs);
	}
}
