/*
 * Abstract config item for navigation entries, with a name, a summary and a priority. The priority
 * stays Integer.MIN_VALUE until setPriority is called. Saving a model delegates to the subclass's
 * applyModel.
 */
package unnamed;

import com.qihoo.browser.component.update.models.NavigationModelWrapper;

public abstract class NavigationItem extends ConfigItem {
    int priority = Integer.MIN_VALUE;

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    public abstract String getName();

    public abstract String getSummary();

    public abstract void applyModel(NavigationModelWrapper navigationEntryWrapper);

    /** The config path (applyConfig ... saveModel) applies the model through applyModel. */
    @Override
    public void saveModel(NavigationModelWrapper wrapper) {
        applyModel(wrapper);
    }

}
