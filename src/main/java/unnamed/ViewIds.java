/*
 * Re-exports the view ids of the imported R class as same-named constants, used where R.id.x would
 * appear, for instance to find a view in an inflated layout. An id says nothing about which layout
 * holds the view. A lookup by id searches whatever view tree it is called on.
 */
package unnamed;

import com.qihoo.browser.R;

/**
 * 以 ViewIds 替换R.id
 * 
 */
public final class ViewIds 
{
  /**
   * Afluent, High, Normal and Super keep the capital letters of their resource names. Java names
   * are case-sensitive, so these are distinct from any lower-case constant, and they sort before
   * all the lower-case ones here.
   */
  public static final int Afluent = R.id.Afluent;
  public static final int High = R.id.High;
  public static final int Normal = R.id.Normal;
  public static final int Super = R.id.Super;
  public static final int anthology_list = R.id.anthology_list;
  public static final int bufferTextView = R.id.bufferTextView;
  /**
   * These can serve as case labels in a switch only if the R.id fields are compile-time constants,
   * which makes these constants too. Otherwise such labels must become if/else comparisons.
   */
  public static final int downloadVideo = R.id.downloadVideo;
  public static final int dragProgressTextView = R.id.dragProgressTextView;
  public static final int dragVolumeText = R.id.dragVolumeText;
  public static final int live_source_view = R.id.live_source_view;
  public static final int loadingPage = R.id.loadingPage;
  public static final int loadingProgressBar = R.id.loadingProgressBar;
  public static final int pauseImage = R.id.pauseImage;
  public static final int playLoadingImage = R.id.playLoadingImage;
  public static final int playerBackImage = R.id.playerBackImage;
  public static final int playerLightSeekBar = R.id.playerLightSeekBar;
  public static final int playerBttomLine = R.id.playerBttomLine;
  public static final int player_Volume_seekBar = R.id.player_Volume_seekBar;
  public static final int player_bottom_control = R.id.player_bottom_control;
  public static final int player_center_control = R.id.player_center_control;
  public static final int player_channel = R.id.player_channel;
  public static final int player_controller_view = R.id.player_controller_view;
  public static final int player_layout = R.id.player_layout;
  public static final int play_layout = R.id.play_layout;
  public static final int player_programs = R.id.player_programs;
  public static final int player_title_control = R.id.player_title_control;
  public static final int playerbuttonAnthology = R.id.playerbuttonAnthology;
  public static final int playercurrentplaytime = R.id.playercurrentplaytime;
  public static final int playerlightbutton = R.id.playerlightbutton;
  public static final int playerplaybutton = R.id.playerplaybutton;
  public static final int playerplayprogressseekbar = R.id.playerplayprogressseekbar;
  public static final int playertotalplaytime = R.id.playertotalplaytime;
  public static final int playervideotitle = R.id.playervideotitle;
  public static final int playervolumebutton = R.id.playervolumebutton;
  public static final int progressbar = R.id.progressbar;
  public static final int selectedQuality = R.id.selectedQuality;
  public static final int sharpness = R.id.sharpness;
  public static final int sourceImage = R.id.sourceImage;
  public static final int sourceTextView = R.id.sourceTextView;
  public static final int statusImage = R.id.statusImage;
}
