package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.qihoo.browser.R;

/**
 * 选择搜索引擎的自定义item
 */
public class ThemeItemView extends LinearLayout{
	
	private RelativeLayout container = null;
	
	private ImageView icon = null;
	
	private TextView label = null;
	
	private LinearLayout checkedMark = null;
	
	private View lineView = null;

	public ThemeItemView(Context context) {
		super(context);
		initViews();
	}

	/**
	 * 初始化布局
	 */
	private void initViews() {
		// Inflates into this view itself, so the children below are found through this view.
		LayoutInflater.from(getContext()).inflate(R.layout.search_engine_item, this);
		container = (RelativeLayout) findViewById(R.id.engine_select_container);
		//引擎图片
		icon = (ImageView) container.findViewById(R.id.view3601);
		//引擎标签
		label = (TextView) container.findViewById(R.id.view3602);
		//选中状态
		checkedMark = (LinearLayout) container.findViewById(R.id.checked_mark_360);
		lineView = findViewById(R.id.divider_line);
	}
	
	/**
	 * Resource ids of 0 or less are ignored and the current image stays.
	 */
	public void setImage(int resId) {
		if (resId > 0) {
			icon.setImageResource(resId);
		}
	}
	
	/**
	 * Resource ids of 0 or less are ignored and the current text stays.
	 */
	public void setText(int resId) {
		if (resId > 0) {
			label.setText(resId);
		}
	}

	/**
	 * Only shows or hides the check mark. super is not called, so the view's own selected state
	 * does not change.
	 */
	@Override
	public void setSelected(boolean selected) {
		if (checkedMark != null)
			checkedMark.setVisibility(selected ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * 设置是否显示间隔线
	 * @param show 是否显示间隔线
	 */
	public void setShowLine(boolean show) {
		if (lineView != null) {
			lineView.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}
	
	/**
	 * 设置间隔线的颜色
	 */
	public void setLineColor(int colorResId) {
		// Takes a color resource id and resolves it, unlike setTextColor, which takes a ready
		// color value.
		if (lineView != null) {
			lineView.setBackgroundColor(getResources().getColor(colorResId));
		}
	}
	
	/**
	 * Returns the row container, which is where the pressed background is set.
	 */
	public RelativeLayout getSelectedView() {
		return container;
	}
	
	public void setTextColor(int color) {
		if (label != null)
			label.setTextColor(color);
	}
}
