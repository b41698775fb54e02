/*
 * Builds and controls the search history panel: a list bound to the wrapper's history adapter,
 * with a footer holding a trash icon and a text. showClearHint and showNoHistory switch the
 * footer's state and also set the wrapper's hasHistory flag. HistoryClearClickListener checks that
 * flag before offering to clear.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.qihoo.browser.R;

class SearchHistoryHolder {
    final SearchWrapper controller;
    public View root;
    public LinearLayout footer;
    public ImageView icon;
    public TextView emptyText;
    public ListView listView;

    public SearchHistoryHolder(SearchWrapper wrapper) {
        this.controller = wrapper;

        // Setup runs in one try block, so a failed inflate or cast leaves the later fields null.
        try {
            this.root = wrapper.inflater.inflate(R.layout.search_history_root, null);
            this.footer = (LinearLayout) wrapper.inflater.inflate(R.layout.search_history_footer, null);

            this.footer.setOnClickListener(new HistoryClearClickListener(this,wrapper));

            this.icon = (ImageView) this.footer.findViewById(R.id.trash);
            this.emptyText = (TextView) this.footer.findViewById(R.id.empty_view);

            this.listView = (ListView) this.root.findViewById(R.id.list_menu);
            this.listView.setHorizontalScrollBarEnabled(false);
            this.listView.setOnScrollListener(new HistoryScrollListener(this,wrapper));
            // The footer is added before setAdapter, which older platform versions require for a
            // footer to appear.
            this.listView.addFooterView(this.footer);
            this.listView.setAdapter(wrapper.historyList);
            this.listView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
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
                this.listView.setDivider(divider);
                // Draws a 1-pixel divider in the theme color.
                this.listView.setDividerHeight(1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void showClearHint() {
        try {
            this.icon.setVisibility(View.VISIBLE);
            // Setting hasHistory to true enables the footer's clear dialog.
            controller.hasHistory = true;
            this.emptyText.setText(controller.context.getString(R.string.search_history_empty_text));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showNoHistory() {
        try {
            this.icon.setVisibility(View.GONE);
            // With hasHistory false, footer clicks are ignored. The empty text here is a fixed
            // literal, not a resource string.
            controller.hasHistory = false;
            this.emptyText.setText("暂无搜索记录");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
