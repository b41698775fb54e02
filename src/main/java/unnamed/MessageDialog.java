/*
 * BaseDialog whose body is a single message TextView from a custom layout, coloured for the day or
 * night theme when built. Both setMessage overloads write into that view instead of using the base
 * dialog's own message handling.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import com.qihoo.browser.R;

public class MessageDialog extends BaseDialog {
	private View contentView;
	private TextView messageView;
	public MessageDialog(Context context) {
		super(context);
		getContext().setTheme(R.style.alertDialog);
		contentView = LayoutInflater.from(context).inflate(R.layout.message_dialog_layout, null);
		setCustomView(contentView);
		setCanceledOnTouchOutside(false);
		messageView = (TextView) findViewById(R.id.message_dialog);
		boolean night = ThemeManager.getInstance().isNightMode();
		// The colour is chosen once, at construction, so a later theme switch does not recolour an
		// open dialog.
		messageView.setTextColor(getContext().getResources().getColor(night?R.color.night_text2_color:R.color.text2_color));
	}
	
	@Override
	public void setMessage(int id)
	{
		messageView.setText(id);
	}

	@Override
	public void setMessage(CharSequence message) {
		messageView.setText(message);
	}

}
