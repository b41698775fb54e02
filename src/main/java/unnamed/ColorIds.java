/*
 * Re-exports the app's color resource ids from the imported R class as constants with the same
 * names. Callers can write ColorIds.x where they would write R.color.x, so only this class names
 * R. Each value is an id that must be resolved through the platform resources to get a color; it
 * is not a color itself.
 */
package unnamed;

import com.qihoo.browser.R;

/**
 * 
 * 以ColorIds替换R.color
 * 
 */
public final class ColorIds 
{
  /**
   * Shares its name with LayoutIds.available_quality, but that one copies R.layout and this one
   * copies R.color, so the two hold different ids. Pick the class that matches the resource kind.
   */
  public static final int available_quality = R.color.available_quality;
  public static final int black = R.color.black;
  public static final int color_play_loading_text = R.color.color_play_loading_text;
  public static final int dark_slate_gray = R.color.dark_slate_gray;
  public static final int gray_1 = R.color.gray_1;
  public static final int gray_2 = R.color.gray_2;
  public static final int green = R.color.green;
  public static final int green_quality = R.color.green_quality;
  public static final int item_title_color = R.color.item_title_color;
  public static final int lavender = R.color.lavender;
  public static final int list_item_select_color = R.color.list_item_select_color;
  public static final int normal_gray_color = R.color.normal_gray_color;
  public static final int player_background_color = R.color.player_background_color;
  public static final int player_bottom_line = R.color.player_bottom_line;
  public static final int player_panel_background_color = R.color.player_panel_background_color;
  public static final int popupwindow_bg_color = R.color.popupwindow_bg_color;
  public static final int popupwindow_pressed_bg_color = R.color.popupwindow_pressed_bg_color;
  public static final int red = R.color.red;
  public static final int selected_quality = R.color.selected_quality;
  public static final int set_defalut_browser_text_color = R.color.set_defalut_browser_text_color;
  public static final int source_checked_color = R.color.source_checked_color;
  public static final int text_color_pressed = R.color.text_color_pressed;
  public static final int title_select_color = R.color.title_select_color;
  public static final int translucent_black_color = R.color.translucent_black_color;
  public static final int unavailable_quality = R.color.unavailable_quality;
  public static final int video_source_color = R.color.video_source_color;
  /**
   * A color id and a resolved ARGB color are both plain int, so the compiler accepts one where the
   * other is expected. Passing this constant as a color value paints its id number read as ARGB.
   */
  public static final int white = R.color.white;
  public static final int yellow = R.color.yellow;
}
