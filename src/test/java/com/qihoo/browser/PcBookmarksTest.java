package com.qihoo.browser;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;
import com.sun.net.httpserver.HttpServer;

import com.qihoo.browser.activity.FavoritesActivity;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import unnamed.Bookmark;
import unnamed.SyncConfig;

@RunWith(RobolectricTestRunner.class)
public class PcBookmarksTest {

    /** Signed in, the manager's root shows the PC entry; it opens onto the PC bookmarks the sync server sent (served here, through the device's proxy), and one opens in the browser. */
    @Test
    public void pcEntryListsSyncedPcBookmarks() throws Exception {
        File pc = File.createTempFile("pcdb", ".db");
        pc.delete();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(pc, null);
        db.execSQL("CREATE TABLE tb_fav (id INTEGER PRIMARY KEY AUTOINCREMENT, parent_id int default 0, is_folder tinyint,"
                + " title varchar(256), url varchar(1024), pos int default 0, create_time bigint, last_modify_time bigint default 0,"
                + " is_best tinyint default 0, reserved int default 0)");
        db.execSQL("INSERT INTO tb_fav (parent_id, is_folder, title, url, create_time) VALUES (0, 0, 'PC Site', 'http://pc.example/', 1)");
        db.close();
        final byte[] pcDb = Files.readAllBytes(pc.toPath());
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            BookmarksTest.readAll(ex.getRequestBody());
            String q = ex.getRequestURI().getHost() + ex.getRequestURI().getPath() + "?" + ex.getRequestURI().getQuery();
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            if (q.startsWith("storage.example/download.php?filetype=2&")) {
                out.write("result=0\r\nserver_md5=abc\r\n\r\n".getBytes("UTF-8"));
                out.write(pcDb);
            } else {
                out.write((q.startsWith("storage.example/upload.php") ? "result=0" : "result=1\n\n").getBytes("UTF-8"));
            }
            ex.sendResponseHeaders(200, out.size());
            ex.getResponseBody().write(out.toByteArray());
            ex.close();
        });
        server.start();
        try {
            BrowserActivity a = BookmarksTest.start();
            System.setProperty("http.proxyHost", "127.0.0.1"); // the device's proxy, once the app has set its own at start
            System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
            BookmarksTest.signIn(a);
            MainMenuTest.tap(a, 66125832);
            Intent i = shadowOf(a).getNextStartedActivity();
            assertEquals(FavoritesActivity.class.getName(), i.getComponent().getClassName());
            FavoritesActivity fav = Robolectric.buildActivity(FavoritesActivity.class, i).setup().get();
            final ListView list = (ListView) fav.findViewById(R.id.lv_record);
            BookmarksTest.waitUntil(() -> list.getAdapter().getCount() > 0);
            Bookmark entry = (Bookmark) list.getAdapter().getItem(0);
            assertEquals("电脑收藏夹", entry.getTitle());
            assertEquals(5, entry.getType());
            BookmarksTest.waitUntil(() -> fav.<android.widget.TextView>findViewById(R.id.bottom_sync).getText().toString()
                    .startsWith(fav.getString(R.string.fav_last_sync_tip)));
            Screen.tapItem(list, 0);
            BookmarksTest.waitUntil(() -> list.getAdapter().getCount() == 1
                    && "PC Site".equals(((Bookmark) list.getAdapter().getItem(0)).getTitle()));
            assertEquals(1, ((Bookmark) list.getAdapter().getItem(0)).getOrder());
            Screen.tapItem(list, 0);
            assertEquals("http://pc.example/", shadowOf(fav).getNextStartedActivity().getDataString());
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            server.stop(0);
            SyncConfig.getInstance().logout(RuntimeEnvironment.getApplication());
        }
    }
}
