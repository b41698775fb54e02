/*
 * Keeps an account's two bookmark SQLite files in step with a server, one file per mode (0 and 1),
 * each named from the MD5 of the user name. doSynchronize runs under a lock: for each mode it runs
 * downloadDb, then applyDownloadResult and then applyResultCode. Those steps swap in the
 * downloaded file, replay pending local edits from the change store into it and merge duplicate
 * top-level folders. Afterwards the mode 0 file is uploaded by uploadBookmarkDb when the merge or
 * pending edits call for it, or for a sort or first-login upload. MD5 values saved in preferences
 * link one sync to the next: the stored value goes out with each request and is replaced after a
 * successful download or upload.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.qihoo.browser.util.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.StringTokenizer;
import com.qihoo.browser.R;

/**
 * One instance serves the account passed at construction for scheduleSync and getDatabase, while
 * synchronize works on whichever account it is given.
 */
public class BookmarkSyncManager
{
    private static final String logTag = BookmarkSyncManager.class.getSimpleName();
    /**
     * Indexed by mode, so 0 picks the first format and 1 the second; getDbFileName fills %s with
     * the MD5 of the user name, and any other mode throws ArrayIndexOutOfBoundsException.
     */
    private static final String[] dbNameFormats = {"qihoo_mobile_bookmark.%s.db", "qihoo_online_bookmark.%s.db"};
    private Context appContext;
    /**
     * getDatabase hands out this holder for mode 1 and remoteDbHolder for every other mode;
     * closeDbs closes both before a file is read, replaced or reopened elsewhere.
     */
    private DbSessionManager localDbHolder = null;
    private DbSessionManager remoteDbHolder = null;
    /**
     * doSynchronize holds this lock for its whole run, so overlapping synchronize calls run one
     * after another.
     */
    private Object lock = new Object();
    private Handler handler;
    /**
     * True only while synchronize is running; the finally block resets it even when the sync
     * throws.
     */
    private boolean syncing;
    /**
     * Set while applyResultCode has the database file open in its own holder; getDatabase returns
     * null during that time rather than opening a second session.
     */
    private boolean dbInUse = false;
    /**
     * Source of bookmark edits made since the last upload; may be null, in which case merging,
     * clearing and change checks are all skipped.
     */
    private BookmarkChangeStore changeSource = null;
    SyncAccount account;

    public BookmarkSyncManager(Context context, SyncAccount account, BookmarkChangeStore changeSource)
    {
        this.changeSource = changeSource;
        this.account = account;
        initialize(context);
    }

    /**
     * The body runs only while appContext is null, which holds on first use and again after
     * release, so a released manager can be initialized again.
     */
    public void initialize(Context context)
    {
        if (this.appContext == null)
        {
            this.appContext = context.getApplicationContext();
            this.localDbHolder = new DbSessionManager();
            this.remoteDbHolder = new DbSessionManager();
            // The handler runs on the main looper; scheduleSync posts what=1 messages to it, and
            // release and successful uploads remove them.
            this.handler = new SyncHandler(this, Looper.getMainLooper());
        }
    }

    public final void scheduleSync()
    {
        // The default delay of 60000 ms is one minute.
        scheduleSync(60000);
    }


    public final void scheduleSync(int delayMillis)
    {
        // The pending flag lives in preferences; only a result of 0 or 2 in uploadDatabase clears
        // it.
        setPending(account.getUsername(), true);
        // Any queued what=1 message is dropped first, so only the last call counts: calls at 0 s
        // and 30 s with the default delay leave one message due at 90 s.
        handler.removeMessages(1);
        Message message = Message.obtain(handler, 1);
        handler.sendMessageDelayed(message, delayMillis);
    }


    /**
     * Uploads the database file at path, preceded by a 4-byte length header, and maps the server's
     * reply to a code. The codes run from -3 to 3, or -101 when the path, account or file is
     * missing, the reply is unrecognised or an exception occurs.
     */
    private int uploadDatabase(SyncAccount account, int mode, String lastServerMd5, String path)
    {
        FileOutputStream os = null;
        String key = null;
        FileInputStream local = null;
        InputStream is = null;
        File file = null;
        // -101 is the result for every early exit and for any exception thrown before the reply is
        // parsed.
        int result = -101;
        try
        {
            if ((path != null) && (account != null) && (account.getUsername() != null))
            {
                // Shared sessions are closed first so the file is read without another open
                // connection writing to it.
                closeDbs();
                File dbFile = new File(path);
                if (dbFile.exists())
                {
                    // getDbVersion returns AccountBookmarkManager.countBookmarks for the file, and that value
                    // goes into the upload path. -1 here comes only from a null path.
                    int version = getDbVersion(path);
                    if (version != -1)
                    {
                        // 4-byte header built from the file length, followed by the database content
                        int header[] = BookmarkCodec.makeHeader((int) dbFile.length());
                        local = new FileInputStream(dbFile);
                        byte[] localbytes = BookmarkCodec.readAll(local);
                        // For a 2048-byte database the upload body is 2052 bytes: header in bytes
                        // 0 to 3, file content from byte 4 on.
                        byte[] uploadbytes = new byte[localbytes.length + 4];
                        uploadbytes[0] = (byte) header[0];
                        uploadbytes[1] = (byte) header[1];
                        uploadbytes[2] = (byte) header[2];
                        uploadbytes[3] = (byte) header[3];
                        System.arraycopy(localbytes, 0, uploadbytes, 4, localbytes.length);
                        if (local != null)
                            try
                            {
                                local.close();
                            }
                            catch (Exception e)
                            {
                            }
                        String bookmarkDirPath = getBookmarkDir(appContext).getPath();
                        // The body is written to a temporary file in the private bookmark
                        // directory; the finally block deletes it on every path.
                        file = new File(bookmarkDirPath + "/" + ".favtmp.db");
                        os = new FileOutputStream(file);
                        os.write(uploadbytes);
                        os.close();
                        // The MD5 covers the header as well as the content; computeFileMd5 builds
                        // the same layout, so the two values can be compared after a download.
                        String uploadMd5 = BookmarkCodec.computeMd5(uploadbytes);
                        if (!TextUtils.isEmpty(uploadMd5))
                            key = new String(uploadMd5);
                        String uploadPath = ProfileRequestBuilder.buildUploadUrl((int) dbFile.length(), mode, version);
                        // The md5 from the last download goes along with the md5 of this upload.
                        HashMap<String, Object> params = ProfileRequestBuilder.buildUploadParams(account, lastServerMd5, uploadMd5, file);
                        is = Encoder.post(appContext, uploadPath, params, null);
                        String response = Encoder.readString(is, true);
                        // Only the prefix is tested, so anything after the code on the first line
                        // is ignored; "result=-3" through "result=-1" are distinct prefixes from
                        // "result=1" through "result=3", since the minus sign differs.
                        if (response.startsWith("result=-3"))
                            result = -3;
                        else if (response.startsWith("result=-2"))
                            result = -2;
                        else if (response.startsWith("result=-1"))
                            result = -1;
                        else if (response.startsWith("result=0"))
                            result = 0;
                        else if (response.startsWith("result=1"))
                            result = 1;
                        else if (response.startsWith("result=2"))
                            result = 2;
                        else if (response.startsWith("result=3"))
                            result = 3;
                        else
                            result = -101;
                    }
                    else
                    {
                        result = -101;
                    }
                }
                else
                {
                    result = -101;
                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            if (file != null)
                file.delete();
            if (local != null)
                try
                {
                    local.close();
                }
                catch (IOException ex)
                {
                    ex.printStackTrace();
                }
            if (os != null)
                try
                {
                    os.close();
                }
                catch (IOException ex)
                {
                    ex.printStackTrace();
                }
            if (is != null)
                try
                {
                    is.close();
                }
                catch (IOException ex)
                {
                    ex.printStackTrace();
                }
        }
        // Only 0 and 2 store the uploaded MD5 as both the server and the local value and clear the
        // pending flag; every other code leaves the flag set and the old MD5 in place.
        if ((result == 0) || (result == 2))
        {
            if (!TextUtils.isEmpty(key))
                saveMd5(appContext, account.getUsername(), mode, key, key);
            setPending(account.getUsername(), false);
        }
        return result;
    }

    /**
     * Uploads the mode's database file along with the MD5 stored from the last exchange, and
     * clears the pending change store when the server answers 0 or 3.
     */
    private int uploadBookmarkDb(SyncAccount account, int mode)
    {
        String key = account.getUsername();
        if (appContext == null)
        {
            // After release has cleared appContext, the global application context is used so the
            // file path can still be built.
            appContext = AppGlobals.appContext;
        }
        File file = getDbFile(appContext, key, mode);
        String path = file != null ? file.getPath() : null;
        // The server MD5 entry, not the ".local" one, is read here.
        String md5 = getStoredMd5(appContext, key, mode, true);
        int resultCode = uploadDatabase(account, mode, md5, path);
        // Here 0 and 3 count as success; the edits in the change store are now inside the uploaded
        // file, so they are cleared and not replayed on the next merge.
        if (resultCode == 0 || resultCode == 3)
        {
            Logger.debug(logTag, "uploadBookmarkDb resultCode=" + resultCode);
            AccountPrefs.getInstance().setLastDownloadTime(key);
        }

        if (resultCode == 0 || resultCode == 3)
        {
            if (changeSource != null)
                changeSource.clearAll();
        }
        return resultCode;
    }

    /**
     * Wraps doSynchronize so the syncing flag is true only for the length of the call.
     */
    public SyncResult synchronize(SyncAccount account, boolean applyChangeData, boolean isRead)
    {
        try
        {
            syncing = true;
            return doSynchronize(account, applyChangeData, isRead);
        }
        finally
        {
            syncing = false;
        }
    }

    /**
     * Returns the result of the last attempt for the last mode, with uploadResult set by whichever
     * upload ran last. The flags say whether pending edits are replayed into a fresh download and
     * whether the database's bookmarks are read back into the change store.
     */
    public SyncResult doSynchronize(SyncAccount account, boolean applyChangeData, boolean isRead)
    {
        synchronized (lock)
        {
            String key = account.getUsername();
            SyncResult result = null;
            boolean isHasChanged = false;
            // Mode 0 is handled before mode 1; only mode 0 is ever uploaded below.
            for (int mode = 0; mode <= 1; mode++)
            {
                // At most two attempts per mode; break leaves only this inner loop once the file
                // has been applied, and a failed attempt (1004, 1003, 1001, 1002, 1005) tries
                // again.
                for (int iCount = 0; iCount < 2; iCount++)
                {
                    Logger.debug(logTag, mode + "  synchronize:start;attempt=" + iCount);
                    result = new SyncResult(this);
                    ServerResponse response = downloadDb(account, mode);
                    // downloadDb reports network failures and exceptions as 1004 and an
                    // unrecognised header as -100.
                    if (response == null || response.code == 1004 || response.code == -100)
                    {
                        Logger.debug(getClass().getSimpleName(), "synchronize:Net_Error! responseCode = " + response.code);
                        result.downloadResult = 1004;
                    } else
                    {
                        result.downloadResult = applyDownloadResult(response, key, mode);
                        if (result.downloadResult == 1003)
                        {
                            Logger.debug(getClass().getSimpleName(), "synchronize:Handle_Error! downloadResult = " + result.downloadResult);
                        } else
                        {
                            // Only after code 0 has put a fresh file in place is the old journal
                            // removed.
                            if (result.downloadResult == 0)
                                removeDbFile(key, mode);
                            // appContext is null only after release, in which case the sync stops
                            // here with this attempt's result.
                            if (appContext == null)
                                return result;
                            File file = getDbFile(appContext, key, mode);
                            // Codes 1, 2, 3, 4, -1 and -2 also come through here, so the existing
                            // local file is applied whenever it is present and not empty.
                            if (file.exists() && file.length() > 0L)
                            {
                                try
                                {
                                    // True when applyResultCode changed the local data in a way
                                    // the server does not have yet, which triggers the upload
                                    // below.
                                    isHasChanged = applyResultCode(result.downloadResult, key, mode, applyChangeData, isRead);
                                    break;
                                } catch (SQLException ex)
                                {
                                    // SQLException reports 1001 and any other exception 1002;
                                    // neither breaks, so the loop downloads again if attempts
                                    // remain.
                                    result.downloadResult = 1001;
                                    Logger.error(getClass().getSimpleName(), "synchronize:Can't_Open! downloadResult = " + result.downloadResult);
                                } catch (Exception ex)
                                {
                                    result.downloadResult = 1002;
                                    Logger.error(getClass().getSimpleName(), "synchronize:Merge_Db_Error! downloadResult = " + result.downloadResult);
                                }
                            } else
                            {
                                // The stored MD5 is reset to "nomd5" and the file removed, so the
                                // next request does not send the MD5 of a file that is gone.
                                saveMd5(appContext, key, mode, "nomd5", "nomd5");
                                file.delete();
                                result.downloadResult = 1005;
                                Logger.debug(getClass().getSimpleName(), "synchronize:Db_Not_Found! downloadResult = " + result.downloadResult);
                            }
                        }
                    }
                }
            }
            boolean isSorted = false;
            // Runs until one sync has normalised the positions in the account database; then the
            // sorted flag is stored so later syncs skip this step.
            if (!CustomPrefs.getInstance().isBookmarkDbSorted())
            {
                AccountBookmarkManager dao = AccountBookmarkManager.getInstance(account);
                if (dao.normalizePositions())
                {
                    CustomPrefs.getInstance().setBookmarkDbSorted(true);
                    Logger.debug(logTag, "BookmarkSessionManager#doSynchronizeOnlineBookmark sort bookmark...");
                    // The stored server MD5 is reset before uploading, so this upload sends
                    // "nomd5" as the last server MD5.
                    saveMd5(appContext, key, 0, "nomd5", "nomd5");
                    result.uploadResult = uploadBookmarkDb(account, 0);
                    if ((handler != null) && (result.uploadResult == 0 || result.uploadResult == 3))
                    {
                        handler.removeMessages(1);
                        // isSorted makes the isNeedUploadForSort branch below skip a second upload
                        // in the same sync.
                        isSorted = true;
                    }
                }
            }

            boolean isChanged;
            if (changeSource == null)
                isChanged = false;
            else
                isChanged = changeSource.hasAnyBookmark();
            Logger.debug(logTag, "isMerged = " + isHasChanged + ", isChanged = " + isChanged);
            // 3 here means no upload was needed; the first-login check below treats 3 the same as
            // a successful upload.
            result.uploadResult = 3;
            if (isHasChanged || isChanged)
            {
                result.uploadResult = uploadBookmarkDb(account, 0);
                if (handler != null)
                    handler.removeMessages(1);
            } else if (CustomPrefs.getInstance().isNeedUploadForSort() && !isSorted)
            {
                // This upload runs only when nothing else needs uploading and the sort branch
                // above did not already upload in this sync.
                result.uploadResult = uploadBookmarkDb(account, 0);
                if ((handler != null) && (result.uploadResult == 0 || result.uploadResult == 3))
                {
                    handler.removeMessages(1);
                    CustomPrefs.getInstance().setNeedUploadForSort(false);
                }
                Logger.debug(logTag, "BookmarkSessionManager#uploadBookmarkDb because sort bookmark in FavorituesActivity");
            }
            // The flag is kept per user name; until it is true, each sync makes sure one upload
            // has succeeded for the account.
            String firstLoginKey = "first_login" + key;
            boolean firstLogin = CustomPrefs.getInstance().getBoolean(firstLoginKey, false);
            if (!firstLogin)
            {
                // With nothing uploaded (3) or a successful upload (0), the flag is set without
                // another request; otherwise one more upload is tried right away.
                if (result.uploadResult == 0 || result.uploadResult == 3)
                    CustomPrefs.getInstance().putBoolean(firstLoginKey, true);
                else
                {
                    result.uploadResult = uploadBookmarkDb(account, 0);
                    if (result.uploadResult == 0 || result.uploadResult == 3)
                        CustomPrefs.getInstance().putBoolean(firstLoginKey, true);
                }
            }
            return result;
        }
    }

    /**
     * Returns true only when the database file existed and was renamed to the same path plus
     * ".bak".
     */
    protected boolean renameToBackup(String key, int mode)
    {
        File file = getDbFile(appContext, key, mode);
        if (file.exists())
        {
            File backupFile = new File(file.getPath() + ".bak");
            if (file.renameTo(backupFile))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * The backup always sits next to the database file with ".bak" appended.
     */
    private File getBackupFile(String key, int mode)
    {
        File file = getDbFile(appContext, key, mode);
        return new File(file.getPath() + ".bak");
    }

    /**
     * Returns the backup File whether or not one existed, so the caller always gets a usable path
     * to rename onto.
     */
    protected File clearBackupFile(String key, int mode)
    {
        File file = getBackupFile(key, mode);
        if (file.exists())
            file.delete();
        return file;
    }

    /**
     * Failures are ignored, since a journal that cannot be removed does not stop the sync.
     */
    private void removeDbFile(String key, int mode)
    {
        try
        {
            // The old database's rollback journal goes, not the copy just put in place.
            FileRemover.remove(new File(getDbFile(appContext, key, mode).getPath() + "-journal"));
        } catch (Exception ex)
        {
        }
    }

    /**
     * Returns mergeLocal's result; bookmarks it collects are written to the change store only when
     * one is given and the list is not empty.
     */
    private boolean readDbBookmarks(SQLiteDatabase database, BookmarkChangeStore changeSource)
    {
        ArrayList<Bookmark> list = new ArrayList<Bookmark>();
        boolean result = BookmarkMergeUtils.mergeLocal(appContext, database, list);
        if ((changeSource != null) && (list.size() > 0))
        {
            changeSource.writeChanges(list);
        }
        return result;
    }

    /**
     * Folds every extra top-level folder with the localized favourites title into the first one
     * found, inside one transaction on the target database. Returns true only when that
     * transaction completes.
     */
    private boolean mergeDuplicateFolders(Context context, File file, SQLiteDatabase database)
    {
        String folder = context.getString(R.string.key_favorite_folder);
        ArrayList<Bookmark> sameFolder = AccountBookmarkManager.queryWithLevel(database, "title=? and parent_id=0 and is_folder=1", new String[]{folder}, 0);
        boolean merged = false;
        if (sameFolder != null && sameFolder.size() > 1)
        {
            // Children are read from a copy of the file, so the deletes made in the live database
            // during the loop do not change what is being read.
            File newfile = new File(file.getPath() + ".merge");
            SQLiteDatabase newdb = null;
            BookmarkStore targetWriter = null;
            try
            {
                newfile.delete();
                BinaryFileUtils.copyFile(file, newfile);
                // The first folder returned is kept, and each later duplicate's children are moved
                // under it before the duplicate is deleted.
                Bookmark bookmarkItem = sameFolder.remove(0);
                newdb = SQLiteDatabase.openDatabase(newfile.getPath(), null, SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                BookmarkStore writer = new BookmarkStore(context, newdb, 1);
                targetWriter = new BookmarkStore(context, database, 1);
                targetWriter.beginTransaction();
                for (Bookmark duplicate : sameFolder)
                {
                    BookmarkMergeUtils.mergeChildren(writer, duplicate.getId(), targetWriter, bookmarkItem.getId(), null);
                    AccountBookmarkManager.deleteFolder(database, duplicate.getId(), null);
                }
                targetWriter.markTransactionSuccessful();
                targetWriter.endTransaction();
                newdb.close();
                newfile.delete();
                return true;
            } catch (Exception ex)
            {
                ex.printStackTrace();
                if (newdb != null && newdb.isOpen())
                    newdb.close();
                newfile.delete();
                if (targetWriter != null && database.inTransaction())
                    targetWriter.endTransaction();
            }
            return merged;
        }
        return merged;
    }

    /**
     * Opens the current file for the mode and makes sure it has the default folder. For mode 0 it
     * then replays or discards pending edits, optionally reads bookmarks back and merges duplicate
     * folders. Returns true when any of these changed data that should be uploaded.
     */
    private boolean applyResultCode(int resultCode, String key, int mode, boolean applyChangeData, boolean isRead)
    {
        boolean result = false;
        // dbInUse and closeDbs together keep getDatabase from opening the file while this method
        // has it open; the finally block undoes both.
        dbInUse = true;
        closeDbs();
        File file = getDbFile(appContext, key, mode);
        DbSessionManager dbHolder = new DbSessionManager();
        try
        {
            SQLiteDatabase database = dbHolder.openPrimary(file.getPath());
            AccountBookmarkManager.createDefaultFolder(appContext, database);
            // For mode 1 only the default folder is ensured, and false is returned.
            if (mode == 1)
            {
                return result;
            }
            if (SystemInfo.debugMode)
            {
                if (resultCode == 0)
                    Logger.debug(logTag, "handleResultCode == 0 need applyChangeData");
                else if (resultCode == 2)
                    Logger.debug(logTag, "handleResultCode == 2 md5 not change ,don't applyChangeData");

            }
            if (applyChangeData)
            {
                // Pending edits are replayed only into a freshly downloaded file (code 0); with
                // code 2 the local file already contains them.
                if (resultCode == 0)
                {
                    result = result | applyChangeData(key, database, mode);
                }
            } else
            {
                // When edits are not being replayed, they and the backup of the previous file are
                // thrown away.
                if (changeSource != null)
                {
                    changeSource.clearAll();
                    clearBackupFile(key, mode);
                }
            }
            // With applyChangeData false the change store is passed as null, so bookmarks are read
            // and merged but not recorded as pending changes.
            if ((resultCode == 0 || resultCode == 2 || resultCode == 1) && isRead && readDbBookmarks(database, applyChangeData ? changeSource : null))
            {
                result = true;
            }
            if (mergeDuplicateFolders(appContext, file, database))
            {
                result = true;
            }
        } finally
        {
            dbInUse = false;
            dbHolder.closeAll();
        }

        return result;
    }

    /**
     * Posts the stored MD5 for the mode and streams the reply body into a temporary file. Network
     * failures, a null stream and exceptions all come back as code 1004 rather than null.
     */
    private ServerResponse downloadDb(SyncAccount account, int mode)
    {
        InputStream is = null;
        FileOutputStream fileOutStream = null;
        ServerResponse sResponse = null;
        try
        {
            String key = account.getUsername();
            String md5 = getStoredMd5(appContext, key, mode, true);
            // With no stored MD5 the request sends "nomd5".
            if (TextUtils.isEmpty(md5))
                md5 = "nomd5";
            String path = ProfileRequestBuilder.buildDownloadUrl(mode);
            HashMap<String, String> params = ProfileRequestBuilder.buildDownloadParams(account, md5);
            // Created before the request, and any leftover file from an earlier attempt is deleted
            // first.
            File tmpFile = createTempFile(appContext, key, mode);
            is = Encoder.post(appContext, path, params, null);
            if (is == null)
            {
                sResponse = new ServerResponse();
                sResponse.code = 1004;
                return sResponse;
            }
            fileOutStream = new FileOutputStream(tmpFile);
            sResponse = parseResponse(key, mode, is, fileOutStream);
            if ((sResponse != null) && (tmpFile != null))
            {
                // Only a code 0 reply carries a body, so for every other code the temporary file
                // is deleted, though its path is still recorded.
                if (sResponse.code != 0)
                    tmpFile.delete();
                sResponse.path = tmpFile.getPath();
            }
        } catch (IOException e)
        {
            sResponse = new ServerResponse();
            sResponse.code = 1004;
            e.printStackTrace();
        } catch (Exception ex)
        {
            ex.printStackTrace();
            sResponse = new ServerResponse();
            sResponse.code = 1004;
        } finally
        {
            StreamUtil.closeInputStream(is);
            StreamUtil.closeOutputStream(fileOutStream);
        }
        return sResponse;
    }

    /**
     * Acts on the parsed reply and returns its code, or 1003 when there is no reply, the file swap
     * fails, or code 2 finds no local file. Other codes pass through unchanged, and exceptions
     * here are only printed.
     */
    private int applyDownloadResult(ServerResponse response, String key, int mode)
    {
        int checkResult = 0;
        if (response == null)
            checkResult = 1003;
        else
        {
            try
            {
                if (response.code == 0)
                {
                    closeDbs();
                    // Any older backup is removed first, so the current file can be renamed onto
                    // the ".bak" name.
                    File backupFile = clearBackupFile(key, mode);
                    File dbfile = getDbFile(appContext, key, mode);
                    boolean deleted = false;
                    if (dbfile.exists())
                    {
                        if (backupFile == null)
                        {
                            deleted = dbfile.delete();
                            if (!deleted)
                            {
                                return 1003;
                            }
                        } else if (!dbfile.renameTo(backupFile))
                        {
                            return 1003;
                        }
                    }
                    if (response.path != null)
                    {
                        File downloadedFile = new File(response.path);
                        // The temporary download is moved onto the database path; if that fails it
                        // is deleted and 1003 is returned, so the caller retries.
                        deleted = downloadedFile.renameTo(dbfile);
                        if (!deleted)
                        {
                            downloadedFile.delete();
                            return 1003;
                        }
                    }
                    AccountPrefs.getInstance().setLastDownloadTime(key);
                    // The server's MD5 and the MD5 of the new file, built with the upload layout,
                    // are stored side by side.
                    String localMd5 = computeFileMd5(dbfile);
                    saveMd5(appContext, key, mode, response.md5, localMd5);
                }
                else if (2 == response.code)
                {
                    AccountPrefs.getInstance().setLastDownloadTime(key);
                    File dbfile = getDbFile(appContext, key, mode);
                    if (!dbfile.exists())
                    {
                        saveMd5(appContext, key, mode, "nomd5", "nomd5");
                        return 1003;
                    }
                } else if (1 == response.code)
                {
                    // Code 1 leaves the file alone apart from creating an empty schema when no
                    // file exists.
                    AccountPrefs.getInstance().setLastDownloadTime(key);
                    ensureDbSchema(key, mode);
                }
            } catch (Exception ex)
            {
                ex.printStackTrace();
            }
            checkResult = response.code;
        }
        return checkResult;
    }

    /**
     * Reads the header block and decides the code from its first line. Only for "result=0" is the
     * md5 taken from the second line and the remaining stream copied to out as the new database.
     */
    private final ServerResponse parseResponse(String key, int mode, InputStream in, OutputStream out)
            throws Exception
    {
        ServerResponse response = new ServerResponse();
        String headerLine = readHeaderBlock(in);
        StringTokenizer stringtokenizer = new StringTokenizer(headerLine, "\n");
        // An empty header makes nextToken throw NoSuchElementException, which downloadDb reports
        // as 1004.
        headerLine = stringtokenizer.nextToken();
        if (!headerLine.startsWith("result=0"))
        {
            response.md5 = null;
            if (headerLine.startsWith("result=2"))
            {
                // For "result=2" the reply carries no MD5, so the one stored locally is reused.
                response.md5 = getStoredMd5(appContext, key, mode, true);
                response.code = 2;
            } else if (headerLine.startsWith("result=3"))
            {
                response.code = 3;
            } else if (headerLine.startsWith("result=4"))
            {
                response.code = 4;
            } else if (headerLine.startsWith("result=1"))
            {
                response.code = 1;
            } else if (headerLine.startsWith("result=-2"))
            {
                response.code = -2;
            } else if (headerLine.startsWith("result=-1"))
            {
                response.code = -1;
            } else
                response.code = -100;
        } else
        {
            headerLine = stringtokenizer.nextToken().trim();

            // The md5 is everything after the first 11 characters of the trimmed second line.
            response.md5 = headerLine.substring(11);
            response.code = 0;

            BookmarkCodec.copyStream(in, out);
        }
        return response;
    }

    // Reads the response header up to the double line break that ends it.
    private final String readHeaderBlock(InputStream in)
            throws Exception
    {
        StringBuilder sb = new StringBuilder();
        int i = -1;
        sb.setLength(0);
        // The loop returns at end of stream or after a four-byte line-break run whose first two
        // bytes differ, as in "\r\n\r\n".
        while (true)
        {
            i = in.read();
            if (i == -1)
            {
                return sb.toString();
            }
            sb.append((char) i);
            if ((i != 10) && (i != 13))
            {
                continue;
            }
            int j = in.read();
            sb.append((char) j);
            // "\r\n\r\n" gives i=13 and j=10, so the check passes; "\n\n" has i equal to j and
            // goes back to reading, so it does not end the header.
            if (((j != 10) && (j != 13)) || (i == j))
            {
                continue;
            }
            int k = in.read();
            sb.append((char) k);
            if ((k != 10) && (k != 13))
            {
                continue;
            }
            int m = in.read();
            // A break pair followed by a third break byte must have a fourth; anything else
            // throws, and the download is reported as 1004.
            if ((m != 13) && (m != 10))
                throw new Exception("expecting two char line feed");
            sb.append((char) m);
            return sb.toString();
        }
    }

    /**
     * Creates the file if needed and adds the tb_misc and tb_fav tables; every failure is
     * swallowed and the database is always closed.
     */
    private static void createDbSchema(File file)
    {
        SQLiteDatabase database = null;
        if (file == null)
            return;
        try
        {
            database = SQLiteDatabase.openOrCreateDatabase(file, null);
            try
            {
                database.execSQL("CREATE TABLE IF NOT EXISTS [tb_misc] ([key] varchar(64) PRIMARY KEY, [value] varchar(128) default 0,[reserved] int DEFAULT 0)");
            } catch (SQLException e)
            {
            }
            try
            {
                // On an existing table this insert can fail on the primary key; the error is
                // ignored so tb_fav is still created.
                database.execSQL("insert into tb_misc(\'key\', \'value\') values(\'db_version\', \'1\');");
            } catch (SQLException e)
            {
            }
            database.execSQL("CREATE TABLE IF NOT EXISTS [tb_fav] ([id] INTEGER PRIMARY KEY AUTOINCREMENT,[parent_id] int default 0,[is_folder] tinyint check(is_folder in (0,1)),[title] varchar(256),[url] varchar(1024),[pos] int default 0,[create_time] bigint,[last_modify_time] bigint default 0,[is_best] tinyint default 0,[reserved] int default 0)");
        } catch (Exception ex)
        {
        } finally
        {
            if (database != null)
            {
                database.close();
            }
        }
    }

    /**
     * Closes sessions in both shared holders; it is called before any file is read, renamed or
     * reopened by this class.
     */
    public final void closeDbs()
    {
        if (localDbHolder != null)
        {
            localDbHolder.closeAll();
        }
        if (remoteDbHolder != null)
        {
            remoteDbHolder.closeAll();
        }
    }

    /**
     * Nothing happens for an empty user name or when the file already exists, so existing data is
     * never touched.
     */
    public void ensureDbSchema(String key, int mode)
    {
        if (!TextUtils.isEmpty(key))
        {
            File dbFile = getDbFile(appContext, key, mode);
            if (!dbFile.exists())
            {
                createDbSchema(dbFile);
            }
        }
    }

    private final String getStoredMd5(Context context, String key, int mode, boolean local)
    {
        // The key is user name + ".mobile.md5" for mode 0 and user name + ".md5" for mode 1; with
        // local false ".local" is appended, so "u1" in mode 0 reads "u1.mobile.md5.local".
        String prefKey = key + (mode == 0 ? ".mobile" : "") + ".md5";

        BrowserSettings sm = BrowserSettings.getInstance();
        String md5 = null;
        if (sm == null)
            return null;
        if (local)
            md5 = sm.getPreferences().getString(prefKey, null);
        else
            md5 = sm.getPreferences().getString(prefKey + ".local", null);

        return md5;
    }

    /**
     * Writes the server MD5 under the same key layout as getStoredMd5 and, when given, the local
     * MD5 under the ".local" key.
     */
    public final void saveMd5(Context context, String key, int mode, String md5, String localMd5)
    {

        String prefKey = key + (mode == 0 ? ".mobile" : "") + ".md5";

        BrowserSettings sm = BrowserSettings.getInstance();
        if (sm != null)
        {

            SharedPreferences.Editor pref = sm.getEditor();
            // A null server MD5 removes the entry, so getStoredMd5 returns null and downloadDb
            // then sends "nomd5".
            if (md5 == null)
                pref = pref.remove(prefKey);
            else
                pref.putString(prefKey, md5);

            CustomPrefs.commit(pref);
            // An empty local MD5 leaves the old ".local" value in place.
            if (!TextUtils.isEmpty(localMd5))
                CustomPrefs.commit((pref = pref.putString(prefKey + ".local", localMd5)));
        }
    }

    /**
     * Gives the database path plus ".tmp", deleting any leftover file so the download starts from
     * nothing.
     */
    protected final File createTempFile(Context context, String key, int mode)
    {
        String fileName = getDbFileName(key, mode) + ".tmp";
        File file = new File(context.getDir("bookmark", Context.MODE_PRIVATE), fileName);
        if (file.exists())
            file.delete();
        return file;
    }

    protected final String getDbFileName(String key, int mode)
    {
        return String.format(dbNameFormats[mode], new Object[]
                {StringUtil.MD5Encode(key)});
    }

    protected final File getDbFile(Context context, String key, int mode)
    {
        String fileName = getDbFileName(key, mode);
        File file = new File(context.getDir("bookmark", Context.MODE_PRIVATE), fileName);
        return file;
    }

    private File getBookmarkDir(Context context)
    {
        return context.getDir("bookmark", Context.MODE_PRIVATE);
    }

    /**
     * Builds the same header-plus-content bytes as uploadDatabase, so an unchanged file hashes to
     * the value an upload would send; returns "" on any failure.
     */
    private String computeFileMd5(File file)
    {
        String md5result = "";
        try
        {
            int[] otherinfo = BookmarkCodec.makeHeader((int) file.length());
            FileInputStream in = new FileInputStream(file);
            byte[] arrayOfByte1;
            try
            {
                arrayOfByte1 = BookmarkCodec.readAll(in);
            } finally
            {
                in.close();
            }
            byte[] arrayOfByte2 = new byte[arrayOfByte1.length + 4];
            arrayOfByte2[0] = (byte) otherinfo[0];
            arrayOfByte2[1] = (byte) otherinfo[1];
            arrayOfByte2[2] = (byte) otherinfo[2];
            arrayOfByte2[3] = (byte) otherinfo[3];
            System.arraycopy(arrayOfByte1, 0, arrayOfByte2, 4, arrayOfByte1.length);
            md5result = BookmarkCodec.computeMd5(arrayOfByte2);
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return md5result;
    }

    /**
     * Stored under user name + ".pending"; scheduleSync sets it and a successful upload clears it.
     */
    public final void setPending(String key, boolean pending)
    {
        BrowserSettings sm = BrowserSettings.getInstance();

        if (sm != null)
        {
            SharedPreferences.Editor perference = sm.getEditor();
            perference.putBoolean(key + ".pending", pending);
            CustomPrefs.commit(perference);
        }
    }

    /**
     * Returns null while applyResultCode holds the file or when the account has no user name;
     * otherwise the holder opens the file for this manager's account.
     */
    public SQLiteDatabase getDatabase(int mode)
    {
        SQLiteDatabase db = null;

        DbSessionManager dbHolder;
        if (mode == 1)
            dbHolder = localDbHolder;
        else
            dbHolder = remoteDbHolder;
        if ((dbHolder != null) && (!dbInUse) && (!TextUtils.isEmpty(account.getUsername())))
        {
            File dbFile = getDbFile(appContext, account.getUsername(), mode);
            db = dbHolder.openPrimary(dbFile.getPath());
        }
        return db;
    }

    /**
     * Closes sessions, drops any queued sync message and clears the handler and context;
     * scheduleSync cannot be used again until initialize has run.
     */
    public void release()
    {
        closeDbs();
        if (handler != null)
        {
            handler.removeMessages(1);
        }
        this.handler = null;
        this.appContext = null;
    }

    /**
     * The file is opened in a separate holder through openSecondary and always closed in finally,
     * so the shared holders stay closed while uploading.
     */
    private int getDbVersion(String path)
    {
        int i = -1;
        if (path != null)
        {
            DbSessionManager dbHolder = new DbSessionManager();
            try
            {
                SQLiteDatabase database = dbHolder.openSecondary(path);
                int j = AccountBookmarkManager.countBookmarks(database);
                i = j;
                return j;
            } finally
            {
                dbHolder.closeAll();
            }
        }
        return i;
    }

    /**
     * Returns false without touching the database when there is no change store or it holds no
     * bookmarks.
     */
    private boolean applyChangeData(String key, SQLiteDatabase sqLiteDatabase, int mode)
    {
        boolean applied;
        if ((sqLiteDatabase == null) || (changeSource == null) || (!changeSource.hasAnyBookmark()))
        {
            Logger.debug(logTag, "applyChangeData change db is null , don't nedd appChangeData");
            applied =false;
        }
        else
        {
            Logger.debug(logTag, "applyChangeData by parent id");
            applied = applyChangesInTransaction(sqLiteDatabase);
        }
        return applied;
    }


    /**
     * Returns mergeBookmarks' result; any exception rolls the whole merge back and returns false.
     */
    private boolean applyChangesInTransaction(SQLiteDatabase database)
    {
        boolean result = false;
        if (database == null)
            return result;
        // An open transaction left by earlier work is ended first, so the merge runs in a
        // transaction of its own.
        if (database.inTransaction())
            database.endTransaction();
        database.beginTransaction();
        try
        {
            result = mergeBookmarks(database);
            database.setTransactionSuccessful();
        } catch (Exception ex)
        {
            result = false;
            FileLog.appendLog("merge bookmark data transaction exception", ex);
        } finally
        {
            database.endTransaction();
        }
        return result;
    }

    /**
     * Replays pending edits into the target in two passes: folders first, then bookmarks, so a
     * bookmark's parent can be found under the folder's new row id. Items match on parent id,
     * title and URL. Example: adding folder 5 "Work" under 0 inserts row 12 and maps 5 to 12, so a
     * bookmark under 5 is inserted under 12.
     */
    private boolean mergeBookmarks(SQLiteDatabase targetDB)
    {
        boolean result = false;
        if ((targetDB == null) || (changeSource == null))
            return result;
        boolean isExceptionHappened = false;
        ArrayList<Bookmark> allFolders = AccountBookmarkManager.queryAllFolders(targetDB);
        ArrayList<Bookmark> allBookmarks = AccountBookmarkManager.queryAllBookmarks(targetDB);
        ArrayList<Bookmark> changeList = changeSource.getPendingChanges();
        // Maps a folder id from the change store to its row id in the target, either an existing
        // matching folder or a newly inserted row.
        Hashtable<Long, Long> changeIDMap = new Hashtable<Long, Long>();
        Hashtable<Long, String> idTitileMap = new Hashtable<Long, String>();
        // Id 0 is entered first so items at the top level always count as having a known parent.
        idTitileMap.put(0L, "");
        int folderSize = allFolders.size();
        for (int i = 0; i < folderSize; ++i)
        {
            Bookmark item = allFolders.get(i);
            idTitileMap.put(Long.valueOf(item.getId()), item.getTitle());
        }
        int changeSize = changeList.size();
        for (int i = 0; i < changeSize; ++i)
        {
            Bookmark bookmarkInfo = changeList.get(i);
            if (bookmarkInfo.getType() == 1)
            {
                // Change type 2 deletes a folder by title and mapped parent; the lists and maps
                // are updated only when a row was actually deleted.
                if (bookmarkInfo.getChangeType() == 2)
                {
                    long changeParentID = bookmarkInfo.getParentId();
                    if (changeIDMap.containsKey(changeParentID))
                    {
                        changeParentID = changeIDMap.get(Long.valueOf(changeParentID)).longValue();
                        bookmarkInfo.setParentId((int) changeParentID);
                    }
                    int deletedCount = targetDB.delete("tb_fav", "title=? and is_folder=? and parent_id =?", new String[]
                            {bookmarkInfo.getTitle(),
                                    String.valueOf(1),
                                    String.valueOf(bookmarkInfo.getParentId())});
                    if (deletedCount > 0)
                    {
                        Bookmark matchingFolder = findMatchingBookmark(allFolders, bookmarkInfo);
                        if (matchingFolder != null)
                        {
                            allFolders.remove(matchingFolder);
                            idTitileMap.remove(Long.valueOf(matchingFolder.getId()));
                        }
                    }
                    result = true;
                } else if (bookmarkInfo.getChangeType() == 1)
                {
                    Bookmark matchingFolder = findMatchingBookmark(allFolders, bookmarkInfo);
                    if (matchingFolder != null)
                    {
                        changeIDMap.put(Long.valueOf(bookmarkInfo.getId()), Long.valueOf(matchingFolder.getId()));
                    } else
                    {
                        long newParentID = bookmarkInfo.getParentId();
                        boolean bookmarkInfoIsChild = false;
                        Bookmark parentFolderInfo = findById(allFolders, (int) newParentID);
                        // Covers the case where the folder's new parent in the target is itself a
                        // child of this folder.
                        if ((parentFolderInfo != null) && (parentFolderInfo.getParentId() == bookmarkInfo.getId()))
                            bookmarkInfoIsChild = true;
                        if (bookmarkInfoIsChild)
                        {
                            int parentID = bookmarkInfo.getId();
                            String[] selectionArg = new String[]{String.valueOf(parentID)};
                            Bookmark parentBookmarkInfo = null;
                            Cursor cursor = targetDB.query("tb_fav", AccountBookmarkManager.FULL_COLUMNS, "id = ?", selectionArg, null, null, null);
                            if (cursor != null && cursor.getCount() > 0 && cursor.moveToNext())
                                parentBookmarkInfo = Bookmark.fromFullCursor(cursor);
                            if (cursor != null)
                                cursor.close();
                            // In that case, when the target has no row with this folder's id, a
                            // delete change for that id, if any, is inserted back.
                            if (parentBookmarkInfo == null)
                            {
                                Bookmark changeInfo = null;
                                int iSize = changeList.size();
                                for (int k = 0; k < iSize; k++)
                                {

                                    Bookmark item = changeList.get(k);
                                    if ((item.getId() == parentID) && (item.getChangeType() == 2))
                                    {
                                        changeInfo = item;
                                        break;
                                    }
                                }
                                if (changeInfo != null)
                                {
                                    long index = AccountBookmarkManager.insertBookmark(targetDB, changeInfo, true);
                                    if (index != -1)
                                        Logger.debug(logTag, "restore changeInfo success");
                                    else
                                        Logger.debug(logTag, "restore changeInfo failture");
                                }
                            }
                        } else
                        {
                            if (changeIDMap.containsKey(newParentID))
                                newParentID = changeIDMap.get(Long.valueOf(newParentID));
                            // An unknown parent puts the folder at the end; the event is reported
                            // once per merge, however many items hit it.
                            if (!idTitileMap.containsKey(newParentID))
                            {
                                Logger.debug(logTag, "merge -->applyChangeDataByPid   new folder parent id not exist don't insert ; info title=" + bookmarkInfo.getTitle() + "; id=" + bookmarkInfo.getId() + "; parent=" + newParentID);
                                long index = AccountBookmarkManager.insertBookmarkAtEnd(targetDB, bookmarkInfo);

                                FileLog.appendTypedLog(LogType.bookmark, "applyChangeDataByPid folder no parent add to error folder id=" + index + "; title=" + bookmarkInfo.getTitle(), null);
                                if (!isExceptionHappened)
                                {
                                    UmengEventManager.getInstance().report(AppGlobals.appContext, "scj_error");
                                    isExceptionHappened = true;
                                }
                            } else
                            {
                                boolean hasFolder = hasFolderWithId(targetDB, bookmarkInfo);
                                Bookmark onlineInfo = new Bookmark();
                                onlineInfo.copyFrom(bookmarkInfo);
                                onlineInfo.setParentId((int) newParentID);
                                onlineInfo.setChangeType(1);
                                long index = 0;
                                try
                                {
                                    // The flag passed depends on whether a folder with this id
                                    // already exists in the target; if the insert throws, it is
                                    // tried again with false.
                                    index = AccountBookmarkManager.insertBookmark(targetDB, onlineInfo, !hasFolder);
                                } catch (Throwable e)
                                {
                                    e.printStackTrace();
                                    index = AccountBookmarkManager.insertBookmark(targetDB, onlineInfo, false);
                                }
                                if ((hasFolder) && (isExceptionHappened))
                                    FileLog.appendTypedLog(LogType.bookmark, "applyChangeDataByPid folder no parent, has error, and changinfo id=" + bookmarkInfo.getId() + "; new id=" + index + " has exist in db", null);
                                if (index != -1)
                                {
                                    result = true;
                                    // The new row id is recorded so later folders and the bookmark
                                    // pass find their parent under it.
                                    changeIDMap.put(Long.valueOf(bookmarkInfo.getId()), Long.valueOf(index));
                                    idTitileMap.put(Long.valueOf(index), bookmarkInfo.getTitle());
                                }
                            }
                        }
                    }
                }
            }
        }
        changeSize = changeList.size();
        // Bookmarks are handled only after every folder, so each parent id can be mapped through
        // the full folder map.
        for (int i = 0; i < changeSize; ++i)
        {
            Bookmark bookmarkInfo = changeList.get(i);
            if (bookmarkInfo.getType() == 1)
            {
                continue;
            }

            if (changeIDMap.containsKey(Long.valueOf(bookmarkInfo.getParentId())))
            {
                bookmarkInfo.setParentId(changeIDMap.get(Long.valueOf(bookmarkInfo.getParentId())).intValue());
            }

            if (bookmarkInfo.getChangeType() == 2)
            {

                // Deletes match on title, URL and mapped parent, so a bookmark moved or renamed on
                // the server is not deleted.
                targetDB.delete("tb_fav", "title=? and url=? and parent_id =?", new String[]
                        {bookmarkInfo.getTitle(),
                                bookmarkInfo.getUrl(),
                                String.valueOf(bookmarkInfo.getParentId())});
                result = true;
                Bookmark matchingBookmark = findMatchingBookmark(allBookmarks, bookmarkInfo);
                if (matchingBookmark != null)
                {
                    allBookmarks.remove(matchingBookmark);
                }
            } else if (bookmarkInfo.getChangeType() == 1)
            {

                // An added bookmark already in the target with the same parent, title and URL is
                // skipped, so replaying an edit twice adds no duplicate.
                Bookmark matchingBookmark = findMatchingBookmark(allBookmarks, bookmarkInfo);
                if (matchingBookmark != null)
                {
                    Logger.debug(logTag, "has exist in target db change title=" + bookmarkInfo.getTitle() + " has exist title=" + matchingBookmark.getTitle());
                } else
                {
                    // As with folders, an unknown parent puts the bookmark at the end and the
                    // event is reported at most once.
                    if (!idTitileMap.containsKey(Long.valueOf(bookmarkInfo.getParentId())))
                    {
                        Logger.debug(logTag, "merge -->applyChangeDataByPid   new folder parent id not exist don't insert ; info title=" + bookmarkInfo.getTitle() + "; id=" + bookmarkInfo.getId() + "; parent=" + bookmarkInfo.getParentId());
                        long index = AccountBookmarkManager.insertBookmarkAtEnd(targetDB, bookmarkInfo);
                        FileLog.appendTypedLog(LogType.bookmark, "applyChangeDataByPid bookmark no parent add to error folder id=" + index + "; title=" + bookmarkInfo.getTitle(), null);
                        if (!isExceptionHappened)
                        {
                            UmengEventManager.getInstance().report(AppGlobals.appContext, "scj_error");
                            isExceptionHappened = true;
                        }
                    } else
                    {
                        AccountBookmarkManager.insertBookmark(targetDB, bookmarkInfo, false);
                        result = true;
                    }
                }
            }
        }
        return result;
    }


    /**
     * Returns the first item with the id, or null.
     */
    private Bookmark findById(ArrayList<Bookmark> list, int id)
    {
        for (Bookmark bookmark : list)
        {
            if (id == bookmark.getId())
                return bookmark;
        }
        return null;
    }

    /**
     * True when the target has a folder row whose id equals the change's id.
     */
    private boolean hasFolderWithId(SQLiteDatabase database, Bookmark info)
    {
        if ((database == null) || (info == null))
            return false;
        ArrayList<Bookmark> folders = AccountBookmarkManager.queryWithLevel(database, "id=? and is_folder=1", new String[]
                {String.valueOf(info.getId())}, 1);

        if ((folders != null) && (folders.size() > 0))
            return true;

        return false;
    }


    /**
     * Returns the first item that isSameBookmark matches, or null when either argument is null.
     */
    private Bookmark findMatchingBookmark(ArrayList<Bookmark> list, Bookmark info)
    {

        if ((list == null) || (info == null))
        {
            return null;
        }
        Bookmark bookmark = null;
        int listSize = list.size();
        for (int i = 0; i < listSize; ++i)
        {
            bookmark = list.get(i);
            if (isSameBookmark(bookmark, info))
            {
                return bookmark;
            }
        }
        return null;
    }

    /**
     * Parent ids must be equal; TextUtils.equals counts two null titles or two null URLs as equal.
     */
    private boolean isSameBookmark(Bookmark localInfo, Bookmark onlineInfo)
    {
        return (localInfo.getParentId() == onlineInfo.getParentId()) &&
                (TextUtils.equals(localInfo.getTitle(), onlineInfo.getTitle())) &&
                (TextUtils.equals(localInfo.getUrl(), onlineInfo.getUrl()));
    }

}
