/*
 * Caches the three word buttons of one inflated hot word row and binds a HotwordRow to them. The
 * constructor tags the row view with itself so HotwordAdapter.getView can reuse it. On a reused
 * row, clearViews must run before bind, because bind only shows and fills non-null slots and
 * leaves the others as they were.
 */
package unnamed;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.qihoo.browser.R;

class HotwordViewHolder {

    final HotwordAdapter adapter;

    public TextView leftView;
    public TextView middleView;
    public TextView rightView;

    public HotwordViewHolder(HotwordAdapter adapter, View view) {
        this.adapter = adapter;

        view.setTag(this);

        leftView = (TextView)view.findViewById(R.id.left_word);
        // The adapter's listener is copied now, so a later setItemClickListener call does not
        // reach views that already exist.
        leftView.setOnClickListener(adapter.clickListener);
        // All buttons start hidden; bind reveals only the ones the row uses.
        leftView.setVisibility(View.GONE);

        middleView = (TextView)view.findViewById(R.id.middle_word);
        middleView.setOnClickListener(adapter.clickListener);
        middleView.setVisibility(View.GONE);

        rightView = (TextView)view.findViewById(R.id.right_word);
        rightView.setOnClickListener(adapter.clickListener);
        rightView.setVisibility(View.GONE);

        applyTheme(ThemeManager.getInstance().isNightMode());
    }

    public void clearViews() {
        leftView.setText("");
        leftView.setVisibility(View.GONE);

        middleView.setText("");
        middleView.setVisibility(View.GONE);

        rightView.setText("");
        rightView.setVisibility(View.GONE);
    }

    public void bind(HotwordRow hotwordRow) {

        if (hotwordRow == null) {
            return;
        }

        if (hotwordRow.leftItem != null) {
            ViewGroup.LayoutParams params = leftView.getLayoutParams();
            // The width comes from HotwordAdapter's fill methods; a one-word row spans the whole
            // column.
            params.width = hotwordRow.leftWidth;
            leftView.setVisibility(View.VISIBLE);
            // The item itself is the tag, so the shared click listener can tell from the view
            // which word was tapped.
            leftView.setTag(hotwordRow.leftItem);
            leftView.setText(hotwordRow.leftItem.getText());
            leftView.setLayoutParams(params);
        }

        if (hotwordRow.middleItem != null) {
            ViewGroup.LayoutParams params = middleView.getLayoutParams();
            params.width = hotwordRow.middleWidth;
            middleView.setVisibility(View.VISIBLE);
            middleView.setTag(hotwordRow.middleItem);
            middleView.setText(hotwordRow.middleItem.getText());
            middleView.setLayoutParams(params);
        }

        if (hotwordRow.rightItem != null) {
            ViewGroup.LayoutParams params = rightView.getLayoutParams();
            params.width = hotwordRow.rightWidth;
            rightView.setVisibility(View.VISIBLE);
            rightView.setTag(hotwordRow.rightItem);
            rightView.setText(hotwordRow.rightItem.getText());
            rightView.setLayoutParams(params);
        }
    }

    /**
     * Picks the background and text color of each button from the night mode flag, which the
     * constructor reads from ThemeManager. The right button's condition is written inverted but
     * chooses the same pair.
     */
    public void applyTheme(boolean isNightMode) {
        Resources res = adapter.context.getResources();

        leftView.setBackgroundResource(isNightMode ? R.drawable.search_hotword_item_bg_pressed : R.drawable.search_hotword_item_bg);
        leftView.setTextColor(isNightMode ? res.getColor(R.color.search_item_text_color_pressed) : res.getColor(R.color.search_item_text_color));

        middleView.setBackgroundResource(isNightMode ? R.drawable.search_hotword_item_bg_pressed : R.drawable.search_hotword_item_bg);
        middleView.setTextColor(isNightMode ? res.getColor(R.color.search_item_text_color_pressed) : res.getColor(R.color.search_item_text_color));

        rightView.setBackgroundResource(!isNightMode ? R.drawable.search_hotword_item_bg : R.drawable.search_hotword_item_bg_pressed);
        rightView.setTextColor(isNightMode ? res.getColor(R.color.search_item_text_color_pressed) : res.getColor(R.color.search_item_text_color));
    }
}
