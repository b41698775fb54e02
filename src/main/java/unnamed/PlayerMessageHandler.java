/*
 * Runs player UI work on the handler's thread. A message with what = 1 carries an image URL string
 * in obj, which is loaded into the pause image when that view exists. Every other code is ignored,
 * and any exception, such as a non-String obj, is swallowed.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

final class PlayerMessageHandler extends Handler {
	private PlayerHolder owner;

	PlayerMessageHandler(PlayerHolder owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msgHandler) {
		try {
			switch (msgHandler.what) {
			case 1:
				if (owner.playerView.pauseImage != null) {
					owner.playerView.pauseImage.loadImage((String) msgHandler.obj);
				}
			default:
				break;
			}
		} catch (Exception e) {
		}
	}
}
