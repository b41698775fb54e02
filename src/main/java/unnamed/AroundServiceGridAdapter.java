package unnamed;

import android.content.Context;

/**
 * The around-service card's main grid: the same entries and clicks as its text links, four to a
 * row.
 */
public class AroundServiceGridAdapter extends AroundServiceLinkAdapter {

    public AroundServiceGridAdapter(Context context) {
        super(context);
    }

    @Override
    public int getRowCount() {
        return 4;
    }
}
