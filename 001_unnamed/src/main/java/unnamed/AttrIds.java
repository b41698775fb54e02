package unnamed;

/**
 * Attribute id arrays for reading styled attributes. Each array is followed by constants that give
 * an attribute's position in that array, so the constants are indices, not attribute ids.
 */
public final class AttrIds {
    /**
     * Each array is kept in ascending numeric order, as obtainStyledAttributes expects. Reordering
     * an array means renumbering its index constants to match.
     */
    public static final int[] BorderAttrs = new int[]{2130771968, 2130771969};
    public static final int BorderAttrs_showBottom = 1;
    public static final int BorderAttrs_showRight = 0;
    public static final int[] CircleProgressBar = new int[]{2130771976, 2130771977, 2130771978, 2130771979, 2130771980};
    public static final int CircleProgressBar_Inside_Interval = 4;
    public static final int CircleProgressBar_Paint_Color = 3;
    public static final int CircleProgressBar_Paint_Width = 2;
    public static final int CircleProgressBar_fill = 1;
    public static final int CircleProgressBar_max = 0;
    public static final int[] Dialog = new int[]{2130772012, 2130772013, 2130772014, 2130772015};
    public static final int Dialog_dialogButtonStyle = 2;
    public static final int Dialog_dialogDefaultButtonStyle = 3;
    public static final int Dialog_dialogMessageTextStyle = 1;
    public static final int Dialog_dialogTitleTextStyle = 0;
    /**
     * The first three entries are platform attributes, which sort before the app's own ids. The
     * android_ constants index those three, and dividerWidth is last at 3.
     */
    public static final int[] HorizontalListView = new int[]{16842976, 16843049, 16843685, 2130772003};
    public static final int HorizontalListView_android_divider = 1;
    public static final int HorizontalListView_android_fadingEdgeLength = 0;
    public static final int HorizontalListView_android_requiresFadingEdge = 2;
    public static final int HorizontalListView_dividerWidth = 3;
    public static final int[] Loading = new int[]{2130772005, 2130772006, 2130772016, 2130772017};
    public static final int Loading_clockdirection = 3;
    public static final int Loading_duration1 = 1;
    public static final int Loading_src = 0;
    public static final int Loading_src1 = 2;
    public static final int[] ProgressView = new int[]{2130771981, 2130771982};
    public static final int ProgressView_duration = 1;
    public static final int ProgressView_frameCount = 0;
    /**
     * Indices follow position in the array, not the alphabetical order of the constants. For
     * example, ptrRefreshableViewBackground is 0 and ptrDrawableBottom is 18, the last of the 19
     * entries.
     */
    public static final int[] PullToRefresh = new int[]{2130771984, 2130771985, 2130771986, 2130771987, 2130771988, 2130771989, 2130771990, 2130771991, 2130771992, 2130771993, 2130771994, 2130771995, 2130771996, 2130771997, 2130771998, 2130771999, 2130772000, 2130772001, 2130772002};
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
    public static final int[] SelectEngineAttrs = new int[]{2130771970, 2130771971, 2130771972};
    public static final int SelectEngineAttrs_select_icon = 1;
    public static final int SelectEngineAttrs_select_text = 2;
    public static final int SelectEngineAttrs_showLine = 0;
    /**
     * As in HorizontalListView, platform ids come first, so background, src and text take indices
     * 0 to 2 and titleTextStyle is 3.
     */
    public static final int[] TitleView = new int[]{16842964, 16843033, 16843087, 2130772011};
    public static final int TitleView_android_background = 0;
    public static final int TitleView_android_src = 1;
    public static final int TitleView_android_text = 2;
    public static final int TitleView_titleTextStyle = 3;
    public static final int[] menu_grid = new int[]{2130771973, 2130771974, 2130771975};
    public static final int menu_grid_column = 1;
    public static final int menu_grid_row = 2;
    public static final int menu_grid_space = 0;
}
