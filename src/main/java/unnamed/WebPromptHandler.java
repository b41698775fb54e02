package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.JsPromptResult;

import com.qihoo.browser.dialog.DialogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import com.qihoo.browser.R;

public class WebPromptHandler {

    public static Context appContext;

    public static boolean handleJsPrompt(ActionListener invoker, WebViewTab tab,
                                         BrowserWebView wb, String url, String message, String defaultValue,
                                         JsPromptResult result) {
        boolean handled = false;
        if (TextUtils.isEmpty(message)) {
            return handled;
        }
        if (AppGlobals.currentActivity != null) {
            appContext = AppGlobals.currentActivity;
        } else
            appContext = AppGlobals.appContext;

        Logger.info("WebPromptHandler", "onJsPrompt  message =" + message);

        if (message.equals("360browser_pluginstate")) {

            try {
                DialogUtil.showDownloadPrompt(appContext, wb, tab);
            } catch (Exception e) {
                e.printStackTrace();
            }
            result.confirm("ok");
            handled = true;
        } else if (message.equals("checkVideoCanCrack") && !TextUtils.isEmpty(defaultValue) && VideoPlayRegManager.getInstance().isVideoCanCrack(defaultValue)) {

            VideoCrackResult videoPlaytResult =  VideoPlayRegManager.getInstance().checkUrl(defaultValue);

            Logger.info("WebPromptHandler", "onJsPrompt defaultValue = " + defaultValue + "-->" + "videoPlaytResult =" + (videoPlaytResult == null));



            if (videoPlaytResult != null) {

                String encodeurl = encodeUrl(videoPlaytResult.substitutedUrl);
                String host = videoPlaytResult.host;

                if (NetworkStateUtils.isNetworkAvailable(appContext)) {

                    int CrackStatus = VideoPlayRegManager.getInstance().getCrackStatus(videoPlaytResult.substitutedUrl);

                    Logger.info("WebPromptHandler", "onJsPrompt encodeurl =" + encodeurl + "-->" + "url=" + videoPlaytResult.substitutedUrl + "-->" + "CrackStatus=" + CrackStatus);

                    if (CrackStatus < 2) {
                        result.confirm("360playpause");
                        // 只有状态为 -1 时才发起播放
                        if (CrackStatus == -1) {
                            Logger.error("Dotting", url + "  start play");
                            VideoStatistics.reportVideoEvent(url, VideoEvent.PLAY);
                            invoker.invoke(65732625, host, encodeurl);
                            VideoPlayRegManager.getInstance().addCrackUrl(videoPlaytResult.substitutedUrl);
                            VideoPlayRegManager.getInstance().putUrlMapping(defaultValue, videoPlaytResult.substitutedUrl);
                        }
                    } else if (CrackStatus == 2) {
                        result.confirm("360playon");
                        invoker.invoke(68157441, "javascript:(function (){location.reload();})();");
                    } else {
                        result.confirm("360playon");
                    }

                } else {
                    result.confirm("360playpause");
                    ToastManager.getInstance().showShort(appContext, appContext.getString(R.string.no_network_cannot_download));
                }

            } else {
                result.cancel();
            }
            handled = true;

        }


        return handled;
    }

    public static String encodeUrl(String url) {
        String encode = "";
        if (!TextUtils.isEmpty(url)) {
            try {
                encode = URLEncoder.encode(url, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return encode;
    }
}
