/*
 * Network callback for the remaining-traffic request made while binding a phone number on
 * FreeBindPhoneActivity. On failure it retries with a new listener while the activity's SIM2 error
 * counter stays above zero, then gives up by clearing the saved phone, showing an error toast and
 * resetting the countdown. On success it parses the JSON into FreeRestTrafficModel and branches on
 * its code: 0 stores the traffic info and phone, updates the free-traffic flags and address-bar
 * tip, then navigates according to how the bind screen was opened; -29 starts a subscription flow;
 * -16 only clears the rest-flow flag; other codes clear the phone and show the server message.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.qihoo.browser.BrowserActivity;
import com.qihoo.browser.activity.FreeBindPhoneActivity;
import com.qihoo.browser.activity.FreeCenterActivity;
import com.qihoo.browser.activity.FreeMCodeEnableActivity;
import com.qihoo.browser.activity.FreeSubscribingActivity;
import com.qihoo.browser.freetraffic.models.FreeRestTrafficModel;
import com.qihoo.volley.net.listener.INetClientListener;

import java.util.regex.Pattern;
import com.qihoo.browser.R;

public class FreeBindRestTrafficListener implements INetClientListener {
    /**
     * Matches a dotted JavaScript identifier path such as app.onBind or cb_1; it gates the
     * callback name before it is placed in a javascript: URL, so names containing parentheses,
     * quotes, spaces or semicolons are refused.
     */
    private static final Pattern JS_FUNCTION_NAME =
            Pattern.compile("[A-Za-z_$][A-Za-z0-9_$]*(\\.[A-Za-z_$][A-Za-z0-9_$]*)*");

    final FreeBindPhoneActivity activity;

    /**
     * null gives false; matches() requires the whole string to fit the pattern, so "a.b" passes
     * while "a.b(" fails.
     */
    private static boolean isJsFunctionName(String name) {
        return name != null && JS_FUNCTION_NAME.matcher(name).matches();
    }

    FreeBindRestTrafficListener(FreeBindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onFailure(int errorCode, Object errorMsg) {
        // The count is decremented before the check, so a starting count of 3 gives two retries:
        // after failures it reads 2 and 1, both retry, and then 0, which gives up.
        FreeBindPhoneActivity.preDecrementSIM2ErrorCount(activity);

        if (FreeBindPhoneActivity.getSIM2ErrorCount(activity) > 0) {
            // A new listener is built for each retry; all share the activity's counter, so the
            // limit holds across instances.
            FreeTrafficManager.getInstance().requestRestTrafficInfo(
                    FreeBindPhoneActivity.getPhoneNum(activity),
                    BrowserSettings.getInstance().getUserKey(),
                    new FreeBindRestTrafficListener(activity));
        } else {
            if(FreeBindPhoneActivity.getDialog(activity) != null &&
                    FreeBindPhoneActivity.getDialog(activity).isShowing()) {
                FreeBindPhoneActivity.getDialog(activity).dismiss();
            }
            // Clears the saved phone after the last failed attempt, then resets the countdown and
            // sets the activity type to 5.
            BrowserSettings.getInstance().clearPhone("");
            ToastManager.getInstance().showLong(activity, R.string.fairy_free_bind_network_error);
            FreeBindPhoneActivity.accessResetCountdown(activity);
            FreeBindPhoneActivity.setActivityType(activity, 5);
        }
        // This log line runs on every failure, including the final one that stops retrying.
        Logger.d("FreeBindPhoneActivity","requestFreeRestTrafficInfo: errorCode: " + errorCode + "/errormsg: " + errorMsg + " onFailure\uff0cwill retry connect");

    }

    @Override
    public void onSuccess(String response, Object... userData) {
        // Set before the response is checked, so it applies even when the response is empty or
        // carries an error code.
        FreeBindPhoneActivity.setNeedShowDialBoundState(activity, true);
        Logger.d("FreeBindPhoneActivity","requestFreeRestTrafficInfo:  " + response);
        if(FreeBindPhoneActivity.getDialog(activity) != null &&
                FreeBindPhoneActivity.getDialog(activity).isShowing()) {
            FreeBindPhoneActivity.getDialog(activity).dismiss();
        }
        // An empty response only dismisses the dialog; no settings change apart from the flag set
        // above.
        if (!TextUtils.isEmpty(response)) {
            FreeRestTrafficModel model = new FreeRestTrafficModel();
            model.fromJSON(response);
            if (model.getCode() == 0) {
                FreeBindPhoneActivity.accessReportLoginResultInternal(activity, true);
                BrowserSettings.getInstance().saveRestTrafficInfo(response);
                // Compared before savePhone runs below; when the new number differs from
                // getLastPhone, the last-free and last-check times are reset to 0.
                if(!BrowserSettings.getInstance().getLastPhone().equals(FreeBindPhoneActivity.getPhoneNum(activity))) {
                    BrowserSettings.getInstance().setLastFreeTime(0L);
                    BrowserSettings.getInstance().setLastCheckTime(0L);
                }
                BrowserSettings.getInstance().savePhone(FreeBindPhoneActivity.getPhoneNum(activity));

                // getBalance is parsed with Long.valueOf: a positive balance sets the rest-flow
                // flag, zero or negative clears it, and a non-numeric balance throws
                // NumberFormatException out of onSuccess.
                if(model != null && (Long.valueOf(model.getBalance()) > 0)) {
                    FreeTrafficSettings.setRestFlow(true);
                }else if(model != null && (Long.valueOf(model.getBalance()) <= 0)){
                    FreeTrafficSettings.setRestFlow(false);
                }
                // Marks the free state on, no flow request pending and the feature enabled before
                // the address-bar tip check below.
                FreeTrafficSettings.setFreeState(true);
                FreeTrafficSettings.setFlowRequestPending(false);
                BrowserSettings.getInstance().setFreeFeatureEnabled(true);
                // The tip is shown only when the current browser activity, its address bar and its
                // current tab all exist; tip type 6 is used with remaining flow, 2 without.
                if(FreeTrafficManager.isFreeAvailable()
                        && FreeTrafficSettings.hasUserKey()
                        && FreeTrafficSettings.hasPhone()
                        && AppGlobals.currentActivity != null
                        && AppGlobals.currentActivity.getAddressBar() != null
                        && AppGlobals.currentActivity.getCurrentTab() != null) {
                    AppGlobals.currentActivity.getAddressBar().setmFreeTipType(FreeTrafficSettings.hasRestFlow() ? 6 : 2);
                    AppGlobals.currentActivity.getAddressBar().showFreeTip();
                }
                // Navigation after a successful bind is chosen in priority order: a free-traffic
                // URL, then extra free-mse params, then the MCode-exchange entry, then a pending
                // JS callback, else the default free-center launch; only the first matching branch
                // runs.
                if(!TextUtils.isEmpty(FreeBindPhoneActivity.getFreeTrafficUrl(activity))) {
                    Intent intent = new Intent();
                    intent.setData(Uri.parse(FreeBindPhoneActivity.getFreeTrafficUrl(activity)));
                    intent.setFlags(13579);
                    intent.setAction("com.qihoo.freebrowser.action.SHORTCUT");
                    intent.setClass(activity, BrowserActivity.class);
                    intent.putExtra("link_from", 5);
                    activity.startActivity(intent);
                    activity.finish();
                    Logger.d("FreeBindPhoneActivity","FreeBindPhoneActivity from activity push");
                    UmengEventManager.getInstance().onEvent(activity, "mfms_pushlandingpage_show");
                }else if ( !TextUtils.isEmpty(FreeBindPhoneActivity.getExtraFreeMseParams(activity)) ) {
                    Intent intent = new Intent();
                    intent.putExtra("com.qihoo.freebrowser.freemse.traffic.params", FreeBindPhoneActivity.getExtraFreeMseParams(activity));
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setClass(activity, FreeCenterActivity.class);
                    activity.startActivity(intent);
                    activity.finish();
                    Logger.d("FreeBindPhoneActivity","FreeBindPhoneActivity from send freetraffic push");
                }else if(FreeBindPhoneActivity.isFromMCodeExchange(activity) && FreeTrafficManager.isFreeEnabled()) {
                    Intent intent = new Intent(activity, FreeMCodeEnableActivity.class);
                    activity.startActivity(intent);
                    activity.finish();
                    Logger.d("FreeBindPhoneActivity","FreeBindPhoneActivity from MCode");
                }else if(FreeBindPhoneActivity.hasJsCallback(activity)) {
                    // The bind screen is finished first, then the callback is run in the current
                    // tab.
                    activity.finish();
                    // The callback runs only when its name passes isJsFunctionName and the current
                    // tab has a page; it is called with true.
                    if(!TextUtils.isEmpty(FreeBindPhoneActivity.getJsCallbackName(activity))
                            && isJsFunctionName(FreeBindPhoneActivity.getJsCallbackName(activity))
                            && TabManager.getInstance().getCurrentTab() != null
                            && TabManager.getInstance().getCurrentTab().getCurrentPage() != null) {
                        TabManager.getInstance().getCurrentTab().getCurrentPage().loadUrl("javascript:"
                                + FreeBindPhoneActivity.getJsCallbackName(activity) + "(true)");
                    }
                }else {
                    // Default path: the parsed model is put in as an extra, the same intent is
                    // both set as result code 21 and started, FreeCenterActivity.bindPhoneActivity
                    // is pointed at this activity, and the bind screen stays open with its code
                    // field cleared.
                    Intent intent = new Intent();
                    Logger.d("FreeBindPhoneActivity","FreeBindPhoneActivity from first user BrowserActivity");
                    intent.putExtra("com.qihoo.browser.HomeRestTraffic", model);
                    intent.setClass(activity, FreeCenterActivity.class);
                    activity.setResult(21,intent);
                    activity.startActivity(intent);
                    FreeCenterActivity.bindPhoneActivity = activity;
                    FreeBindPhoneActivity.getCodeEditText(activity).setText("");
                }
            } else if(model.getCode() == -16) {

                // -16 only clears the rest-flow flag; the saved phone and the screen are left as
                // they are.
                FreeTrafficSettings.setRestFlow(false);

            }else if (model.getCode() == -29) {
                // -29 saves the phone, starts the subscription, marks the status as ongoing,
                // stores the server message and opens FreeSubscribingActivity, which is given a
                // static reference to this activity.
                BrowserSettings.getInstance().savePhone(FreeBindPhoneActivity.getPhoneNum(activity));
                FreeSubscribeManager.getInstance(activity).subscribe();
                FreeTrafficSettings.setStatusOngoing();
                BrowserSettings.getInstance().saveSubscribeMessage(model.getMessage());
                Intent intent = new Intent();
                intent.setClass(activity, FreeSubscribingActivity.class);
                activity.startActivity(intent);
                FreeSubscribingActivity.bindPhoneActivity = activity;
            } else {
                // Any other code clears the saved phone and shows the server's message as a long
                // toast.
                BrowserSettings.getInstance().clearPhone("");
                ToastManager.getInstance().showLong(activity, model.getMessage());
            }
        }
    }
}
