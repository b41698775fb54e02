/*
 * Caches a row's child views, looked up once in ShortCutAdapter.getView and kept as the row view's
 * tag, so recycled rows skip the lookups and result handlers can restyle them later.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ShortCutViewHolder {
  ImageView iconView;
  ImageView stateIcon;
  LinearLayout actionLayout;
  TextView titleView;
  TextView descView;
  TextView stateText;
  RelativeLayout root;
  final ShortCutAdapter adapter;

  ShortCutViewHolder(ShortCutAdapter shortCutAdapter)
  {
    this.adapter = shortCutAdapter;
  }
}
