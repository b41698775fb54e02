/*
 * Focus listener for a FoldEditText that reacts only to focus changes on its inner edit text. On
 * each such change it updates delete-button visibility for the new focus state and records whether
 * any text is present. It also sets a night-mode or day background and text colour.
 */
package unnamed;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.qihoo.browser.navigation.FoldEditText;
import com.qihoo.browser.R;

public class SearchFocusListener implements View.OnFocusChangeListener {
  final FoldEditText editText;
  
  public SearchFocusListener(FoldEditText foldEditText)
  {
    editText = foldEditText;
  }
  
  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    if (v == FoldEditText.accessEditText(editText))
    {
      FoldEditText.accessUpdateDeleteVisibility(editText, hasFocus);
      FoldEditText.accessSetHasText(editText, !TextUtils.isEmpty(FoldEditText.accessEditText(editText).getText().toString()));
      // The background and colour are applied on both gaining and losing focus.
      editText.setBackgroundResource((ThemeManager.getInstance().isNightMode() ? 
          R.drawable.search_input_skin_selected : 
            R.drawable.search_input_selected));
      FoldEditText.accessEditText(editText).setTextColor((ThemeManager.getInstance().isNightMode() ? 
          Color.parseColor("#71719e") : 
            Color.parseColor("#585a5c")));
    }
  }
}
