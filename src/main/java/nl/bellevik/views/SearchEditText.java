package nl.bellevik.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import nl.bellevik.R;
import nl.bellevik.utils.FontLoader;

/**
 * Custom implementation of EditText.
 * 
 * - Will change the default font.
 * - Shows the drawableRight image whenever text exists.
 * - Clears text whenever drawableRight image is clicked.
 */
public class SearchEditText extends EditText {
	private Drawable dRight;
	private Rect rBounds;

	/**
	 * This constructor skips customize, so the font stays the default.
	 */
	public SearchEditText(Context context) {
		super(context);
	}

	public SearchEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		customize(context, attrs);
	}

	public SearchEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		customize(context, attrs);
	}

	/**
	 * Find the custom TypedArray we defined in res/values/attrs.xml and extract the font to be used from there.
	 * @param ctx
	 * @param attribs
	 */
	private void customize(Context ctx, AttributeSet attribs) {
		
		// If we're in edit mode we return.
		if (isInEditMode())
			return;
		
		// Set the custom attributes from attrs.xml
		TypedArray typedArray = ctx.obtainStyledAttributes(attribs, R.styleable.SearchEditText);
		int count = typedArray.getIndexCount();
		for (int i = 0; i < count; ++i) {
			int attr = typedArray.getIndex(i);
			switch (attr) {
				case R.styleable.SearchEditText_textFont:
					String fontFace = typedArray.getString(attr);
					// An empty textFont leaves the default typeface.
					if (fontFace.length() > 0) {
						Typeface typeFace = FontLoader.getInstance().getFont(fontFace, ctx);
						setTypeface(typeFace);
					}
					break;
			}
		}
		// The TypedArray must be recycled after reading.
		typedArray.recycle();
	}

	/* (non-Javadoc)
	 * @see android.widget.TextView#setCompoundDrawables(android.graphics.drawable.Drawable, android.graphics.drawable.Drawable, android.graphics.drawable.Drawable, android.graphics.drawable.Drawable)
	 */
	@Override
	public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
		if (right != null) {
			// Null is never stored, so hiding the icon keeps it here for onTextChanged to restore.
			dRight = right;
		}
		super.setCompoundDrawables(left, top, right, bottom);
	}

	@Override
	public void onTextChanged(CharSequence text, int start, int before, int after) {
		if (text != null && text.length() > 0) {
			Drawable[] d = getCompoundDrawables();
			// Any text shows the clear icon; empty or null text removes it.
			setCompoundDrawables(d[0], d[1], dRight, d[3]);
			refreshDrawableState();
		} else {
			Drawable[] d = getCompoundDrawables();
			setCompoundDrawables(d[0], d[1], null, d[3]);
			refreshDrawableState();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_UP && dRight != null) {
			
			rBounds = dRight.getBounds();
			final int x = (int) event.getX();
			final int y = (int) event.getY();

			//check to make sure the touch event was within the bounds of the drawable
			if (x >= (this.getWidth() - (rBounds.width() + this.getPaddingRight())) && x <= (this.getWidth()) && y >= 0 && y <= this.getHeight()) {
				this.setText("");
				Drawable[] d = getCompoundDrawables();
				setCompoundDrawables(d[0], d[1], null, d[3]);
				// Turned into a cancel so the base handler does not also treat the release as a
				// normal tap.
				event.setAction(MotionEvent.ACTION_CANCEL);
			}
		}

		return super.onTouchEvent(event);
	}

	@Override
	public void setOnEditorActionListener(TextView.OnEditorActionListener l) {
		super.setOnEditorActionListener(l);
	}
}
