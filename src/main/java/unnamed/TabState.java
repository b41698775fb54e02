package unnamed;

import android.os.Bundle;
import com.qihoo.browser.R;

/**
 * What a tab keeps about one page of its history. WebViewTab attaches it to the page's view as the
 * R.id.ProgressBar01 tag; its web view and chrome clients read and update it there.
 */
public class TabState {
	public int index;
	public String url;
	public String requestUrl;
	public String latestUrl;
	public String realUrl;
	public String fromUrl;
	public String referrer;
	public String title;
	public String displayTitle;
	public int pageType;
	public int scale;
	public int flags;
	public int verifyType;
	public int verifyStatus;
	/** The code onReceivedError gave for this page's failed load; 0 while none. */
	public int errorCode;
	public boolean modified;
	public boolean dirty;
	public boolean hidden;
	public boolean marked;
	/** The url completion is still to be reported (once, from 80% progress on). */
	public boolean needsNotify = true;
	/** Progress is reported until the page's dom_loaded message arrives. */
	public boolean domPending = true;
	/** window.wid is still to be set on the page. */
	public boolean widPending = true;
	public boolean pendingRestore;
	public boolean titleReceived;
	public boolean started;
	public boolean committed;
	public boolean loading;
	public boolean nightModePending;
	public boolean attentionPage;
	public Bundle savedState;

	public TabState(int index, String url) {
		this.index = index;
		this.url = url;
	}
}
