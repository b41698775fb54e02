/*
 * Shows one home-page navigation ad card in one of three layouts, chosen by the model's type
 * string ("ad_1", "ad_2" or "ad_3"), and hides it when the model falls outside its start/end
 * window. initNavigationCard must run first to inflate rootView. setConfigData then stores the
 * RecommendAdModel and either renders "ad_3" at once or first fetches the model's image into
 * iconCache, rendering when the fetch finishes. showAdByType inflates the matching ViewStub on
 * first use, binds the model as the view's tag and attaches shared click, touch and long-click
 * listeners. Close taps hide the card and disable it in BrowserSettings under name, while ad taps
 * forward the link to actionListener.
 */
package com.qihoo.browser.navigation.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.browser.R;
import com.qihoo.browser.component.update.models.RecommendAdModel;
import com.qihoo.browser.util.AntiUtil;
import com.qihoo.volley.net.NetClient;
import com.qihoo.volley.net.listener.OnLoadImageListener;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import unnamed.AppConfigUtil;
import unnamed.AppGlobals;
import unnamed.BitmapUtil;
import unnamed.BrowserSettings;
import unnamed.Logger;
import unnamed.SystemInfo;
import unnamed.ThemeManager;
import unnamed.UmengEventManager;

public class NavigationAdCard extends NavigationBaseCard {

    /**
     * Card root, inflated either from the supplied ViewStub or from the layout. Every show and
     * hide call toggles its visibility, so it must be non-null before any other method runs.
     */
    private View rootView = null;
    private ViewStub viewStub;
    private RecommendAdModel adModel;
    private String adType;
    /**
     * Number of image loads finished in the current batch. loadImages resets it, and it is
     * compared with the batch size to decide when to render.
     */
    int loadCount = 0;
    /**
     * Bitmaps keyed by image URL and held softly, so get() may return null once the garbage
     * collector reclaims memory.
     */
    HashMap<String, SoftReference<Bitmap>> iconCache = null;

    @Override
    public void initNavigationCard(Object... params) {
        // With no arguments nothing is inflated and rootView stays null. params[0] must be a
        // Context and params[1] the card name.
        if (params == null || params.length <= 0) {
            Logger.debug("NavigationAdCard", "params should not null");
            return;
        }

        context = (Context)params[0];
        name = params[1].toString();
        // A third argument is taken as a ViewStub to inflate in place. Otherwise a detached view
        // is inflated from the layout with no parent.
        if (params.length > 2) {
            viewStub = (ViewStub) params[2];
            rootView = viewStub.inflate();
        } else {
            rootView = View.inflate(context, R.layout.appbox_nav_ad_layout, null);
        }
        // The card starts hidden and becomes visible only when showAdByType accepts a model.
        hideCard();

    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void setContentView(View contentView) {
    }

    @Override
    public void setConfigData(Object config, Object extraData) {
        // A config of another type throws ClassCastException, which is caught, so any earlier
        // adModel stays in place.
        if (config != null) {
            try {
                adModel = (RecommendAdModel) config;
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error("NavigationAdCard", "why config is not instance of AdBlockModel");
            }
        }
        if (adModel != null) {
            adType = adModel.getType();
            // The model's name replaces the one passed at init, and it is the key disabled in
            // BrowserSettings when the card is closed.
            name = adModel.getName();
            // Only "ad_3" renders from text alone, so it skips the image fetch. Any other type
            // goes through loadImages and renders after the fetch.
            if (!TextUtils.isEmpty(adType) && adType.equals("ad_3")) {
                showAd(adModel);
            } else {
                loadImages(adModel);
            }
        }
    }

    private void loadImages(RecommendAdModel model) {
        if (model != null) {
            // Each call starts a fresh cache and counter, so images from an earlier model are
            // dropped.
            iconCache = new HashMap<String, SoftReference<Bitmap>>();
            loadCount = 0;
            // The batch holds at most one URL, the model's image. It is final so the callbacks can
            // compare its size.
            final List<String> list = new ArrayList<String>();
            if (model != null && !TextUtils.isEmpty(model.getImg())) {
                list.add(model.getImg());
            }
            NetClient.getInstance().batchLoadImage(list,
                    new OnLoadImageListener() {

                        @Override
                        public void onImageLoadSuccess(String url, Bitmap bitmap, boolean isLocalData) {
                            if (bitmap != null && !bitmap.isRecycled()) {
                                // Only live bitmaps are cached. A failed or recycled load leaves
                                // no entry, and showAdByType then hides an ad_1 or ad_2 card.
                                iconCache.put(url, new SoftReference<Bitmap>(bitmap));
                                Logger.debug("NavigationAdCard","mIconCache.size="+ iconCache.size());
                                Logger.debug("NavigationAdCard","mBitmap.size="+BitmapUtil.getBitmapSize(context, bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig()));
                            }
                        }

                        @Override
                        public void onImageLoadFail(String url) {
                            Logger.debug("NavigationAdCard", "onImageLoadFail : url:" + url);
                        }

                        @Override
                        public void onImageLoadFinish(String url) {
                            // Renders once the finish count reaches the batch size. For a single
                            // image, the first finish gives loadCount 1 == size 1 and calls
                            // showAd.
                            loadCount++;
                            if (list.size() == loadCount) {
                                showAd(model);
                            }
                            Logger.debug("NavigationAdCard", "onImageLoadFinish : url:" + url);
                        }
                    });
        }
    }

    /**
     * Renders with the stored adType rather than the model's own type, so setConfigData must have
     * set adType first.
     */
    final void showAd(RecommendAdModel model) {
        if (model != null) {
            showAdByType(adType, model);
        }
    }

    private boolean isInValidPeriod(RecommendAdModel model) {
        // Start and end are multiplied by 1000 into milliseconds, so they are read as epoch
        // seconds. For example, start 100 and end 200 give a window from 100000 to 200000 ms.
        long startLong = model.getStart() * 1000L;
        long endLong = model.getEnd() * 1000L;

        // The formatted window is built and logged only when SystemInfo.debugMode is set.
        if (SystemInfo.debugMode) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String formatEnd = sdf.format(new Date(endLong));
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String formatstart = sdf2.format(new Date(startLong));
            Logger.debug("NavigationAdCard", "formatstart=" + formatstart + ";; formatEnd=" + formatEnd);
        }

        long nowLong = System.currentTimeMillis();
        // Start is inclusive and end exclusive. With the numbers above, now = 200000 returns false
        // and the card is hidden.
        return nowLong >= startLong && nowLong < endLong;
    }

    /**
     * Re-renders the stored model with the stored type. It throws NullPointerException if
     * setConfigData has not yet supplied a model.
     */
    public void setCurrentIndex(int index) {
        if (adModel == null)
            throw new NullPointerException(
                "mModel == null, you shoud call this method after setConfigData");
        showAdByType(adType, adModel);
    }

    private void showAdByType(String type, RecommendAdModel model) {
        // A null model, an empty type or a time outside the window goes to the else branch, which
        // hides rootView.
        if (model != null && !TextUtils.isEmpty(type) && isInValidPeriod(model)) {
            // Makes rootView visible and leaves only the child matching the type visible. Children
            // not yet inflated are skipped.
            updateVisibility(type);
            boolean nightMode = ThemeManager.getInstance().isNightMode();
            if (nightMode) {
                rootView.setBackgroundResource(R.drawable.navigation_card_night);
            } else {
                rootView.setBackgroundResource(R.drawable.navigation_card_background);
            }
            if (type.equals("ad_1")) {
                // Each stub is inflated once and the resulting view kept, since a ViewStub can be
                // inflated only once and leaves the hierarchy afterwards.
                if (adOneView == null) {
                    ViewStub vs = (ViewStub) rootView.findViewById(R.id.ad_one_stub);
                    adOneView = vs.inflate();
                }
                // The model is stored as the view's tag so the shared click, long-click and theme
                // handlers can read the link and colours back.
                adOneView.setTag(model);
                adOneView.setOnClickListener(clickListener);
                adOneView.setOnTouchListener(touchListener);
                adOneView.setOnLongClickListener(longClickListener);
                ImageView sideIconOne = (ImageView) adOneView.findViewById(R.id.side_icon);
                try {
                    // Sizes the icon to 29 by 17 dp in pixels; at density 2.0 that is 58 by 34. If
                    // the icon has no layout params, the exception path sets minimum sizes
                    // instead.
                    sideIconOne.getLayoutParams().height = (int) (SystemInfo.density * 17);
                    sideIconOne.getLayoutParams().width = (int) (SystemInfo.density * 29);
                    sideIconOne.requestLayout();
                } catch (Exception e) {
                    Logger.error(getClass().getName(), e.getMessage());
                    sideIconOne.setMinimumHeight((int) (SystemInfo.density * 17));
                    sideIconOne.setMinimumWidth((int) (SystemInfo.density * 29));
                }
                // ad_1 needs its image in the cache. Without it the whole card is hidden.
                if (iconCache != null && iconCache.size() > 0 && iconCache.get(model.getImg()) != null){
                    sideIconOne.setImageBitmap(iconCache.get(model.getImg()).get());
                    TextView labelOne = (TextView) adOneView.findViewById(R.id.ad_label);
                    labelOne.setText(model.getTitle());
                    try {
                        // Colours are parsed from the model strings after trimming. A malformed or
                        // missing colour throws, and the label keeps its existing colour.
                        labelOne.setTextColor(nightMode?Color.parseColor(model.getNightcolor().trim()):Color.parseColor(model.getColor().trim()));
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    closeIconOne = (ImageView) adOneView.findViewById(R.id.right_tag);
                    closeIconOne.setImageResource(R.drawable.btn_ad1_close_with_space_normal);
                    closeIconOne.setOnClickListener(clickListener);
                    // The 45 dp height goes on rootView when it has layout params, otherwise on
                    // the ad view; at density 3.0 that is 135 px.
                    ViewGroup.LayoutParams lp = rootView.getLayoutParams();
                    if (lp != null) {
                        lp.height = (int) (45 * SystemInfo.density);
                        rootView.setLayoutParams(lp);
                    } else {
                        ViewGroup.LayoutParams lpAdOne = adOneView.getLayoutParams();
                        if (lpAdOne != null) {
                            lpAdOne.height = (int) (45 * SystemInfo.density);
                            adOneView.setLayoutParams(lpAdOne);
                        }
                    }
                    // The impression event is sent only when the image was found and the card was
                    // laid out.
                    UmengEventManager.getInstance().onEvent(context, "homepage_bannerzx");
                } else {
                    hideCard();
                }


            } else if (type.equals("ad_2")) {

                if (adTwoView == null) {
                    ViewStub vs = (ViewStub) rootView.findViewById(R.id.ad_two_stub);
                    adTwoView = vs.inflate();
                }
                adTwoView.setTag(model);
                adTwoView.setOnClickListener(clickListener);
                adTwoView.setOnTouchListener(touchListener);
                adTwoView.setOnLongClickListener(longClickListener);
                ImageView sideIconTwo = (ImageView) adTwoView.findViewById(R.id.ad_image);
                // ad_2 shows only an image, so it also hides the card when the bitmap is missing
                // from the cache.
                if (iconCache != null && iconCache.size() > 0 && iconCache.get(model.getImg()) != null) {
                    sideIconTwo.setImageBitmap(iconCache.get(model.getImg()).get());
                    closeIconTwo = (ImageView) adTwoView.findViewById(R.id.right_tag);
                    closeIconTwo.setImageResource(R.drawable.btn_ad2_close_with_space);
                    closeIconTwo.setOnClickListener(clickListener);

                    ViewGroup.LayoutParams lp = rootView.getLayoutParams();
                    if (lp != null) {
                        // ad_2 is taller at 62 dp; at density 2.0 that gives 124 px.
                        lp.height = (int) (62 * SystemInfo.density);
                        rootView.setLayoutParams(lp);
                    } else {
                        ViewGroup.LayoutParams lpAdTwo = adTwoView.getLayoutParams();
                        if (lpAdTwo != null) {
                            lpAdTwo.height = (int) (62 * SystemInfo.density);
                            adTwoView.setLayoutParams(lpAdTwo);
                        }
                    }
                    UmengEventManager.getInstance().onEvent(context, "homepage_bannerzx");
                } else {
                    hideCard();
                }

            } else if (type.equals("ad_3")) {

                if (adThreeView == null) {
                    ViewStub vs = (ViewStub) rootView.findViewById(R.id.ad_three_stub);
                    adThreeView = vs.inflate();
                }
                
                adThreeView.setTag(model);
                adThreeView.setOnClickListener(clickListener);
                adThreeView.setOnTouchListener(touchListener);
                adThreeView.setOnLongClickListener(longClickListener);

                // ad_3 has no image, so it renders from the title and colours alone and always
                // sends the impression event.
                TextView labelThree = (TextView) adThreeView.findViewById(R.id.ad_label);
                labelThree.setText(model.getTitle());
                try {
                    labelThree.setTextColor(nightMode?Color.parseColor(model.getNightcolor().trim()):Color.parseColor(model.getColor().trim()));
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                closeIconThree = (ImageView) adThreeView.findViewById(R.id.right_tag);
                closeIconThree.setImageResource(R.drawable.btn_ad1_close_with_space_normal);
                closeIconThree.setOnClickListener(clickListener);
                // Only the ad view is resized here, and only when it already has layout params.
                // rootView's height stays as it was.
                if (adThreeView != null && adThreeView.getLayoutParams() != null) {
                    ViewGroup.LayoutParams lpAdThree = adThreeView.getLayoutParams();
                    if (lpAdThree != null) {
                        lpAdThree.height = (int) (45 * SystemInfo.density);
                        adThreeView.setLayoutParams(lpAdThree);
                    }
                    if (nightMode) {
                        rootView.setBackgroundResource(R.drawable.navigation_card_night);
                    } else {
                        rootView.setBackgroundResource(R.drawable.navigation_card_background);
                    }
                }
                UmengEventManager.getInstance().onEvent(context,
                        "homepage_bannerzx");
            }
        } else {
            // A model that is incomplete or outside its window hides the card without changing the
            // child views.
            rootView.setVisibility(View.GONE);
        }
    }

    /**
     * A type string other than the three known ones still makes rootView visible but changes no
     * child.
     */
    private void updateVisibility(String type) {
        if (TextUtils.isEmpty(type))
            return;
        rootView.setVisibility(View.VISIBLE);
        if (type.equals("ad_1")) {
            if (adOneView != null)
                adOneView.setVisibility(View.VISIBLE);
            if (adTwoView != null)
                adTwoView.setVisibility(View.GONE);
            if (adThreeView != null)
                adThreeView.setVisibility(View.GONE);
        } else if (type.equals("ad_2")) {
            if (adOneView != null)
                adOneView.setVisibility(View.GONE);
            if (adTwoView != null)
                adTwoView.setVisibility(View.VISIBLE);
            if (adThreeView != null)
                adThreeView.setVisibility(View.GONE);
        } else if (type.equals("ad_3")) {
            if (adOneView != null)
                adOneView.setVisibility(View.GONE);
            if (adTwoView != null)
                adTwoView.setVisibility(View.GONE);
            if (adThreeView != null)
                adThreeView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Touch-down position relative to the touched view. touchListener records it, and
     * longClickListener offsets it to screen coordinates.
     */
    int touchX, touchY;

    View adOneView;
    View adTwoView;
    View adThreeView;

    /**
     * Close buttons are looked up during rendering and compared by identity in clickListener to
     * tell a close tap from an ad tap.
     */
    ImageView closeIconTwo;
    ImageView closeIconThree;
    ImageView closeIconOne;

    /**
     * Card name used as the key for BrowserSettings.setCardEnabled. It is set at init and
     * overwritten by setConfigData.
     */
    String name;
    Context context;

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // A close tap hides the ad view and the card, clears the icon's image and records the
            // card as disabled under name.
            if(v == closeIconOne){
                adOneView.setVisibility(View.GONE);
                hideCard();
                try {
                    ImageView sideIconOne = (ImageView) adOneView.findViewById(R.id.side_icon);
                    sideIconOne.setImageDrawable(null);
                }catch (Exception e){
                    Logger.error("NavigationAdCard",e.getMessage());
                }
                BrowserSettings.getInstance().setCardEnabled(name,false);
            }else if(v == closeIconTwo){
                adTwoView.setVisibility(View.GONE);
                hideCard();
                try {
                    ImageView sideIconTwo = (ImageView) adTwoView.findViewById(R.id.ad_image);
                    sideIconTwo.setImageDrawable(null);
                }catch (Exception e){
                    Logger.error("NavigationAdCard",e.getMessage());
                }
                BrowserSettings.getInstance().setCardEnabled(name,false);
            }else if(v == closeIconThree){
                adThreeView.setVisibility(View.GONE);
                hideCard();
                BrowserSettings.getInstance().setCardEnabled(name,false);
            }else if((v == adOneView)||(v == adTwoView)||(v == adThreeView)){
                Logger.debug("debug_jni", "广告打点");
                AppConfigUtil.sendDotRequest(AppGlobals.appContext,"ban");
                onAdClicked(v);
            }
        }
    };

    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            // A long press reads the link from the tagged model. With no listener, model or link
            // nothing is shown, but returning true still consumes the press so no click follows.
            RecommendAdModel tagModel = (RecommendAdModel)view.getTag();
            if (contextListener != null && tagModel != null && !TextUtils.isEmpty(tagModel.getLink())) {
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                // The menu is placed at the view's screen origin plus the last touch-down offset;
                // for example, a view at (10, 300) touched at (40, 20) opens the menu at (50,
                // 320).
                contextListener.showContextMenu(0, view
                                ,tagModel.getLink() ,touchX + location[0], touchY + location[1]);
            }
            return true;
        }
    };

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // Only ACTION_DOWN is recorded. Returning false lets the view go on to dispatch click
            // and long-click.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                touchX = (int) event.getX();
                touchY = (int) event.getY();
            }
            return false;
        }
    };

    private int initialIndex = 0;

    /**
     * Needs actionListener, a tagged model and a non-empty link. The link passes through
     * AntiUtil.buildVersionedUrl, and an empty result sends nothing.
     */
    private void onAdClicked(View v) {
        RecommendAdModel tagModel = (RecommendAdModel) v.getTag();
        if (actionListener != null && tagModel != null && !TextUtils.isEmpty(tagModel.getLink())) {
            UmengEventManager.getInstance().onEvent(context, "Homepage_bannerN_onclick");
            String url = tagModel.getLink();
            String buildVersionedUrl = AntiUtil.buildVersionedUrl(context, url);
            if (!TextUtils.isEmpty(buildVersionedUrl)) {
                actionListener.onAction(
                        65667086,
                        buildVersionedUrl
                );
            }
        } else {
            Logger.error("NavigationAdCard", "click contentview ActionListener or url is null, why?");
        }
    }

    @Override
    public void releaseResource() {

    }

    @Override
    public void onThemeModeChanged(boolean nightMode, int modeSetting, String source) {
        // Recolouring in this block runs only while rootView is visible with a positive height, as
        // tested by isCardVisible.
        if (isCardVisible()) {
            int imgResId = -1;
            if (nightMode) {
                imgResId = R.drawable.navigation_card_night;
            } else {
                imgResId = R.drawable.navigation_card_background;
            }
            rootView.setBackgroundResource(imgResId);
            // An empty type, or a model missing either colour, returns before applyTheme runs.
            if (TextUtils.isEmpty(adType)) {
                return;
            }
            // Only ad_1 and ad_3 have their label and close icon recoloured here; ad_2 gets just
            // the background.
            if (adType.equals("ad_1")) {
                RecommendAdModel currentItemModel = (RecommendAdModel) adOneView.getTag();
                if (currentItemModel == null || TextUtils.isEmpty(currentItemModel.getColor().trim())||
                        TextUtils.isEmpty(currentItemModel.getNightcolor().trim())) {
                    return;
                }
                try {
                    ((TextView) adOneView.findViewById(R.id.ad_label)).setTextColor(nightMode?
                            Color.parseColor(currentItemModel.getNightcolor().trim()):Color.parseColor(currentItemModel.getColor().trim()));
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

                try {
                    // The close icon switches between the night and normal drawables, and ad_3
                    // reuses the ad_1 pair.
                    closeIconOne.setImageResource(nightMode?
                            R.drawable.btn_ad1_close_with_space_night:R.drawable.btn_ad1_close_with_space_normal);
                }catch (Exception e){
                    Logger.error(getClass().getName(),e.getMessage());
                }

            } else if (adType.equals("ad_3")) {

                RecommendAdModel currentItemModel = (RecommendAdModel) adThreeView.getTag();
                if (currentItemModel == null || TextUtils.isEmpty(currentItemModel.getColor().trim())||
                        TextUtils.isEmpty(currentItemModel.getNightcolor().trim())) {
                    return;
                }

                try {
                    ((TextView) adThreeView.findViewById(R.id.ad_label)).setTextColor(nightMode?
                            Color.parseColor(currentItemModel.getNightcolor().trim()):Color.parseColor(currentItemModel.getColor().trim()));
                }catch (Exception e1){
                    e1.printStackTrace();
                }

                try {
                    closeIconThree.setImageResource(nightMode?
                            R.drawable.btn_ad1_close_with_space_night:R.drawable.btn_ad1_close_with_space_normal);
                }catch (Exception e){
                    Logger.error(getClass().getName(),e.getMessage());
                }
            }

        }
        // applyTheme also runs when the card is hidden, acting on whichever ad views are currently
        // visible.
        applyTheme(nightMode);
    }

    /**
     * Unlike onThemeModeChanged, this keys on each ad view's own visibility rather than on adType,
     * and it sets the background on the ad view's parent.
     */
    private void applyTheme(boolean nightMode) {
        if(adOneView != null && adOneView.getVisibility() == View.VISIBLE) {
            RecommendAdModel currentItemModel = (RecommendAdModel) adOneView.getTag();
            // A missing or empty colour on the ad_1 model returns from the whole method, so the
            // ad_3 block below is not reached.
            if (currentItemModel == null || TextUtils.isEmpty(currentItemModel.getColor().trim())
                    || TextUtils.isEmpty(currentItemModel.getNightcolor().trim())) {
                return;
            }
            try {
                ((View) adOneView.getParent()).setBackgroundResource(nightMode ?
                        R.drawable.navigation_card_night : R.drawable.navigation_card_background);
            } catch (Exception e) {

            }
            try {
                ((TextView) adOneView.findViewById(R.id.ad_label)).setTextColor(nightMode ?
                        Color.parseColor(currentItemModel.getNightcolor().trim()) : Color.parseColor(currentItemModel.getColor().trim()));
            }catch (Exception e1){
                e1.printStackTrace();
            }

            try {
                closeIconOne.setImageResource(nightMode ?
                        R.drawable.btn_ad1_close_with_space_night : R.drawable.btn_ad1_close_with_space_normal);
            }catch (Exception e){
                Logger.error(getClass().getName(),e.getMessage());
            }
        }
        if(adThreeView != null && adThreeView.getVisibility() == View.VISIBLE) {
            RecommendAdModel currentItemModel = (RecommendAdModel) adThreeView.getTag();
            if (currentItemModel == null || TextUtils.isEmpty(currentItemModel.getColor().trim())
                    || TextUtils.isEmpty(currentItemModel.getNightcolor().trim())) {
                return;
            }

            try {
                ((View) adThreeView.getParent()).setBackgroundResource(nightMode ?
                        R.drawable.navigation_card_night : R.drawable.navigation_card_background);
            } catch (Exception e) {

            }

            try {
                ((TextView) adThreeView.findViewById(R.id.ad_label)).setTextColor(nightMode ?
                        Color.parseColor(currentItemModel.getNightcolor().trim()) : Color.parseColor(currentItemModel.getColor().trim()));
            }catch (Exception e1){
                e1.printStackTrace();
            }

            try {
                closeIconThree.setImageResource(nightMode ?
                        R.drawable.btn_ad1_close_with_space_night : R.drawable.btn_ad1_close_with_space_normal);
            }catch (Exception e){
                Logger.error(getClass().getName(),e.getMessage());
            }
        }
    }

    /**
     * Hides only rootView. Child visibility is left alone and set again by updateVisibility on the
     * next render.
     */
    final void hideCard() {
        rootView.setVisibility(View.GONE);
    }

    /**
     * The card counts as visible only if rootView is VISIBLE and, when it has layout params, their
     * height is above zero. A wrap-content or match-parent height is a negative constant, so it
     * counts as hidden.
     */
    private boolean isCardVisible() {
        boolean visible = rootView.getVisibility() == View.VISIBLE;
        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
        if (layoutParams != null) {
            return visible && layoutParams.height > 0;
        }
        return visible;
    }
}
