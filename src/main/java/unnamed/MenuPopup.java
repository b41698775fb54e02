/*
 * Shows a full-screen transparent popup holding a short menu list pinned top-right with an arrow
 * image, fading and scaling in and out. The constructor inflates the layout, builds the show and
 * hide animation sets and adds three fixed items. showAt sizes the arrow, applies day or night
 * colors, shows the window over the activity's decor view and starts the show animation. An item
 * tap reaches onClick through MenuAdapter, which reports the item id and schedules dismissal. A
 * backdrop tap goes through MenuContentClickListener, and when the hide animation ends
 * MenuAnimationListener and MenuDismissTask close the window.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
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

public class MenuPopup extends PopupWindow implements View.OnClickListener, ThemeModeListener{

    private View contentView;
    private Context context ;
    LayoutInflater inflater;
    private BaseAdapter adapter = new MenuAdapter(this);
    /**
     * MenuAdapter reads rows from this list; after a change the adapter must be notified, as
     * populateItems does.
     */
    List<MenuItem> items;

    OnMenuDismissedListener dismissListener;
    private OnMenuItemClickListener itemListener;
    /**
     * Row height in pixels: 45 dp scaled by SystemInfo.density. getHeight multiplies it by the
     * item count.
     */
    private int itemHeight;
    private int itemWidth;

    ListView listView;
    ImageView arrowView;
    private Animation showScale;
    private AnimationSet showAnimation;
    private Animation hideScale;
    AnimationSet hideAnimation;
    /**
     * Set on the first backdrop tap so that a second tap does not restart the hide animation.
     */
    boolean clickHandled;
    /**
     * Refreshed from ThemeManager in showAt and read by MenuAdapter when it binds rows.
     */
    boolean nightMode;
    private Object selectedTag;

    @SuppressWarnings("deprecation")
	public MenuPopup(Context context) {
        super(context);
        this.context = context;
        this.items = new ArrayList<MenuItem>();
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.contentView = inflater.inflate(R.layout.freetraffic_menu, null);
        // Example: at density 2.0, rows are 300 px wide and 90 px tall.
        itemWidth = (int) (150.0f * SystemInfo.density);
        itemHeight = (int) (45.0f * SystemInfo.density);
        this.setContentView(this.contentView);
        // The window fills the screen, so a tap anywhere outside the list lands on contentView and
        // closes the menu.
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.listView = ((ListView) this.contentView.findViewById(R.id.list_view));
        this.listView.setAdapter(this.adapter);
        arrowView = (ImageView)contentView.findViewById(R.id.iv_arrow);


        AlphaAnimation alphaAnimation1 = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation1.setDuration(200);
        // The pivot is the view's own top-right corner (100% across, 0% down), so the list grows
        // out of the arrow's corner; the hide scale shrinks back toward the same corner.
        showScale = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0.0f);
        showScale.setDuration(200);
        showAnimation = new AnimationSet(true);
        showAnimation.addAnimation(alphaAnimation1);
        showAnimation.addAnimation(this.showScale);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(200);
        hideScale = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF,0f);
        hideScale.setDuration(200);
        hideAnimation = new AnimationSet(true);
        hideAnimation.addAnimation(alphaAnimation);
        hideAnimation.addAnimation(this.hideScale);
        // Only the hide set has a listener; its end starts the real dismissal.
        hideAnimation.setAnimationListener(new MenuAnimationListener(this));
        this.setOutsideTouchable(true);
        this.setOnDismissListener(new MenuDismissListener(this));

        this.contentView.setOnClickListener(new MenuContentClickListener(this));
        // PopupWindow needs a non-null background for outside touches and the back key to close it
        // on older platform versions; this one is transparent.
        this.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent_color)));
        populateItems();

    }

    // the second value is the item id handed to the OnMenuItemClickListener
    private void populateItems(){
         addItem(R.string.free_menu_settings,
                  68091907);

        addItem(R.string.free_menu_quit,
                68091908);

        addItem(R.string.free_menu_about,
                68091909);

        adapter.notifyDataSetChanged();
    }

    @SuppressWarnings("deprecation")
    public void showAt(Context context, int paddingTop, int paddingBottom) {
        if(context != null){
            // The arrow box is itemWidth + 9 dp wide and getHeight() + 9 dp + 2 px tall. At
            // density 2 with three items that is 318 × 290 px.
            FrameLayout.LayoutParams framelayout = new FrameLayout.LayoutParams(itemWidth + (int) (9 * SystemInfo.density), getHeight() + (int) (9 * SystemInfo.density) + 2);
            framelayout.gravity = Gravity.TOP | Gravity.RIGHT;
            arrowView.setLayoutParams(framelayout);

            nightMode = ThemeManager.getInstance().isNightMode();
            contentView.setPadding(0, paddingTop, 0, 0);
            listView.setBackgroundColor(AppGlobals.appContext.getResources().getColor(nightMode ? R.color.dark_main_bg_color:R.color.light_main_bg_color));
            ColorDrawable dd = new ColorDrawable(context.getResources().getColor(nightMode ? R.color.dark_divider_line_color :R.color.light_divider_line_color));
            // The divider is 1 px tall and as wide as a row, colored for the current theme.
            dd.setBounds(0,0,itemWidth,1);
            listView.setDivider(dd);
            listView.setDividerHeight(1);

            // Focusability must be set before showAtLocation, because PopupWindow applies it only
            // on the next show or update.
            setFocusable(true);
            // The context must be an Activity, or the cast throws; a null context makes showAt do
            // nothing.
            showAtLocation(((Activity)context).getWindow().getDecorView(), Gravity.TOP|Gravity.LEFT, 0, 0);
            listView.setVisibility(View.VISIBLE);
            listView.startAnimation(showAnimation);
            arrowView.setVisibility(View.VISIBLE);
            arrowView.startAnimation(showAnimation);
            // Applies the night overlay and screen brightness for the current theme whenever the
            // menu is shown.
            onThemeModeChanged(nightMode,ThemeManager.getInstance().getThemeId(),ThemeManager.getInstance().getThemeName());
        }
    }

    public void dismiss() {
        super.dismiss();
        // Clears focusability so that the next showAt sets it again before showing.
        this.setFocusable(false);
    }

    /**
     * Appends without notifying the adapter; populateItems notifies once after adding all its
     * items.
     */
    public void addItem(int text, int itemId) {
        MenuItem item = new MenuItem();
        item.textResId = text;
        item.itemId = itemId;
        this.items.add(item);
    }



    public void setItemListener(OnMenuItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    public void onClick(View v) {
        // Dismissal is posted 50 ms ahead, so the item and dismiss listeners below run while the
        // popup is still showing.
        this.getContentView().postDelayed(new MenuDelayedDismiss(this), 50);
        MenuItem menuItem = (MenuItem) v.getTag();
        if (this.itemListener != null) {
            this.itemListener.onItemClick(menuItem.itemId, this.selectedTag);
        }
        if (this.dismissListener != null) {
            this.dismissListener.onDismissed();
        }
    }

    public int getHeight() {
        // Returns the list's content height rather than the window's: for example 3 × 90 = 270 px
        // at density 2.
        return this.items.size() * itemHeight;
    }

    @Override
    public void onThemeModeChanged(boolean night, int repeatCount, String strRepeatCount) {
        if (night) {
            BrowserHelper.addNightOverlay(context, contentView.findViewById(R.id.gv_overlay));
        } else {
            BrowserHelper.removeNightOverlay(context, contentView.findViewById(R.id.gv_overlay));
        }
        if(night) {
            Activity activity = (Activity) context;
            final Window window = (activity).getWindow();
            WindowManager.LayoutParams origin_wm = window.getAttributes();
            // A stored value of -1 leaves the window's brightness as it was.
            int cur_screen_bright = BrowserSettings.getInstance().getScreenBrightness();
            if (night) {
                if (cur_screen_bright != -1) {
                    origin_wm.screenBrightness = cur_screen_bright / 255.0f;
                }
            } else {
                if (cur_screen_bright != -1) {
                    origin_wm.screenBrightness = cur_screen_bright / 255.0f;
                } else {
                    origin_wm.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
                }
            }
            window.setAttributes(origin_wm);
        }else{
            BrowserHelper.setScreenBrightness(context, night,-1);
        }
    }

}
