/*
 * Forwards each auto-focus completion to the controller, ignoring whether focus succeeded and
 * which camera reported it.
 */
package unnamed;

import android.hardware.Camera;

class AutoFocusListener
implements Camera.AutoFocusCallback {
    
    final AutoFocusController controller;

    AutoFocusListener(AutoFocusController controller) {
        this.controller = controller;
    }

    @Override
    public void onAutoFocus(boolean flag, Camera camera) {
        controller.onFocusFinished();
    }
}
