/*
 * Declares one callback that receives the Camera instance once ready.
 */
package unnamed;

import android.hardware.Camera;

public interface CameraReadyListener {
    public void onCameraReady(Camera camera);
}
