/*
 * Decodes barcodes on the looper it is given, handling the frame, URI and set-type messages that
 * BarcodeDecoder posts, and reports each decode outcome through the owner's current callback. One
 * BarcodeScanner is kept per handler. Its decoder's type is set in the constructor, on
 * MSG_SET_TYPE, and when a URI decode retries. After construction, every message runs on that one
 * looper, so the scanner and decodeType are used by one thread at a time.
 */
package unnamed;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.qihoo360.barcode.libs.BarcodeInfo;
import com.qihoo360.barcode.libs.IBarcodeInfo;

class BarcodeDecodeHandler extends Handler {
	/**
	 * Type last applied to the scanner, starting at 2. It is kept in step with setType so that
	 * toggleDecodeType knows which type to switch to.
	 */
	private int decodeType = 2;
	private BarcodeScanner decoder = new BarcodeScanner(null);
	final BarcodeDecoder owner;

	BarcodeDecodeHandler(BarcodeDecoder owner,Looper looper) {
		super(looper);
		this.owner = owner;
		decoder.getDecoder().setType(decodeType);
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case BarcodeDecoder.MSG_DECODE: {
				BarcodeInfo info = null;
				DecodeRequest r = (DecodeRequest)msg.obj;
				try {
					IBarcodeInfo barcode = decoder.getDecoder().decode(r.data, r.width, r.height, r.cropRect);
					info = barcode != null ? new BarcodeInfo(barcode) : null;
				} catch (Exception e) {
					e.printStackTrace();
				}
				// 发现结果之后，把之前的消息移除
				if (info != null) {
					this.removeMessages(BarcodeDecoder.MSG_DECODE);
				}

				// The callback gets MSG_DECODE with null info when nothing was found or the decode
				// threw, so every frame's outcome is reported.
				if (owner.callback!=null) owner.callback.onResult(BarcodeDecoder.MSG_DECODE,info);
				Logger.info("decoder","handlerMessage--> result "+(info == null ? "null" : info));
			}
				break;
			case BarcodeDecoder.MSG_DECODE_URI: {
				BarcodeInfo info = null;
				try {
					IBarcodeInfo barcode = decoder.getDecoder().decode(AppGlobals.appContext, AppGlobals.appContext.getContentResolver(), (Uri) msg.obj);
					if (barcode == null) {
						// A URI that decodes to nothing is retried once with the other type, and
						// the toggled type stays set afterwards. For example, type 2 fails, the
						// type switches to 1, and later frame decodes also use 1.
						toggleDecodeType();
						barcode = decoder.getDecoder().decode(AppGlobals.appContext, AppGlobals.appContext.getContentResolver(), (Uri) msg.obj);
					}
					info = barcode != null ? new BarcodeInfo(barcode) : null;
				} catch (Exception e) {
				}
				if (owner.callback!=null) owner.callback.onResult(BarcodeDecoder.MSG_DECODE_URI,info);
			}
				break;
			case BarcodeDecoder.MSG_SET_TYPE: {
				// arg1 carries the type sent by setDecodeType. decodeType is updated too, so a
				// later toggle starts from this value.
				decoder.getDecoder().setType(msg.arg1);
				decodeType = msg.arg1;
			}
				break;
			default:
				break;
		}

	}

	// Switches between decode types 2 and 1
	private void toggleDecodeType() {
		if (decodeType == 2)
			decodeType = 1;
		else
			decodeType = 2;
		decoder.getDecoder().setType(decodeType);
	}
}
