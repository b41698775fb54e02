/*
 * Holds and binds the views of one row in the free-traffic center list. The three-argument
 * constructor finds the child views, applies the current theme and the mode's title, and installs
 * a click listener. bindItem then fills the row from an event item, taking its icon from a bundled
 * resource, the disk cache or the network. handleAction dispatches on a mode: 0 and 4 open the
 * item's link, 1 shows the traffic dialog and 2 opens sharing. setAnimating fades the arrow icon
 * in and out through an animation object stored on the activity.
 */
package unnamed;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.browser.activity.FreeCenterActivity;
import com.qihoo.browser.activity.FreeEventActivity;
import com.qihoo.browser.component.update.models.FreeTrafficEventModel;
import com.qihoo.volley.net.NetClient;
import com.qihoo.volley.utils.VolleyCacheMgr;

import java.util.HashMap;
import java.util.List;
import com.qihoo.browser.R;

public class FreeCenterItemView {
    public View itemView;
    public ImageView iconView, animatedIcon;
    public TextView titleView;
    public TextView subtitleView;
    public ImageView statusIcon;
    /**
     * Row kind set at construction; 1 and 2 give a fixed title and make bindData save the link as
     * the last free link, and the two-argument constructor leaves it at 0.
     */
    public int mode;
    /**
     * Stays null until bindData gets a non-null item; handleAction checks it before each use.
     */
    private FreeTrafficEventModel.FreeTrafficEventModelItem item;
    public String link;
    public int itemId;
    /**
     * Icons keyed by URL; loadIcon clears the map first and then adds at most one entry.
     */
    HashMap<String, Bitmap> imageCache;

    final FreeCenterActivity activity;

    /**
     * Finds only the arrow and subtitle views, with no click listener; bindItem needs the
     * three-argument constructor because bindData uses the icon, title and status views.
     */
    public FreeCenterItemView(FreeCenterActivity activity, View view) {
        this.activity = activity;
        imageCache = null;

        itemView = view;
        animatedIcon = (ImageView) itemView.findViewById(R.id.im_arrow_daily_activity);
        subtitleView = (TextView) itemView.findViewById(R.id.im_item_subtitle);
    }

    public FreeCenterItemView(FreeCenterActivity activity, View view, int mode) {
        this.activity = activity;
        imageCache = null;

        itemView = view;
        this.mode = mode;

        if (itemView != null) {
            iconView = (ImageView) itemView.findViewById(R.id.im_item_icon);
            titleView = (TextView) itemView.findViewById(R.id.im_item_title);
            subtitleView = (TextView) itemView.findViewById(R.id.im_item_subtitle);
            // The subtitle stays hidden until bindData finds a non-empty subtitle.
            subtitleView.setVisibility(View.GONE);
            statusIcon = (ImageView) itemView.findViewById(R.id.im_item_status);
            animatedIcon = (ImageView) itemView.findViewById(R.id.im_arrow_daily_activity);
            itemView.setOnClickListener(new FreeCenterItemClickListener(this, activity));
            imageCache = new HashMap<String, Bitmap>();

            // The views must already be found at this point, because applyTheme colors the title,
            // subtitle and row background.
            updateTitleForMode(mode);
        }
    }

    private void updateTitleForMode(int mode) {
        Resources res = activity.getResources();
        applyTheme(ThemeManager.getInstance().isNightMode(),
                ThemeManager.getInstance().getThemeIndex(),
                ThemeManager.getInstance().getThemeName());
        switch (mode) {
            case 1:
                titleView.setText(res.getString(R.string.activity_inthe_f));
                break;
            case 2:
                titleView.setText(res.getString(R.string.activity_outthe_f));
                break;
            default:
                break;
        }
    }

    public void setAnimating(boolean animating, String title) {
        if (animatedIcon != null) {
            if (animating) {
                animatedIcon.setVisibility(View.VISIBLE);
                // A new AlphaAnimation replaces the activity's shared one each time; it fades in
                // over 1200 ms after a 400 ms offset, then repeats once in reverse to fade out.
                FreeCenterActivity.setArrowAnimation(activity, new AlphaAnimation(0f, 1f));
                FreeCenterActivity.getArrowAnimation(activity).setInterpolator(new DecelerateInterpolator());
                FreeCenterActivity.getArrowAnimation(activity).setRepeatCount(1);
                FreeCenterActivity.getArrowAnimation(activity).setRepeatMode(Animation.REVERSE);
                FreeCenterActivity.getArrowAnimation(activity).setDuration(1200);
                FreeCenterActivity.getArrowAnimation(activity).setStartOffset(400);
                FreeCenterActivity.getArrowAnimation(activity).setAnimationListener(new ArrowAnimationEndListener(this));

                animatedIcon.startAnimation(FreeCenterActivity.getArrowAnimation(activity));
            } else {
                // It cancels only when the shared animation exists and the arrow is on screen;
                // otherwise the arrow's visibility is left as it is.
                if (FreeCenterActivity.getArrowAnimation(activity) != null) {
                    if (animatedIcon.isShown()) {
                        FreeCenterActivity.getArrowAnimation(activity).cancel();
                        animatedIcon.setVisibility(View.GONE);
                    }
                }
            }
            // The subtitle text is set whether or not the row is animating, but only when the
            // arrow view was found, since this sits inside that check.
            if (subtitleView != null) {
                subtitleView.setText(title);
            }
        }
    }

    public static void bindItem(FreeCenterItemView holder, FreeTrafficEventModel.FreeTrafficEventModelItem item) {
        holder.bindData(item);
    }

    private void bindData(FreeTrafficEventModel.FreeTrafficEventModelItem item) {
        if (item != null) {
            this.item = item;
            imageCache = new HashMap<String, Bitmap>();
            loadIcon(item.getIcon(), iconView);
            // The map has a bitmap right away only after a disk-cache hit or a bundled resource. A
            // network load shows the default icon first, and FreeCenterIconLoadListener swaps it in later.
            Bitmap bmp = getCachedBitmap(item.getIcon());
            if (bmp != null) {
                iconView.setImageBitmap(bmp);
            } else {
                CrashLogger.debug("FreeCenterActivity", "set default icon url : " + item.getIcon());
                iconView.setImageResource(R.drawable.free_center_item_icon_view_icon);
            }
            titleView.setText(item.getTitle());

            if (!TextUtils.isEmpty(item.getSubtitle())) {
                subtitleView.setText(item.getSubtitle());
                subtitleView.setVisibility(View.VISIBLE);
            } else {
                subtitleView.setVisibility(View.GONE);
            }
            link = item.getLink();
            // Only rows built with mode 1 or 2 save their link as the last free link.
            if (mode == 2 ||
                    mode == 1) {
                BrowserSettings.getInstance().setLastFreeLink(link);
            }
            // The status icon shows only while settings mark this event's hint as shown;
            // handleAction clears that mark when the row is clicked.
            if (BrowserSettings.getInstance().isEventHintShown(this.item.getId())) {
                statusIcon.setVisibility(View.VISIBLE);
            } else {
                statusIcon.setVisibility(View.GONE);
            }
            this.itemId = item.getId();
        }
    }


    /**
     * An empty URL only clears the map. A URL in the activity's bundled icon map is decoded from
     * that resource. Otherwise a disk-cache hit, sized 18 dp square (54 px at density 3.0), goes
     * into the map, and a miss starts a network load that leaves the map empty.
     */
    private void loadIcon(String url, ImageView icon_view) {
        imageCache.clear();
        if (!TextUtils.isEmpty(url)) {
            Bitmap bitmap = VolleyCacheMgr.getImageFromDiskCache(url,
                    (int) (SystemInfo.density * 18.0F),
                    (int) (SystemInfo.density * 18.0F));

            if (!FreeCenterActivity.getImageIconIds().containsKey(url)) {
                if (bitmap == null) {
                    NetClient.getInstance().batchLoadSingleImage(url, null, new FreeCenterIconLoadListener(this, icon_view));
                } else {
                    imageCache.put(url, bitmap);
                }
            } else {
                // The disk-cache bitmap read above is dropped here, and the bundled resource is
                // used instead.
                bitmap = BitmapFactory.decodeResource(activity.getResources(), FreeCenterActivity.getImageIconIds().get(url));
                imageCache.put(url, bitmap);
            }
        }
    }

    private Bitmap getCachedBitmap(String url) {
        if (imageCache.containsKey(url)) {
            return imageCache.get(url);
        }
        return null;
    }

    /**
     * Clicks that BrowserUtil judges too rapid are ignored. Any other click with a bound item
     * first hides the status icon and clears the event's hint flag, then dispatches on the mode.
     */
    final void handleAction(int mode) {
        if (!BrowserUtil.getInstance().isRapidClick())
        {
            if (item != null) {
                statusIcon.setVisibility(View.GONE);
                BrowserSettings.getInstance().setEventHintShown(item.getId(), false);
            }
            switch (mode) {
                case 0:
                    if (null != item) {
                        // Orders 1 to 8 pick index order-1 of the activity's number words, so
                        // order 3 reports with the third word; order 0 or 9 reports nothing.
                        if (item.getOrder() <= 8 && item.getOrder() >= 1) {
                            UmengEventManager.getInstance().reportEvent(activity, "mfms_main_" + FreeCenterActivity.getNumberWords(activity)[item.getOrder() - 1] + "_onclick");
                        }
                    }
                    if (item != null) {
                        int id = item.getId();
                        // Event id 34, or one fixed title, also reports a separate click event.
                        if (id == 34 || item.getTitle().equals("打工赚流量")) {
                            UmengEventManager.getInstance().reportEvent(activity, "Activity_in_Click");
                        }

                        String link = "";
                        // The activity's id-keyed map may supply a replacement link. If an
                        // installed activity can handle it, it opens with request code 23, and the
                        // break leaves the switch without reaching FreeEventActivity.
                        if (FreeCenterActivity.getEventTitles(activity) != null && FreeCenterActivity.getEventTitles(activity).containsKey(id)) {
                            link = FreeCenterActivity.getEventTitles(activity).get(id);
                        }

                        if (!TextUtils.isEmpty(link)) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                            List<ResolveInfo> list = AppGlobals.accountManager.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                            if (list != null && list.size() > 0) {
                                activity.startActivityForResult(intent, 23);
                                break;
                            }
                        }


                        // Fallback when there is no mapped link or nothing can handle it: the
                        // item's own link opens in FreeEventActivity with the item's title.
                        Intent intent = new Intent(activity, FreeEventActivity.class);
                        intent.putExtra("title", item.getTitle());
                        intent.putExtra("url",item.getLink());
                        activity.startActivity(intent);
                    }
                    break;
                // Mode 4 repeats mode 0 except for the order-based report.
                case 4:
                    if (item != null) {
                        int id = item.getId();
                        if (id == 34 || item.getTitle().equals("打工赚流量")) {
                            UmengEventManager.getInstance().reportEvent(activity, "Activity_in_Click");
                        }

                        String link = "";
                        if (FreeCenterActivity.getEventTitles(activity) != null && FreeCenterActivity.getEventTitles(activity).containsKey(id)) {
                            link = FreeCenterActivity.getEventTitles(activity).get(id);
                        }

                        if (!TextUtils.isEmpty(link)) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                            List<ResolveInfo> list = AppGlobals.accountManager.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                            if (list != null && list.size() > 0) {
                                activity.startActivityForResult(intent, 23);
                                break;
                            }
                        }


                        Intent intent = new Intent(activity, FreeEventActivity.class);
                        intent.putExtra("title", item.getTitle());
                        intent.putExtra("url",item.getLink());
                        activity.startActivity(intent);
                    }
                    break;
                case 1:
                    UmengEventManager.getInstance().reportEvent(activity, "mfms_main_daliyactivites_onclick");
                    // itemId is set only by bindData, so an unbound row passes 0.
                    GetFreeTrafficDialog ftd = new GetFreeTrafficDialog(activity, FreeCenterActivity.getEventModel(activity), itemId);
                    ftd.show();
                    break;
                case 2:
                    UmengEventManager.getInstance().reportEvent(activity, "mfms_main_share_onclick");
                    FreeTrafficManager.getInstance().setState(2);
                    ShareUtil2.showDialog(activity, true, BrowserSettings.getInstance().getShareSource(), "from_list");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * themeIndex and themeName are not used; only the night flag picks the title and subtitle
     * colors and the row background. titleView, subtitleView and itemView must be non-null.
     */
    public void applyTheme(boolean nightMode, int themeIndex, String themeName) {

        final Resources res = activity.getResources();

        if (res != null) {
            if (nightMode) {
                titleView.setTextColor(res.getColor(R.color.tw__solid_night_title_color));
                subtitleView.setTextColor(res.getColor(R.color.tw__solid_night_subtitle_color));
                itemView.setBackgroundResource(R.drawable.tw__suggest_normal_list_item_bg_night);
            } else {
                titleView.setTextColor(res.getColor(R.color.tw__solid_day_title_color));
                subtitleView.setTextColor(res.getColor(R.color.subtitle_view_text_color));
                itemView.setBackgroundResource(R.drawable.tw__suggest_normal_list_item_bg_day);
            }
        }
    }
}
