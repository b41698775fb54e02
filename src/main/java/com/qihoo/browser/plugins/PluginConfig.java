/*
 * Names the plugin's activity classes and pairs each with a fragment class name through a static
 * map that is filled once during class initialization. Callers look up an activity's fully
 * qualified name in activityAndMatchedFragment to find the fragment to host, and an unregistered
 * name yields null from HashMap.get.
 */
package com.qihoo.browser.plugins;

import java.util.HashMap;

public class PluginConfig {

	// //////////////////////////////////////////////////////////////////////////
    // / Book Store Activities
    // //////////////////////////////////////////////////////////////////////////
    public static final String ACTIVITY_MAIN = "com.qihoo.browser.plugins.noval.a.NovelMainActivity";
    public static final String ACTIVITY_LIST = "com.qihoo.browser.plugins.noval.a.NovelListActivity";
    public static final String ACTIVITY_ABSTRACT = "com.qihoo.browser.plugins.noval.a.NovelAbstractActivity";
    public static final String ACTIVITY_DETAIL = "com.qihoo.browser.plugins.noval.a.NovelDetailActivity";
    public static final String ACTIVITY_SHELF = "com.qihoo.browser.plugins.noval.a.ShelfActivity";
    
    public static final String ACTIVITY_READER = "com.qihoo.browser.plugins.noval.a.ReaderActivity";
    public static final String ACTIVITY_SEARCH = "com.qihoo.browser.plugins.noval.a.SearchActivity";
    public static final String ACTIVITY_SETTINGS = "com.qihoo.browser.plugins.noval.a.SettingActivity";
    public static final String ACTIVITY_SEARCH_WEB = "com.qihoo.browser.plugins.noval.a.MSearchWebActivity";
    
    /**
     * Compile-time true constant, inlined into any class that reads it.
     */
    public static final boolean IS_FREE = true;//免流量版
    
    /**
     * final fixes only the reference: the HashMap itself stays open to put and remove, and it has
     * no synchronization.
     */
    public static final HashMap<String, String> activityAndMatchedFragment= new HashMap<String, String>();
    
    static{
    	
    	// All nine keys are distinct ACTIVITY_ constants, so each activity maps to exactly one
    	// fragment; for example, get(ACTIVITY_READER) returns
    	// "cn.qihoo.reader.activity.ReaderFragment". The keys use the noval.a package, while the
    	// values use cn.qihoo.reader.activity.
    	activityAndMatchedFragment.put(ACTIVITY_SEARCH_WEB, "cn.qihoo.reader.activity.MSearchWebFragment");
    	activityAndMatchedFragment.put(ACTIVITY_ABSTRACT, "cn.qihoo.reader.activity.NovelAbstractFragment");
    	activityAndMatchedFragment.put(ACTIVITY_DETAIL, "cn.qihoo.reader.activity.NovelDetailFragment");
    	activityAndMatchedFragment.put(ACTIVITY_LIST, "cn.qihoo.reader.activity.NovelListFragment");
    	
    	activityAndMatchedFragment.put(ACTIVITY_READER, "cn.qihoo.reader.activity.ReaderFragment");
    	activityAndMatchedFragment.put(ACTIVITY_MAIN, "cn.qihoo.reader.activity.NovelMainFragment");
    	activityAndMatchedFragment.put(ACTIVITY_SEARCH, "cn.qihoo.reader.activity.SearchFragment");
    	activityAndMatchedFragment.put(ACTIVITY_SETTINGS, "cn.qihoo.reader.activity.SettingFragment");
    	activityAndMatchedFragment.put(ACTIVITY_SHELF, "cn.qihoo.reader.activity.ShelfFragment");
    	
    }
    
    
}
