/*
 * Handles the reply to a request for one day's consumption entries on the consume detail screen.
 * It reads and changes the activity's group list and adapter through static accessors on the
 * activity. On success it parses the reply and finds the group whose date equals the day part of
 * the first entry. It shortens each entry's date to its time part, attaches the entries to that
 * group, and refreshes the adapter. On failure it clears the loading flag on every group and shows
 * a network error toast.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.qihoo.browser.activity.FreeConsumeDetailActivity;
import com.qihoo.browser.freetraffic.models.FreeConsumeItemModel;
import com.qihoo.browser.freetraffic.models.FreeConsumeListModel;
import com.qihoo.volley.net.listener.INetClientListener;

import java.util.ArrayList;
import java.util.Iterator;

public class FreeConsumeDetailListener
  implements INetClientListener {

  public FreeConsumeDetailListener(FreeConsumeDetailActivity activity) {

    this.activity = activity;

  }

  public void onFailure(int errorCode, Object error) {
    CrashLogger.debug("FreeConsumeDetailActivity", "onFailure-" + errorCode + error.toString());
    Log.d("volleyTag", "三级详单onFailure!" + errorCode + error.toString());
    // Every group stops loading, not just the one that was requested, because the failure callback
    // does not say which day it was for.
    ArrayList groupItems = (ArrayList) FreeConsumeDetailActivity.getGroupItems(activity);
    Iterator iterator = groupItems.iterator();
    while (iterator.hasNext()) {
      FreeConsumeItemModel groupItem = (FreeConsumeItemModel) iterator.next();
      groupItem.setLoading(false);
      // The adapter is refreshed once per group inside the loop, so with an empty group list no
      // refresh happens at all.
      FreeConsumeDetailActivity.getListAdapter(activity).notifyDataSetChanged();
    }
    Toast.makeText(activity, "网络异常，请检查网络状态", Toast.LENGTH_SHORT).show();
  }

  public void onFinish() {
    CrashLogger.debug("FreeConsumeDetailActivity", "三级详单onFinish!");
    Log.d("volleyTag", "三级详单onFinish!");
  }

  public void onSuccess(String content, Object extra[]) {
    CrashLogger.debug("FreeConsumeDetailActivity", content);
    // An empty body is only logged; parsing still goes ahead and the null check below decides what
    // happens.
    if (TextUtils.isEmpty(content))
      CrashLogger.debug("FreeConsumeDetailActivity", "三级详单数据为空");
    FreeConsumeListModel listModel = FreeConsumeParser.parseConsumeList(activity, content);
    if (listModel != null && Integer.valueOf(listModel.getCode()).intValue() == 0) {
      if (listModel.getContent() != null && listModel.getContent().getList() != null && listModel.getContent().getList().size() != 0) {
        ArrayList entries = (ArrayList) listModel.getContent().getList();
        FreeConsumeItemModel firstEntry = (FreeConsumeItemModel) entries.get(0);
        String firstDate = firstEntry.getDate();
        // The whole reply is treated as belonging to the first entry's day. For example, if that
        // entry is dated "D T", firstDateParts[0] is "D".
        String firstDateParts[] = firstDate.split(" ");
        ArrayList groupItems = (ArrayList) FreeConsumeDetailActivity.getGroupItems(activity);
        Iterator groupIterator = groupItems.iterator();
        while (groupIterator.hasNext()) {
          FreeConsumeItemModel groupItem = (FreeConsumeItemModel) groupIterator.next();
          // Only a group whose date equals that day part exactly receives the entries. If no group
          // matches, the entries are dropped and every loading flag stays unchanged.
          if (groupItem.getDate().equals(firstDateParts[0])) {
            groupItem.setLoading(false);
            Iterator entryIterator = entries.iterator();
            while (entryIterator.hasNext()) {
              FreeConsumeItemModel entry = (FreeConsumeItemModel) entryIterator.next();
              String date = entry.getDate();
              String dateParts[] = date.split(" ");
              // An entry date with exactly one space keeps only the text after it, so "D T"
              // becomes "T". Any other shape is stored unchanged.
              if (dateParts.length == 2)
                entry.setDate(dateParts[1]);
              else
                entry.setDate(date);
            }
            // The group receives the same list object that was just rewritten, so the adapter
            // shows the shortened times.
            groupItem.setFreeConsumeDetailItems(entries);
            CrashLogger.debug("FreeConsumeDetailActivity", "date" + groupItem.getDate() + "点击的是" + firstDateParts[0]);
          }
        }
        // The adapter is handed the activity's group list again before refreshing, so it draws the
        // updated groups.
        FreeConsumeDetailActivity.getListAdapter(activity).setItems(FreeConsumeDetailActivity.getGroupItems(activity));
        FreeConsumeDetailActivity.getListAdapter(activity).notifyDataSetChanged();
        for (Object entry : entries)
          CrashLogger.debug("FreeConsumeItemModel", entry.toString());

      } else if (listModel != null && -18 == Integer.valueOf(listModel.getCode()).intValue())
        FreeConsumeDetailActivity.invokeConfirmDialog(activity);
      else if (listModel != null && -26 == Integer.valueOf(listModel.getCode()).intValue())
        FreeConsumeDetailActivity.invokeAlternateDialog(activity);
    }
  }

  final FreeConsumeDetailActivity activity;
}
