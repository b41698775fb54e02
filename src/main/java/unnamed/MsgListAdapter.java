/*
 * Feeds a list with messages of type "img", "txt" and "page", binding each row to a recycled view
 * holder. Icons and colors come from a night-mode flag read once at construction. The share icon
 * opens showPopup, whose three entries go to ShareClickListener, SaveClickListener and
 * DeleteClickListener, and those listeners read and write this adapter's package fields. An image
 * share passes its data through cachePath, compressPath and handler. deleteMsg sends a signed
 * request whose DeleteCallback clears requesting. formatRelativeTime and getFileSize are static
 * helpers that the worker runnable also uses.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qihoo.browser.component.update.models.PCMsg;
import com.qihoo.browser.util.StringUtil;
import com.qihoo.volley.net.ImageOptions;
import com.qihoo.volley.net.NetClient;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import com.qihoo.browser.R;

public class MsgListAdapter extends BaseAdapter {

    public static String timeFormat = "yyyy-MM-dd HH:mm";
    /**
     * Shared by every instance; formatRelativeTime only uses it for stamps at least 30 days old.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat(timeFormat);

    /**
     * The constructor replaces this list with the caller's own list, not a copy, so changes made
     * through getMsgList or by the caller show after notifyDataSetChanged.
     */
    ArrayList<PCMsg> msgList = new ArrayList<PCMsg>();
    Context context;
    /**
     * showMenu sets this and returns early while it is true, so a second long press cannot stack
     * another menu.
     */
    boolean menuShowing;

    /**
     * Sent with every thumbnail load in getView. deleteMsg declares a local map of the same name
     * that hides this field.
     */
    Map<String, String> headers = null;
    ImageOptions imageOptions = null;

    /**
     * ShareClickListener writes both paths just before it starts CopyImageRunnable, which reads
     * them on its worker thread.
     */
    String cachePath;
    String compressPath;

    /**
     * Static, so the last long-pressed message is shared by all adapter instances.
     */
    public static PCMsg currentMsg;

    @Override
    public int getCount() {
        return msgList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position itself; the message is reached through
        // getMsgList().get(position).
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Field initializers run before this body, so thumbWidth and thumbHeight, though declared
     * lower down, are already set for imageOptions.
     */
    public MsgListAdapter(Context context, ArrayList<PCMsg> msglist) {
        this.context = context;
        this.msgList = msglist;
        menuShowing = false;

        headers = new HashMap<String, String>();
        headers.put("User-Agent", "PICASSO@360");
        imageOptions = new ImageOptions.Builder().setImageOnLoading(R.drawable.thumb_img).setImageOnFail(R.drawable.thumb_img).setImageSize(thumbWidth, thumbHeight).build();

        ThemeManager mgr = ThemeManager.getInstance();
        // The theme is read only here, so a later theme change needs a new adapter.
        nightMode = mgr.isNightMode();
        fontMode = mgr.getFontMode();
        fontName = mgr.getFontName();

        requesting = false;

        // True only when the feature flag and debug mode are both on; it selects the https delete
        // url and the Host header in deleteMsg.
        useSecureApi = AppGlobals.getSharedManager().isAppFeatureEnabled() && SystemInfo.debugMode;
    }

    boolean nightMode;
    private int fontMode;
    private String fontName;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PcItemViewHolder holder = null;
        // The first bind inflates the row and caches its lookups in a holder stored as the view
        // tag; recycled views take the holder back from the tag.
        if (convertView == null) {
            holder = new PcItemViewHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.infos_from_pc_item, null, false);
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.thumbView = (ImageView) convertView.findViewById(R.id.thumb);
            holder.contentView = (TextView) convertView.findViewById(R.id.content);
            holder.urlView = (TextView) convertView.findViewById(R.id.url);
            holder.timeView = (TextView) convertView.findViewById(R.id.time);
            holder.iconView = (ImageView) convertView.findViewById(R.id.thumb_img);
            holder.shareView = (ImageView) convertView.findViewById(R.id.share);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.infos_from_pc_item_layout);
            // These look up the same ids as titleView and urlView, so each pair refers to one
            // TextView; the page branch then overwrites the url text set above.
            holder.sourceView = (TextView) convertView.findViewById(R.id.title);
            holder.hintView = (TextView) convertView.findViewById(R.id.url);
            holder.deleteView = (ImageView) convertView.findViewById(R.id.close);
            holder.moreView = (ImageView) convertView.findViewById(R.id.more);

            convertView.setTag(holder);
        } else {
            holder = (PcItemViewHolder) convertView.getTag();
        }

        PCMsg msg = msgList.get(position);
        holder.titleView.setText(msgList.get(position).getUrl());
        holder.contentView.setText(formatRelativeTime(msgList.get(position).getCreate_at()));

        View itemRoot = convertView.findViewById(R.id.infofrompc_item_main_root);
        itemRoot.setBackgroundResource(nightMode ? R.color.item_bg_check_dark : R.color.item_bg_check_white);
        holder.shareView.setImageDrawable(context.getResources().getDrawable(nightMode ? R.drawable.pc_icon_share_dark : R.drawable.pc_icon_share));
        holder.timeView.setTextColor(context.getResources().getColor(nightMode ? R.color.infos_from_pc_dark_item_hint_textcolor : R.color.infos_from_pc_item_hint_textcolor));
        holder.hintView.setTextColor(context.getResources().getColor(nightMode ? R.color.infos_from_pc_dark_item_hint_textcolor : R.color.infos_from_pc_item_hint_textcolor));
        holder.deleteView.setImageDrawable(context.getResources().getDrawable(nightMode ? R.drawable.close_item_dark : R.drawable.close_item));
        holder.moreView.setImageDrawable(context.getResources().getDrawable(nightMode ? R.drawable.more_dark : R.drawable.more));

        View clickView = holder.iconView;

        // Cancels the old thumbnail load so a recycled row cannot receive an image meant for its
        // previous message.
        if (holder.imageContainer != null) {
            holder.imageContainer.cancelRequest();
        }

        // A type matching none of the three keeps the previous bind's visibility, and clickView
        // stays iconView.
        if (msg.getType().equals("img")) {
            holder.iconView.setVisibility(View.VISIBLE);
            holder.timeView.setVisibility(View.GONE);
            holder.itemLayout.setVisibility(View.GONE);

            // Membership in SeenIdSet.ids chooses the "seen" or "new" badge, in every branch.
            if (SeenIdSet.ids.contains(msg.getId())) {
                holder.thumbView.setImageDrawable(context.getResources().getDrawable(nightMode ? R.drawable.pc_icon_seen_picture_dark : R.drawable.pc_icon_seen_picture));
            } else {
                holder.thumbView.setImageDrawable(context.getResources().getDrawable(nightMode ? R.drawable.pc_icon_new_picture_dark : R.drawable.pc_icon_new_picture));
            }

            // Clears the old bitmap so a recycled row shows no stale image while the new thumbnail
            // loads.
            holder.iconView.setImageDrawable(null);
            holder.imageContainer = NetClient.getInstance().loadImage(msg.getThumbnail_pic(), headers, imageOptions, new ImageLoadFallbackListener(this, holder.iconView));
            clickView = holder.iconView;
        } else if (msg.getType().equals("txt")) {
            holder.iconView.setVisibility(View.GONE);
            holder.timeView.setVisibility(View.VISIBLE);
            holder.itemLayout.setVisibility(View.GONE);

            holder.timeView.setText(msg.getDesc());

            if (SeenIdSet.ids.contains(msg.getId())) {
                holder.thumbView.setImageDrawable(context.getResources().getDrawable(nightMode ? R.drawable.pc_icon_seen_word_dark : R.drawable.pc_icon_seen_word));
            } else {
                holder.thumbView.setImageDrawable(context.getResources().getDrawable(nightMode ? R.drawable.pc_icon_new_word_dark : R.drawable.pc_icon_new_word));
            }

            clickView = holder.timeView;
        } else if (msg.getType().equals("page")) {
            holder.iconView.setVisibility(View.GONE);
            holder.timeView.setVisibility(View.GONE);
            holder.itemLayout.setVisibility(View.VISIBLE);

            holder.sourceView.setText(msg.getUrl());
            holder.hintView.setText(msg.getTitle());

            if (SeenIdSet.ids.contains(msg.getId())) {
                holder.thumbView.setImageDrawable(context.getResources().getDrawable(nightMode ? R.drawable.pc_icon_seen_html_dark : R.drawable.pc_icon_seen_html));
            } else {
                holder.thumbView.setImageDrawable(context.getResources().getDrawable(nightMode ? R.drawable.pc_icon_new_html_dark : R.drawable.pc_icon_new_html));
            }

            clickView = holder.itemLayout;
        }

        // Listeners are rebuilt on every bind so they hold the current message and position, not
        // those of a recycled row.
        clickView.setOnClickListener(new ItemClickListener(this, msg, position, holder));
        ItemLongClickListener itemLongClickListener = new ItemLongClickListener(this, position);
        // The delete icon and the content view share one long-click listener for this position.
        holder.deleteView.setOnLongClickListener(itemLongClickListener);
        clickView.setOnLongClickListener(itemLongClickListener);

        holder.shareView.setOnClickListener(new TipClickListener(this, msg));
        return convertView;
    }

    private ItemPopupWindow menu;

    PopupWindow popupWindow;

    /**
     * Each call builds a fresh popup and stores it in popupWindow. The three entry listeners
     * dismiss whatever popup is stored there when they fire.
     */
    final void showPopup(View v, PCMsg msg) {
        String type = msg.getType();
        final View contentView = LayoutInflater.from(context).inflate(R.layout.tips_layout_popup_window, null);
        // The height is 40 dp in pixels; at density 2.0 that is 80 px.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, (int) (40 * SystemInfo.density));
        popupWindow.setOutsideTouchable(true);
        // PopupWindow only closes on an outside touch when it has a background drawable, so an
        // empty one is set.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        TextView share = (TextView) contentView.findViewById(R.id.show_popup_share);
        TextView copy = (TextView) contentView.findViewById(R.id.copy);
        TextView delete = (TextView) contentView.findViewById(R.id.delete);

        ImageView shareIcon = (ImageView) contentView.findViewById(R.id.option1);
        ImageView copyIcon = (ImageView) contentView.findViewById(R.id.option2);
        ImageView deleteIcon = (ImageView) contentView.findViewById(R.id.option3);
        ImageView otherIcon = (ImageView) contentView.findViewById(R.id.other);

        LinearLayout layout1 = (LinearLayout) contentView.findViewById(R.id.layout1);
        LinearLayout layout2 = (LinearLayout) contentView.findViewById(R.id.layout2);
        LinearLayout layout3 = (LinearLayout) contentView.findViewById(R.id.layout3);

        share.setTextColor((nightMode) ? context.getResources().getColor(R.color.popup_menu_item_text_dark) : context.getResources().getColor(R.color.popup_menu_item_text_white));
        copy.setTextColor((nightMode) ? context.getResources().getColor(R.color.popup_menu_item_text_dark) : context.getResources().getColor(R.color.popup_menu_item_text_white));
        delete.setTextColor((nightMode) ? context.getResources().getColor(R.color.popup_menu_item_text_dark) : context.getResources().getColor(R.color.popup_menu_item_text_white));

        otherIcon.setImageDrawable(context.getResources().getDrawable(nightMode ? R.drawable.option_other_dark_min : R.drawable.option_other_min));
        shareIcon.setImageDrawable(context.getResources().getDrawable(nightMode ? R.drawable.pc_option_icon_share_dark : R.drawable.pc_option_icon_share));
        deleteIcon.setImageDrawable(context.getResources().getDrawable(nightMode ? R.drawable.pc_option_icon_delete_dark : R.drawable.pc_option_icon_delete));

        layout1.setBackgroundResource(nightMode ? R.drawable.pc_item_bg_check_dark : R.drawable.pc_item_bg_check_white);
        layout2.setBackgroundResource(nightMode ? R.drawable.pc_item_bg_check_dark : R.drawable.pc_item_bg_check_white);
        layout3.setBackgroundResource(nightMode ? R.drawable.pc_item_bg_check_dark : R.drawable.pc_item_bg_check_white);

        LinearLayout div1 = (LinearLayout) contentView.findViewById(R.id.div_common1);
        div1.setBackgroundColor((nightMode) ? context.getResources().getColor(R.color.popup_menu_divider_line_dark) : context.getResources().getColor(R.color.popup_menu_divider_line_white));
        LinearLayout div2 = (LinearLayout) contentView.findViewById(R.id.div_common2);
        div2.setBackgroundColor((nightMode) ? context.getResources().getColor(R.color.popup_menu_divider_line_dark) : context.getResources().getColor(R.color.popup_menu_divider_line_white));

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            View div3 = contentView.findViewById(R.id.div3);
            div3.setBackgroundResource(R.drawable.ic_local_divider_portrait);
        }

        int[] location = new int[2];
        v.getLocationOnScreen(location);

        // The popup opens 260 dp left of the anchor and 2 dp above it. At density 2.0, an anchor
        // at x=600 gives 600 - 520 = 80.
        int oft = (int) (260 * SystemInfo.density);
        popupWindow.setAnimationStyle(R.style.Widget_TitlePageIndicator_DotPopupWindow);
        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0] - oft, location[1] - (int) (2 * SystemInfo.density));

        // Focus is set after showing; update() applies the change to the popup already on screen.
        popupWindow.setFocusable(true);
        popupWindow.update();

        share.setText(context.getResources().getString(R.string.share_title));
        // The middle entry reads "copy" for text and page messages and "save" for images.
        if (type.equals("txt") || type.equals("page")) {
            copy.setText(context.getResources().getString(R.string.copy));
            copyIcon.setImageDrawable(context.getResources().getDrawable(nightMode ? R.drawable.pc_option_icon_copy_dark : R.drawable.pc_option_icon_copy));
        } else if (type.equals("img")) {
            copy.setText(context.getResources().getString(R.string.save));
            copyIcon.setImageDrawable(context.getResources().getDrawable(nightMode ? R.drawable.pc_option_icon_save_dark : R.drawable.pc_option_icon_save));
        }
        delete.setText(context.getResources().getString(R.string.delete_str));

        String shareContent = context.getResources().getString(R.string.share_app_content);
        // A shared bitmap is written once into the app's private files directory and reused. Its
        // path goes to ShareClickListener, which only uses it for page shares.
        File file = context.getFileStreamPath("share_home_img.jpg");
        if (!file.exists()) {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.share_home_img);
            FileUtils2.saveBitmap(context.getApplicationContext(), null, "share_home_img.jpg", bitmap);
        }
        String shareImage = file.getAbsolutePath();

        layout1.setOnClickListener(new ShareClickListener(this, type, msg, shareImage));
        layout2.setOnClickListener(new SaveClickListener(this, type, msg));
        layout3.setOnClickListener(new DeleteClickListener(this, msg));
    }

    /**
     * Builds a long-press menu for a single message and places it at the visible top of the
     * pressed view.
     */
    protected void showMenu(View v, PCMsg msg) {
        if (menuShowing)
            return;

        menuShowing = true;
        currentMsg = msg;
        Rect rect = new Rect();
        // rect.top is non-zero when the view is partly scrolled off the top, which moves the menu
        // down to the visible part.
        v.getLocalVisibleRect(rect);

        int[] location = new int[2];
        v.getLocationOnScreen(location);

        menu = new ItemPopupWindow(context);
        // The integer ids are passed on unchanged to the menu listener.
        menu.addItem(R.string.dialog_util_show_app_grid_dialog_dialog_title, 136183812);

        if (currentMsg.getType().equals("img")) {
            menu.addItem(R.string.save, 136183809);
        } else {
            menu.addItem(R.string.copy, 136183809);
        }
        menu.addItem(R.string.delete_str, 136183811);

        // The menu uses its own three-entry layout, with the middle entry switched between save
        // and copy by type as in showPopup.
        menu.setData("longclick_infofrompc");
        menu.setItemListener(menuListener);
        menu.showAt(location[0], location[1] + rect.top);
        menu.setOnDismissListener(new DismissResetListener(this));
    }

    private ItemSelectedListener menuListener = new PcActionCallback(this);

    /**
     * A null message is ignored. With no network connection the message is only hidden locally and
     * no request is sent.
     */
    public void deleteMsg(final PCMsg msg) {
        if (msg == null)
            return;

        boolean connected = NetworkStateUtils.isConnected(context);
        if (!connected) {
            Logger.info("infoFromPCAdapter", "network is not connected.");
            PcMsgStore.hideMessage(context, msg);
            return;
        }

        try {
            String del_url;
            if (useSecureApi) {
                del_url = context.getString(R.string.del_msg_url_https);
            } else {
                del_url = context.getString(R.string.del_msg_url);
            }

            Logger.info("infoFromPCAdapter", "url = " + del_url);

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("wid", SystemInfo.verifyId);
            params.put("action", "single");
            params.put("id", msg.getId() + "");
            params.put("mid", msg.getMid());

            // Seconds since the epoch; the same value goes into "t" and into the checksum input,
            // so both sides hash the same string.
            long time = Calendar.getInstance().getTimeInMillis() / 1000;
            params.put("t", time + "");
            // checksum is the MD5 of wid, action, timestamp and a shared salt
            String raw = SystemInfo.verifyId + "single" + time + "YOUR_CHECKSUM_SALT";
            params.put("checksum", StringUtil.MD5Encode(raw));

            Map<String, String> headers = null;
            if (useSecureApi) {
                headers = new HashMap<String, String>();
                headers.put("Host", "api.example");
            }

            // The result arrives asynchronously in DeleteCallback, which updates the store and
            // clears requesting.
            NetClient.getInstance().executePostRequest(del_url, headers, params, new DeleteCallback(this, msg));
        } catch (Exception e) {
            // Any exception while building the request falls back to the same local hide that
            // DeleteCallback uses.
            PcMsgStore.hideMessage(context, msg);
            requesting = false;
            e.printStackTrace();
        }
    }

    /**
     * Created during construction, so it is bound to the looper of the thread that constructs the
     * adapter.
     */
    Handler handler = new ImageSaveHandler(this);

    public ArrayList<PCMsg> getMsgList() {
        return msgList;
    }

    boolean useSecureApi;
    public boolean requesting;

    public Boolean getRequesting() {
        return requesting;
    }

    /**
     * At density 2.0 these give a 548x274 px thumbnail size for imageOptions.
     */
    private final int thumbWidth = (int) (274 * SystemInfo.density);
    private final int thumbHeight = (int) (137 * SystemInfo.density);
    private final int maxFileSize = 5000000;
    private final int thresholdSmall = 100;
    private final int thresholdLarge = 200;

    /**
     * stamp is in seconds. A diff of 30 gives the "just now" text, 150 gives 2 minutes, 7200 gives
     * 2 hours and 259200 gives 3 days. From 30 days on, a full date is shown. A stamp in the
     * future gives a negative diff, which also yields "just now".
     */
    public static String formatRelativeTime(int stamp) {
        long now = Calendar.getInstance().getTimeInMillis() / 1000;
        long diff = now - stamp;

        if (diff < 3600) {
            if (diff / 60 > 0) {
                return diff / 60 + "分钟前";
            } else {
                return "刚刚";
            }
        } else if (diff < 3600 * 24) {
            return (diff / 3600 + "小时前");
        } else if (diff < 3600 * 24 * 30) {
            return (diff / (3600 * 24) + "天前");
        } else {
            // Multiplying by 1000L turns seconds into milliseconds in long arithmetic, so a large
            // stamp does not overflow int.
            return dateFormat.format(stamp * 1000L);
        }
    }

    /**
     * Returns 0 when the file is missing or any I/O error occurs; errors are only printed.
     */
    public static long getFileSize(String filePath) {
        long len = 0;
        File file = new File(filePath);
        try {
            if (file.exists()) {
                FileInputStream inputStream = new FileInputStream(file);
                try {
                    len = inputStream.available();
                } finally {
                    inputStream.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return len;
    }

    private final String logTag = "infoFromPCAdapter";
}
