/*
 * Click handler that closes the about-preferences activity it was built with by calling finish,
 * whatever view was clicked.
 */
package unnamed;

import android.view.View;

import com.qihoo.browser.activity.PreferenceAboutActivity;

public class AboutBackListener implements View.OnClickListener {
    final PreferenceAboutActivity activity;

    public AboutBackListener(PreferenceAboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
