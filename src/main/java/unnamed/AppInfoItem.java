/*
 * Holds one installed app; only LocalAppUtil fills the version fields.
 */
package unnamed;

public class AppInfoItem {
    public String label;
    public String packageName;
    public String versionName;
    public int versionCode;
}
