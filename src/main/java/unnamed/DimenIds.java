/*
 * Copies the dimension resource ids from the imported R class into constants of the same names, so
 * code can refer to DimenIds.x in place of R.dimen.x.
 */
package unnamed;

import com.qihoo.browser.R;

/**
 * 以DimenIds替换R.dimen
 * 
 */
public final class DimenIds 
{
  public static final int activity_horizontal_margin = R.dimen.activity_horizontal_margin;
  public static final int activity_vertical_margin = R.dimen.activity_vertical_margin;
  /**
   * The constant is only the resource's id. The size itself comes from resolving it through the
   * platform resources, which return a density-scaled value, so the number in the name is not what
   * this int holds.
   */
  public static final int common_1dp = R.dimen.common_1dp;
  public static final int common_5dp = R.dimen.common_5dp;
  public static final int play_time_font_size = R.dimen.play_time_font_size;
  public static final int player_control_left_margin = R.dimen.player_control_left_margin;
  public static final int player_control_margin = R.dimen.player_control_margin;
  public static final int player_progress_padding = R.dimen.player_progress_padding;
  public static final int player_select_source_popupwindow = R.dimen.player_select_source_popupwindow;
  public static final int player_title_margin = R.dimen.player_title_margin;
  public static final int search_short_video_title_size = R.dimen.search_short_video_title_size;
  public static final int title_font_size = R.dimen.title_font_size;
  public static final int volume_control_left_margin = R.dimen.volume_control_left_margin;
  public static final int volume_control_top_margin = R.dimen.volume_control_top_margin;
  public static final int volume_seekbar_left_margin = R.dimen.volume_seekbar_left_margin;
  public static final int volume_seekbar_top_margin = R.dimen.volume_seekbar_top_margin;
  public static final int volume_thumb_offset = R.dimen.volume_thumb_offset;
  
}
