/*
 * Handler that, on a what-1 message, rebuilds the activity's video rows from activity.videos and
 * shows them in the existed_file_list ListView; it ignores other messages.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.qihoo.browser.download.video.ShowOfflineVideoActivity;

import java.util.HashMap;
import com.qihoo.browser.R;

public class OfflineVideoHandler extends Handler {

	final ShowOfflineVideoActivity activity;

	public OfflineVideoHandler(ShowOfflineVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			int length = activity.videos.size();
			CrashLogger.info("vidlog", "length2 = " + length);
			// videoItems is cleared first so repeated messages do not add duplicate rows; each row
			// is a map with the single key "video_name".
			activity.videoItems.clear();
			for (int i = 0; i < length; i++) {
				HashMap<String, String> item = new HashMap<String, String>();
				item.put("video_name",
						activity.videos.get(i).getName());
				activity.videoItems.add(item);
				CrashLogger.info("vidlog", "list size ="
						+ activity.videoItems.size());
			}
			// A new SimpleAdapter is built on every message, binding the "video_name" value to
			// item_filename in each row.
			SimpleAdapter mAdapter = new SimpleAdapter(
					activity,
					activity.videoItems,
					R.layout.offline_video_handler_adapter,
					new String[] { "video_name" },
					new int[] {
							R.id.item_filename,
							});
			CrashLogger.info("vidlog", "final list size ="
					+ activity.videoItems.size());
			ListView listView = (ListView) activity
					.findViewById(R.id.existed_file_list);
			listView.setAdapter(mAdapter);
			mAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
}
