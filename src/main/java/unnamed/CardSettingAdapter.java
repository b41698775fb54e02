package unnamed;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.browser.component.update.models.CardSettingModel;

/**
 * The rows of the home-card manager (CardSettingActivity): one card a row, with its icon, title,
 * description and a switch; switching goes to CardSettingModel.setCardSwitch, and release()
 * applies the new card order when the screen stops.
 */
public class CardSettingAdapter extends BaseAdapter {
    private final Context context;
    private final CardSettingModel model;

    public CardSettingAdapter(Context context, CardSettingModel model) {
        this.context = context;
        this.model = model;
    }

    @Override
    public int getCount() {
        return model.getCount();
    }

    @Override
    public Object getItem(int position) {
        return model.getType(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final String type = model.getType(position);
        NavigationCard card = NavigationCardRegistry.getInstance().getCard(type);
        boolean enabled = BrowserSettings.getInstance().isCardEnabled(type);

        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(pad, pad, pad, pad);

        ImageView icon = new ImageView(context);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(pad, 0, pad, 0);
        TextView title = new TextView(context);
        TextView description = new TextView(context);
        texts.addView(title);
        texts.addView(description);
        if (card != null) {
            icon.setImageResource(enabled ? card.selectedIconRes : card.iconRes);
            title.setText(card.title);
            description.setText(card.description);
        } else {
            title.setText(type);
        }

        final CheckBox toggle = new CheckBox(context);
        toggle.setChecked(enabled);
        toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                model.setCardSwitch(context, type, isChecked);
                notifyDataSetChanged();
            }
        });

        row.addView(icon);
        row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        row.addView(toggle);
        return row;
    }

    /** Applies the switched cards to the home page (their new order and visibility). */
    public void release() {
        model.setNavigationCardVisibility();
    }
}
