/*
 * Shows five tappable text hints offering URL fragments, filled from one of three fixed
 * five-string sets chosen by hint type. addHintViews must supply the five views before setHintType
 * or setOnClickListener index them 0 to 4. onLayout shows or hides the row as it moves vertically
 * and takes the hidden flag into account. applyTheme restyles the background and the text for
 * night or day mode.
 */
package com.qihoo.browser.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.browser.R;

import java.util.ArrayList;

import unnamed.SystemInfo;
import unnamed.CrashLogger;

public class URLHint extends LinearLayout {
    private View backgroundView;
    /**
     * Each set has one string per hint view; type 0 picks this set, 1 picks domainTokens and 2
     * picks pathSuffixes.
     */
    private final String[] protocolPrefixes = new String[]{"http", "https", "www.", "wap.", "3g."};
    private final String[] domainTokens = new String[]{"www.", "/", ".", ".com", ".cn"};
    private final String[] pathSuffixes = new String[]{"/", ".htm", ".html", ".xhtml", ".wml"};
    /**
     * -1 matches no valid type, so the first setHintType with 0, 1 or 2 always fills the texts.
     */
    private int hintType = -1;
    private ArrayList<TextView> hintViews = new ArrayList<TextView>();
    /**
     * Both start at -1, so the first changed layout at any other left edge only records the
     * position.
     */
    private int lastLeft = -1;
    private int lastTop = -1;
    /**
     * Only read in onLayout; changing it has no effect until the next upward move.
     */
    private boolean hidden = false;

    public URLHint(Context context) {
        super(context);
    }

    public URLHint(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHintViews(TextView firstView, TextView secondView, TextView thirdView, TextView fourthView, TextView fifthView) {
        hintViews.add(firstView);
        hintViews.add(secondView);
        hintViews.add(thirdView);
        hintViews.add(fourthView);
        hintViews.add(fifthView);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        CrashLogger.info("ymt", "onLayout: " + SystemInfo.layoutDebugInfo +" b: " + b);
        if (changed) {
            // moved up at the same left edge: show unless hidden; moved down: hide
            if (l == lastLeft && t < lastTop) {
                if (hidden) {
                    setVisibility(View.INVISIBLE);
                } else {
                    setVisibility(View.VISIBLE);
                }
            } else if (l == lastLeft && t > lastTop) {
                setVisibility(View.INVISIBLE);
            }
            lastLeft = l;
            lastTop = t;
        }
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        // Needs at least five views from addHintViews; with fewer, get throws
        // IndexOutOfBoundsException.
        for (int x = 0; x < 5; ++x) {
            hintViews.get(x).setOnClickListener(listener);
        }
        findViewById(R.id.hint_background).setOnClickListener(listener);
        findViewById(R.id.hint_close).setOnClickListener(listener);
    }

    public void setHintType(int type) {
        // Repeating the current type does nothing, and a type other than 0 to 2 is stored but
        // leaves the texts unchanged; for example, setHintType(2) shows "/", ".htm", ".html",
        // ".xhtml", ".wml".
        if (hintType != type) {
            hintType = type;
            for (int x = 0; x < 5; ++x) {
                if (hintType == 0) hintViews.get(x).setText(protocolPrefixes[x]);
                if (hintType == 1) hintViews.get(x).setText(domainTokens[x]);
                if (hintType == 2) hintViews.get(x).setText(pathSuffixes[x]);
            }
        }
    }

    public int getHintType() {
        return hintType;
    }

    public void applyTheme(boolean isNightMode) {
        backgroundView = findViewById(R.id.hint_background);
        if (backgroundView != null) {
            backgroundView.setBackgroundResource(isNightMode ? R.drawable.url_hint_viewbg_night : R.drawable.url_hint_viewbg);
        }

        if (hintViews != null) {
            for (TextView view : hintViews) {
                view.setTextColor(getResources().getColor(isNightMode ? R.color.white_60a : R.color.black_70a));
            }
        }
    }
}
