/*
 * Lets the user pick one of four web text sizes, where each option carries a value from
 * textSizeValues as its tag. The option matching the stored size starts checked. Tapping an option
 * or its row unchecks all four, checks that option, passes the matching WebTextSize label to the
 * FontSizeSelectListener and dismisses. Saving is left to FontSizeDismissListener, which writes
 * the tag of selectedOption whenever the dialog is dismissed. Theme callbacks and show() swap
 * light and dark backgrounds, check marks and text colors.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.qihoo.browser.R;

/**
 * 选择网页字体大小的对话框.
 */
public class FontSizeDialog extends BaseDialog implements View.OnClickListener {

     /**
      * Receives the label of a chosen size. notifyFontSize and resetToNormal call it without a
      * null check, so it must be set before any option is tapped.
      */
     FontSizeSelectListener listener;

     /**
      * Stored setting values, index-aligned with fontSizeLabels: a tag equal to fontSizeValues[i]
      * is reported as fontSizeLabels[i]. Entries 0 to 3 become the tags of the four options.
      */
     String[] fontSizeValues;
     String[] fontSizeLabels;

    private CheckedTextView smallOption;
    private CheckedTextView firstOption ;
    private CheckedTextView thirdOption;
    private CheckedTextView fourthOption;
    /**
     * Option currently checked; FontSizeDismissListener saves its tag on dismissal. It stays null
     * if the stored size matches none of the first four values.
     */
    CheckedTextView selectedOption;

    private View row1;

    private View row2;

    private View row3;

    private View row4;

    private View header1;

    private View header2;

    private View header3;

    private TextView label1;

    private TextView label2;

    private TextView label3;

    private TextView label4;

    /**
     * Views are built before theme registration, because onThemeModeChanged dereferences the rows,
     * options, headers and labels.
     */
    public FontSizeDialog(Context context) {
        super(context);
        initViews(context);
        ThemeManager.getInstance().addListener(this, true);
    }

    public void setListener(FontSizeSelectListener listener) {
        this.listener = listener;
    }

    private void initViews(Context context) {
        setCanceledOnTouchOutside(true);
        setContentLayout(R.layout.font_size_select_dialog);

        header1 = findViewById(R.id.header1);

        header2 = findViewById(R.id.header2);

        header3 = findViewById(R.id.header3);

        setBottomButton(R.string.close, new FontSizeCloseListener(this));
        setTitle("字体大小");

        //绑定各个布局的点击/选择事件
        bindClicks();
        // Runs after bindClicks because bindOptions may hide row4, which bindClicks assigns.
        bindOptions(context);
        setOnDismissListener(new FontSizeDismissListener(this));
    }

    private void bindOptions(Context context) {
        // Compared with each tag below to pick the starting option; for example, if it equals
        // fontSizeValues[2], thirdOption is checked and becomes selectedOption.
        String fontSize = BrowserSettings.getWebTextSize(context);
        //初始化各个字体大小选项的值
        fontSizeValues = getContext().getResources().getStringArray(R.array.textSizeValues);
        fontSizeLabels = context.getResources().getStringArray(R.array.WebTextSize);
        //超大
        firstOption = (CheckedTextView) findViewById(R.id.first_choice);
        firstOption.setTag(fontSizeValues[0]);
        firstOption.setOnClickListener(this);
        //大
        smallOption = (CheckedTextView) findViewById(R.id.small_choice);
        smallOption.setOnClickListener(this);
        smallOption.setTag(fontSizeValues[1]);
        //标准
        thirdOption = (CheckedTextView) findViewById(R.id.third_choice);
        thirdOption.setTag(fontSizeValues[2]);
        thirdOption.setOnClickListener(this);
        //小
        fourthOption = (CheckedTextView) findViewById(R.id.sixth_choice);
        fourthOption.setTag(fontSizeValues[3]);
        fourthOption.setOnClickListener(this);
        //初始化用户选择的字体大小
        if (fontSizeValues[0].equals(fontSize)) {
            firstOption.setChecked(true);
            selectedOption = firstOption;
        } else if (fontSizeValues[1].equals(fontSize)) {
            smallOption.setChecked(true);
            selectedOption = smallOption;
        } else if (fontSizeValues[2].equals(fontSize)) {
            thirdOption.setChecked(true);
            selectedOption = thirdOption;
        } else if (fontSizeValues[3].equals(fontSize)){
            fourthOption.setChecked(true);
            selectedOption = fourthOption;
        }
        //字体大小的选项名称
        label1 = (TextView) findViewById(R.id.label1);

        label2 = (TextView) findViewById(R.id.label2);

        label3 = (TextView) findViewById(R.id.label3);

        label4 = (TextView) findViewById(R.id.label4);

        if (Build.VERSION.SDK_INT < 14) {
            //4.0以下机型隐藏第四个字体选项
            row4.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定各个选项的点击事件
     */
    private void bindClicks() {
        //超大
        row1 = findViewById(R.id.font_size_large_item);
        row1.setOnClickListener(this);
        //大
        row2 = findViewById(R.id.font_size_medium_item);
        row2.setOnClickListener(this);
        //标准
        row3 = findViewById(R.id.font_size_small_item);
        row3.setOnClickListener(this);
        //小
        row4 = findViewById(R.id.font_size_tiny_item);
        row4.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Option ids and row ids lead to the same result: one option checked, its label reported
        // and the dialog dismissed.
        switch (view.getId()) {
        case R.id.first_choice:
        case R.id.third_choice:
        case R.id.small_choice:
        case R.id.sixth_choice:
            clearChecks();
            ((CheckedTextView) view).setChecked(true);
            selectedOption = (CheckedTextView) view;
            notifyFontSize(((CheckedTextView) view).getTag().toString());
            dismiss();
            break;

        // Each row maps to the option at the same position: the large row to firstOption (value
        // 0), medium to smallOption (1), small to thirdOption (2) and tiny to fourthOption (3).
        case R.id.font_size_small_item:
            selectOption(thirdOption);
            dismiss();
            break;

        case R.id.font_size_medium_item:
            selectOption(smallOption);
            dismiss();
            break;

        case R.id.font_size_large_item:
            selectOption(firstOption);
            dismiss();
            break;
        case R.id.font_size_tiny_item:
            selectOption(fourthOption);
            dismiss();
        default:
            break;
        }
    }

    /**
     * Same steps as a direct tap on an option, plus an explicit invalidate of the view.
     */
    private void selectOption(View view) {
        clearChecks();
        ((CheckedTextView)view).setChecked(true);
        view.invalidate();
        selectedOption = (CheckedTextView) view;
        notifyFontSize(selectedOption.getTag().toString());
    }

    /**
     * 通知监听者字体大小的选择
     * @param fontSize 字体大小
     */
    private void notifyFontSize(String fontSize) {
    	// Linear search of the values for the tag. A tag found nowhere notifies nothing, and
    	// fontSizeLabels must be at least as long as fontSizeValues.
    	for (int i=0; i < fontSizeValues.length; i++) {
    		if (fontSize.equals(fontSizeValues[i])) {
    			listener.onFontSizeChanged(fontSizeLabels[i]);
    		}
    	}
    }

    private void clearChecks() {
        // Clears the selected state of the previous option as well as the checked state of all
        // four, so only the option checked next appears marked.
        selectedOption.setSelected(false);
        smallOption.setChecked(false);
        fourthOption.setChecked(false);
        thirdOption.setChecked(false);
        firstOption.setChecked(false);
    }

    @Override
    public void show() {
        // Applies the current night-mode colors just before showing; a null BrowserSettings
        // instance counts as day mode.
        View decorView = getWindow().getDecorView();
        //通知UI更新
        if (decorView != null && decorView instanceof FrameLayout) {
            if (null != BrowserSettings.getInstance() && BrowserSettings.getInstance().isNightMode()) {
                onThemeModeChanged(true, ThemeManager.getInstance().getStyle(), ThemeManager.getInstance().getSkinPackage());
            } else {
                onThemeModeChanged(false, ThemeManager.getInstance().getStyle(), ThemeManager.getInstance().getSkinPackage());
            }
        }
        super.show();
    }

    @Override
    public void onThemeModeChanged(boolean max, int newState, String message) {
        super.onThemeModeChanged(max, newState, message);
        row1.setBackgroundResource(max ? R.drawable.setting_item_bg_down_dark : R.drawable.setting_item_bg_down);
        row2.setBackgroundResource(max ? R.drawable.setting_item_bg_down_dark : R.drawable.setting_item_bg_down);
        row3.setBackgroundResource(max ? R.drawable.setting_item_bg_down_dark : R.drawable.setting_item_bg_down);
        row4.setBackgroundResource(max ? R.drawable.setting_item_bg_down_dark : R.drawable.setting_item_bg_down);

        smallOption.setCheckMarkDrawable(max ? R.drawable.ic_checkbox_check_night : R.drawable.ic_checkbox_check);
        firstOption.setCheckMarkDrawable(max ? R.drawable.ic_checkbox_check_night : R.drawable.ic_checkbox_check);
        thirdOption.setCheckMarkDrawable(max ? R.drawable.ic_checkbox_check_night : R.drawable.ic_checkbox_check);
        fourthOption.setCheckMarkDrawable(max ? R.drawable.ic_checkbox_check_night : R.drawable.ic_checkbox_check);

        header1.setBackgroundResource(max ? R.color.setting_seperate_dark : R.color.setting_seperate_white);

        header2.setBackgroundResource(max ? R.color.setting_seperate_dark : R.color.setting_seperate_white);

        header3.setBackgroundResource(max ? R.color.setting_seperate_dark : R.color.setting_seperate_white);

        label1.setTextColor(getContext().getResources().getColor(max ? R.color.setting_text_color_dark : R.color.setting_text_color));

        label2.setTextColor(getContext().getResources().getColor(max ? R.color.setting_text_color_dark : R.color.setting_text_color));
        label3.setTextColor(getContext().getResources().getColor(max ? R.color.setting_text_color_dark : R.color.setting_text_color));

        label4.setTextColor(getContext().getResources().getColor(max ? R.color.setting_text_color_dark : R.color.setting_text_color));
    }

    /**
     * 重置字体大小为标准
     */
    public void resetToNormal(Context context) {
        // Reports the normal label and stores the value directly, without changing which option is
        // checked or selectedOption; a later dismissal saves selectedOption's tag again.
        String label = context.getString(R.string.webtext_size_normal);
        listener.onFontSizeChanged(label);
        BrowserSettings.setWebTextSize(context, "NORMAL");
    }
}
