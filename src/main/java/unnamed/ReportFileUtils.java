package unnamed;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.channels.FileChannel;

public class ReportFileUtils {
    /**
     * Computed once per process. Later calls only recreate the directory and do not re-check
     * whether external storage is mounted.
     */
    private static String cachedPath = null;

    /**
     * 获取持久化目录，如果sdcard已挂载，则使用sdcard根目录下的GlobalConfig.persistenceDir，
     * 否则使用应用cache目录下的GlobalConfig.persistenceDir
     */
    public static String getPersistencePath(Context context) {
        if (cachedPath == null) {
            String status = Environment.getExternalStorageState();
            //sdcard存在且有读写权限
            if (status.equals(Environment.MEDIA_MOUNTED)) {
                String sdcardPath = getExternalStorageDir();
                if (null != sdcardPath) {
                    cachedPath = joinPath(sdcardPath, GlobalConfig.persistenceDir);
                    ensureDir(cachedPath);
                } else {
                    // Falls back to the app cache directory when external storage is not mounted
                    // or has no path.
                    cachedPath = getCacheDirPath(context);
                }
            } else {
                cachedPath = getCacheDirPath(context);
            }
        } else {
            ensureDir(cachedPath);
        }
        return cachedPath;
    }

    private static String getCacheDirPath(Context context) {
        String cachePath = joinPath(context.getCacheDir().getAbsolutePath(), GlobalConfig.persistenceDir);
        ensureDir(cachePath);
        return cachePath;
    }

    public static String getExternalStorageDir() {
        String status = Environment.getExternalStorageState();
        if (!TextUtils.isEmpty(status) && status.equals(Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().toString();
        }
        return null;
    }

    /**
     * 在path末尾增加/file的新路径
     */
    public static String joinPath(String path, String file) {
        // A null argument counts as empty. joinPath("a", "b") and joinPath("a/", "b") both give
        // "a/b", and joinPath(null, "b") gives "/b".
        if (path == null) path = "";
        if (file == null) file = "";

        StringBuffer sb = new StringBuffer(path);
        if (!path.endsWith("/")) {
            sb.append('/');
        }
        sb.append(file);
        return sb.toString();
    }

    public static boolean ensureDir(String path) {
        File dir = new File(path);
        //如果是目录，返回真；如果存在且不是目录，创建失败；如果不存在，尝试创建
        return dir.isDirectory() ? true : dir.exists() ? false : dir.mkdirs();
    }

    public static long getAvailableSpace(String path) {
        // Returns -1 for a null path or a StatFs failure. Callers that compare against a minimum
        // treat -1 as not enough space.
        long space = -1;
        try {
            if (path != null) {
                StatFs statFs = new StatFs(path);
                long blockSize = statFs.getBlockSize();
                long blocks = statFs.getAvailableBlocks();
                space = blocks * blockSize;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return space;
    }

    public static boolean copyFile(String oldPath, String newPath) {
        boolean isok = false;
        try {
            File source = new File(oldPath);
            File dest = new File(newPath);
            // Copies only an existing regular file and never overwrites an existing destination.
            // Any exception gives false.
            if (source.exists() && !dest.exists() && !source.isDirectory()) {
                copyFileChannel(source, dest, true);
                isok = true;
            }
        } catch (Exception e) {
            if (StatAgent.isDebug()) {
                Log.e("ReportEnv", "", e);
            }
        }
        return isok;
    }

    private static void copyFileChannel(File srcFile, File destFile, boolean preserveFileDate) throws IOException {
        if (destFile.exists() && destFile.isDirectory()) {
            throw new IOException("Destination '" + destFile + "' exists but is a directory");
        }

        FileInputStream fis = null;
        FileOutputStream fos = null;
        FileChannel input = null;
        FileChannel output = null;
        try {
            fis = new FileInputStream(srcFile);
            fos = new FileOutputStream(destFile);
            input = fis.getChannel();
            output = fos.getChannel();
            long size = input.size();

            long pos = 0;
            long count = 0;
            long bufferSize = 1024 * 1024;
            // 已复制的文件大小
            while (pos < size) {
                // Copies at most 1 MiB per call and advances pos by the bytes actually
                // transferred. A zero-byte source skips the loop.
                count = size - pos > bufferSize ? bufferSize : size - pos;
                pos += output.transferFrom(input, pos, count);
            }
        } finally {
            // Streams are closed before the length check so the destination length reflects all
            // written data.
            ReportUtils.closeQuietly(output);
            ReportUtils.closeQuietly(fos);
            ReportUtils.closeQuietly(input);
            ReportUtils.closeQuietly(fis);
        }

        if (srcFile.length() != destFile.length()) {
            throw new IOException("Failed to copy full contents from '" + srcFile + "' to '" + destFile + "'");
        }

        if (preserveFileDate) {
            destFile.setLastModified(srcFile.lastModified());
        }
    }

    /**
     * @Description: 将oldPath文件的内容追加到newPath文件后边
     * @return: boolean 操作成功返回true
     */
    public static boolean appendFile(String oldPath, String newPath) {
        boolean iscontinue = false;
        FileInputStream fileInputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        FileOutputStream fileOutputStream = null;
        OutputStreamWriter outputStreamWriter = null;
        BufferedWriter bufferedWriter = null;
        try {
            File oldFile = new File(oldPath);
            File newFile = new File(newPath);

            // Both files must already exist. A missing target gives false and nothing is written.
            if (oldFile.exists() && newFile.exists() && !oldFile.isDirectory() && !newFile.isDirectory()) {
                fileOutputStream = new FileOutputStream(newPath, true);
                outputStreamWriter = new OutputStreamWriter(fileOutputStream);
                bufferedWriter = new BufferedWriter(outputStreamWriter);

                fileInputStream = new FileInputStream(oldPath);
                inputStreamReader = new InputStreamReader(fileInputStream);
                bufferedReader = new BufferedReader(inputStreamReader);
                String rec = null;
                iscontinue = true;
                //目标文件已有内容时先换行
                if (newFile.length() > 0) {
                    bufferedWriter.newLine();
                }
                while ((rec = bufferedReader.readLine()) != null) { //readLine() Returns:A String containing the contents of the line, not including any line-termination characters, or null if the end of the stream has been reached
                    bufferedWriter.append(rec);
                    bufferedWriter.newLine();
                }
                //写文件完毕
                bufferedWriter.flush();
            }
        } catch (Exception e) {
            if (StatAgent.isDebug()) {
                Log.e("ReportEnv", "", e);
            }
            iscontinue = false;
        } finally {
            ReportUtils.closeQuietly(bufferedReader);
            ReportUtils.closeQuietly(inputStreamReader);
            ReportUtils.closeQuietly(fileInputStream);
            ReportUtils.closeQuietly(bufferedWriter);
            ReportUtils.closeQuietly(outputStreamWriter);
            ReportUtils.closeQuietly(fileOutputStream);
        }
        return iscontinue;
    }

    public static boolean deleteFile(String path) {
        boolean isok = false;
        File file = new File(path);
        if (file.exists()) {
            isok = file.delete();
        }
        return isok;
    }

    /**
     * UTF-8格式字符串文件读取
     */
    public static String readFile(String path) {
        // Decodes with the platform default charset. Never returns null: a missing or unreadable
        // file gives "".
        byte[] bytes = readBytes(path);
        return new String(bytes);
    }

    /**
     * Returns an empty array for an empty path or a missing file. A read error also gives an empty
     * array and deletes the file.
     */
    protected static byte[] readBytes(String path) {
        byte[] rt = new byte[0];
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                FileInputStream fis = null;
                ByteArrayOutputStream fsb = new ByteArrayOutputStream();
                try {
                    fis = new FileInputStream(file);
                    byte[] bts = new byte[1024];
                    int length = 0;
                    while ((length = fis.read(bts)) > 0) {
                        fsb.write(bts, 0, length);
                    }
                    rt = fsb.toByteArray();
                } catch (Exception e) {
                    e.printStackTrace();
                    ReportUtils.logDebug("ReportEnv", e.toString());
                    file.delete();
                } finally {
                    ReportUtils.closeQuietly(fis);
                    ReportUtils.closeQuietly(fsb);
                }
            }
        }
        return rt;
    }

    public static boolean writeFile(String path, String msg) {
        boolean result = false;
        try {
            // A null msg throws here, which is caught, so the method returns false.
            result = writeBytes(path, msg.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
            ReportUtils.logDebug("ReportEnv", e.toString());
        }
        return result;
    }

    protected static boolean writeBytes(String path, byte[] bytes) {
        boolean rt = false;
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            // Parent directories and an empty file are created even when the write below is
            // skipped.
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            if (!file.exists()) {
                ReportUtils.logDebug("ReportEnv", "开始创建文件" + path);
                File outFile = new File(path);
                try {
                    outFile.createNewFile();
                    ReportUtils.logDebug("ReportEnv", "文件" + path + "创建成功");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            //可用空间足够时才写入
            if (bytes != null && getAvailableSpace(file.getParentFile().getAbsolutePath()) > GlobalConfig.getCachedMinStorageSize()) {
                FileOutputStream pw = null;
                try {
                    pw = new FileOutputStream(path, false);
                    pw.write(bytes);
                    pw.flush();
                    rt = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    ReportUtils.logDebug("ReportEnv", e.toString());
                } finally {
                    ReportUtils.closeQuietly(pw);
                }
            }
        }
        return rt;
    }
}
