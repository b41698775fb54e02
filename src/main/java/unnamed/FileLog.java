/*
 * Appends diagnostic text to files in a log folder on external storage, and all methods serialize
 * on one shared lock. Three methods run only in debug mode and write a timestamped block, with
 * optional device lines, to a general or per-module file. A fourth keeps a request log capped by
 * line count and tracks its size in a cached counter. The writing methods return early when
 * external storage is not mounted, and all methods silently drop exceptions.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class FileLog {

    /**
     * This is computed once at class load, and the trailing slash lets file names be appended
     * directly.
     */
    private static final String LOG_DIR = SystemInfo.externalDataDir + "log/";

    /**
     * Cached line count of the request log; -1 means it has not been counted yet in this process,
     * so the first append reads the whole file once.
     */
    private static int logLines = -1;

    /**
     * Every method takes this lock, so entries from different threads never interleave in the same
     * file.
     */
    private static final Object LOCK = new Object();
    
    /**
     * This is used only to estimate how many lines an appended request message adds.
     */
    private static String LINE_SEPARATOR = System.getProperty("line.separator"); 

    /**
     * Writes to tablog.txt a starred timestamp line, then version, network, model, and SDK lines,
     * the message, and the stack trace when e is non-null.
     */
    public static void appendLog(String message, Throwable e) {
        if (!SystemInfo.debugMode) {
            return;
        }
        synchronized (LOCK) {
            PrintWriter writer = null;
            try {
                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    CrashLogger.debug("magic", "sdcard not aviable!");
                    return;
                }

                File folder = new File(LOG_DIR);
                if (!folder.exists()) {
                    folder.mkdirs();
                }

                CrashLogger.debug("flog", message);
                
                // The file is opened in append mode so earlier entries stay, and the finally block
                // closes it even after a failure.
                writer = new PrintWriter(new FileWriter(LOG_DIR + "tablog" + ".txt", true));

                writer.println("******************** "
                        + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())
                        + " ********************");

                writer.println("ver: " + SystemInfo.versionName);
                writer.println("net: " + NetworkTypeUtils.getNetworkType());
                writer.println("mdl: " + Build.MODEL);
                writer.println("sdk: " + Build.VERSION.RELEASE);

                writer.println(message);
                if (e != null) {
                    String stackTrace = Log.getStackTraceString(e);
                    writer.println(stackTrace);
                }
                writer.flush();
            } catch (Exception e1) {
            } finally {
                if (writer != null) {
                    writer.close();
                }
            }
        }

    }

    /**
     * This method is gated by requestLogEnabled rather than debugMode. Callers must supply their
     * own line separators, because msg is printed without a trailing newline.
     */
    public static void appendRequestLog(String msg) {
        if (!SystemInfo.requestLogEnabled) {
            return;
        }

        synchronized (LOCK) {
            PrintWriter writer = null;
            LineNumberReader lnr = null;
            LineNumberReader reader = null;
            PrintWriter backupWriter = null;
            try {
                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    CrashLogger.debug("magic", "sdcard not aviable!");
                    return;
                }

                File folder = new File(LOG_DIR + "proxy_log_old/");
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                File log = new File(LOG_DIR + "proxy_log_old/request_collector_old.txt");

                // A missing file means the count starts at zero without reading anything.
                if (!log.exists()) {
                    logLines = 0;
                } else {
                    // Counting happens only while the cache is unknown; after that the counter is
                    // updated by estimate rather than reread.
                    if (logLines == -1) {
                        logLines = 0;
                        reader = new LineNumberReader(new FileReader(log));
                        while (reader.readLine() != null) {
                            logLines++;
                        }
                    }
                    // Once the log grows past 20000 lines, drop its oldest non-empty lines
                    if (logLines > 20000) {
                        File bacFile = new File(LOG_DIR + "proxy_log_old/request_collector_old.txt.bak");
                        if (bacFile.exists()) {
                            bacFile.delete();
                        }
                        bacFile.createNewFile();
                        lnr = new LineNumberReader(new FileReader(log));
                        backupWriter = new PrintWriter(new FileWriter(bacFile));

                        // lineCnt counts only non-empty lines, and blank lines are dropped
                        // entirely. Example: with 20001 non-empty lines, numbers 5002 through
                        // 20001 are copied and logLines becomes 15000.
                        int lineCnt = 0;
                        String line = "";
                        logLines = 0;
                        while ((line = lnr.readLine()) != null) {
                            if (!TextUtils.isEmpty(line)) {
                                lineCnt++;
                                if (lineCnt > 5001) {
                                    backupWriter.println(line);
                                    logLines++;
                                }
                            }
                        }
                        // The writer is closed before the rename so the buffered copy is on disk.
                        // The trimmed file then takes the original name, and later appends
                        // continue in it.
                        backupWriter.close();
                        log.delete();
                        bacFile.renameTo(new File(LOG_DIR + "proxy_log_old/request_collector_old.txt"));
                    }
                }
                writer = new PrintWriter(new FileWriter(log, true));
                writer.print(msg);
                writer.flush();
                // For example, "a\nb" with a "\n" separator adds 2. Trailing separators add
                // nothing, because split drops trailing empty strings, so "a\n" adds 1.
                String[] strs = msg.split(LINE_SEPARATOR);
                logLines += strs.length;
            } catch (Exception e1) {
            } finally {
                // The reader from the counting step also stays open until this point, and all four
                // resources are closed here.
                try {
                    if (writer != null)
                        writer.close();
                    if (reader != null)
                        reader.close();
                    if (lnr != null)
                        lnr.close();
                    if (backupWriter != null)
                        backupWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Only the request log is deleted, with no debug or storage check. logLines is left as it is,
     * but the next append finds the file missing and resets it to zero.
     */
    public static void clearRequestLog() {
        synchronized (LOCK) {
            try {
                File log = new File(LOG_DIR + "proxy_log_old/request_collector_old.txt");
                log.delete();
            } catch (Exception e1) {
            }
        }
    }

    /**
     * Works like appendLog, but the file is named after the module constant. For example,
     * LogType.push writes to push.txt. The message also goes to CrashLogger before the storage
     * check.
     */
    public static void appendTypedLog(LogType module, String message, Throwable e) {
        if (!SystemInfo.debugMode) {
            return;
        }
        synchronized (LOCK) {
            PrintWriter writer = null;
            try {
                CrashLogger.debug("log2File", "log2File_msg--->" + message);
                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    CrashLogger.debug("magic", "sdcard not aviable!");
                    return;
                }

                File folder = new File(LOG_DIR);
                if (!folder.exists()) {
                    folder.mkdirs();
                }

                CrashLogger.debug("flog", message);
                writer = new PrintWriter(new FileWriter(LOG_DIR + module + ".txt", true));

                writer.println("******************** "
                        + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())
                        + " ********************");

                writer.println("ver: " + SystemInfo.versionName);
                writer.println("net: " + NetworkTypeUtils.getNetworkType());
                writer.println("mdl: " + Build.MODEL);
                writer.println("sdk: " + Build.VERSION.RELEASE);

                writer.println(message);
                if (e != null) {
                    String stackTrace = Log.getStackTraceString(e);
                    writer.println(stackTrace);
                }
                writer.flush();
            } catch (Exception e1) {
            } finally {
                if (writer != null) {
                    writer.close();
                }
            }
        }
    }
    
    /**
     * The timestamp line is always written. When appendHeader is false, the version, network,
     * model, and SDK lines are omitted, and the message follows the timestamp directly.
     */
    public static void appendTypedLogDetailed(LogType module, boolean appendHeader, String message, Throwable e) {
        if (!SystemInfo.debugMode) {
            return;
        }
        synchronized (LOCK) {
            PrintWriter writer = null;
            try {
                CrashLogger.debug("log2File", "log2File_msg--->" + message);
                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    CrashLogger.debug("magic", "sdcard not aviable!");
                    return;
                }

                File folder = new File(LOG_DIR);
                if (!folder.exists()) {
                    folder.mkdirs();
                }

                CrashLogger.debug("flog", message);
                writer = new PrintWriter(new FileWriter(LOG_DIR + module + ".txt", true));

                writer.println("******************** "
                        + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())
                        + " ********************");
                if(appendHeader)
                {
                    writer.println("ver: " + SystemInfo.versionName);
                    writer.println("net: " + NetworkTypeUtils.getNetworkType());
                    writer.println("mdl: " + Build.MODEL);
                    writer.println("sdk: " + Build.VERSION.RELEASE);
                }
                writer.println(message);
                if (e != null) {
                    String stackTrace = Log.getStackTraceString(e);
                    writer.println(stackTrace);
                }
                writer.flush();
            } catch (Exception e1) {
            } finally {
                if (writer != null) {
                    writer.close();
                }
            }
        }
    }
}
