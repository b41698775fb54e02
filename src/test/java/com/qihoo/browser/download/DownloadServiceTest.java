package com.qihoo.browser.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.Shadows;

import unnamed.Assertions;
import unnamed.DownloadProvider;

/** A row added to the download provider is fetched by DownloadService from a local server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadServiceTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer server;
    private final byte[] body = new byte[30000];
    private final List<String> ranges = new CopyOnWriteArrayList<String>();
    private String base;
    private ServiceController<DownloadService> service;
    private ContentResolver resolver;

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) (i * 7);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.apk", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            int from = 0;
            if (range != null) {
                ranges.add(range);
                from = Integer.parseInt(range.substring(6, range.indexOf('-')));
                exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (body.length - 1) + "/" + body.length);
            }
            exchange.sendResponseHeaders(range == null ? 200 : 206, body.length - from);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body, from, body.length - from);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        Robolectric.setupContentProvider(DownloadProvider.class, Assertions.AUTHORITY);
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
        service = Robolectric.buildService(DownloadService.class).create();
    }

    @After
    public void tearDown() {
        service.destroy();
        server.stop(0);
    }

    private Uri addRow(String url, File target) {
        ContentValues values = new ContentValues();
        values.put("uri", url);
        values.put("hint", "file://" + target.getAbsolutePath());
        values.put("title", target.getName());
        values.put("mimetype", "application/vnd.android.package-archive");
        values.put("status", 190);
        return resolver.insert(Assertions.CONTENT_URI, values);
    }

    private int waitForEnd(Uri row) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            service.startCommand(0, i);
            try (Cursor c = resolver.query(row, new String[]{"status"}, null, null, null)) {
                c.moveToFirst();
                int status = c.getInt(0);
                if (status >= 200) {
                    return status;
                }
            }
            Thread.sleep(50);
        }
        return -1;
    }

    @Test
    public void aPartlyFetchedFileIsContinuedNotRefetched() throws Exception {
        File target = new File(folder.getRoot(), "app.apk");
        Files.write(target.toPath(), Arrays.copyOf(body, 12000));
        Uri row = addRow(base + "/app.apk", target);
        assertEquals(200, waitForEnd(row));
        assertEquals(Arrays.asList("bytes=12000-"), ranges);
        assertArrayEquals(body, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void deletingAPausedDownloadRemovesItsPartialFileAndRow() throws Exception {
        File target = new File(folder.getRoot(), "half.apk");
        Files.write(target.toPath(), Arrays.copyOf(body, 5000));
        ContentValues values = new ContentValues();
        values.put("uri", base + "/app.apk");
        values.put("_data", target.getAbsolutePath());
        values.put("status", 193);
        values.put("control", 1);
        Uri row = resolver.insert(Assertions.CONTENT_URI, values);
        ContentValues deleted = new ContentValues();
        deleted.put("deleted", 1);
        resolver.update(row, deleted, null, null);
        try (Cursor c = resolver.query(Assertions.CONTENT_URI, null, null, null, null)) {
            assertEquals(0, c.getCount());
        }
        Uri all = Uri.withAppendedPath(Assertions.ALL_DOWNLOADS_URI, row.getLastPathSegment());
        int left = 1;
        for (int i = 0; i < 100 && left > 0; i++) {
            service.startCommand(0, i);
            Thread.sleep(50);
            try (Cursor c = resolver.query(all, null, null, null, null)) {
                left = c.getCount();
            }
        }
        assertEquals(0, left);
        assertTrue(!target.exists());
        assertTrue(ranges.isEmpty());
    }

    @Test
    public void aMissingFileEndsWithTheServersCode() throws Exception {
        Uri row = addRow(base + "/none.apk", new File(folder.getRoot(), "none.apk"));
        assertEquals(404, waitForEnd(row));
    }
}
