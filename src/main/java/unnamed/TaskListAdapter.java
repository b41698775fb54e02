/*
 * Adapter over fragment.taskList that reads the fragment's list directly, so changes there show
 * after notifyDataSetChanged. Positions are list indexes and item ids equal positions. Rows
 * recycle views, with a TaskAppViewHolder kept as the view's tag.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.qihoo.browser.freetraffic.models.TaskAppItem;
import com.qihoo.browser.R;

class TaskListAdapter extends BaseAdapter {
    final OpenedTaskFragment fragment;

    private LayoutInflater inflater = null;
    public TaskListAdapter(OpenedTaskFragment fragment) {
        super();
        this.fragment = fragment;
        this.inflater = LayoutInflater.from(fragment.getActivity());
    }

    @Override
    public int getCount() {
        // The count tracks taskList at call time; there is no separate copy to keep in sync.
        return fragment.taskList.size();
    }


    public TaskAppItem getTaskItem(int position) {
        return fragment.taskList.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getTaskItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TaskAppViewHolder holder = null;
        if (convertView == null) {
            // A new row is inflated without a parent, and its holder is created once and stored as
            // the tag for reuse.
            convertView = inflater.inflate(R.layout.open_task_item, null);
            holder = new TaskAppViewHolder();
            holder.initViews(convertView, fragment.getActivity());
            convertView.setTag(holder);
        } else {
            holder = (TaskAppViewHolder) convertView.getTag();
        }
        final TaskAppItem app = getTaskItem(position);
        holder.bind(fragment.getActivity(), app);

        // New listeners are set on every bind because a recycled view may now show a different
        // position.
        holder.setActionClickListener(new ItemButtonClickListener(this, position));
        holder.actionButton.setOnClickListener(new ItemSecondButtonClickListener(this, position));
        return convertView;
    }


}
