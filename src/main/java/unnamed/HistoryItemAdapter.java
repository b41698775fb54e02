/*
 * Wraps a platform WebHistoryItem as a HistoryItem, reading its URL from the wrapped item on each
 * call.
 */
package unnamed;

import android.webkit.WebHistoryItem;

public class HistoryItemAdapter implements HistoryItem
{
    private WebHistoryItem item;

    public HistoryItemAdapter (WebHistoryItem item)
    {
        this.item = item;
    }

    @Override
    public String getUrl ()
    {
        return item.getUrl();
    }

}
