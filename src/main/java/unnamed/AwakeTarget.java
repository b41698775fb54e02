package unnamed;

public class AwakeTarget {
    /**
     * Compared against the target app's versionCode. serviceNames is the ordered list of services
     * tried when the action route is not used.
     */
    public int minVersion;
    public String processName;
    public String packageName;
    public String[] serviceNames;
}
