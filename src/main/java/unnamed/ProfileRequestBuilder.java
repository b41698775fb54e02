/*
 * Builds the upload and download URLs and the request parameter maps for a SyncAccount.
 */
package unnamed;

import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;

public class ProfileRequestBuilder {

	public static String buildUploadUrl(int fileSize, int mode, int favCount) {
		Object[] args = new Object[3];
		// Mode 1 gives file type 2 and any other mode gives 6; for example, size 2048, mode 0 and
		// 15 favourites give filetype=6&filesize=2048&favcount=15.
		int fileType = (mode == 1) ? 2 : 6;
		args[0] = fileType;
		args[1] = fileSize;
		args[2] = favCount;
		return String
				.format("http://storage.example/upload.php?filetype=%d&filesize=%d&favcount=%d&pid=PRODUCT_ID&cf=8",
						args);
	}

	public static String buildDownloadUrl(int mode) {
		Object[] args = new Object[1];
		args[0] = (mode == 1) ? 2 : 6;
		return String
				.format("http://storage.example/download.php?filetype=%d&pid=PRODUCT_ID&cf=8",
						args);
	}

	public static HashMap<String, Object> buildUploadParams(
			final SyncAccount entry, String lastServerMd5,
			String localMd5, File file) {
		// Null or empty hashes are sent as empty strings here, while the download map sends
		// "nomd5" instead.
		if (TextUtils.isEmpty(lastServerMd5)) {
			lastServerMd5 = "";
		}

		if (TextUtils.isEmpty(localMd5)) {
			localMd5 = "";
		}

		HashMap<String, Object> params = new HashMap();

		params.put("local_md5", localMd5);
		params.put("last_server_md5", lastServerMd5);
		params.put("t", entry.getToken());
		params.put("qid", entry.getQid());
		// Upload sends an empty mid, while download sends SystemInfo.verifyId.
		params.put("mid", "");
		// The File object itself is placed in the map; reading its contents is left to whatever
		// sends the request.
		params.put("data", file);

		return params;
	}

	public static HashMap<String, String> buildDownloadParams(
			final SyncAccount entry, String md5) {
		if (TextUtils.isEmpty(md5)) {
			md5 = "nomd5";
		}

		HashMap<String, String> params = new HashMap<String, String>();

		params.put("last_server_md5", md5);
		params.put("t", entry.getToken());
		params.put("qid", entry.getQid());
		params.put("mid", SystemInfo.verifyId);

		return params;
	}
}
