/*
 * Closes the city chooser screen when the close view is clicked.
 */
package unnamed;

import android.view.View;

import com.qihoo.browser.activity.CityChooseActivity;

public class CityCloseClickListener implements View.OnClickListener {

    final CityChooseActivity activity;

    public CityCloseClickListener(CityChooseActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.finish();
    }
}
