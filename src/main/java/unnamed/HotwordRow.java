/*
 * Holds up to three hot words for one list row, with the pixel width each button gets;
 * HotwordAdapter fills it and HotwordViewHolder shows only the slots whose item is non-null.
 */
package unnamed;

import com.qihoo.browser.component.update.models.HotwordModel.HotwordModelItem;

class HotwordRow {

    final HotwordAdapter adapter;

    public HotwordModelItem leftItem;
    public int leftWidth;

    public HotwordModelItem middleItem;
    public int middleWidth;

    public HotwordModelItem rightItem;
    public int rightWidth;

    public HotwordRow(HotwordAdapter adapter) {
        this.adapter = adapter;

        this.leftItem = null;
        this.leftWidth = 0;

        this.middleItem = null;
        this.middleWidth = 0;

        this.rightItem = null;
        this.rightWidth = 0;
    }

}
