package unnamed;

import android.content.Context;

import java.util.Calendar;

public class DottingUtils {

    /**
     * 发送打点数据
     *
     * @param url     打点参数串, 例: func=b
     * @param context context
     */
    public static void sendDotting(String url, Context context) {
        // The app name is set before every send. The reply only reaches the log through
        // DottingResponseListener.
        ClickReporter.setAppName(context, "freemse");
        ClickReporter.report(context, url, new DottingResponseListener());
    }

    public static void sendNotFreeSize(long notFreeSize) {
        // Values are appended as they are, and t is the current time in milliseconds. Any
        // exception is only logged.
        try {
            String url = "type=notfreesize" +
                    "&wid=" + SystemInfo.verifyId +
                    "&phonenum=" + BrowserSettings.getInstance().getPhoneNumber() +
                    "&notfree=" + notFreeSize +
                    "&ndy=" + ReportUtils.getNetworkName(AppGlobals.appContext) +
                    "&t=" + Calendar.getInstance().getTimeInMillis();
            Logger.info("DottingPlusUtils", "notfree dotting : " + url);
            DottingUtils.sendDotting(url, AppGlobals.appContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
