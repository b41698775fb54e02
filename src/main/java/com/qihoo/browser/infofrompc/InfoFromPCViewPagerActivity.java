/*
 * A three-page welcome pager for the PC info feature, with a row of indicator dots and a bottom
 * bar holding a title and a skip button. initViews inflates one page per entry in pageImages,
 * choosing a double-row layout on large screens. It styles each page title with colour and size
 * spans and themes every view by night mode, which is read once at creation. onPageSelected keeps
 * the dots in step through updateIndicator, where the single disabled dot marks currentPage. The
 * skip button finishes the activity.
 */
package com.qihoo.browser.infofrompc;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.browser.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseAccountActivity;
import unnamed.ClipboardUtil;
import unnamed.PcPagerAdapter;
import unnamed.SystemInfo;
import unnamed.ThemeManager;

public class InfoFromPCViewPagerActivity extends BaseAccountActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener {

    private ViewPager viewPager;
    private List<View> pageViews;
    private ImageView[] indicators;
    private int currentPage;
    /**
     * The length of this array sets the page count, the dot count and the bounds checked in
     * showPage and updateIndicator. titleIds needs at least as many entries as this array.
     */
    private int[] pageImages = {R.drawable.info_vp_01, R.drawable.info_vp_02, R.drawable.info_vp_03};
    private PcPagerAdapter pagerAdapter;
    private Boolean nightMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        // initViews has to run first, because it builds rootView, which is then set as the content
        // view.
        setContentView(rootView);
    }

    View rootView;
    View bottomBar;

    private void initViews(){
        // Read once here, so a later theme switch does not restyle a screen that is already open.
        nightMode = ThemeManager.getInstance().isNightMode();
        rootView = LayoutInflater.from(this).inflate(R.layout.info_view_pager, null);

        bottomBar = rootView.findViewById(R.id.bottom_bar);
        TextView titleView = (TextView)bottomBar.findViewById(R.id.TextViewTitle);
        TextView skipButton = (TextView)bottomBar.findViewById(R.id.button_skip);
        View borderView = bottomBar.findViewById(R.id.border_view);
        titleView.setText(R.string.welcome_title1);

        skipButton.setOnClickListener(this);

        pageViews = new ArrayList<View>();

        int[] titleIds = new int[]{R.string.info_vp_title_01, R.string.info_vp_title_02, R.string.info_vp_title_03};

        for(int i = 0; i < pageImages.length; i++){
            View pageContentView;
            // Large screens get the double-row page layout. Both layouts must contain the image,
            // title and subtitle views that are looked up below.
            if(ClipboardUtil.isLargeScreen()){
                pageContentView = LayoutInflater.from(this).inflate(R.layout.info_view_pager_item_double_rows, null);
            }
            else{
                pageContentView = LayoutInflater.from(this).inflate(R.layout.info_view_pager_item, null);
            }
            ImageView imageView = (ImageView)pageContentView.findViewById(R.id.image_view_content);
            TextView titleTextView = (TextView)pageContentView.findViewById(R.id.title_text_view);
            TextView subTitleTextView = (TextView)pageContentView.findViewById(R.id.subtitle_text_view);

            imageView.setImageResource(pageImages[i]);

            CharSequence text = getResources().getText(titleIds[i]);
            SpannableString ss = new SpannableString(text);
            // This assumes each title is at least 16 characters long. Characters 0–5 and 8–15 get
            // the common colour, while 6–7 get the highlight colour and a 20 dp size, for example
            // 40 px at density 2.0.
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.lk_info_welcome_title_text_common)), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.lk_info_welcome_title_text_highlight)), 6, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            int textSize = (int) (20*SystemInfo.density);
            ss.setSpan(new AbsoluteSizeSpan(textSize), 6, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.lk_info_welcome_title_text_common)), 8, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleTextView.setText(ss);

            subTitleTextView.setText(getResources().getString(R.string.info_vp_title_extra));
            subTitleTextView.setTextColor(getResources().getColor(nightMode ? R.color.lk_info_welcome_item_extra_text_night : R.color.lk_info_welcome_item_extra_text_normal));

            pageViews.add(pageContentView);

            // Large-image mode fixes the image at 250 dp square, which is 500 px at density 2.0.
            // It adds a 10 px top margin that is not scaled by density, and centres the image
            // horizontally.
            if(ClipboardUtil.useLargeImages()){
                int width = (int)(SystemInfo.density * 250);
                int height = (int)(SystemInfo.density * 250);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
                params.setMargins(0, 10, 0, 0);
                params.gravity = Gravity.CENTER_HORIZONTAL;
                imageView.setLayoutParams(params);
            }
        }

        viewPager = (ViewPager)rootView.findViewById(R.id.view_pager);

        pagerAdapter = new PcPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);

        LinearLayout linearLayout = (LinearLayout)rootView.findViewById(R.id.indicatorLayout);
        // The indicator layout must hold at least one child ImageView per page, in page order.
        // Each dot's tag stores its page index.
        indicators = new ImageView[pageImages.length];

        for(int i = 0; i < pageImages.length; i++){
            indicators[i] = (ImageView)linearLayout.getChildAt(i);
            indicators[i].setEnabled(true);
            indicators[i].setOnClickListener(this);
            indicators[i].setTag(Integer.valueOf(i));
        }

        currentPage = 0;
        // Starts on page 0. The disabled dot marks the current page, and every other dot stays
        // enabled.
        indicators[currentPage].setEnabled(false);

        View viewPagerRL = rootView.findViewById(R.id.view_pager_rl);

        viewPagerRL.setBackgroundResource(nightMode ? R.color.lk_infofrompc_view_pager_bottom_night : R.color.lk_infofrompc_view_pager_bottom_normal);

        titleView.setTextColor(nightMode ? getResources().getColor(R.color.lk_info_welcome_title_text_night) : getResources().getColor(R.color.lk_info_welcome_title_text_normal));
        bottomBar.setBackgroundColor(getResources().getColor(nightMode ? R.color.lk_info_bottom_bar_bg_color_night : R.color.lk_info_bottom_bar_bg_color_normal));
        borderView.setBackgroundResource(nightMode ? R.color.lk_infofrompc_bottom_border_night : R.color.lk_infofrompc_bottom_border_normal);
        skipButton.setBackgroundResource(nightMode ? R.drawable.info_skip_bg_night : R.drawable.info_skip_bg_normal);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        updateIndicator(position);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.button_skip:
                finish();
                break;
            case R.id.view_pager:
                // Reads the page index stored in the view's tag, then moves both the pager and the
                // dots to that page.
                int pageIndex = (Integer)v.getTag();
                showPage(pageIndex);
                updateIndicator(pageIndex);
                break;
        }
    }

    private void showPage(int pageIndex){
        // Out-of-range indices are ignored rather than passed to the pager.
        if(pageIndex < 0 || pageIndex >= pageImages.length){
            return;
        }
        viewPager.setCurrentItem(pageIndex);
    }

    private void updateIndicator(int pageIndex){
        // Returns early for an out-of-range index or for the page already marked, so exactly one
        // dot stays disabled. For example, moving from page 0 to page 2 disables dot 2, re-enables
        // dot 0 and sets currentPage to 2.
        if(pageIndex < 0 || pageIndex > pageImages.length - 1 || currentPage == pageIndex){
            return;
        }
        indicators[pageIndex].setEnabled(false);
        indicators[currentPage].setEnabled(true);
        currentPage = pageIndex;
    }
}
