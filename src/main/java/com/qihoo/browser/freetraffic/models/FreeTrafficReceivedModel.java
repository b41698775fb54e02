/*
 * Parses an error number, an error message and a nested size from a response. The constructor sets
 * errno -1, errmsg "" and a ResultData whose size is -1, so a model that was never parsed reads as
 * a failure. The nested object is parsed only when errno is 0.
 */
package com.qihoo.browser.freetraffic.models;

import android.text.TextUtils;

import org.json.JSONObject;

public class FreeTrafficReceivedModel{
	private int errno;
	private String errmsg;
	private ResultData result;

	public FreeTrafficReceivedModel() {
		errno = -1;
		errmsg = "";
		result = new ResultData();
	}

	public int getErrno() {
		return errno;
	}

	public String getErrmsg() {
		return errmsg;
	}

	public ResultData getResult() {
		return result;
	}

	public class ResultData {
		private int size;

		public ResultData() {
			size = -1;
		}

		public int getSize() {
			return size;
		}

		private void setSize(int size) {
			this.size = size;
		}
		/**
		 * optInt gives 0 when "size" is missing; parse errors are ignored and keep the previous
		 * size.
		 */
		public void fromJSON(String strJSON) {
			if (!TextUtils.isEmpty(strJSON)) {
				try {
					JSONObject json = new JSONObject(strJSON);
					size = json.optInt("size");
				} catch (Exception e) {
				}
			}
		}
	}

	public void fromJSON(String strJSON, FreeTrafficReceivedModel folderModel) {
		if (!TextUtils.isEmpty(strJSON)) {
			try {
				JSONObject json = new JSONObject(strJSON);
				errno = json.optInt("errno");
				errmsg = json.optString("errmsg");

				if (errno == 0) {
					// optString returns a nested object as JSON text for ResultData to parse; a
					// missing "result" gives "", which leaves size at -1.
					String strResult = json.optString("result");
					result.fromJSON(strResult);
				}
			} catch (Exception e) {
			}
		}
	}

}
