/*
 * Caches the views of one city list row so adapters can rebind them without repeated lookups.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

public class CityViewHolder {
    public TextView cityName;
    public View divider;
    public TextView province;

    CityViewHolder() {
    }
}
