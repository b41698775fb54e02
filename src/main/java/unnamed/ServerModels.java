package unnamed;

import com.qihoo.browser.component.update.models.WebTrafficProxyModel;

/** Process-wide models loaded from the server: the web-traffic proxy list and the cloud switches. */
public class ServerModels {
    public static WebTrafficProxyModel webTrafficModel;
    public static CloudConfig cloudConfig;

    /** Cloud switches; uploadDotsFlag 1 lets the connection and page-load dots be uploaded. */
    public static class CloudConfig {
        private int uploadDotsFlag;

        public int getUploadDotsFlag() {
            return uploadDotsFlag;
        }
    }
}
