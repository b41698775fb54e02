/*
 * Builds the hotword model from the bytes ParcelFileCache reads for "hotword.json", unmarshalling
 * them into a Parcel and decoding them with the model's CREATOR; it returns null when no bytes are
 * found.
 */
package unnamed;

import android.content.Context;
import android.os.Parcel;

import com.qihoo.browser.component.update.models.HotwordModel;

public class HotwordModelLoader {
    public HotwordModelLoader() {}

    public static HotwordModel loadHotwordModel(Context context) {
        byte[] data = ParcelFileCache.readFileBytes(context, "hotword.json");
        Parcel parcel = null;
        HotwordModel model = null;
        if (data != null && data.length > 0) {
            parcel = Parcel.obtain();
            parcel.unmarshall(data, 0, data.length);
            parcel.setDataPosition(0);
            try {
                model = HotwordModel.CREATOR.createFromParcel(parcel);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }

            parcel.recycle();
        } else {
            Logger.e("HotWordUpdateManager", "can't load hotword parcel neither from asset or local storage");
        }

        return model;
    }
}
