/*
 * Abstract base for home-page navigation cards, holding the context, the card's root view, its
 * position and the listeners every subclass shares. Subclasses build contentView in
 * setContentView, usually from initNavigationCard, fill it in setConfigData and undo their setup
 * in releaseResource.
 */
package com.qihoo.browser.navigation.card;

import android.content.Context;
import android.view.View;

import unnamed.ActionListener;
import unnamed.ContextMenuListener;
import unnamed.ThemeModeListener;

public abstract class NavigationBaseCard implements ThemeModeListener{
	/**
     * 上下文对象。
     */
	protected Context context;
	/**
	 * 卡片的内容视图。
	 */
	protected View contentView;
	/**
	 * 卡片上某个行为的处理参数。
	 */
	protected ActionListener actionListener;
	/**
	 * Receives context-menu requests raised by the card's items.
	 */
	protected ContextMenuListener contextListener;
	
	/**
	 * 卡片的位置。
	 */
	protected int position;
	
	public NavigationBaseCard(){}

	public NavigationBaseCard(Context context) {
		this.context = context;
	}
	
	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * 获取卡片的显示视图对象。
	 */
	public View getView() {
		// Null until a subclass has set its content view.
		return this.contentView;
	}
	
	public int getPosition(){
		return position;
	}
	
	/**
	 * 给卡片初始化的控件上添加触发事件监听器。
	 * @param listener
	 */
	public void setActionListener(ActionListener listener){
		this.actionListener = listener;
	}

	public void setContextListener(ContextMenuListener listener) {
		this.contextListener = listener;
	}
	
	/**
	 * 设置卡片的内容视图。
	 * @param v
	 */
	public abstract void setContentView(View v);
	
	/**
	 * 卡片的数据源，可变动的部分。
	 */
	public abstract void setConfigData(Object configData, Object position);
	
	/**
	 * 初始化卡片布局中的UI控件。
	 * @param arg
	 */
	public abstract void initNavigationCard(Object... arg);
	
	/**
	 * 释放控件的资源。
	 */
	public abstract void releaseResource();

}
