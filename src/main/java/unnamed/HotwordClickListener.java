/*
 * Handles a tap on a hot-word item. It logs an analytics event, reads the item model from the
 * view's tag, hides the keyboard and, after the wrapper's animation delay, posts a
 * HotwordSearchTask for the item's search word.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.qihoo.browser.component.update.models.HotwordModel;

class HotwordClickListener
  implements View.OnClickListener
{
  final SearchWrapper wrapper;

  HotwordClickListener(SearchWrapper wrapper)
  {
    this.wrapper = wrapper;
  }

  @Override
  public void onClick(View v)
  {
    try {
      UmengEventManager.getInstance().onEvent(this.wrapper.context, "Searchpage_hotsearch_all");
      if ((this.wrapper.actionListener == null) || (v == null)) {
        return;
      }
      HotwordModel.HotwordModelItem item = (HotwordModel.HotwordModelItem)v.getTag();
      if (item == null) {
        return;
      }
      // Reaching this second event needs a listener, a view and a tagged item; the first event
      // above is logged even without them.
      UmengEventManager.getInstance().onEvent(this.wrapper.context, "HomePage_Nav_Search_New_Hot");
      String keyword = item.getSearch_word();
      if (!TextUtils.isEmpty(keyword)) {
        this.wrapper.hideKeyboard();

        // The delay of animDelay (200 ms, or 600 on slow devices) lets the keyboard hide before
        // the search is sent; an empty word starts nothing.
        this.wrapper.rootView.postDelayed(new HotwordSearchTask(this, keyword), this.wrapper.animDelay);
      } } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
