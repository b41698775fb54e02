package com.qihoo.browser;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;

import com.qihoo.browser.activity.AddFavoritesActivity;
import com.qihoo.browser.activity.FavoritesActivity;
import com.qihoo.browser.activity.FavoritesFolderActivity;
import com.qihoo.browser.activity.FavoritesMoveActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.AdblockStore;
import unnamed.Bookmark;
import unnamed.BookmarkManager;
import unnamed.FileTreeNode;
import unnamed.FrequentVisits;
import unnamed.SyncConfig;
import unnamed.AddShortCutActivity;
import unnamed.JsonManager;

@RunWith(RobolectricTestRunner.class)
public class BookmarksTest {
    static ActivityController<BrowserActivity> started;

    static BrowserActivity start() {
        started = Robolectric.buildActivity(BrowserActivity.class).setup();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return started.get();
    }

    static final List<ActivityController<?>> opened = new java.util.ArrayList<ActivityController<?>>();

    static <T extends android.app.Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** Screens are closed after each test: the main screen's static "running" flags and the managers' account listeners would reach later tests. */
    @After
    public void closeMainScreen() {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
        opened.clear();
        if (started != null) {
            started.pause().stop().destroy();
            started = null;
        }
        // The application's start-up work runs on the process-wide AdblockStore worker. Left running past
        // the test, its provider calls can create the bookmarks provider on this test's application, and
        // the next test would then read and write this test's database. Wait until the worker is idle.
        final boolean[] idle = {false};
        while (!idle[0]) {
            final java.util.concurrent.CountDownLatch ran = new java.util.concurrent.CountDownLatch(1);
            AdblockStore.getInstance().post(() -> { idle[0] = android.os.Looper.myQueue().isIdle(); ran.countDown(); });
            try {
                assertTrue(ran.await(60, TimeUnit.SECONDS));
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static Intent next(BrowserActivity a, Class<?> expected) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    /** Menu "add bookmark" on a page: the add screen is filled with the page, and confirming stores the bookmark. */
    @Test
    public void menuAddBookmarkSavesPage() {
        BrowserActivity a = start();
        a.loadUrl("http://example.com/", 0, false);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        menu(a, 66125827);
        AddFavoritesActivity add = open(AddFavoritesActivity.class, next(a, AddFavoritesActivity.class));
        // Robolectric's WebView reports the last script run as its URL, so the user's edit is typed here.
        ((EditText) add.findViewById(R.id.add_favorites_url)).setText("http://example.com/");
        ((EditText) add.findViewById(R.id.add_favorites_name)).setText("Example");
        assertEquals("Add", ((android.widget.TextView) add.findViewById(R.id.confirm_button)).getText().toString());
        Screen.tap(add.findViewById(R.id.confirm_button));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        List<Bookmark> all = BookmarkManager.listBookmarks(add, "url=?", new String[] {"http://example.com/"});
        assertEquals(1, all.size());
        assertEquals("Example", all.get(0).getTitle());
        assertTrue(add.isFinishing());
    }

    /** Menu "bookmarks": the manager lists the root, a folder opens into its children and a bookmark opens in the browser. */
    @Test
    public void menuBookmarksListsOpensFolderAndLink() {
        BrowserActivity a = start();
        BookmarkManager.insertBookmark(a, new Bookmark("News", null, 1));
        int folder = BookmarkManager.findFolderId(a, "News", 0);
        Bookmark inside = new Bookmark("Inside", "http://inside.example/");
        inside.setParentId(folder);
        BookmarkManager.insertBookmark(a, inside);
        BookmarkManager.insertBookmark(a, new Bookmark("Example", "http://example.com/"));
        menu(a, 66125832);
        FavoritesActivity fav = open(FavoritesActivity.class, next(a, FavoritesActivity.class));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ListView list = (ListView) fav.findViewById(R.id.lv_record);
        shadowOf(list).populateItems();
        assertEquals(2, list.getAdapter().getCount());
        int link = ((Bookmark) list.getAdapter().getItem(0)).getType() == 0 ? 0 : 1;
        Screen.tapItem(list, link);
        Intent open = shadowOf(fav).getNextStartedActivity();
        assertEquals("http://example.com/", open.getDataString());
        Screen.tapItem(list, 1 - link);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Inside", ((Bookmark) list.getAdapter().getItem(0)).getTitle());
    }

    private static int indexOf(ListView list, String title) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object o = list.getAdapter().getItem(i);
            if (o instanceof FileTreeNode) o = ((FileTreeNode) o).getInfo();
            String t = o instanceof Bookmark ? ((Bookmark) o).getTitle() : null;
            if (title.equals(t)) return i;
        }
        return -1;
    }

    /** Manager edits: a new folder from the footer, then multi-select a bookmark and move it into that folder. */
    @Test
    public void newFolderThenMoveCheckedBookmark() {
        BrowserActivity a = start();
        BookmarkManager.insertBookmark(a, new Bookmark("Example", "http://example.com/"));
        menu(a, 66125832);
        FavoritesActivity fav = open(FavoritesActivity.class, next(a, FavoritesActivity.class));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Screen.tap(fav.findViewById(R.id.right_op));
        Intent newFolder = shadowOf(fav).getNextStartedActivity();
        assertEquals(FavoritesFolderActivity.class.getName(), newFolder.getComponent().getClassName());
        FavoritesFolderActivity folderScreen = open(FavoritesFolderActivity.class, newFolder);
        ((EditText) folderScreen.findViewById(R.id.folder_name_text)).setText("Work");
        Screen.tap(folderScreen.findViewById(R.id.page_title_right));
        int work = BookmarkManager.findFolderId(a, "Work", 0);
        assertTrue(work > 0);

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ListView list = (ListView) fav.findViewById(R.id.lv_record);
        shadowOf(list).populateItems();
        Screen.tap(fav.findViewById(R.id.left_op));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        int row = indexOf(list, "Example");
        shadowOf(list).populateItems();
        Screen.tap(row(list, row).findViewById(R.id.select_item_checkbox));
        Screen.tap(fav.findViewById(R.id.left_op));
        Intent move = shadowOf(fav).getNextStartedActivity();
        assertEquals(FavoritesMoveActivity.class.getName(), move.getComponent().getClassName());
        FavoritesMoveActivity mover = open(FavoritesMoveActivity.class, move);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ListView folders = (ListView) mover.findViewById(R.id.folder_list);
        shadowOf(folders).populateItems();
        Screen.tapItem(folders, indexOf(folders, "Work"));
        shadowOf(folders).populateItems();
        Screen.tap(mover.findViewById(R.id.delete_button_2));
        List<Bookmark> moved = BookmarkManager.listBookmarks(a, "url=?", new String[] {"http://example.com/"});
        assertEquals(work, moved.get(0).getParentId());
    }

    /** The main menu's item, tapped as a user does; the tests of other packages reach the menu here too. */
    public static void menu(BrowserActivity a, int item) {
        MainMenuTest.tap(a, item);
    }

    /** Signs in as a user does: the menu's account item, then the login screen's form. */
    static void signIn(BrowserActivity a) {
        menu(a, 66125836);
        unnamed.AccountTest.signIn(open(com.qihoo.browser.usercenter.BrowserAddAccountActivity.class,
                next(a, com.qihoo.browser.usercenter.BrowserAddAccountActivity.class)), "tester");
    }

    /** A signed-in user: signs in from the menu, adds two pages from the menu (a repeat of one is refused) and a folder in the
     *  manager, sees them listed, and a sync uploads the account's database holding them to the sync server (served here,
     *  through the device's HTTP proxy). */
    @Test
    public void signedInUserAddsBookmarksAndFolderThatSyncUploads() throws Exception {
        final List<String> asked = new java.util.concurrent.CopyOnWriteArrayList<String>();
        final List<String> uploads = new java.util.concurrent.CopyOnWriteArrayList<String>();
        final long[] last = {0};
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            byte[] body = readAll(ex.getRequestBody());
            String at = ex.getRequestURI().getHost() + ex.getRequestURI().getPath();
            asked.add(at + "?" + ex.getRequestURI().getQuery());
            last[0] = System.nanoTime();
            String reply = at.equals("storage.example/download.php") ? "result=1\n\n" : "result=-1";
            if (at.equals("storage.example/upload.php")) {
                uploads.add(new String(body, "ISO-8859-1"));
                reply = "result=0";
            }
            ex.sendResponseHeaders(200, reply.length());
            ex.getResponseBody().write(reply.getBytes("UTF-8"));
            ex.close();
        });
        server.start();
        try {
            BrowserActivity a = start();
            // the device's HTTP proxy, set once the app has set its own at start
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
            signIn(a);
            String qid = SyncConfig.getInstance().getAccountId();
            // the sign-in's sync creates the account's database; a change made while a sync holds it is refused
            waitUntil(() -> asked.contains("storage.example/download.php?filetype=2&pid=PRODUCT_ID&cf=8")
                    && System.nanoTime() - last[0] > 500_000_000L);

            String[][] pages = {{"One", "http://one.example/"}, {"Two", "http://two.example/"}, {"One", "http://one.example/"}};
            for (String[] page : pages) {
                a.loadUrl(page[1], 0, false);
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                menu(a, 66125827);
                AddFavoritesActivity add = open(AddFavoritesActivity.class, next(a, AddFavoritesActivity.class));
                ((EditText) add.findViewById(R.id.add_favorites_url)).setText(page[1]);
                ((EditText) add.findViewById(R.id.add_favorites_name)).setText(page[0]);
                Screen.tap(add.findViewById(R.id.confirm_button));
            }
            int asked0 = asked.size();
            menu(a, 66125832);
            FavoritesActivity fav = open(FavoritesActivity.class, next(a, FavoritesActivity.class));
            waitUntil(() -> asked.size() > asked0 && System.nanoTime() - last[0] > 500_000_000L); // the manager's own sync
            Screen.tap(fav.findViewById(R.id.right_op));
            FavoritesFolderActivity folder = open(FavoritesFolderActivity.class, shadowOf(fav).getNextStartedActivity());
            ((EditText) folder.findViewById(R.id.folder_name_text)).setText("Work");
            Screen.tap(folder.findViewById(R.id.page_title_right));
            ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS); // the sync a change schedules
            waitUntil(() -> uploads.stream().anyMatch(u -> u.contains("http://one.example/") && u.contains("http://two.example/")
                    && u.contains("Work") && u.contains("name=\"qid\"\r\n\r\n" + qid)));
            final ListView list = (ListView) fav.findViewById(R.id.lv_record);
            waitUntil(() -> list.getAdapter().getCount() == 4);
            for (String title : new String[] {"Work", "One", "Two"}) {
                assertTrue(title, indexOf(list, title) > 0);
            }
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            server.stop(0);
            SyncConfig.getInstance().logout(RuntimeEnvironment.getApplication());
        }
    }

    /** Signed in while the sync server is out of reach, the manager reads the account's database before any download;
     *  once the server answers, the sync gives that database its bookmark table, so a bookmark is stored. */
    @Test
    public void readBeforeFirstSyncLeavesTheDatabaseToTheSync() throws Exception {
        final List<String> asked = new java.util.concurrent.CopyOnWriteArrayList<String>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            readAll(ex.getRequestBody());
            asked.add(ex.getRequestURI().getHost() + ex.getRequestURI().getPath());
            String reply = ex.getRequestURI().getPath().equals("/download.php") ? "result=1\n\n" : "result=0";
            ex.sendResponseHeaders(200, reply.length());
            ex.getResponseBody().write(reply.getBytes("UTF-8"));
            ex.close();
        });
        server.start();
        try {
            BrowserActivity a = start();
            signIn(a);
            menu(a, 66125832);
            FavoritesActivity fav = open(FavoritesActivity.class, next(a, FavoritesActivity.class));
            final ListView list = (ListView) fav.findViewById(R.id.lv_record);
            waitUntil(() -> list.getAdapter().getCount() == 1); // the PC entry only
            ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS); // the screen's sync lock times out
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
            Screen.tap(fav.findViewById(R.id.bottom_sync));
            waitUntil(() -> asked.contains("storage.example/upload.php"));
            assertEquals(1, BookmarkManager.insertBookmarkOrSync(a, new Bookmark("Kept", "http://kept.example/")));
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            server.stop(0);
            SyncConfig.getInstance().logout(RuntimeEnvironment.getApplication());
        }
    }

    static void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    static byte[] readAll(java.io.InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** The add screen's other options: the page goes to the speed dial with the icon service's icon (served here), then to the desktop. */
    @Test
    public void addScreenSendsPageToSpeedDialAndDesktop() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            byte[] out = ex.getRequestURI().getPath().endsWith(".png") ? HomeTest.png()
                    : ("{\"errno\":0,\"data\":{\"icon\":\"http://icons.example/site.png\"}}").getBytes("UTF-8");
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
        // the icon service is reached through the app's proxy setting, which points at the local server
        com.qihoo.volley.net.NetClient.getInstance().setProxyHost(RuntimeEnvironment.getApplication(), "127.0.0.1", server.getAddress().getPort());
        try {
            BrowserActivity a = start();
            a.loadUrl("http://example.com/", 0, false);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            menu(a, 66125827);
            Intent addIntent = next(a, AddFavoritesActivity.class);
            AddFavoritesActivity add = open(AddFavoritesActivity.class, addIntent);
            ((EditText) add.findViewById(R.id.add_favorites_name)).setText("Example");
            ((EditText) add.findViewById(R.id.add_favorites_url)).setText("http://example.com/");
            Screen.tap(add.findViewById(R.id.add_favorites_bookmark_item).findViewById(R.id.check_item_container));
            Screen.tap(add.findViewById(R.id.confirm_button));
            waitUntil(() -> FrequentVisits.findByUrl(add.getContentResolver(), "http://example.com/") != null);
            assertTrue(BookmarkManager.listBookmarks(add, "url=?", new String[] {"http://example.com/"}).isEmpty());

            AddFavoritesActivity desk = open(AddFavoritesActivity.class, addIntent);
            ((EditText) desk.findViewById(R.id.add_favorites_name)).setText("Example");
            ((EditText) desk.findViewById(R.id.add_favorites_url)).setText("http://example.com/");
            Screen.tap(desk.findViewById(R.id.add_favorites_desktop_item).findViewById(R.id.check_item_container));
            Screen.tap(desk.findViewById(R.id.confirm_button));
            waitUntil(() -> {
                for (Intent b : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
                    if ("Example".equals(b.getStringExtra(Intent.EXTRA_SHORTCUT_NAME))) return true;
                }
                return false;
            });
        } finally {
            com.qihoo.volley.net.NetClient.getInstance().setProxyHost(RuntimeEnvironment.getApplication(), "", 0);
            server.stop(0);
        }
    }

    /** Multi-select delete: a checked folder goes with its contents, a checked bookmark goes, an unchecked one stays. */
    @Test
    public void multiSelectDeleteRemovesFolderWithChildren() {
        BrowserActivity a = start();
        BookmarkManager.insertBookmark(a, new Bookmark("Old", null, 1));
        Bookmark child = new Bookmark("Child", "http://child.example/");
        child.setParentId(BookmarkManager.findFolderId(a, "Old", 0));
        BookmarkManager.insertBookmark(a, child);
        BookmarkManager.insertBookmark(a, new Bookmark("Gone", "http://gone.example/"));
        BookmarkManager.insertBookmark(a, new Bookmark("Kept", "http://kept.example/"));
        menu(a, 66125832);
        FavoritesActivity fav = open(FavoritesActivity.class, next(a, FavoritesActivity.class));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ListView list = (ListView) fav.findViewById(R.id.lv_record);
        Screen.tap(fav.findViewById(R.id.left_op));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        shadowOf(list).populateItems();
        Screen.tap(row(list, indexOf(list, "Old")).findViewById(R.id.select_item_checkbox));
        Screen.tap(row(list, indexOf(list, "Gone")).findViewById(R.id.select_item_checkbox));
        Screen.tap(fav.findViewById(R.id.right_op));
        Screen.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dlg_positive));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        List<Bookmark> left = BookmarkManager.listBookmarks(a, null, null);
        assertEquals(1, left.size());
        assertEquals("Kept", left.get(0).getTitle());
        // The dialog's callback leaves edit mode: the left button edits again.
        assertEquals(1, fav.findViewById(R.id.left_op).getTag());
    }

    /** One bottom button at a time: while the delete button is held, a tap on the edit button is ignored; released, it edits. */
    @Test
    public void heldButtonBlocksEditTap() {
        BrowserActivity a = start();
        BookmarkManager.insertBookmark(a, new Bookmark("Example", "http://example.com/"));
        menu(a, 66125832);
        FavoritesActivity fav = open(FavoritesActivity.class, next(a, FavoritesActivity.class));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View edit = fav.findViewById(R.id.left_op), delete = fav.findViewById(R.id.right_op);
        delete.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        tap(edit);
        assertEquals(1, edit.getTag());
        delete.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 1, 1, 0));
        tap(edit);
        assertEquals(2, edit.getTag());
    }

    /** The list's row at the position, once the list has scrolled to it as a user scrolls. */
    static View row(ListView list, int position) {
        list.setSelection(position);
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    static void tap(View v) {
        Screen.shown(v);
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Saving rules: the same title and address in one folder is refused as a duplicate (also written without "http://"), a missing folder is refused. */
    @Test
    public void duplicateAndMissingFolderAreRefused() {
        android.content.Context c = RuntimeEnvironment.getApplication();
        assertEquals(1, BookmarkManager.insertBookmark(c, new Bookmark("Example", "http://example.com/")));
        assertEquals(3, BookmarkManager.insertBookmark(c, new Bookmark("Example", "example.com/")));
        assertEquals(1, BookmarkManager.insertBookmark(c, new Bookmark("Other name", "http://example.com/")));
        Bookmark orphan = new Bookmark("Orphan", "http://orphan.example/");
        orphan.setParentId(999);
        assertEquals(4, BookmarkManager.insertBookmark(c, orphan));
        assertEquals(2, BookmarkManager.listBookmarks(c, null, null).size());
    }

    /** The "add to desktop" screen that the browser's own desktop shortcut opens: a preset site's button puts it on the desktop. */
    @Test
    public void shortcutScreenPutsPresetSiteOnDesktop() throws Exception {
        Intent launch = new Intent("com.qihoo.freebrowser.action.SHORTCUT")
                .setClassName(RuntimeEnvironment.getApplication(), AddShortCutActivity.class.getName());
        AddShortCutActivity screen = open(AddShortCutActivity.class, launch);
        final ListView list = (ListView) screen.findViewById(R.id.addshortcut_list);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        shadowOf(list).populateItems();
        Screen.tap(row(list, 0).findViewById(R.id.action_layout_2));
        waitUntil(() -> {
            for (Intent b : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
                if ("Wikipedia".equals(b.getStringExtra(Intent.EXTRA_SHORTCUT_NAME))) return true;
            }
            return false;
        });
    }

    /** The shortcut list's JSON writer: a nested entry, list and array, and a number are written so that its reader takes them back. */
    @Test
    public void jsonOfNestedEntriesReadsBack() throws Exception {
        Site inner = new Site();
        inner.setTitle("inner");
        Site outer = new Site();
        outer.setVisits(5);
        outer.setParent(inner);
        outer.setChildren(java.util.Collections.singletonList(inner));
        outer.setLinks(new Site[] {inner});
        org.json.JSONObject json = new org.json.JSONObject(JsonManager.getInstance().toJson(outer));
        assertEquals(5, json.get("visits"));
        Site back = JsonManager.getInstance().parseObject(json, Site.class);
        assertEquals("inner", back.getParent().getTitle());
        assertEquals("inner", back.getChildren().get(0).getTitle());
        assertEquals("inner", back.getLinks()[0].getTitle());
    }

    public static class Site {
        private String title;
        private int visits;
        private Site parent;
        private List<Site> children;
        private Site[] links;

        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public int getVisits() { return visits; }
        public void setVisits(int visits) { this.visits = visits; }
        public Site getParent() { return parent; }
        public void setParent(Site parent) { this.parent = parent; }
        public List<Site> getChildren() { return children; }
        public void setChildren(List<Site> children) { this.children = children; }
        public Site[] getLinks() { return links; }
        public void setLinks(Site[] links) { this.links = links; }
    }

    /** Edit from the manager: the row's edit icon opens the add screen in edit mode, and saving renames the stored bookmark. */
    @Test
    public void managerEditRenamesBookmark() {
        BrowserActivity a = start();
        BookmarkManager.insertBookmark(a, new Bookmark("Example", "http://example.com/"));
        menu(a, 66125832);
        FavoritesActivity fav = open(FavoritesActivity.class, next(a, FavoritesActivity.class));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ListView list = (ListView) fav.findViewById(R.id.lv_record);
        Screen.tap(fav.findViewById(R.id.left_op));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        shadowOf(list).populateItems();
        Screen.tap(row(list, indexOf(list, "Example")).findViewById(R.id.select_item_more));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent edit = shadowOf(fav).getNextStartedActivity();
        assertEquals("edit_fav_item_action", edit.getAction());
        AddFavoritesActivity editor = open(AddFavoritesActivity.class, edit);
        ((EditText) editor.findViewById(R.id.add_favorites_name)).setText("Renamed");
        Screen.tap(editor.findViewById(R.id.confirm_button));
        List<Bookmark> all = BookmarkManager.listBookmarks(a, "url=?", new String[] {"http://example.com/"});
        assertEquals(1, all.size());
        assertEquals("Renamed", all.get(0).getTitle());
    }
}
