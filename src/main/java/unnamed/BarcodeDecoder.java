/*
 * Singleton front end that owns a background HandlerThread and posts decode work to a
 * BarcodeDecodeHandler on it, so callers queue frames or image URIs without blocking. Results
 * arrive through the callback field, on the decode thread. getInstance initialises BarcodeScanner
 * before building the instance. release stops the thread and clears the instance, so the next
 * getInstance builds a fresh one, while requests made on the released object are dropped because
 * handler is null.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;

public class BarcodeDecoder {
	/**
	 * Message codes read by BarcodeDecodeHandler's switch; each must stay distinct.
	 */
	static final int MSG_DECODE_URI = 2;
	static final int MSG_DECODE = 4;
	static final int MSG_SET_TYPE = 10;

	private Handler handler = null;

	private static BarcodeDecoder instance = null;

	DecodeCallback callback = null;

	private BarcodeDecoder() {
		HandlerThread thread = new HandlerThread("decodeThread");
		thread.start();
		handler = new BarcodeDecodeHandler(this,thread.getLooper());
	}

	public static BarcodeDecoder getInstance(Context context) {
		if (instance == null) {
			synchronized (BarcodeDecoder.class) {
				BarcodeScanner.initialize(context, BarcodeDecoder.class.getClassLoader());
				instance = new BarcodeDecoder();
			}
		}
		return instance;
	}

	public void release() {
		if (handler != null) {
			// Queued frames are removed first, then the looper is told to quit, which ends the
			// decode thread.
			handler.removeMessages(MSG_DECODE);
			handler.getLooper().quit();
			handler = null;
		}
		setCallback(null);
		instance = null;
	}

	public void setCallback(DecodeCallback cb) {
		callback = cb;
	}
	
	public void setDecodeType(int type) {
		if (handler != null) {
			handler.obtainMessage(MSG_SET_TYPE, type, 0).sendToTarget();
		}
	}

	/**
	 * Only requests still waiting in the queue count. The one currently being decoded has already
	 * left the queue.
	 */
	public boolean isBusy() {
		return handler != null && (handler.hasMessages(MSG_DECODE) || handler.hasMessages(MSG_DECODE_URI));
	}
	
	public void decodeFrame(byte[] data, int width, int height, Rect rect) {
		// The frame array is stored as given, not copied, and is read later on the decode thread.
		DecodeRequest r = new DecodeRequest(this);
		r.data = data;
		r.width = width;
		r.height = height;
		r.cropRect = rect;
		if (handler != null) {
			handler.obtainMessage(MSG_DECODE, r).sendToTarget();
		}
	}

	public void decodeUri(Uri uri) {
		if (handler != null) {
			handler.obtainMessage(MSG_DECODE_URI, uri).sendToTarget();
		}
	}
}
