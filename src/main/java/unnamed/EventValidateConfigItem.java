/*
 * Config item for the "eventvalidate" key. applyConfig stores the received event-validation model
 * in AppConfigState, rebuilds the domain set from its URL list, and writes the model as a parcel
 * to event_validate.json.
 */
package unnamed;

import android.content.Context;
import android.os.Parcel;

import com.qihoo.browser.component.update.models.NavigationModelWrapper;

import java.util.HashSet;

/**
 * 通用活动配置文件
 */
public class EventValidateConfigItem extends ConfigItem {
    private final String configName = "EventValidateConfigItem";
    private Context context;

    public EventValidateConfigItem(Context context) {
        this.context = context;
    }
    @Override
    public String getConfigKey() {
        return "eventvalidate";
    }

    @Override
    public String getConfigName() {
        return "eventvalidate";
    }


    @Override
    public void applyConfig(NavigationModelWrapper wrapper) {
        if (wrapper != null && wrapper.getEventvalidate() != null) {
            AppConfigState.eventValidate = wrapper.getEventvalidate();
            // A fresh set replaces the old one, so domains missing from the new config are gone;
            // duplicate URLs collapse to one entry.
            AppConfigState.domainSet = new HashSet<>();
            for (String item : wrapper.getEventvalidate().getUrls()) {
                AppConfigState.domainSet.add(item);
            }
              // 序列化到本地
            Parcel parcel = null;
            // Errors while persisting are swallowed; the in-memory state set above stays in effect
            // even if the file write fails.
            try {
                parcel = Parcel.obtain();
                wrapper.getEventvalidate().writeToParcel(parcel, 0);
                CloudConfigUtil.storeParcel(context, parcel, "event_validate.json");
            } catch (Exception e) {

            } finally {
                parcel.recycle();
            }
        }
    }
}
