/*
 * Shows a full-width tip popup at the top of the screen that hides itself after a delay. The
 * constructor builds the window and content views from the context, then applies one of four
 * styles, each setting a background, an icon, a text and a text color. showAt places the window
 * and schedules message 1001 on the handler, and PopupHandler turns that message into dismiss. The
 * context must be an Activity, because the width comes from its window manager.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.qihoo.browser.R;

public class PopupTip {
    private Context context = null;
    private ToastManager widthProvider = null;

    private View contentView = null;
    private TextView textView = null;
    private RelativeLayout background = null;
    private ImageView iconView = null;

    private int offset = 10;
    
    private PopupWindow popupWindow = null;
    
    /**
     * Delay in milliseconds before hiding; it is read when showAt schedules the hide, so
     * setDuration affects only later shows.
     */
    public long duration = 1000L;
    public Handler handler = new PopupHandler(this);
    
    public PopupTip(Context context, int type) {
        this.context = context;
        initViews();
        applyStyle(type);
    }

    private void initViews(){
        // With a null context nothing is built, so showAt, dismiss and updateViews then do
        // nothing.
        if(context != null){
            popupWindow = new PopupWindow(context);
            popupWindow.setWidth(getScreenWidth());
            popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            popupWindow.setTouchable(true);
            popupWindow.setFocusable(false);
            popupWindow.setAnimationStyle(R.style.popup_tip_animation_style);
            contentView = LayoutInflater.from(context).inflate(R.layout.popup_tip_content_view, null);
            background = (RelativeLayout)contentView.findViewById(R.id.bg);
            // For types 1 to 4, applyStyle runs right after this and replaces this night-mode
            // background; other types keep it.
            background.setBackgroundResource(AppGlobals.getSharedManager().isNightMode() ? R.drawable.popup_tip_background_bg_night : R.drawable.popup_tip_background_bg);
            textView = (TextView)contentView.findViewById(R.id.text);
            iconView = (ImageView)contentView.findViewById(R.id.icon);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)background.getLayoutParams();
            layoutParams.width = getScreenWidth();
            background.setLayoutParams(layoutParams);
            popupWindow.setContentView(contentView);
        }
    }
    
    private void scheduleHide() {
        if(handler != null){
            // Removing the pending 1001 first restarts the countdown when showAt is called again
            // while the tip is still showing.
            handler.removeMessages(1001);
            handler.sendEmptyMessageDelayed(1001, duration);
        }
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
    
    public void showAt(View view) {
        if(popupWindow != null){
            popupWindow.showAtLocation(view, Gravity.TOP, 0, ExpandableView.windowHeightDiff);
            scheduleHide();
        }
    }

    public void dismiss() {
        if(popupWindow != null){
            popupWindow.dismiss();
            popupWindow.setFocusable(false);
        }
    }

    public void applyStyle(int type){
        // Types 1 and 4 share background, icon and color and differ only in text; any other type
        // leaves the views as built.
        switch (type) {
        case 1:
            updateViews(R.drawable.popup_tip_background_bg, R.drawable.popup_tip_apply_style_update_views_3, R.string.popup_tip_apply_style_update_views, R.color.apply_style_update_views_color);
            break;
        case 2:
            updateViews(R.drawable.popup_tip_apply_style_update_views_2, R.drawable.popup_tip_apply_style_update_views, R.string.popup_tip_apply_style_update_views_2, R.color.apply_style_update_views_color_2);
            break;
        case 3:
            updateViews(R.drawable.popup_tip_apply_style_update_views_5, R.drawable.popup_tip_apply_style_update_views_4, R.string.popup_tip_apply_style_update_views_3, R.color.apply_style_update_views_color_3);
            break;
        case 4:
            updateViews(R.drawable.popup_tip_background_bg, R.drawable.popup_tip_apply_style_update_views_3, R.string.popup_tip_apply_style_update_views_4, R.color.apply_style_update_views_color);
            break;
        }
    }

    /**
     * Each view is updated only if it was found, so a layout that lacks one of them still takes
     * the rest.
     */
    private void updateViews(int bgResId, int iconResId, int textResId, int colorResId){
        if(background != null){
            background.setBackgroundResource(bgResId);
        }
        if(iconView != null){
            iconView.setImageResource(iconResId);
        }
        if(textView != null){
            textView.setTextColor(context.getResources().getColor(colorResId));
            textView.setText(textResId);
        }
    }

    @SuppressWarnings("deprecation")
	private int getScreenWidth(){
        // Returns -1 when there is no context; the cast throws ClassCastException if the context
        // is not an Activity.
        return context != null ? ((Activity)context).getWindowManager().getDefaultDisplay().getWidth() : -1;
    }
}
