/*
 * Full-screen popup that lists image actions, with an arrow image, scale-and-fade show and hide
 * animations and night-mode styling. show styles the list for the current theme, shows the popup
 * over the activity's decor view and runs the show animation. A row click reaches onClick, which
 * schedules dismissal, reports an event and passes the action id to the item listener. Outside
 * touches and backdrop taps run the hide animation, and its end listener dismisses the popup and
 * calls the dismiss listener.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;
import com.qihoo.browser.R;

public class PcImageMoreMenu extends PopupWindow implements View.OnClickListener, ThemeModeListener {

    private int screenWidth;
    private int screenHeight;

    private int itemHeight;
    private int itemWidth;
    ListView listView;
    /**
     * Entries in display order; the adapter reads this list directly, so changes appear only after
     * notifyDataSetChanged.
     */
    List<MenuItemData> items = new ArrayList<MenuItemData>();
    private BaseAdapter adapter = new PcImageMenuAdapter(this);
    /**
     * Taken from the theme in show and read by the adapter when it binds rows.
     */
    boolean nightMode;
    /**
     * Set by a backdrop tap so the hide animation is started only once for that path.
     */
    boolean dismissing;
    private Context context;
    ImageView arrowImage;
    DismissListener dismissListener;

    private Animation showScale;
    private AnimationSet showAnim;
    private Animation hideScale;
    /**
     * Package-visible so the touch and click listeners can start it; its end listener does the
     * actual dismiss.
     */
    AnimationSet hideAnim;
    private View contentView;
    private PcMenuItemClickListener itemClickListener;
    LayoutInflater inflater;
    private Object extra;

    public PcImageMoreMenu(Context context) {
        super(context);
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.pc_image_more_menu_content_view, null);
        this.setContentView(contentView);

        // Multiplies 150 and 45 by SystemInfo.density; at density 2 rows are 300 by 90 pixels.
        itemWidth = (int) (SystemInfo.density * 150);
        screenWidth = BrowserUtils.getScreenWidth(context);
        screenHeight = BrowserUtils.getScreenHeight(context);
        // The popup window covers its whole parent, so the backdrop can catch taps around the
        // list.
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        itemHeight = (int) (SystemInfo.density * 45);
        listView = (ListView) contentView.findViewById(R.id.rj);
        listView.setAdapter(adapter);

        arrowImage = (ImageView) contentView.findViewById(R.id.a_q);

        AlphaAnimation alpha = new AlphaAnimation(0, 1);
        alpha.setDuration(200);
        // Pivot at the right and top edges, so the menu grows out of its top-right corner; the
        // hide scale shrinks back into the same corner.
        showScale = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0);
        showScale.setDuration(200);
        // true makes alpha and scale share one interpolator and run together over 200 ms.
        showAnim = new AnimationSet(true);
        showAnim.addAnimation(alpha);
        showAnim.addAnimation(showScale);

        alpha = new AlphaAnimation(1, 0);
        alpha.setDuration(200);
        hideScale = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0);
        hideScale.setDuration(200);
        hideAnim = new AnimationSet(true);
        hideAnim.addAnimation(alpha);
        hideAnim.addAnimation(hideScale);
        hideAnim.setAnimationListener(new HideMenuAnimationListener(this));

        setTouchable(true);
        // Outside touches must be delivered for the interceptor to see ACTION_OUTSIDE.
        setOutsideTouchable(true);
        setTouchInterceptor(new MenuTouchOutsideListener(this));

        contentView.setOnClickListener(new MenuBackgroundClickListener(this));

        this.setBackgroundDrawable(
                new ColorDrawable(context.getResources().getColor(R.color.setup_browser_bg_color)));

        addDefaultItems();
    }

    // text resource and action id of each menu entry
    private void addDefaultItems() {
        addItem(R.string.pc_image_more_menu_add_default_items_add_item, 136183819);
        addItem(R.string.pc_image_more_menu_add_default_items_add_item_2, 136183820);
        addItem(R.string.pc_image_more_menu_add_default_items_add_item_3, 136183821);
        adapter.notifyDataSetChanged();
    }

    /**
     * Does nothing when context is null; otherwise context must be an Activity, whose decor view
     * anchors the popup. top becomes the content view's top padding and pushes the list down by
     * that many pixels.
     */
    public void show(Context context, int top, int left) {
        if (context != null) {
            // Arrow area is the row width plus 9 density units wide and the list height plus 9
            // units plus 2 pixels tall; with 3 items at density 2 that is 318 by 290.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    itemWidth + (int) (SystemInfo.density * 9),
                    this.getHeight() + (int) (SystemInfo.density * 9) + 2);
            layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
            arrowImage.setLayoutParams(layoutParams);

            nightMode = ThemeManager.getInstance().isNightMode();
            contentView.setPadding(0, top, 0, 0);

            listView.setBackgroundColor(AppGlobals.appContext.getResources()
                    .getColor(nightMode ? R.color.list_view_bg_color_night : R.color.list_view_bg_color));

            ColorDrawable drawable = new ColorDrawable(context.getResources()
                    .getColor(nightMode ? R.color.safe_protect_preview_bg_bg_color_on : R.color.drawable_color));
            // Divider is one row wide and one pixel tall, matching the divider height set next.
            drawable.setBounds(0, 0, itemWidth, 1);
            listView.setDivider(drawable);
            listView.setDividerHeight(1);

            showAtLocation(((Activity) context).getWindow().getDecorView(),
                    Gravity.LEFT | Gravity.TOP, 0, 0);
            setFocusable(true);
            listView.setVisibility(View.VISIBLE);
            listView.startAnimation(showAnim);
            arrowImage.setVisibility(View.VISIBLE);
            arrowImage.startAnimation(showAnim);

            // Applies the overlay and brightness for the mode that was read above right away,
            // without waiting for a theme change.
            onThemeModeChanged(nightMode, ThemeManager.getInstance().getThemeType(), ThemeManager.getInstance().getThemeName());
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        setFocusable(false);
    }

    public void addItem(int text, int action) {
        MenuItemData item = new MenuItemData();
        item.textRes = text;
        item.actionId = action;
        items.add(item);
    }

    public void setItemClickListener(PcMenuItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Dismissal is posted 50 ms ahead, so the event, item listener and dismiss listener below all
     * run while the popup is still shown. The view's tag must be the MenuItemData set by the
     * adapter.
     */
    public void onClick(View view) {
        this.getContentView().postDelayed(new DismissMenuTask(this), 50);
        MenuItemData item = (MenuItemData) view.getTag();

        CrashLogger.debug("InfoFromPCImageMoreMenu", "dotting");
        String event = "";
        // Only the first two action ids get an event name; any other id leaves it empty, and
        // nothing is reported.
        switch (item.actionId) {
            case 136183819:
                event = "pc_pic_share";
                break;
            case 136183820:
                event = "pc_pic_save";
                break;
        }
        if (!TextUtils.isEmpty(event)) {
            UmengEventManager.getInstance().onEvent(context, event);
        }

        if (itemClickListener != null) {
            itemClickListener.onItemClick(item.actionId, extra);
        }

        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    /**
     * Reports the list height rather than the window's: items times itemHeight, so 3 items at 90
     * px give 270 and no items give 0. show sizes the arrow area from it.
     */
    @Override
    public int getHeight() {
        return items.size() * itemHeight;
    }

    /**
     * Adds or removes the night overlay, then in night mode applies the stored brightness divided
     * by 255 (128 gives about 0.5) to the activity window, leaving it as it is when the setting is
     * -1. In day mode brightness goes to BrowserHelper with -1.
     */
    @Override
    public void onThemeModeChanged(boolean nightMode, int ch, String themeName) {
        CrashLogger.debug("InfoFromPCImageMoreMenu", "set night mode");
        // 转换白天夜间模式
        if (nightMode) {
            BrowserHelper.addNightOverlay(context, contentView.findViewById(R.id.a_r));
        } else {
            BrowserHelper.removeNightOverlay(context, contentView.findViewById(R.id.a_r));
        }

        if (nightMode) {
            Window window = ((Activity) context).getWindow();
            WindowManager.LayoutParams wl = window.getAttributes();
            int mBrightness = BrowserSettings.getInstance().getBrightness();
            if (nightMode) {
                if (mBrightness != -1) {
                    wl.screenBrightness = mBrightness / 255f;
                }
            } else if (mBrightness != -1) {
                wl.screenBrightness = mBrightness / 255f;
            } else {
                wl.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
            }
            window.setAttributes(wl);
        } else {
            BrowserHelper.setScreenBrightness(context, nightMode, -1);
        }
    }
}
