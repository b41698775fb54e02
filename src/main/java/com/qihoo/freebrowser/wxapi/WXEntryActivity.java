/*
 * Activity that passes its launching intent to ShareUtil.wxApi, together with a WxEntryHandler
 * bound to itself. It also holds a static WxLoginCallback that other code stores through setApi
 * and reads back through getApi.
 */
package com.qihoo.freebrowser.wxapi;

import android.os.Bundle;

import unnamed.BaseActivity;
import unnamed.ShareUtil;
import unnamed.WxEntryHandler;
import unnamed.WxLoginCallback;

public class WXEntryActivity
  extends BaseActivity
{
  /**
   * Static, so the value from setApi is shared by every instance and by getApi.
   */
  private static WxLoginCallback api;
  
  public static WxLoginCallback getApi()
  {
    return api;
  }
  
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    try
    {
      ShareUtil.wxApi.handleIntent(getIntent(), new WxEntryHandler(this));
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  public static void setApi(WxLoginCallback callback)
  {
    api = callback;
  }
}
