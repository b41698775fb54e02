/*
 * Builds one log line and writes it through PayGuardChannel. Type 2 builds a user-action record
 * from param and extra, type 0 builds an access record from param, and any other type inserts an
 * empty string. doInBackground only delegates to runLog, which sendLogAsync also calls directly.
 */
package unnamed;

import android.content.Context;

final class LogTask extends BackgroundTask {
	LogTask(int oType, String oUrlOrAction, String oExtra, Context oContext) {
		this.type = oType;
		this.param = oUrlOrAction;
		this.extra = oExtra;
		this.context = oContext;
	}

	final int type;
	final String param;
	final String extra;
	final Context context;

	@Override
	protected Object doInBackground(Object[] params) {
		return runLog((Void[]) params);
	}
	protected Void runLog(Void... params) {
		String text = "";

		if (this.type == 2) {
			text = (PayGuardChannel.buildUserAction(this.param, this.extra));
		} else if (this.type == 0) {
			text = (PayGuardChannel.buildAccessRecord(this.param));
		}

		PayGuardChannel.getInstance(this.context)
				.insertLog(text, this.context);
		return null;
	}
}
