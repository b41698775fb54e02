/*
 * Routes clicks on the status text to the dialog's download action, ignoring clicks the browser
 * utility reports as too frequent.
 */
package unnamed;

import android.view.View;

import com.qihoo.browser.util.BrowserUtil;

class DialogClickListener implements View.OnClickListener {
	
   final ViewStubHolder holder;

  DialogClickListener(ViewStubHolder holder) {
    this.holder = holder;
  }

  @Override
  public void onClick(View view) {
    if (!BrowserUtil.getInstance().isFrequentClick()) {
      this.holder.dialog.onDownloadClick();
    }
  }
}
