package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qihoo.browser.R;
import com.qihoo.browser.view.MenuGrid;

/**
 * The main menu that slides up from the bottom bar: a grid of items, each handing its action id
 * to the listener (BrowserActivity's handleBottomMenuAction). Toggle items show their state as
 * selected.
 */
public class BottomMenu extends LinearLayout implements View.OnClickListener {
    /** Action id and label of each item, in grid order. */
    private static final int[][] ITEMS = {
            {66125827, R.string.menu_add_bookmark}, {66125832, R.string.menu_bookmarks},
            {66125849, R.string.menu_history}, {66125829, R.string.menu_refresh},
            {66125840, R.string.menu_no_image}, {66125834, R.string.menu_no_trace},
            {66125839, R.string.menu_night_mode}, {66125828, R.string.menu_full_screen},
            {66125837, R.string.menu_screenshot}, {66125831, R.string.menu_share_page},
            {66125859, R.string.menu_font_size}, {66125826, R.string.menu_downloads},
            {66125862, R.string.menu_offline_video}, {66125857, R.string.menu_save_traffic},
            {66125860, R.string.menu_free_traffic}, {66125861, R.string.menu_mcode_exchange},
            {66125850, R.string.menu_safe_center}, {66125836, R.string.menu_account},
            {66125830, R.string.menu_settings}, {66125852, R.string.menu_feedback},
            {66125825, R.string.menu_exit}};

    private final MenuGrid grid;
    private ActionListener actionListener;

    public BottomMenu(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundResource(R.color.day_default_bg);
        grid = new MenuGrid(context, null);
        // the part that slides in (ExpandableView.showBottomSlider animates R.id.slider_img)
        grid.setId(R.id.slider_img);
        for (int[] item : ITEMS) {
            TextView view = new TextView(context);
            view.setId(item[0]);
            view.setText(item[1]);
            view.setGravity(Gravity.CENTER);
            view.setPadding(0, 24, 0, 24);
            // every row is as tall as the first item: room for the downloads icon above its word
            view.setMinHeight(getResources().getDimensionPixelSize(R.dimen.menu_item_height));
            view.setOnClickListener(this);
            grid.addView(view);
        }
        // The grid scrolls where the screen is too short to show all its rows.
        ScrollView scroller = new ScrollView(context);
        scroller.addView(grid, new ScrollView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(scroller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setActionListener(ActionListener listener) {
        actionListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (actionListener != null) {
            actionListener.onAction(v.getId());
        }
    }

    private void setSelected(int actionId, boolean selected) {
        View item = grid.findViewById(actionId);
        if (item != null) {
            item.setSelected(selected);
        }
    }

    private void setItemEnabled(int actionId, boolean enabled) {
        View item = grid.findViewById(actionId);
        if (item != null) {
            item.setEnabled(enabled);
        }
    }

    public void setDownloadDrawable(int resId) {
        ((TextView) grid.findViewById(66125826)).setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
    }

    /** Lays the grid out again for the new screen orientation. */
    public void onOrientationChanged(Context context) {
        boolean landscape = context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
        grid.setPadding(landscape ? 48 : 0, 0, landscape ? 48 : 0, 0);
        grid.requestLayout();
    }

    public void setRefreshEnabled(boolean enabled) {
        setItemEnabled(66125829, enabled);
    }

    public void setAddBookmarkEnabled(boolean enabled) {
        setItemEnabled(66125827, enabled);
    }

    public void setNightMode(boolean night) {
        setSelected(66125839, night);
        setBackgroundResource(night ? R.color.night_default_bg : R.color.day_default_bg);
    }

    public void setFullScreenMode(boolean fullScreen) {
        setSelected(66125828, fullScreen);
    }

    public void setNoImageMode(boolean noImage) {
        setSelected(66125840, noImage);
    }

    /** Private browsing keeps no trace: the no-trace item shows it. */
    public void setPrivateMode(boolean privateMode) {
        setSelected(66125834, privateMode);
    }

    public void setTraceLessMode(boolean traceLess) {
        setSelected(66125834, traceLess);
    }

    public void setSaveTrafficMode(boolean saveTraffic) {
        setSelected(66125857, saveTraffic);
    }
}
