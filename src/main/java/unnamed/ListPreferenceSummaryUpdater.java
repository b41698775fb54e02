/*
 * Puts a fitted version of a list preference's text into a TextView. If the value is a path longer
 * than that fit, it swaps in a shortened path.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.TextView;

import com.qihoo.browser.settings.ListPreference;

public class ListPreferenceSummaryUpdater implements Runnable {
    final ListPreference preference;
    final TextView view;
    final String text;

    public ListPreferenceSummaryUpdater(ListPreference preference,TextView view,String text){
        this.preference = preference;
        this.view = view;
        this.text = text;
    }

    @Override
    public void run() {
        String summary = (String) ListPreference.getFittedText(preference, view, text);
        view.setText(summary);

        // The fitted summary's length becomes the width budget for the shortened path.
        int maxLength = summary.length();
        if (!TextUtils.isEmpty(text) && text.length() > maxLength && text.contains("/")) {
            String info = text;
            String parts[] = info.split("/");
            StringBuffer strBuff = new StringBuffer();
            int len = parts.length;
            if (len > 1) {
                // Keeps only the first segment after the leading slash and the last one. For
                // example, "/sdcard/a/b/Download" splits into "", "sdcard", "a", "b", "Download"
                // and becomes "/sdcard...Download". If that is still longer than maxLength it is
                // cut to maxLength.
                strBuff.append("/").append(parts[1]).append("...").append(parts[len - 1]);
                if (strBuff.length() > maxLength) {
                    CharSequence maxLengthStr = strBuff.subSequence(0, maxLength);
                    view.setText(maxLengthStr);
                } else {
                    view.setText(strBuff);
                }
            }
        }
    }
}
