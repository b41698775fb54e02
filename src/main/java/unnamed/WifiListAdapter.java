package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.browser.R;

import java.util.ArrayList;
import java.util.List;

/** The Wi-Fi list in two sections: free networks, then those that need a password. */
public class WifiListAdapter extends SectionedListAdapter {
    private final Context context;
    private List<AccessPoint> freeList = new ArrayList<AccessPoint>();
    private List<AccessPoint> lockedList = new ArrayList<AccessPoint>();
    private Drawable headerBackground;
    private int headerColor = Color.GRAY;
    private boolean darkMode;

    WifiListAdapter(Context context) {
        this.context = context;
    }

    public void setFreeList(List<AccessPoint> list) {
        freeList = list;
    }

    public void setLockedList(List<AccessPoint> list) {
        lockedList = list;
    }

    public void setHeaderBackground(Drawable background) {
        headerBackground = background;
    }

    public void setHeaderColor(int color) {
        headerColor = color;
    }

    public void setDarkMode(boolean dark) {
        darkMode = dark;
    }

    private List<AccessPoint> listOf(int section) {
        return section == 0 ? freeList : lockedList;
    }

    @Override
    protected int getSectionCount() {
        return 2;
    }

    @Override
    protected int getCountForSection(int section) {
        return listOf(section).size();
    }

    @Override
    protected Object getItemInSection(int section, int index) {
        return listOf(section).get(index);
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int pad = (int) AppUtils.dipToPx(context, 8);
        view.setPadding(pad * 2, pad, pad, pad);
        view.setText(context.getString(section == 0 ? R.string.wifi_free : R.string.wifi_locked) + " (" + getCountForSection(section) + ")");
        view.setTextColor(headerColor);
        if (headerBackground != null) {
            view.setBackgroundDrawable(headerBackground);
        }
        return view;
    }

    @Override
    protected View getItemView(int section, int index, View convertView, ViewGroup parent) {
        LinearLayout row;
        if (convertView instanceof LinearLayout) {
            row = (LinearLayout) convertView;
        } else {
            row = new LinearLayout(context);
            int pad = (int) AppUtils.dipToPx(context, 12);
            row.setPadding(pad * 2, pad, pad * 2, pad);
            row.addView(new TextView(context), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            row.addView(new TextView(context));
        }
        AccessPoint ap = listOf(section).get(index);
        TextView name = (TextView) row.getChildAt(0);
        TextView signal = (TextView) row.getChildAt(1);
        int textColor = darkMode ? Color.WHITE : Color.BLACK;
        name.setTextColor(textColor);
        signal.setTextColor(textColor);
        name.setText(AccessPoint.formatSsid(ap.getSsid()));
        signal.setText(WifiManager.calculateSignalLevel(ap.getLevel(), 4) + 1 + "/4");
        return row;
    }
}
