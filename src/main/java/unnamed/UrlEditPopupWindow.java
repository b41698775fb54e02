package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.qihoo.browser.R;

/**
 * Drop-down menu popup with fixed slots 0 to 4 and 8. A slot gets its text, tag and click handling
 * only through showItem.
 */
public class UrlEditPopupWindow extends PopupWindow implements View.OnClickListener {
    private Context context;
    private LayoutInflater inflater;
    private LinearLayout container;
    private Object extra;
    private TextView item0Text;
    private TextView item1Text;
    private TextView item2Text;
    private TextView item3Text;
    private TextView item4Text;
    private TextView item8Text;

    private ImageView item2Icon;
    private ImageView item0Icon;
    private ImageView item3Icon;
    private ImageView item4Icon;
    private ImageView item8Icon;

    private UrlEditPopupItemListener itemClickListener;
    DismissListener dismissListener;

    public UrlEditPopupWindow(Context context) {
        super(context);

        this.context = context;

        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.popup_menu_view, null);
        setContentView(contentView);
        container = (LinearLayout) contentView.findViewById(R.id.popup_container);
        item0Text = (TextView) contentView.findViewById(R.id.txt0);
        item1Text = (TextView) contentView.findViewById(R.id.txt1);
        item2Text = (TextView) contentView.findViewById(R.id.txt2);
        item3Text = (TextView) contentView.findViewById(R.id.txt3);
        item4Text = (TextView) contentView.findViewById(R.id.txt4);
        item8Text = (TextView) contentView.findViewById(R.id.txt8);

        item4Icon = (ImageView) contentView.findViewById(R.id.txt4Icon);
        item3Icon = (ImageView) contentView.findViewById(R.id.txt3Icon);
        item8Icon = (ImageView) contentView.findViewById(R.id.txt8Icon);
        item0Icon = (ImageView) contentView.findViewById(R.id.txt0Icon);
        item2Icon = (ImageView) contentView.findViewById(R.id.txt2Icon);
        // Text colors and backgrounds are picked once, from the night mode at construction time.
        // Nothing in this class restyles the popup afterwards.
        boolean night = ThemeManager.getInstance().isNightMode();
        int textColor = this.context.getResources().getColor(night ? R.color.popup_text_night1 : R.color.popup_text_day1);
        item0Text.setTextColor(textColor);
        item2Text.setTextColor(textColor);
        item3Text.setTextColor(textColor);
        item4Text.setTextColor(textColor);
        item1Text.setTextColor(textColor);
        item8Text.setTextColor(textColor);
        int backgroundResId = ThemeManager.getInstance().isNightMode() ? R.color.safe_protect_preview_bg_bg_color_on : R.drawable.item_menu_line_left_shape;
        item0Icon.setBackgroundResource(backgroundResId);
        item2Icon.setBackgroundResource(backgroundResId);
        item3Icon.setBackgroundResource(backgroundResId);
        item4Icon.setBackgroundResource(backgroundResId);
        item8Icon.setBackgroundResource(backgroundResId);
        // The window wraps its content, but getHeight is overridden to return popupHeight. Callers
        // that position by height therefore get one item height.
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupHeight = (int) context.getResources().getDimension(R.dimen.popup_item_height);
        setTouchable(true);
        // Outside touches reach the interceptor as ACTION_OUTSIDE. The popup stays non-focusable,
        // so it never takes key focus from the window below.
        setOutsideTouchable(true);
        setFocusable(false);
        setTouchInterceptor(new PopupOutsideTouchListener(this));
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));
        container.setBackgroundDrawable(this.context.getResources()
                .getDrawable(ThemeManager.getInstance().isNightMode() ? R.drawable.item_menu_bg_night : R.drawable.item_menu_bg));

        int btnBackgroundResId = night ? R.drawable.item_menu_btn_night_selector : R.drawable.item_menu_btn_selector;
        item0Text.setBackgroundResource(btnBackgroundResId);
        item2Text.setBackgroundResource(btnBackgroundResId);
        item3Text.setBackgroundResource(btnBackgroundResId);
        item4Text.setBackgroundResource(btnBackgroundResId);
        item1Text.setBackgroundResource(btnBackgroundResId);
        item8Text.setBackgroundResource(btnBackgroundResId);
        update();
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * Fills and reveals one slot and stores index as the tag that onClick reports back. Indexes
     * other than 0 to 4 and 8 are ignored. Slot 1 has no icon. Slot 2 shows its icon only if slot
     * 1 is already visible, so the call order matters.
     */
    public void showItem(int stringRes, int index) {
        switch (index) {
            case 0:
                item0Text.setTag(index);
                item0Text.setText(stringRes);
                item0Text.setVisibility(View.VISIBLE);
                item0Text.setOnClickListener(this);
                item0Icon.setVisibility(View.VISIBLE);
                return;
            case 1:
                item1Text.setTag(index);
                item1Text.setText(stringRes);
                item1Text.setVisibility(View.VISIBLE);
                item1Text.setOnClickListener(this);
                return;
            case 2:
                item2Text.setTag(index);
                item2Text.setText(stringRes);
                item2Text.setVisibility(View.VISIBLE);
                item2Text.setOnClickListener(this);
                if (item1Text.getVisibility() == View.VISIBLE) {

                    item2Icon.setVisibility(View.VISIBLE);
                }
                return;
            case 3:
                item3Text.setTag(index);
                item3Text.setText(stringRes);
                item3Text.setVisibility(View.VISIBLE);
                item3Text.setOnClickListener(this);
                item3Icon.setVisibility(View.VISIBLE);
                return;
            case 4:
                item4Text.setTag(index);
                item4Text.setText(stringRes);
                item4Text.setVisibility(View.VISIBLE);
                item4Text.setOnClickListener(this);
                item4Icon.setVisibility(View.VISIBLE);
                return;
            case 8:
                item8Text.setTag(index);
                item8Text.setText(stringRes);
                item8Text.setVisibility(View.VISIBLE);
                item8Text.setOnClickListener(this);
                item8Icon.setVisibility(View.VISIBLE);
                return;
            default:
                break;
        }
    }

    private static UrlEditPopupWindow instance = null;

    /**
     * Does nothing once the activity is finishing. The context must be an Activity, or the cast
     * throws.
     */
    public void showAt(View dropDown) {
        if (!((Activity) context).isFinishing()) {
            // Showing again dismisses first, which also clears instance if it refers to this popup,
            // before it is set again below.
            if (this.isShowing()) {
                this.dismiss();
            }
            int pos[] = new int[2];
            dropDown.getLocationOnScreen(pos);
            int posX = pos[0];
            // Places the popup's top-left corner at the anchor's bottom-left in screen
            // coordinates. For example, an anchor at (40, 100) with height 48 gives (40, 148).
            int posY = pos[1] + dropDown.getHeight();
            try {
                this.showAtLocation(dropDown, Gravity.NO_GRAVITY, posX, posY);
            }
            catch (Exception e) {
                Logger.error("CustomPopupWindow", "pop显示位置异常：" + e.getMessage());
                // Fallback anchors the popup just below the view with no offset.
                this.showAsDropDown(dropDown, 0, 0);
            }
            // The static instance refers to the most recently shown popup until that popup is
            // dismissed.
            instance = this;
            instance.getContentView().setVisibility(View.VISIBLE);
        }
    }

    public void setItemClickListener(UrlEditPopupItemListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onClick(View v) {
        getContentView().postDelayed(new UrlEditPopupDismissRunnable(this), 50);
        if (itemClickListener != null) {
            // showItem always sets the tag before attaching this listener, so the cast finds an
            // Integer.
            itemClickListener.onItemClick((Integer) v.getTag(), extra);
        }
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }
    private int popupHeight;
    /**
     * Returns the item height dimension, not the measured window height.
     */
    @Override
    public int getHeight() {
        return popupHeight;
    }

    public void setDismissListener(DismissListener l) {
        this.dismissListener = l;
    }
}
