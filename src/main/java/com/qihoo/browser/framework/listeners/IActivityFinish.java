package com.qihoo.browser.framework.listeners;

/**
 * 插件人工控制的Activity关闭方式
 */
@Deprecated
public interface IActivityFinish {

    /**
     * 自己接管该事件
     * @return
     * 如果返回true，则由当前插件来处理进度，外部不会执行系统Activity#finish();
     * 如果返回false，则由Activity内部默认行为处理
     */
    @Deprecated
    boolean finish();
}
