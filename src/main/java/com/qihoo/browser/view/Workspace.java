package com.qihoo.browser.view;

import android.content.Context;
import android.util.AttributeSet;

import unnamed.ScreenChangeListener;

/** Paged guide/agreement container: a HorizontalScroller that reports each screen it snaps to. */
public class Workspace extends HorizontalScroller {
    private ScreenChangeListener screenChangeListener;

    public Workspace(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public void setCurrentScreen(int screen) {
        setCurScreen(screen);
    }

    public void setOnScreenChangeListener(ScreenChangeListener listener) {
        screenChangeListener = listener;
    }

    @Override
    public void snapToScreen(int whichScreen, boolean needScroll) {
        super.snapToScreen(whichScreen, needScroll);
        if (screenChangeListener != null) {
            screenChangeListener.onScreenChanged(getCurScreen());
        }
    }
}
