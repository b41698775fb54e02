/*
 * Holds attribute-id arrays for custom views and, beside each array, int constants that give each
 * attribute's position in it. A view passes an array to the platform's styled-attribute lookup and
 * reads the returned values back by these positions, so each constant must equal its attribute's
 * index in its array. Some arrays mix app attributes with framework android.R.attr ones, and the
 * constants for the framework ones carry an android_ prefix.
 */
package unnamed;

import com.qihoo.browser.R;

public final class AttrIds {
    /**
     * The constants follow the array order: showRight is at 0 and showBottom is at 1, so reading
     * at BorderAttrs_showBottom gives the showBottom value.
     */
    public static final int[] BorderAttrs = new int[]{R.attr.showRight, R.attr.showBottom};
    public static final int BorderAttrs_showBottom = 1;
    public static final int BorderAttrs_showRight = 0;
    /**
     * Five entries with indices 0 to 4. For example, Paint_Color is the fourth element, so
     * CircleProgressBar_Paint_Color is 3. Reordering the array without renumbering the constants
     * makes reads return another attribute's value.
     */
    public static final int[] CircleProgressBar = new int[]{R.attr.max, R.attr.fill, R.attr.Paint_Width, R.attr.Paint_Color, R.attr.Inside_Interval};
    public static final int CircleProgressBar_Inside_Interval = 4;
    public static final int CircleProgressBar_Paint_Color = 3;
    public static final int CircleProgressBar_Paint_Width = 2;
    public static final int CircleProgressBar_fill = 1;
    public static final int CircleProgressBar_max = 0;
    public static final int[] Dialog = new int[]{R.attr.dialogTitleTextStyle, R.attr.dialogMessageTextStyle, R.attr.dialogButtonStyle, R.attr.dialogDefaultButtonStyle};
    public static final int Dialog_dialogButtonStyle = 2;
    public static final int Dialog_dialogDefaultButtonStyle = 3;
    public static final int Dialog_dialogMessageTextStyle = 1;
    public static final int Dialog_dialogTitleTextStyle = 0;
    /**
     * Framework attributes fill positions 0 to 2 and the app's dividerWidth comes last at 3, which
     * is why only that constant lacks the android_ prefix.
     */
    public static final int[] HorizontalListView = new int[]{android.R.attr.fadingEdgeLength, android.R.attr.divider, android.R.attr.requiresFadingEdge, R.attr.dividerWidth};
    public static final int HorizontalListView_android_divider = 1;
    public static final int HorizontalListView_android_fadingEdgeLength = 0;
    public static final int HorizontalListView_android_requiresFadingEdge = 2;
    public static final int HorizontalListView_dividerWidth = 3;
    /**
     * Loading_src is 0 and Loading_src1 is 2. The constants are declared in name order, not array
     * order, so a constant's value, not where it is declared, gives the position.
     */
    public static final int[] Loading = new int[]{R.attr.src, R.attr.duration1, R.attr.src1, R.attr.clockdirection};
    public static final int Loading_clockdirection = 3;
    public static final int Loading_duration1 = 1;
    public static final int Loading_src = 0;
    public static final int Loading_src1 = 2;
    public static final int[] ProgressView = new int[]{R.attr.frameCount, R.attr.duration};
    public static final int ProgressView_duration = 1;
    public static final int ProgressView_frameCount = 0;
    /**
     * Nineteen attributes, so valid indices run from 0 to 18. The highest,
     * PullToRefresh_ptrDrawableBottom, is 18.
     */
    public static final int[] PullToRefresh = new int[]{R.attr.ptrRefreshableViewBackground, R.attr.ptrHeaderBackground, R.attr.ptrHeaderTextColor, R.attr.ptrHeaderSubTextColor, R.attr.ptrMode, R.attr.ptrShowIndicator, R.attr.ptrDrawable, R.attr.ptrDrawableStart, R.attr.ptrDrawableEnd, R.attr.ptrOverScroll, R.attr.ptrHeaderTextAppearance, R.attr.ptrSubHeaderTextAppearance, R.attr.ptrAnimationStyle, R.attr.ptrScrollingWhileRefreshingEnabled, R.attr.ptrListViewExtrasEnabled, R.attr.ptrRotateDrawableWhilePulling, R.attr.ptrAdapterViewBackground, R.attr.ptrDrawableTop, R.attr.ptrDrawableBottom};
    public static final int PullToRefresh_ptrAdapterViewBackground = 16;
    public static final int PullToRefresh_ptrAnimationStyle = 12;
    public static final int PullToRefresh_ptrDrawable = 6;
    public static final int PullToRefresh_ptrDrawableBottom = 18;
    public static final int PullToRefresh_ptrDrawableEnd = 8;
    public static final int PullToRefresh_ptrDrawableStart = 7;
    public static final int PullToRefresh_ptrDrawableTop = 17;
    public static final int PullToRefresh_ptrHeaderBackground = 1;
    public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
    public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
    public static final int PullToRefresh_ptrHeaderTextColor = 2;
    public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
    public static final int PullToRefresh_ptrMode = 4;
    public static final int PullToRefresh_ptrOverScroll = 9;
    public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
    public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
    public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
    public static final int PullToRefresh_ptrShowIndicator = 5;
    public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
    public static final int[] SelectEngineAttrs = new int[]{R.attr.showLine, R.attr.select_icon, R.attr.select_text};
    public static final int SelectEngineAttrs_select_icon = 1;
    public static final int SelectEngineAttrs_select_text = 2;
    public static final int SelectEngineAttrs_showLine = 0;
    public static final int[] TitleView = new int[]{android.R.attr.background, android.R.attr.src, android.R.attr.text, R.attr.titleTextStyle};
    public static final int TitleView_android_background = 0;
    public static final int TitleView_android_src = 1;
    public static final int TitleView_android_text = 2;
    public static final int TitleView_titleTextStyle = 3;
    /**
     * The constants append the attribute name to the array name: menu_grid_space is 0, column is 1
     * and row is 2.
     */
    public static final int[] menu_grid = new int[]{R.attr.space, R.attr.column, R.attr.row};
    public static final int menu_grid_column = 1;
    public static final int menu_grid_row = 2;
    public static final int menu_grid_space = 0;
}
