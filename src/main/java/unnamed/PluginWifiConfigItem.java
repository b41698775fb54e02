/*
 * Applies the Wi-Fi plugin section of a navigation config to the plugin settings. It updates the
 * entry-switch flag and stores a filtered list of carrier SSIDs. A missing wrapper or section
 * leaves the settings unchanged.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.browser.component.update.models.NavigationModelWrapper;
import com.qihoo.browser.component.update.models.PluginWifiModel;

public class PluginWifiConfigItem extends NavigationItem {
    private final String tag = "PluginWifiConfigItem";
    private final String versionKey = "config_wifi_plugin_version";
    private final String typeName = "pluginwifi";
    private Context context;

    public PluginWifiConfigItem(Context context){
        super();
        this.context = context;
    }
    @Override
    public String getName() {
        return typeName;
    }

    @Override
    public String getSummary() {
        return versionKey;
    }

    @Override
    public void applyModel(NavigationModelWrapper wrapper) {
        if(wrapper == null || wrapper.getPluginwifi() == null){
            return;
        }
        Logger.debug(tag, "PluginWifiConfigItem start exec");
        PluginWifiModel m = wrapper.getPluginwifi();
        Logger.debug(tag, "PluginWifiConfigItemPluginWifiModel:" + m);
        String pushssids = m.getPushssid();
        String pluginswitch = m.getPluginswitch();
        // A switch value of "1" enables the entry, and any other integer disables it. A
        // non-numeric value is printed and skipped, and the SSIDs are still processed.
        if(!TextUtils.isEmpty(pluginswitch)){
            try{
                boolean isPluginWifiSwitch  = Integer.parseInt(pluginswitch) == 1;
                PluginSettings.setShowPluginWifiEnter(this.context, isPluginWifiSwitch);
            }catch(NumberFormatException e){
                e.printStackTrace();
            }
        }
        if(!TextUtils.isEmpty(pushssids)){
            // "NULL" in any letter case is stored as the literal "NULL", and filtering is skipped.
            if(pushssids.equalsIgnoreCase("NULL")){
                PluginSettings.setWifiSsid(this.context, "NULL");
                return;
            }
            // Only the three known carrier names are kept, trimmed and in canonical case. For
            // example, " cmcc#foo#chinanet" becomes "CMCC#ChinaNet".
            String[] items = pushssids.split("#");
            StringBuilder sb = new StringBuilder();
            if(items != null) {
                for (String ssid:items) {
                    if (ssid.trim().equalsIgnoreCase("ChinaNet")) {
                        sb.append("ChinaNet").append('#');
                    } else if (ssid.trim().equalsIgnoreCase("ChinaUnicom")) {
                        sb.append("ChinaUnicom").append('#');
                    } else if (ssid.trim().equalsIgnoreCase("CMCC")) {
                        sb.append("CMCC").append('#');
                    }
                }
            }
            // If no name matched, the stored SSID setting is left as it was.
            if(sb.length()==0)
                return;
            // Drops the separator left after the last kept name.
            if(sb.charAt(sb.length()-1)=='#'){
                sb.deleteCharAt(sb.length()-1);
            }
            PluginSettings.setWifiSsid(this.context, sb.toString());
        }
    }
}
