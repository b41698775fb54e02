package unnamed;

import android.view.View;

class CloseClickListenerAlt
implements View.OnClickListener {
    
    final DismissController controller;

    CloseClickListenerAlt(DismissController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        // Always dismisses with false, the same as CloseClickListener.
        this.controller.dismiss(false);
    }
}
