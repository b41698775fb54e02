/*
 * Static helpers used by the player: file-name trimming, audio focus on the music stream, top
 * compound drawables, percent text, screen-point hit tests, and mapping a connectivity broadcast
 * to a NetworkState. None of them keeps state between calls.
 */
package unnamed;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import java.text.NumberFormat;

/**
 * 通用工具类
 */
public class CommonUtils {
    /**
     * 去掉文件扩展名
     * @param filename
     * @return
     */
    public static String stripExtension (String filename) {
        // The filename must not be null. Because the check is index > 0, a name that starts with
        // its only dot, such as ".nomedia", is returned unchanged, while "a.b.mp4" becomes "a.b".
        int index = filename.lastIndexOf(".");
        if(index > 0){
            filename = filename.substring(0,index);
        }
        return filename;
    }

    /**.
     * 请求系统音频焦点
     * @param am
     * @param context
     */
    public static void requestAudioFocus(AudioManager am, Context context) {
        if (am != null){
            // A null focus listener means the caller gets no callbacks when focus is lost or
            // regained. The request asks for permanent gain on the music stream.
            am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }else{
            // The passed context is used only when no manager is given, so at least one of the two
            // must be non-null.
            am = (AudioManager) context.getSystemService(Service.AUDIO_SERVICE);
            am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    /**
     * 放弃系统音频焦点
     * @param am
     * @param context
     */
    public static void abandonAudioFocus(AudioManager am, Context context){
        if (am != null)
            am.abandonAudioFocus(null);
        else{
            am = (AudioManager) context.getSystemService(Service.AUDIO_SERVICE);
            am.abandonAudioFocus(null);
        }
    }

    /**
     * 设置drawbaleTop方法
     * @param textView
     * @param resId
     * @param context
     */
    public static void setDrawableTop(TextView textView, int resId, Context context) {
        Drawable top = context.getResources().getDrawable(resId);
        // setCompoundDrawables draws nothing unless bounds are set, so the drawable's minimum size
        // is used as its bounds.
        top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
        textView.setCompoundDrawables(null, top, null, null);
    }

    /**
     * 0.99 转换为 99%
     * @param percent
     * @return
     */
    public static String formatPercent(double percent) {
        NumberFormat percentFormat = NumberFormat.getPercentInstance();
        // With no fraction digits, the output is rounded to whole percents and follows the default
        // locale, so 0.456 gives "46%".
        percentFormat.setMaximumFractionDigits(0);
        return percentFormat.format(percent);
    }

    /**
     * 判断x,y坐标是否在view内
     * @param x
     * @param y
     * @param view
     * @return
     */
    public static boolean isPointInView(float x, float y, View view) {
        int locations[] = new int[2];
        // The view's position is taken in screen coordinates, so x and y must be screen
        // coordinates too, for example raw touch positions.
        view.getLocationOnScreen(locations);
        int viewX = locations[0];
        int viewY = locations[1];

        // All comparisons are strict, so edges count as outside. For a 50x40 view at (100, 200),
        // the point (120, 210) is inside and (100, 210) is not.
        return (x > viewX && x < (viewX + view.getWidth()) &&
                y > viewY && y < (viewY + view.getHeight()));
    }

    /**.
     * 翻译android网络状态
     * @param extra
     * @return
     */
    public static NetworkState getNetworkState(Intent extra) {
        if (extra == null) {
            return NetworkState.DISCONNECTION;
        }

        NetworkInfo netinfo = extra.getParcelableExtra (ConnectivityManager.EXTRA_NETWORK_INFO);
        if (netinfo == null) {
            return NetworkState.DISCONNECTION;
        }

        boolean isConnected = netinfo.isConnected();
        // "Not connected or connecting" is treated as a full disconnect, so the branch order below
        // leaves CONNECTING only for a link that is still coming up.
        boolean isDisconnected = !netinfo.isConnectedOrConnecting();
        DebugLog.logInfo("jy", "Mobo: isDisconnected: " + isDisconnected + ", isConnected:" + isConnected + ", type: " + netinfo.getType());
        if (isDisconnected) {
            return NetworkState.DISCONNECTION;

        } else if (!isDisconnected && !isConnected){
            return NetworkState.CONNECTING;

        } else if (netinfo.getType() == ConnectivityManager.TYPE_MOBILE || netinfo.getType() == ConnectivityManager.TYPE_MOBILE_HIPRI){
            // Both mobile network types report CONNECTION_3G. Any other connected type, not only
            // Wi-Fi, falls through to CONNECTION_WIFI.
            return NetworkState.CONNECTION_3G;

        } else {
            return NetworkState.CONNECTION_WIFI;
        }
    }
}
