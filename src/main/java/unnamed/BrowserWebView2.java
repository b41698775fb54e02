/*
 * Extends the platform WebView into the browser's page view behind the BrowserWebView interface,
 * wrapping its history, hit-test, settings and client types into the app's own types. JavaScript
 * interfaces are not handed to the platform bridge. Instead they are kept in a map and turned into
 * a javascript: URL that defines stubs, and each stub forwards its call through prompt(). Text
 * selection uses hidden WebView members found once by reflection in the static block, with one
 * path for API 8 and below and another for later releases. Touch, scroll and draw hooks feed a
 * RenderHelper, a scroll Handler and a one-shot start-drawing listener, and location results
 * received while attached go to NightModeHelper.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;

import com.amap.api.location.AMapLocation;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

@SuppressLint({"WrongCall", "Override"})
public class BrowserWebView2 extends WebView implements BrowserWebView,AmapLocationCallback
{
    public static String tag = "WebView";
    // Hidden WebView members resolved once in the static block; each stays null if its own lookup,
    // or an earlier one in the same try, failed.
    private static Field selectingTextField;
    private static Method copySelectionMethod;
    private static Method selectionDoneMethod;
    private static Method nativeGetSelectionMethod;
    private static Field extendSelectionField;
    private static Method emulateShiftHeldMethod;
    private static Method selectTextMethod;
    // Names of Object methods that get no JavaScript stub; assigned at the end of the static
    // block.
    private static final String[] RESERVED_METHODS;
    private TouchHelper touchHelper;
    private View.OnTouchListener touchListener;
    // Copy of the latest up event, kept only on API 8 and below so finishSelection can replay it.
    private MotionEvent lastUpEvent;
    private Handler tobBarHandler = null;
    private StartDrawingListener startDrawingListener = null;
    private boolean paused = false;
    private boolean scrollingUp = true;
    // Set when selection starts by emulating a held Shift key; on API 8 and below it alone answers
    // isSelectingText.
    private boolean shiftHeld = false;
    // Read by WebViewRunnable, so a location timeout posted before destroy does nothing once it
    // runs.
    boolean destroyed = false;
    private boolean startDrawingNotified = false;
    // Cached javascript: URL built from javascriptInterfaces; null while the map is empty.
    private String javascriptInterfaceScript = null;
    // Maps an interface name to its Java object; registering a name again replaces the earlier
    // object.
    private final HashMap<String, Object> javascriptInterfaces;
    private boolean loadStopped = false;
    // Draws on top of the page in onDraw.
    RenderHelper renderHelper;
    // Created lazily by getSettingsQ.
    WebSettingsWrapper settings;
    final WebViewZoomHelper pageScaleState = new WebViewZoomHelper(this);
    /** This view's own toggles (cookies, images, night mode ...). */
    private final WebViewConfig webViewConfig = new WebViewConfig();
    // Last vertical offset passed to onScrollChanged, returned by getCurrentvertical.
    private int scrollY = 0;
    // The interface map and render helper must exist before any other call uses them. Construction
    // also strips the three named interfaces and registers this view for global focus changes.
    public BrowserWebView2(Context ctx){
    	super(ctx);
    	this.javascriptInterfaces = new HashMap<>();
    	this.renderHelper = new RenderHelper(this);
        removeUnsafeJavascriptInterfaces();
        getViewTreeObserver().addOnGlobalFocusChangeListener(this);
    }
    /** Inflated from a layout (the share pages). */
    public BrowserWebView2(Context ctx, android.util.AttributeSet attrs){
    	super(ctx, attrs);
    	this.javascriptInterfaces = new HashMap<>();
    	this.renderHelper = new RenderHelper(this);
        removeUnsafeJavascriptInterfaces();
        getViewTreeObserver().addOnGlobalFocusChangeListener(this);
    }
    // Location updates arrive only while the view is attached; detaching unregisters it from the
    // shared locator.
    protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		AmapLocator.getInstance().addListener(this);
	}
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		AmapLocator.getInstance().removeListener(this);
	} 

    public boolean isJellyBeanMr1OrLater()
    {
        return Build.VERSION.SDK_INT >= 17;
    }

    public boolean isHoneycombOrLater()
    {
        return Build.VERSION.SDK_INT >= 11;
    }

    public boolean isKitKatOrLater()
    {
        return Build.VERSION.SDK_INT >= 19;
    }

    // On API 19 and later the script runs and its result reaches the callback. Earlier releases
    // load the string as a URL and never call the callback, so the argument must then be a
    // javascript: URL.
    public void evaluateJavascript (String url, ValueCallback<String> resultCallback)
    {
        if (isKitKatOrLater()) {
            super.evaluateJavascript(url, resultCallback);
        } else {
            super.loadUrl(url);
        }
    }

    // Removes the interfaces registered under these three names, by reflection and only on API 11
    // through 16. Each call has its own try, so an Error in one does not skip the rest.
    private void removeUnsafeJavascriptInterfaces()
    {
        if (isHoneycombOrLater() && !isJellyBeanMr1OrLater()) {
            try {
                invokeSelfMethod("removeJavascriptInterface", "searchBoxJavaBridge_");
            } catch (Error e) {
                e.printStackTrace();
            }
            try {
                invokeSelfMethod("removeJavascriptInterface", "accessibility");
            } catch (Error e) {
                e.printStackTrace();
            }
            try {
                invokeSelfMethod("removeJavascriptInterface", "accessibilityTraversal");
            } catch (Error e) {
                e.printStackTrace();
            }
        }
    }

    // Builds the script only when none is cached, then loads it. With no interfaces registered,
    // nothing is loaded.
    public void injectJavascriptInterfaces()
    {
        if (!TextUtils.isEmpty(this.javascriptInterfaceScript)) {
            loadInjectedScript();
        } else {
            this.javascriptInterfaceScript = buildInterfaceScript();
            loadInjectedScript();
        }
    }

    // Any exception from loadUrl is ignored.
    private void loadInjectedScript()
    {
        try {
            if (!TextUtils.isEmpty(this.javascriptInterfaceScript))
                loadUrl(this.javascriptInterfaceScript);
        }
        catch (Exception e) {
        }
    }

    // Returns null for an empty map. Otherwise it wraps the stubs for every interface in one
    // immediately invoked function inside a javascript: URL. An exception partway through still
    // closes the function and keeps the interfaces appended so far.
    private String buildInterfaceScript() {
        StringBuilder builder = null;
        if (this.javascriptInterfaces.size() == 0) {
            this.javascriptInterfaceScript = null;
        } else {
            builder = new StringBuilder();
            builder.append("javascript:(function JsAddJavascriptInterface_(){");
            try {
                for (Map.Entry<String, Object> entry : this.javascriptInterfaces.entrySet()) {
                    Object name = entry.getKey();
                    appendInterfaceScript((String)name, entry.getValue(), builder);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            builder.append("})()");
        }
        return builder == null ? null : builder.toString();
    }

    // Each public method of the object becomes a JS stub that forwards the call through prompt()
    private void appendInterfaceScript(String interfaceName, Object interfaceObject, StringBuilder builder) {
        // Appends nothing for an empty name, a null object or a null builder, and leaves an
        // existing window property of the same name alone. Example: name app with String
        // greet(String) yields greet:function(arg0) { return
        // prompt('MyApp:'+JSON.stringify({obj:'app',func:'greet',args:[arg0]})); }.
        if (!TextUtils.isEmpty(interfaceName) && interfaceObject != null && builder != null) {
            Class interfaceClass = interfaceObject.getClass();
            builder.append("if(typeof(window.").append(interfaceName).append(")!='undefined'){");
            builder.append("}else {");
            builder.append("    window.").append(interfaceName).append("={");
            // getMethods includes inherited public methods, so Object's are filtered by
            // isReservedMethod. Overloads share one key, and the later stub replaces the earlier
            // one in the JavaScript object literal.
            Method[] methods = interfaceClass.getMethods();
            int i = 0;
            int methodCount = methods.length;
            while (i < methodCount) {
                Method method = methods[i];
                String methodName = method.getName();
                if (!isReservedMethod(methodName)) {
                    builder.append("        ").append(methodName).append(":function(");
                    int paramCount = method.getParameterTypes().length;
                    // Builds the parameter list arg0 to argN-1 with no trailing comma; zero
                    // parameters give an empty list.
                    if (paramCount > 0) {
                        for (int m = 0; m < paramCount - 1; m++)
                            builder.append("arg").append(m).append(",");
                        builder.append("arg").append(paramCount - 1);
                    }
                    builder.append(") {");
                    // Non-void methods return the prompt() reply string to the JavaScript caller.
                    if (method.getReturnType() != Void.TYPE)
                        builder.append("            return ").append("prompt('").append("MyApp:").append("'+");
                    else
                        builder.append("            prompt('").append("MyApp:").append("'+");
                    builder.append("JSON.stringify({");
                    builder.append("obj").append(":'").append(interfaceName).append("',");
                    builder.append("func").append(":'").append(methodName).append("',");
                    builder.append("args").append(":[");
                    if (paramCount > 0) {
                        for (int n = 0; n < paramCount - 1; n++)
                            builder.append("arg").append(n).append(",");
                        builder.append("arg").append(paramCount - 1);
                    }
                    builder.append("]})");
                    builder.append(");");
                    builder.append("        }, ");
                }
                i++;
            }
            builder.append("    };");
            builder.append("}");
        }
    }

    // Linear scan of RESERVED_METHODS using an exact, case-sensitive match.
    private boolean isReservedMethod(String methodName) {
        String[] reservedNames = RESERVED_METHODS;
        int count = reservedNames.length;
        boolean reserved = false;
        for (int j = 0; j < count; j++) {
            if (reservedNames[j].equals(methodName))
                reserved = true;
        }
        return reserved;
    }

    // Looks up a public one-String-argument method on this class, inherited ones included, and
    // calls it on this view. A missing method or any other failure is logged and never thrown.
    private void invokeSelfMethod(String methodName, String argument) {
        try {
            Method method = BrowserWebView2.class.getMethod(methodName, new Class[] { String.class });
            method.setAccessible(true);
            method.invoke(this, new Object[] { argument });
        } catch (NoSuchMethodException e) {
            CrashLogger.log(tag, e.getMessage());
            CrashLogger.log(tag, "No such method");
        } catch (Throwable e) {
            e.printStackTrace();
            CrashLogger.error(tag, "Webview.invokeMethod have error" + ("method=" + methodName) + "&param=" + argument, e);
        }
    }

    // Overrides the platform method without calling it, so pages reach the object only through the
    // generated prompt() stubs. Empty or null names are ignored and failures are logged.
    public void addJavascriptInterface(Object object, String name) {
        try {
            if (!TextUtils.isEmpty(name) && this.javascriptInterfaces != null && name != null) {
                this.javascriptInterfaces.put(name, object);
                injectJavascriptInterfaces();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
            CrashLogger.error(tag, "Webview.addJavascriptInterface have error", e);
        }
    }

    // Marks the view destroyed first, then detaches it from its parent and removes its children.
    // super.destroy() runs even if the removal throws.
    public void destroy() {
        try {
            this.destroyed = true;
            ViewGroup parent = (ViewGroup)getParent();
            if (parent != null) {
                parent.removeView(this);
            }
            removeAllViews();
        } catch (Throwable e) {
        } finally {
            super.destroy();
        }
    }

    // After this call, isStopped reports true.
    public void stopLoading() {
        super.stopLoading();
        loadStopped = true;
    }

    public boolean isStopped()
    {
        return loadStopped;
    }

    // Fixed type code 1 for this implementation.
    public int getType()
    {
        return 1;
    }

    public View getView()
    {
        return this;
    }

    public String getTabSessionId()
    {
        return null;
    }

    // Wraps a snapshot of the history, or returns null when the platform gives none; the restore
    // and save variants below follow the same rule.
    public BackForwardList getBackForwardList()
    {
        WebBackForwardList backForwardList = copyBackForwardList();
        if (backForwardList == null) {
            return null;
        }
        return new BackForwardListAdapter(backForwardList);
    }

    // A missing platform result maps to type 0 with no extra, so callers never get null.
    public unnamed.HitTestResult getHitTestResultQ()
    {
        WebView.HitTestResult result = getHitTestResult();
        if (result == null) {
            return new unnamed.HitTestResult(0, null);
        }
        return new unnamed.HitTestResult(result.getType(), result.getExtra());
    }

    public BackForwardList restoreBackForwardList(Bundle state)
    {
        WebBackForwardList backForwardList = restoreState(state);
        if (backForwardList == null) {
            return null;
        }
        return new BackForwardListAdapter(backForwardList);
    }

    public BackForwardList saveBackForwardList(Bundle state)
    {
        WebBackForwardList backForwardList = saveState(state);
        if (backForwardList == null) {
            return null;
        }
        return new BackForwardListAdapter(backForwardList);
    }

    public void setPictureListener(PictureCallback callback)
    {
        setPictureListener(new PictureListenerAdapter(callback));
    }

    // A null callback passes null through, which clears the platform client.
    public void setWebChromeClient(WebChromeClientCallback client)
    {
        ChromeClientWrapper chromeClient;
        if (client == null)
            chromeClient=null;
        else {
            chromeClient = new ChromeClientWrapper(client);
        }
        setWebChromeClient(chromeClient);
    }

    // The wrapper also holds a reference to this view; a null listener clears the client.
    public void setWebViewClient(WebViewClientListener client)
    {
        BrowserWebViewClient webViewClient=null;
        if (client != null) {
            webViewClient = new BrowserWebViewClient(this, client);
        }

        setWebViewClient(webViewClient);
    }

    // postInvalidate requests a redraw so the change shows even when this is called off the UI
    // thread.
    public void setNightMode(boolean nightMode)
    {
    	NightModeHelper.applyNightMode(this, nightMode);
        postInvalidate();
    }

    // Wraps getSettings() once and returns the same wrapper on later calls.
    public WebSettingsWrapper getSettingsQ()
    {
        if(this.settings==null){
        	this.settings=new WebSettingsAdapter(getSettings());
        }
        return this.settings;
    }

    public WebViewConfig getWebViewConfig() {
        return this.webViewConfig;
    }

    private boolean transitionMode = false;

    public void setTransitionMode(boolean enabled) {
        this.transitionMode = enabled;
    }

    public boolean getTransitionMode() {
        return this.transitionMode;
    }

    /** The platform WebView dropped this switch (API 18); trackball keys need no mapping here. */
    public void setMapTrackballToArrowKeys(boolean allow) {
    }

    /** Back to the default scale (an initial scale of 0). */
    public void resetScale() {
        setInitialScale(0);
    }

    // Any progress below 100 counts as loading.
    public boolean isLoading() {
        return getProgress() < 100;
    }

    public boolean hasCertificate() {
        return getCertificate() != null;
    }

    /** Drops to a software layer; the first scroll or navigation switches back to hardware. */
    public void releaseHardwareLayer() {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    // Calls setEmbeddedTitleBar(View) by reflection when the runtime class exposes it publicly. A
    // lookup or invoke failure lands in the catch and is logged.
    public void setEmbeddedTitleBarQ(View titleBar) {
        try {
            Class clazz = getClass();
            Class[] paramTypes = new Class[1];
            paramTypes[0] = View.class;
            Method method = clazz.getMethod("setEmbeddedTitleBar", paramTypes);
            if (method == null) {
                CrashLogger.error("Webview", "Can not set title bar, no such method setEmbeddedTitleBar",null);
            }else {
            	method.invoke(this, titleBar);
            }
        } catch (Exception e) {
            CrashLogger.error(tag, "setEmbeddedTitleBarQ have error", e);
        }
    }

    // API 8 and below answer from shiftHeld. Later releases read the hidden selecting flag, and
    // any failure returns false, including a field that was never resolved.
    public boolean isSelectingText() {
        boolean selecting = false;
        if (Build.VERSION.SDK_INT <= 8) {
            selecting = this.shiftHeld;
        }
        else {
            try {
                selecting = selectingTextField.getBoolean(this);
            } catch (Throwable e) {
            }
        }
        return selecting;
    }

    // Clears shiftHeld and the touch helper before committing. On API 8 and below the saved up
    // event is replayed first and then recycled; the done method is commitCopy there and
    // selectionDone on later releases. Nothing more happens when that method was not resolved.
    public void finishSelection()
    {
        try {
            this.shiftHeld = false;
            if (this.touchHelper != null) {
                this.touchHelper.reset();
            }
            if (selectionDoneMethod != null) {
                if ((Build.VERSION.SDK_INT <= 8) && (this.lastUpEvent != null)) {
                    dispatchTouchEvent(this.lastUpEvent);
                    this.lastUpEvent.recycle();
                }
                selectionDoneMethod.invoke(this);
            }
        } catch (Throwable e) {
            CrashLogger.error(tag, "selectionDoneQ have error", e);
        }
    }

    // The field is resolved only on API 8 and below, so on later releases this does nothing.
    public void setExtendSelectionValue(boolean extendSelection) {
        try {
            if (extendSelectionField != null)
                extendSelectionField.setBoolean(this, extendSelection);
        }
        catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    // Returns false when the copy method is missing, returns false or throws.
    public boolean performCopy() {
        boolean copied = false;
        try {
            if (copySelectionMethod != null)
                copied = ((Boolean)copySelectionMethod.invoke(this)).booleanValue();
        } catch (Throwable e) {
        }
        return copied;
    }

    // Returns null when the hidden method is missing or fails; failures are logged.
    public String getSelectionQ() {
        String selection = null;
        try {
            if (nativeGetSelectionMethod != null)
                selection = (String)nativeGetSelectionMethod.invoke(this);
        } catch (Throwable e) {
            CrashLogger.error("WebView", "getSelectionQ invoke fail", e);
        }
        return selection;
    }

    // Devices flagged by DeviceUtils start selection by emulating a held Shift, which sets
    // shiftHeld for isSelectingText. Other devices call the public selectText, which is resolved
    // only for them. On the Shift path a failed call leaves the flag set.
    public void triggerSelection() {
        if (DeviceUtils.usesShiftHeldSelection()) {
            this.shiftHeld = true;
            try {
                emulateShiftHeldMethod.invoke(this);
            } catch (Throwable e) {
                CrashLogger.error("WebView", "emulateShiftHeld invoke fail", e);
            }
        } else {
            try {
                selectTextMethod.invoke(this);
            } catch (Throwable e) {
            }
        }
    }

    // Both history helpers return 0 when the platform gives no list.
    public int getHistoryCurrentIndex() {
        int i = 0;
        WebBackForwardList backForwardList = copyBackForwardList();
        if (backForwardList != null) {
            i = backForwardList.getCurrentIndex();
        }
        return i;
    }

    public int getHistorySize() {
        int i = 0;
        WebBackForwardList backForwardList = copyBackForwardList();
        if (backForwardList != null) {
            i = backForwardList.getSize();
        }
        return i;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isPaused() {
        return this.paused;
    }

    // An axis counts as scrollable when its extent and range differ, and a non-scrollable axis
    // reports both its edges reached. Overlay scrollbars take no space; otherwise the opposite
    // bar's size is subtracted from the visible end. Example: offset 900, extent 500, vertical bar
    // 10 and range 1390 give an end of 1390, so atRight is true.
    public ScrollEdges getScrollEdges() {
        ScrollEdges edges = new ScrollEdges();
        int horizontalScrollbarHeight = 0;
        int verticalScrollbarWidth = 0;
        int scrollBarStyle = getScrollBarStyle();
        if ((scrollBarStyle == View.SCROLLBARS_OUTSIDE_OVERLAY) || (scrollBarStyle == View.SCROLLBARS_INSIDE_OVERLAY)) {
            verticalScrollbarWidth = 0;
            horizontalScrollbarHeight = 0;
        } else {
            verticalScrollbarWidth = getVerticalScrollbarWidth();
            horizontalScrollbarHeight = getHorizontalScrollbarHeight();
        }
        int horizontalExtent = computeHorizontalScrollExtent();
        int verticalExtent = computeVerticalScrollExtent();
        int horizontalRange = computeHorizontalScrollRange();
        int verticalRange = computeVerticalScrollRange();
        if (horizontalExtent != horizontalRange) {
            edges.horizontal = true;
            int horizontalOffset = computeHorizontalScrollOffset();
            int horizontalEnd = horizontalOffset + horizontalExtent - verticalScrollbarWidth;
            edges.atLeft = (horizontalOffset <= 0);
            edges.atRight = (horizontalEnd >= horizontalRange);
        } else {
            edges.horizontal = false;
            edges.atLeft = true;
            edges.atRight = true;
        }
        if (verticalExtent != verticalRange) {
            edges.vertical = true;
            int verticalOffset = computeVerticalScrollOffset();
            int verticalEnd = verticalOffset + verticalExtent - horizontalScrollbarHeight;
            edges.atTop = (verticalOffset <= 0);
            edges.atBottom = (verticalEnd >= verticalRange);
        } else {
            edges.vertical = false;
            edges.atTop = true;
            edges.atBottom = true;
        }
        return edges;
    }

    // Creates the touch helper on first use. During Shift selection, a multi-finger touch ends the
    // selection and goes to the platform. Otherwise the helper gets first chance, and the platform
    // sees only the events it declines. An exception before the platform call leaves the event
    // reported as handled.
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = true;
        try {
            if (this.touchHelper == null) {
                this.touchHelper = new TouchHelper(getContext(), this);
            }
            if ((this.shiftHeld) && (event.getPointerCount() > 1)) {
                finishSelection();
                handled = super.onTouchEvent(event);
            }
            else if ((this.touchHelper == null) || (!this.touchHelper.handleTouch(event))) {
                handled = super.onTouchEvent(event);
            }
        }
        catch (Exception e) {
        } catch (Error e) {
        }
        return handled;
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        // The bit mask is nonzero only for API 14 and 15: at 14 it is 1 & 1, and at 16 it is 1 &
        // 0. On those releases, a taller view at unchanged width ends the selection.
        if (((Build.VERSION.SDK_INT >= 14 ? 1 : 0) & (Build.VERSION.SDK_INT >= 16 ? 0 : 1)) != 0)
        {
            if ((oldw == w) && (h > oldh)) {
                finishSelection();
            }
        }
        // Exceptions from the platform resize are swallowed.
        try {
            super.onSizeChanged(w, h, oldw, oldh);
        }
        catch (Exception e)
        {
        }
    }

    // API 8 and below end selection only while Shift selection is active, API 9 to 15 always call
    // finishSelection, and 16 and later leave selection alone.
    protected void onConfigurationChanged(Configuration newConfig)
    {
        if (Build.VERSION.SDK_INT <= 8) {
            if (this.shiftHeld)
                finishSelection();
        }
        else if (Build.VERSION.SDK_INT < 16) {
            finishSelection();
        }
        super.onConfigurationChanged(newConfig);
    }

    // While text is selected, Back ends the selection and is consumed without reaching the
    // platform; Menu ends it and is still passed on.
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        boolean handled = true;
        if (isSelectingText()) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    finishSelection();
                    return handled;
                case KeyEvent.KEYCODE_MENU:
                    finishSelection();
                    break;
            }
        }
        handled = super.onKeyUp(keyCode, event);
        return handled;
    }

    public void setOnWebViewTouchListener(View.OnTouchListener listener) {
        this.touchListener = listener;
    }

    // The touch listener sees every event first, and its result is ignored. On API 8 and below
    // each up event is copied for the replay in finishSelection.
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        if (this.touchListener != null) {
            this.touchListener.onTouch(this, ev);
        }
        if ((Build.VERSION.SDK_INT <= 8) && (ev.getAction() == MotionEvent.ACTION_UP)) {
            this.lastUpEvent = MotionEvent.obtainNoHistory(ev);
        }
        // A pointer-up matching either compared action code, while more than one pointer is down,
        // unfreezes the render helper.
        if ((ev.getPointerCount() > 1) && ((ev.getAction() == MotionEvent.ACTION_POINTER_UP) || (ev.getAction() == MotionEvent.ACTION_POINTER_2_UP))) {
            this.renderHelper.setFrozen(false);
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setTouchable(boolean touchable)
    {
    }

    // Freezes the render helper inside a begin/end pair. The freeze lasts until a multi-finger
    // pointer-up reaches dispatchTouchEvent.
    public void prepareRender()
    {
        this.renderHelper.beginRender();
        this.renderHelper.setFrozen(true);
        this.renderHelper.endRender();
    }

    public void finishRender() {
        this.renderHelper.flushRender();
    }

    public void setStartDrawingListener(StartDrawingListener listener)
    {
        this.startDrawingListener = listener;
    }

    // One-shot: the flag is set on the first call even with no listener registered, so neither
    // later calls nor listeners set afterwards fire.
    public void notifyStartDrawing()
    {
        if (!this.startDrawingNotified) {
            this.startDrawingNotified = true;
            if (this.startDrawingListener != null)
                this.startDrawingListener.onStartDrawing(this);
        }
    }

    public boolean isStartDrawingNotified()
    {
        return this.startDrawingNotified;
    }

    // Switches a software layer back to hardware unless DeviceUtils asks to keep it. At or above
    // the top it signals the scroll handler. scrollingUp is true only when the offset shrank: oldt
    // 300 and t 250 give 50, so it is true, and an unchanged offset gives false.
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        try{
            if ((!DeviceUtils.needsLayerFix()) && (getLayerType() == View.LAYER_TYPE_SOFTWARE))
                setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        catch (Exception e){
        	e.printStackTrace();
        }

        this.scrollY = t;

        if (this.scrollY <= 0)
            sendScrollMessage();
        boolean mCurrentScrollDirection;
        if (oldt - this.scrollY > 0)
        {
            mCurrentScrollDirection = true;
        } else{

            mCurrentScrollDirection = false;
        }
        this.scrollingUp = mCurrentScrollDirection;

        // getScale converts content height to view pixels, and the int cast truncates. The bottom
        // check needs exact equality: content 1000 at scale 1.5 is 1500, which matches a height of
        // 800 plus a scroll of 700 and forces scrollingUp to false.
        int contentHeight = (int)(getContentHeight()*getScale());//总的内容的高度

        if (contentHeight == getHeight()+getScrollY()) {

            this.scrollingUp = false;

        }
    }

    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // The overlay is drawn after the page so it sits on top.
        this.renderHelper.drawOverlay(canvas);
    }

    // Removing pending copies first keeps at most one message 103 queued.
    private void sendScrollMessage()
    {
        if (this.tobBarHandler != null) {
            this.tobBarHandler.removeMessages(103);
            this.tobBarHandler.sendEmptyMessage(103);
        }
    }

    public int getCurrentvertical()
    {
        return this.scrollY;
    }

    public void setTobBarHandler(Handler handler) {
        this.tobBarHandler = handler;
    }

    public Handler getTobBarHandler()
    {
        return this.tobBarHandler;
    }
    
	// Success and failure are forwarded to NightModeHelper together with this view.
	public void onReceived(AMapLocation location) {
		NightModeHelper.postLocationSuccess(this,location);
	}
	
	public void onFailed() {
		NightModeHelper.postLocationUnavailable(this);
	}
	// The timeout is posted to the UI thread through WebViewRunnable, which skips it once this
	// view is destroyed.
	public void onTimeout() {
		post(new WebViewRunnable(this));
	}
	// Requests a redraw on every measure pass, before measuring.
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		invalidate();

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
    
    // Resolves hidden WebView members once per class load. API 9 and later use the selecting flag,
    // selectionDone and copySelection, while API 8 and below use the Shift flag, commitCopy and
    // the extend-selection field. The first failed lookup skips every later one in the try,
    // leaving them null, and is only logged. RESERVED_METHODS is set after the try either way.
    static
    {
        try
        {
            if (Build.VERSION.SDK_INT > 8) {
                selectingTextField = WebView.class.getDeclaredField("mSelectingText");
                selectingTextField.setAccessible(true);

                selectionDoneMethod = WebView.class.getDeclaredMethod("selectionDone", new Class[0]);
                selectionDoneMethod.setAccessible(true);

                copySelectionMethod = WebView.class.getDeclaredMethod("copySelection", new Class[0]);
                copySelectionMethod.setAccessible(true);
            } else {
                selectionDoneMethod = WebView.class.getDeclaredMethod("commitCopy", new Class[0]);
                selectionDoneMethod.setAccessible(true);

                selectingTextField = WebView.class.getDeclaredField("mShiftIsPressed");
                selectingTextField.setAccessible(true);

                extendSelectionField = WebView.class.getDeclaredField("mExtendSelection");
                extendSelectionField.setAccessible(true);
            }

            nativeGetSelectionMethod = WebView.class.getDeclaredMethod("nativeGetSelection", new Class[0]);
            emulateShiftHeldMethod = WebView.class.getDeclaredMethod("emulateShiftHeld", new Class[0]);
            nativeGetSelectionMethod.setAccessible(true);

            // selectText is public, so getMethod finds it, and only devices off the Shift path
            // need it.
            if (!DeviceUtils.usesShiftHeldSelection())
                selectTextMethod = WebView.class.getMethod("selectText", new Class[0]);
        }
        catch (NoSuchMethodException e)
        {
            CrashLogger.warn("NoSuchMethod", "Didn't find this method --" + e.getMessage());
        }
        catch (NoSuchFieldException e)
        {
            CrashLogger.warn("NoSuchField", "Didn't find this field --" + e.getMessage());
        }
    
        RESERVED_METHODS = new String[] { 
        	"getClass",
        	"hashCode", 
        	"notify", 
        	"notifyAll", 
        	"equals",
        	"toString", 
        	"wait" 
        };
    }
}
