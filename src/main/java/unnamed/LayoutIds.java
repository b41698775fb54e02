/*
 * Re-exports the layout resource ids of the imported R class as same-named constants, for use
 * wherever R.layout.x would be written, such as when inflating a view.
 */
package unnamed;

import com.qihoo.browser.R;

/**
 * 以LayoutIds替换R.layout
 * 
 */
public final class LayoutIds 
{
  public static final int activity_main = R.layout.activity_main;
  public static final int activity_player = R.layout.activity_player;
  public static final int anthology_layout = R.layout.anthology_layout;
  public static final int available_quality = R.layout.available_quality;
  public static final int four_available_qualities = R.layout.four_available_qualities;
  public static final int guide_player = R.layout.guide_player;
  /**
   * Has the same name as ViewIds.player_layout, but this copies R.layout and that copies R.id, so
   * the values differ. Swapping them compiles but inflates or finds the wrong thing.
   */
  public static final int player_layout = R.layout.player_layout;
  public static final int select_source_for_player_item_layout = R.layout.select_source_for_player_item_layout;
  public static final int select_source_item_layout = R.layout.select_source_item_layout;
  public static final int three_available_qualities = R.layout.three_available_qualities;
  public static final int two_available_qualities = R.layout.two_available_qualities;
  
}
