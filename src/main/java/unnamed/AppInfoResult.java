package unnamed;

import com.qihoo.alliance.AppInfo;

import java.util.ArrayList;
import java.util.List;

public class AppInfoResult {
    
    public AppInfoResult() {
        appInfos = new ArrayList<AppInfo>();
    }
    
    /**
     * AwakeManager creates this only when adding its first AppInfo, so any instance it passes to a
     * callback holds at least one entry.
     */
    public List<AppInfo> appInfos;
}
