package unnamed;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Saves a navigation model where NavigationHelper.loadModel reads it back: the model's parcel
 * bytes in the app's files directory, under the model id plus ".json".
 */
class AssetFileReader {

    static void saveModel(Context context, Parcelable model, String id) {
        if (context == null || model == null) {
            return;
        }
        Parcel parcel = Parcel.obtain();
        FileOutputStream out = null;
        try {
            model.writeToParcel(parcel, 0);
            out = new FileOutputStream(new File(context.getFilesDir(), id + ".json"));
            out.write(parcel.marshall());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            parcel.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
