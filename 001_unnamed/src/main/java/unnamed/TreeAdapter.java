package unnamed;

import android.view.View;

/**
 * Holds per-column span state; getPosition maps a column and span back to an item position.
 */
public interface TreeAdapter {
    public int getSpan(int column);
    public void setSpan(int column, int position);
    public int getPosition(int column, int span);
    public void layoutItem(View itemView, int position, int column, int span);
}
