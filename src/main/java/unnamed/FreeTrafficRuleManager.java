/*
 * Holds the traffic request rule model. getRuleModel reads config_save_flow.json, or the bundled
 * asset, and rebuilds the model from its parcel bytes. It keeps the model in a static cache that
 * later calls return until clearCache drops it. The singleton itself keeps the application
 * context, a Host header and whether the test environment is enabled.
 */
package unnamed;

import android.content.Context;
import android.os.Parcel;

import com.qihoo.browser.component.update.models.TrafficRequestRuleModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class FreeTrafficRuleManager {
    private Map<String, String> headers;
    // 上下文
    private Context context;
    private static FreeTrafficRuleManager instance;
    private boolean enabled = false;
    private static TrafficRequestRuleModel cachedModel;

    private FreeTrafficRuleManager(Context context) {
        headers = new HashMap<>();
        // Only the application context is kept, so the singleton does not hold on to the context
        // passed in.
        this.context = context.getApplicationContext();
        enabled = AppGlobals.getSharedManager().isTestEnvEnabled() && SystemInfo.debugMode;
        headers.put("Host", "traffic-rules.example");
    }

    public static FreeTrafficRuleManager getInstance(Context context) {
        if (instance == null) {
            instance = new FreeTrafficRuleManager(context);
        }
        return instance;
    }

    /**
     * Returns the cached model when present. A missing or empty file returns null without caching,
     * so the next call reads again.
     */
    public static TrafficRequestRuleModel getRuleModel(Context context) {
        if (cachedModel != null) {
            return cachedModel;
        }

        byte[] bs = readConfigFile(context, "config_save_flow.json");
        if (bs == null || bs.length <= 0) {
            return null;
        }

        TrafficRequestRuleModel model;
        Parcel p = Parcel.obtain();
        try {
            p.unmarshall(bs, 0, bs.length);
            p.setDataPosition(0);
            model = TrafficRequestRuleModel.CREATOR.createFromParcel(p);
            // The cache is set only after a successful parse; a failed parse returns null and is
            // retried on the next call.
            cachedModel = model;
        } catch (Exception e) {
            e.printStackTrace();
            model = null;
        } catch (OutOfMemoryError error) {
            UmengEventManager.getInstance().onOutOfMemory(context);
            FileLog.appendLog("parseTrafficRequestRuleModel : OOM", error);
            model = null;
        } finally {
            // The parcel is recycled on every path, including both failures.
            p.recycle();
        }
        return model;
    }

    public void clearCache() {
        if (cachedModel != null) {
            cachedModel = null;
        }
    }

    /**
     * Reads the whole named file from the files directory, or from free_config/ in the assets when
     * no local file exists; an error during read or close returns null.
     */
    public static byte[] readConfigFile(Context context, String fileName) {
        InputStream is = null;
        byte[] resultBytes = null;
        try {

            File config_file = new File(context.getFilesDir(), fileName);
            if (config_file.exists()) {
                is = new FileInputStream(config_file);
            } else {
                is = context.getAssets().open("free_config/" + fileName);
            }
            // The stream is read until its end.
            resultBytes = FileUtils2.readStreamToBytes(is);

        } catch (Exception e) {
            e.printStackTrace();
            resultBytes = null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    resultBytes = null;
                }
            }
        }
        return resultBytes;
    }
}
