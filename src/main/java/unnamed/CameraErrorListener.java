package unnamed;

import android.hardware.Camera;

/** Logs the camera error code and lets the scanner recover. */
class CameraErrorListener
implements Camera.ErrorCallback {
    
    final CameraController controller;

    CameraErrorListener(CameraController controller) {
        this.controller = controller;
    }

    @Override
    public void onError(int error, Camera camera) {
        Logger.log("CameraScanner", (new StringBuilder()).append(error).toString());
        // The error argument is not passed on; recovery uses the scanner's own errorCode.
        this.controller.scanner.recover(this.controller.scanner.errorCode);
    }
}
