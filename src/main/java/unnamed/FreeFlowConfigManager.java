/*
 * Loads the free-flow config model. readConfigBytes prefers a file in app-private storage and
 * otherwise opens the bundled copy under free_config/ in assets. loadFreeFlowConfig then
 * unmarshalls the bytes into a Parcel and passes it to the model's Parcel constructor. When
 * neither source can be read, the bytes are null and so is the model.
 */
package unnamed;

import android.content.Context;
import android.os.Parcel;

import com.qihoo.browser.freetraffic.models.FreeFlowConfigModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FreeFlowConfigManager {

    public static String tag = "FreeBlackManager";

    public static FreeFlowConfigModel loadFreeFlowConfig(Context context) {
        byte[] data = readConfigBytes(context, "config_free_flow.json");
        FreeFlowConfigModel model = null;
        if (data != null && data.length > 0) {
            Parcel parcel = Parcel.obtain();
            parcel.unmarshall(data, 0, data.length);
            parcel.setDataPosition(0);
            model = new FreeFlowConfigModel(parcel);
            parcel.recycle();
        } else {
            Logger.e(tag, "can't load black list parcel from local storage");
        }
        return model;
    }

    public static byte[] readConfigBytes(Context context, String file) {
        InputStream is = null;
        byte[] buffer = null;
        try {
            File formalFile = new File(context.getFilesDir(), file);
            // For example, for "config_free_flow.json" the private file wins when it exists.
            // Otherwise assets/free_config/config_free_flow.json is opened, and if that is missing
            // too, open throws and the method returns null.
            if (formalFile.exists()) {
                is = new FileInputStream(formalFile);
            } else {
                is = context.getAssets().open("free_config/" + file);
            }
            buffer = FileUtils2.readStreamToBytes(is);
        } catch (Exception e) {
            e.printStackTrace();
            buffer = null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    // As in the read path, a close failure turns the result into null.
                    buffer = null;
                }
            }
        }
        return buffer;
    }
}
