/*
 * Builds and drives a search page: an inflated root view holding a history tab (scroller screen 0)
 * and a hot-word tab (screen 1), an indicator bar under the active tab, and a search input whose
 * edits become handler messages. Typed text and clicked list items converge on startSearch, which
 * hides the keyboard and after animDelay posts a report for the ActionListener set by
 * setSearchCallback. The indicator's geometry lives in labelWidth, leftOffset and rightOffset,
 * written by LayoutMeasureListener or updateLayout and read by updateIndicator, moveIndicator and
 * onScrollToScreen. Helper listeners and tasks reach back into its package fields.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.browser.R;
import com.qihoo.browser.component.update.models.HotwordModel;
import com.qihoo.browser.view.HorizontalScroller;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class SearchWrapper
  implements TextWatcher, View.OnKeyListener, TextView.OnEditorActionListener, SuggestionListener, ThemeListener, ImeHideListener, OnScrollToScreenListener
{
  /**
   * What-codes for the handler; the send calls below pass the same numbers (112 to 116) as
   * literals, so a change here must be mirrored there.
   */
  private final int msgSetText = 110;
  private final int msgClearHint = 112;
  private final int msgSearchUrl = 113;
  private final int msgSearchWord = 114;
  private final int msgSuggest = 115;
  private final int msgSearchDelayed = 116;
  /**
   * Milliseconds between hiding the keyboard and acting on a search: 600 on slow devices, 200
   * otherwise.
   */
  int animDelay;
  /**
   * While null, startSearch does nothing and hot-word taps stop after their first analytics event.
   */
  ActionListener actionListener;
  SearchSuggestAdapter suggestList;
  SearchSuggestAdapter historyList;
  HotwordAdapter hotwordAdapter;
  int tabIndex = 1;

  /**
   * Set at field initialization, so it exists before the constructor body runs; it receives the
   * messages and runnables queued below.
   */
  Handler handler = new SearchMessageHandler(this);
  /**
   * Set by startSearch and cleared by the next blank-text change, which then delays its clear-hint
   * message by one second.
   */
  private boolean searchPending;
  private ImageView leftDivider;
  private ImageView rightDivider;
  TextView hotTab;
  TextView historyTab;
  ImageView indicator;
  private LinearLayout scrollContainer;
  /**
   * Indicator geometry in pixels; 0 means not yet measured, and updateIndicator does nothing until
   * all three are positive.
   */
  int labelWidth = 0;
  int leftOffset = 0;
  int rightOffset = 0;
  SearchSuggestHolder searchBox;
  SearchHistoryHolder historyView;
  boolean hasHistory = false;
  private LoadingHolder hotwordView;
  boolean isExpanded;
  /**
   * Passed to every search URL built here and by HotwordSearchTask.
   */
  int searchSource = 0;
  HorizontalScroller scroller;
  Context context;
  ViewGroup rootView;
  LayoutInflater inflater;
  InputMethodManager inputMethodManager;

  /**
   * Drag state written by TouchScroller: firstTouch means the next move records touchStartX and
   * touchStartTime, and touchDeltaX holds the latest x distance from that start.
   */
  int touchStartX = 0;
  long touchStartTime = 0L;
  int touchDeltaX = 0;
  boolean firstTouch = true;
  public View.OnClickListener hotwordClickListener = new HotwordClickListener(this);

  GotoUrlListener keywordListener = new SearchWrapperGotoUrlListener(this);

  /**
   * Order matters: the adapters and the three holders are created before initViews, which adds
   * historyView.root and hotwordView.root to the scroller, and applyTheme runs last because it
   * uses the dividers and scroller that initViews looks up. The holders receive this before
   * construction finishes.
   */
  public SearchWrapper(Context context) {
    this.context = context;
    this.inflater = LayoutInflater.from(context);
    this.animDelay = (DeviceUtils.isSlowDevice() ? 600 : 200);
    this.rootView = ((ViewGroup)this.inflater.inflate(R.layout.search_wrapper_root_view, null));
    this.rootView.setOnClickListener(new ContainerClickListener(this));
    this.suggestList = new SearchSuggestAdapter(context, this);
    this.suggestList.setCompact(true);
    this.suggestList.setPageType(12);
    this.historyList = new SearchSuggestAdapter(context, this);
    this.historyList.setCompact(true);
    this.historyList.setPageType(12);
    this.hotwordAdapter = new HotwordAdapter(context);
    this.hotwordAdapter.setItemClickListener(this.hotwordClickListener);
    this.searchBox = new SearchSuggestHolder(this);
    this.historyView = new SearchHistoryHolder(this);
    this.hotwordView = new LoadingHolder(this);
    // input_method is the platform's input method service name.
    this.inputMethodManager = ((InputMethodManager)context.getSystemService("input_method"));
    initViews();
    applyTheme(ThemeManager.getInstance().isNightMode(), ThemeManager.getInstance().getFontSize(), ThemeManager.getInstance().getSkin());
  }

  private void initViews() {
    try {
      this.leftDivider = ((ImageView)this.rootView.findViewById(R.id.left_divider));
      this.rightDivider = ((ImageView)this.rootView.findViewById(R.id.right_divider));
      this.indicator = ((ImageView)this.rootView.findViewById(R.id.indicator));
      // Hidden until LayoutMeasureListener has measured the labels and makes it visible.
      this.indicator.setVisibility(View.GONE);
      this.indicator.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutMeasureListener(this));
      this.historyTab = ((TextView)this.rootView.findViewById(R.id.history_tab));
      this.historyTab.setOnClickListener(new LeftTabClickListener(this));
      this.hotTab = ((TextView)this.rootView.findViewById(R.id.hot_tab));
      this.hotTab.setOnClickListener(new RightTabClickListener(this));
      this.scrollContainer = ((LinearLayout)this.rootView.findViewById(R.id.scroll_container));
      this.scroller = new TouchScroller(this, this.context, null);
      this.scrollContainer.addView(this.scroller, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
      // Child order fixes the screen numbers: history is screen 0 and hot words screen 1, which
      // the tab listeners, updateIndicator and TabSwitchTask rely on.
      this.scroller.addView(this.historyView.root, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
      this.scroller.addView(this.hotwordView.root, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
      this.scroller.setOnScrollToScreenListener(this);
    }
    catch (Exception e) {
      // A failure leaves the later fields null; applyTheme and updateIndicator catch the
      // exceptions that follow.
      e.printStackTrace();
      CrashLogger.info("QihooSearchWrapper", "initWrapper exception : " + e.getMessage());
    }
  }

  /**
   * Refreshes the hot-word grid for the display width, then recomputes the offsets assuming each
   * tab spans half of it. With w = 1080 and labelWidth 56, leftOffset is (540 - 56) / 2 = 242 and
   * rightOffset 540 + 242 = 782. Nothing happens if the adapter is null, and labelWidth must
   * already be measured or updateIndicator ignores the new offsets.
   */
  public void updateLayout() {
    if (this.hotwordAdapter != null) {
      int w = this.context.getResources().getDisplayMetrics().widthPixels;
      this.hotwordAdapter.setColumnWidth(w);
      this.hotwordAdapter.refresh();
      this.hotwordAdapter.applyTab();
      this.rightOffset = (w / 2 + (w / 2 - this.labelWidth) / 2);
      this.leftOffset = ((w / 2 - this.labelWidth) / 2);
      updateIndicator();
    }
  }

  public void setSearchSource(int source) {
    this.searchSource = source;
  }

  public View getView() {
    return this.rootView;
  }

  public void setExpanded(boolean expanded) {
    this.isExpanded = expanded;
  }

  /**
   * Opens the history tab when loading found at least one row, otherwise the hot-word tab, jumping
   * there with setToScreen before recoloring and placing the indicator.
   */
  public void toggleTab() {
    if (updateHistoryVisibility()) {
      this.scroller.setToScreen(0);
      showHistoryTab();
    } else {
      this.scroller.setToScreen(1);
      showHotTab();
    }
    updateIndicator();
  }

  /**
   * Marks screen 1 current and recolors: the history tab gets the theme's inactive color and the
   * hot tab the split-line color. Each call logs an analytics event, including calls from
   * toggleTab and TabSwitchTask.
   */
  final void showHotTab() {
    UmengEventManager.getInstance().onEvent(this.context, "Searchpage_tab_hotsearch");
    this.scroller.setCurScreen(1);
    Resources res = this.context.getResources();
    boolean isNightMode = ThemeManager.getInstance().isNightMode();
    this.historyTab.setTextColor(isNightMode ? res.getColor(R.color.show_loading_hint_text_color_2) : res.getColor(R.color.history_tab_text_color));

    int splitLine = res.getColor(R.color.split_line_color);
    this.hotTab.setTextColor(splitLine);
  }

  /**
   * Mirror of showHotTab for screen 0, with the two tabs' colors swapped and its own analytics
   * event.
   */
  final void showHistoryTab()
  {
    UmengEventManager.getInstance().onEvent(this.context, "Searchpage_tab_historysearch");
    this.scroller.setCurScreen(0);
    Resources res = this.context.getResources();
    boolean isNightMode = ThemeManager.getInstance().isNightMode();
    this.hotTab.setTextColor(isNightMode ? res.getColor(R.color.show_loading_hint_text_color_2) : res.getColor(R.color.history_tab_text_color));

    int splitLine = res.getColor(R.color.split_line_color);
    this.historyTab.setTextColor(splitLine);
  }

  /**
   * Places the indicator under the current tab without animation; a screen other than 0 or 1 keeps
   * the old margin but still gets the label width.
   */
  final void updateIndicator() {
    try {
      // Values of zero or less mean the layout has not been measured yet, so nothing is placed
      // until it has.
      if ((this.labelWidth <= 0) || (this.leftOffset <= 0) || (this.rightOffset <= 0)) {
        return;
      }

      RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams)this.indicator.getLayoutParams();
      param.width = this.labelWidth;
      int screen = this.scroller.getCurScreen();
      if (screen == 1)
        param.leftMargin = this.rightOffset;
      else if (screen == 0) {
        param.leftMargin = this.leftOffset;
      }

      this.indicator.setLayoutParams(param);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Reloads history and switches the history page between its list, scrolled to the top, and its
   * empty state; returns whether any row was found.
   */
  final boolean updateHistoryVisibility() {
    this.hasHistory = loadHistory();
    if (this.hasHistory) {
      if (this.historyView != null) {
        this.historyView.showClearHint();
        this.historyView.listView.setBackgroundColor(Color.TRANSPARENT);
        this.historyView.listView.setSelection(0);
      }
    }
    else if (this.historyView != null) {
      this.historyView.showNoHistory();
    }

    return this.hasHistory;
  }

  /**
   * Reads type-1 history through the data manager's cursor, keeping at most 8 rows as type-10
   * items with title and url. The adapter's items are replaced only when a row was read, so an
   * empty result leaves the previous items in place; any exception returns false.
   */
  private boolean loadHistory() {
    boolean found = false;
    try {
      Cursor c = AppGlobals.getDataManager().queryHistory(1);
      ArrayList<SuggestionItem> models = new ArrayList<SuggestionItem>();
      if (c != null) {
        while (c.moveToNext()) {
          // The check runs before each read, so the loop stops after 8 rows.
          if (models.size() >= 8) {
            break;
          }
          String url = c.getString(c.getColumnIndex("url"));
          String title = c.getString(c.getColumnIndex("title"));
          SuggestionItem item = new SuggestionItem();
          item.setType(10);
          item.setTitle(title);
          item.setUrl(url);
          models.add(item);
        }

        c.close();
        found = models.size() > 0;
        if (found) {
          this.historyList.clearItems();
          this.historyList.setItems(models);
          if ((this.historyView != null) && (this.historyView.listView != null)) {
            try {
              // On short screens a long list gets weight 1 to share the remaining height: up to
              // 480 px tall with 7 or more rows, or up to 800 px with 8 or more. This class sets
              // the weight but does not reset it.
              int count = this.historyView.listView.getCount();
              if ((SystemInfo.screenHeight <= 480) && (count >= 7)) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)this.historyView.listView.getLayoutParams();
                if (params != null) {
                  params.weight = 1.0F;
                }
                this.historyView.listView.requestLayout();
              } else if ((SystemInfo.screenHeight <= 800) && (count >= 8)) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)this.historyView.listView.getLayoutParams();
                if (params != null) {
                  params.weight = 1.0F;
                }
                this.historyView.listView.requestLayout();
              }
            } catch (Exception e) {
              e.printStackTrace();
            }

          }

        }

      }

    }
    catch (Exception e)
    {
      e.printStackTrace();
      found = false;
    }

    return found;
  }

  /**
   * Posting defers the focus and keyboard work to the root view's queue, after the current event
   * finishes.
   */
  public void showKeyboard() {
    this.rootView.post(new ShowKeyboardTask(this));
  }

  /**
   * Called by startSearch and the hot-word listener before they post their delayed actions.
   */
  public void hideKeyboard() {
    this.rootView.post(new HideKeyboardTask(this));
  }

  public void setSearchCallback(ActionListener actionListener) {
    this.actionListener = actionListener;
  }

  /**
   * Takes the model's newsreci list; a null model is ignored. Showing the footer relies on
   * hotwordView, which the constructor builds.
   */
  public void setHotwords(HotwordModel model) {
    if (model != null) {
      List<HotwordModel.HotwordModelItem> list = model.getNewsreci();
      if (this.hotwordAdapter != null) {
        this.hotwordAdapter.setHotwords(list);
        this.hotwordAdapter.notifyDataSetChanged();
        this.hotwordView.footer.setVisibility(View.VISIBLE);
      }
    }
  }

  @Override
  public void onThemeChanged(int themeResId, boolean isNightTheme) {
    applyTheme(isNightTheme, ThemeManager.getInstance().getFontSize(), ThemeManager.getInstance().getSkin());
  }

  /**
   * Colors the root and dividers for day or night, recolors the inactive tab, then passes the
   * mode, font size and skin to each adapter and holder that is not null. If initViews failed, the
   * first null view throws and the catch skips every later step, the child components included.
   */
  public void applyTheme(boolean isNightMode, int fontSize, String skin)
  {
    try {
      Resources res = this.context.getResources();
      if (isNightMode) {
        this.leftDivider.setBackgroundColor(res.getColor(R.color.safe_protect_preview_bg_bg_color_on));
        this.rightDivider.setBackgroundColor(res.getColor(R.color.safe_protect_preview_bg_bg_color_on));
        this.rootView.setBackgroundColor(res.getColor(R.color.frame_background_bg_color_night));
      } else {
        this.rootView.setBackgroundColor(res.getColor(R.color.apply_theme_bg_color));
        this.leftDivider.setBackgroundColor(res.getColor(R.color.left_divider_bg_color));
        this.rightDivider.setBackgroundColor(res.getColor(R.color.left_divider_bg_color));
      }
      // the tab that is not on screen gets the inactive color
      (this.scroller.getCurScreen() != 1 ? this.hotTab : this.historyTab).setTextColor(res.getColor(isNightMode ? R.color.show_loading_hint_text_color_2 : R.color.history_tab_text_color));

      if (this.hotwordAdapter != null) this.hotwordAdapter.onStateChanged(isNightMode, fontSize, skin);
      if (this.hotwordView != null) this.hotwordView.applyTheme(isNightMode, fontSize, skin);
      if (this.suggestList != null) this.suggestList.onThemeModeChanged(isNightMode, fontSize, skin);
      if (this.searchBox != null) this.searchBox.applyTheme(isNightMode, fontSize, skin);
      if (this.historyList != null) this.historyList.onThemeModeChanged(isNightMode, fontSize, skin);
      if (this.historyView != null) this.historyView.applyTheme(isNightMode, fontSize, skin); 
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Moves the bar with a drag of offset pixels: a positive offset (dragging right on the hot tab)
   * starts from rightOffset and moves left, a negative one starts from leftOffset and moves right.
   * The result is clamped between the two tab positions; with 242 and 782, -100 gives 342 and 600
   * gives 182, clamped to 242.
   */
  public void moveIndicator(int offset) {
    try {
      RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)this.indicator.getLayoutParams();
      int leftMargin = this.leftOffset - offset;
      if (offset > 0) {
        leftMargin = this.rightOffset - offset;
      }
      if (leftMargin < this.leftOffset) {
        leftMargin = this.leftOffset;
      }
      if (leftMargin > this.rightOffset) {
        leftMargin = this.rightOffset;
      }
      params.leftMargin = leftMargin;
      this.indicator.setLayoutParams(params);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onItemClick(SuggestionItem item) {
    String url = item.getUrl();
    int type = item.getType();
    String data = item.getTitle();
    String extraData = item.getSearchKey();
    try
    {
      String keyword = "Searchpage_historysearch_all";
      UmengEventManager.getInstance().onEvent(this.context, keyword);

      if ((url != null) && (!TextUtils.isEmpty(url))) {
        url = StringUtils.normalizeUrl(url);
        if (!StringUtils.hasScheme(url)) {
          url = "http://" + url;
        }
        // not a usable url: search for the text instead
        if ((!StringUtils.isValidUrl(url)) && (type != 3)) {
          doSearch(data, 1);
          return;
        }
      }
      if ((type == 0) || (type == 7) || (type == 10)) {
        url = StringUtils.buildSearchUrl(this.context, data, this.searchSource, 1);
      }

      startSearch(url, type, data, extraData);

      // The title goes to OpenUrlTask as its extra data.
      postSearch(url, type, data);
      CrashLogger.info("QihooSearchWrapper", "url: " + url + " extraData: " + data + " type: " + type);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Queued on the handler, so it runs after the current call returns.
   */
  private void postSearch(String url, int type, String extraData) {
    this.handler.post(new OpenUrlTask(this, url, type, extraData));
  }

  /**
   * Does nothing without an action listener or when the url is special; a null url passes.
   * Otherwise it marks a search pending, chooses the text to report and the flag, hides the
   * keyboard and posts a SearchReportTask after animDelay.
   */
  private void startSearch(String url, int type, String keyword, String extra) {
    try {
      if ((this.actionListener != null) && 
        ((url == null) || 
        (!StringUtils.isSpecialUrl(url)))) {
        this.searchPending = true;
        String match;
        boolean usePicSearch = false;
        // Type -1 parses the url back to a keyword. The pattern matches one dotted host-like word
        // such as news.com, but not a.b.com or plain words; a keyword that does not match gets a
        // second extraction, and if that also passes, the flag is set but the first parse is
        // reported.
        if ((url != null) && (type == -1)) {
          String parsed = StringUtils.extractKeyword(url);
          if ((StringUtils.isKeyword(parsed)) && 
            (!parsed.matches("[a-zA-Z0-9-_]+\\.[a-zA-Z_-]{2,3}$"))) {
            match = StringUtils.extractSearchWord(parsed);
            if ((StringUtils.isKeyword(match)) && (!match.matches("[a-zA-Z0-9-_]+\\.[a-zA-Z_-]{2,3}$"))) {
              usePicSearch = true;
              match = parsed;
            }
          } else {
            match = parsed;
          }
        }
        else if ((type != 0) && (type != 10)) {
          // Types other than 0 and 10 report the url with the flag off; types 0 and 10 report it
          // with the flag on.
          usePicSearch = false;
          match = url;
        } else {
          usePicSearch = true;
          match = url;
        }

        hideKeyboard();
        this.rootView.postDelayed(new SearchReportTask(this, usePicSearch, match, type, extra, keyword), this.animDelay);

        DottingRecorder.report(EssentialKeys.essentialKey1.create("025"));
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Copies a suggested keyword into the input and puts the cursor at its end; text equal to the
   * current input is left untouched and not logged.
   */
  @Override
  public void onKeywordFillUp(String keyword)
  {
    if ((keyword == null) || (!keyword.equals(this.searchBox.urlInput.getText().toString()))) {
      UmengEventManager.getInstance().onEvent(this.context, "SearchKeyword_fillup_OnClick");
      this.searchBox.urlInput.setText(keyword);
      this.searchBox.urlInput.setSelection(this.searchBox.urlInput.getText().length());
    }
  }

  /**
   * launch is a package name. With no launch intent a toast is shown; otherwise the app starts,
   * the name is recorded in the suggestion list and message 116 is sent after one second. Any
   * exception is logged and shows the same toast.
   */
  @Override
  public void onNativeAppClick(String launch)
  {
    try {
      PackageManager pm = this.context.getPackageManager();
      Intent app = pm.getLaunchIntentForPackage(launch);
      if (app == null) {
        ToastManager.getInstance().show(this.context, R.string.search_wrapper_show);
      } else {
        this.context.startActivity(app);
        this.suggestList.recordSearch(launch);
        this.handler.sendEmptyMessageDelayed(116, 1000L);
        UmengEventManager.getInstance().onEvent(this.context, "Search_Native_OnClick");
      }
    } catch (Exception e) {
      CrashLogger.error("QihooSearchWrapper", e.getMessage());
      ToastManager.getInstance().show(this.context, R.string.search_wrapper_show);
    }
  }

  @Override
  public void afterTextChanged(Editable s) {
    onSearchTextChanged(s);
  }

  /**
   * Drops pending messages with the same code first, so rapid typing leaves only the newest text
   * queued for that code.
   */
  private void sendMessage(int what, Object obj) {
    if (this.handler != null) {
      this.handler.removeMessages(what);
      this.handler.sendMessage(this.handler.obtainMessage(what, obj));
    }
  }

  private void sendMessageDelayed(int what, Object obj, long delay) {
    if (this.handler != null) {
      this.handler.removeMessages(what);
      this.handler.sendMessageDelayed(this.handler.obtainMessage(what, obj), delay);
    }
  }

  /**
   * Routes each edit. Blank or whitespace-only text sends 112, delayed one second and clearing the
   * flag if a search just started. Other text sends 113 when it looks like a url (the single
   * dotted host pattern, or not a keyword), else 114, and then 115; news.com gives 113 and 115.
   * Suggestions show only for non-blank text.
   */
  private void onSearchTextChanged(Editable s) {
    try {
      boolean suggested = false;
      String input = s.toString();
      if ((TextUtils.isEmpty(input.trim())) || (s.toString().length() == 0)) {
        suggested = false;
        if (this.searchPending) {
          this.searchPending = false;
          sendMessageDelayed(112, input, 1000L);
        } else {
          sendMessage(112, input);
        }
      } else {
        suggested = true;
        boolean isUrl = false;

        isUrl = (input.matches("[a-zA-Z0-9-_]+\\.[a-zA-Z_-]{2,3}$")) || (!StringUtils.isKeyword(input));

        if (isUrl)
          sendMessage(113, input);
        else {
          sendMessage(114, input);
        }
        sendMessage(115, input);
      }

      if (this.searchBox != null)
        this.searchBox.setSuggestVisible(suggested); 
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Searches the input text with type 0 when Enter is released and consumes that key-up; every
   * other key event, Enter down included, is left to the view.
   */
  @Override
  public boolean onKey(View v, int keyCode, KeyEvent event) {
    if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP)) {
      if (this.searchBox != null) {
        doSearch(this.searchBox.urlInput.getText().toString(), 0);
      }
      return true;
    }
    return false;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count)
  {
  }

  /**
   * Returning false leaves editor actions to default handling; searches start from onKey.
   */
  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
  {
    return false;
  }

  /**
   * Called when the scroller moves to a screen: slides the indicator from its current margin to
   * the target tab's offset over duration ms, held at the end by fillAfter, and after the same
   * delay recolors the tabs through TabSwitchTask. From margin 242 to screen 1 at 782 the shift is
   * 540 px.
   */
  @Override
  public void onScrollToScreen(int duration, boolean fade)
  {
    try {
      int screen = this.scroller.getCurScreen();
      int offset = 0;
      RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)this.indicator.getLayoutParams();
      if (screen == 1)
        offset = this.rightOffset - params.leftMargin;
      else if (screen == 0) {
        offset = this.leftOffset - params.leftMargin;
      }

      TranslateAnimation animation = new TranslateAnimation(0.0F, offset, 0.0F, 0.0F);
      animation.setDuration(duration);
      animation.setFillAfter(true);
      animation.setAnimationListener(new IndicatorSlideListener(this, screen, params));
      this.indicator.startAnimation(animation);

      this.rootView.postDelayed(new TabSwitchTask(this, screen), duration);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Searches raw text: null or empty text is ignored and whitespace-only text clears the input.
   * The trimmed keyword is URL-encoded into a search url with the given type (0 from Enter, 1 from
   * onItemClick) and passed to startSearch as type 0, while LoadUrlTask saves the untrimmed text
   * to history.
   */
  void doSearch(String url, int type) {
    try {
      if ((url != null) && (!TextUtils.isEmpty(url))) {
        String keyword = url.trim();
        if (TextUtils.isEmpty(keyword))
          this.searchBox.urlInput.setText("");
        else {
          startSearch(StringUtils.buildSearchUrl(this.context, URLEncoder.encode(keyword), this.searchSource, type), 0, keyword, "browser-type");

          this.handler.post(new LoadUrlTask(this, url));
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
