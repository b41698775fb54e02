/*
 * A LinearLayout that inflates its own content, centers it, and switches between day and night
 * looks by swapping one child's background drawable.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import com.qihoo.browser.R;

public class CenteredNightLayout
extends LinearLayout {
    public CenteredNightLayout(Context context) {
        this(context, null);
    }

    public CenteredNightLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Attaching the inflated views to this layout lets setNightMode find the background child
        // by id.
        LayoutInflater.from(context).inflate(R.layout.centered_night_layout, this, true);
        this.centerContent();
    }

    private void centerContent() {
        this.setGravity(Gravity.CENTER);
    }

    public void setNightMode(boolean nightMode) {
        int backgroundRes = nightMode ? R.drawable.centered_night_layout_n2_on : R.drawable.centered_night_layout_n2;
        this.findViewById(R.id.set_night_mode_background).setBackgroundResource(backgroundRes);
    }
}
