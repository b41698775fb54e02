/*
 * Plain data holder for a resource's url, path and md5 strings.
 */
package unnamed;

public class ResourceInfo {
    public String url;
    public String path;
    public String md5;
}
