/*
 * Stores up to two host strings, plus the time they were saved, in private shared preferences so
 * callers can reuse them until they are twelve hours old. init must run before the other methods.
 * Until init runs, and after clear, saveHosts returns false, getHosts returns null and isExpired
 * returns true.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;

public class HostIdStore {

	private SharedPreferences prefs = null;

	private static HostIdStore instance = null;

	private HostIdStore() {

	}

	public static HostIdStore getInstance() {
		if (instance == null) {
			instance = new HostIdStore();
		}
		return instance;
	}

	public void init(Context context) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("share_roomip", Context.MODE_PRIVATE);
		}
	}

	/**
	 * Only the first two items are looked at. Each is stored only if it is non-empty and accepted
	 * by MiopClient.isValidHost. A rejected item leaves the old stored value in place, and
	 * host_time is stamped even when neither item is stored.
	 */
	public boolean saveHosts(String[] list) {
		boolean isSuccess = false;
		if (prefs != null && list != null && list.length != 0) {
			SharedPreferences.Editor editor = prefs.edit();
			int len = list.length;
			if (len > 0 && !TextUtils.isEmpty(list[0]) && MiopClient.isValidHost(list[0])) {
				editor.putString("host_id_one", list[0]);
				Logger.debug("PreferencesInfo", "list[0]--->" + list[0]);
			}
			if (len > 1 && !TextUtils.isEmpty(list[1]) && MiopClient.isValidHost(list[1])) {
				editor.putString("host_id_two", list[1]);
				Logger.debug("PreferencesInfo", "list[1]--->" + list[1]);
			}
			editor.putLong("host_time", now());
			isSuccess = editor.commit();
		}
		return isSuccess;
	}

	public ArrayList<String> getHosts() {
		ArrayList<String> list = null;
		if (prefs != null) {
			list = new ArrayList<String>();
			String one = prefs.getString("host_id_one", null);
			String two = prefs.getString("host_id_two", null);
			if (one != null) {
				list.add(one);
			}
			if (two != null) {
				list.add(two);
			}
		}
		return list;
	}

	public boolean isExpired(long endTime) {
		boolean ret = true;
		if (prefs != null) {
			// With no saved time the start is 0, so any current clock reads as expired. Example:
			// saved at 1,000 with endTime 43,201,001 gives 43,200,001 ms, just over 12 h
			// (43,200,000), so the hosts are expired.
			long startTime = prefs.getLong("host_time", 0);
			long resultTime = Math.abs(startTime - endTime);
			Logger.debug("devlog", "startTime-->" + startTime + "  endTime--->" + endTime + "  resultTime--->" + resultTime);
			if (resultTime <= 12 * 60 * 60 * 1000) {
				ret = false;
			} else {
				ret = true;
			}
		}
		return ret;

	}

	public long now() {
		return System.currentTimeMillis();
	}

	public void clear() {
		if (prefs != null) {
			// Only the in-memory reference is dropped; the stored hosts stay in the preferences
			// and come back after init.
			prefs = null;
		}
	}
}
