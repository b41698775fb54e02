/*
 * Loads and saves parcel-encoded config data under one shared read-write lock. loadParcelable
 * reads bytes from a file in the app's files directory if one exists, or else from the bundled
 * asset under adblock_config/. It decodes them with parseParcel and retries from the asset alone
 * when decoding yields null or runs out of memory. saveParcel marshals a Parcel to that same
 * files-directory path, so on the next load a saved file is used instead of the asset. Loads can
 * run alongside each other, but a save blocks all loads while it runs.
 */
package unnamed;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class AdBlockStorage {
    /**
     * Static, so every load and save in the process shares it; readFileBytes and readAssetFile
     * take no lock themselves and rely on the caller holding it.
     */
    private final static ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    public static void logDebug(String logString) {
        Logger.debug("adblock", logString);
    }

    public static void logInfo(String logString) {
        Logger.error("adblock", logString);
    }

    public static <T> T loadParcelable(Context context, Parcelable.Creator<T> parcelableCreator,
                                       boolean saveAsStringArrayList, String fileName) {
        lock.readLock().lock();
        byte[] data = null;
        T model = null;
        try {
            data = readFileBytes(context, fileName);
            try {
                model = parseParcel(data, parcelableCreator, saveAsStringArrayList);
                // A null here comes from bytes that could not be read, a missing creator, or a
                // creator that returned null; the asset copy is tried even if the first bytes
                // already came from the asset.
                if (model == null) {
                    // 解析失败，改用assets中的文件
                    UmengEventManager.getInstance().reportFileMiss(context);
                    data = readAssetFile(context, fileName);
                    model = parseParcel(data, parcelableCreator, saveAsStringArrayList);

                    if (model == null) {
                        // 这里统计一下，这真是出大事了
                        UmengEventManager.getInstance().reportFailure(context);
                    }
                }
            } catch (OutOfMemoryError error) {
                // An OutOfMemoryError from the first decode is reported to the event manager, then
                // the asset copy is decoded instead; this catch only covers the first attempt.
                UmengEventManager.getInstance().reportOutOfMemory(context);
                data = readAssetFile(context, fileName);
                model = parseParcel(data, parcelableCreator, saveAsStringArrayList);

                if (model == null) {
                    // 这里统计一下，这真是出大事了
                    UmengEventManager.getInstance().reportFailure(context);
                }
            }
        } catch (Exception e) {
        } finally {
            // Released in finally so a thrown exception cannot leave the read lock held and block
            // saveParcel's write lock.
            lock.readLock().unlock();
        }
        // Any Exception from reading or decoding goes to the empty catch above, so the result is
        // whatever model was set before it, often null; callers must handle null.
        return model;
    }

    /**
     * Returns null without obtaining a Parcel when data is null, or when there is no creator and
     * no string list is requested. Otherwise the whole array is unmarshalled into a pooled Parcel
     * and decoded either as an ArrayList of strings, cast unchecked to T, or through the creator.
     */
    private static <T> T parseParcel(byte[] data, Parcelable.Creator<T> parcelableCreator, boolean saveAsStringArrayList) {
        T model = null;
        if (data == null) {
            Logger.debug("fuck", "data is null");
        } else {
            if (parcelableCreator == null && !saveAsStringArrayList) {
                Logger.debug("fuck", "creator is null && not StringList");
            } else {
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.unmarshall(data, 0, data.length);
                    // unmarshall leaves the position at the end of the data, so it is rewound
                    // before reading.
                    parcel.setDataPosition(0);
                    if (saveAsStringArrayList) {
                        model = (T) parcel.createStringArrayList();
                    } else {
                        model = parcelableCreator.createFromParcel(parcel);
                    }
                } finally {
                    parcel.recycle();
                }
            }
        }
        return model;
    }

    /**
     * 直接读assets里面的文件
     */
    private static byte[] readAssetFile(Context context, String fileName) {
        InputStream is = null;
        byte[] dataArray;
        try {
            is = context.getAssets().open("adblock_config/" + fileName);
            // The stream is read until its end.
            dataArray = BinaryFileUtils.readStreamToBytes(is);
        } catch (IOException e) {
            e.printStackTrace();
            dataArray = null;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return dataArray;
    }

    /**
     * Uses filesDir/fileName and falls back to the asset only when that file does not exist, not
     * when it fails to read; any exception, including one from closing the stream, returns null.
     */
    public static byte[] readFileBytes(Context context, String fileName) {
        InputStream is = null;
        byte[] dataArray = null;

        try {
            File file = new File(context.getFilesDir(), fileName);
            // 文件系统中的优先
            if (file.exists()) {
                is = new FileInputStream(file);
            } else {
                is = context.getAssets().open("adblock_config/" + fileName);
            }
            dataArray = BinaryFileUtils.readStreamToBytes(is);

        } catch (Exception e) {
            e.printStackTrace();
            dataArray = null;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                dataArray = null;
            }
        }
        return dataArray;
    }

    public static void saveParcel(final Context context, Parcel parcel, final String fileName) {
        lock.writeLock().lock();
        try {
            // An empty or null name skips the write but still releases the lock; write failures
            // are logged and never thrown.
            if (!TextUtils.isEmpty(fileName)) {
                if (!BinaryFileUtils.writeBytesToFile(parcel.marshall(),
                                getConfigFile(context, fileName).getAbsolutePath())) {
                    Logger.error("adblock", "store parcel to filesystem failed, why?");
                }
            }
        } catch (Exception e) {
            Logger.error("adblock", "store parcel to filesystem failed: " + e);
        } finally {
            lock.writeLock().unlock();
        }
    }


    private static File getConfigFile(Context context, String fileName) {
        return new File(context.getFilesDir(), fileName);
    }
}
