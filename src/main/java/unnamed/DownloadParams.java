/*
 * Plain holder for the so_ver and so_type values that PlayerUrlRequest sends.
 */
package unnamed;

public class DownloadParams {

    public String soVer;
    public String soType;
}
