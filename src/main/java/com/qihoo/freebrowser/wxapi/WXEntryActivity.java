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
   * Static, so the value from setApi is shared by every instance and by hideKeyboard.
   */
  private static WxLoginCallback api;
  
  public static WxLoginCallback hideKeyboard()
  {
    return api;
  }
  
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    try
    {
      // Failures are only printed, and the activity stays open.
      ShareUtil.wxApi.handleIntent(getIntent(), new WxEntryHandler(this));
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
  
  public static void setApi(WxLoginCallback paramWxLoginCallback)
  {
    api = paramWxLoginCallback;
  }
}
