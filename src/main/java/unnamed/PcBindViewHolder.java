/*
 * Caches one row's icon, name, action text and spinner, so getView looks them up only when a row
 * is first inflated.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.browser.view.RotateProgress;

class PcBindViewHolder {
    private final PcBindAdapter adapter;
    ImageView icon;
    TextView nameView;
    TextView actionView;
    RotateProgress progress;

    PcBindViewHolder(PcBindAdapter adapter) {
        this.adapter = adapter;
    }
}
