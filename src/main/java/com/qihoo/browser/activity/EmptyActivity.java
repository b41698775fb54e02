/*
 * Acts as a pass-through screen with no content of its own. Each intent it receives, on creation
 * or when re-delivered, goes through routeIntent. That method hands off to the wireless plugin or
 * its standalone app, or opens BrowserActivity, and then finishes this activity.
 */
package com.qihoo.browser.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.qihoo.browser.BrowserActivity;
import com.qihoo.browser.R;

import unnamed.BrowserPluginManager;
import unnamed.FreeWifiIntents;
import unnamed.StartPluginHelper;
import unnamed.PluginUtils;
import unnamed.UmengEventManager;
import unnamed.Logger;

public class EmptyActivity extends Activity{

	@Override
	protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Routing runs here and in onNewIntent, so a fresh launch and a re-delivered intent take
        // the same path.
        routeIntent(this, getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.debug("EmptyActivity","onNewIntent");
        routeIntent(this, intent);
    }
    
    private void routeIntent(Activity activity, Intent intent) {
		boolean intentResult = false;
        if (intent != null) {
            String from_intent = null;
            try
            {
                // Any exception while reading the extra is swallowed, leaving the marker null,
                // which sends the launch to BrowserActivity.
                from_intent = intent.getStringExtra("launch_from_emptyactivity");
            } catch (Exception e){
            }
            
			// Only this exact marker diverts the launch: an installed standalone app is started
			// directly, otherwise an installed plugin is used, and with neither the launch falls
			// through to BrowserActivity.
			if(!TextUtils.isEmpty(from_intent) && from_intent.equals("com.qihoo.freewifi.browser.mainactivity")){
				if(PluginUtils.isAppInstalled(activity, "com.qihoo.freewifi")){
					PluginUtils.launchApp(activity,"com.qihoo.freewifi");
					this.finish();
					return;
				} else {
					if(BrowserPluginManager.isPluginInstalled(EmptyActivity.this.getApplicationContext(), "com.qihoo.freewifi")){
						intentResult =true;						
					}
				}				
			}

        }
        
        if(intentResult){
			long beginTime = System.currentTimeMillis();
			// When the signature check fails nothing is started and the activity just finishes.
			boolean verify = StartPluginHelper.verifySignature(EmptyActivity.this
					.getApplicationContext(), "com.qihoo.freewifi");
			long endTime = System.currentTimeMillis();
			Logger.debug("EmptyActivity", "verify time=" + (endTime - beginTime));
			if(verify){
				PluginUtils.placeholder(EmptyActivity.this.getApplicationContext());
				
				Intent i = FreeWifiIntents.createWelcomeIntent(getApplicationContext());
				this.getApplicationContext().startActivity(i);
				
				overridePendingTransition(R.anim.new_pop_enter, R.anim.new_pop_exit);
				
				if(!BrowserPluginManager.isPluginProcessRunning(activity.getApplicationContext(), "com.qihoo.freewifi")){
					Toast.makeText(activity.getApplicationContext(),R.string.start_freewifi_please_wait, Toast.LENGTH_SHORT).show();
				}
				UmengEventManager.getInstance().onEvent(activity, "mfms_wifi_settings_click");

			}
        }else{
        	// A null intent forwards a null action.
        	startActivity(new Intent(this, BrowserActivity.class).setAction(intent != null ? intent.getAction() : null));
        }
    
        // Reached on every path that did not finish above, so this activity never stays on screen.
        finish();
    }    
    
}
