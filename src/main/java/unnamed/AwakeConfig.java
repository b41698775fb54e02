package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AwakeConfig {
    public int type;
    public int maxCount;
    public List<AwakeTarget> targets;

    /**
     * Reads "n" as the start limit (0 means none), "t" as the path (2 selects the fallback) and
     * "l" as the targets. targets stays null when "l" is missing or empty.
     */
    public AwakeConfig(JSONObject jobj) {
        maxCount = 0;
        type = 1;
        try {
            maxCount = jobj.optInt("n", 0);
            type = jobj.optInt("t", 1);
            JSONArray jarray = jobj.optJSONArray("l");
            if((jarray != null) && (jarray.length() > 0)) {
                targets = new ArrayList<AwakeTarget>();
                for(int i = 0; i < jarray.length(); i++) {
                    // A non-object entry throws here, which ends parsing and keeps only the
                    // targets read so far. Missing strings reach ConfigCodec as "".
                    JSONObject o = jarray.getJSONObject(i);
                    if(o != null) {
                        AwakeTarget t = new AwakeTarget();
                        t.packageName = ConfigCodec.decodeString(o.optString("n"));
                        t.processName = ConfigCodec.decodeString(o.optString("p"));
                        t.minVersion = o.optInt("v");
                        t.serviceNames = ConfigCodec.decodeStringArray(o.optString("o"));
                        targets.add(t);
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
