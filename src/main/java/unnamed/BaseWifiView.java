package unnamed;

import android.content.Context;
import android.widget.LinearLayout;

/** A free Wi-Fi panel that builds its views in initViews, called from the constructor. */
public class BaseWifiView extends LinearLayout {
    public BaseWifiView(Context context) {
        super(context);
        initViews(context);
    }

    protected void initViews(Context context) {
    }
}
