/*
 * Lets the user pick a search engine from four rows, using codes 1 to 4 for 360, Baidu, Easou and
 * Google. restoreSelection reads the stored code from BrowserSettings at construction and on each
 * show and marks the matching row; show then reports that code to the SelectionCallback. Each
 * row's click listener sets selectedEngine, notifies, calls chooseEngineFor, which saves the code
 * and records a statistic only when a different row is tapped, and then dismisses.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.qihoo.browser.view.SelectEngineView;
import com.qihoo.browser.R;

public class SearchEngineDialog extends BaseDialog{
	private View contentView = null;
	
	/**
	 * Used for inflation and by the click listeners' statistics events.
	 */
	Context context = null;
	
	SelectEngineView view360 = null;
	
	SelectEngineView viewBaidu = null;
	
	SelectEngineView viewEasou = null;
	
	SelectEngineView viewGoogle = null;
	
	/**
	 * Row currently shown as selected; chooseEngine compares each tap against it.
	 */
	private SelectEngineView selectedView = null;
	
	/** 引擎列表间隔线 */
	private View dividerOne = null;
	
	private View dividerTwo = null;
	
	private View dividerThree = null;

	/** 当前选择的搜索引擎 */
	int selectedEngine = 1;

	private SelectionCallback<Integer> selectionCallback = null;

	/** 供各引擎的点击监听器调用 */
	static void chooseEngineFor(SearchEngineDialog dialog, SelectEngineView view) {
		// Lets the separate listener classes reach the private chooseEngine.
		dialog.chooseEngine(view);
	}

	/**
	 * contentView is inflated before initViews, which looks up every row and divider inside it,
	 * and is attached to the dialog only afterwards.
	 */
	public SearchEngineDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		contentView = LayoutInflater.from(this.context).inflate(R.layout.select_search_engine, null);
		initViews();
		setDialogContentView(contentView);
	}

	@Override
	public void onThemeModeChanged(boolean night, int style, String skinPkg) {
		super.onThemeModeChanged(night, style, skinPkg);
		//间隔线的颜色
		dividerOne.setBackgroundResource(night ? R.color.setting_seperate_dark : R.color.setting_seperate_white);
		dividerTwo.setBackgroundResource(night ? R.color.setting_seperate_dark : R.color.setting_seperate_white);
		dividerThree.setBackgroundResource(night ? R.color.setting_seperate_dark : R.color.setting_seperate_white);
		
		int backResId = night ? R.drawable.setting_item_bg_down_dark : R.drawable.setting_item_bg_down;
		view360.getSelectedView().setBackgroundResource(backResId);
		viewBaidu.getSelectedView().setBackgroundResource(backResId);
		viewEasou.getSelectedView().setBackgroundResource(backResId);
		viewGoogle.getSelectedView().setBackgroundResource(backResId);
		
		int textColor = getContext().getResources().getColor(night ? R.color.setting_text_color_dark : R.color.setting_text_color);
		view360.setTextColor(textColor);
		viewBaidu.setTextColor(textColor);
		viewEasou.setTextColor(textColor);
		viewGoogle.setTextColor(textColor);
	}
	
	/**
	 * 初始化各个布局
	 */
	private void initViews() {
		if (contentView != null) {
			setTitle(R.string.select_search_engine);
			//360
			view360 = (SelectEngineView)contentView.findViewById(R.id.engine3602);
			//百度
			viewBaidu = (SelectEngineView)contentView.findViewById(R.id.engine_baidu2);
			//易搜
			viewEasou = (SelectEngineView)contentView.findViewById(R.id.engine_easou2);
			//谷歌
			viewGoogle = (SelectEngineView)contentView.findViewById(R.id.engine_google2);
			
			dividerOne = contentView.findViewById(R.id.divider_one2);
			dividerTwo = contentView.findViewById(R.id.divider_two2);
			dividerThree = contentView.findViewById(R.id.divider_three2);
			
			//恢复用户的选择状态
			restoreSelection();
			
			bindClicks();
		}
	}
	
	public void setSelectionCallback(SelectionCallback<Integer> callback) {
		selectionCallback = callback;
	}
	
	/**
	 * Does nothing when no callback is set.
	 */
	public void notifySelection(int selected) {
		if (selectionCallback != null) {
			selectionCallback.onSelected(selected);
		}
	}
	
	private void bindClicks() {
		setBottomButton(R.string.close, new SearchEngineCloseListener(this));
		view360.setOnClickListener(new Engine360ClickListener(this));
		viewBaidu.setOnClickListener(new EngineBaiduClickListener(this));
		viewEasou.setOnClickListener(new EngineEasouClickListener(this));
		viewGoogle.setOnClickListener(new EngineGoogleClickListener(this));
	}
	
	@Override
	public void show() {
		// Re-reads the stored engine every time the dialog appears and reports it, even when
		// nothing changed.
		super.show();
		restoreSelection();
		notifySelection(selectedEngine);
	}
	
	/**
	 * 初始化用户选择的搜索引擎
	 */
	private void restoreSelection() {
		// A code outside 1 to 4 matches no case, leaving selectedEngine at that value and the
		// previous row highlighted.
		selectedEngine = BrowserSettings.getInstance().getSearchEngineType();
		switch (selectedEngine) {
		case 1:
			if (view360 != null)
				selectView(view360);
			break;
		case 2:
			if (viewBaidu != null) {
				selectView(viewBaidu);
			}
			break;
		case 3:
			if (viewEasou != null) {
				selectView(viewEasou);
			}
			break;
		case 4:
			if (viewGoogle != null) {
				selectView(viewGoogle);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 恢复状态
	 */
	private void selectView(SelectEngineView view) {
		// Unlike chooseEngine, always moves the highlight and never saves; it is used only while
		// restoring.
		if (selectedView != null) {
			selectedView.setSelected(false);
		}
		view.setSelected(true);
		selectedView = view;
	}

	private void chooseEngine(SelectEngineView view) {
		// Tapping the row already selected, or any row while none is selected, skips the save and
		// the statistic, though the listener still notifies and dismisses.
		if (selectedView != null && selectedView != view) {
			selectedView.setSelected(false);
			view.setSelected(true);
			selectedView = view;
			// Saves selectedEngine, which the click listener set just before calling
			// chooseEngineFor; for example, a Baidu tap stores 2.
			BrowserSettings.getInstance().setSearchEngine(selectedEngine);
			//统计搜索引擎的切换
			DottingRecorder.recordKeyTimes(StatKeys.URL_BAR.addChild("020", KeyType.Once), AppGlobals.getSharedManager().getSearchEngineType());
		}
	}
}
