/*
 * Click listener for a row's second button. It checks that its stored position is still within the
 * fragment adapter's count, then reads the view holder from the tag of the clicked view's parent.
 * It forwards the holder and position to the fragment's handleItemClick.
 */
package unnamed;

import android.view.View;

class ItemSecondButtonClickListener implements View.OnClickListener {
    final TaskListAdapter holder;
    private int position = 0;

    public ItemSecondButtonClickListener(TaskListAdapter adapter, int position) {
        holder = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        byte inRange = 0;
        if(position >= 0 && position < holder.fragment.adapter.getCount())
            inRange = 1;
        if(inRange != 0) {
            View parent = (View)view.getParent();
            TaskAppViewHolder viewHolder = (TaskAppViewHolder)parent.getTag();
            holder.fragment.handleItemClick(viewHolder, position);
        }
    }
}
