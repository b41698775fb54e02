/*
 * Combines an EditText and a clear button inflated from a layout into one RelativeLayout. As the
 * field's own text watcher it shows the button only while there is text, and tapping the button
 * empties the field. applyThemeColors switches the text and hint colors between two resource sets.
 */
package com.qihoo.browser.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.qihoo.browser.R;

public class EditTextWithDelete extends RelativeLayout implements TextWatcher, View.OnClickListener {
  private EditText editText;
  private ImageView clearButton;

  public EditTextWithDelete(Context context)
  {
    this(context, null);
  }

  public EditTextWithDelete(Context context, AttributeSet attrs) {
    super(context, attrs);
    // In the layout editor preview nothing is inflated and both fields stay null.
    if (!isInEditMode())
    {
      LayoutInflater.from(context).inflate(R.layout.edit_text_with_delete, this);

      clearButton = ((ImageView)findViewById(R.id.clear_button));
      clearButton.setOnClickListener(this);

      editText = ((EditText)findViewById(R.id.edit_text_with_delete_edit_text));
      editText.addTextChangedListener(this);
    }
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // Clearing through the button also arrives here with empty text, which hides the button again.
    // Before the first edit, the button's visibility comes from the layout.
    updateClearButton(!TextUtils.isEmpty(s));
  }

  @Override
  public void afterTextChanged(Editable s)
  {
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.clear_button:
      editText.setText("");
      break;
    }
  }

  private void updateClearButton(boolean visible)
  {
    // GONE rather than INVISIBLE, so the hidden button takes no space.
    clearButton.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  public void applyThemeColors(boolean themed) {
    editText.setTextColor(themed ? getResources().getColor(R.color.on_theme_mode_changed_title_view_text_color) : getResources().getColor(R.color.scene_description_text_color));
    editText.setHintTextColor(themed ? getResources().getColor(R.color.on_theme_mode_changed_title_view_text_color) : getResources().getColor(R.color.edit_text_hint_color));
  }
}
