/*
 * Adds no behaviour to CompoundButton; the three constructors only pass through, so the view can
 * be built from code, from XML, or from XML with a default style.
 */
package nl.bellevik.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * Checkable switch that also works below API 14. A click toggles the checked state; the look
 * comes from the state drawable the layout gives it.
 */
public class BackportSwitch extends CompoundButton {

	public BackportSwitch(Context context) {
		super(context);
	}

	public BackportSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BackportSwitch(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
