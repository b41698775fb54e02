/*
 * A dialog that lists theme items in a vertical container; each item is a ThemeItemView whose tag
 * holds its position. A tap goes through ChoiceItemClickListener to setSelectedIndex, then the
 * ItemSelectListener, then dismiss. selectedIndex tracks the single marked item, and getItemAt
 * bounds-checks every lookup, so -1 or an out-of-range index yields null. onThemeModeChanged
 * restyles every item for day or night, and show hides the last item's divider.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import com.qihoo.browser.R;

public class ThemeChoiceDialog extends BaseDialog
{
  private Context context = null;
  ItemSelectListener itemListener = null;
  private LinearLayout itemContainer = null;
  private int selectedIndex = -1;
  private View bottomView = null;
  private View topView = null;
  private View middleView = null;

  public ThemeChoiceDialog(Context context, int theme)
  {
    super(context, theme);
    this.context = context;
    setTitle(R.string.theme_choice_title);
    initViews();
  }

  private void initViews()
  {
    this.itemContainer = new LinearLayout(getContext());
    this.itemContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    this.itemContainer.setOrientation(LinearLayout.VERTICAL);
    setCustomView(this.itemContainer);
    setNegativeButton(R.string.dialog_util_build_privacy_dialog_dialog_cancel, new ThemeDialogCancelListener(this));
  }

  public void addItem(int imageId, int textId)
  {
    ThemeItemView itemView = new ThemeItemView(getContext());
    itemView.setImage(imageId);
    itemView.setText(textId);
    this.itemContainer.addView(itemView);
    // The tag is the new child's position: the first item gets 0 and the third gets 2, provided
    // the container holds only items.
    itemView.setTag(Integer.valueOf(-1 + this.itemContainer.getChildCount()));
    itemView.setOnClickListener(new ChoiceItemClickListener(this));
  }

  public void onThemeModeChanged(boolean isNightMode, int themeId, String skinName)
  {
    super.onThemeModeChanged(isNightMode, themeId, skinName);
    // backgroundId and lineColorId are resource ids and textColor is a resolved color, each picked by isNightMode.
    int backgroundId = isNightMode ? R.drawable.dialog_util_bg_night : R.drawable.dialog_util_bg;
    int textColor = getContext().getResources().getColor(isNightMode ? R.color.label_light_text_color_night : R.color.label_light_text_color);
    int lineColorId = isNightMode ? R.color.safe_protect_preview_bg_bg_color_on : R.color.safe_protect_preview_bg_bg_color;
    // Children that are not ThemeItemView are skipped, since getItemAt returns null for them.
    for (int m = 0; m < this.itemContainer.getChildCount(); m++)
    {
      ThemeItemView itemView = getItemAt(m);
      if (itemView != null)
      {
        itemView.getSelectedView().setBackgroundResource(backgroundId);
        itemView.setTextColor(textColor);
        itemView.setLineColor(lineColorId);
      }
    }
  }

  private ThemeItemView getItemAt(int index)
  {
    // The valid range is 0 to childCount - 1; with 3 items, index 3 or -1 returns null.
    if ((index >= 0) && (index <= -1 + this.itemContainer.getChildCount()))
    {
      View child = this.itemContainer.getChildAt(index);
      if ((child instanceof ThemeItemView))
        return (ThemeItemView)child;
      return null;
    }
    return null;
  }

  public void setItemListener(ItemSelectListener listener)
  {
    this.itemListener = listener;
  }

  public void setSelectedIndex(int index)
  {
    // On the first call no old item is found, since selectedIndex starts at -1; an out-of-range
    // index is still stored but marks nothing.
    ThemeItemView oldItem = getItemAt(this.selectedIndex);
    if (oldItem != null)
      oldItem.setSelected(false);
    this.selectedIndex = index;
    ThemeItemView newItem = getItemAt(this.selectedIndex);
    if (newItem != null)
      newItem.setSelected(true);
  }

  public void show()
  {
    super.show();
    hideLastDivider();
  }

  private void hideLastDivider()
  {
    if (this.itemContainer.getChildCount() > 0)
      getItemAt((-1 + this.itemContainer.getChildCount())).setShowLine(false);
  }
}
