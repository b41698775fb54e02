package unnamed;

import android.view.View;
import android.widget.AdapterView;

/** A tap on a network row of the Wi-Fi list connects to it or asks for its password. */
class ItemClickHandler implements AdapterView.OnItemClickListener {
    final BaseWifiListActivity activity;

    ItemClickHandler(BaseWifiListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (item instanceof AccessPoint) {
            activity.onAccessPointClicked((AccessPoint) item, view, position);
        }
    }
}
