/*
 * Static helpers that move bytes between streams, files, assets and bitmaps. Each helper catches
 * its own exceptions, prints them, and reports failure through a null or false result instead of
 * throwing. Bitmap saving goes through saveBitmapWithLimit, which picks a quality from the
 * bitmap's byte size; saveBitmap and saveBitmapAsync differ only in the limit they ask for.
 * deleteFile reports each delete of an app-private file to an event counter and to two logs.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.qihoo.volley.utils.FileHelper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class FileUtils2 {
    /**
     * Maps an extension key to an uppercase hex string, filled once at class load; some keys share
     * a value (xls and doc, eps and ps), so a lookup from value back to key is not unique.
     */
    public static final Map<String, String> MIME_SIGNATURES = new HashMap<String, String>();

    static {
        initMimeSignatures();
    }

    private static void initMimeSignatures() {
        MIME_SIGNATURES.put("jpg", "FFD8FF");
        MIME_SIGNATURES.put("png", "89504E47");
        MIME_SIGNATURES.put("gif", "47494638");
        MIME_SIGNATURES.put("tif", "49492A00");
        MIME_SIGNATURES.put("bmp", "424D");
        MIME_SIGNATURES.put("dwg", "41433130");
        MIME_SIGNATURES.put("html", "68746D6C3E");
        MIME_SIGNATURES.put("rtf", "7B5C727466");
        MIME_SIGNATURES.put("xml", "3C3F786D6C");
        MIME_SIGNATURES.put("zip", "504B0304");
        MIME_SIGNATURES.put("rar", "52617221");
        MIME_SIGNATURES.put("psd", "38425053");
        MIME_SIGNATURES.put("eml", "44656C69766572792D646174653A");
        MIME_SIGNATURES.put("dbx", "CFAD12FEC5FD746F");
        MIME_SIGNATURES.put("pst", "2142444E");
        MIME_SIGNATURES.put("xls", "D0CF11E0");
        MIME_SIGNATURES.put("doc", "D0CF11E0");
        MIME_SIGNATURES.put("mdb", "5374616E64617264204A");
        MIME_SIGNATURES.put("wpd", "FF575043");
        MIME_SIGNATURES.put("eps", "252150532D41646F6265");
        MIME_SIGNATURES.put("ps", "252150532D41646F6265");
        MIME_SIGNATURES.put("pdf", "255044462D312E");
        MIME_SIGNATURES.put("qdf", "AC9EBD8F");
        MIME_SIGNATURES.put("pwl", "E3828596");
        MIME_SIGNATURES.put("wav", "57415645");
        MIME_SIGNATURES.put("avi", "41564920");
        MIME_SIGNATURES.put("ram", "2E7261FD");
        MIME_SIGNATURES.put("rm", "2E524D46");
        MIME_SIGNATURES.put("mpg", "000001BA");
        MIME_SIGNATURES.put("mov", "6D6F6F76");
        MIME_SIGNATURES.put("asf", "3026B2758E66CF11");
        MIME_SIGNATURES.put("mid", "4D546864");
    }

    /**
     * Copies the stream into memory in 4096-byte chunks and closes it after the last read; an
     * empty stream gives a zero-length array and any exception gives null.
     */
    public static byte[] readStreamToBytes(InputStream is) {
        byte[] resBytes = null;
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int len = 0;
            while ((len = is.read(b)) != -1) {
                baos.write(b, 0, len);
            }
            is.close();
            resBytes = baos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return resBytes;
    }

    /**
     * Overwrites the file (append is false) with the whole array and returns true once every chunk
     * is written; null or empty bytes or an empty path return false without touching the disk.
     */
    public static boolean writeBytesToFile(byte[] bytes, String file) {
        boolean ret = false;
        if ((bytes == null) || (bytes.length <= 0) || TextUtils.isEmpty(file)) {
            return ret;
        }
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        try {
            in = new BufferedInputStream(new ByteArrayInputStream(bytes));
            out = new BufferedOutputStream(new FileOutputStream(file, false));
            byte[] b = new byte[4096];
            int len = 0;
            while ((len = in.read(b)) != -1) {
                out.write(b, 0, len);
            }
            ret = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

    /**
     * FileReader decodes with the platform default charset; an empty file gives an empty string
     * and a missing or unreadable file gives null.
     */
    public static String readFileToString(String pathName) {
        String res = null;
        FileReader reader = null;
        try {
            reader = new FileReader(pathName);
            StringBuffer sb = new StringBuffer();
            int len = 0;
            char[] buffer = new char[1024];
            while ((len = reader.read(buffer)) > 0) {
                sb.append(buffer, 0, len);
            }
            res = sb.toString();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    public static String readAssetToString(Context context, String pathName) {
        String res = null;
        InputStream in = null;
        try {
            in = context.getAssets().open(pathName);
            ByteArrayOutputStream sb = new ByteArrayOutputStream();
            int len = 0;
            byte[] buffer = new byte[1024];
            while ((len = in.read(buffer)) > 0) {
                sb.write(buffer, 0, len);
            }
            // toString decodes the collected bytes with the platform default charset.
            res = sb.toString();

        } catch (IOException e) {
            // Any open or read failure, including a missing asset, leaves res null.
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * Passes priority true, so bitmaps larger than 1,000,000 bytes get a reduced quality.
     */
    public synchronized static boolean saveBitmap(Context context, String dirPath, String fileName,
                                                  Bitmap bitmap) {
        return saveBitmapWithLimit(context, dirPath, fileName, bitmap, true);
    }

    /**
     * Static synchronized like saveBitmap, so all saves share the class lock and run one at a
     * time; returns false when compressing fails or throws.
     */
    public synchronized static boolean saveBitmapWithLimit(Context context, String dirPath,
                                                           String fileName, Bitmap bitmap, boolean priority) {
        boolean res = true;
        FileOutputStream fos = null;
        // A null dirPath writes into the app's private files directory, otherwise fileName is
        // resolved under dirPath; if opening fails the error is only printed and fos stays null.
        if (dirPath == null) {
            try {
                fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            }
        } else {
            File file = new File(dirPath, fileName);
            try {
                fos = new FileOutputStream(file);
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            }
        }
        try {
            // Quality drops in proportion to how far the raw pixel size passes the limit: a bitmap
            // 1000 rows high with 4000 row bytes holds 4,000,000 bytes, so priority true gives
            // 100*1,000,000/4,000,000 = 25 while priority false keeps 100. The largest product,
            // 100*10,000,000, still fits in an int.
            int limit = priority ? 1000000 : 10000000;
            int byteCount = bitmap.getRowBytes() * bitmap.getHeight();
            int quality = 100;
            if (byteCount > limit) {
                quality = 100 * limit / byteCount;
            }
            if (bitmap.compress(Bitmap.CompressFormat.PNG, quality, fos)) {
                // Flushes only after a successful compress; a false return counts as failure
                // without any exception.
                fos.flush();
            } else {
                res = false;
            }
        } catch (Throwable e) {
            // res becomes false when compression or flushing throws.
            e.printStackTrace();
            res = false;
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        return res;
    }

    /**
     * saveBitmapInBackground is called directly, not through doInBackground, so the save runs on
     * the calling thread with priority false and its 10,000,000-byte limit.
     */
    public static void saveBitmapAsync(Context context, String dirPath, String fileName, Bitmap bitmap) {
        SaveBitmapTask task = new SaveBitmapTask(context, dirPath, fileName, bitmap);
        task.saveBitmapInBackground(new Void[0]);
    }

    /**
     * Returns false without copying when src is null or absent or dst is null.
     */
    public static boolean copyFile(File src, File dst) {
        boolean res = false;
        if (src == null || !src.exists() || dst == null) {
            return res;
        }
        FileInputStream is = null;
        FileOutputStream os = null;
        try {
            // An existing dst is deleted first; if the copy then fails, dst may be missing or
            // partly written and the result is false.
            if (dst.exists()) {
                dst.delete();
            }
            is = new FileInputStream(src);
            os = new FileOutputStream(dst);
            byte[] buff = new byte[4096];
            int len = 0;
            // Loops until read returns -1, writing only positive counts.
            while (len != -1) {
                len = is.read(buff);
                if (len > 0) {
                    os.write(buff, 0, len);
                }
            }
            res = true;
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return res;
    }

    /**
     * Delegates to FileHelper with the directory name held in SystemInfo.externalDirName.
     */
    public static File getExternalPath() {
        return FileHelper.createExternalPath(SystemInfo.externalDirName);
    }

    /**
     * Resolves fileName under the app's files directory and returns true when no such file exists.
     */
    public static boolean deleteFile(Context context, String fileName) {
        File file = new File(context.getFilesDir(), fileName);
        boolean ret = true;
        if (file.exists()) {
            UmengEventManager.getInstance().countDeleteAttempt(context);
            // Each line goes to CrashLogger under tag "magic" and to FileLog; for a.png they read
            // "Del a.png" and then "Del a.png Success!" or "Del a.png Failed!".
            String stat = "Del " + fileName;
            CrashLogger.debug("magic", stat);
            FileLog.appendLog(stat, null);

            // The counter records the attempt before the delete and then exactly one of success or
            // failure.
            ret = file.delete();
            if (ret) {
                UmengEventManager.getInstance().countDeleteSuccess(context);
            } else {
                UmengEventManager.getInstance().countDeleteFailure(context);
            }
            stat += ret ? " Success!" : " Failed!";
            CrashLogger.debug("magic", stat);
            FileLog.appendLog(stat, null);
        }
        return ret;
    }

    /**
     * Returns the text after the last '/', or null for a null path, a trailing '/' or no '/' at
     * all: "dir/a.png" gives less 4 and "a.png", while "a.png" gives less 0 and null.
     */
    public static String getFileName(String filePath) {
        if ((filePath != null) && !filePath.endsWith("/")) {
            int less = filePath.lastIndexOf('/') + 1;
            if (less > 0) {
                return filePath.substring(less);
            }
        }
        return null;
    }
}
