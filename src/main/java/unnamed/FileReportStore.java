/*
 * Stores analytics records on local storage as newline-separated lines of compressed Base64 JSON,
 * with one file per priority level, and moves them through log, report and backup files. The last
 * line of each level file is the open record: sendRecord, queueRecord, scheduleRecord, saveEvent
 * and deleteSession decode it with readJsonFile, change it, and write it back with writeJsonFile.
 * writeJsonFile starts a fresh line once the encoded record reaches the configured package size.
 * loadEvents first runs prepareFiles, which moves due level files into the report file and merges
 * that into the backup, and then returns the backup lines. init must run before getInstance, and
 * every public method that reads or rewrites file contents holds the single static semaphore
 * permit.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Semaphore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FileReportStore implements EventStore {

    /**
     * Single instance created by init. The static path fields below are assigned only by its
     * constructor, so they stay null until init has run.
     */
    private static FileReportStore instance;
    private static String reportPath;
    private static String logPath;
    private static String backupPath;

    /**
     * One permit shared by the whole class. Several public methods are not synchronized, so this
     * permit is what orders them against the synchronized ones. It is not reentrant, so helpers
     * such as appendReport, prepareFiles and readJsonFile must not take it, because their callers
     * already hold it. Each caller sets an acquired flag so that an interrupted acquire is not
     * followed by a release, which would add a second permit.
     */
    private static Semaphore fileLockSemaphore = new Semaphore(1);
    /**
     * Root persistence directory, and also the volume whose free space writeFile and prepareFiles
     * check.
     */
    private final String baseDir;

    private FileReportStore(Context context) {
        this.baseDir = ReportFileUtils.getPersistencePath(context);
        // NO_WRAP keeps the encoded package name free of line breaks. The report, log and backup
        // files share this name and differ only by subdirectory.
        String encodedPackage = new String(Base64.encode(context.getPackageName().getBytes(),
                Base64.NO_WRAP));
        reportPath = baseDir + "report/" + encodedPackage;
        logPath = baseDir + "log/" + encodedPackage;
        backupPath = baseDir + "backup/" + encodedPackage;
    }

    /**
     * Only the first call creates the instance, so later calls keep the paths derived from the
     * first Context.
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new FileReportStore(context);
        }
    }

    /**
     * L5 maps to the bare log path, and any other level adds an underscore and the enum name: a
     * level named L2 gives .../log/<encoded>_L2. listReportFiles and getReportLevels rely on that
     * underscore to find level files and recover their level.
     */
    protected String getLevelPath(ReportPriority level) {
        return level == ReportPriority.L5 ? logPath :
                logPath + "_" + level.name();
    }

    /**
     * Adds record to the open record of the level file, nested as sessionType, then sessionId,
     * then an array, and creates any missing level. Example: with {"s":{"id":[a]}} and a call for
     * s and id2, the open record becomes {"s":{"id":[a],"id2":[b]}}.
     */
    @Override
    public synchronized void sendRecord(Context context, String sessionType, String sessionId,
                                        JSONObject record, ReportPriority level) {
        boolean acquired = false;
        try {
            fileLockSemaphore.acquire();
            acquired = true;
            String logFile = getLevelPath(level);
            JSONObject fileJson = readJsonFile(logFile);
            JSONObject sessionJson;
            JSONArray events;
            try {
                if (fileJson.has(sessionType)) {
                    sessionJson = fileJson.getJSONObject(sessionType);
                } else {
                    sessionJson = new JSONObject();
                    fileJson.put(sessionType, sessionJson);
                }
                if (sessionJson.has(sessionId)) {
                    events = sessionJson.getJSONArray(sessionId);
                } else {
                    events = new JSONArray();
                    sessionJson.put(sessionId, events);
                }
                events.put(record);


            } catch (JSONException e) {
                StatAgent.recordEvent(context, ReportUtils.getStackTraceString(e), "dcsdk");
                e.printStackTrace();
                ReportUtils.logDebug("QHFile", e.toString());
            }
            // Runs even when the JSON step above failed, so changes made before the exception are
            // kept. A read failure in readJsonFile goes to the outer catch instead and skips the
            // write.
            writeJsonFile(logFile, fileJson);
        } catch (Exception e) {
            StatAgent.recordEvent(context, ReportUtils.getStackTraceString(e), "dcsdk");
            e.printStackTrace();
        } finally {
            // Releases only the permit this call acquired.
            if (acquired) {
                fileLockSemaphore.release();
            }
        }
    }

    /**
     * Works like sendRecord but one level shallower: object is appended to the array stored under
     * key directly in the open record.
     */
    @Override
    public synchronized void queueRecord(Context context, String key, JSONObject object,
                                         ReportPriority networkValue) {
        boolean acquired = false;
        try {
            fileLockSemaphore.acquire();
            acquired = true;
            String logFile = getLevelPath(networkValue);
            JSONObject fileJson = readJsonFile(logFile);
            JSONArray events;
            try {
                if (fileJson.has(key)) {
                    events = fileJson.getJSONArray(key);
                } else {
                    events = new JSONArray();
                    fileJson.put(key, events);
                }
                events.put(object);

            } catch (JSONException e) {
                StatAgent.recordEvent(context, ReportUtils.getStackTraceString(e), "dcsdk");
                e.printStackTrace();
                ReportUtils.logDebug("QHFile", e.toString());
            }
            writeJsonFile(logFile, fileJson);
        } catch (Exception e) {
            StatAgent.recordEvent(context, ReportUtils.getStackTraceString(e), "dcsdk");
            e.printStackTrace();
        } finally {
            if (acquired) {
                fileLockSemaphore.release();
            }
        }
    }

    /**
     * No Context is available here, so init must have run first; otherwise this throws.
     */
    public static EventStore getInstance() {
        if (instance == null) {
            throw new IllegalArgumentException("must call init");
        }
        return instance;
    }

    /**
     * Returns the decoded last line of the file, or an empty object when the file or that line is
     * empty. Earlier lines are closed records and are ignored. A last line that does not decode to
     * JSON makes the JSONObject constructor throw JSONException to the caller.
     */
    protected JSONObject readJsonFile(String logFile) throws JSONException {
        String jsonString = "{}";
        String content = ReportFileUtils.readFile(logFile);
        if (!TextUtils.isEmpty(content)) {
            String[] lines = content.split("\n");
            // only the last line holds the record that is still being filled
            jsonString = ReportUtils.decompressBase64(lines[lines.length - 1]);
            if (TextUtils.isEmpty(jsonString)) {
                jsonString = "{}";
            }
        }
        return new JSONObject(jsonString);
    }

    /**
     * Replaces only the last line with the encoded json and leaves closed lines as they are. For
     * an empty file, split yields one empty element, so "A\nB" with new line C becomes "A\nC", and
     * "" becomes "C".
     */
    protected boolean writeJsonFile(String path, JSONObject json) {
        boolean result = false;
        String compressed = ReportUtils.compressToBase64(json.toString());

        String content = ReportFileUtils.readFile(path);
        String[] lines = content.split("\n");
        lines[lines.length - 1] = compressed;
        String joined = join(Arrays.asList(lines), "\n");
        // The size test uses the character count of the encoded string, which is the same measure
        // mergeFiles uses to decide whether a line is full.
        if (compressed.length() >= GlobalConfig.getCachedPackageMaxSize()) {
            // start a new empty record once the current one is full
            joined = joined + ("\n" + ReportUtils.compressToBase64(new JSONObject().toString()));
        }
        // Goes through writeFile, so nothing is written and false is returned when free space is
        // low.
        result = writeFile(path, joined);
        return result;
    }

    /**
     * Refuses to write when free space under baseDir is at or below the cached minimum, logging a
     * warning and returning false; otherwise it delegates. writeJsonFile and appendReport use this
     * path, while mergeFiles and deleteEvent call ReportFileUtils.writeFile directly and so skip
     * the check.
     */
    protected boolean writeFile(String path, String content) {
        ReportUtils.logDebug("QHFile", "写入数据：" + content);
        long freeSize = ReportFileUtils.getAvailableSpace(baseDir);
        if (freeSize <= GlobalConfig.getCachedMinStorageSize()) {
            Log.w("QHFile", "SD卡可用空间不足，放弃本次写入数据!" + freeSize);
            return false;
        }
        return ReportFileUtils.writeFile(path, content);
    }

    /**
     * Puts the separator between elements only, never after the last one: ["a","b"] with "\n"
     * gives "a\nb", and an empty collection gives "". Each element is cast to String.
     */
    static String join(Collection collection, String separator) {
        Iterator iterator = collection.iterator();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; iterator.hasNext(); ++i) {
            sb.append((String) iterator.next());
            if (i < collection.size() - 1) {
                sb.append(separator);
            }
        }
        return sb.toString();
    }

    /**
     * Returns false when either the backup or the main log file is longer than 35 bytes; a missing
     * file has length 0. When both are at most 35 bytes, it returns false only if no send is
     * recorded today and external free space is at or below the cached minimum. An exception in
     * that check, or an unset path, leaves the result true.
     */
    @Override
    public boolean isEnabled(Context context) {
        boolean result = true;
        if (!TextUtils.isEmpty(backupPath) && !TextUtils.isEmpty(logPath)) {
            File backupFile = new File(backupPath);
            File logFile = new File(logPath);
            if (((!backupFile.exists()) && (!logFile.exists()))
                    || ((backupFile.length() <= 35L) && (logFile.length() <= 35L))) {
                try {
                    if (!wasSentToday(context)) {
                        String storageDir = ReportFileUtils.getExternalStorageDir();
                        long freeSize = ReportFileUtils.getAvailableSpace(storageDir);
                        if (freeSize <= GlobalConfig.getCachedMinStorageSize()) {
                            ReportUtils.logDebug("QHFile", "FreeSize=" + freeSize + ",getMinStorageSize="
                                    + GlobalConfig.getCachedMinStorageSize());
                            result = false;
                        }
                    }
                } catch (Exception e) {
                    if (StatAgent.isDebug()) {
                        e.printStackTrace();
                    }
                }
            } else {
                result = false;
            }
        }
        return result;
    }

    private boolean wasSentToday(Context context) {
        return TimeGate.isSameDate(context, TimeKey.LastSendDate.name());
    }

    /**
     * Appends record as a new last line, so it becomes the open record that readJsonFile and
     * writeJsonFile work on next. On an empty file the content starts with a newline, which leaves
     * an empty first line that loadEvents and mergeFiles skip. It takes no permit, because its
     * callers in scheduleRecord already hold it.
     */
    private synchronized void appendReport(Context context, JSONObject record, ReportPriority level) {
        try {
            String levelPath = getLevelPath(level);
            String content = ReportUtils.compressToBase64(record.toString());
            String current = ReportFileUtils.readFile(levelPath);
            writeFile(levelPath, current + ("\n" + content));
        } catch (Exception e) {
            StatAgent.recordEvent(context, ReportUtils.getStackTraceString(e), "dcsdk");
            e.printStackTrace();
        }
    }

    /**
     * Under the permit, runs prepareFiles and then returns each non-empty backup line, still
     * encoded, when the backup has enough content. Otherwise it returns one encoded free-space
     * report if no send is recorded today and external storage is low, and an empty list in any
     * other case.
     */
    @Override
    public List loadEvents(Context context) {
        List events = new ArrayList<>();
        boolean acquired = false;
        try {
            fileLockSemaphore.acquire();
            acquired = true;
            prepareFiles();
            String backupContent = ReportFileUtils.readFile(backupPath);
            // The 35 threshold is compared with the character count of the content here, while
            // isEnabled and prepareFiles compare file lengths in bytes.
            if ((!TextUtils.isEmpty(backupContent)) && (backupContent.length() >= 35L)) {
                String[] lines = backupContent.split("\n");
                for (int i = 0; i < lines.length; i++) {
                    if (TextUtils.isEmpty(lines[i])) {
                        continue;
                    }
                    events.add(lines[i]);
                }
                return events;
            }
            try {
                if (!wasSentToday(context)) {
                    String externalStorageDir = ReportFileUtils.getExternalStorageDir();
                    long freeSize = ReportFileUtils.getAvailableSpace(externalStorageDir);
                    if (freeSize <= GlobalConfig.getCachedMinStorageSize()) {
                        ReportUtils.logDebug("QHFile", "FreeSize=" + freeSize + ",getMinStorageSize="
                                + GlobalConfig.getCachedMinStorageSize());
                        JSONObject fsJson = ReportJsonBuilder.buildFsJson(context, freeSize);
                        events.add(ReportUtils.compressToBase64(fsJson.toString()));
                        return events;
                    }
                }
            } catch (Exception e) {
                if (StatAgent.isDebug()) {
                    e.printStackTrace();
                }
            }
            return new ArrayList<>();
        } catch (InterruptedException e) {
            e.printStackTrace();
            return events;
        } finally {
            if (acquired) {
                fileLockSemaphore.release();
            }
        }
    }

    /**
     * Folds source into target in place and returns true. It returns false without changes when
     * both carry a header or either has type 1, so a second header or a type-1 record always keeps
     * its own line. Example: target {"s":{"a":[1]}} and source {"s":{"a":[2],"b":[3]}} give
     * {"s":{"a":[1,2],"b":[3]}}.
     */
    private static boolean mergeJson(JSONObject source, JSONObject target) throws JSONException {
        int i = 0;
        if (target.has("header") && source.has("header")) {
            return false;
        } else if (target.has("type") && target.getLong("type") == 1) {
            return false;
        } else if (source.has("type") && source.getLong("type") == 1) {
            return false;
        }
        Iterator targetKeys = source.keys();

        while (targetKeys.hasNext()) {
            String key = (String) targetKeys.next();
            try {
                if (key.equalsIgnoreCase("header")) {
                    target.put("header", source.getJSONObject(key));
                } else if (key.equalsIgnoreCase("type")) {
                    target.put("type", source.get("type"));
                } else {
                    JSONObject tValue;
                    // Top-level arrays are appended element by element, and a target array is
                    // created if missing.
                    if (JSONArray.class.isInstance(source.get(key))) {
                        JSONArray tArray;
                        if (target.has(key)) {
                            tArray = target.getJSONArray(key);
                        } else {
                            tArray = new JSONArray();
                            target.put(key, tArray);
                        }
                        JSONArray sArray = source.getJSONArray(key);
                        int sArraySize = sArray.length();
                        for (i = 0; i < sArraySize; i++) {
                            tArray.put(sArray.get(i));
                        }
                    } else {
                        // A top-level value that is neither an array nor an object makes
                        // getJSONObject throw, and the catch below skips just that key.
                        JSONObject sValue = source.getJSONObject(key);
                        if (target.has(key)) {
                            tValue = target.getJSONObject(key);
                            // Inside a nested object that both sides have, only array members are
                            // merged, one level deep; other member values from source are ignored.
                            Iterator langKeys = sValue.keys();
                            while (langKeys.hasNext()) {
                                String tKey = (String) langKeys.next();
                                if (JSONArray.class.isInstance(sValue.get(tKey))) {
                                    JSONArray tArray;
                                    if (tValue.has(tKey)) {
                                        tArray = tValue.getJSONArray(tKey);
                                    } else {
                                        tArray = new JSONArray();
                                        tValue.put(tKey, tArray);
                                    }
                                    JSONArray sArray = sValue.getJSONArray(tKey);
                                    int sArraySize = sArray.length();
                                    for (int j = 0; j < sArraySize; j++) {
                                        tArray.put(sArray.get(j));
                                    }
                                }
                            }
                        } else {
                            target.put(key, sValue);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        return true;
    }


    /**
     * Merges the lines of the file at reportPath into the file at logPath, writes the result to
     * logPath and deletes the source. The parameters shadow the static fields, and prepareFiles
     * passes the report and the backup. Each source line is either merged into the last target
     * line with mergeJson or appended after it.
     */
    protected void mergeFiles(String reportPath, String logPath) {
        String result = "";
        String logContent = ReportFileUtils.readFile(logPath);
        String reportContent = ReportFileUtils.readFile(reportPath);
        try {
            String contentLogs[] = logContent.split("\n");
            List<String> targetLogs = new ArrayList<String>();
            if (contentLogs.length > 0)
                for (String c : contentLogs) {
                    targetLogs.add(c);
                }
            String nextLogs[] = reportContent.split("\n");
            String lastLogNew = "";
            JSONObject lastObj = new JSONObject();
            ReportUtils.logDebug("QHFile", "开始合并数据，共" + nextLogs.length + "条");
            int i = 0;
            for (String re : nextLogs) {
                if (!TextUtils.isEmpty(re)) {
                    try {
                        // A source line already at the package size, or an empty target list, is
                        // appended as it is. The same happens when the last target line is full,
                        // so a line that has reached the size takes no more merges.
                        if (re.length() >= GlobalConfig.getCachedPackageMaxSize() || targetLogs.size() == 0) {
                            targetLogs.add(re);
                        } else {
                            String lastLog = targetLogs.get(targetLogs.size() - 1);
                            if (lastLog.length() >= GlobalConfig.getCachedPackageMaxSize())
                                targetLogs.add(re);
                            else {
                                // lastLogNew is the encoding this loop last placed at the end of
                                // targetLogs. While it still matches, lastObj already holds its
                                // decoded form, so decoding is skipped.
                                if (!lastLogNew.equals(lastLog)) {
                                    if (TextUtils.isEmpty(lastLog)) {
                                        lastObj = new JSONObject();
                                        lastObj.toString();
                                    } else
                                        lastObj = new JSONObject(ReportUtils.decompressBase64(lastLog));
                                }
                                String nextLog = ReportUtils.decompressBase64(re);
                                // Source lines that decode to an empty object, such as the
                                // placeholders added by writeJsonFile and scheduleRecord, add
                                // nothing and are dropped.
                                if (!nextLog.equals("{}")) {
                                    JSONObject nextObj = new JSONObject(nextLog);
                                    Log.d("QHFile", "第" + (++i) + "条数据");
                                    if (mergeJson(nextObj, lastObj)) {
                                        lastLogNew = ReportUtils.compressToBase64(lastObj.toString());
                                        targetLogs.set(targetLogs.size() - 1, lastLogNew);

                                    } else {
                                        // On refusal the source line keeps its own line and
                                        // becomes the new merge target.
                                        targetLogs.add(re);
                                        lastObj = nextObj;
                                        lastLogNew = re;
                                    }

                                }
                            }
                        }
                    } catch (Exception e) {
                        // A line that fails to decode or parse is skipped rather than copied.
                        if (StatAgent.isDebug())
                            e.printStackTrace();
                    }
                }
            }

            ReportUtils.logDebug("QHFile", "完成合并数据");
            result = join(targetLogs, "\n");
        } catch (Exception e) {
            e.printStackTrace();
            ReportUtils.logDebug("QHFile", e.toString());
        }
        ReportUtils.logDebug("QHFile", "设置目标文件内容为:" + result);
        ReportFileUtils.writeFile(logPath, result);
        // 合并完删除源文件
        ReportFileUtils.deleteFile(reportPath);
    }

    /**
     * Prepares the files before loadEvents reads the backup. It makes directories, purges
     * everything when space is low, moves the main log and each due level file into the report,
     * then moves the report into the backup and caps the backup size. It returns false when a path
     * is unset or after the purge, and true otherwise; loadEvents ignores the result.
     */
    private boolean prepareFiles() {
        if (StatAgent.isDebug())
            Log.i("QHFile", "check report file");
        if (TextUtils.isEmpty(logPath))
            return false;
        File logFile = new File(logPath);
        File logDir = logFile.getParentFile();
        if (!logDir.exists())
            logDir.mkdirs();
        if (TextUtils.isEmpty(backupPath))
            return false;
        File backupFile = new File(backupPath);
        File backupDir = backupFile.getParentFile();
        if (!backupDir.exists())
            backupDir.mkdirs();
        if (TextUtils.isEmpty(reportPath))
            return false;
        File reportFile = new File(reportPath);
        File reportDir = reportFile.getParentFile();
        if (!reportDir.exists())
            reportDir.mkdirs();

        long freeSize = ReportFileUtils.getAvailableSpace(baseDir);
        // At or below the minimum free space, all level files, the backup and the report are
        // deleted, so their stored records are discarded.
        if (freeSize <= GlobalConfig.getCachedMinStorageSize()) {
            for (String path : (List<String>) listReportFiles()) {
                File descFile = new File(path);
                descFile.delete();
            }
            backupFile.delete();
            reportFile.delete();
            return false;
        }
        String cmd;
        if (!backupFile.exists()) {
            try {
                backupFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The main log, which is level L5, moves only when it has at least 35 bytes. It is
        // appended to an existing report, or otherwise copied to become the report, and is then
        // deleted.
        if ((logFile.exists()) && (reportFile.exists()) && (logFile.length() >= 35L)) {
            cmd = logFile.getAbsolutePath();
            if (StatAgent.isDebug())
                Log.i("QHFile", "log report merge");
            ReportFileUtils.appendFile(cmd, reportFile.getAbsolutePath());
            ReportFileUtils.deleteFile(cmd);
        } else {
            if ((logFile.exists()) && (logFile.length() >= 35L)) {
                cmd = logFile.getAbsolutePath();
                if (StatAgent.isDebug())
                    Log.i("QHFile", "log copy to report");
                ReportFileUtils.copyFile(cmd, reportFile.getAbsolutePath());
                ReportFileUtils.deleteFile(cmd);
            }
        }
        try {
            // Other levels move only when TimeGate.isIntervalElapsed reports that the level's
            // network interval has passed. L5 is skipped because the main log was handled above.
            for (ReportPriority level : (List<ReportPriority>) getReportLevels()) {
                if (level == ReportPriority.L5)
                    continue;
                long interval = ReportUtils.getNetworkValue(GlobalConfig.getContext(), level);
                boolean isTime = TimeGate.isIntervalElapsed(GlobalConfig.getContext(),
                        level.name(), interval);
                ReportUtils.logDebug("QHFile", "Level:" + level.name() + ",Interval:" + interval + ",IsMerge:" + isTime);
                if (isTime) {
                    File levelFile = new File(getLevelPath(level));
                    if ((levelFile.exists()) && (reportFile.exists()) && (levelFile.length() >= 35L)) {
                        cmd = levelFile.getAbsolutePath();
                        if (StatAgent.isDebug())
                            Log.i("QHFile", "log report merge:" + level.name());
                        ReportFileUtils.appendFile(cmd, reportFile.getAbsolutePath());
                        ReportFileUtils.deleteFile(cmd);
                    } else {
                        if ((levelFile.exists()) && (levelFile.length() >= 35L)) {
                            cmd = levelFile.getAbsolutePath();
                            if (StatAgent.isDebug())
                                Log.i("QHFile", "log copy to report");
                            ReportFileUtils.copyFile(cmd, reportFile.getAbsolutePath());
                            ReportFileUtils.deleteFile(cmd);
                        }
                    }
                    // The time is marked whenever the interval had elapsed, even if the file was
                    // too small to move.
                    TimeGate.markTime(GlobalConfig.getContext(), level.name());
                }
            }
        } catch (Exception e) {
            // Failures in the level loop are only reported, so the report-to-backup step below
            // still runs.
            try {
                StatAgent.recordEvent(GlobalConfig.getContext(),
                        ReportUtils.getStackTraceString(e), "dcsdk");
            } catch (Exception e1) {
            }
        }
        // The report joins the backup through mergeFiles, which packs records into existing lines.
        // The copy branch applies only when the backup still does not exist, for example if
        // creating it failed.
        if ((reportFile.exists()) && (backupFile.exists()) && (reportFile.length() >= 35L)) {
            cmd = reportFile.getAbsolutePath();
            if (StatAgent.isDebug())
                Log.i("QHFile", "report backup merge");
            mergeFiles(cmd, backupFile.getAbsolutePath());
        } else {
            if ((reportFile.exists()) && (reportFile.length() >= 35L)) {
                cmd = reportFile.getAbsolutePath();
                if (StatAgent.isDebug())
                    Log.i("QHFile", "log copy to backup");
                ReportFileUtils.copyFile(cmd, backupFile.getAbsolutePath());
                ReportFileUtils.deleteFile(cmd);
            }
        }

        long maxBackupSize = GlobalConfig.getCachedMaxBackupSize();
        // A backup over the cached maximum is deleted whole, not trimmed.
        if (backupFile.length() > maxBackupSize) {
            backupFile.delete();
        }
        return true;
    }

    /**
     * Removes every occurrence of the given text from the backup, first with a trailing newline
     * and then bare, and finally turns doubled newlines into one. Example: "A\nB\nC" with "B"
     * gives "A\nC".
     */
    @Override
    public void deleteEvent(Context context, String packageName) {
        boolean acquired = false;
        try {
            fileLockSemaphore.acquire();
            acquired = true;
            String jsonString = ReportFileUtils.readFile(backupPath);
            jsonString = jsonString.replace(packageName + "\n", "");
            jsonString = jsonString.replace(packageName, "");
            jsonString = jsonString.replace("\n\n", "\n");
            ReportFileUtils.writeFile(backupPath, jsonString);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            if (acquired) {
                fileLockSemaphore.release();
            }
        }
    }

    /**
     * Stores record as a header. For type 1 it appends a line {"header":record,"type":1} followed
     * by an empty-object line, so the header line is closed at once and later records go to the
     * new line. mergeJson refuses type 1, so mergeFiles keeps that line separate.
     */
    @Override
    public void scheduleRecord(Context context, JSONObject record, long type, ReportPriority level) {
        boolean acquired = false;
        try {
            fileLockSemaphore.acquire();
            acquired = true;
            // This local shadows the static logPath and holds the path of the level's file.
            String logPath = getLevelPath(level);
            if (type == 1) {
                JSONObject headerRecord = new JSONObject();
                try {
                    headerRecord.put("header", record);
                    headerRecord.put("type", type);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                appendReport(context, headerRecord, level);
                appendReport(context, new JSONObject(), level);
            } else {
                JSONObject logJson = readJsonFile(logPath);
                try {
                    // If the open record already has a header, the new header starts a fresh line
                    // that becomes the open record; otherwise it is added to the open record in
                    // place. The type is stored only when it is positive.
                    if (logJson.has("header")) {
                        JSONObject headerRecord = new JSONObject();
                        headerRecord.put("header", record);
                        if (type > 0) {
                            headerRecord.put("type", type);
                        }
                        appendReport(context, headerRecord, level);
                    } else {
                        logJson.put("header", record);
                        if (type > 0) {
                            logJson.put("type", type);
                        }
                        writeJsonFile(logPath, logJson);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ReportUtils.logDebug("QHFile", e.toString());
                }
            }
        } catch (Exception e) {
            StatAgent.recordEvent(context, ReportUtils.getStackTraceString(e), "dcsdk");
            e.printStackTrace();
        } finally {
            if (acquired) {
                fileLockSemaphore.release();
            }
        }
    }

    /**
     * Lists files beside the main log whose lowercased path equals logPath, or starts with it and
     * contains an underscore: the main log plus the per-level files named by getLevelPath. It
     * returns an empty list when the directory cannot be listed.
     */
    protected List listReportFiles() {
        List<String> files = new ArrayList<String>();
        File baseDirFile = new File(logPath);
        File file = baseDirFile.getParentFile();
        File[] children = file.listFiles();
        if (children != null) {
            for (File f : children) {
                String name = f.getAbsolutePath().toLowerCase();
                if (f.isFile())
                    if (name.equalsIgnoreCase(logPath)
                            || (name.startsWith(logPath.toLowerCase()) && name.contains("_"))) {
                        files.add(f.getAbsolutePath());
                    }
            }
        }
        return files;
    }

    /**
     * Splits each listed path on underscores. A path without one maps to L5, and otherwise the
     * second piece names the level, as getLevelPath wrote it. A piece that is not an enum name
     * makes valueOf throw, and that file is only reported and left out.
     */
    protected List getReportLevels() {
        List result = new ArrayList();
        List<String> files = listReportFiles();
        for (String path : files) {
            try {
                String[] nameParts = path.split("_");
                if (nameParts.length == 1) {
                    result.add(ReportPriority.L5);
                } else
                    result.add(ReportPriority.valueOf(nameParts[1]));
            } catch (Exception e) {
                StatAgent.recordEvent(GlobalConfig.getContext(), ReportUtils.getStackTraceString(e), "dcsdk");
            }
        }
        return result;
    }

    /**
     * 过滤开关以外的字段
     */
    public void filterHeaderFields(JSONObject jsonObject, SwitchBits flags) throws JSONException {
        // Edits the header in place: each listed key is removed unless its bit in flags is set, so
        // "mo" survives only when bit 0 is set. Objects without a header are left unchanged.
        if (jsonObject.has("header")) {
            JSONObject header = jsonObject.getJSONObject("header");
            if (!flags.isFlagSet(3))
                header.remove("bo");
            if (!flags.isFlagSet(4))
                header.remove("br");
            if (!flags.isFlagSet(2))
                header.remove("co");
            if (!flags.isFlagSet(13))
                header.remove("cp");
            if (!flags.isFlagSet(9))
                header.remove("im");
            if (!flags.isFlagSet(6))
                header.remove("u");
            if (!flags.isFlagSet(10))
                header.remove("la");
            if (!flags.isFlagSet(15))
                header.remove("lt");
            if (!flags.isFlagSet(14))
                header.remove("lo");
            if (!flags.isFlagSet(7))
                header.remove("ma");
            if (!flags.isFlagSet(5))
                header.remove("mf");
            if (!flags.isFlagSet(0))
                header.remove("mo");
            if (!flags.isFlagSet(1))
                header.remove("op");
            if (!flags.isFlagSet(8))
                header.remove("tag");

        }
    }

    /**
     * Applies filterHeaderFields to the open record of every level file and rewrites it, leaving
     * closed lines untouched. A failure on one file ends the loop for the remaining files.
     */
    @Override
    public void saveEvent(Context context, SwitchBits flags) {
        boolean acquired = false;
        try {
            fileLockSemaphore.acquire();
            acquired = true;
            List<String> files = listReportFiles();
            for (String path : files) {
                JSONObject json = readJsonFile(path);
                filterHeaderFields(json, flags);
                writeJsonFile(path, json);
            }
        } catch (Exception e) {
            StatAgent.recordEvent(context, ReportUtils.getStackTraceString(e), "dcsdk");
            e.printStackTrace();
        } finally {
            if (acquired) {
                fileLockSemaphore.release();
            }
        }

    }

    /**
     * Removes the top-level key sequenceId from the open record of each level file and rewrites
     * only the files that had it. sendRecord stores session types, and queueRecord stores keys, at
     * that same level.
     */
    @Override
    public void deleteSession(Context context, String sequenceId) {
        boolean acquired = false;
        try {
            fileLockSemaphore.acquire();
            acquired = true;
            List<String> files = listReportFiles();
            for (String path : files) {
                JSONObject json = readJsonFile(path);
                if (json.has(sequenceId)) {
                    json.remove(sequenceId);
                    writeJsonFile(path, json);
                }
            }

        } catch (Exception e) {
            StatAgent.recordEvent(context, ReportUtils.getStackTraceString(e), "dcsdk");
            e.printStackTrace();
        } finally {
            if (acquired) {
                fileLockSemaphore.release();
            }
        }

    }
}
