/*
 * Holds one frame's bytes, size and crop rectangle for a MSG_DECODE message.
 */
package unnamed;

import android.graphics.Rect;

class DecodeRequest {
	byte[] data = null;
	int width = 0;
	int height = 0;
	Rect cropRect = null;
	final BarcodeDecoder owner;

	DecodeRequest(BarcodeDecoder owner) {
		this.owner = owner;
	}
}
