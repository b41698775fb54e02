package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.qihoo.browser.R;

/**
 * Caches a row's child views, looked up on first use; the row's tag points back to this holder.
 */
public class FileItemViewHolder {
  private View checkView;
  private TextView countView;
  private ImageView icon;
  private TextView nameView;
  private TextView dateView;
  private TextView sizeView;
  private View itemView;
  final FileListAdapter adapter;
  boolean active;

  FileItemViewHolder(FileListAdapter adapter0, View view) {
    adapter = adapter0;
    icon = null;
    nameView = null;
    dateView = null;
    sizeView = null;
    countView = null;
    checkView = null;
	itemView = view;
	// itemView must be set before applyTheme, which finds children through it.
	itemView.setTag(this);
	applyTheme(ThemeManager.getInstance().isNightMode());
  }

  public final void cancel() {
    active = false;
  }

  /**
   * The id only matters on the first call; later calls return the cached view for any id.
   */
  public final ImageView findIcon(int id) {
    if (icon == null) {
      icon = (ImageView)itemView.findViewById(id);
    }
    return icon;
  }

  public final TextView getDateView() {
    if (dateView == null) {
      dateView = (TextView)itemView.findViewById(R.id.text1time);
    }
    return dateView;
  }

  public final TextView getNameView() {
    if (nameView == null) {
      nameView = (TextView)itemView.findViewById(adapter.getTitleViewId());
    }
    return nameView;
  }

  public final TextView getSizeView() {
    if (sizeView == null) {
      sizeView = (TextView)itemView.findViewById(R.id.text2);
    }
    return sizeView;
  }

  public final TextView getCountView() {
    if (countView == null) {
      countView = (TextView)itemView.findViewById(R.id.text3count);
    }
    return countView;
  }

  public final View getCheckView() {
    if (checkView == null) {
      checkView = itemView.findViewById(R.id.box_format);
    }
    return checkView;
  }

  /**
   * Does nothing without a context, and only recolours the name and size texts and the row
   * background.
   */
  public void applyTheme(boolean isNight) {
	if (null != adapter.context) {
		int textColor = adapter.context.getResources().getColor(isNight ? R.color.on_theme_mode_changed_title_view_text_color : R.color.scene_description_text_color);
		int nameColor = adapter.context.getResources().getColor(isNight ? R.color.subtitle_color_night : R.color.subtitle_color);
		getNameView().setTextColor(textColor);
		getSizeView().setTextColor(nameColor);
		itemView.setBackgroundResource(isNight ? R.drawable.save_traffic_setting_savetraffic_bg_bg_on : R.drawable.search_suggest_background);
	}
  }
}
