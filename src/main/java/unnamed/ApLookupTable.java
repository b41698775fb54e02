package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Access points by SSID, several per SSID; an SSID never put gives an empty list. */
class ApLookupTable {
    final WifiManagerService owner;
    private final HashMap<String, List<AccessPoint>> table = new HashMap<String, List<AccessPoint>>();

    ApLookupTable(WifiManagerService owner) {
        this.owner = owner;
    }

    void put(String ssid, AccessPoint ap) {
        List<AccessPoint> list = table.get(ssid);
        if (list == null) {
            list = new ArrayList<AccessPoint>();
            table.put(ssid, list);
        }
        list.add(ap);
    }

    List<AccessPoint> get(String ssid) {
        List<AccessPoint> list = table.get(ssid);
        return list == null ? new ArrayList<AccessPoint>() : list;
    }
}
