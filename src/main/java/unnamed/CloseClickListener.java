/*
 * Routes a click on whatever view it is attached to into the controller's dismiss call.
 */
package unnamed;

import android.view.View;

class CloseClickListener
implements View.OnClickListener {
    
    final DismissController controller;

    CloseClickListener(DismissController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        // Always dismisses with false.
        this.controller.dismiss(false);
    }
}
