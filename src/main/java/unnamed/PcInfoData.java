/*
 * Holds a file entry's name, path, thumbnail URL, size, time, md5 text, file info, image and
 * download URLs and an extra string, all filled through setters. The image URL, download URL and
 * extra setters are public; the rest are package-private, so only code in this package can set
 * them.
 */
package unnamed;

public class PcInfoData {
    private String name;
    private String path;
    private String thumbUrl;
    private String size;
    private String time;
    private String md5;
    private PcFileInfo file;
    private String imageUrl;
    private String downloadUrl;
    private String extra;

    public void setImageUrl(String o) {
        this.imageUrl = o;
    }

    public void setDownloadUrl(String o) {
        this.downloadUrl = o;
    }

    public void setExtra(String o) {
        this.extra = o;
    }

    void setFile(PcFileInfo info) {
        this.file = info;
    }

    void setName(String n) {
        this.name = n;
    }

    void setPath(String p) {
        this.path = p;
    }

    void setThumbUrl(String t) {
        this.thumbUrl = t;
    }

    void setSize(String s) {
        this.size = s;
    }

    void setTime(String t) {
        this.time = t;
    }

    void setMd5(String m) {
        this.md5 = m;
    }
}
