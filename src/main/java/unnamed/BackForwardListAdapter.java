/*
 * Exposes the platform WebView back/forward history through the BackForwardList interface, reading
 * the wrapped list on every call.
 */
package unnamed;

import android.webkit.WebBackForwardList;

public class BackForwardListAdapter implements BackForwardList
{
    private WebBackForwardList list;
    
    public BackForwardListAdapter (WebBackForwardList list)
    {
        this.list = list;
    }
    
    @Override
    public int getCurrentIndex ()
    {
        return list.getCurrentIndex();
    }
    
    @Override
    public HistoryItem getItemAtIndex (int index)
    {
        // Each call wraps the fetched entry in a new HistoryItemAdapter, so asking twice for one
        // index gives two distinct objects.
        return new HistoryItemAdapter(list.getItemAtIndex(index));
    }

    @Override
    public int getSize ()
    {
        return list.getSize();
    }

}
