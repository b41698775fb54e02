package unnamed;

import android.widget.CompoundButton;

import java.util.ArrayList;

/**
 * Copies a checkbox's state into the adapter's checkedStates, at the positions held in its
 * ChildTag.
 */
class DateGroupCheckListener implements CompoundButton.OnCheckedChangeListener {

    DateGroupCheckListener(DateGroupAdapter dateGroupAdapter) {
        adapter = dateGroupAdapter;
    }
    final DateGroupAdapter adapter;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ChildTag tag = (ChildTag) buttonView.getTag();
        ((ArrayList) adapter.checkedStates.get(tag.groupPosition)).set(tag.childPosition, buttonView.isChecked());
        adapter.checkedFlag = isChecked;
    }

}
