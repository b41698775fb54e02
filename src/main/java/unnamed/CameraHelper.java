/*
 * Wraps one android.hardware.Camera and applies settings through chained calls, each returning
 * this helper, so calls can read helper.setDisplayOrientation(r).enableAutoFocus(). Orientation
 * and focus failures are swallowed, while the preview size and torch methods let camera exceptions
 * reach the caller.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.hardware.Camera;
import android.os.Build;

import java.util.Collection;
import java.util.List;

public class CameraHelper {
    private static PreviewSizeComparator comparator = new PreviewSizeComparator();
    private Camera camera;

    public CameraHelper(Camera camera) {
        this.camera = camera;
    }

    @SuppressLint("NewApi")
    public CameraHelper setDisplayOrientation(int rotation) {
        // rotation counts quarter turns, so by default rotation 0 gives (450 - 0) % 360 = 90 and
        // rotation 1 gives (450 - 90) % 360 = 0.
        int degrees = rotation * 90;
        int orientation = (450 - degrees) % 360;
        // On devices flagged by DeviceUtils the angle is recomputed: on API 9 and later from
        // camera 0's mounting orientation, so orientation 90 with rotation 1 gives (90 - 90 + 180
        // + 360) % 360 = 180; on older versions a quarter turn is added to the default.
        if (DeviceUtils.needsCameraRotationFix()) {
            if (Build.VERSION.SDK_INT >= 9) {
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(0, cameraInfo);
                orientation = (cameraInfo.orientation - degrees + 180 + 360) % 360;
            } else {
                orientation += 90;
                orientation %= 360;
            }
        }
        // A failed setDisplayOrientation is ignored and the chain continues.
        try {
            camera.setDisplayOrientation(orientation);
        } catch (Exception e) {
        }
        return this;
    }

    public CameraHelper enableAutoFocus() {
        try {
            Camera.Parameters cameraParams = camera.getParameters();
            // Auto focus is preferred, then macro; if neither is supported the focus mode is not
            // changed, but the parameters are still written back.
            String supportedFocusMode = findSupported(cameraParams.getSupportedFocusModes(), "auto", "macro");
            if (supportedFocusMode != null) {
                cameraParams.setFocusMode(supportedFocusMode);
            }
            camera.setParameters(cameraParams);
        } catch (Exception e) {
        }
        return this;
    }

    /**
     * Returns the first preferred value that values contains, checked in the order given, or null
     * when values is null or holds none of them.
     */
    private static final String findSupported(Collection<String> values, String... preferredValues) {
        if (values != null) {
            for (String value : preferredValues) {
                if (values.contains(value)) {
                    return value;
                }
            }
        }
        return null;
    }

    /**
     * Picks the supported size with the smallest sum of width and height differences and stops
     * early on an exact match; for a 640x480 request, 720x480 (delta 80) beats 800x600 (delta
     * 280). On a tie the earlier size is kept, because only a strictly smaller delta replaces it.
     */
    public CameraHelper setPreviewSize(int width, int height) {
        Camera.Parameters parameters = camera.getParameters();
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        // With no supported sizes, the camera is left unchanged.
        if (sizes == null || sizes.size() <= 0) {
            return this;
        }
        Camera.Size result = null;
        int min = Integer.MAX_VALUE;
        for (Camera.Size size : sizes) {
            int delta = Math.abs(size.width - width) + Math.abs(size.height - height);
            if (delta != 0) {
                if (delta < min) {
                    min = delta;
                    result = size;
                }
            } else {
                result = size;
                break;
            }
        }
        parameters.setPreviewSize(result.width, result.height);
        camera.setParameters(parameters);
        return this;
    }

    public CameraHelper setTorch(boolean enable) {
        // Exceptions from getParameters or setParameters are not caught here; torch keeps the
        // flash lit and off turns it off.
        Camera.Parameters params = camera.getParameters();
        params.setFlashMode(enable ? "torch" : "off");
        camera.setParameters(params);
        return this;
    }

    public Camera getCamera() {
        return camera;
    }
}
