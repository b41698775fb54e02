/*
 * Builds the hotword loading view. It inflates a root that holds a list and a separate refresh
 * footer, gives the footer to the hotword adapter, and attaches click, scroll and one-shot layout
 * listeners.
 */
package unnamed;

import android.view.View;
import android.widget.ListView;

import com.qihoo.browser.view.RotateProgress;
import com.qihoo.browser.R;

class LoadingHolder {
    final SearchWrapper controller;

    public View root;

    /**
     * The clickable refresh footer. It goes to the adapter through setFooterView and is not added
     * to the ListView.
     */
    View footer;

    RotateProgress progress;

    public ListView listView;

    public LoadingHolder(SearchWrapper controller1) {
        this.controller = controller1;

        // All setup runs in one try block, so an exception partway through leaves the later fields
        // null.
        try {
            this.root = controller1.inflater.inflate(R.layout.loading_root, null);
            this.footer = controller1.inflater.inflate(R.layout.loading_footer, null);
            this.footer.setOnClickListener(new LoadingRefreshClickListener(this,controller1));
            // hotwordAdapter must be non-null at this point; otherwise the catch skips the rest of
            // the list setup.
            controller1.hotwordAdapter.setFooterView(this.footer);
            this.progress = (RotateProgress) this.footer.findViewById(R.id.hotword_refresh);
            this.listView = (ListView) this.root.findViewById(R.id.search_list_loading_hotword);
            this.listView.setDivider(null);
            this.listView.setDividerHeight(0);
            this.listView.setItemsCanFocus(false);
            this.listView.setAdapter(controller1.hotwordAdapter);
            this.listView.setOnScrollListener(new LoadingScrollListener(this,controller1));
            this.listView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutWidthListener(this,controller1));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void applyTheme(boolean night, int theme_id, String name) {}
}
