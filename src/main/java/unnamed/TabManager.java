/*
 * Keeps the browser's ordered list of tabs and which one is current, as a singleton that registers
 * itself for theme, settings and lifecycle callbacks when created. Tabs are created into the list
 * at an index or at the end, found by hash code, removed, and told about configuration, theme and
 * lifecycle changes. release empties the list and drops the singleton, so the next getInstance
 * builds and registers a fresh one.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

public class TabManager implements ThemeModeListener,Releasable {
	private static TabManager instance;

	private ArrayList<WebViewTab> tabs = new ArrayList<WebViewTab>(15);
	private WebViewTab currentTab;

	private TabManager() {
		ThemeManager.getInstance().addListener(this, false);
		BrowserSettings.getInstance().register(this);
		LifecycleManager.getInstance().register(this);
	}

	public synchronized static TabManager getInstance() {
		if (instance == null) {
			instance = new TabManager();
		}
		return instance;
	}

	public final static int getTabLimit() {
		return 2;
	}

	public WebViewTab createTab(int loadIndex, Context ctx) {
		// 进入正常的网页窗口模式
		WebViewTab tab = new WebViewTab(ctx);
		// -1 appends; any other index inserts there and must lie between 0 and the current size.
		if (loadIndex == -1) {
			tabs.add(tab);
		} else {
			tabs.add(loadIndex, tab);
		}

		return tab;
	}

	public WebViewTab findTabById(int tabid) {
		WebViewTab ret = null;
		for (WebViewTab tab : tabs) {
			// Matches on hashCode; returns null when no tab matches.
			if (tab.hashCode() == tabid) {
				ret = tab;
				break;
			}
		}
		return ret;
	}

	public WebViewTab getCurrentTab() {
		return currentTab;
	}

	public void setCurrentTab(WebViewTab tab) {
		this.currentTab = tab;
	}

	public WebViewTab getTabAt(int position) {
		return tabs.get(position);
	}

	public WebViewTab removeTab(WebViewTab tab) {
		final boolean removed = tabs.remove(tab);
		return removed ? tab : null;
	}

	public int getTabCount() {
		return tabs.size();
	}

	public ArrayList<WebViewTab> getTabs() {
		// Returns the list field itself, so callers that change it change this manager's tabs.
		return tabs;
	}

	public WebViewTab getTabByIndex(int index) {
		return tabs.get(index);
	}

	public int getCurrentTabIndex() {
		// Gives -1 when there is no current tab or it is not in the list.
		return tabs.indexOf(getCurrentTab());
	}

	/** Tabs whose views are not on screen get the new configuration, which the window gave the rest. */
	public void notifyConfigurationChanged() {
		for (WebViewTab t : tabs) {
			View v = t.getContainerView();
			if (v != null && v.getParent() == null)
				v.dispatchConfigurationChanged(v.getResources().getConfiguration());
		}
	}

	public void pauseCurrentTab() {
		WebViewTab t = getCurrentTab();
		// Each of these four methods does nothing when there is no current tab.
		if (t != null)
			t.deactivatePage();
	}

	public void resumeCurrentTab() {
		WebViewTab t = getCurrentTab();
		if (t != null)
			t.pauseWebViewTimers();
	}

	public void stopCurrentTab() {
		WebViewTab t = getCurrentTab();
		if (t != null)
			t.activatePage();
	}

	public void restoreCurrentTab() {
		WebViewTab t = getCurrentTab();
		if (t != null)
			t.resumeWebViewTimers();
	}

	@Override
	public void onThemeModeChanged(boolean night, int animType,
			String animChoice) {
		if (tabs != null) {
			for (WebViewTab t : tabs) {
				t.setNightMode(night);
			}
		}
	}

	// clearTabs应该跟release是一样的，都是释放空间
	private void clearTabs() {
		if (tabs != null) {
			tabs.clear();
		}
		// currentTab is cleared with the list so it cannot point at a tab no longer held.
		currentTab = null;
	}


	
	@Override
	public void release() {
		clearTabs();
		instance = null;
	}

}
