/*
 * Loads the event-validation model saved in app-private storage. readLocalFile reads the whole
 * file into bytes, and loadEventValidateModel unmarshalls them into a Parcel and builds the model
 * through its CREATOR. A missing, unreadable or empty file gives null rather than an exception, so
 * callers must handle a null model.
 */
package unnamed;

import android.content.Context;
import android.os.Parcel;

import com.qihoo.browser.component.update.models.EventValidateModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class EventValidateUpdateManager {

    public static String tag = "EventValidateUpdateManager";

    public static EventValidateModel loadEventValidateModel(Context context)
    {
        Parcel parcel;

        byte[] data = readLocalFile(context, "event_validate.json");
        EventValidateModel model = null;
        if (data != null && data.length > 0) {
            parcel = Parcel.obtain();
            parcel.unmarshall(data, 0, data.length);
            // Rewinds the parcel so that the CREATOR reads from the first byte.
            parcel.setDataPosition(0);
            model = EventValidateModel.CREATOR.createFromParcel(parcel);
            parcel.recycle();
        } else {
            Logger.e(tag, "can't load huodong parcel from local storage");
        }
        return model;
    }



    public static byte[] readLocalFile(Context context, String filename) {
        FileInputStream fis = null;
        byte[] buffer = null;
        try {
            File file = new File(context.getFilesDir(), filename);
            if (file.exists()) {
                fis = new FileInputStream(file);
                buffer = FileUtils2.readStreamToBytes(fis);

            } else {
                Logger.d(tag, filename + " load file is not exist.");
                // Returning here still runs the finally block, where fis is null and nothing is
                // closed.
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            buffer = null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed close discards bytes that were already read, so the caller gets
                    // null even when the read succeeded.
                    buffer = null;
                }
            }
        }
        return buffer;
    }
}
