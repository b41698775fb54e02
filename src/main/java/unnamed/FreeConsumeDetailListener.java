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

/**
 * Network callback for the consume-detail request. It attaches the returned entries to the group
 * item whose date matches, then refreshes the activity's list.
 */
public class FreeConsumeDetailListener
  implements INetClientListener {

  public FreeConsumeDetailListener(FreeConsumeDetailActivity freeconsumedetailactivity) {

    this.activity = freeconsumedetailactivity;

  }

  /**
   * On failure, every group item stops loading, not only the one requested. The adapter is
   * notified once per item, and then a toast is shown.
   */
  public void onFailure(int errorCode, Object obj) {
    CrashLogger.debug("FreeConsumeDetailActivity", "onFailure-" + errorCode + obj.toString());
    Log.d("volleyTag", "三级详单onFailure!" + errorCode + obj.toString());
    ArrayList arraylist = (ArrayList) FreeConsumeDetailActivity.getGroupItems(activity);
    Iterator iterator = arraylist.iterator();
    do {
      if (!iterator.hasNext())
        break;
      FreeConsumeItemModel freeconsumeitemmodel = (FreeConsumeItemModel) iterator.next();
      freeconsumeitemmodel.setLoading(false);
      FreeConsumeDetailActivity.getListAdapter(activity).notifyDataSetChanged();
    } while (true);
    Toast.makeText(activity, "网络异常，请检查网络状态", Toast.LENGTH_SHORT).show();
  }

  public void onFinish() {
    CrashLogger.debug("FreeConsumeDetailActivity", "三级详单onFinish!");
    Log.d("volleyTag", "三级详单onFinish!");
  }

  public void onSuccess(String content, Object aobj[]) {
    CrashLogger.debug("FreeConsumeDetailActivity", content);
    if (TextUtils.isEmpty(content))
      CrashLogger.debug("FreeConsumeDetailActivity", "三级详单数据为空");
    FreeConsumeListModel freeconsumelistmodel = FreeConsumeParser.parseConsumeList(activity, content);
    // Only a parsed model with code 0 and a non-empty list changes the group items.
    if (freeconsumelistmodel != null && Integer.valueOf(freeconsumelistmodel.getCode()).intValue() == 0) {
      if (freeconsumelistmodel.getContent() != null && freeconsumelistmodel.getContent().getList() != null && freeconsumelistmodel.getContent().getList().size() != 0) {
        ArrayList arraylist = (ArrayList) freeconsumelistmodel.getContent().getList();
        // The first entry's date, cut at the first space, selects the group. For example, "day1
        // 10:15" selects the group dated "day1".
        FreeConsumeItemModel freeconsumeitemmodel = (FreeConsumeItemModel) arraylist.get(0);
        String s1 = freeconsumeitemmodel.getDate();
        String as[] = s1.split(" ");
        ArrayList arraylist1 = (ArrayList) FreeConsumeDetailActivity.getGroupItems(activity);
        Iterator iterator1 = arraylist1.iterator();
        do {
          if (!iterator1.hasNext())
            break;
          FreeConsumeItemModel freeconsumeitemmodel2 = (FreeConsumeItemModel) iterator1.next();
          // Matching is exact string equality. If no group matches, nothing is attached, but the
          // adapter is still reset and notified below.
          if (freeconsumeitemmodel2.getDate().equals(as[0])) {
            freeconsumeitemmodel2.setLoading(false);
            Iterator iterator = arraylist.iterator();
            do {
              if (!iterator.hasNext())
                break;
              FreeConsumeItemModel freeconsumeitemmodel1 = (FreeConsumeItemModel) iterator.next();
              String s2 = freeconsumeitemmodel1.getDate();
              String as1[] = s2.split(" ");
              // A date with exactly one space keeps only its second part. Any other date is kept
              // whole, so an already trimmed date stays the same on a second pass.
              if (as1.length == 2)
                freeconsumeitemmodel1.setDate(as1[1]);
              else
                freeconsumeitemmodel1.setDate(s2);
            } while (true);
            freeconsumeitemmodel2.setFreeConsumeDetailItems(arraylist);
            CrashLogger.debug("FreeConsumeDetailActivity", "date" + freeconsumeitemmodel2.getDate() + "点击的是" + as[0]);
          }
        } while (true);
        // The adapter is given the activity's group list again so that it shows the newly attached
        // entries.
        FreeConsumeDetailActivity.getListAdapter(activity).setItems(FreeConsumeDetailActivity.getGroupItems(activity));
        FreeConsumeDetailActivity.getListAdapter(activity).notifyDataSetChanged();
        FreeConsumeItemModel freeconsumeitemmodel1;
        // Logs each entry after its date was trimmed above.
        for (Iterator iterator2 = arraylist.iterator(); iterator2.hasNext(); CrashLogger.debug("FreeConsumeItemModel", freeconsumeitemmodel1.toString()))
          freeconsumeitemmodel1 = (FreeConsumeItemModel) iterator2.next();

      } else if (freeconsumelistmodel != null && -18 == Integer.valueOf(freeconsumelistmodel.getCode()).intValue())
        FreeConsumeDetailActivity.invokeConfirmDialog(activity);
      else if (freeconsumelistmodel != null && -26 == Integer.valueOf(freeconsumelistmodel.getCode()).intValue())
        FreeConsumeDetailActivity.invokeAlternateDialog(activity);
    }
  }

  final FreeConsumeDetailActivity activity;
}
