package unnamed;

import android.graphics.Rect;

/**
 * Interface for all views that can perform crop operation.<br>
 */
public interface CropView2 {
    /**
     * Show crop area.<br>
     */
    void showCropOverlay();

    /**
     * Hide crop area.<br>
     */
    void hideCropOverlay();

    /**
     * Get crop area rect in application window.<br>
     * @return Crop area rect in window.<br>
     */
    Rect getCropAreaInWindow();

    /**
     * Set crop area aspect ratio.<br>
     * @param mode Crop area aspect ratio.<br>
     */
    void setCursorMode(CropRatio mode);
}
