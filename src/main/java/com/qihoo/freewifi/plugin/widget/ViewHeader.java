package com.qihoo.freewifi.plugin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The title bar of the free Wi-Fi screen: a title (also the back button) and an icon on the right. */
public class ViewHeader extends LinearLayout {
    private final TextView title;
    private final ImageView rightIcon;

    public ViewHeader(Context context) {
        this(context, null);
    }

    public ViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        title = new TextView(context);
        title.setGravity(Gravity.CENTER_VERTICAL);
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        rightIcon = new ImageView(context);
        addView(rightIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTitle(int res) {
        title.setText(res);
    }

    public TextView getTitle() {
        return title;
    }

    public void setRightIcon(int res) {
        rightIcon.setImageResource(res);
    }

    public ImageView getRightIcon() {
        return rightIcon;
    }

    public LinearLayout getContainer() {
        return this;
    }
}
