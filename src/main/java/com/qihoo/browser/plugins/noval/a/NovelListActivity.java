/*
 * Empty BasePluginActivity subclass, registered in PluginConfig as ACTIVITY_LIST.
 */
package com.qihoo.browser.plugins.noval.a;

import com.qihoo.browser.framework.base.BasePluginActivity;

public class NovelListActivity  extends BasePluginActivity {

}
