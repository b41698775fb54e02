/*
 * Holds the views of one task-app row and draws a TaskAppItem into them. initViews must run first:
 * it looks up every view and applies day or night colours once. bind maps the item's install
 * state, download status, installed package and downloaded file to a TaskAction. applyState then
 * sets the button's background, text and colour, picks whether the progress views or the size view
 * are visible, fills in the texts, and records the chosen action in the public state field.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.qihoo.browser.freetraffic.models.TaskAppItem;
import com.qihoo.volley.net.VolleyController;

import java.io.File;
import com.qihoo.browser.R;

public class TaskAppViewHolder {

    public TextView titleView;

    public NetworkImageView iconView;

    public Button actionButton;

    public TextView speedView;

    public TextView progressTextView;

    public TextView descView;

    public ProgressBar progressBar;

    public ImageView statusIcon;

    public TextView sizeView;

    /**
     * The last action passed to applyState, which is the one bind chose on its most recent call.
     */
    public TaskAction state;

    /**
     * actionButton is only assigned in initViews, so that must be called first.
     */
    public void setActionClickListener(View.OnClickListener listener) {
        actionButton.setOnClickListener(listener);
    }

    public void initViews(View view, Context context) {
        titleView = (TextView) view.findViewById(R.id.item_title);
        iconView = (NetworkImageView) view.findViewById(R.id.item_icon);
        actionButton = (Button) view.findViewById(R.id.action_button);
        speedView = (TextView) view.findViewById(R.id.speed_text);
        progressTextView = (TextView) view.findViewById(R.id.progress_text);
        descView = (TextView) view.findViewById(R.id.description_text);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        statusIcon = (ImageView) view.findViewById(R.id.status_icon);
        sizeView = (TextView) view.findViewById(R.id.app_size);

        // The theme is read once here, so these colours match the mode that was active when the
        // row was set up.
        boolean isNightMode = ThemeManager.getInstance().isNightMode();
        int bgColor = context.getResources().getColor(isNightMode ? R
                .color.feedback_not_sure_hint_text_color_night :
                R.color.feedback_not_sure_hint_text_color);
        View divider = view.findViewById(R.id.item_divider_line);
        divider.setBackgroundColor(bgColor);
        iconView.setErrorImageResId(isNightMode ? R.drawable
                .video_list_default_loading_image_night : R.drawable
                .video_list_default_loading_image);
        titleView.setTextColor(context.getResources().getColor(isNightMode ? R.color.title_view_text_color_night : R.color.history_text_color));
        speedView.setTextColor(context.getResources().getColor(isNightMode ? R.color.speed_view_text_color_night : R.color.speed_view_text_color));
        progressTextView.setTextColor(context.getResources().getColor(isNightMode ? R.color.speed_view_text_color_night : R.color.speed_view_text_color));
        sizeView.setTextColor(context.getResources().getColor(isNightMode ? R.color.speed_view_text_color_night : R.color.speed_view_text_color));
        descView.setTextColor(context.getResources().getColor(isNightMode ? R.color
                .video_list_text_color_private_night : R.color.video_list_text_color_private));
        progressBar.setProgressDrawable(context.getResources().getDrawable
                (isNightMode ? R.drawable.green_progress_style_night :
                        R.drawable.green_progress_style));
        View buttonGroup = view.findViewById(R.id.button_group);
        buttonGroup.setBackgroundResource(isNightMode ? R.drawable.btn_mwqdg_textbg_back_night :
                R.drawable.btn_mwqdg_dashed_back);
    }

    /**
     * The checks run in a fixed order: installState 2 wins over any status. Status 8 gives OPEN
     * when the package is installed or installState is 8, INSTALL when the downloaded file exists,
     * and DOWNLOAD otherwise. Status 4 gives RESUME, 2 gives PAUSE, 16 or 32 give RETRY, 1 gives
     * START_SOON, and any other status falls back to DOWNLOAD.
     */
    public void bind(Context context, TaskAppItem appItem) {
        titleView.setText(appItem.getAdtitle());
        // An image URL without a host, such as a relative path or an empty string, is replaced by
        // a fixed fallback image URL.
        String host = Uri.parse(appItem.getImgurls()).getHost();
        if(!TextUtils.isEmpty(host)) {
            iconView.setImageUrl(appItem.getImgurls(), VolleyController.getInstance().getImageLoader());
        } else {
            iconView.setImageUrl("http://img.example/1.png", VolleyController.getInstance().getImageLoader());
        }
        if(appItem.installState == 2) {
            applyState(TaskAction.SILENT_INSTALLING, context, appItem);
        } else if(appItem.getStatus() == 8) {
            if(TaskAppUtils.isPackageInstalled(context, appItem.getPkgname()) || appItem.installState == 8) {
                applyState(TaskAction.OPEN, context, appItem);
            } else {
                if(new File(appItem.getFilePath()).exists()) {
                    applyState(TaskAction.INSTALL, context, appItem);
                } else {
                    applyState(TaskAction.DOWNLOAD, context, appItem);
                }
            }
        } else if(appItem.getStatus() == 4) {
            applyState(TaskAction.RESUME, context, appItem);
        } else if(appItem.getStatus() == 2) {
            applyState(TaskAction.PAUSE, context, appItem);
        } else if(appItem.getStatus() == 16 || appItem.getStatus() == 32) {
            applyState(TaskAction.RETRY, context, appItem);
        } else if(appItem.getStatus() == 1) {
            applyState(TaskAction.START_SOON, context, appItem);
        } else {
            applyState(TaskAction.DOWNLOAD, context, appItem);
        }
    }

    /**
     * descTextColor starts as the theme's colour and is replaced by a fixed colour only for
     * INSTALL, OPEN and SILENT_INSTALLING. sizeTextColor and buttonText are assigned in every
     * branch because they are applied after the switch. Cases that do not set visibility, such as
     * WAIT_BEGIN, keep whatever a previous call left on the row.
     */
    public void applyState(TaskAction state, Context context, TaskAppItem appItem) {
         boolean isNightMode = ThemeManager.getInstance().isNightMode();
         this.state = state;
         int descTextColor = isNightMode ? R.color.video_list_text_color_private_night :
         R.color.video_list_text_color_private;
         int sizeTextColor;
         int buttonText;
         switch(state) {
         case DOWNLOAD:
            showWaitState(context, appItem);
            sizeTextColor = R.color.speed_view_text_color;
            buttonText = R.string.task_app_view_apply_state_button_text;
            break;
         case PAUSE:
            buttonText = R.string.task_app_view_apply_state_button_text_2;
            actionButton.setBackgroundResource(R.drawable.item_action_btn_yellow_bg);
            // Only this case picks the button text colour by night mode; the others use one fixed
            // colour.
            actionButton.setTextColor(context.getResources().getColor(ThemeManager.getInstance().isNightMode()
                    ? R.color.video_list_has_downloaded_item_text_color_night : R.color.title_text_color_night));
            showProgressViews();
            progressTextView.setText(FileSizeFormatter.formatSize(appItem.getCurrentTypes()) + "/" + FileSizeFormatter
                                                                                                    .formatSize(appItem
                                                                                                    .getTotalTypes
                                                                                                    ()));
            speedView.setText(FileSizeFormatter.formatSize(appItem.getSpeed()) + "/s");
            // The percentage uses long arithmetic: 30 MB of 120 MB gives 30 * 100 / 120 = 25. A
            // total of 0 or less shows 0 rather than dividing by zero.
            progressBar.setProgress(appItem.getTotalTypes() > 0 ? (int)(appItem.getCurrentTypes() * 100L / appItem.getTotalTypes()) : 0);
            descView.setText(context.getResources().getText(R.string.free_task_complete_desc));
            sizeTextColor = R.color.speed_view_text_color;
            break;
         case RESUME:
            buttonText = R.string.free_task_download_resume;
            actionButton.setBackgroundResource(R.drawable.item_action_btn_blue_bg);
            actionButton.setTextColor(context.getResources().getColor(R.color.title_text_color_night));
            showDownloadProgress(context, appItem);
            descView.setText(appItem.getDescription());
            sizeTextColor = R.color.speed_view_text_color;
            break;
         case WAIT_BEGIN:
            buttonText = R.string.free_task_download_begin;
            actionButton.setBackgroundResource(R.drawable.item_action_btn_blue_bg);
            actionButton.setTextColor(context.getResources().getColor(R.color.title_text_color_night));
            descView.setText(appItem.getDescription());
            sizeTextColor = R.color.speed_view_text_color;
            break;
         case RETRY:
            buttonText = R.string.free_task_download_retry;
            actionButton.setBackgroundResource(R.drawable.item_action_btn_blue_bg);
            actionButton.setTextColor(context.getResources().getColor(R.color.title_text_color_night));
            showSizeOnly();
            // In the retry state the size view shows a hint in its own colour instead of a byte
            // count.
            sizeView.setText(R.string.free_task_exec_wifi_hint);
            sizeTextColor = R.color.item_retry_desc_color;
            descView.setText(appItem.getDescription());
            break;
         case INSTALL:
            actionButton.setBackgroundResource(R.drawable.item_action_btn_blue_bg);
            actionButton.setTextColor(context.getResources().getColor(R.color.title_text_color_night));
            showSizeOnly();
            sizeView.setText(FileSizeFormatter.formatSize(appItem.getTotalTypes()));
            descView.setText(context.getResources().getText(R.string.free_task_download_success_hint));
            // showInstallHint overwrites the size text set two lines above, so the install message
            // is what the row ends up showing.
            showInstallHint(context, R.string.free_task_normal_install_msg);
            sizeTextColor = R.color.speed_view_text_color;
            buttonText = R.string.free_task_install_btn;
            descTextColor = R.color.md_unpwd_ad_title;
            break;
         case OPEN:
            actionButton.setBackgroundResource(R.drawable.item_action_btn_bg);
            actionButton.setTextColor(context.getResources().getColor(R.color.title_text_color_night));
            showSizeOnly();
            sizeView.setText(FileSizeFormatter.formatSize(appItem.getTotalTypes()));
            descView.setText(context.getResources().getText(R.string.free_task_install_success_hint));
            showInstallHint(context, R.string.free_task_normal_open_msg);
            sizeTextColor = R.color.speed_view_text_color;
            buttonText = R.string.free_task_open_btn;
            descTextColor = R.color.md_unpwd_ad_title;
            break;
         case SILENT_INSTALLING:
            actionButton.setBackgroundResource(R.drawable.item_action_btn_blue_bg);
            actionButton.setTextColor(context.getResources().getColor(R.color.title_text_color_night));
            showSizeOnly();
            sizeView.setText(FileSizeFormatter.formatSize(appItem.getTotalTypes()));
            descView.setText(context.getResources().getText(R.string.free_task_download_success_hint));
            showInstallHint(context, R.string.free_task_installing_msg);
            sizeTextColor = R.color.speed_view_text_color;
            buttonText = R.string.free_task_installing_btn;
            descTextColor = R.color.md_unpwd_ad_title;
            break;
         // Progress is shown only when some bytes have already arrived; otherwise the package size
         // is shown. The blue background and the description set afterwards replace what either
         // helper set, while the button text colour comes from the helper.
         case START_SOON:
            if(appItem.getCurrentTypes() > 0L) {
                showDownloadProgress(context, appItem);
            } else {
                showWaitState(context, appItem);
            }
            actionButton.setBackgroundResource(R.drawable.item_action_btn_blue_bg);
            descView.setText(appItem.getDescription());
            buttonText = R.string.task_app_view_apply_state_button_text_3;
            sizeTextColor = R.color.speed_view_text_color;
            break;
         // Any action without its own case changes only the button text and the two text colours.
         default:
            sizeTextColor = R.color.speed_view_text_color;
            buttonText = R.string.task_app_view_apply_state_button_text;
            break;
         }
         // Applied after the switch so that every case gets its description colour, size colour
         // and button text.
         descView.setTextColor(context.getResources().getColor(descTextColor));
         sizeView.setTextColor(context.getResources().getColor(sizeTextColor));
         actionButton.setText(buttonText);
    }

    private void showDownloadProgress(Context context, TaskAppItem appItem) {
         actionButton.setBackgroundResource(R.drawable.item_action_btn_blue_bg);
         actionButton.setTextColor(context.getResources().getColor(R.color.title_text_color_night));
         showProgressViews();
         progressTextView.setText(FileSizeFormatter.formatSize(appItem.getCurrentTypes())
                                      + "/" + FileSizeFormatter.formatSize(appItem.getTotalTypes()));
         // Here the speed view holds a fixed message rather than a measured speed.
         speedView.setText(R.string.free_task_install_ad);
         progressBar.setProgress(appItem.getTotalTypes() > 0 ? (int)(appItem.getCurrentTypes() * 100L / appItem.getTotalTypes()) : 0);
         descView.setText(appItem.getAddesc());
    }

    private void showWaitState(Context context, TaskAppItem appItem) {
        actionButton.setBackgroundResource(R.drawable.item_action_btn_download_bg);
        actionButton.setTextColor(context.getResources().getColor(R.color.title_text_color_night));
        descView.setText(appItem.getDescription());
        showSizeOnly();
        // Shows the package size from the item's metadata, not the download total.
        sizeView.setText(FileSizeFormatter.formatSize(appItem.getPkgsize()));
    }

    private void showSizeOnly() {
        // INVISIBLE rather than GONE keeps these views' space in the layout, so switching states
        // does not change the row's size.
        progressTextView.setVisibility(View.INVISIBLE);
        speedView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        sizeView.setVisibility(View.VISIBLE);
    }

    private void showProgressViews() {
        progressTextView.setVisibility(View.VISIBLE);
        speedView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        sizeView.setVisibility(View.INVISIBLE);
    }

    /**
     * Sets the same visibility as showSizeOnly, then puts the given message resource in the size
     * view.
     */
    private void showInstallHint(Context context, int res) {
        progressTextView.setVisibility(View.INVISIBLE);
        speedView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        sizeView.setVisibility(View.VISIBLE);
        sizeView.setText(context.getResources().getText(res));
    }
}
