/*
 * Interface for a view that shows tabs keyed by id. It accepts each tab's title, URL, thumbnail
 * bitmap, position (optionally animated) and loading state. It also takes the active tab index, a
 * no-trace flag and an ActionListener.
 */
package unnamed;

import android.graphics.Bitmap;

public interface TabView {

    public void setTabTitle(int id, String title);    
   
    public void setTabUrl(int id, String urlBuffer);
    

    public void setTabPosition(int tabId, int position);
    
    
    public void setTabPositionAnimated(int tabId, int position, boolean noAnim);
    
    public void setTabThumbnail(int id, Bitmap favicon);

    public void setActionListener(ActionListener listener);
  
    public void setTabLoading(int tabId, boolean isLoading);
    
    public void setActiveTab(int index);
    
    public void setNoTraceState(boolean noTraceState);
    
}
