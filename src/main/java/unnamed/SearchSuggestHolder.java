/*
 * Binds the search bar and the suggestion list from the wrapper's already inflated root view and
 * routes input events to the wrapper. setSuggestVisible switches between showing suggestions,
 * where the side button searches, and hiding them, where it cancels. It does this by setting
 * tabIndex, which SearchButtonClickListener reads on each click. applyTheme recolors the list,
 * container, tip bar and input for day or night.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.browser.view.EditTextWithDelete;
import com.qihoo.browser.view.UrlEditText;
import com.qihoo.browser.R;

class SearchSuggestHolder {
    final SearchWrapper controller;

    public ImageView clearIcon;
    public EditTextWithDelete searchInput;
    public RelativeLayout container;
    public LinearLayout tipLayout;
    public TextView actionButton;
    public UrlEditText urlInput;
    public ListView suggestList;

    public SearchSuggestHolder(SearchWrapper controller1) {
        this.controller = controller1;

        // Views are looked up, not inflated, so rootView must already contain these ids. Any
        // exception is swallowed silently and leaves the later fields null.
        try {
            this.clearIcon = (ImageView) controller1.rootView.findViewById(R.id.clear);
            this.searchInput = (EditTextWithDelete) controller1.rootView.findViewById(R.id.search_edit);
            this.container = (RelativeLayout) controller1.rootView.findViewById(R.id.search_menu_container);
            this.tipLayout = (LinearLayout) controller1.rootView.findViewById(R.id.search_tip_layout);
            this.actionButton = (TextView) controller1.rootView.findViewById(R.id.search_tip_right);
            this.actionButton.setOnClickListener(new SearchButtonClickListener(this,controller1));
            this.urlInput = (UrlEditText) controller1.rootView.findViewById(R.id.text_input);
            // The wrapper itself acts as the editor-action, text-change, IME-hide and key
            // listener, so typing and key events are handled there.
            this.urlInput.setOnEditorActionListener(controller1);
            this.urlInput.addTextChangedListener(controller1);
            // Shows the keyboard's action key as Go.
            this.urlInput.setImeOptions(EditorInfo.IME_ACTION_GO);
            this.urlInput.setOnImeHideListener(controller1);
            // keywordListener receives the input's go-to-URL requests.
            this.urlInput.setOnGotoUrlListener(controller1.keywordListener);
            this.urlInput.setHint("请输入关键词");
            this.urlInput.setOnKeyListener(controller1);
            this.suggestList = (ListView) controller1.rootView.findViewById(R.id.suggest_list);
            this.suggestList.setHorizontalScrollBarEnabled(false);
            this.suggestList.setOnScrollListener(new SuggestScrollListener(this,controller1));
            // Suggestions come from the wrapper's suggestList adapter.
            this.suggestList.setAdapter(controller1.suggestList);

        } catch (Exception e) {
        }
    }

    public void setSuggestVisible(boolean visible) {
        if (!visible) {
            this.suggestList.setVisibility(View.GONE);
            // Hiding suggestions turns the button into a cancel button. The label is only
            // rewritten when tabIndex actually changes.
            if (controller.tabIndex != 1) {
                controller.tabIndex = 1;
                this.actionButton.setText(controller.context.getString(R.string.dialog_util_build_privacy_dialog_dialog_cancel));
            }
        } else {
            this.suggestList.setVisibility(View.VISIBLE);
            if (controller.tabIndex != 0) {
                // Showing suggestions sets tabIndex to 0, so the next button click runs a search
                // with the input text.
                controller.tabIndex = 0;
                this.actionButton.setText(controller.context.getString(R.string.search_url_bar_set_url_and_mode_action_button_2));
            }
        }
    }

    public void applyTheme(boolean night, int theme_id, String name) {
        if (controller.context != null) {
            Resources res = controller.context.getResources();
            // Holds a color resource id at first; below it is replaced by the resolved color
            // value.
            int color = night ? R.color.safe_protect_preview_bg_bg_color_on : R.color.safe_protect_preview_bg_bg_color;

            try {
                color = res.getColor(color);
                ColorDrawable divider = new ColorDrawable(color);
                this.suggestList.setDivider(divider);
                this.suggestList.setDividerHeight(1);
                // The list background, the container and the tip bar all follow the same night
                // flag.
                int listbg = night ? res.getColor(R.color.frame_background_bg_color_night) : res.getColor(R.color.frame_background_bg_color);
                this.suggestList.setBackgroundColor(listbg);
                this.container.setBackgroundResource(night ? R.color.safe_protect_scan_top_bar_bg_color_on : R.color.safe_protect_scan_top_bar_bg_color);
                this.tipLayout.setBackgroundResource(night ? R.drawable.search_url_bar_bottom_layout_bg_night : R.drawable.search_url_bar_bottom_layout_bg);
                this.searchInput.applyThemeColors(night);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Empties the URL input; any exception, such as a field left null by the constructor, is
     * ignored.
     */
    public void clearInput() {
        try {
            this.urlInput.setText("");

        } catch (Exception e) {
        }
    }
}
