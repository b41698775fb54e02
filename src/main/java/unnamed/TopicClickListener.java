/*
 * Opens a hot-topic link when its row is tapped, passing the link captured at bind time to the
 * adapter's action handler and then reporting the click.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.qihoo.browser.component.update.models.TopicListModel.TopicTextLinkModel;

class TopicClickListener implements View.OnClickListener {
        final TopicTextLinkModel link;
        final TopicListAdapter adapter;

    TopicClickListener(TopicListAdapter adapter, TopicTextLinkModel link) {
        this.adapter = adapter;
        this.link = link;
    }

    /**
     * A tap does nothing and reports nothing when the handler is unset or the link is null or
     * empty.
     */
    @Override
        public void onClick(View v) {
            // 打开链接
            if (adapter.actionHandler != null && link != null && !TextUtils.isEmpty(link.getLink())) {
                adapter.actionHandler.onAction(
                        65667086,
                        link.getLink()
                );

                UmengEventManager.getInstance().
                        report(adapter.context, "Card_Hot_Link_Click");
            }
        }
    }
