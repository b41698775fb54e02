package com.qihoo.browser.dottingstatistics.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.DottingColumns;
import unnamed.GatherExceptionColumns;

/** Statistics: dot counts and gathered exceptions go through the providers the manifest declares. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StatisticsProviderTest {

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Test
    public void dotCountsAndExceptionsAreStoredAndReadBack() {
        ContentValues dot = new ContentValues();
        dot.put("key", "funcKey_ext004:007");
        dot.put("times", 3);
        Uri row = resolver.insert(DottingColumns.contentUri, dot);
        assertNotNull(row);
        Cursor c = resolver.query(row, new String[] {"key", "times"}, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals("funcKey_ext004:007", c.getString(0));
        assertEquals(3, c.getInt(1));
        c.close();

        ContentValues error = new ContentValues();
        error.put("errorType", "NET");
        error.put("errorMsg", "timeout");
        error.put("nettype", "wifi");
        error.put("times", 2);
        assertNotNull(resolver.insert(GatherExceptionColumns.contentUri, error));
        c = resolver.query(GatherExceptionColumns.contentUri, new String[] {"errorType", "errorMsg", "times", "nettype"},
                null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals("timeout", c.getString(1));
        assertEquals(2, c.getInt(2));
        c.close();
    }

    @Test(expected = IllegalArgumentException.class)
    public void anInsertOnOneRowIsRefused() {
        ContentValues dot = new ContentValues();
        dot.put("key", "basedk_onlypv");
        dot.put("times", 1);
        resolver.insert(ContentUris.withAppendedId(DottingColumns.contentUri, 1), dot);
    }
}
