/*
 * Saves the websharewhitelist string list from the navigation config as a parcel to
 * web_share_white_list.json. The same name serves as both the key and the version key.
 */
package unnamed;

import android.content.Context;
import android.os.Parcel;

import com.qihoo.browser.component.update.models.NavigationModelWrapper;

public class WebShareConfigItem extends ConfigItem {

	private final String tag = "WebShareConfigItem";
	private final String configName = "websharewhitelist";
	private Context context = null;
	
	public WebShareConfigItem(Context context){
		this.context = context;
	}
	
	@Override
	public String getKey() {
		return "websharewhitelist";
	}

	@Override
	public String getVersionKey() {
		return "websharewhitelist";
	}

	@Override
	public void apply(NavigationModelWrapper model) {

		if (model != null && model.getWebsharewhitelist() != null) {
		    Parcel websharewhitelist = null;
		    try {
			    // Any exception silently abandons the save. The finally block recycles the parcel
			    // on both paths, after storeParcel has returned or thrown.
			    websharewhitelist = Parcel.obtain();
			    websharewhitelist.writeStringList(model.getWebsharewhitelist());
			    CloudConfigUtil.storeParcel(context, websharewhitelist, "web_share_white_list.json");
		    } catch (Exception e) {
		    	return;
		    } finally {
		    	if(websharewhitelist != null)
		    		websharewhitelist.recycle();
		    }
		}
	}
	
}
