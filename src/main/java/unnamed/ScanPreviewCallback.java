package unnamed;

import android.hardware.Camera;

import com.qihoo.browser.activity.BarcodeScanActivity;

/**
 * Hands each camera preview frame of the scanner to the decoder, which answers through the
 * activity's result callback.
 */
public class ScanPreviewCallback implements Camera.PreviewCallback {
    final BarcodeScanActivity activity;

    public ScanPreviewCallback(BarcodeScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (data == null || camera == null || !BarcodeScanActivity.scanActive) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        BarcodeDecoder.getInstance(activity).decodeFrame(data, size.width, size.height,
                BarcodeScanActivity.getScanView(activity).getFramingRect(size.width, size.height));
    }
}
