/*
 * Stand-in for the 360 account SDK's PagedScrollView (com.qihoo360.accounts.ui.pagedsv), written
 * from its callers: a pager that shows one of its child pages at a time and tells its listener
 * when it moves from one page to another.
 */
package com.qihoo360.accounts.ui.pagedsv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import unnamed.PagedScrollListener;

public class PagedScrollView extends FrameLayout {
    private int currentScreen;
    private PagedScrollListener listener;

    public PagedScrollView(Context context) {
        super(context);
    }

    public PagedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the listener told about page changes. */
    public void a(PagedScrollListener listener) {
        this.listener = listener;
    }

    public int getCurrentScreen() {
        return currentScreen;
    }

    public void setCurrentScreen(int screen) {
        if (getChildCount() == 0) {
            currentScreen = screen;
            return;
        }
        int target = Math.max(0, Math.min(screen, getChildCount() - 1));
        int old = currentScreen;
        if (listener != null && old != target) {
            listener.onScrollBegin(old, target, false);
        }
        currentScreen = target;
        showCurrent();
        if (listener != null) {
            if (old != target) {
                listener.onScrollEnd(old, target, false);
            }
            listener.onScrollIdle(target, false);
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        showCurrent();
    }

    private void showCurrent() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == currentScreen ? View.VISIBLE : View.GONE);
        }
    }
}
