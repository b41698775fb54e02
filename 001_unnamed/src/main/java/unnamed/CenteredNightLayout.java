package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

public class CenteredNightLayout
extends LinearLayout {
    public CenteredNightLayout(Context context) {
        this(context, null);
    }

    public CenteredNightLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Inflates the content directly into this layout.
        LayoutInflater.from((Context)context).inflate(2130903090, this, true);
        this.centerContent();
    }

    private void centerContent() {
        // 17 is Gravity.CENTER.
        this.setGravity(17);
    }

    public void setNightMode(boolean bl2) {
        int n2 = bl2 ? 2130837644 : 2130837643;
        // The target child must exist in the inflated layout, or findViewById returns null.
        this.findViewById(2131427659).setBackgroundResource(n2);
    }
}
