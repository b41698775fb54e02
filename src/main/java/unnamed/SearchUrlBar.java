/*
 * Drives the address/search bar. Each edit of urlEditText is normalized and classified in
 * onTextInputChanged, which posts coded messages to a handler. The right-hand button, the
 * keyboard's go action and taps on suggestions all end in loadUrl, which chooses through the
 * ActionListener between opening a URL, running a search, or just closing. setUrlAndMode should
 * run before the button is used, because it sets originalUrl, inSearchMode and the button tag that
 * onClick branches on. showSearchBar then uses inSearchMode to choose history or favorite
 * suggestions. Each suggestion load replaces the adapter field, so code should read the field
 * rather than keep an old instance.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.browser.component.URLHint;
import com.qihoo.browser.view.EditTextWithDelete;
import com.qihoo.browser.view.UrlEditText;

import java.net.URLEncoder;
import com.qihoo.browser.R;

/**
 * <code>SearchUrlBar</code> 主页地址栏和搜索地址栏.
 */
public class SearchUrlBar extends RelativeLayout implements SuggestionCallback, TextWatcher, View.OnClickListener, TextView.OnEditorActionListener, ImeHideListener {
    /**
     * Only one right-hand button exists. setUrlAndMode sets its tag to "go", "search" or "cancel",
     * and onClick reads the tag, not the label.
     */
    Button actionButton;
    // 上层容器
    private RelativeLayout containerLayout;
    /**
     * Text, editor-action, IME-hide and popup handling are all attached to this field. editText is
     * a separate view from the same layout, and this class uses it only for theming.
     */
    UrlEditText urlEditText;
    private EditTextWithDelete editText;
    private LinearLayout bottomLayout;
    /**
     * If it is null, showSearchBar and hideSoftInput look it up again before use.
     */
    private InputMethodManager inputMethodManager;
    /**
     * While this is null, onClick and loadUrl do nothing.
     */
    private ActionListener actionListener;
    /**
     * loadHistorySuggestions and loadFavoriteSuggestions replace this, so it may differ from the
     * instance set on suggestList in initViews.
     */
    SuggestionsAdapter adapter = null;
    private ImageView menuButton = null;
    private SearchEngineDialog menuDialog = null;
    /**
     * The URL the bar was opened for. loadUrl compares a non-search target with it and closes
     * instead of reopening the same page.
     */
    private String originalUrl;
    /**
     * Receives the message codes posted by onTextInputChanged. showSearchBar removes code 115 from
     * its queue.
     */
    private Handler handler = new UrlEditHandler(this);

    int pendingType = -1;

    /**
     * Set only by setUrlAndMode, and cleared when the text is deleted down to empty. It decides
     * history versus favorites in showSearchBar, and what the clear footer deletes.
     */
    boolean inSearchMode = false;
    ListView suggestList;
    View footerView = null;

    //是否夜间模式
    private boolean nightMode = false;

    // 添加url hint
    URLHint urlHint;

    Context context;

    /**
     * Engine type used for keyboard searches. resetSearchType and the search button refresh it
     * from BrowserSettings, and SearchTypeListener sets it from the dialog.
     */
    int searchType = 1;
    int lastSearchType = 0;

    /**
     * Static bridge that lets SearchTypeListener reach the private setMenuIcon.
     */
    static void updateMenuIcon(SearchUrlBar searchBar, Integer type) {
        searchBar.setMenuIcon(type);
    }

    /**
     * Instantiates a new search url bar.
     * @param context the context
     * @param attrs the attrs
     */
    public SearchUrlBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The layout must be inflated into this view before initViews, because initViews finds
        // every child by id.
        inflate(context, R.layout.search_url_bar, this);
        initViews(context);
    }

    public SearchUrlBar(Context context) {
        this(context, null);
    }

    private void initViews(Context context) {
        setId(R.id.home_url_bar_main);
        setOnClickListener(this);
        editText = (EditTextWithDelete) findViewById(R.id.address_edit_text);
        actionButton = (Button) findViewById(R.id.cancel_button);
        actionButton.setOnClickListener(this);
        containerLayout = (RelativeLayout) findViewById(R.id.container_layout);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        urlEditText = (UrlEditText) findViewById(R.id.url);
        urlEditText.setOnEditorActionListener(this);
        urlEditText.addTextChangedListener(this);
        urlEditText.setImeOptions(EditorInfo.IME_ACTION_GO);
        urlEditText.setOnImeHideListener(this);
        urlEditText.setOnClickListener(this);
        // "input_method" is the value of Context.INPUT_METHOD_SERVICE.
        this.inputMethodManager = (InputMethodManager) getContext().getSystemService("input_method");
        if (this.urlEditText != null) {
            // Captures any initial text as the original URL until setUrlAndMode overwrites it.
            this.originalUrl = this.urlEditText.getText().toString();
        }
        this.menuButton = (ImageView) findViewById(R.id.menu_button);
        this.menuDialog = new SearchEngineDialog(getContext(), R.style.dialog_util_dialog);
        this.menuButton.setOnClickListener(this);
        this.urlEditText.setOnGotoUrlListener(new SearchBarGotoUrlListener(this));
        this.adapter = new SuggestionsAdapter(getContext(), this);
        this.adapter.setLoading(true);
        this.menuDialog.setSelectionCallback(new SearchTypeListener(this));
        this.suggestList = (ListView) findViewById(R.id.home_suggest_list);
        this.suggestList.setHorizontalScrollBarEnabled(false);
        this.suggestList.setFooterDividersEnabled(false);
        this.suggestList.setOnScrollListener(new SearchBarSuggestScrollListener(this));
        this.footerView = LayoutInflater.from(getContext()).inflate(R.layout.search_url_bar_footer_view, null);
        this.footerView.setOnClickListener(new ClearClickListener(this));
        // The footer is added at most once, and before setAdapter, which older ListView versions
        // require for footers to show. Passing false makes the footer non-selectable as a list
        // item, so taps reach only its own click listener.
        if (this.suggestList.getFooterViewsCount() <= 0) {
            this.suggestList.addFooterView(this.footerView, null, false);
        }
        this.suggestList.setAdapter(this.adapter);
        // Gives the menu button an Integer tag before any click, since the search branch of
        // onClick casts that tag.
        resetSearchType();
        initUrlHint();
    }

    private void initUrlHint() {
        urlHint = (URLHint) findViewById(R.id.url_hind_back);
        this.urlHint.addHintViews((TextView) findViewById(R.id.url_hint_mark1), (TextView) findViewById(R.id.url_hint_mark2), (TextView) findViewById(R.id.url_hint_mark3), (TextView) findViewById(R.id.url_hint_mark4), (TextView) findViewById(R.id.url_hint_mark5));
        // All five hint views are registered with hint type 1.
        this.urlHint.setHintType(1);
        this.urlHint.setOnClickListener(new HintClickListener(this));
    }

    public void setActionListener(ActionListener listener) {
        this.actionListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (this.actionListener != null) {
            switch (v.getId()) {
                case R.id.cancel_button:
                    String tempurlStr = this.urlEditText.getText().toString();
                    // Text made only of whitespace counts as empty. For example, "   " trims to
                    // "", so the bar closes with action 65601547 instead of loading anything.
                    if (tempurlStr != null && TextUtils.isEmpty(tempurlStr.trim())) {
                        UmengEventManager.getInstance().onEvent(getContext(), "SearchUrlbar_right_cancel_OnClick");
                        this.actionListener.onAction(65601547);
                    } else {
                        String buttonTag = String.valueOf(((Button) v).getTag());
                        String url;
                        if (buttonTag.equals("go")) {
                            UmengEventManager.getInstance().onEvent(getContext(), "SearchUrlbar_right_go_OnClick");
                            DottingRecorder.report(ExtKeys.extKey1.withValue("004"));
                            if (tempurlStr != null && !TextUtils.isEmpty(tempurlStr)) {
                                String     tempUrl = StringUtils.formatUrl(tempurlStr);
                                // 判断是否含有scheme
                                if (!StringUtils.hasScheme(tempUrl)) {
                                    tempUrl = "http://" + tempUrl;
                                }
                                url = tempUrl;
                            }else {
                                url = tempurlStr;
                            }
                            loadUrl(url, -1, null, "browser-type");
                            if (!url.equals("about:blank") && !url.equals("http://")) {
                                AppGlobals.getDataManager().saveHistory(url, null, 0);
                            }
                        } else if (buttonTag.equals("search")) {
                            UmengEventManager.getInstance().onEvent(getContext(), "SearchUrlbar_right_search_OnClick");
                            if (this.adapter != null) {
                                DottingRecorder.report(ExtKeys.extKey1.withValue("003"));
                                String tempStr = tempurlStr.trim();
                                // searchType is refreshed from settings here, but the search URL
                                // below takes its engine from the menu button's tag.
                                searchType = BrowserSettings.getInstance().getSearchType();
                                // Type 0 marks this as a search in loadUrl. The trimmed text is
                                // URL-encoded for the query and also passed as the user extras.
                                loadUrl(StringUtils.getSearchUrl(getContext(), URLEncoder.encode(tempStr), ((Integer) this.menuButton.getTag()).intValue(), 1), 0, tempStr, "browser-type");
                                reportSearchType();
                                if (!tempurlStr.equals("about:blank")) {
                                    // The untrimmed text is what gets saved as the keyword entry.
                                    AppGlobals.getDataManager().saveHistory(null, tempurlStr, 1);
                                }
                            }
                        }
                    }
                    // The popup is dismissed on every path through the right-hand button.
                    this.urlEditText.dismissPopup();
                    return;
                case R.id.menu_button:
                    this.urlEditText.dismissPopup();
                    if (this.menuDialog != null) {
                        this.menuDialog.show();
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    public void reportSearchType() {
        // Reads the type kept by the shared manager, not this bar's searchType. Types 1 to 4 each
        // report one fixed value, and any other type reports nothing.
        switch (AppGlobals.getSharedManager().getSearchType()) {
            case 1:
                DottingRecorder.report(EssentialKeys.essentialKey1.withValue("021"));
                return;
            case 2:
                DottingRecorder.report(EssentialKeys.essentialKey1.withValue("022"));
                return;
            case 3:
                DottingRecorder.report(EssentialKeys.essentialKey1.withValue("023"));
                return;
            case 4:
                DottingRecorder.report(EssentialKeys.essentialKey1.withValue("024"));
                return;
            default:
                return;
        }
    }

    public void dismissMenu() {
        if (this.menuDialog != null) {
            this.menuDialog.dismiss();
        }
    }

    /**
     * 显示搜索框.
     * @param isNightMode the is night mode
     */
    public void showSearchBar(boolean isNightMode) {
        nightMode = isNightMode;
        // Clearing focus first makes the field gain focus anew even if it already had it, and the
        // keyboard is then asked to show.
        this.urlEditText.clearFocus();
        this.urlEditText.requestFocus();
        this.urlEditText.setCursorVisible(true);
        if (inputMethodManager == null) {
            this.inputMethodManager = (InputMethodManager) getContext().getSystemService("input_method");
        }
        inputMethodManager.showSoftInput(this.urlEditText, 0);
        // Outside search mode, existing text is selected so typing replaces it. The popup is
        // shown, suggestions are hidden and any queued 115 message is dropped. An empty field
        // loads history suggestions instead.
        if (!inSearchMode) {
            if (!TextUtils.isEmpty(this.urlEditText.getText())) {
                this.urlEditText.selectAll();
                this.urlEditText.showPopup(true);
                hideSuggestions();
                if (handler != null) {
                    handler.removeMessages(115);
                }
            } else {
                loadHistorySuggestions();
            }
            urlHint.setVisibility(View.VISIBLE);
            urlHint.requestLayout();
        } else {
            // In search mode the hint row is hidden and the caret goes to the end. An empty field
            // loads favorite suggestions.
            urlHint.setVisibility(View.GONE);
            urlHint.requestLayout();
            this.urlEditText.setSelection(this.urlEditText.getText().length());
            hideSuggestions();
            if (handler != null) {
                handler.removeMessages(115);
            }
            if (TextUtils.isEmpty(this.urlEditText.getText())) {
                loadFavoriteSuggestions();
            }
        }
        applyTheme(isNightMode);
    }

    /**
     * A fresh adapter each call. UrlHistoryQueryHandler fills it with token 0 results and attaches it
     * to the list.
     */
    final void loadHistorySuggestions() {
        // The fresh adapter is not set on suggestList here.
        this.adapter = new SuggestionsAdapter(getContext(), this);
        this.adapter.setLoading(true);
        AppGlobals.getDataManager().queryHistoryAsync(0, new UrlHistoryQueryHandler(this, context.getContentResolver()));
    }

    public final void hideSuggestions() {
        this.adapter.clearItems();
        // INVISIBLE keeps the list's space in the layout, unlike GONE. The bar background is reset
        // along with it.
        this.suggestList.setVisibility(INVISIBLE);
        setBackgroundDrawable(getTopBGDrawable());
    }

    final void loadFavoriteSuggestions() {
        this.adapter = new SuggestionsAdapter(getContext(), this);
        this.adapter.setLoading(true);
        // Works like loadHistorySuggestions but queries with token 1 instead of 0.
        AppGlobals.getDataManager().queryHistoryAsync(1, new UrlHistoryQueryHandler(this, context.getContentResolver()));
    }

    public void hideSoftInput(boolean clearFocus) {
        if (clearFocus) {
            // The keyboard is hidden through this view's window token whether or not focus is
            // cleared.
            this.urlEditText.clearFocus();
        }
        if (this.inputMethodManager == null) {
            this.inputMethodManager = (InputMethodManager) getContext().getSystemService("input_method");
        }
        this.inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    /**
     * 加载url.
     * @param tempNewUrl the temp new url
     * @param tempIsSearch the temp is search
     * @param userExtras the user extras
     * @param actionid the actionid
     */
    final void loadUrl(String tempNewUrl, int tempIsSearch, String userExtras, String actionid) {
        // tempIsSearch drives the result. -1 means classify the URL here, 0 or 10 means search,
        // and any other value means open it. Action 65601547 is always sent first. A special URL
        // stops there.
        String newUrl = tempNewUrl;
        if (this.actionListener != null) {
            this.actionListener.onAction(65601547);
            if (newUrl == null || !StringUtils.isSpecialUrl(newUrl)) {
                boolean isSearch;
                if (newUrl != null && tempIsSearch == -1) {
                    String baseUrl = StringUtils.getBaseUrl(newUrl);
                    boolean containsDoubleDot = StringUtils.isKeyword(baseUrl);
                    boolean containsDirtyUrl = containsDoubleDot && baseUrl.matches("[a-zA-Z0-9-_]+\\.[a-zA-Z_-]{2,3}$");
                    if (containsDoubleDot && !containsDirtyUrl) {
                        String baseUrlRemoveHttpWWW = StringUtils.simplifyUrl(baseUrl);
                        boolean containsDoubleDotTemp = StringUtils.isKeyword(baseUrlRemoveHttpWWW);
                        boolean containsDirtyUrlTemp = containsDoubleDotTemp && baseUrlRemoveHttpWWW.matches("[a-zA-Z0-9-_]+\\.[a-zA-Z_-]{2,3}$");
                        // If the simplified form passes, it also replaces baseUrl as the target.
                        // Otherwise the input is treated as a search.
                        if (!containsDoubleDotTemp || containsDirtyUrlTemp) {
                            isSearch = false;
                            baseUrl =  baseUrlRemoveHttpWWW;
                        } else {
                            isSearch = true;
                        }
                    } else {
                        isSearch = false;
                    }
                    // In the -1 case the reduced base URL replaces the input, both for opening and
                    // for searching.
                    newUrl = baseUrl;
                } else {
                    isSearch = tempIsSearch == 0 || tempIsSearch == 10;
                }
                CrashLogger.debug("mPageDisplayed", "mOriginalUrl= "+originalUrl + "&&url==="+newUrl+"&&&isSearch＝＝＝"+isSearch);
                ((InputMethodManager) getContext().getSystemService("input_method")).hideSoftInputFromWindow(getWindowToken(), 0);
                if (!isSearch) {
                    // Opening the page the bar was shown for sends action 65601542 instead of
                    // reloading it.
                    if (!TextUtils.isEmpty(this.originalUrl) && this.originalUrl.equals(newUrl)) {
                        this.actionListener.onAction(65601542);
                        return;
                    } else {
                        // The flag is true only for types -1, 9 and 3.
                        this.actionListener.onOpenUrl(65601540,
                                newUrl, 
                                (tempIsSearch == -1  
                                    || tempIsSearch == 9
                                    || tempIsSearch == 3),
                                actionid
                        );
                        return;
                    }
                }
                // Reached only when isSearch is true. It passes the URL together with the caller's
                // extras.
                this.actionListener.onSearch(65601539, newUrl, userExtras, "search_web_page_mark", null);
            }
        }
    }

    /**
     * Sets the url and mode.
     * @param searchMode the in search mode
     * @param url the url
     * @param searchTerm the search term
     */
    public void setUrlAndMode(boolean searchMode, String url, String searchTerm) {
        // url must not be null, because it is compared with equals below.
        this.originalUrl = url;
        this.inSearchMode = searchMode;
        this.urlEditText.setHint(searchMode ? "输入关键词" : "搜索或输入网址");
        // Four cases. In search mode, a non-empty url gives "search" and an empty one gives
        // "cancel", with the items cleared and the type reset. Outside search mode, a non-empty
        // url gives "go" with the menu disabled, and an empty one gives "cancel" with the type
        // reset.
        if (searchMode) {
            if (searchTerm == null || searchTerm.equals("about:blank")) {
                this.urlEditText.setText("");
                // An empty or "about:blank" term also blanks the hint set just above.
                this.urlEditText.setHint("");
            } else {
                this.urlEditText.setText(searchTerm);
            }
            if (!url.equals("")) {
                this.actionButton.setText(R.string.search_url_bar_set_url_and_mode_action_button_2);
                this.actionButton.setTag("search");
                // This early return skips the background reset and the hiding of the list at the
                // end.
                return;
            } else {
                this.actionButton.setText(R.string.dialog_util_build_privacy_dialog_dialog_cancel);
                this.actionButton.setTag("cancel");
                this.adapter.clearItems();
                resetSearchType();
            }
        } else {
            if (!url.equals("")) {
                this.actionButton.setText(R.string.search_url_bar_set_url_and_mode_action_button);
                this.actionButton.setTag("go");
                setMenuIconDisabled();
            } else {
                this.actionButton.setText(R.string.dialog_util_build_privacy_dialog_dialog_cancel);
                this.actionButton.setTag("cancel");
                resetSearchType();
            }
            // setText runs the text watcher, so it posts handler messages for the new URL.
            this.urlEditText.setText(url);
        }
        setBackgroundDrawable(getTopBGDrawable());
        this.suggestList.setVisibility(INVISIBLE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only deleting text down to empty leaves search mode. Typing never turns search mode back
        // on.
        if (before > 0 && s.length() == 0) {
            this.inSearchMode = false;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
            onTextInputChanged(s);
    }

    private void onTextInputChanged(Editable s) {
        String userInput = s.toString();
        boolean needReplaceAndSendMsg = false;
        // Full-width "。" and "，" become ".", and the result is posted as code 110. For example,
        // "abc。com" becomes "abc.com".
        if (s.toString().contains("。") || s.toString().contains("，")) {
                userInput = s.toString().replaceAll("。", ".").replaceAll("，", ".");
                needReplaceAndSendMsg = true;
        }
        if (s.toString().contains("..")) {
            // replace handles non-overlapping pairs left to right, so "a..b" becomes "a.b" but
            // "a...b" becomes "a..b". The next text change collapses what is left.
            userInput = userInput.replace("..", ".");
            needReplaceAndSendMsg = true;
        }
        if (needReplaceAndSendMsg) {
            sendDelayedMessage(110, userInput);
        }
        // For non-blank text, 113 is posted if it matches the URL pattern or is not a keyword, and
        // 114 otherwise. 115 is posted either way. Blank text posts only 112.
        if (!TextUtils.isEmpty(userInput.trim()) && s.toString().length() != 0) {
            if (userInput.matches("[a-zA-Z0-9-_]+\\.[a-zA-Z_-]{2,3}$") || !StringUtils.isKeyword(userInput)) {
                sendDelayedMessage(113, userInput);
            } else {
                sendDelayedMessage(114, userInput);
            }
            sendDelayedMessage(115, userInput);
        } else {
            sendDelayedMessage(112, userInput);
        }
    }

    /**
     * Posts right away with no delay. Earlier messages with the same code are removed first, so
     * only the newest text per code stays queued.
     */
    private void sendDelayedMessage(int what, Object item) {
        if (this.handler != null) {
            this.handler.removeMessages(what);
            this.handler.sendMessage(this.handler.obtainMessage(what, item));
        }
    }

    @Override
    public void onSuggestionSelected(SuggestionItem item) {
        String url = item.getUrl();
        int type = item.getType();
        String extraData = item.getSearchKey();
        // The URL is normalized the same way as on the go button before the item's type goes to
        // loadUrl as tempIsSearch.
        if (url != null && !TextUtils.isEmpty(url)) {
            url = StringUtils.formatUrl(url);
            if (!StringUtils.hasScheme(url)) {
                StringBuilder append = new StringBuilder().append("http://");
                url = append.append(url).toString();
            }
        }

        CrashLogger.info("urlbar", "url: " + url + " extraData: " + extraData + " type: " + type);

        loadUrl(url, type, extraData, item.getTypeName());
        reportSearchType();
        // History by type: 9 saves a URL entry, 10 with a key saves a keyword, 0 and 7 save a
        // keyword, and every other case saves a URL entry with the key attached.
        if (url != null && type == 9 && !url.equals("about:blank")) {
            AppGlobals.getDataManager().saveHistory(url, extraData, 0);
        } else if (extraData != null && type == 10) {
            AppGlobals.getDataManager().saveHistory(null, extraData, 1);
        } else if (type == 0 || type == 7) {
            AppGlobals.getDataManager().saveHistory(null, extraData, 1);
        } else {
            AppGlobals.getDataManager().saveHistory(url, extraData, 0);
        }
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // IME_NULL covers the Enter key. It is handled the same way as the keyboard's go action.
        if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_NULL) {
            String tempurlStr = this.urlEditText.getText().toString().trim();
            boolean containsDirtyUrl = tempurlStr.matches("[a-zA-Z0-9-_]+\\.[a-zA-Z_-]{2,3}$");
            // Uses the same pattern-or-not-keyword test as loadUrl, but on the trimmed raw text.
            // The search path uses this bar's searchType, not the menu tag.
            if (!StringUtils.isKeyword(tempurlStr) || containsDirtyUrl) {
                String url;
                if (tempurlStr == null || TextUtils.isEmpty(tempurlStr)) {
                    // Empty text is passed to loadUrl as "" and is not saved to history.
                    url = tempurlStr;
                } else {
                    String     tempUrl = StringUtils.formatUrl(tempurlStr);
                    // 判断是否含有scheme
                    if (!StringUtils.hasScheme(tempUrl)) {
                        tempUrl = "http://" + tempUrl;
                    }
                    url = tempUrl;
                }
                loadUrl(url, -1, null, "browser-type");
                if (url != null && !TextUtils.isEmpty(url) && !url.equals("about:blank")) {
                    AppGlobals.getDataManager().saveHistory(url, null, 0);
                }
            } else {
                loadUrl(StringUtils.getSearchUrl(getContext(), URLEncoder.encode(tempurlStr), searchType, 1), 0, tempurlStr, "browser-type");
                if (tempurlStr != null && !TextUtils.isEmpty(tempurlStr) && !tempurlStr.equals("about:blank")) {
                    AppGlobals.getDataManager().saveHistory(null, tempurlStr, 1);
                }
            }
            // Returning true consumes the action, so the keyboard does not handle it again.
            return true;
        }
        return false;
    }

    // 横屏时隐藏url提示
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The keyboard is closed but focus stays. The hint row is hidden in landscape and shown in
        // any other orientation.
        hideSoftInput(false);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (this.urlHint != null) {
                this.urlHint.setHidden(true);
            }
        } else if (this.urlHint != null) {
            this.urlHint.setHidden(false);
        }
    }

    private Drawable getTopBGDrawable() {
        return getResources().getDrawable(R.drawable.search_url_bar);
    }
    public void applyTheme(boolean isNightMode) {
        // The divider takes this color and is 1 pixel high.
        int padding = getResources().getColor(isNightMode ? R.color.safe_protect_preview_bg_bg_color_on : R.color.safe_protect_preview_bg_bg_color);
        ColorDrawable dividerColor = new ColorDrawable(padding);
        this.suggestList.setDivider(dividerColor);
        this.suggestList.setDividerHeight(1);
        this.suggestList.setBackgroundResource(isNightMode ? R.color.frame_background_bg_color_night : R.color.frame_background_bg_color);
        this.suggestList.setPadding(0, 0, 0, 0);
        this.containerLayout.setBackgroundResource(isNightMode ? R.color.safe_protect_scan_top_bar_bg_color_on : R.color.safe_protect_scan_top_bar_bg_color);
        setPadding(0, 0, 0, 0);
        this.bottomLayout.setBackgroundResource(isNightMode ? R.drawable.search_url_bar_bottom_layout_bg_night : R.drawable.search_url_bar_bottom_layout_bg);
        this.editText.applyThemeColors(isNightMode);
        if (urlHint != null) {
            this.urlHint.applyTheme(isNightMode);
        }
        this.footerView.setBackgroundResource(isNightMode ? R.drawable.search_suggest_background_night : R.drawable.search_suggest_background);
        this.footerView.findViewById(R.id.clear_mark).setBackgroundResource(!isNightMode ? R.color.safe_protect_preview_bg_bg_color : R.color.safe_protect_preview_bg_bg_color_on);
        // The adapter is passed the current theme type and skin along with night mode.
        this.adapter.onThemeModeChanged(isNightMode, ThemeManager.getInstance().getThemeType(), ThemeManager.getInstance().getThemeSkin());
    }

    final void setMenuIconDisabled() {
        // The tag is left unchanged, so the last type set stays on the button while it cannot be
        // clicked.
        this.menuButton.setPadding(0, 0, 0, 0);
        this.menuButton.setImageResource(R.drawable.search_url_bar_set_menu_icon_disabled_menu_button_icon);
        this.menuButton.setClickable(false);
    }
    
    final void resetSearchType() {
        // Takes the saved settings type and stores it on the menu button's tag.
        searchType = BrowserSettings.getInstance().getSearchType();
        setMenuIcon(searchType);
    }
    
    private void setMenuIcon(Integer type) {
        this.menuButton.setPadding(0, 0, 0, 0);
        this.menuButton.setImageResource(R.drawable.search_url_bar_set_menu_icon_menu_button_icon);
        this.menuButton.setClickable(true);
        // onClick's search branch reads this tag as the engine type.
        this.menuButton.setTag(type);
    }
    
    public void clearInput(){
        // Only the popup is dismissed. The typed text stays.
        this.urlEditText.dismissPopup();
    }

    @Override // android.view.View
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press strictly inside the menu button returns false so this view does not
                // consume it. A press on or outside the bottom layout's edges closes the bar.
                // Presses inside the layout and all other actions return true.
                if (event.getX() > ((float) this.menuButton.getLeft()) && event.getX() < ((float) this.menuButton.getRight()) && event.getY() > ((float) this.menuButton.getTop()) && event.getY() < ((float) this.menuButton.getBottom())) {
                    handled = false;
                    break;
                } else if (event.getX() <= ((float) this.bottomLayout.getLeft()) || event.getX() >= ((float) this.bottomLayout.getRight()) || event.getY() <= ((float) this.bottomLayout.getTop()) || event.getY() >= ((float) this.bottomLayout.getBottom())) {
                    this.urlEditText.dismissPopup();
                    this.actionListener.onAction(65601547);
                    return true;
                }
                break;
        }
        return handled;
    }

    @Override
    public void onWordSelected(String aWord) {
        // Copies the word in with the caret at the end unless the field already holds exactly that
        // text. A null word still passes the check.
        if (aWord == null || !aWord.equals(this.urlEditText.getText().toString())) {
            CrashLogger.debug("urlbar", "copyToEdit");
            UmengEventManager.getInstance().onEvent(getContext(), "SearchKeyword_fillup_OnClick");
            this.urlEditText.setText(aWord);
            this.urlEditText.setSelection(this.urlEditText.getText().length());
        }
    }

    public EditText getEditText() {
        // Returns urlEditText, not the separate editText used for theming.
        return urlEditText;
    }
}
