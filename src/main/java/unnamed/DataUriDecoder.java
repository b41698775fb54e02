package unnamed;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public final class DataUriDecoder {

	public static byte[] decodeDataUri(String uri) {
		boolean schemeMatches = uri != null && uri.startsWith("data:");
		if(!schemeMatches) {
			return null;
		}

		int commaPos= uri.indexOf(',', 5/*"data:".length()*/);
		if(commaPos >= /*";base64".length()*/7/* and to be sure pos cannot be -1 */
				&& uri.substring(commaPos - 7, commaPos).equals(";base64")) {
			// Typical base64 URI
			return Base64.decode(uri.substring(commaPos + 1), Base64.DEFAULT);
		} else {
			// Plain text URI
			if(commaPos >= 0) {
				try {
					String substring = uri.substring(commaPos + 1);
					String decode = URLDecoder.decode(substring, "UTF-8");
					byte[] bytes = decode.getBytes("UTF-8");
					return bytes;
				} catch(UnsupportedEncodingException e) {
					// Never happens, UTF-8 is always supported
					return null;
				}
			}
		}
		return null;
	}

}
