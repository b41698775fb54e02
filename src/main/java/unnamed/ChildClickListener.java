/*
 * Forwards a click on a row's checkbox to the child-click listener registered on the expandable
 * list, so tapping the checkbox acts like tapping the row. The listener is read by reflection on
 * each click rather than cached, so a listener set after the row was bound is still the one
 * called.
 */
package unnamed;

import android.view.View;
import android.widget.ExpandableListView;

import java.lang.reflect.Field;

class ChildClickListener implements View.OnClickListener {
    private int groupPosition;
    private int childPosition;
    private ExpandableListView listView;
    private long id;
    final DateGroupAdapter adapter;

    public ChildClickListener(DateGroupAdapter themeGroup, ExpandableListView view, int groupPosition, int childPosition, long id) {
        adapter = themeGroup;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        listView = view;
        this.id = id;
    }

    // Reads a private field of the list by reflection; null if it cannot be read.
    private Object readListenerField(String fieldName) {
        Object listener = null;
        try {
            Field field = ExpandableListView.class.getDeclaredField(fieldName);
            // setAccessible is needed because the field is private; any failure, including a
            // missing field, is printed and yields null.
            if (!field.isAccessible()) {
                field.setAccessible(true);
            }
            listener = field.get(listView);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return listener;
    }

    @Override
    public void onClick(View v) {
        ExpandableListView.OnChildClickListener listener = (ExpandableListView.OnChildClickListener) readListenerField(
                "mOnChildClickListener");
        // A null result, meaning no listener is set or the field could not be read, makes the
        // click do nothing.
        if (listener != null) {
            listener.onChildClick(listView, v, groupPosition, childPosition, id);
        }
    }
}
