/*
 * Handles clicks on the free-traffic tip, choosing behaviour from urlBar.freeTipType. Clicks that
 * BrowserUtil reports as too frequent are dropped. Otherwise a first switch logs an Umeng event
 * for some types, and a second switch picks the action. The actions are re-login through
 * FreeBindPhoneActivity, the bill page, the free-traffic centre, or the system APN or roaming
 * settings screens. Every branch of the second switch calls hideFreeTip, so each accepted click
 * closes the tip.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.qihoo.browser.activity.FreeBindPhoneActivity;
import com.qihoo.browser.activity.FreeCenterActivity;
import com.qihoo.browser.activity.FreeDetailActivity;
import com.qihoo.browser.util.BrowserUtil;
import com.qihoo.browser.R;

class FreeTipClickListener implements View.OnClickListener {

    final UrlBarView urlBar;

    FreeTipClickListener(UrlBarView urlBar) {
        this.urlBar = urlBar;
    }

    @Override
    public void onClick(View v) {
        if (!BrowserUtil.getInstance().isFrequentClick()) {
            // This switch only records analytics. Types without a case here, such as 2, 4, 11 and
            // 12, log nothing. Case 6 comes last, so its missing break changes nothing.
            switch (urlBar.freeTipType) {
                case 9: {
                    UmengEventManager.getInstance().onEvent(urlBar.context, "mfms_feel_dualsimabnormal_confirm");
                }
                break;
                case 10: {
                    UmengEventManager.getInstance().onEvent(urlBar.context, "mfms_feel_expiredrepeatlogin_onclick");
                }
                break;
                case 7: {
                    UmengEventManager.getInstance().onEvent(urlBar.context, "mfms_feel_concurrentlyrepeatlogin_onclick");
                }
                break;
                case 5: {
                    UmengEventManager.getInstance().onEvent(urlBar.context, "mfms_feel_mismatchsim_repeatlogin_onclick");
                }
                break;
                case 8: {
                    UmengEventManager.getInstance().onEvent(urlBar.context, "mfms_feel_wap_edit_onclick");
                }
                break;
                case 6: {
                    UmengEventManager.getInstance().onEvent(urlBar.context, "mfms_feel_flow_showbill_onclick");
                }
            }
            // The second switch performs the action; the types listed together share one path.
            switch (urlBar.freeTipType) {
                case 2:
                case 4:
                case 30:
                case 31:
                case 32: {
                    urlBar.hideFreeTip();
                }
                break;
                case 9:
                case 10:
                case 7:
                case 5: {
                    // 重新登录
                    if(AppState.isNetworkAvailable()){
                        // Free data is cleared only when the network is available. An offline tap
                        // keeps the existing data and shows the network-error toast instead.
                        FreeTrafficManager.getInstance().clearFreeData();
                        Intent intent = new Intent(urlBar.context, FreeBindPhoneActivity.class);
                        urlBar.context.startActivity(intent);
                    } else {
                        ToastManager.getInstance().showToast(urlBar.context, R.string.networkerror);
                    }


                    // The tip is hidden whether the activity was started or the toast was shown.
                    urlBar.hideFreeTip();
                }
                break;
                case 6: {
                    // 进入流量账单页
                    if(AppState.isNetworkAvailable()){
                        Intent intent = new Intent(urlBar.context, FreeDetailActivity.class);
                        urlBar.context.startActivity(intent);
                    } else{
                        ToastManager.getInstance().showToast(urlBar.context, R.string.networkerror);
                    }
                    urlBar.hideFreeTip();
                }
                break;
                case 8: {
                    // 修改WAP接入配置
                    urlBar.hideFreeTip();
                    // Types 8 and 13 also set the badge to GONE here before leaving for a system
                    // settings screen.
                    urlBar.freeTipBadge.setVisibility(View.GONE);
                    // Opens the system APN settings screen by its action string.
                    urlBar.context.startActivity(new Intent("android.settings.APN_SETTINGS"));
                }
                break;
                case 11:
                case 12: {
                	// 进入免流量中心
                	if(AppState.isNetworkAvailable()){
                	    Intent intent = new Intent(urlBar.context, FreeCenterActivity.class);
                	    urlBar.context.startActivity(intent);
                	}
                	// Unlike the re-login and bill types, no toast appears when offline; the tip
                	// is just hidden.
                	urlBar.hideFreeTip();
            	}
            	break;
                case 13: {
                    urlBar.hideFreeTip();
                    urlBar.freeTipBadge.setVisibility(View.GONE);
                    // Opens the system data roaming settings screen.
                    urlBar.context.startActivity(new Intent(android.provider.Settings.ACTION_DATA_ROAMING_SETTINGS));
                }
                break;
                default:
                    // Types with no case of their own only hide the tip.
                    urlBar.hideFreeTip();
                    break;
            }
        }
    }
}
