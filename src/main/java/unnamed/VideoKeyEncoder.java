package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Makes a video's page address fit for the url parameter of the play-address request.
 */
public class VideoKeyEncoder {
    public static String encode(String videoId) {
        if (videoId == null) {
            return "";
        }
        try {
            return URLEncoder.encode(videoId, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return videoId;
        }
    }
}
