/*
 * An EditText that shows a clear icon as its right compound drawable whenever it holds text, and
 * empties itself when a touch is released over that icon. A text watcher shows or hides the icon
 * on every change, and a focus listener ties it to focus while text is present. Clearing through
 * setText fires the watcher, which then hides the icon.
 */
package com.qihoo.browser.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.qihoo.browser.R;

public class CleanableEditText extends EditText {

	private Drawable clearDrawable;

	public CleanableEditText(Context context) {
		super(context);
		init();
	}

	public CleanableEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CleanableEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		clearDrawable = getContext().getResources().getDrawable(
				R.drawable.edittext_clear);
		setOnFocusChangeListener(new ClearButtonFocusListener());
		addTextChangedListener(new ClearButtonTextWatcher());
		setSelectAllOnFocus(true);
		setClearDrawableVisible(false);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try {
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				// a touch released over the right compound drawable clears the text
				float xInline = event.getX();
				// getTotalPaddingRight includes the right drawable and its padding, so the range
				// covers the icon. Example: width 300, padding 10, total 50 gives x between 250
				// and 290. With no right drawable both bounds equal width minus padding, so
				// nothing matches.
				boolean shouldClear = (xInline > (getWidth()
						- getTotalPaddingRight()) && (xInline < getWidth()
						- getPaddingRight()));
				if (shouldClear) {
					setText("");
				}
				break;
			default:
				break;

			}
			return super.onTouchEvent(event);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	public void setClearDrawableVisible(boolean visible) {
		// Index 2 is the right drawable, and the left, top and bottom drawables are passed back
		// unchanged.
		setCompoundDrawablesWithIntrinsicBounds(getCompoundDrawables()[0],
				getCompoundDrawables()[1], visible ? clearDrawable : null,
				getCompoundDrawables()[3]);
	}

	private class ClearButtonFocusListener implements View.OnFocusChangeListener {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// With empty text nothing changes here, because the text watcher has already hidden
			// the icon.
			if (!TextUtils.isEmpty(getText())) {
				setClearDrawableVisible(hasFocus);
			}
		}

	}

	private class ClearButtonTextWatcher implements TextWatcher {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Shows the icon whenever text is present, whether or not the field has focus.
			setClearDrawableVisible(s.toString().length() > 0);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	}

}
