/*
 * Implements WebSettingsWrapper over a platform WebSettings, forwarding most calls straight
 * through. Settings absent on some platform levels are reached by reflection or through
 * WebSettingsHelper compat methods, some gated on SdkVersion or ClipboardUtil checks. Reflection
 * failures are swallowed or logged, so those setters leave the settings as they were instead of
 * throwing. getWebView reads the WebView behind the settings for the one setter that needs the
 * view itself.
 */
package unnamed;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ZoomButtonsController;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class WebSettingsAdapter implements WebSettingsWrapper {
	
	/**
	 * Wrapped settings that most calls forward to; package-visible, not private.
	 */
	WebSettings settings;
	
	public WebSettingsAdapter(WebSettings settings) {
		this.settings = settings;
	}
	
	/**
	 * Reads the private mWebView field of WebSettings by reflection; any failure, such as the
	 * field not existing, makes this return null.
	 */
	private Object getWebView() {
		Object view = null;
		try {
			Field f = WebSettings.class.getDeclaredField("mWebView");
			f.setAccessible(true);
			view = f.get(settings);
		}
		catch(Exception e) {}
		return view;
	}
	
	@Override
	public String getUserAgentString() {
		return settings.getUserAgentString();
	}
	
	@Override
	public void setAppCacheEnabled(boolean enabled) {
		settings.setAppCacheEnabled(enabled);
	}
	
	@Override
	public void setAppCacheMaxSize(long appCacheMaxSize) {
		settings.setAppCacheMaxSize(appCacheMaxSize);
	}
	
	@Override
	public void setAppCachePath(String path) {
		settings.setAppCachePath(path);
	}
	
	@Override
	public void setBuiltInZoomControls(boolean enabled) {
		settings.setBuiltInZoomControls(enabled);
	}
	
	@Override
	public void setDatabaseEnabled(boolean enabled) {
		settings.setDatabaseEnabled(enabled);
	}
	
	@Override
	public void setDatabasePath(String path) {
		settings.setDatabasePath(path);
	}
	
	@Override
	public void setDefaultFixedFontSize(int size) {
		settings.setDefaultFixedFontSize(size);
	}
	
	@Override
	public void setDefaultFontSize(int size) {
		settings.setDefaultFontSize(size);
	}
	
	@Override
	public void setDefaultTextEncodingName(String encoding) {
		settings.setDefaultTextEncodingName(encoding);
	}
	
	@Override
	public void setDefaultZoom(WebSettings.ZoomDensity zoom) {
		settings.setDefaultZoom(zoom);
	}
	
	@Override
	public void setDisplayZoomControls(boolean enabled) {
		// When SdkVersion.isSupported() returns true the compat helper sets the flag on the
		// settings; otherwise the controls are hidden by size.
		if (SdkVersion.isSupported())
			WebSettingsHelper.setDisplayZoomControlsCompat(settings, enabled);
		else {
			// older platforms: shrink the zoom controls of the underlying WebView to nothing
			try {
				// The method is looked up on WebView by name; if it is missing, or getWebView
				// returned null so invoke throws, the empty catch leaves the controls untouched.
				Method getZoomButtonsController = WebView.class.getMethod("getZoomButtonsController");
				ZoomButtonsController zoomButtonsController = (ZoomButtonsController) getZoomButtonsController.invoke(getWebView());
				// FrameLayout params of width 0 and height 0 leave the zoom controls with no drawn
				// area.
				zoomButtonsController.getZoomControls().setLayoutParams(new FrameLayout.LayoutParams(0, 0));
			}
			catch (Exception e) {}
		}
	}
	
	@Override
	public void setDomStorageEnabled(boolean enabled) {
		settings.setDomStorageEnabled(enabled);
	}
	
	@Override
	public void setGeolocationDatabasePath(String path) {
		settings.setGeolocationDatabasePath(path);
	}
	
	@Override
	public void setGeolocationEnabled(boolean enabled) {
		settings.setGeolocationEnabled(enabled);
	}
	
	@Override
	public void setJavaScriptCanOpenWindowsAutomatically(boolean allow) {
		settings.setJavaScriptCanOpenWindowsAutomatically(allow);
	}
	
	@Override
	public void setJavaScriptEnabled(boolean enabled) {
		settings.setJavaScriptEnabled(enabled);
	}
	
	@Override
	public void setLightTouchEnabled(boolean enabled) {
		settings.setLightTouchEnabled(enabled);
	}
	
	@Override
	public void setLoadsImagesAutomatically(boolean load) {
		settings.setLoadsImagesAutomatically(load);
	}
	
	@Override
	public void setLoadWithOverviewMode(boolean overview) {
		settings.setLoadWithOverviewMode(overview);
	}
	
	@Override
	public void setMinimumFontSize(int size) {
		settings.setMinimumFontSize(size);
	}
	
	@Override
	public void setMinimumLogicalFontSize(int size) {
		settings.setMinimumLogicalFontSize(size);
	}
	
	@Override
	public void setNavDump(boolean enabled) {
		try {
			// Looked up by name at run time so the call works where setNavDump is absent; a
			// missing method lands in the catch and is logged under the browserSetting tag.
			Method setNavDump = WebSettings.class.getMethod("setNavDump", boolean.class);
			setNavDump.invoke(settings, enabled);
		}
		catch (Throwable tr) {
			Logger.exception("browserSetting", "invoke setNavDump", tr);
		}
	}
	
	@Override
	public void setNeedInitialFocus(boolean need) {
		settings.setNeedInitialFocus(need);
	}
	
	@Override
	public void setPluginState(WebSettings.PluginState state) {
		settings.setPluginState(state);
	}
	
	@Override
	public void setRenderPriority(WebSettings.RenderPriority priority) {
		settings.setRenderPriority(priority);
	}
	
	@Override
	public void setBlockNetworkImage(boolean blockNetworkImage) {
		settings.setBlockNetworkImage(blockNetworkImage);
	}
	
	@Override
	public void setSaveFormData(boolean save) {
		settings.setSaveFormData(save);
	}
	
	@Override
	public void setSavePassword(boolean save) {
		settings.setSavePassword(save);
	}
	
	@Override
	public void setSupportMultipleWindows(boolean support) {
		settings.setSupportMultipleWindows(support);
	}
	
	@Override
	public void setUserAgentString(String ua) {
		settings.setUserAgentString(ua);
	}
	
	@Override
	public void setUseWideViewPort(boolean use) {
		settings.setUseWideViewPort(use);
	}
	
	@Override
	public void setAllowUniversalAccessFromFileURLs(boolean allow) {
		// Runs only when ClipboardUtil.isSupported() returns true, otherwise the call does
		// nothing; reflection covers platforms without the method, and any failure is dropped
		// without logging.
		if(ClipboardUtil.isSupported()) {
			try {
				Method m = WebSettings.class.getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
				m.invoke(settings, allow);
			}
			catch(Throwable tr) {
			}
		}
	}
	
	@Override
	public void setAllowFileAccessFromFileURLs(boolean allow) {
		// Same gate and silent failure handling as setAllowUniversalAccessFromFileURLs.
		if(ClipboardUtil.isSupported()) {
			try {
				Method m = WebSettings.class.getMethod("setAllowFileAccessFromFileURLs", boolean.class);
				m.invoke(settings, allow);
			}
			catch(Throwable tr) {
			}
		}
	}
	
	// -1 selects single column, 0 normal, anything else narrow columns
	public void setLayoutAlgorithm(int mode) {
		 // Example: mode 2 or -5 matches neither -1 nor 0, so it selects NARROW_COLUMNS.
		 WebSettings.LayoutAlgorithm algorithm = ((mode == -1) ? WebSettings.LayoutAlgorithm.SINGLE_COLUMN : (mode == 0) ? WebSettings.LayoutAlgorithm.NORMAL : WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		settings.setLayoutAlgorithm(algorithm);
	}
	
	/**
	 * These compat setters leave all version handling to WebSettingsHelper and only pass it the
	 * wrapped settings.
	 */
	public void setFileAccessCompat(boolean allow) {
		WebSettingsHelper.setFileAccessCompat(settings, allow);
	}
	public void setLightTouchCompat(boolean enabled) {
		WebSettingsHelper.setLightTouchCompat(settings, enabled);
	}
	@Override
	public void setCacheMode(int mode) {
		// mode goes to WebSettingsHelper as a raw int instead of to settings.setCacheMode
		// directly.
		WebSettingsHelper.setCacheModeCompat(settings, mode);
	}
	public void setMinimumLogicalFontSizeCompat(int size) {
		WebSettingsHelper.setMinimumLogicalFontSizeCompat(settings, size);
	}

	@Override
	public void setCursiveFontFamily(String font) {
		settings.setCursiveFontFamily(font);
	}

	@Override
	public void setFantasyFontFamily(String font) {
		settings.setFantasyFontFamily(font);
	}

	@Override
	public void setFixedFontFamily(String font) {
		settings.setFixedFontFamily(font);
	}

	@Override
	public void setAllowContentAccess(boolean allow) {
		settings.setAllowContentAccess(allow);
	}

	@Override
	public void setAllowFileAccess(boolean allow) {
		settings.setAllowFileAccess(allow);
	}

	@Override
	public void setSupportZoom(boolean support) {
		settings.setSupportZoom(support);
	}

	@Override
	public void setTextZoom(int textZoom) {
		settings.setTextZoom(textZoom);
	}

	@Override
	public void setMixedContentMode(int mode) {
		settings.setMixedContentMode(mode);
	}

	@Override
	public void setPluginsEnabled(boolean enabled) {
		try {
			// Gone from newer WebSettings; looked up at run time like setNavDump.
			WebSettings.class.getMethod("setPluginsEnabled", boolean.class).invoke(settings, enabled);
		}
		catch (Throwable tr) {
			// A logged failure leaves the plugin setting as it was and the caller sees no
			// exception.
			Logger.exception("browserSetting", "invoke setPluginsEnabled", tr);
		}
	}
}
