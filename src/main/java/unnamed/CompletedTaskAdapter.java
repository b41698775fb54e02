/*
 * Binds the fragment's completedTasks list to list rows. The count and items are read straight
 * from that list, so the fragment must call notifyDataSetChanged after every change. A row is
 * inflated only when no recycled view is offered. Day or night colours are applied only at
 * inflation. Each bind then fills icon, title, content and finish date from the TaskAppItem at
 * that position.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.qihoo.browser.freetraffic.models.TaskAppItem;
import com.qihoo.volley.net.VolleyController;
import com.qihoo.browser.R;

class CompletedTaskAdapter extends BaseAdapter {
    final CompletedTaskFragment fragment;
    private LayoutInflater inflater = null;

    @Override
    public Object getItem(int position) {
        return getTaskItem(position);
    }


    public CompletedTaskAdapter(CompletedTaskFragment completedtaskfragment) {
        super();
        fragment = completedtaskfragment;
        inflater = LayoutInflater.from(completedtaskfragment.getActivity());
    }

    @Override
    public int getCount() {
        int i = fragment.completedTasks.size();
        return i;
    }

    public TaskAppItem getTaskItem(int position) {
        return fragment.completedTasks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id. Because addTask inserts at the front, the same task gets
        // a new id after each insertion.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        // A new row gets a ViewHolder stored in its tag. A recycled row reuses that holder, so
        // findViewById runs once per row.
        if (convertView == null) {

            viewHolder = new ViewHolder();

            convertView = inflater.inflate(R.layout.completed_downloadappitem, null);

            viewHolder.icon = (NetworkImageView) convertView.findViewById(R.id.compeletedDownloadAppIcon);
            viewHolder.title = (TextView) convertView.findViewById(R.id.compeletedDownLoadAppTitle);
            viewHolder.content = (TextView) convertView.findViewById(R.id.compeletedDownLoadAppContent);
            viewHolder.finishDate = (TextView) convertView.findViewById(R.id.compeletedDownLoadTime);

            convertView.setTag(viewHolder);

            // The theme is read only here. A recycled row keeps the colours chosen when it was
            // first inflated, even if the mode has changed since.
            boolean isDay = ThemeManager.getInstance().isDayMode();

            // This label and the divider and status views below are styled once and never rebound,
            // so the holder does not keep them.
            TextView textAppTitle = (TextView) convertView.findViewById(R.id.compeletedDownLoadAppTitleTitle);
            textAppTitle.setTextColor(fragment.getActivity().getResources().getColor(isDay ? R.color.common_plain_content_color : R.color.common_plain_content_night_color));

            // Same mapping as the title colour above, written with the condition inverted: day
            // gives the plain colour, night the night colour.
            viewHolder.finishDate.setTextColor(fragment.getActivity().getResources().getColor(!isDay ? R.color.common_plain_content_night_color : R.color.common_plain_content_color));

            convertView.findViewById(R.id.dot_more_time).setBackgroundColor(fragment.getActivity().getResources().getColor(isDay ? R.color.common_split_bar_color : R.color.common_split_bar_night_color));

            viewHolder.icon.setErrorImageResId(isDay ? R.drawable.free_task_download_logo_bg : R.drawable.free_task_download_logo_bg_night);

            viewHolder.title.setTextColor(fragment.getActivity().getResources().getColor(isDay ? R.color.common_secondary_title_color : R.color.common_secondary_title_night_color));
            viewHolder.content.setTextColor(fragment.getActivity().getResources().getColor(isDay ? R.color.common_thirdly_title_color : R.color.common_thirdly_title_night_color));


            convertView.findViewById(R.id.completed_finished_status_icon).setBackgroundResource(isDay ? R.drawable.download_task_completed_bg : R.drawable.download_task_completed_bg_night);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Position indexes completedTasks directly. The fragment's click handler does its own
        // one-off shift before calling getTaskItem.
        TaskAppItem appItem = getTaskItem(position);

        String iconURL = appItem.getImgurls();
        // An empty icon URL clears the image view. A URL with no host is replaced by a
        // fixed placeholder URL.
        if (!TextUtils.isEmpty(iconURL)) {
            Uri uri = Uri.parse(iconURL);
            String host = uri.getHost();
            if (!TextUtils.isEmpty(host)) {
                viewHolder.icon.setImageUrl(iconURL, VolleyController.getInstance().getImageLoader());
            } else {
                viewHolder.icon.setImageUrl("http://www.so.com/1.png", VolleyController.getInstance().getImageLoader());
            }
        } else {
            viewHolder.icon.setImageUrl(null, VolleyController.getInstance().getImageLoader());
        }
        // Title, content and finish date are set on every bind, so recycled rows never show the
        // previous item's text.
        viewHolder.title.setText(appItem.getAdtitle());

        viewHolder.content.setText(appItem.getCompeletedContent());
        viewHolder.finishDate.setText(appItem.getFinish_data());

        return convertView;

    }

}
