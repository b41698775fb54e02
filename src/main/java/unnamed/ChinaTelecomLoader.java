/*
 * Copies bundled assets into a same-named folder under the app's files directory and builds a tile
 * grid from them. installAssets reads the bundled list file, where each line gives a title, a url
 * and a file name; it copies each named file and adds a bookmark for it, then copies the list file
 * itself and inserts default bookmarks from a string array. addGridToView later reads that local
 * copy of the list, so it depends on installAssets having run, and passes the parsed entries to a
 * grid whose cells load their images through loadCellBitmap from the same folder. The class also
 * writes default search-engine preferences and appends a ua parameter to search urls.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.qihoo.browser.thirdparty.chinatelecom.ChinatelecomGridView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import com.qihoo.browser.R;

public class ChinaTelecomLoader {
    public static final void installAssets(Context context, SharedPreferences sp, SharedPreferences.Editor editor)
            throws IOException {
        final String root = "china_telecom"; 
        File files = new File(context.getFilesDir(), root);
        if (!files.exists()) {
            if (SystemInfo.debugMode) {
                CrashLogger.debug("CHINA_TELECOM", "Data file does not exists, create new one");
            }
            files.mkdir();
        }
        // Checked a second time so that a failed mkdir stops the install quietly instead of
        // failing on every copy.
        if (!files.exists()) {
            CrashLogger.debug("CHINA_TELECOM", "Data file does not exists, failed to set up data dir for china telecom.");
            return;
        }

        AssetManager am = context.getAssets();

        File dest = null;
        // One buffer is shared by every copy in this method.
        byte[] buffer = new byte[1024];
        for (ChinaTelecomEntry cell : parseList(readAssetList(context))) {
            String name = cell.fileName;
            dest = new File(files, name);
            // Copy and bookmark share one try, so a bookmark is added only after its file copied,
            // and a failure in either is logged and skipped without stopping the rest of the list.
            try {
                StreamUtil.copyStream(am.open(root + File.separatorChar + name), new FileOutputStream(
                        dest), buffer, true);
                BookmarkManager.addBookmark(context, cell.title, cell.url);
                if (SystemInfo.debugMode)
                    CrashLogger.debug("CHINA_TELECOM", "Copied file " + dest.getAbsolutePath());
            } catch (Exception e) {
                CrashLogger.debug("CHINA_TELECOM", "Failed copy file " + dest.getAbsolutePath());
                e.printStackTrace();
            }
        }
        // The list file is copied after the entries and outside any catch, so an IOException here
        // leaves the entry files in place but propagates to the caller, and readLocalList will not
        // find the list.
        dest = new File(files, "china_telecom");
        StreamUtil.copyStream(am.open(root + File.separatorChar + "china_telecom"),
                new FileOutputStream(dest), buffer, true);
        if (SystemInfo.debugMode) {
            CrashLogger.debug("CHINA_TELECOM", "Copied file " + dest.getAbsolutePath());
        }
        insertDefaultBookmarks(context);

    }

    /**
     * Each array entry must contain an '@': "News@u1" gives title "News" and url "u1", an entry
     * without one throws ArrayIndexOutOfBoundsException, and text after a second '@' is dropped.
     */
    private static final void insertDefaultBookmarks(Context context) {
        ContentResolver resolver = context.getContentResolver();

        Resources res = context.getResources();
        String[] marks = res.getStringArray(R.array.default_bookmarks);
        // A single pooled ContentValues is filled, inserted and cleared for each entry, so it is
        // empty again after the loop.
        ContentValues values = ContentValuesPool.getInstance().getContentValues();

        // each entry is "title@url"
        for (String cell : marks) {
            String[] cells = cell.split("@");
            values.put("title", cells[0]);
            values.put("url", cells[1]);
            values.put("created", Long.valueOf(System.currentTimeMillis()));
            resolver.insert(BookmarkContract.bookmarksUri, values);
            values.clear();
        }
    }

    public static final String readAssetList(Context context) throws IOException {
        InputStream assetsCopy = context.getAssets().open("china_telecom/china_telecom");
        return StreamUtil.readStream(assetsCopy, "UTF-8", true);
    }

    public static final String readLocalList(Context context) throws IOException {
        File dir = new File(context.getFilesDir(), "china_telecom");
        InputStream copy = new FileInputStream(new File(dir, "china_telecom"));
        return StreamUtil.readStream(copy, "UTF-8", true);
    }

    /**
     * Lines are split on '\n', trimmed, then split on whitespace, and only the first three tokens
     * are used, so titles cannot contain spaces. For "Mail u1 mail.png extra" the entry is title
     * "Mail", url "u1", file "mail.png", with "extra" ignored. A line with fewer than three
     * tokens, including one made only of spaces, throws NoSuchElementException and no list is
     * returned.
     */
    public static final List<ChinaTelecomEntry> parseList(String listDesc) {
        StringTokenizer tokenizer = new StringTokenizer(listDesc, "\n");
        List<ChinaTelecomEntry> list = new ArrayList<ChinaTelecomEntry>();
        while (tokenizer.hasMoreElements()) {
            ChinaTelecomEntry item = new ChinaTelecomEntry();
            String token = tokenizer.nextToken().trim();
            StringTokenizer tokenizerCell = new StringTokenizer(token);
            item.title = tokenizerCell.nextToken();
            item.url = tokenizerCell.nextToken();
            item.fileName = tokenizerCell.nextToken();
            list.add(item);
        }
        return list;
    }

    public static final void addGridToView(ViewGroup parent, Context context) {
        // Any failure here, such as a missing local list, a malformed line or an inflate error,
        // clears SystemInfo.gridEnabled and adds nothing to the parent.
        try {
            String infoFile = readLocalList(context);
            if (SystemInfo.debugMode) {
                CrashLogger.debug("CHINA_TELECOM", "China telecom info load from local storage");
                CrashLogger.debug("CHINA_TELECOM", infoFile);
            }
            // The layout is inflated without a root, so it gets no layout params from its parent;
            // they are set explicitly below.
            LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.telecom_layout, null);
            ChinatelecomGridView grid = (ChinatelecomGridView) layout.findViewById(R.id.gird_chi);

            grid.setCellInfo(parseList(infoFile));
            layout.setLayoutParams(new android.view.ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Index 0 makes the grid the parent's first child.
            parent.addView(layout, 0);
        } catch (Exception e) {
            SystemInfo.gridEnabled = false;
            e.printStackTrace();
            return;
        }
    }

    public static final void setDefaultSearchEngines(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        // Each value has three '@'-separated fields, the same separator used for the default
        // bookmarks.
        editor.putString("web_sit_default_search_engines", "baidu@百度@百度搜索");
        editor.putString("news_default_search_engines", "baidu_news@百度@百度新闻搜索");
        editor.putString("picture_default_search_engines_v20130417", "baidu_picture@百度@百度图片搜索");
        CustomPrefs.commit(editor);
    }

    public static final String appendUaParam(String engine, String url) {
        // The ua value is underscore-joined channel, version name, device model and build number,
        // URL-encoded with the platform default encoding.
        String ua = URLEncoder.encode("bd_" + SystemInfo.channelId + "_"
                + SystemInfo.versionName + "_" + Build.MODEL + "_" + SystemInfo.buildNumber);
        // The parameters are joined with '&', so the url is expected to already have a query
        // string; for any engine not matching the prefix, null is returned instead of the
        // unchanged url.
        if (engine != null && engine.startsWith("baidu")) {
            return url + "&from=1263b&ua=" + ua;
        }
        return null;
    }

    /**
     * Returns null for an empty file name, a missing file, or data that BitmapFactory cannot
     * decode; the stream-closing step in finally runs in every case.
     */
    public static final Bitmap loadCellBitmap(Context context, String fileName) {
        Bitmap cache = null;
        FileInputStream fis = null;
        if (!TextUtils.isEmpty(fileName)) {
            try {
                fis = new FileInputStream(new File(new File(context.getFilesDir()
                        .getAbsolutePath(), "china_telecom"), fileName));
                cache = BitmapFactory.decodeStream(fis);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                StreamUtil.closeInputStream(fis);
            }
        }
        return cache;
    }

}
