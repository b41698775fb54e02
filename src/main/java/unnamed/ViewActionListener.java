/*
 * Callback interface that receives a view together with an integer action id.
 */
package unnamed;

import android.view.View;

public interface ViewActionListener {
    public void onViewAction(View view, int actionId);
}
