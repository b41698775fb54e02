/*
 * Wraps an inflated single-line EditText and a delete ImageView in a RelativeLayout, limiting
 * input to 12 characters, centring and ellipsizing it and selecting all text on focus. Text
 * changes drive the delete button's visibility through updateDeleteVisibility. Tapping the button
 * empties the field, which triggers another text change and hides the button again. After
 * setShowDeleteOnFocus(true), a SearchFocusListener is attached to the inner field. The static
 * access methods let code outside the class read the field, set the hasText flag and refresh
 * visibility. The focus listener is cleared again on detach.
 */
package com.qihoo.browser.navigation;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.qihoo.browser.R;

import unnamed.SearchFocusListener;

public class FoldEditText extends RelativeLayout implements TextWatcher, View.OnClickListener {
	private EditText editText = null;
    private boolean showDeleteOnFocus = false;
    /**
     * Assigned only through accessSetHasText, and read only while showDeleteOnFocus is true.
     */
    private boolean hasText = false;
	private ImageView deleteButton = null;

    public static EditText accessEditText(FoldEditText text) {
        return text.editText;
    }

    public static boolean accessSetHasText(FoldEditText text, boolean hasText) {
        text.hasText = hasText;
        return hasText;
    }

    public static void accessUpdateDeleteVisibility(FoldEditText text, boolean hasFocus) {
        text.updateDeleteVisibility(hasFocus);
    }

    public FoldEditText(Context context){
		this(context,null);
	}
	
    public FoldEditText(Context context, AttributeSet attrs) {        
        super(context, attrs);
        
        // In the layout editor preview nothing is inflated, so editText and deleteButton stay null
        // there.
        if (!isInEditMode()) {
    		LayoutInflater.from(context).inflate(R.layout.url_edit_text, this);
    		setFocusable(true);
    		setFocusableInTouchMode(true);
    		deleteButton = ((ImageView) findViewById(R.id.url_delete));
    		deleteButton.setOnClickListener(this);
    		editText = ((EditText) findViewById(R.id.url_edit));
    		editText.addTextChangedListener(this);
    		InputFilter[] FilerArray = new InputFilter[1];
    		// LengthFilter truncates any edit or paste that would exceed 12 characters.
    		FilerArray[0] = new InputFilter.LengthFilter(12);
    		editText.setFilters(FilerArray);
            editText.setEllipsize(TextUtils.TruncateAt.END);
    		editText.setGravity(Gravity.CENTER_HORIZONTAL);
    		editText.setSingleLine(true);
            editText.setSelectAllOnFocus(true);
    		editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }
    }
    
	public void beforeTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The flag passed is whether the text is non-empty, not focus. Typing shows the button and
		// clearing hides it; in show-on-focus mode hasText must also be true.
		updateDeleteVisibility(!TextUtils.isEmpty(s));
	}

	public void afterTextChanged(Editable s) {
	}

	public void onClick(View which) {
		switch (which.getId()) {
		case R.id.url_delete:
			editText.setText("");
			break;
		default:
			break;
		}
	}

	private void updateDeleteVisibility(boolean hasFocus) {
        if (showDeleteOnFocus) {
            deleteButton.setVisibility(hasFocus && hasText ? View.VISIBLE : View.GONE);
        } else {
            deleteButton.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
        }
    }
	
	public EditText getEditText() {
		return editText;
	}
    
    public void setShowDeleteOnFocus(boolean show) {
        showDeleteOnFocus = show;
        if (show) {
            editText.setOnFocusChangeListener(new SearchFocusListener(this));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        editText.setOnFocusChangeListener(null);
    }
    
    public boolean isDeleteShown() {
        // In show-on-focus mode the answer is the hasText flag. Otherwise it is whether the field
        // holds text, and false when the field was never inflated.
        return showDeleteOnFocus ? hasText : editText != null && !TextUtils.isEmpty(editText.getText());
    }

}
