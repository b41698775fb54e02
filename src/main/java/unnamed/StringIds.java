/*
 * Copies the string resource ids of the imported R class into same-named int constants, so callers
 * can write StringIds.x for R.string.x. The ints only identify text. The text itself comes from
 * resolving them through the platform resources, so it can vary by locale where the resources
 * provide alternatives.
 */
package unnamed;

import com.qihoo.browser.R;

/**
 * 以StringID替换R.String
 * 
 */
public final class StringIds 
{
  public static final int action_settings = R.string.action_settings;
  public static final int already_download = R.string.already_download;
  /**
   * Widget methods that accept either text or a string id, such as TextView.setText, treat an int
   * argument as an id. Passing one of these constants shows the resource, while passing an int
   * meant as a number looks up a resource with that id and fails if none exists.
   */
  public static final int app_name = R.string.app_name;
  public static final int continueplay = R.string.continueplay;
  public static final int cpu_not_support = R.string.cpu_not_support;
  public static final int create_download_task = R.string.create_download_task;
  public static final int current_palytime = R.string.current_palytime;
  public static final int delete_task = R.string.delete_task;
  public static final int empty_string = R.string.empty_string;
  public static final int hello_world = R.string.hello_world;
  public static final int image_description = R.string.image_description;
  public static final int invalid_play_file = R.string.invalid_play_file;
  public static final int live_chinamobile_source_text = R.string.live_chinamobile_source_text;
  public static final int local_source_not_play = R.string.local_source_not_play;
  public static final int net_tips = R.string.net_tips;
  public static final int network_unKnow = R.string.network_unKnow;
  public static final int other_source = R.string.other_source;
  public static final int page_failure = R.string.page_failure;
  public static final int param_error = R.string.param_error;
  public static final int pause = R.string.pause;
  public static final int pause_download = R.string.pause_download;
  /**
   * The camel case matches the R field, which is named after the resource, so a search for the
   * name finds both the constant and its resource.
   */
  public static final int playCurrentIndexString = R.string.playCurrentIndexString;
  public static final int play_next_tips = R.string.play_next_tips;
  public static final int play_tips = R.string.play_tips;
  public static final int play_video = R.string.play_video;
  public static final int player_network_error = R.string.player_network_error;
  public static final int press_again_will_exit_player = R.string.press_again_will_exit_player;
  public static final int qvod_play_error = R.string.qvod_play_error;
  public static final int reservation_channel = R.string.reservation_channel;
  public static final int reservation_programs = R.string.reservation_programs;
  public static final int select_play_source_to_nomal = R.string.select_play_source_to_nomal;
  public static final int source_name = R.string.source_name;
  public static final int start_download = R.string.start_download;
  public static final int the_source_no_episode = R.string.the_source_no_episode;
  /**
   * The four title_activity_main_activity constants differ only by suffix (_i, _new, s, _s), and
   * each points to its own resource. activitys and activity_s are distinct names, so a
   * one-character slip selects different text without any compile error.
   */
  public static final int title_activity_main_activity_i = R.string.title_activity_main_activity_i;
  public static final int title_activity_main_activity_new = R.string.title_activity_main_activity_new;
  public static final int title_activity_main_activitys = R.string.title_activity_main_activitys;
  public static final int title_activity_main_activity_s = R.string.title_activity_main_activity_s;
  public static final int total_play_time = R.string.total_play_time;
  public static final int video_loading = R.string.video_loading;
  public static final int video_select_erro = R.string.video_select_erro;
  public static final int video_source = R.string.video_source;
  public static final int video_title = R.string.video_title;
  public static final int wait_for_request = R.string.wait_for_request;
  public static final int wifi_invaild = R.string.wifi_invaild;
  public static final int wifi_invaild_free = R.string.wifi_invaild_free;
  public static final int xuanji = R.string.xuanji;
  
}
