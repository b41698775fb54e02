package com.qihoo.browser;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.widget.AdapterView;

import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.ShadowLooper;

/** What a user can reach: the tests tap a view only where it is shown on the screen with a size. */
public final class Screen {
    private Screen() {
    }

    /** Asserts that the view is shown, with a size, on the screen; one in a scroller is scrolled to first, as a user does. */
    public static <T extends View> T shown(T view) {
        assertNotNull("the view isn't there", view);
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        assertTrue(name(view) + " isn't shown", view.isShown());
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        Rect onScreen = new Rect();
        assertTrue(name(view) + " has no size on the screen (" + view.getWidth() + "x" + view.getHeight() + ")",
                view.getGlobalVisibleRect(onScreen) && onScreen.width() > 0 && onScreen.height() > 0);
        return view;
    }

    /** Taps the view once it is seen to be on the screen. */
    public static void tap(View view) {
        shown(view).performClick();
    }

    /** Taps a list's row once the list has scrolled to it and it is on the screen. */
    public static void tapItem(AdapterView<?> list, int position) {
        list.setSelection(position);
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        list.performItemClick(shown(row), position, list.getItemIdAtPosition(position));
    }

    static String name(View view) {
        try {
            return view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : view.getClass().getSimpleName();
        } catch (RuntimeException unnamed) {
            return view.getClass().getSimpleName() + " #" + view.getId();
        }
    }
}
