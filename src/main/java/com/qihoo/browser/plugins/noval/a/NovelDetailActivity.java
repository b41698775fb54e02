/*
 * Empty BasePluginActivity subclass, registered in PluginConfig as ACTIVITY_DETAIL.
 */
package com.qihoo.browser.plugins.noval.a;

import com.qihoo.browser.framework.base.BasePluginActivity;

public class NovelDetailActivity extends BasePluginActivity {

}
