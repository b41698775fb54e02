package com.qihoo.browser.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.BookmarkContract;
import unnamed.FrequentVisitTwoContract;

/** Bookmarks, folders and frequent visits are kept by the browser's own provider. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BrowserProviderTest {

    private ContentResolver resolver;

    @Before
    public void setUp() {
        Robolectric.buildContentProvider(BrowserProvider.class).create(BrowserProvider.AUTHORITY);
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    private Uri add(String title, String url, int folder, int parent) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("url", url);
        values.put("folder", folder);
        values.put("parent", parent);
        values.put("created", System.currentTimeMillis());
        return resolver.insert(BookmarkContract.bookmarksUri, values);
    }

    @Test
    public void anIdUriTouchesOnlyItsRowEvenWithASelection() {
        Uri first = add("A", "http://a.example/", 0, 0);
        add("B", "http://b.example/", 0, 0);
        // The row's id and the caller's whole selection must both hold, so "OR 1=1" can't widen it.
        assertEquals(1, resolver.delete(first, "title=? OR 1=1", new String[] {"B"}));
        Cursor left = resolver.query(BookmarkContract.bookmarksUri, new String[] {"title"}, null, null, null);
        assertEquals(1, left.getCount());
        assertTrue(left.moveToFirst());
        assertEquals("B", left.getString(0));
        left.close();
    }

    @Test
    public void frequentVisitsAreCountedInTheirOwnTable() {
        ContentValues values = new ContentValues();
        values.put("title", "Example");
        values.put("url", "http://example.com/");
        values.put("visits", 3);
        assertNotNull(resolver.insert(FrequentVisitTwoContract.frequentVisitTwoUri, values));
        Cursor c = resolver.query(FrequentVisitTwoContract.frequentVisitTwoUri, FrequentVisitTwoContract.columns,
                null, null, "visits desc");
        assertTrue(c.moveToFirst());
        assertEquals(3, c.getInt(4));
        c.close();
        assertEquals("http://example.com/path", BrowserProvider.normalizeUrl("Example.COM/path"));
    }
}
