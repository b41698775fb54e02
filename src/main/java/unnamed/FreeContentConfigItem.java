/*
 * Config item for the "free_content" key that handles the free-traffic event model. applyConfig
 * compares the new events with the copy cached on disk to mark newly added ones. It then copies
 * the share title, award coefficient and task tip into BrowserSettings, and overwrites
 * free_traffic_event.json with the new model. loadCachedModel and readConfigFile read that file
 * back, falling back to a bundled asset when no local file exists.
 */
package unnamed;

import android.content.Context;
import android.os.Parcel;

import com.qihoo.browser.component.update.models.FreeTrafficEventModel;
import com.qihoo.browser.component.update.models.NavigationModelWrapper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 免流量内容
 */
public class FreeContentConfigItem extends ConfigItem {
    private final String configName = "FreeContentConfigItem";

    public FreeContentConfigItem(Context context) {
        this.context = context;
    }

    private Context context;

    @Override
    public String getConfigKey() {
        return "free_content";
    }

    @Override
    public String getConfigName() {
        return "free_content";
    }

    @Override
    public void applyConfig(NavigationModelWrapper wrapper) {

        if (wrapper == null || wrapper.getFreeTrafficEventModel() == null) {
            return;
        }
        FreeTrafficEventModel newModel = wrapper.getFreeTrafficEventModel();
        // The cached model must be read before the new one is written at the end of this method,
        // or every event would already look known.
        FreeTrafficEventModel oldModel = loadCachedModel();

        // With no cached events nothing is marked new. An event is marked only when both lists are
        // non-empty and its id is absent from the old list; for example, old ids {1,2} and new ids
        // {2,3} mark only 3.
        if (oldModel != null && oldModel.getEvents() != null && oldModel.getEvents().size() != 0) {
            if (newModel.getEvents() != null && newModel.getEvents().size() != 0) {
                List<FreeTrafficEventModel.FreeTrafficEventModelItem> oldItems = oldModel.getEvents();
                List<FreeTrafficEventModel.FreeTrafficEventModelItem> newItems = newModel.getEvents();
                // Ids are compared through their string form built with "" + id.
                Set<String> set = new HashSet<>();
                for (FreeTrafficEventModel.FreeTrafficEventModelItem item : oldItems) {
                    set.add("" + item.getId());
                }
                for (FreeTrafficEventModel.FreeTrafficEventModelItem item : newItems) {
                    if (!set.contains("" + item.getId())) {
                        BrowserSettings.getInstance().markNewEvent(item.getId(), true);
                    }
                }
            }
        }
        BrowserSettings.getInstance().setShareTitle(newModel.getShare_title());
        BrowserSettings.getInstance().setTaskAwardCoefficient(newModel.getTask_award_coefficient());
        // The tip title and URL are trimmed; settings keep their previous values when the model
        // has no tip.
        if (newModel.getFree_task_tip() != null) {
            BrowserSettings.getInstance().setFreeTaskTipTitle(newModel.getFree_task_tip().getTip_title().trim());
            BrowserSettings.getInstance().setFreeTaskTipUrl(newModel.getFree_task_tip().getTip_url().trim());
        }

        Parcel parcel = null;
        try {
            parcel = Parcel.obtain();
            wrapper.getFreeTrafficEventModel().writeToParcel(parcel, 0);
            CloudConfigUtil.storeParcel(context, parcel, "free_traffic_event.json");
        } catch (Exception e) {

        } finally {
            parcel.recycle();
        }

    }

    /**
     * Rebuilds the model from the raw parcel bytes of the cached file, or the bundled asset; it
     * logs and returns null when the bytes are missing or empty.
     */
    private FreeTrafficEventModel loadCachedModel() {
        byte[] data = readConfigFile(context, "free_traffic_event.json");
        FreeTrafficEventModel model = null;
        if (data != null && data.length > 0) {
            Parcel parcel = Parcel.obtain();
            parcel.unmarshall(data, 0, data.length);
            // The position is reset to 0 after unmarshall so the creator reads from the start of
            // the data.
            parcel.setDataPosition(0);
            model = FreeTrafficEventModel.CREATOR.createFromParcel(parcel);
            parcel.recycle();
            return model;
        } else {
            CrashLogger.error(configName,
                    "can't load free Traffic event parcel from local storage.");
        }
        return null;
    }

    /**
     * Returns the whole content of the named file from the app's files directory, or of the same
     * name under free_config/ in the assets when no local file exists. Any read error or failed
     * close yields null.
     */
    public static byte[] readConfigFile(Context context, String fileName) {
        InputStream is = null;
        byte[] resultBytes = null;
        try {

            File config_file = new File(context.getFilesDir(), fileName);
            // The asset serves as the bundled default until a config has been saved locally.
            if (config_file.exists()) {
                is = new FileInputStream(config_file);
            } else {
                is = context.getAssets().open("free_config/" + fileName);
            }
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
