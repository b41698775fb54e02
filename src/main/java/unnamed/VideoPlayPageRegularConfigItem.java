/*
 * Handles the video play page section of the navigation config. It stores the model as a parcel in
 * videoplaypageregular.json through CloudConfigUtil. If the model names a tag-monitor script URL,
 * it also fetches that URL. VideoPlayPageRegularListener receives the response and hands it to
 * VideoPlayPageRegularLoader to decode and install. A null model or section is only logged.
 */
package unnamed;

import android.content.Context;
import android.os.Parcel;
import android.text.TextUtils;

import com.qihoo.browser.component.update.models.NavigationModelWrapper;
import com.qihoo.browser.component.update.models.VideoPlayPageRegularModel;
import com.qihoo.volley.net.NetClient;

public class VideoPlayPageRegularConfigItem extends ConfigItem {

    private final String tag="VideoPlayPageRegular";
    /**
     * Package-visible so VideoPlayPageRegularLoader can reach the files directory through the
     * listener's owner.
     */
    Context context = null;
    public VideoPlayPageRegularConfigItem(Context context){
        this.context = context;
    }

    @Override
    public String getKey() {
        return "videoplaypageregular";
    }

    @Override
    public String getVersionKey() {
        return "videoplay_page_regular";
    }

    @Override
    public void apply(NavigationModelWrapper model) {
        CrashLogger.verbose("VideoPlayPageRegularConfigItem", "exec  new new new " );
        if (model != null && model.getVideoplaypageregular() != null) {
            VideoPlayPageRegularModel videoPlayRegMng = model.getVideoplaypageregular();
            // The whole model is serialized and stored before the script check, so storage happens
            // even when no URL is given.
            Parcel videoPlayRegParcel = Parcel.obtain();
            videoPlayRegMng.writeToParcel(videoPlayRegParcel,0);
            CloudConfigUtil.storeParcel(context, videoPlayRegParcel, "videoplaypageregular.json");
            if(videoPlayRegMng != null && videoPlayRegMng.getTagmonitor() != null) {
                String jsurl = videoPlayRegMng.getTagmonitor();
                // An empty URL skips the request. The result arrives later in the listener, which
                // lowers the stored version on failure.
                if (!TextUtils.isEmpty(jsurl)) {
                    CrashLogger.verbose("VideoPlayPageRegularConfigItem", "jsurl =" + jsurl);
                    NetClient.getInstance().executeGetRequest(jsurl,
                            new VideoPlayPageRegularListener(this));
                }
            }
        }else{
            CrashLogger.verbose("VideoPlayPageRegularConfigItem", "VideoPlayRegMng is null" );
        }
    }
}
