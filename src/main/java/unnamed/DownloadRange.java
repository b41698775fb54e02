/*
 * Plain data holder for one indexed byte range with state.
 */
package unnamed;

public class DownloadRange {
    public int index;
    public long start;
    public long end;
    public int state;
}
