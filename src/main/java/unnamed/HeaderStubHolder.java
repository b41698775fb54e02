/*
 * Binds the host dialog's header view, taking the first child of its flipper rather than inflating
 * the stub. It then looks up the text, icon, button and progress widgets, sends clicks on both
 * buttons and the close icon to the host, and colors everything for day or night. inflate must
 * succeed before updateStyle runs, because updateStyle dereferences those fields.
 */
package unnamed;

import android.content.res.Resources;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.browser.view.RotateProgress;
import com.qihoo.browser.R;

class HeaderStubHolder extends ViewStubHolder {

    public TextView titleText;
    public TextView descText;
    public ImageView iconView;
    public TextView leftButton;
    public ImageView closeIcon;
    public TextView rightButton;
    public RotateProgress progressBar;
    /**
     * The host supplies the flipper and the context, and it receives clicks for all three
     * clickable views.
     */
    final GetFreeTrafficDialog host;

    public HeaderStubHolder(GetFreeTrafficDialog host,ViewStub stub) {
        super(host,stub);
        this.host = host;
    }

    @Override
    public void inflate() {
        // getChildAt returns null when the flipper has no children, so the early return leaves
        // inflated false and every view field null.
        view = host.flipper.getChildAt(0);
        if(view == null) {
            return;
        }
        inflated = true;
        titleText = (TextView) view.findViewById(R.id.dialog_title);
        descText = (TextView) view.findViewById(R.id.dialog_desc);
        iconView = (ImageView) view.findViewById(R.id.traffic_icon);
        leftButton = (TextView) view.findViewById(R.id.dialog_left_button);
        progressBar = (RotateProgress) view.findViewById(R.id.traffic_loading_progress);
        rightButton = (TextView) view.findViewById(R.id.dialog_right_button);
        closeIcon = (ImageView) view.findViewById(R.id.dialog_close_icon);
        // All three clicks go to the host's single onClick, which has to tell them apart by view
        // id.
        rightButton.setOnClickListener(host);
        closeIcon.setOnClickListener(host);
        leftButton.setOnClickListener(host);
        // Applies the current theme right away, so freshly bound views match the rest of the app.
        updateStyle(ThemeManager.getInstance().isNightMode(), ThemeManager.getInstance().getThemeMode(), ThemeManager.getInstance().getThemePath());
    }

    @Override
    public void updateStyle(boolean night, int themeMode, String themePath) {
        Resources res = host.context.getResources();
        // In both modes the two buttons share one background drawable. At night the description
        // and buttons reuse the title color, while by day each has its own color.
        if (night) {
            this.view.setBackgroundResource(R.drawable.pingyou_dialog_bg_night);
            this.titleText.setTextColor(res.getColor(R.color.pingyou_dialog_title_color_night));
            this.descText.setTextColor(res.getColor(R.color.pingyou_dialog_title_color_night));
            this.iconView.setBackgroundResource(R.drawable.pingyou_dialog_icon_bg_night);
            this.closeIcon.setImageResource(R.drawable.pingyou_dialog_close_night);
            this.rightButton.setBackgroundResource(R.drawable.pingyou_btn_right);
            this.rightButton.setTextColor(res.getColor(R.color.pingyou_dialog_title_color_night));
            this.leftButton.setBackgroundResource(R.drawable.pingyou_btn_right);
            this.leftButton.setTextColor(res.getColor(R.color.pingyou_dialog_title_color_night));
        } else {
            this.view.setBackgroundResource(R.drawable.pingyou_dialog_bg);
            this.titleText.setTextColor(res.getColor(R.color.pingyou_dialog_title_color));
            this.descText.setTextColor(res.getColor(R.color.pingyou_desc_text_color));
            this.iconView.setBackgroundResource(R.drawable.pingyou_dialog_icon_bg);
            this.closeIcon.setImageResource(R.drawable.pingyou_dialog_close);
            this.rightButton.setBackgroundResource(R.drawable.pingyou_btn_left);
            this.rightButton.setTextColor(host.context.getResources().getColor(R.color.pingyou_btn_text_color_left));
            this.leftButton.setBackgroundResource(R.drawable.pingyou_btn_left);
            this.leftButton.setTextColor(res.getColor(R.color.pingyou_btn_text_color_right));
        }

    }

}
