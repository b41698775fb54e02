/*
 * Dialog that requests free mobile traffic and shows the outcome in a ViewFlipper. Child 0 is the
 * pending/status page and child 1 is the success page, and each page is built from a ViewStub
 * holder. When an event id other than -1 is supplied, the pending page is inflated and a
 * GlobalLayoutListener waits for the first layout before calling requestFreeTraffic. That method
 * starts a spinning progress image through StepGapTask and sends the request with a
 * FreeTrafficRequestListener bound to this dialog. updateStatusLayout redraws the pending page for
 * a status code, and showSuccessLayout and showPushLayout fill and show the success page.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.qihoo.browser.R;
import com.qihoo.browser.activity.FreeTaskDownloadActivity;
import com.qihoo.browser.component.update.models.FreeTrafficEventModel;
import com.qihoo.browser.freetraffic.models.FreeTrafficReceivedModel;

public class GetFreeTrafficDialog extends BaseDialog implements View.OnClickListener, ThemeModeListener{

    private final int TYPE_DEFAULT = 0;
    private final int TYPE_EVENT_ONE = 13001;
    private final int TYPE_EVENT_TWO = 13002;
    private final int TYPE_EVENT_DEFAULT = 12001;
    private final int TYPE_EVENT_THREE = 13003;

    Context context;
    /**
     * showPendingLayout selects child 0 (pending page) and showSuccessLayout selects child 1
     * (success page).
     */
    ViewFlipper flipper;
    /**
     * showPendingLayout calls inflate() on this holder before it reads progressBar from it.
     */
    HeaderStubHolder mainLayout;
    private ExpandedViewHolder successLayout;
    FreeTrafficReceivedModel receivedModel;
    FreeTrafficEventModel eventModel;
    /**
     * -1 means no event: in that case the constructor and setEventId do not inflate the pending
     * page or start a request.
     */
    int eventId;

    public GetFreeTrafficDialog(Context context, FreeTrafficEventModel eventModel, int eventId) {
        super(context);
        this.context = context;
        this.eventModel = eventModel;
        this.eventId = eventId;
        int alternateId = R.layout.get_free_traffic_alternate;

        // initViews looks up the flipper and both stubs inside this layout, so the layout must be
        // set before initViews runs.
        setContentLayout(alternateId);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0F, 1.0F);
        alphaAnimation.setDuration(200L);
        // Scales from 0 to full size around pivot type 1 (relative to self) at x 1.0, y 0.0, which
        // is the view's top-right corner; it runs 200 ms together with the fade in the set.
        Animation scaleAnimation = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F, 1, 1.0F, 1, 0.0F);
        scaleAnimation.setDuration(200L);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(scaleAnimation);
        this.resetReceivedModel();
        // Must come before showPendingLayout, which dereferences mainLayout and flipper.
        this.initViews();
        if (eventId != -1) {
            this.showPendingLayout();
        }

    }

    /**
     * Repeats the constructor's trigger: any id other than -1 inflates the pending page and
     * registers a new layout listener, which sends a request on the next layout pass.
     */
    public void setEventId(int eventId) {
        this.eventId = eventId;
        if (eventId != -1) {
            this.showPendingLayout();
        }

    }

    /**
     * A null model is ignored, so the previous model stays in place.
     */
    public void setEventModel(FreeTrafficEventModel eventModel) {
        if (eventModel != null) {
            this.eventModel = eventModel;
        }

    }

    private void resetReceivedModel() {
        this.receivedModel = null;
    }

    private void initViews() {
        this.flipper = (ViewFlipper) this.findViewById(R.id.flipper);
        ViewStub vst = (ViewStub) this.findViewById(R.id.init_views_vst_2);
        this.successLayout = new ExpandedViewHolder(this, vst);
        vst = (ViewStub) this.findViewById(R.id.init_views_vst);
        this.mainLayout = new HeaderStubHolder(this, vst);
        this.reset();
    }

    /**
     * Defers the request to the progress bar's first global layout, so the spinner is only started
     * once the page has been laid out.
     */
    private void showPendingLayout() {
        this.mainLayout.inflate();
        this.flipper.setDisplayedChild(0);
        ViewTreeObserver vto = this.mainLayout.progressBar.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new GlobalLayoutListener(this));
    }

    /**
     * The first two ids both log a close analytics event and dismiss; any unlisted id does
     * nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.get_free_traffic_item:
            case R.id.inflate_close_button:
                UmengEventManager.getInstance().onEvent(this.context, "mfms_daliyactivites_close_onclick");
                this.dismiss();
                break;
            case R.id.get_free_traffic_item_2:
                this.onDownloadClick();
                break;
            case R.id.get_free_traffic_item_3:
                this.requestFreeTraffic();
                break;
            default:
                return;
        }

    }

    public void onThemeModeChanged(boolean isNightMode, int newMode, String cssFile) {
    }

    public void dismiss() {
        super.dismiss();
    }

    /**
     * The activity starts only when a Context is held, and dismiss runs only while the dialog is
     * showing, so a call after closing does not dismiss a second time.
     */
    final void onDownloadClick() {
        if (this.context != null) {
            this.context.startActivity(new Intent(this.context, FreeTaskDownloadActivity.class));
        }

        if (this.isShowing()) {
            this.dismiss();
        }

    }

    /**
     * Puts the pending page into its waiting state. It picks the night or day image, hides the
     * buttons, description and icon, and sets the waiting title. It then sends the request with
     * the stored phone number and eventId. The rotation is posted to the view's queue, so it
     * starts after the current UI work.
     */
    final void requestFreeTraffic() {
        int resId;
        if (BrowserSettings.getInstance().isNightModeOn()) {
            resId = R.drawable.get_free_traffic_request_free_traffic_res_2;
        } else {
            resId = R.drawable.get_free_traffic_request_free_traffic_res;
        }

        this.mainLayout.progressBar.setImageResource(resId);
        this.mainLayout.progressBar.post(new StepGapTask(this));
        this.mainLayout.rightButton.setVisibility(View.GONE);
        this.mainLayout.descText.setVisibility(View.GONE);
        this.mainLayout.iconView.setVisibility(View.GONE);
        this.mainLayout.leftButton.setVisibility(View.GONE);
        this.mainLayout.titleText.setText(R.string.get_free_traffic_title_text);
        String phoneNumber = BrowserSettings.getInstance().getPhoneNumber();
        int eventId = this.eventId;
        Logger.debug("GetFreeTrafficDialog", "EventId:" + eventId);
        FreeTrafficManager.getInstance().requestRushTraffic(phoneNumber, eventId, new FreeTrafficRequestListener(this));
    }



    /**
     * Builds the result message as HTML: the size in big bold orange text sits between two fixed
     * text pieces in the theme colour, which is muted in night mode. The success and failure
     * branches differ only in those fixed pieces, and the result is never null.
     */
    public Spanned buildResultText(boolean isSuccess, String showSize) {
        Spanned spanned = null;
        String mHtmlRed;
        if (ThemeManager.getInstance().isNightMode()) {
            mHtmlRed = "#7a7a8c";
        } else {
            mHtmlRed = "#cb4300";
        }

        StringBuilder tempStr;
        if (isSuccess) {
            tempStr = new StringBuilder();
            // showSize becomes a fragment whose leading apostrophe and bracket close the colour
            // attribute opened just before it. For 50M, the orange font element then wraps 50M in
            // big and bold.
            tempStr.append("'><big><b>").append(showSize).append("</b></big></font>");
            showSize = tempStr.toString();
            tempStr = new StringBuilder();
            tempStr.append("<font color='").append(mHtmlRed).append("\'>恭喜您获得 </font>").append("<font color='").append("#ff5f04").append(showSize).append("<font color='").append(mHtmlRed).append("\'> 流量包</font>");
            spanned = Html.fromHtml(tempStr.toString());
        } else {
            tempStr = new StringBuilder();
            tempStr.append("'><big><b>").append(showSize).append("</b></big></font>");
            showSize = tempStr.toString();
            tempStr = new StringBuilder();
            tempStr.append("<font color='").append(mHtmlRed).append("\'>好腻害！抢到了 </font>").append("<font color='").append("#ff5f04").append(showSize).append("<font color='").append(mHtmlRed).append("\'> 流量</font>");
            spanned = Html.fromHtml(tempStr.toString());
        }

        return spanned;
    }

    /**
     * Inflates the success stub before using its views and writes the remaining traffic. When the
     * flag is set, it lays the view out with a bottom of 20 dp converted to pixels. It then marks
     * traffic as received and flips to child 1.
     */
    public void showSuccessLayout(String remainPoint, boolean layout) {
        Logger.info("GetFreeTrafficDialog", "Do showSuccessLayout action");
        this.successLayout.inflate();
        this.successLayout.updateRestTraffic(remainPoint);
        if (layout) {
            int margin = DisplayUtils.dipToPx(this.getContext(), 20.0F);
            this.successLayout.view.layout(0, 0, 0, margin);
        }

        FreeTrafficManager.getInstance().setReceived(true);
        this.flipper.setDisplayedChild(1);
    }

    /**
     * All three values must be non-empty, otherwise only a log line is written. Any earlier tips
     * view is removed before the new one is added, so repeated calls show a single tips view.
     */
    public void showPushLayout(String packageType, String useLimitTime, String rechargeTime) {
        if (!TextUtils.isEmpty(packageType) && !TextUtils.isEmpty(useLimitTime) && !TextUtils.isEmpty(rechargeTime)) {
            Logger.info("GetFreeTrafficDialog", "showPushFreeTrafficLayout type or valid_time or recharge_time is not null , start show layout!");
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
            LinearLayout tipsView = (LinearLayout) inflater.inflate(R.layout.get_free_traffic_tips_view, null);
            this.successLayout.tipsContainer.removeAllViews();
            this.successLayout.tipsContainer.addView(tipsView);
            this.successLayout.tipsList.setVisibility(View.VISIBLE);
            TextView tv_type = (TextView) tipsView.findViewById(R.id.tv_type);
            TextView tv_limit_time = (TextView) tipsView.findViewById(R.id.tv_limit_time);
            TextView tv_recharge = (TextView) tipsView.findViewById(R.id.tv_recharge);
            tv_type.setText(packageType);
            tv_limit_time.setText(useLimitTime);
            tv_recharge.setText(rechargeTime);
        } else {
            Logger.info("GetFreeTrafficDialog", "showPushFreeTrafficLayout type or valid_time or recharge_time is null , check the params!");
        }

    }

    /**
     * Stops the spinner and redraws the pending page for a status code, and an empty message falls
     * back to a default string resource. Code 12001 keeps the right button but hides the icon and
     * the left button. Codes 13001, 13002 and 13003 each set their own description and image. Any
     * other code, for example 500 with an empty message, shows the default title, the left button
     * and the icon, hides the right button, and keeps the plain progress icon and the previous
     * description.
     */
    void updateStatusLayout(int statusCode, String message) {
        this.mainLayout.progressBar.stopRotation();
        this.mainLayout.progressBar.setImageResource(R.drawable.get_free_traffic_progress_bar_icon);
        int scene = statusCode;
        String content = message;
        if (TextUtils.isEmpty(message)) {
            content = this.context.getResources().getString(R.string.free_traffic_request_listener_msg);
        }

        if (scene == 12001) {
            this.mainLayout.rightButton.setVisibility(View.VISIBLE);
        } else {
            this.mainLayout.rightButton.setVisibility(View.GONE);
        }

        this.mainLayout.titleText.setText(content);
        // Shown for every code; the 12001 branch below hides the icon and the left button again.
        this.mainLayout.descText.setVisibility(View.VISIBLE);
        this.mainLayout.leftButton.setVisibility(View.VISIBLE);
        this.mainLayout.iconView.setVisibility(View.VISIBLE);
        boolean isNightMode = ThemeManager.getInstance().isNightMode();
        int id;
        if (scene == 13001) {
            this.mainLayout.descText.setText(this.context.getString(R.string.get_free_traffic_update_status_layout_desc_text_3));
            id = isNightMode ? R.drawable.get_free_traffic_update_status_layout_id_night_2 : R.drawable.get_free_traffic_update_status_layout_id_2;
            this.mainLayout.progressBar.setImageResource(id);
        } else if (scene == 13002) {
            this.mainLayout.descText.setText(this.context.getString(R.string.get_free_traffic_update_status_layout_desc_text_2));
            id = isNightMode ? R.drawable.get_free_traffic_update_status_layout_id_night : R.drawable.get_free_traffic_update_status_layout_id;
            this.mainLayout.progressBar.setImageResource(id);
        } else if (scene == 12001) {
            this.mainLayout.descText.setText(this.context.getString(R.string.get_free_traffic_update_status_layout_desc_text));
            this.mainLayout.iconView.setVisibility(View.GONE);
            this.mainLayout.leftButton.setVisibility(View.GONE);
            id = isNightMode ? R.drawable.get_free_traffic_update_status_layout_id_night_3 : R.drawable.get_free_traffic_update_status_layout_id_3;
            this.mainLayout.progressBar.setImageResource(id);
        } else if (scene == 13003) {
            this.mainLayout.descText.setText(this.context.getString(R.string.get_free_traffic_update_status_layout_desc_text_4));
            id = isNightMode ? R.drawable.get_free_traffic_update_status_layout_id_night_4 : R.drawable.get_free_traffic_update_status_layout_id_4;
            this.mainLayout.progressBar.setImageResource(id);
        }

    }
}
