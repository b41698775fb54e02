/*
 * Asks the player module for a download URL described by a DownloadParams first argument. Returns
 * the url field of the data object, or null.
 */
package unnamed;

import org.json.JSONObject;

public class PlayerUrlRequest extends PlayerApiRequest {

    public PlayerUrlRequest() {
        super(null, null, null, "player");
    }

    @Override
    protected Object doInBackground(Object... params) {
        String url;
        // params[0] is read whenever params is non-null, so an empty array throws. Any other first
        // argument returns null without a request.
        if (params != null && (params[0] instanceof DownloadParams)) {
            DownloadParams downloadparams = (DownloadParams)params[0];
            addParam("method", "player.download");
            addParam("so_ver", downloadparams.soVer);
            addParam("so_type", downloadparams.soType);
            JSONObject jsonobject = fetchData();
            url = null;
            if (jsonobject != null)
                url = jsonobject.optString("url");
        } else {
            url = null;
        }
        return url;
    }
}
