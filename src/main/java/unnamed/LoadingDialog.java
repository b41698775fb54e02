/*
 * Alert dialog whose whole content is the image view passed in. The view is set in onCreate, so it
 * appears when the dialog is first shown; SchemeDispatcher uses it as a non-cancelable wait
 * dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

class LoadingDialog extends AlertDialog {

	LoadingDialog(SchemeDispatcher owner, Context context, ImageView openDlg) {
		super(context);
		this.owner = owner;
		this.contentView = openDlg;
	}

	final SchemeDispatcher owner;
	final ImageView contentView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(contentView);
	}
}
