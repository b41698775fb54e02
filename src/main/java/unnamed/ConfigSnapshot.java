/*
 * Plain holder for a map of models by key, a changed flag and a label model.
 */
package unnamed;

import com.qihoo.browser.component.update.models.BaseModel;
import com.qihoo.browser.component.update.models.CloudLabelModel;

import java.util.HashMap;

public class ConfigSnapshot {
    public HashMap<String, BaseModel> models;
    public boolean changed;
    public CloudLabelModel label;
}
