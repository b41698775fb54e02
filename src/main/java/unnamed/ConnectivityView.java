/*
 * A frame view that inflates one of two layouts by screen orientation, binds its two text views,
 * and forwards clicks on them. While attached it listens for connectivity-change broadcasts and
 * runs a refresh loop: scheduleRefresh posts message 0 to ConnectivityHandler after one second,
 * and the handler calls scheduleRefresh again, so the loop repeats each second until the view is
 * detached. The handler also toggles mobile data and calls openNetworkSettings. setOnClickListener
 * needs bindViews to have run first, since it dereferences both text views.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.qihoo.browser.R;

public class ConnectivityView
extends FrameLayout {
    /**
     * Kept so onConfigurationChanged can reattach it to the newly inflated text views.
     */
    private View.OnClickListener clickListener;
    private Handler handler;
    private TextView primaryText;
    private TextView secondaryText;
    private BroadcastReceiver connectivityReceiver;

    public ConnectivityView(Context context) {
        this(context, null);
    }

    public ConnectivityView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        boolean landscape;
        this.clickListener = null;
        this.handler = new ConnectivityHandler(this);
        this.connectivityReceiver = new ConnectivityRefreshReceiver(this);
        int orientation = this.getResources().getConfiguration().orientation;
        // 1 is portrait and 2 is landscape; any other value inflates nothing, and bindViews then
        // looks up the portrait ids.
        if (orientation == 1) {
            this.inflate(this.getContext(), R.layout.connectivity_view_connectivity_2, this);
        } else if (orientation == 2) {
            this.inflate(this.getContext(), R.layout.connectivity_view_connectivity, this);
        }
        if (orientation == 2) {
            landscape = true;
        } else {
            landscape = false;
        }
        this.bindViews(landscape);
    }

    private void bindViews(boolean landscape) {
        this.setBackgroundResource(R.color.bind_views_bg_color);
        // Each layout uses its own ids, so the flag must match the layout just inflated.
        if (landscape) {
            this.primaryText = (TextView)this.findViewById(R.id.bind_views_primary_text);
            this.secondaryText = (TextView)this.findViewById(R.id.bind_views_secondary_text);
            return;
        }
        this.primaryText = (TextView)this.findViewById(R.id.bind_views_primary_text_2);
        this.secondaryText = (TextView)this.findViewById(R.id.bind_views_secondary_text_2);
    }

    /** Opens the device's mobile network settings screen, picking the activity by model. */
    final void openNetworkSettings() {
        String model = Build.MODEL;
        String manufacturer = Build.MANUFACTURER;
        // Models ME525 and MB525 get a Motorola data manager activity, other HTC devices the
        // wireless settings, AMOI N820 the phone app's mobile network settings, and every other
        // device com.android.phone.Settings; the model checks run before the manufacturer check.
        String[] settingsActivity = !model.equalsIgnoreCase("ME525") && !model.equalsIgnoreCase("MB525") ? (manufacturer.equalsIgnoreCase("HTC") ? new String[]{"com.android.settings", "com.android.settings.WirelessSettings"} : (model.equalsIgnoreCase("AMOI N820") ? new String[]{"com.android.phone", "com.android.phone.MobileNetworkSettings"} : new String[]{"com.android.phone", "com.android.phone.Settings"})) : new String[]{"com.motorola.blur.datamanager.app", "com.motorola.blur.datamanager.app.DataManagerAppPreferenceActivity"};
        Intent intent = new Intent("android.intent.action.VIEW");
        // Any failure, such as the activity not existing on the device, is swallowed and nothing
        // opens.
        try {
            intent.setClassName(settingsActivity[0], settingsActivity[1]);
            this.getContext().startActivity(intent);
            return;
        }
        catch (Exception e) {
            return;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        boolean landscape;
        super.onConfigurationChanged(configuration);
        // Clearing first stops the old and new layouts stacking inside the frame.
        this.removeAllViews();
        int orientation = this.getResources().getConfiguration().orientation;
        if (orientation == 1) {
            this.inflate(this.getContext(), R.layout.connectivity_view_connectivity_2, this);
        } else if (orientation == 2) {
            this.inflate(this.getContext(), R.layout.connectivity_view_connectivity, this);
        }
        if (orientation == 2) {
            landscape = true;
        } else {
            landscape = false;
        }
        this.bindViews(landscape);
        // The new text views start without a listener, so the stored one is reapplied.
        if (this.clickListener != null) {
            this.setOnClickListener(this.clickListener);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on attach and unregistered on detach; the two must stay paired, since
        // unregistering a receiver that isn't registered throws.
        this.getContext().registerReceiver(this.connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        this.scheduleRefresh();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.getContext().unregisterReceiver(this.connectivityReceiver);
        // Drops any pending refresh so the loop does not outlive the window.
        this.handler.removeMessages(0);
    }

    public void scheduleRefresh() {
        // Reposts only while the view has a parent, so a detached view's loop stops.
        if (this.getParent() != null) {
            // Removing first keeps at most one refresh pending, so calls from both the receiver
            // and the handler don't multiply the loop.
            this.handler.removeMessages(0);
            this.handler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.clickListener = onClickListener;
        // Only the two text views get the listener; the frame itself is not passed to super, so
        // clicks outside them are not delivered.
        this.primaryText.setOnClickListener(onClickListener);
        this.secondaryText.setOnClickListener(onClickListener);
    }
}
