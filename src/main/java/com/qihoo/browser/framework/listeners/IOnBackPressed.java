package com.qihoo.browser.framework.listeners;

/**
 * 插件人工控制Activity的OnBackPressed
 */
public interface IOnBackPressed {

    /**
     * @return 如果返回true，则由当前插件来处理进度，外部不会再执行系统Activity#onBackPressed()过程
     * 如果返回false，则由Activity内部默认行为处理
     */
    boolean onBackPressed();

}
