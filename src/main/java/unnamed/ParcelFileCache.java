/*
 * Restores a Parcelable object or a string list from a file in the app's private files directory.
 * The bytes are read whole, unmarshalled into a pooled Parcel, and turned into the result by
 * either the given creator or createStringArrayList. A missing file, a read or close failure, or
 * an out-of-memory error yields null. The read side of a static read-write lock is held
 * throughout, so several readers can proceed together.
 */
package unnamed;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class ParcelFileCache {

    /**
     * Shared by every call of this class; only its read side is taken in this file.
     */
    private static final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    public static <T> T readParcelableFromFile(Context context, Parcelable.Creator<T> creator, boolean isStringListCreator, String fileName){
        // Taken before the file read, so the lock covers both reading and unmarshalling, and it is
        // released in finally.
        lock.readLock().lock();
        T t = null;
        byte[] buffer = readFileBytes(context, fileName);
        try {
            t = unmarshalParcel(buffer, creator, isStringListCreator);
        } catch (OutOfMemoryError e) {
        } finally {
            lock.readLock().unlock();
        }
        return t;
    }

    /**
     * Reads the whole file, until its end. Returns null when the file is missing, on any error,
     * or if closing fails.
     */
    public static byte[] readFileBytes(Context context, String fileName) {
        FileInputStream istream = null;
        byte[] buffer = null;
        try {
            File file = new File(context.getFilesDir(), fileName);
            if (file.exists()) {
                istream = new FileInputStream(file);
                buffer = FileUtils2.readStreamToBytes(istream);
            }
        } catch (Exception e) {
            e.printStackTrace();
            buffer = null;
        } finally{
            if(istream != null){
                try {
                    istream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    buffer = null;
                }
            }
        }
        return buffer;
    }

    /**
     * Needs non-null bytes and either a creator or the string-list flag; otherwise it logs and
     * returns null. When both a creator and the flag are given, the flag wins.
     */
    private static <T> T unmarshalParcel(byte[] buffer, Parcelable.Creator<T> creator, boolean isStringListCreator) {
        T t = null;
        if (buffer == null) {
            CrashLogger.debug("fuck", "data is null");
        } else if (creator == null && !isStringListCreator) {
            CrashLogger.debug("fuck", "creator is null && not StringList");
        } else {
            Parcel in = Parcel.obtain();
            try {
                in.unmarshall(buffer, 0, buffer.length);
                // Unmarshalling leaves the position at the end of the data, so it is rewound to 0
                // before reading.
                in.setDataPosition(0);
                if (isStringListCreator) {
                    //noinspection unchecked
                    t = (T) in.createStringArrayList();
                } else {
                    t = creator.createFromParcel(in);
                }
            } finally {
                // The Parcel goes back to the pool even when the creator throws; the exception
                // itself still propagates.
                in.recycle();
            }
        }
        return t;
    }
}
