/*
 * Lets a config request report a change flag, a description, a model and an error code.
 */
package unnamed;

import com.qihoo.browser.component.update.models.BaseModel;

public interface ConfigCallback {
    public void onResult(boolean changed, String desc, BaseModel data, int errcode);
}
