package com.qihoo.browser.plugin.update;

/**
 * 更新优先级策略
 *
 */
public class PluginUpdatePriority {
    //NO_PROMPT == 不需要提示
    public final static int  NO_PROMPT = -1;
    //RECOMMAND == 推荐更新
    public final static int  RECOMMAND = 0;
    //EMERGENCY == 紧急更新
    public final static int  EMERGENCY = 1;

    public final static int  RECOMMAND_EACH_TIME = 2;
}
