/*
 * Lists PCMsg messages as cards of three kinds, img, txt and page, and wires each card to listener
 * classes and menus for copying, sending, sharing and deleting. getView fills a
 * PcMessageViewHolder, cancels the image request the holder last started, then loads the new
 * thumbnail through NetClient. deleteMessage posts a delete to the server, and
 * DeleteRequestListener applies the reply to PcMsgStore and clears requesting; without a network
 * the message is only hidden. Night mode, text size and user key are read once from ThemeManager
 * when the adapter is built.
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
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import com.qihoo.browser.R;

public class PcMessageAdapter extends BaseAdapter {

    private static final String logTag = "infoFromPCAdapter";
    Context context;
    PopupWindow popup;
    /**
     * This default is replaced by the list passed to the constructor. The adapter then works on
     * the caller's list object, and getMessages returns that same list.
     */
    ArrayList<PCMsg> messages = new ArrayList<PCMsg>();
    
    private CardContextMenu          popupMenu;
    /**
     * Static, so it holds the message of the last long-press menu across all adapter instances.
     */
    public static PCMsg currentMessage;

    boolean nightMode;
    /**
     * Guards showLongClickMenu against opening a second menu while one is showing.
     */
    boolean menuShowing;
    private int  textSizeMode;
    private String userKey;
    /**
     * DeleteRequestListener clears this on every success and failure path, and deleteMessage
     * clears it when building the request throws.
     */
    public  boolean requesting;
    /**
     * Direct sharing needs both the shared-manager setting and device support. It also selects the
     * delete endpoint and whether extra headers are sent.
     */
    boolean canShareDirect;

    String shareContent;
    String shareTitle;

    Map<String, String> requestHeaders = null;
    ImageOptions imageOptions = null;

    /**
     * Thumbnail size requested for image cards, scaled by screen density.
     */
    private final int imageWidth = (int) (137 * SystemInfo.density);
    private final int imageHeight = (int) (274 * SystemInfo.density);
    private final int maxImageBytes = 5000000;

    private final int imageMessageWhat = 100;
    private final int textMessageWhat = 200;

    /**
     * Bound to the looper of the thread that builds the adapter. PcMessageHandler acts on what
     * 100, the value of imageMessageWhat.
     */
    Handler handler = new PcMessageHandler(this);

    public PcMessageAdapter(Context mContext, ArrayList<PCMsg> list) {
        super();
        this.context = mContext;
        this.messages = list;
        menuShowing = false;

        requestHeaders = new HashMap<String, String>();
        // Sent with every thumbnail request made in getView.
        requestHeaders.put("User-Agent", "PICASSO@browser");
        // Both the loading and the failed state show icon_default_image in place of the thumbnail.
        imageOptions = new ImageOptions.Builder().setImageOnLoading(R.drawable.icon_default_image).setImageOnFail(R.drawable.icon_default_image).setImageSize(imageHeight, imageWidth).build();

        ThemeManager mng = ThemeManager.getInstance();
        this.nightMode   = mng.isNightMode();
        this.textSizeMode = mng.getTextSizeMode();
        this.userKey      = mng.getUserKey();
        requesting = false;

        canShareDirect = AppGlobals.getSharedManager().isShareDirectEnabled() && DeviceInfo.shareDirectSupported;
    }

    public int getCount() {
        return messages.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PcMessageViewHolder  holder;

        // Only fresh rows inflate and look up child views; recycled rows take the holder from the
        // tag.
        if (convertView == null) {
            holder = new PcMessageViewHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_pc_message_item, null, false);
            holder.headerText = (TextView) convertView.findViewById(R.id.txt_header);
            holder.iconImage = (ImageView) convertView.findViewById(R.id.icon_img);
            holder.dateText = (TextView) convertView.findViewById(R.id.date_txt);
            holder.sourceText = (TextView) convertView.findViewById(R.id.transfer_from_txt);
            holder.contentText = (TextView) convertView.findViewById(R.id.content_txt);
            holder.contentImage = (ImageView) convertView.findViewById(R.id.content_img);
            holder.operationImage = (ImageView) convertView.findViewById(R.id.item_operation_img);
            holder.pageLayout = (LinearLayout) convertView.findViewById(R.id.content_page);
            // pageUrlText and pageTitleText look up the same ids as the header and source text
            // views, so a page card writes its url and title into those two views.
            holder.pageUrlText = (TextView) convertView.findViewById(R.id.txt_header);
            holder.pageTitleText = (TextView) convertView.findViewById(R.id.transfer_from_txt);
            holder.deleteImage = (ImageView) convertView.findViewById(R.id.delete_button);
            holder.arrowImage = (ImageView) convertView.findViewById(R.id.arrow_content_down);
            convertView.setTag(holder);
        } else {
             holder = (PcMessageViewHolder) convertView.getTag();
        }

        PCMsg msg = messages.get(position);

        // Every card shows the message url as its header and a relative creation time from
        // formatTime.
        holder.headerText.setText(messages.get(position).getUrl());
        holder.dateText.setText(formatTime(messages.get(position).getCreate_at()));

        convertView.findViewById(R.id.main_layout).setBackgroundResource(nightMode ? R.color.message_item_bg_night : R.color.message_item_bg);

        holder.operationImage.setImageDrawable(context.getResources().getDrawable(nightMode ? R.drawable.gray_operate_selector_8888 : R.drawable.gray_operate_selector));
        holder.contentText.setTextColor(context.getResources().getColor(nightMode ? R.color.detail_content_night : R.color.detail_content));
        holder.pageTitleText.setTextColor(context.getResources().getColor(nightMode ? R.color.detail_content_night : R.color.detail_content));

        holder.deleteImage.setImageDrawable(context.getResources().getDrawable(nightMode ? R.drawable.message_item_delete_bg_night : R.drawable.message_item_delete_bg));
        holder.arrowImage.setImageDrawable(context.getResources().getDrawable(nightMode ? R.drawable.arrow_message_item_down_night : R.drawable.arrow_message_item_down));

        // If the type is none of img, txt or page, the listeners land on contentImage and the
        // visibilities stay as the recycled row had them.
        View clickView = holder.contentImage;

        // The holder keeps the last thumbnail request it started; that request is cancelled before
        // this card is bound.
        if (holder.imageRequest != null) {
            holder.imageRequest.cancelRequest();
        }

        if (msg.getType().equals("img")) {
            holder.contentImage.setVisibility(View.VISIBLE);
            holder.contentText.setVisibility(View.GONE);
            holder.pageLayout.setVisibility(View.GONE);
            // Ids in PendingIds.ids get a different icon from other messages of the same type.
            if (PendingIds.ids.contains(msg.getId())) {
                holder.iconImage.setImageDrawable(context.getResources().getDrawable(nightMode ? R.drawable.icon_sucessed_small_image_night : R.drawable.icon_sucessed_small_image) );
            } else {
                holder.iconImage.setImageDrawable(context.getResources().getDrawable(nightMode ? R.drawable.icon_default_img_night : R.drawable.icon_default_img) );
            }

            // Cleared so that the previous message's picture is not left on a recycled card.
            holder.contentImage.setImageDrawable(null);
            holder.imageRequest = NetClient.getInstance().loadImage(msg.getThumbnail_pic(), requestHeaders, imageOptions, new ImageLoadCallback(this, holder.contentImage));

            clickView = holder.contentImage;
        } else if (msg.getType().equals("txt")) {
            holder.contentImage.setVisibility(View.GONE);
            holder.contentText.setVisibility(View.VISIBLE);
            holder.pageLayout.setVisibility(View.GONE);

            holder.contentText.setText(msg.getDesc());
            if (PendingIds.ids.contains(msg.getId())) {
                holder.iconImage.setImageDrawable(context.getResources().getDrawable(nightMode ? R.drawable.icon_history_content_night : R.drawable.icon_history_content));
            } else {
                holder.iconImage.setImageDrawable(context.getResources().getDrawable(nightMode ? R.drawable.icon_default_txt_night : R.drawable.icon_default_txt) );
            }

            clickView = holder.contentText;
        } else if (msg.getType().equals("page")) {
            holder.contentImage.setVisibility(View.GONE);
            holder.contentText.setVisibility(View.GONE);
            holder.pageLayout.setVisibility(View.VISIBLE);
            holder.pageUrlText.setText(msg.getUrl());
            holder.pageTitleText.setText(msg.getTitle());

            if (PendingIds.ids.contains(msg.getId())) {
                holder.iconImage.setImageDrawable(context.getResources().getDrawable(nightMode ? R.drawable.icon_history_page_night : R.drawable.icon_history_page));
            } else {
                holder.iconImage.setImageDrawable(context.getResources().getDrawable(nightMode ? R.drawable.icon_default_page_night : R.drawable.icon_default_page) );
            }

            clickView = holder.pageLayout;
        }

        // Listeners are rebuilt on every bind, so they carry this row's message and position
        // rather than those of the row the view last showed.
        clickView.setOnClickListener(new ItemClickListener(this, msg, position, holder));

        // One listener object serves both the delete icon and the content view for this position.
        LongClickListener longClickListener = new LongClickListener(this,position);
        holder.deleteImage.setOnLongClickListener(longClickListener);
        clickView.setOnLongClickListener(longClickListener);

        holder.operationImage.setOnClickListener(new InfoClickListener(this, msg));
        return convertView;
    }

    final void showSharePopup(final View view, final PCMsg msg) {
            final String msgType = msg.getType();
            final View menuView = LayoutInflater.from(context).inflate(R.layout.pc_message_item_operation, null);
            // The popup is 40 dp tall. A background drawable is set because older platform
            // versions only dismiss a PopupWindow on outside touches when it has one.
            popup = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, (int) (40 * SystemInfo.density));
            popup.setOutsideTouchable(true);
            popup.setBackgroundDrawable(new BitmapDrawable());

            TextView shareContentOperationTxt1 = (TextView) menuView.findViewById(R.id.pc_message_item_operation_copy_txt);
            TextView shareContentOperationTxt2 = (TextView) menuView.findViewById(R.id.pc_message_item_operation_send_txt);
            TextView shareContentOperationTxt3 = (TextView) menuView.findViewById(R.id.pc_message_item_operation_share_txt);

            ImageView copyImageView        = (ImageView) menuView.findViewById(R.id.pc_message_item_operation_copy_img);
            ImageView sendContentImageView = (ImageView) menuView.findViewById(R.id.pc_message_item_operation_send_img);
            ImageView shareImageView       = (ImageView) menuView.findViewById(R.id.pc_message_item_operation_share_img);
            ImageView deleteImageView      = (ImageView) menuView.findViewById(R.id.pc_message_item_operation_delete_img);

            LinearLayout um = (LinearLayout) menuView.findViewById(R.id.pc_message_item_operation_copy);
            LinearLayout huawei = (LinearLayout) menuView.findViewById(R.id.pc_message_item_operation_send);
            LinearLayout mu = (LinearLayout) menuView.findViewById(R.id.pc_message_item_operation_share);

            shareContentOperationTxt1.setTextColor(context.getResources().getColor(nightMode ? R.color.toolbar_tabsbar_text_content_night : R.color.toolbar_tabsbar_text_content));
            shareContentOperationTxt2.setTextColor(context.getResources().getColor(nightMode ? R.color.toolbar_tabsbar_text_content_night : R.color.toolbar_tabsbar_text_content));
            shareContentOperationTxt3.setTextColor(context.getResources().getColor(nightMode ? R.color.toolbar_tabsbar_text_content_night : R.color.toolbar_tabsbar_text_content));

            deleteImageView.setImageDrawable(context.getResources().getDrawable(nightMode ? R.drawable.operate_delete_selector_night : R.drawable.operate_delete_selector));
            copyImageView.setImageDrawable(context.getResources().getDrawable(nightMode ? R.drawable.operate_copy_selector_8888 : R.drawable.operate_copy_selector));
            shareImageView.setImageDrawable(context.getResources().getDrawable(nightMode ? R.drawable.operate_share_selector_night : R.drawable.operate_share_selector));

            um.setBackgroundResource(nightMode ? R.drawable.gray_button_bg_eighty : R.drawable.pc_message_operation_item_bg_selector);
            huawei.setBackgroundResource(nightMode ? R.drawable.gray_button_bg_eighty : R.drawable.pc_message_operation_item_bg_selector);
            mu.setBackgroundResource(nightMode ? R.drawable.gray_button_bg_eighty : R.drawable.pc_message_operation_item_bg_selector);

            ((LinearLayout) menuView.findViewById(R.id.pc_message_item_operation_copy_imgView_container)).setBackgroundColor(context.getResources().getColor(nightMode ? R.color.divide_line_night : R.color.divide_line));
            ((LinearLayout) menuView.findViewById(R.id.pc_message_item_operation_send_imgView_container)).setBackgroundColor(context.getResources().getColor(nightMode ? R.color.divide_line_night : R.color.divide_line));

            // Below API level 11 the divider line gets an explicit background drawable.
            if (Build.VERSION.SDK_INT < 11) {
                menuView.findViewById(R.id.pc_message_item_operation_Line2).setBackgroundResource(R.drawable.file_item_operation_popview_line_bg);
            }

            // The popup is placed 260 dp left of and 2 dp above the anchor's on-screen position;
            // for example, at density 2 an anchor at x 600 puts the popup at x 80.
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int offsetX = (int) (260 * SystemInfo.density);
            popup.setAnimationStyle(R.style.PopupAnimation_slided_bottom);
            popup.showAtLocation(view, Gravity.NO_GRAVITY, location[0] - offsetX, location[1] - (int) (2 * SystemInfo.density));
            popup.setFocusable(true);
            popup.update();

            shareContentOperationTxt1.setText(context.getResources().getString(R.string.detail_copy));
            
            // Text and page messages get the send-to-friend label and image messages the
            // send-to-pc label; other types keep the layout's defaults.
            if (msgType.equals("txt") || msgType.equals("page")) {
                shareContentOperationTxt2.setText(context.getResources().getString(R.string.detail_send_to_friend));
                sendContentImageView.setImageDrawable(context.getResources().getDrawable(nightMode ? R.drawable.operate_list_open_right_night : R.drawable.operate_list_open_right));
            } else if (msgType.equals("img")) {
                shareContentOperationTxt2.setText(context.getResources().getString(R.string.detail_send_to_pc));
                sendContentImageView.setImageDrawable(context.getResources().getDrawable(nightMode ? R.drawable.operate_download_right_night : R.drawable.operate_download_right));
            }
            
            shareContentOperationTxt3.setText(context.getResources().getString(R.string.detail_share));
            context.getResources().getString(R.string.msg_share_url);
            // The share image in the app's private files directory is created from the app icon
            // the first time, and its path goes to CopyClickListener.
            File file = context.getFileStreamPath("share_home_img.jpg");
    
            if (!file.exists()) {
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_qhbrowser);
                FileUtils2.saveBitmap(context.getApplicationContext(), null, "share_home_img.jpg", bitmap);
            }
    
            String path = file.getAbsolutePath();
            um.setOnClickListener(new CopyClickListener(this, msgType, msg, path));
            huawei.setOnClickListener(new ShareClickListener(this, msgType, msg));
            mu.setOnClickListener(new DeleteClickListener(this, msg));
    }

    protected void showLongClickMenu(final View popupAnchor, final PCMsg message) {
        if (!menuShowing) {
        	menuShowing = true;
        	currentMessage = message;
        	
        	// The menu opens at the anchor's screen x, and at its screen y moved down by the top
        	// of its visible rect.
        	Rect anchorRect = new Rect(); 
            popupAnchor.getLocalVisibleRect(anchorRect);
        
            int[] location = new int[2]; 
            popupAnchor.getLocationOnScreen(location);

        	popupMenu = new CardContextMenu(context);
	        popupMenu.addItem(R.string.message_delete_hint, 136183812);
        	
        	// Image messages offer send-to-pc in the second slot, and every other type offers
        	// send-to-friend.
        	if (currentMessage.getType().equals("img")) {
        		popupMenu.addItem(R.string.detail_send_to_pc, 136183809);
        	} else {
		        popupMenu.addItem(R.string.detail_send_to_friend, 136183809);
        	}
	        
            popupMenu.addItem(R.string.detail_share, 136183811);
            popupMenu.setStatKey("longclick_infofrompc");
	        popupMenu.setActionListener(menuItemListener);
	        
	        popupMenu.showAt(location[0], location[1] + anchorRect.top);
	        popupMenu.setOnDismissListener(new MenuDismissListener(this));
        }
    }

    /**
     * Java runs field initializers before the constructor body wherever they appear, so this
     * listener exists before any menu is built.
     */
    private MenuActionListener menuItemListener = new PcMessageMenuListener(this);
    
    /**
     * A null message is ignored. Without a connection the message is only hidden in PcMsgStore,
     * and requesting is left unchanged.
     */
    public  void deleteMessage(PCMsg message) {
        if (message != null) {
            if (!NetworkStateUtils.isConnected(context)) {
                Logger.debug(logTag, "network is not connected.");
                PcMsgStore.hideMessage(context, message);
            } else {
                try {
                    String url = "";
                    // Direct sharing selects a different delete endpoint, and it is the only case
                    // that sends the Host header built below.
                    if (canShareDirect) {
                        url = context.getString(R.string.mimi_delete_base_url);
                    } else {
                        url = context.getString(R.string.delete_base_url);
                    }

                    Logger.debug(logTag, "url = " + url);

                    Map<String, String> parm = new HashMap<String, String>();
                    parm.put("wid", SystemInfo.verifyId);
                    parm.put("action", "single");
                    parm.put("id", "" + message.getId());
                    parm.put("mid", message.getMid());

                    // Unix seconds at request time; the same value is sent as t and included in
                    // the signed string.
                    long now = Calendar.getInstance().getTimeInMillis() / 1000;
                    parm.put("t", "" + now);
                    // The checksum is the MD5 of verifyId, the literal single, the timestamp and a
                    // fixed salt, joined without separators; the message id is not part of it.
                    String signStr = SystemInfo.verifyId + "single" + now + "YOUR_CHECKSUM_SALT";
                    String md5Sign = StringUtil.MD5Encode(signStr);
                    parm.put("checksum", md5Sign);

                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Host", "api.service.example");

                    NetClient.getInstance().executePostRequest(url, !canShareDirect ? null : headers, parm, new DeleteRequestListener(this, message));
                } catch (Exception e) {
                    PcMsgStore.hideMessage(context, message);
                    requesting = false;
                    e.printStackTrace();
                }
            }
        }
    }

    public Boolean isRequesting() {
        return requesting;
    }

    public static String timePattern = "yyyy-MM-dd HH:mm";
    /**
     * Shared by all callers of formatTime for dates 30 days old or older.
     */
    public static SimpleDateFormat timeFormat = new SimpleDateFormat(timePattern);

    /**
     * Turns a Unix time in seconds into a relative label. Under an hour gives whole minutes, under
     * a day whole hours, under 30 days whole days, and anything older an absolute date in
     * timePattern. For example, 125 s ago yields 2 minutes and 7200 s ago 2 hours. Under 60 s, or
     * a time in the future, gives the label without a number, since minutes is then not positive.
     */
    public static String formatTime(int seconds) {
        String ret = "";
        long now = Calendar.getInstance().getTimeInMillis() / 1000;
        long delta = now - seconds;
        if (delta < 60*60) {
            long minutes = delta / 60;
            if (minutes > 0) {
                ret = (delta / 60) + "分钟前";
            } else {
                ret = "刚刚";
            }
        } else if (delta < 60*60*24) {
            ret = (delta / (60*60)) + "小时前";
        } else if (delta < 60*60*24*30) {
            ret = (delta / (60*60*24)) + "天前";
        } else {
            // Seconds are widened to long before multiplying, so the millisecond value does not
            // overflow int.
            ret = timeFormat.format(new Date((long)seconds * 1000));
        }

        return ret;
    }

    /**
     * Returns the byte count that FileInputStream.available reports for the file, or 0 when the
     * file is missing or opening it fails. The stream is closed in finally.
     */
    public static long fileSize(String path) {
        long ret = 0;
        File file = new File(path);
        try {
            if (file.exists()) {
                FileInputStream in = new FileInputStream(file);
                try {
                    ret =  in.available();
                } finally {
                    in.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    public ArrayList<PCMsg> getMessages() {
        return messages;
    }
}
