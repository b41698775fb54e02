package unnamed;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.util.List;

/**
 * Holds the back camera for the barcode scanner: opens it onto the preview surface, hands out
 * preview frames and switches the flash light.
 */
public class ScanCameraManager {
    private static ScanCameraManager instance;
    private Camera camera;

    public static synchronized ScanCameraManager getInstance() {
        if (instance == null) {
            instance = new ScanCameraManager();
        }
        return instance;
    }

    /** Opens the camera in portrait onto the holder; throws when it can't be had. */
    public Camera open(SurfaceHolder holder) throws Exception {
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new RuntimeException("no camera");
            }
        }
        camera.setDisplayOrientation(90);
        camera.setPreviewDisplay(holder);
        return camera;
    }

    public Camera getCamera() {
        return camera;
    }

    public void close() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public boolean isFlashSupported() {
        if (camera == null) {
            return false;
        }
        List<String> modes = camera.getParameters().getSupportedFlashModes();
        return modes != null && modes.contains(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public void setFlashOn(boolean on) {
        if (camera == null) {
            return;
        }
        Camera.Parameters params = camera.getParameters();
        params.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(params);
    }
}
