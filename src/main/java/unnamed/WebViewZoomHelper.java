/*
 * Drives the WebView's private zoom internals through reflection to reflow text after zooming and
 * to scroll to the left edge of the text block under a pinch. A static initializer resolves
 * private members once. From API 16 it uses the provider and its zoom manager, from 14 the
 * WebView's zoom manager, and below 14 the WebView itself. Each instance serves one
 * BrowserWebView2: injectScaleChangedListener installs ScaleListenerWrapper and injectHandlers
 * installs ZoomHandlerWrapper. Those wrappers then fill lastLeftBlockEdge, the anchor,
 * initialScale and reflowPending, which alignLeftBlockEdge and reflowTextWrap read. Public entry
 * points catch and log reflection failures, so a missing platform member disables the feature.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.view.ScaleGestureDetector;
import android.webkit.WebSettings;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class WebViewZoomHelper {
    /**
     * Package-visible so ScaleListenerWrapper can use it; stays null at API 8 and below.
     */
    static Field allowPanAndScaleField;
    /**
     * Resolved on WebViewClassic from API 16; below that nativeBlockLeftEdgeMethod is used, and
     * getBlockLeftEdgeMethod picks between them.
     */
    private static Method blockLeftEdgeMethod;
    static Field browserFrameField;
    private static Class<?> coreClass = null;
    private static Class<?> scaleDetectorClass = null;
    private static Field eventHubField;
    private static Field handlerField;
    private static Field maxZoomScaleField;
    private static Field minZoomScaleField;
    private static Method nativeBlockLeftEdgeMethod;
    private static Field privateHandlerField = null;
    private static Field providerField = null;
    private static Method pinScrollToMethod = null;
    static Field pinchToZoomAnimatingField;
    static Field previewZoomOnlyField;
    private static Method readingLevelScaleMethod = null;
    /**
     * Used by ZoomHandlerWrapper to remove JavaScript interfaces from the browser frame.
     */
    static Method removeJsInterfaceMethod;
    private static Method setNewZoomScaleMethod = null;
    private static Method setZoomScaleMethod = null;
    private static Field scaleDetectorField;
    private static Field scaleListenerField;
    private static Field textWrapScaleField = null;
    private static Field touchHighlightPaintField;
    private static Class<?> viewClass = null;
    static Method viewToContentXMethod;
    static Method viewToContentYMethod;
    static Field webViewCoreField;
    private static Class<?> webViewClassicClass = null;
    private static Field zoomCenterXField;
    private static Field zoomCenterYField;
    private static Class<?> zoomManagerClass = null;
    private static Field zoomManagerField = null;

    static {
        // If a step fails, members resolved before it keep their values and later ones stay null;
        // their later use then fails inside the callers' catch blocks.
        try {
            initReflection();
        } catch (Exception e) {
            Logger.log("WebViewPrivateWrapHelper", "exception : init");
        }
    }

    /**
     * Filled by ZoomHandlerWrapper when it removes interfaces, not by this class.
     */
    protected Object webViewCore;
    protected Object browserFrame;
    /**
     * Limits injectScaleChangedListener to one attempt per instance, whether or not it succeeds.
     */
    private boolean scaleListenerInjected = false;
    /**
     * True only while ScaleListenerWrapper is installed; reflowTextWrap, ScaleListenerWrapper and
     * ZoomHandlerWrapper all branch on it.
     */
    boolean listenerInjected = false;
    /**
     * Content x of the left block edge after the 5-unit pullback; -1 means none is known yet.
     */
    int lastLeftBlockEdge = -1;
    /**
     * Scale when the last pinch began; 0 until the first pinch, and findBlockLeftEdge uses it only
     * when it is above 0.
     */
    float initialScale = 0.0f;
    /**
     * Content-space focus point of the last pinch start, paired with initialScale.
     */
    int anchorX = 0;
    int anchorY = 0;
    private Paint highlightPaint = new Paint();
    /**
     * Set by pinch end and by non-gesture reflows; ZoomHandlerWrapper clears it when it handles
     * message 105.
     */
    boolean reflowPending = false;
    /**
     * Set only after all three interface removals succeed, so a failure is retried on the next
     * matching message.
     */
    boolean accessibilityInjected = false;
    /**
     * Read on first use and never refreshed for this instance.
     */
    private Float cachedMinZoomScale = null;
    private Float cachedMaxZoomScale = null;
    BrowserWebView2 webView;
    /**
     * Set only from API 16; null below.
     */
    private Object provider;
    /**
     * Set from API 14; null below, where the WebView itself holds the zoom state.
     */
    Object zoomManager;

    /**
     * The version checks run from highest to lowest because isJellyBean implies
     * isIceCreamSandwich; a reflection failure leaves provider and zoomManager null.
     */
    public WebViewZoomHelper(BrowserWebView2 webView) {
        this.webView = webView;
        try {
            if (isJellyBean()) {
                provider = providerField.get(this.webView);
                zoomManager = zoomManagerField.get(provider);
            } else if (isIceCreamSandwich()) {
                zoomManager = zoomManagerField.get(this.webView);
            }
        } catch (Exception e) {
            Logger.log("WebViewPrivateWrapHelper", "exception : WebViewPrivateWrapHelper");
        }
    }

    /**
     * From API 16 the private view members live on WebViewClassic, below that on WebView.
     */
    private static Class<?> getCoreClass() {
        return isJellyBean() ? webViewClassicClass : viewClass;
    }

    /**
     * Order matters: webViewClassicClass must be loaded before initZoomManagerReflection, because
     * getCoreClass returns it. zoomManagerClass must be set before it is handed to
     * initScaleFields.
     */
    private static void initReflection() throws ClassNotFoundException, NoSuchFieldException, NoSuchMethodException {
        viewClass = CachedReflectUtils.loadClass(viewClass, "android.webkit.WebView");
        if (isJellyBean()) {
            providerField = CachedReflectUtils.getField(providerField, viewClass, "mProvider");
            webViewClassicClass = CachedReflectUtils.loadClass(webViewClassicClass, "android.webkit.WebViewClassic");
            initZoomManagerReflection();
            initScaleFields(zoomManagerClass);
            initZoomScaleReflection();
            initClassicReflection();
        } else if (isIceCreamSandwich()) {
            initZoomManagerReflection();
            initScaleFields(zoomManagerClass);
            initZoomScaleReflection();
            initNativeReflection();
        } else {
            initScaleFields(viewClass);
            initPreviewZoomReflection();
            initNativeReflection();
        }
    }

    private static void initClassicReflection() throws NoSuchMethodException {
        blockLeftEdgeMethod = CachedReflectUtils.getMethod(blockLeftEdgeMethod, webViewClassicClass, "getBlockLeftEdge", Integer.TYPE, Integer.TYPE, Float.TYPE);
    }

    private static void initNativeReflection() throws NoSuchMethodException {
        nativeBlockLeftEdgeMethod = CachedReflectUtils.getMethod(nativeBlockLeftEdgeMethod, viewClass, "nativeGetBlockLeftEdge", Integer.TYPE, Integer.TYPE, Float.TYPE);
    }

    private static void initZoomManagerReflection() throws NoSuchFieldException {
        zoomManagerField = CachedReflectUtils.getField(zoomManagerField, getCoreClass(), "mZoomManager");
        // The class comes from zoomManagerField, so the field must be resolved first.
        zoomManagerClass = CachedReflectUtils.loadClass(zoomManagerClass, zoomManagerField);
    }

    private static void initPreviewZoomReflection() throws NoSuchFieldException, NoSuchMethodException {
        setNewZoomScaleMethod = CachedReflectUtils.getMethod(setNewZoomScaleMethod, viewClass, "setNewZoomScale", Float.TYPE, Boolean.TYPE, Boolean.TYPE);
        previewZoomOnlyField = CachedReflectUtils.getField(previewZoomOnlyField, viewClass, "mPreviewZoomOnly");
    }

    private static void initZoomScaleReflection() throws NoSuchFieldException, NoSuchMethodException {
        setZoomScaleMethod = CachedReflectUtils.getMethod(setZoomScaleMethod, zoomManagerField.getType(), "setZoomScale", Float.TYPE, Boolean.TYPE, Boolean.TYPE);
        pinchToZoomAnimatingField = CachedReflectUtils.getField(pinchToZoomAnimatingField, zoomManagerClass, "mPinchToZoomAnimating");
        readingLevelScaleMethod = CachedReflectUtils.getMethod(readingLevelScaleMethod, zoomManagerClass, "getReadingLevelScale", new Class[0]);
        touchHighlightPaintField = CachedReflectUtils.getField(touchHighlightPaintField, getCoreClass(), "mTouchHightlightPaint");
    }

    /**
     * clazz is the zoom manager class from API 14 and WebView below. Handler, conversion and
     * scroll members are resolved on getCoreClass, and the zoom centre on getCenterOwnerClass.
     */
    private static void initScaleFields(Class<?> clazz) throws NoSuchFieldException, NoSuchMethodException {
        textWrapScaleField = CachedReflectUtils.getField(textWrapScaleField, clazz, "mTextWrapScale");
        minZoomScaleField = CachedReflectUtils.getField(minZoomScaleField, clazz, "mMinZoomScale");
        maxZoomScaleField = CachedReflectUtils.getField(maxZoomScaleField, clazz, "mMaxZoomScale");
        scaleDetectorField = CachedReflectUtils.getField(scaleDetectorField, clazz, "mScaleDetector");
        scaleDetectorClass = CachedReflectUtils.loadClass(scaleDetectorClass, scaleDetectorField);
        scaleListenerField = CachedReflectUtils.getField(scaleListenerField, scaleDetectorClass, "mListener");
        // Skipped at API 8 and below, leaving allowPanAndScaleField null.
        if (!isFroyoOrBelow()) {
            allowPanAndScaleField = CachedReflectUtils.getField(allowPanAndScaleField, clazz, "mAllowPanAndScale");
        }
        privateHandlerField = CachedReflectUtils.getField(privateHandlerField, getCoreClass(), "mPrivateHandler");
        zoomCenterXField = CachedReflectUtils.getField(zoomCenterXField, getCenterOwnerClass(), "mZoomCenterX");
        zoomCenterYField = CachedReflectUtils.getField(zoomCenterYField, getCenterOwnerClass(), "mZoomCenterY");
        viewToContentXMethod = CachedReflectUtils.getMethod(viewToContentXMethod, getCoreClass(), "viewToContentX", Integer.TYPE);
        viewToContentYMethod = CachedReflectUtils.getMethod(viewToContentYMethod, getCoreClass(), "viewToContentY", Integer.TYPE);
        pinScrollToMethod = CachedReflectUtils.getMethod(pinScrollToMethod, getCoreClass(), "pinScrollTo", Integer.TYPE, Integer.TYPE, Boolean.TYPE, Integer.TYPE);
        webViewCoreField = CachedReflectUtils.getField(webViewCoreField, getCoreClass(), "mWebViewCore");
        // Follows the chain WebView core, then its event hub, then that hub's handler; each lookup
        // uses the previous field's declared type.
        eventHubField = CachedReflectUtils.getField(eventHubField, webViewCoreField.getType(), "mEventHub");
        handlerField = CachedReflectUtils.getField(handlerField, eventHubField.getType(), "mHandler");
        browserFrameField = CachedReflectUtils.getField(browserFrameField, webViewCoreField.getType(), "mBrowserFrame");
        // removeJavascriptInterface is looked up on the browser frame's declared type.
        removeJsInterfaceMethod = CachedReflectUtils.getMethod(removeJsInterfaceMethod, browserFrameField.getType(), "removeJavascriptInterface", String.class);
    }

    /**
     * Thresholds are API levels 19, 16, 14 and 8; the three higher checks hold for every later
     * level, so callers test the highest first.
     */
    public static boolean isKitKatOrLater() {
        return Build.VERSION.SDK_INT >= 19;
    }

    private static boolean isJellyBean() {
        return Build.VERSION.SDK_INT >= 16;
    }

    static boolean isIceCreamSandwich() {
        return Build.VERSION.SDK_INT >= 14;
    }

    static boolean isFroyoOrBelow() {
        return Build.VERSION.SDK_INT <= 8;
    }

    /**
     * Uses the page URL of the bound view; see SpecialUrlChecker for which URL matches.
     */
    public boolean isSpecialUrl() {
        return SpecialUrlChecker.isQqInfoUrl(WebViewTab.getPageUrl(this.webView));
    }

    /**
     * Writes to the zoom manager from API 14 or to the WebView below; IllegalAccessException goes
     * to the caller.
     */
    void setTextWrapScale(float scale) throws IllegalAccessException {
        textWrapScaleField.set(getZoomReceiver(), scale);
    }

    /**
     * Runs from AlignLeftEdgeRunnable. It looks up the edge at the current zoom centre and reuses
     * the recorded edge when none is found; it returns early only when neither exists. Example:
     * edge 40 becomes 35, and at scale 1.5 the horizontal scroll is 52 (52.5 truncated).
     */
    final void alignLeftBlockEdge() {
        try {
            int leftBlockEdge = findBlockLeftEdge(zoomCenterXField.getFloat(getZoomReceiver()), zoomCenterYField.getFloat(getZoomReceiver()));
            if (leftBlockEdge > -1) {
                if (leftBlockEdge < 5) {
                    leftBlockEdge = 0;
                } else {
                    leftBlockEdge -= 5;
                }
                // The newest edge found replaces the recorded one.
                if (leftBlockEdge != lastLeftBlockEdge) {
                    lastLeftBlockEdge = leftBlockEdge;
                }
            } else if (lastLeftBlockEdge <= -1) {
                Logger.log(getClass(), "Could not found the left block edge in scale:" + webView.getScale());
                return;
            }
            int scale = (int) (((float) lastLeftBlockEdge) * webView.getScale());
            int scrollY = webView.getScrollY();
            Logger.log(getClass(), "leftBlockEdge" + leftBlockEdge + ", mLastLeftBlockEdge" + lastLeftBlockEdge);
            // Scrolls horizontally to the edge while keeping the current vertical scroll.
            pinScrollToMethod.invoke(getZoomTarget(), scale, scrollY, true, 0);
        } catch (Exception e) {
            Logger.log("WebViewPrivateWrapHelper", "exception : alignLeftBlockEdge");
        }
    }

    /**
     * Returns the block's left edge in content units, or -1 when reflection fails; a negative
     * value from the platform is passed through.
     */
    private int findBlockLeftEdge(float x, float y) {
        try {
            Object target = getZoomTarget();
            int findCurrentX = (Integer) viewToContentXMethod.invoke(target, ((int) x) + this.webView.getScrollX());
            int i = (Integer) viewToContentYMethod.invoke(target, ((int) y) + this.webView.getScrollY());
            // x is reused to hold the current scale from here on.
            x = this.webView.getScale();
            i = (Integer) getBlockLeftEdgeMethod().invoke(getZoomTarget(), findCurrentX, i, x);
            Logger.log(getClass(), "leftBlockEdge with current scale" + i);
            // Fall back to the position and scale recorded when the pinch began.
            if (i < 0 && initialScale > 0.0f && initialScale < x) {
                i = (Integer) getBlockLeftEdgeMethod().invoke(getZoomTarget(), anchorX, anchorY, initialScale);
                Logger.log(getClass(), "leftBlockEdge with init scale" + i);
                return i;
            }
            return i;
        } catch (Exception e) {
            Logger.log("WebViewPrivateWrapHelper", "exception : getBlockLeftEdge");
            return -1;
        }
    }

    /**
     * Chooses the WebViewClassic method from API 16 and the native WebView method below.
     */
    final Method getBlockLeftEdgeMethod() {
        return isJellyBean() ? blockLeftEdgeMethod : nativeBlockLeftEdgeMethod;
    }

    /**
     * Runs when reflow is enabled, the URL is not special, and either a gesture triggered it or
     * zoom is supported without the wrapper. It stores the current scale as the text-wrap scale,
     * then re-applies that scale through the zoom manager from API 14 or setNewZoomScale below.
     */
    public void reflowTextWrap(boolean fromScaleGesture) {
        if (isReflowEnabled() && !isSpecialUrl() && (fromScaleGesture || (isSupportZoom() && !listenerInjected))) {
            WebSettings settings = webView.getSettings();
            try {
                // Without the wrapper, wide viewport is turned off for the re-zoom; the finally
                // block turns it back on even after a failure.
                if (!listenerInjected) {
                    settings.setUseWideViewPort(false);
                }
                setTextWrapScale(webView.getScale());
                if (isIceCreamSandwich()) {
                    setZoomScaleMethod.invoke(zoomManager, webView.getScale(), true, true);
                } else if (setNewZoomScaleMethod != null) {
                    setNewZoomScaleMethod.invoke(webView, webView.getScale(), true, true);
                }
            } catch (Exception e) {
                Logger.log("WebViewPrivateWrapHelper", "exception : invokeReflowTextWrap");
            } finally {
                if (!listenerInjected) {
                    settings.setUseWideViewPort(true);
                }
            }
            // Only non-gesture reflows mark alignment as pending; gesture reflows leave
            // reflowPending as the pinch set it.
            if (!fromScaleGesture) {
                reflowPending = true;
            }
        }
    }

    /**
     * Needs zoom support, built-in zoom controls and reflow enabled. It replaces the scale
     * detector's listener with a wrapper around it, unless that listener is already a wrapper.
     * Every path that does not install one leaves listenerInjected false.
     */
    public void injectScaleChangedListener() {
        if (!scaleListenerInjected) {
            scaleListenerInjected = true;
            WebSettings settings = webView.getSettings();
            if (!settings.supportZoom() || !settings.getBuiltInZoomControls() || !isReflowEnabled()) {
                listenerInjected = false;
            } else {
                try {
                    Object zoomReceiver = getZoomReceiver();
                    Object scaleDetector = scaleDetectorField.get(zoomReceiver);
                    if (scaleDetector != null) {
                        Object listener = scaleListenerField.get(scaleDetector);
                        if (listener != null && listener instanceof ScaleGestureDetector.OnScaleGestureListener && !(listener instanceof ScaleListenerWrapper)) {
                            scaleListenerField.set(scaleDetector, new ScaleListenerWrapper(this, (ScaleGestureDetector.OnScaleGestureListener) listener));
                            listenerInjected = true;
                            return;
                        }
                    }
                } catch (Exception e) {
                    Logger.log("WebViewPrivateWrapHelper", "exception : injectScaleChangedListener");
                }
                listenerInjected = false;
            }
        }
    }

    /**
     * Each call wraps whichever private handler is installed at that moment; a failure is logged
     * and leaves the handler unchanged.
     */
    public void injectHandlers() {
        try {
            privateHandlerField.set(getZoomTarget(), new ZoomHandlerWrapper(this, (Handler) privateHandlerField.get(getZoomTarget())));
        } catch (Exception e) {
            Logger.log("WebViewPrivateWrapHelper", "exception : injectHandlers");
        }
    }

    /**
     * The text-wrap scale goes back to the minimum zoom. The current scale becomes the initial
     * scale in percent (1.25 gives 125), and the page reloads even if the first step failed.
     */
    public void restoreOriginalScale() {
        try {
            setTextWrapScale(getMinZoomScale());
        } catch (Exception e) {
            Logger.log("WebViewPrivateWrapHelper", "exception : restoreOriginalScale");
        }
        webView.setInitialScale((int) (webView.getScale() * 100));
        webView.reload();
    }

    /**
     * True only with zoom supported, built-in controls on and distinct min and max zoom scales;
     * e.g. min 1.0 and max 1.0 gives false. A reflection failure also gives false.
     */
    public boolean isSupportZoom() {
        if (webView != null) {
            WebSettings settings = webView.getSettings();
            if (settings != null && settings.supportZoom() && settings.getBuiltInZoomControls()) {
                try {
                    float minZoomScale = getMinZoomScale();
                    if (Float.compare(getMaxZoomScale(), minZoomScale) != 0) {
                        return true;
                    }
                    return false;
                } catch (Exception e) {
                    Logger.log("WebViewPrivateWrapHelper", "exception : isSupportZoom");
                    return false;
                }
            }
        }
        return false;
    }

    private float getMinZoomScale() throws IllegalAccessException {
        if (cachedMinZoomScale == null) {
            cachedMinZoomScale = Float.valueOf(minZoomScaleField.getFloat(getZoomReceiver()));
        }
        return cachedMinZoomScale;
    }

    private float getMaxZoomScale() throws IllegalAccessException {
        if (cachedMaxZoomScale == null) {
            cachedMaxZoomScale = Float.valueOf(maxZoomScaleField.getFloat(getZoomReceiver()));
        }
        return cachedMaxZoomScale;
    }

    /**
     * With no BrowserSettings instance, reflow counts as off.
     */
    public boolean isReflowEnabled() {
        return BrowserSettings.getInstance() == null ? false : BrowserSettings.getInstance().isZoomEnabled();
    }

    /**
     * Owner of the private view members: the provider from API 16, the WebView below.
     */
    final Object getZoomTarget() {
        return isJellyBean() ? provider : webView;
    }

    /**
     * From API 14 the zoom centre fields live on the zoom manager, below that on WebView.
     */
    private static Class<?> getCenterOwnerClass() {
        return isIceCreamSandwich() ? zoomManagerClass : viewClass;
    }

    /**
     * Owner of the zoom state: the zoom manager from API 14, the WebView below; at API 14–15 this
     * differs from getZoomTarget.
     */
    final Object getZoomReceiver() {
        return isIceCreamSandwich() ? zoomManager : webView;
    }

    /**
     * Only installs the highlight paint; the canvas takes no part in it.
     */
    public void drawHighlight(Canvas canvas) {
        setTouchHighlightColor();
    }

    private void setTouchHighlightColor() {
        // Needs the paint field, which is resolved only from API 14.
        if (touchHighlightPaintField != null && isIceCreamSandwich()) {
            try {
                // The same fixed color goes on the shared Paint, which then becomes the platform's
                // touch highlight paint.
                highlightPaint.setColor(1714664933);
                touchHighlightPaintField.set(getZoomTarget(), highlightPaint);
            } catch (Exception e) {
                Logger.log("WebViewPrivateWrapHelper", "exception : setTouchHightlightPaint");
            }
        }
    }
}
