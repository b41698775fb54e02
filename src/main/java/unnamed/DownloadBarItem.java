package unnamed;

/**
 * Plain data holder. DownloadBar.bind reads only text and iconRes.
 */
public class DownloadBarItem {
    public String key;
    public String label;
    public String text;
    public String summary;

    public int iconRes;
}
