/*
 * Records a row checkbox's new state in the adapter's checkedStates, at the index that getView
 * stored as the button's Integer tag.
 */
package unnamed;

import android.widget.CompoundButton;

class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    final SelectableItemAdapter adapter;

    CheckChangeListener(SelectableItemAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        int position = (Integer) (button.getTag());
        adapter.checkedStates[position] = isChecked;
    }

}
