/*
 * Applies the save-flow switch from a navigation config, where a save value of 1 means on and any
 * other value means off. The proxy is started or stopped, and the preference updated, only when
 * the stored flag differs from the new value. After that, stats are refreshed and the model is
 * persisted to config_save_flow.json.
 */
package unnamed;

import android.content.Context;
import android.os.Parcel;

import com.qihoo.browser.component.update.models.NavigationModelWrapper;

public class SaveFlowConfigItem extends ConfigItem {
    private Context context;
    private final String tag = "SaveFlowConfigItem";

    public SaveFlowConfigItem(Context context) {
        this.context = context;
    }

    @Override
    public String getName() {
        return "save_config";
    }

    @Override
    public String getConfigName() {
        return "save_config";
    }

    @Override
    public void applyConfig(NavigationModelWrapper wrapper) {
        if(null == wrapper ||
                null == wrapper.getSaveConfigModel()){
            return;
        }

        boolean switchOn = isEnabled(wrapper.getSaveConfigModel().getSave());
        // Example: stored false with save 1 starts the proxy; stored true with save 1 changes
        // nothing here.
        if(!CustomPrefs.getInstance().isSaveFlowSupport() && switchOn) {
            TurboProxy.start();
            CustomPrefs.getInstance().setSaveFlowSupport(switchOn);
        }else if(CustomPrefs.getInstance().isSaveFlowSupport() && !switchOn){
            TurboProxy.stop();
            CustomPrefs.getInstance().setSaveFlowSupport(switchOn);
        }
        // Runs on every applied config, whether or not the switch changed.
        StatsReporter.refresh(AppGlobals.appContext);

        Parcel parcel = null;
        // Storage errors are swallowed, so the switch change above stands even if the file is not
        // written.
        try{
            parcel = Parcel.obtain();
            wrapper.getSaveConfigModel().writeToParcel(parcel,0);
            AppConfigUtil.storeParcel(context,parcel,"config_save_flow.json");
        }catch (Exception e){
            //nothing to do
        }finally {
            parcel.recycle();
        }


    }

    private boolean isEnabled(int i) {
        return i == 1;
    }
}
