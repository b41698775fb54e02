/*
 * Adapter that shows a list of entries in a GridView, one cell per entry, with the entry's title
 * and its image. Views are reused when given; otherwise a cell layout is inflated. The image is
 * looked up in the grid's bitmap cache by file name, or loaded from the files folder by
 * ChinaTelecomLoader and then cached. Each cell is sized from the grid's cell width with a 5:4
 * aspect.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.browser.thirdparty.chinatelecom.ChinatelecomGridView;

import java.util.List;
import com.qihoo.browser.R;

public class GridCellAdapter extends BaseAdapter {

    final ChinatelecomGridView grid;
    private List<ChinaTelecomEntry> items;

    public GridCellAdapter(ChinatelecomGridView ctgv, List infoList) {
        grid = ctgv;
        items = infoList;
    }

    public void attachToGrid(GridView gridview) {
        gridview.setAdapter(this);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        if (convertView != null) {
            view = convertView;
        } else {
            view = LayoutInflater.from(grid.getContext()).inflate(R.layout.telecom_cell_layout,
                    null);
        }
        ChinaTelecomEntry item = (ChinaTelecomEntry) getItem(position);
        TextView title = (TextView) view.findViewById(R.id.telecom_cell_title);
        ImageView icon = (ImageView) view.findViewById(R.id.telecom_cell_image);
        BitmapDrawable cache = (BitmapDrawable) ChinatelecomGridView.getBitmapCache(grid).get(item.fileName);
        // When loading fails, a drawable with a null bitmap is still cached, so that file name is
        // not tried again.
        if (cache == null) {
            Bitmap bit = ChinaTelecomLoader.loadCellBitmap(grid.getContext(), item.fileName);
            cache = new BitmapDrawable(bit);
            ChinatelecomGridView.getBitmapCache(grid).put(item.fileName, cache);
        }
        icon.setImageDrawable(cache);

        title.setText(item.title);
        // Height is four fifths of the width; a 200-pixel cell is 160 pixels tall.
        view.setLayoutParams(new AbsListView.LayoutParams(ChinatelecomGridView.getCellWidth(grid),
                ChinatelecomGridView.getCellWidth(grid) * 4 / 5));
        // The entry is stored as the view's tag.
        view.setTag(item);
        return view;
    }
}
