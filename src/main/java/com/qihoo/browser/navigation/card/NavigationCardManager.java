/*
 * Process-wide registry for navigation card callbacks. It keeps one refresh listener, one card
 * listener and a list of refresh listeners that cards add and remove. refreshCardUI fans a method
 * name out to that list, while refreshSingleCard and the skin loader forward work to the current
 * activity through onAction. releaseResource empties the list and drops the singleton, so the next
 * getInstance starts with no listeners.
 */
package com.qihoo.browser.navigation.card;

import com.qihoo.browser.component.update.models.ActivitySkinModel;
import com.qihoo.browser.component.update.models.BaseModel;
import com.qihoo.browser.model.weather.WeatherUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppGlobals;
import unnamed.NavigationHelper;
import unnamed.Logger;

public class NavigationCardManager {
	private INavigationCardListener navigationCardListener;
	private IRefreshCardListener refreshCardListener;
	private final String tag = "NavigationCardManager";
	/**
	 * Volatile for the double-checked locking in getInstance, so other threads see a fully built
	 * instance.
	 */
	private volatile static NavigationCardManager instance = null;
	private NavigationCardManager(){}

	public static NavigationCardManager getInstance() {
		if (instance == null) {
			synchronized (NavigationCardManager.class) {
				if(instance == null) {
					instance = new NavigationCardManager();
				}
			}
		}
		return instance;
	}

	public void setRefreshCardListener(IRefreshCardListener listener){
		refreshCardListener = listener;
	}

	public IRefreshCardListener getRefreshCardListener(){
		return refreshCardListener;
	}

	/**
	 * Created lazily on the first add and reset to null by releaseResource.
	 */
	private List<IRefreshCardListener> refreshCardListenerList;

	/**
	 * add IRefreshCardListener
	 * @param refreshCardListener
	 */
	public void addRefreshCardListenerList(IRefreshCardListener refreshCardListener){
		if (refreshCardListener != null){
			if (refreshCardListenerList == null){
				refreshCardListenerList = new ArrayList<IRefreshCardListener>();
			}
			// Duplicates are not filtered, so a listener added twice is called twice, and one
			// remove drops only one occurrence.
			refreshCardListenerList.add(refreshCardListener);
		}
	}

	public void removeRefreshCardListenerList(IRefreshCardListener refreshCardListener){
		if (refreshCardListener !=null && refreshCardListenerList != null && refreshCardListenerList.contains(refreshCardListener)){
			refreshCardListenerList.remove(refreshCardListener);
		}
	}

	public List<IRefreshCardListener> getRefreshCardListenerList(){
		return refreshCardListenerList;
	}

	public void setNavigationCardListener(INavigationCardListener navigationCardListener) {
		this.navigationCardListener = navigationCardListener;
	}

	public INavigationCardListener getNavigationCardListener() {
		return navigationCardListener;
	}

	/**
	 * 刷新某个事件卡片
	 * @param needRefresh 是否刷新卡片
	 * @param model 某种事件卡片的实体数据
	 * @param action 某种事件卡片标识
	 */
	public void refreshSingleCard(boolean needRefresh, BaseModel model, String action) {
		if (needRefresh) {
			// Only runs when needRefresh is true; the model and the action are packed into one
			// array for the activity.
			AppGlobals.currentActivity.onAction(65667100, new Object[]{model, action});	
		}
	}

	public void loadingActivitieSkinData(boolean needRefresh, ActivitySkinModel skinmode) {
		try {
			Logger.debug("ActivitySkin", "Actions.Navigation.NAVIGATION_LOAD_ACTIVITYSKIN");
			// A null skin model does nothing. With an image list, an already downloaded skin is
			// applied at once and a missing one is handed to the download check; without an image
			// list the skin is applied directly. Any exception is printed.
			if(skinmode != null) {
				if (skinmode.getImageList() != null) {
					Logger.debug("ActivitySkin", "skinmode.getImageList()=" + skinmode.getImageList().getBgpic());
					boolean result_down_image = NavigationHelper.isActivitySkinDownloaded(AppGlobals.currentActivity, skinmode);
					if (result_down_image) {
						Logger.debug("ActivitySkin", "loadingActivitieSkinData-->loadfinish-->actionPerformed-->refresh");
						AppGlobals.currentActivity.onAction(65667107, new Object[]{skinmode});
					}else{
						WeatherUtils.checkIfDownActivitySkin(AppGlobals.currentActivity, skinmode);
					}
				} else {
					AppGlobals.currentActivity.onAction(65667107, new Object[]{skinmode});
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public void refreshCardUI(String methodName) {
		if(refreshCardListenerList != null) {
			// Calls each registered listener in registration order.
			for (int i = 0; i < refreshCardListenerList.size(); i++){
				refreshCardListenerList.get(i).onRefreshUI(methodName);
			}
		}
	}

	public void releaseResource() {
		if (refreshCardListenerList != null) {
			refreshCardListenerList.clear();
			refreshCardListenerList = null;
		}
		if (instance != null) {
			instance = null;
		}
	}
}
