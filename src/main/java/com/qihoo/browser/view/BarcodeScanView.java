package com.qihoo.browser.view;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import unnamed.BarcodeScanHandler;
import unnamed.CrashLogger;
import unnamed.ScanCameraManager;
import unnamed.ScanErrorListener;
import unnamed.ScanSuccessListener;

/**
 * The camera preview of the barcode scanner. prepare() opens the camera onto this surface and
 * tells the prepared listener (message 14) or the error listener (message 18, code 1);
 * startScan() starts the preview and hands one frame at a time to the preview callback, which
 * asks for the next with restartPreview().
 */
public class BarcodeScanView extends SurfaceView implements SurfaceHolder.Callback {
    private final Handler handler = new BarcodeScanHandler(this);
    private DefaultScanCursorView cursorView;
    private ScanErrorListener errorListener;
    private ScanSuccessListener preparedListener;
    private Camera.PreviewCallback previewCallback;
    private Camera camera;
    private boolean autoPrepare = true;
    private boolean surfaceReady;
    private boolean pendingPrepare;
    private int decoderType = 2;

    public BarcodeScanView(Context context) {
        this(context, null);
    }

    public BarcodeScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public static Camera getCamera(BarcodeScanView view) {
        return view.camera;
    }

    public static void setCamera(BarcodeScanView view, Camera camera) {
        view.camera = camera;
    }

    public static ScanSuccessListener getPreparedListener(BarcodeScanView view) {
        return view.preparedListener;
    }

    public static ScanErrorListener getErrorListener(BarcodeScanView view) {
        return view.errorListener;
    }

    public void setScanCursorView(DefaultScanCursorView view) {
        cursorView = view;
    }

    public void setOnErrorListener(ScanErrorListener listener) {
        errorListener = listener;
    }

    public void setOnPreparedListener(ScanSuccessListener listener) {
        preparedListener = listener;
    }

    /** 1: 2-D codes, looked for inside the cursor square; 2: any code, in the whole frame. */
    public void setDecoderType(int type) {
        decoderType = type;
    }

    public void setAutoPrepareMode(boolean auto) {
        autoPrepare = auto;
    }

    public boolean canPrepare() {
        return autoPrepare && camera == null;
    }

    public void prepare() {
        if (!surfaceReady && (getHolder().getSurface() == null || !getHolder().getSurface().isValid())) {
            pendingPrepare = true;
            return;
        }
        pendingPrepare = false;
        try {
            Camera opened = ScanCameraManager.getInstance().open(getHolder());
            handler.sendEmptyMessage(19);
            handler.obtainMessage(14, opened).sendToTarget();
            camera = opened;
        } catch (Exception e) {
            CrashLogger.debug("BarcodeScanView", "open camera failed: " + e);
            ScanCameraManager.getInstance().close();
            handler.obtainMessage(18, 1, 0).sendToTarget();
        }
    }

    public void startScan(Camera.PreviewCallback callback) {
        previewCallback = callback;
        startPreview();
    }

    public void startPreview() {
        if (camera == null) {
            prepare();
            return;
        }
        camera.startPreview();
        restartPreview();
    }

    /** Asks for the next preview frame. */
    public void restartPreview() {
        if (camera != null && previewCallback != null) {
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    public void pause() {
        pendingPrepare = false;
        handler.removeMessages(14);
        ScanCameraManager.getInstance().close();
        camera = null;
    }

    /** The part of a width x height preview frame to decode (the frame is turned 90 degrees to this view). */
    public Rect getFramingRect(int width, int height) {
        Rect full = new Rect(0, 0, width, height);
        if (decoderType != 1 || cursorView == null || getWidth() == 0 || getHeight() == 0) {
            return full;
        }
        Rect c = DefaultScanCursorView.getCursorRect(cursorView);
        Rect r = new Rect(c.top * width / getHeight(), (getWidth() - c.right) * height / getWidth(),
                c.bottom * width / getHeight(), (getWidth() - c.left) * height / getWidth());
        return r.isEmpty() || !full.contains(r) ? full : r;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (pendingPrepare) {
            prepare();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        pause();
    }
}
