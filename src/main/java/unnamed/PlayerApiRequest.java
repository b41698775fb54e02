/*
 * Adds the player service's shared request setup on top of HttpRequestTask: an https endpoint
 * whose path is the module name, plus screen-size, token, app-version and channel parameters. It
 * then unwraps the data-inside-data object from the checked JSON reply. fetchData chains fetch,
 * decodeResponse and extractData, and a failure at any step yields null. Because addParam keeps
 * the first value, parameters a subclass adds before fetching win over the device parameters of
 * the same name.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

import org.json.JSONObject;

public abstract class PlayerApiRequest extends HttpRequestTask {

    private String module;

    public PlayerApiRequest(Context context, String s, String s1, String module) {
        super(context, s, s1);
        this.module = "";
        this.module = module;
    }

    protected void addDeviceParams() {
        addParam("ss", String.valueOf(getScreenSizeIndex()));
        addParam("token", BrowserSettings.getInstance().getToken());
        addParam("ver", String.valueOf(ReportUtils.getVersionCode(context)));
        addParam("ch", getChannel());
    }

    // 1-based position of the screen width in the known widths, else of the height in the known heights, else 4
    private int getScreenSizeIndex() {
        DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
        int width = displaymetrics.widthPixels;
        int height = displaymetrics.heightPixels;
        int widths[] = {
            320, 480, 640, 720
        };
        int heights[] = {
            480, 800, 960, 1280
        };
        // Widths below 320 and heights below 480 are raised to those minimums, so a 240x400 screen
        // matches index 1 by its width.
        if (width < widths[0])
            width = widths[0];
        if (height < heights[0])
            height = heights[0];
        int widthIndex = 0;
        int sizeIndex;
        while (true) {
            if (widthIndex >= widths.length) {
                widthIndex = -1;
                sizeIndex = 4;
                break;
            }
            if (widths[widthIndex] == width) {
                sizeIndex = widthIndex + 1;
                break;
            }
            widthIndex++;
        }
        // The height is consulted only when no width matched. For example, 600x960 gives 3 from
        // its height, while 1080x1920 matches neither list and gives 4.
        if (widthIndex == -1) {
            for (int k = 0; k < heights.length; k++) {
                if (heights[k] == height)
                    return k + 1;
            }
        }
        return sizeIndex;
    }

    /**
     * Reads the channel meta-data entry as a string. If it is stored as a number, getString yields
     * null and the integer is used instead, so a missing entry gives "0". An unknown package name
     * gives an empty string. The application must declare a meta-data bundle, or metaData is null.
     */
    public String getChannel() {
        String channel;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String channelName = appInfo.metaData.getString("UMENG_CHANNEL");
            channel = channelName;
            if (channel == null)
                channel = String.valueOf(appInfo.metaData.getInt("UMENG_CHANNEL"));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            channel = "";
        }
        return channel;
    }

    protected void addBaseParams() {
        // Resets the endpoint on every call and keeps any query parameters already added.
        setEndpoint("https", "media-service.example", "/" + module + "/");
        addDeviceParams();
    }

    /**
     * With false, only the URL already in the builder is fetched, so the caller must have set an
     * endpoint or URL itself.
     */
    public String fetch(boolean withBaseParams) {
        if (withBaseParams)
            addBaseParams();
        return super.fetchBody();
    }

    public String fetchWithBaseParams() {
        return fetch(true);
    }

    public JSONObject fetchData() {
        return extractData(decodeResponse(fetchWithBaseParams()));
    }

    /**
     * Returns the object found under data inside data. Returns null if the response is null or if
     * either level is missing or is not an object.
     */
    private JSONObject extractData(JSONObject response) {
        JSONObject payload = null;
        if (response != null) {
            JSONObject outerData = response.optJSONObject("data");
            if (outerData != null)
                payload = outerData.optJSONObject("data");
        }
        return payload;
    }
}
