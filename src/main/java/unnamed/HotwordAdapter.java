/*
 * Lays out hot search words as rows of one to three buttons that fit a measured column width, then
 * splits the rows evenly between two tabs shown one at a time. setColumnWidth must be called
 * before setHotwords, because with a width of zero or less no rows are built; refresh rebuilds
 * from the last word list. toggleTab and applyTab point currentColumn at one of the two row lists,
 * and getCount, getItem and getView read only that list, plus a footer after the last row.
 */
package unnamed;

import android.content.Context;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.qihoo.browser.component.update.models.HotwordModel.HotwordModelItem;

import java.util.ArrayList;
import java.util.List;
import com.qihoo.browser.R;

public class HotwordAdapter extends BaseAdapter {

    Context            context;
    private int        tabIndex;
    private LayoutInflater inflater;
    private View    footerView;
    private List<HotwordModelItem> hotwords;
    /**
     * Always points at leftColumn or rightColumn, never at a list of its own, so clearing it
     * clears one of those two.
     */
    private List<HotwordRow> currentColumn;
    private List<HotwordRow> leftColumn;
    private List<HotwordRow> rightColumn;

    /**
     * Each HotwordViewHolder reads this when it is created, so it must be set before rows are
     * first shown.
     */
    public View.OnClickListener clickListener;

    /**
     * Padding on each side of a word and the gap between words, in pixels scaled by density; at
     * density 2 they are 12 and 16.
     */
    private final int horizontalPadding = (int)(6 * SystemInfo.density);
    private final int columnGap         = (int)(8 * SystemInfo.density);
    private TextPaint  textPaint;

    private int     columnWidth = 0;

    public HotwordAdapter(Context ctx) {
        context = ctx;
        inflater = LayoutInflater.from(context);

        leftColumn = new ArrayList<HotwordRow>();
        rightColumn = new ArrayList<HotwordRow>();

        currentColumn = leftColumn;
        tabIndex = 0;

        hotwords = null;
        textPaint = new TextPaint();
        textPaint.setTextSize(SystemInfo.density * 15);
    }

    public void refresh() {
        if (hotwords != null && hotwords.size() > 0) {
            setHotwords(hotwords);
            notifyDataSetChanged();
        }
    }

    public void applyTab() {
        currentColumn = tabIndex == 0 ? leftColumn : rightColumn;
        notifyDataSetChanged();
    }

    public void toggleTab() {
        if (tabIndex == 0) {
            tabIndex = 1;
            currentColumn = rightColumn;
        } else if (tabIndex == 1) {
            tabIndex = 0;
            currentColumn = leftColumn;
        }
        notifyDataSetChanged();
    }

    public void setHotwords(List<HotwordModelItem> words) {
        try {
            hotwords = words;
            currentColumn.clear();
            leftColumn.clear();
            rightColumn.clear();

            // The lists are emptied first, so a null word list or an unset width leaves both tabs
            // empty.
            if (words == null || columnWidth <= 0) {
                return;
            }

            int len = words.size();

            HotwordRow row = null;
            HotwordModelItem item = null;
            HotwordModelItem item2 = null;

            // pack up to three words into each row as long as they fit into columnWidth
            ArrayList<HotwordRow> list = new ArrayList<HotwordRow>();
            for (int i=0; i<len; ++i) {
                row = new HotwordRow(this);

                item = words.get(i);
                float len1 = textPaint.measureText(item.getText());

                if (i < len - 1) {
                    item2 = words.get(i + 1);
                    float len2 = textPaint.measureText(item2.getText());

                    // Width of two words with padding on both sides of each, plus one gap. With
                    // density 2, words measuring 100 and 80 and a columnWidth of 300: 24 + 100 +
                    // 80 + 24 + 16 = 244, which fits.
                    int totalLen = (int)(horizontalPadding * 2 + len1 + len2 + horizontalPadding * 2 + columnGap);
                    if (totalLen > columnWidth) {
                        fillSingle(row, item, len1);
                    } else {
                        row.leftItem = item;
                        row.middleItem = item2;

                        if (i < len - 2) {
                            HotwordModelItem item3 = words.get(i + 2);
                            float len3 = textPaint.measureText(item3.getText());
                            // Continuing the example, a third word of 60 adds 24 + 60 + 16, giving
                            // 344, which is over 300. The row therefore keeps two words, and the
                            // loop moves past both of them.
                            totalLen += (int)(horizontalPadding * 2 + len3 + columnGap);

                            if (totalLen > columnWidth) {
                                fillPair(row, len1, len2, true);
                                ++i;
                            } else {
                                row.rightItem = item3;

                                fillTriple(row, len1, len2, len3);
                                i += 2;
                            }
                        } else {
                            fillPair(row, len1, len2, false);
                            ++i;
                        }
                    }
                } else {
                    fillSingle(row, item, len1);
                }

                list.add(row);
            }

            int k = list.size();

            // An odd row count drops the last row so both tabs hold the same number. For example,
            // 7 rows give 3 to each tab and the seventh is not shown; a single row leaves both
            // tabs empty.
            if (k % 2 != 0) {
                --k;
            }

            // first half of the rows goes to the left tab, second half to the right tab
            for (int i=0; i<k; ++i) {
                if (i >= k / 2) {
                    ((List)rightColumn).add(list.get(i));
                } else {
                    ((List)leftColumn).add(list.get(i));
                }
            }

            currentColumn = leftColumn;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A lone word takes the whole column width, whatever its measured length.
     */
    private void fillSingle(HotwordRow row, HotwordModelItem item, float len) {
        row.leftItem = item;
        row.leftWidth = columnWidth;
    }

    /**
     * The left word gets its measured width plus padding, and the middle word gets whatever
     * remains after one gap; in the example above these are 124 and 300 - 124 - 16 = 160.
     */
    private void fillPair(HotwordRow row, float len1, float len2, boolean morethan2Col) {
        int w = (int)(horizontalPadding * 2 + len1);
        int w2 = columnWidth - w - columnGap;

        row.leftWidth = w;
        row.middleWidth = w2;
    }

    /**
     * The first two words get their measured width plus padding and the third takes the rest after
     * two gaps, so the three widths plus the gaps always sum to columnWidth.
     */
    private void fillTriple(HotwordRow row, float len1, float len2, float len3) {
        int w = (int)(horizontalPadding * 2 + len1);
        int w2 = (int)(horizontalPadding * 2 + len2);
        int w3 = columnWidth - w - w2 - columnGap * 2;

        row.leftWidth = w;
        row.middleWidth = w2;
        row.rightWidth = w3;
    }

    public void setItemClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    public void setColumnWidth(int width) {
        columnWidth = width;
    }

    @Override
    public int getCount() {
        // One extra position is reserved for the footer only when the current tab has rows, so an
        // empty tab shows no footer.
        int n = currentSize();
        return n > 0 ? n + 1 : n;
    }

    private int currentSize() {
        return currentColumn != null ? currentColumn.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        int n = currentSize();
        if (position >= 0 && position < n) {
            return currentColumn.get(position);
        }
        return null;
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int totalheight = currentSize();

        // Recycled views that carry no HotwordViewHolder tag are replaced by a freshly inflated
        // row. Reused holders are cleared first because bind only fills non-null slots.
        if (position < totalheight) {
            HotwordViewHolder holder = null;
            if (convertView == null || (holder = (HotwordViewHolder)convertView.getTag()) == null) {
                convertView = inflater.inflate(R.layout.search_hotwords_item, null);
                holder = new HotwordViewHolder(this, convertView);
            } else {
                holder.clearViews();
            }

            holder.bind((HotwordRow)getItem(position));
        } else if (position == totalheight) {
            convertView = footerView;
        }

        return convertView;
    }

    public void onStateChanged(boolean scrollOver, int scrollState, String text) {
    
    }
}
