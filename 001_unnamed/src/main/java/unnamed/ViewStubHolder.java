package unnamed;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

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

	/**
	 * A ViewStub can be inflated only once, so the flag guards repeat calls. It is set only when a
	 * view comes back.
	 */
	public void inflate() {
		if (this.inflated)
			return;
		if (this.viewStub != null) {
			this.view = this.viewStub.inflate();
			if (this.view != null) {
				this.inflated = true;
				this.statusText = ((TextView) this.view.findViewById(2131427604));
				this.statusText.setOnClickListener(new DialogClickListener(this));
			}
		}
	}

	/**
	 * statusText must already be set, so call this only after a successful inflate. b picks
	 * between two background and text-color pairs.
	 */
	public void updateStyle(boolean b, int i, String paramString) {
		dialog.context.getResources();
		if (b) {
			this.statusText.setBackgroundResource(2130837860);
			this.statusText.setTextColor(dialog.context.getResources().getColor(2131296285));
		} else {
			this.statusText.setBackgroundResource(2130837859);
			this.statusText.setTextColor(dialog.context.getResources().getColor(2131296267));
		}
	}
}
