/*
 * Inflates a ViewStub at most once, keeps the inflated view and its status text, and themes that
 * text for day or night. ExpandedViewHolder extends it with more widgets. The inflated flag makes
 * later inflate calls return early. If the stub is null or inflates to null, inflated stays false
 * and statusText stays null, so updateStyle must not be called then.
 */
package unnamed;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;
import com.qihoo.browser.R;

class ViewStubHolder {
	final GetFreeTrafficDialog dialog;
	
	public View view;
	public TextView statusText;
	public boolean inflated;
	public ViewStub viewStub;

	public ViewStubHolder(GetFreeTrafficDialog dialog, ViewStub viewStub) {
		this.dialog = dialog;
		this.viewStub = viewStub;
	}

	public void inflate() {
		if (this.inflated)
			return;
		if (this.viewStub != null) {
			// ViewStub.inflate replaces the stub in its parent, which is why the inflated flag
			// must stop a second attempt.
			this.view = this.viewStub.inflate();
			if (this.view != null) {
				this.inflated = true;
				this.statusText = ((TextView) this.view.findViewById(R.id.inflate_status_text));
				// Clicks reach the dialog's download action through DialogClickListener.
				this.statusText.setOnClickListener(new DialogClickListener(this));
			}
		}
	}

	/**
	 * statusText must already be set, so call this only after a successful inflate. night picks
	 * between two background and text-color pairs.
	 */
	public void updateStyle(boolean night, int themeMode, String themePath) {
		dialog.context.getResources();
		if (night) {
			this.statusText.setBackgroundResource(R.drawable.view_stub_update_style_status_text_bg_2);
			this.statusText.setTextColor(dialog.context.getResources().getColor(R.color.show_loading_hint_text_color_2));
		} else {
			this.statusText.setBackgroundResource(R.drawable.view_stub_update_style_status_text_bg);
			this.statusText.setTextColor(dialog.context.getResources().getColor(R.color.title_text_color_night));
		}
	}
}
