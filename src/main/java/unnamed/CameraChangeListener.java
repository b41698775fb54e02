/*
 * Declares one callback that receives the Camera instance on a change.
 */
package unnamed;

import android.hardware.Camera;

public interface CameraChangeListener {
    public void onCameraChanged(Camera camera);
}
