/*
 * Sets or clears an HTTP proxy for the app's WebView by reaching hidden Android classes through
 * reflection, picking the mechanism by API level. setProxy and clearProxy are the entry points:
 * they choose the request-queue field path for API 13 and below, the WebViewCore static-message
 * path up to API 18, and for later versions JVM proxy properties plus a direct onReceive call on
 * the app's registered proxy-change receivers. Each set path first swaps the requested host for a
 * fixed gateway on port 80 when a connected mobile APN ends in "wap". Host and port live in static
 * fields, and the reflection helpers at the bottom serve every path.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.apache.http.HttpHost;

public class ProxyManager {
	/**
	 * Last host passed to setProxy; read by getCachedProxyHost to build the cached HttpHost.
	 */
	private static String proxyHost ;

	private static int proxyPort;

	private static String proxyUser = "";

	private static String proxyPassword = "";

	private static String trafficLogPath = "sdcard/traffic.txt";

	/**
	 * Built lazily once a host is known and then kept: later setProxy calls change proxyHost and
	 * proxyPort but do not reset this cache.
	 */
	private static HttpHost proxyHttpHost = null;

	/**
	 * Each log line is prefixed with the thread name and Unix time in whole seconds, e.g. "main
	 * timestamp => <seconds> : msg".
	 */
	public static void logInfo(String message) {
		CrashLogger.debug("traffic" , Thread.currentThread().getName() + " timestamp => " + System.currentTimeMillis() / 1000 + " : " + message);
	}

	public static void logDebug(String message) {
		CrashLogger.info("traffic" , Thread.currentThread().getName() + " timestamp => " + System.currentTimeMillis() / 1000 + " : " + message);
	}
	
	public static void logError(String message) {
		CrashLogger.error("traffic" , Thread.currentThread().getName() + " timestamp => " + System.currentTimeMillis() / 1000 + " : " + message);
	}

	/**
	 * Returns null until setProxy has stored a non-empty host; after that the first HttpHost built
	 * is returned on every call.
	 */
	public static HttpHost getCachedProxyHost() {
		if (proxyHttpHost == null) {
			if (!TextUtils.isEmpty(proxyHost) && !TextUtils.isEmpty(proxyHost)) {
				proxyHttpHost = new HttpHost(proxyHost , proxyPort);
			}
		} 

		return proxyHttpHost;
	}
	
	/**
	 * Stores host and port before dispatching, so getCachedProxyHost can use them even if the
	 * platform call fails. Checked exceptions rethrown through sneakyThrow land in the catch below
	 * and give false.
	 */
	public static boolean setProxy(Context context , String host , int port) {
		boolean ret = false;
		proxyPort = port;
		proxyHost = host;
		
		try {
			// API 13 and below patch the request queue, 14 to 18 message WebViewCore, and 19 and
			// above notify receivers.
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR2) {
				ret = setProxyViaRequestQueue(context , host , port);
			} else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {//api 18
				ret = setProxyWebViewCore(context , host , port);
			} else {
				// The receiver path reads Application.mLoadedApk from its argument, so
				// AppGlobals.accountManager must be an Application instance or the reflection
				// fails and false is returned.
				ret = applyProxyWithReceivers(AppGlobals.accountManager , host , port);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		logDebug("set proxy host : " + host + " port : " + port + " ret : " + ret);
		
		return ret;
	}
	
	public static boolean clearProxy(Context context) {
		boolean ret = false;
		try {
			// The bounds match setProxy: below ICE_CREAM_SANDWICH is the same range as up to
			// HONEYCOMB_MR2.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				ret = clearProxyViaRequestQueue(context);
			} else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				// Here clearing means re-applying whatever proxy the system last broadcast, or
				// none if it broadcast none.
				ret = setProxyViaProxyProperties(context);
			} else {
				ret = clearProxyWithReceivers(AppGlobals.accountManager);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		logDebug("clear proxy :  ret : " + ret);
		
		return ret;
	}

	/**
	 * Set http properties.
	 */
	private static void setHttpProperties(String host, String port) {
		//set http proxy connection
		System.setProperty("http.proxyHost", host);
		System.setProperty("http.proxyPort", port);
	}
	
	/**
	 * Set https properties.
	 */
	private static void setHttpsProperties(String host, String port) {
		//set https proxy connection
		System.setProperty("https.proxyHost", host);
		System.setProperty("https.proxyPort", port);
	}
	
	@SuppressLint("NewApi")
	public static boolean applyProxyWithReceivers(Context context , String host , int port) {
		// Only the mobile network is checked; on Wi-Fi or with no mobile info the caller's host
		// and port are used unchanged.
		NetworkInfo info = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (info != null) {
			String apnName = getApnName(info , context);
			logDebug("state : " + info.getState());
			logDebug("apn : " + apnName);
			// The suffix test matches only all-lowercase or all-uppercase "wap"; a mixed-case name
			// such as "xWap" keeps the caller's host. The override also needs the CONNECTED state.
			if (!TextUtils.isEmpty(apnName) && (apnName.endsWith("wap") || apnName.endsWith("WAP"))) {
				if (info.getState() == NetworkInfo.State.CONNECTED) {
					if (apnName.equals("ctwap") || apnName.equals("CTWAP")) {//电信的wap
						host = "10.0.0.200";
						port = 80;
					} else {
						host = "10.0.0.172";
						port = 80;
					}
				}
			}
		}

		// Previous values are captured before overwriting so the catch block can put them back if
		// reflection fails.
		String oldhttpProxyHost = System.getProperty("http.proxyHost");
		String oldhttpProxyPort = System.getProperty("http.proxyPort");

		setHttpProperties(host , String.valueOf(port));

		String oldhttpsProxyHost = System.getProperty("https.proxyHost");
		String oldhttpsProxyPort = System.getProperty("https.proxyPort");

		setHttpsProperties(host , String.valueOf(port));
		boolean res = false;
		try {
			Class<?> applicationClazz = Class.forName("android.app.Application");
			Field receiversField = applicationClazz.getDeclaredField("mLoadedApk");
			receiversField.setAccessible(true);
			// Throws IllegalArgumentException if context is not an Application, which the catch
			// turns into a rollback.
			Object loadApk = receiversField.get(context);

			applicationClazz = Class.forName("android.app.LoadedApk");
			receiversField = applicationClazz.getDeclaredField("mReceivers");
			receiversField.setAccessible(true);
			// mReceivers is read as a map whose values are maps keyed by receiver objects; only
			// the keys are visited.
			ArrayMap<?, ?> receivers = (ArrayMap<?, ?>) receiversField.get(loadApk);
			for (Object receiverMap : receivers.values()) {
				for (Object rec : ((ArrayMap<?, ?>) receiverMap).keySet()) {
					Class<?> clazz = rec.getClass();
					// Matched by a substring of the class name, so any receiver class containing
					// "ProxyChangeListener" is invoked, and none at all is still success.
					if (clazz.getName().contains("ProxyChangeListener")) {
						disableWebViewNotifications();
						Method method = clazz.getDeclaredMethod("onReceive", new Class[] { Context.class, Intent.class });
						Intent intent = new Intent(Proxy.PROXY_CHANGE_ACTION);

						// onReceive is called directly with a fresh PROXY_CHANGE_ACTION intent so
						// the listener re-reads the JVM properties set above.
						method.invoke(rec, context, intent); 
					}
				}	
			}

			res = true;
		} catch (Exception e) {
			logError(e.getLocalizedMessage());
			// Each property is restored to its earlier value, or removed when it was unset or
			// empty.
			if (TextUtils.isEmpty(oldhttpProxyHost)) {
				System.clearProperty("http.proxyHost");
			} else {
				System.setProperty("http.proxyHost" , oldhttpProxyHost);
			}
			
			if (TextUtils.isEmpty(oldhttpProxyPort)) {
				System.clearProperty("http.proxyPort");
			} else {
				System.setProperty("http.proxyPort" , oldhttpProxyPort);
			}
			
			if (TextUtils.isEmpty(oldhttpsProxyHost)) {
				System.clearProperty("https.proxyHost");
			} else {
				System.setProperty("https.proxyHost" , oldhttpsProxyHost);
			}
			
			if (TextUtils.isEmpty(oldhttpsProxyPort)) {
				System.clearProperty("https.proxyPort");
			} else {
				System.setProperty("https.proxyPort" , oldhttpsProxyPort);
			}
			res = false;
		}
		return res;
	}
	
	/**
	 * Sets the four proxy properties to empty strings rather than removing them, then notifies the
	 * same receivers as applyProxyWithReceivers. Unlike that method it does not restore anything
	 * on failure.
	 */
	@SuppressLint("NewApi")
	public static boolean clearProxyWithReceivers(Context context) {
		//set http proxy connection
		setHttpProperties("" , "");
		//set https proxy connection
		setHttpsProperties("" , "");
		boolean res = false;
		try {

			Class<?> applicationClazz = Class.forName("android.app.Application");
			Field receiversField = applicationClazz.getDeclaredField("mLoadedApk");
			receiversField.setAccessible(true);
			Object loadApk = receiversField.get(context);

			applicationClazz = Class.forName("android.app.LoadedApk");
			receiversField = applicationClazz.getDeclaredField("mReceivers");
			receiversField.setAccessible(true);
			ArrayMap<?, ?> receivers = (ArrayMap<?, ?>) receiversField.get(loadApk);
			for (Object receiverMap : receivers.values()) {
				for (Object rec : ((ArrayMap<?, ?>) receiverMap).keySet()) {
					Class<?> clazz = rec.getClass();
					if (clazz.getName().contains("ProxyChangeListener")) {
						disableWebViewNotifications();
						Method method = clazz.getDeclaredMethod("onReceive", new Class[] { Context.class, Intent.class });
						Intent intent = new Intent(Proxy.PROXY_CHANGE_ACTION);

						method.invoke(rec, context, intent);
					}
				}
			}
			
			res = true;
		} catch (ClassNotFoundException e) {
			logError(e.getLocalizedMessage());
			res = false;
		} catch (NoSuchFieldException e) {
			logError(e.getLocalizedMessage());
			res = false;
		} catch (IllegalAccessException e) {
			logError(e.getLocalizedMessage());
			res = false;
		} catch (IllegalArgumentException e) {
			logError(e.getLocalizedMessage());
			res = false;
		} catch (NoSuchMethodException e) {
			logError(e.getLocalizedMessage());
			res = false;
		} catch (InvocationTargetException e) {
			logError(e.getLocalizedMessage());
			res = false;
		} catch (Exception e) {
			logError(e.getLocalizedMessage());
			res = false;
		}
		
		return res;
	}
	
	/**
	 * Reflective exceptions are declared rather than caught, so setProxy's catch turns them into a
	 * false result.
	 */
	private static boolean setProxyWebViewCore(Context context , String host , int port) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
		NetworkInfo info = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (info != null) {
			String apnName = getApnName(info , context);
			logDebug("state : " + info.getState());
			logDebug("apn : " + apnName);
			if (!TextUtils.isEmpty(apnName) && (apnName.endsWith("wap") || apnName.endsWith("WAP"))) {
				if (info.getState() == NetworkInfo.State.CONNECTED) {
					if (apnName.equals("ctwap") || apnName.equals("CTWAP")) {//电信的wap
						host = "10.0.0.200";
						port = 80;
					} else {
						host = "10.0.0.172";
						port = 80;
					}
				}
			}
		}

		Class<?> webviewCoreClass = Class.forName("android.webkit.WebViewCore");
		Class<?> proxyPropertiesClass = Class.forName("android.net.ProxyProperties");

		boolean res = false;
		// Class.forName throws instead of returning null, so reaching this check means both
		// classes exist.
		if(webviewCoreClass != null && proxyPropertiesClass != null) {
			disableWebViewNotifications();
			//sendStaticMessage
			Method m = webviewCoreClass.getDeclaredMethod("sendStaticMessage",
					new Class[] { Integer.TYPE, Object.class });
			// The third constructor argument is passed as null.
			Constructor<?> c = proxyPropertiesClass.getConstructor(new Class[] { String.class, Integer.TYPE, String.class });
			m.setAccessible(true);
			c.setAccessible(true);

			Object proxyProperties = c.newInstance(host , port , null);
			// message 193 hands the new proxy properties to WebViewCore
			m.invoke(null, 193, proxyProperties);


			res = true;
		}
		return res;

	}
	
	private static boolean setProxyViaProxyProperties(Context context) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
		Class<?> webviewCoreClass = Class.forName("android.webkit.WebViewCore");
		Class<?> proxyPropertiesClass = Class.forName("android.net.ProxyProperties");

		boolean res = false;
		if(webviewCoreClass != null && proxyPropertiesClass != null) {
			String host = null;
			String port = null;
			IntentFilter filter = new IntentFilter();
			filter.addAction(Proxy.PROXY_CHANGE_ACTION);
			// Registering a null receiver returns the sticky PROXY_CHANGE_ACTION intent, if any,
			// without registering anything; its "proxy" extra carries the current system proxy.
			Intent proxyChangeIntent = context.getApplicationContext().registerReceiver(null, filter);

			if (proxyChangeIntent != null) {
				Bundle b = proxyChangeIntent.getExtras();
				Object proxy = b.get("proxy");
				Method methodGetHost = proxyPropertiesClass.getDeclaredMethod("getHost");
				Method methodGetPort = proxyPropertiesClass.getDeclaredMethod("getPort");
				if (methodGetHost != null && methodGetPort != null) {
					methodGetHost.setAccessible(true);
					Object oHost = methodGetHost.invoke(proxy);
					methodGetPort.setAccessible(true);
					Object oPort = methodGetPort.invoke(proxy);
					if (oHost != null && oPort != null) {
						host = (String) oHost;
						port = ((Integer) oPort).toString();
					}
				}
			}
			Method m = webviewCoreClass.getDeclaredMethod("sendStaticMessage",
					new Class[] { Integer.TYPE, Object.class });
			
			m.setAccessible(true);
			// No host, no port or a port of "-1" means no system proxy, so null is sent to clear
			// the WebView proxy.
			if (TextUtils.isEmpty(host) || TextUtils.isEmpty(port) || "-1".equals(port)) {
				m.invoke(null, 193, null);
			} else {
				Constructor<?> c = proxyPropertiesClass.getConstructor(new Class[] { String.class, Integer.TYPE, String.class });
				c.setAccessible(true);
				host = host + ":" + port;
				port = null;
				Object proxyProperties = c.newInstance(host , 0 , port);
				// message 193 hands the new proxy properties to WebViewCore
				m.invoke(null, 193, proxyProperties);

			}
			
			// Notifications are switched back on only after the new properties have been sent.
			enableWebViewNotifications();

			res = true;
		}
		
		return res;

	}
	
	private static boolean setProxyViaRequestQueue(Context context , String host , int port) {

		try {
			NetworkInfo info = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (info != null) {
				String apnName = getApnName(info , context);
				logDebug("state : " + info.getState());
				logDebug("apn : " + apnName);
				if (!TextUtils.isEmpty(apnName) && (apnName.endsWith("wap") || apnName.endsWith("WAP"))) {
					if (info.getState() == NetworkInfo.State.CONNECTED) {
						if (apnName.equals("ctwap") || apnName.equals("CTWAP")) {//电信的wap
							host = "10.0.0.200";
							port = 80;
						} else {
							host = "10.0.0.172";
							port = 80;
						}
					}
				}
			}

			// May return null if the Network instance is null; then nothing is changed and false
			// is returned.
			Object requestQueueObject = getRequestQueue(context);
			Class<?> requestQueueClass = Class.forName("android.net.http.RequestQueue");


			boolean res = false;
			if(requestQueueObject != null && requestQueueClass != null) {
				disableWebViewNotifications();
				HttpHost proxyHost = new HttpHost(host, port, "http");
				// Replaces the queue's proxy directly; the field must be declared on the queue's
				// runtime class.
				setField(requestQueueObject, "mProxyHost",
						proxyHost);
				
				res =  true;
			}

			return res;


		} catch (Throwable e) {
			// Rethrows any Throwable, including checked ones, without wrapping, so setProxy sees
			// the original exception type.
			throw sneakyThrow(e);
		}
	}
	
	private static boolean clearProxyViaRequestQueue(Context context) {

		try {

			HttpHost currentProxyServer = getCurrentProxyHost(context);//host
			if (currentProxyServer != null) {//only a local proxy is cleared

				String host = currentProxyServer.getHostName();
				if ("127.0.0.1".equals(host)) {
					Object requestQueueObject = getRequestQueue(context);
					Class<?> requestQueueClass = Class.forName("android.net.http.RequestQueue");


					boolean res = false;
					if(requestQueueObject != null && requestQueueClass != null) {
						HttpHost proxyHost = null;
						setField(requestQueueObject, "mProxyHost",
								proxyHost);
						
						res = true;

						enableWebViewNotifications();
						
						// The broadcast lets other listeners pick up the cleared proxy after
						// mProxyHost is nulled.
						context.sendBroadcast(new Intent(Proxy.PROXY_CHANGE_ACTION));
						
					}
					return res;
				} else {
					return true;
				}
			} else {
				return true;
			}
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	/**
	 * Find current proxy server.
	 * @return httpHost
	 */
	public static HttpHost getCurrentProxyHost(Context context) {
		// Any failure in the reflective lookup is swallowed, so null means either no proxy or no
		// request queue reachable.
		HttpHost currentProxyServer = null;
		try {

			Object requestQueueObject = ProxyManager.getRequestQueue(context);
			currentProxyServer = requestQueueObject != null ? (HttpHost) getField(requestQueueObject, "mProxyHost") : null;

		} catch (Exception e) {
		}
		return currentProxyServer;
	}

	//////////////////////////////////////////////reflex tools///////////////////////////////////////////////

	private static void setField(Object object, String fieldName, Object value)
			throws IllegalAccessException, NoSuchFieldException {
		// getDeclaredField sees only fields declared on the exact runtime class, not inherited
		// ones, so a field from a superclass gives NoSuchFieldException.
		Field field = object.getClass().getDeclaredField(fieldName);
		field.setAccessible(true);
		field.set(object, value);
	}

	private static Object getField(Object object, String fieldName)
			throws IllegalAccessException, NoSuchFieldException {
		Field field = object.getClass().getDeclaredField(fieldName);
		field.setAccessible(true);
		return field.get(object);
	}


	@SuppressWarnings("rawtypes")
	private static Object invokeMethod(Object object, String methodName,
			Object[] parameters, Class... parameterTypes)
					throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {

		// A Class argument is treated as the target for static calls: methods are looked up on it
		// and it is passed as the ignored receiver.
		Class c = object instanceof Class ? (Class) object : object.getClass();
		Object result = null;
		// An empty varargs call passes an empty array, not null, so the null branch is taken only
		// when null is passed explicitly. getMethod finds public methods only.
		if (parameterTypes != null) {
			Method method = c.getMethod(methodName, parameterTypes);

			result = method.invoke(object, parameters);		
		} else {
			Method method = c.getMethod(methodName);
			result = method.invoke(object);	
		}
		return result;
	}


	@SuppressWarnings("unchecked")
	public static void disableWebViewNotifications(){
		// Failures are only printed, so callers continue whether or not the call happened.
		Class webViewClass;
		try {
			webViewClass= Class.forName("android.webkit.WebView");
			Method disablePlatformNotifications = webViewClass.getMethod("disablePlatformNotifications", new Class[] { });
			disablePlatformNotifications.invoke(webViewClass);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@SuppressWarnings("unchecked")
	public static void enableWebViewNotifications(){
		Class webViewClass;
		try {
			webViewClass = Class.forName("android.webkit.WebView");
			Method enablePlatformNotifications = webViewClass.getMethod("enablePlatformNotifications", new Class[] { });
			enablePlatformNotifications.invoke(webViewClass);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static Object getRequestQueue(Context context)
			throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException {
		// Network.getInstance(context) is called statically through invokeMethod, then its
		// mRequestQueue field is read.
		Class<?> networkClass = Class.forName("android.webkit.Network");

		if (networkClass != null) {
			Object networkObject = invokeMethod(networkClass, "getInstance",
					new Object[]{context}, new Class[]{Context.class});

			if (networkObject != null) {
				return getField(networkObject, "mRequestQueue");
			}
		}
		return null;

	}

	private static String getApnName(NetworkInfo info , Context context) {
		// On devices flagged by DeviceUtils.isCoolpadDevice the APN comes from ApnUtils; otherwise
		// from NetworkInfo.getExtraInfo, which for a mobile network holds the APN name.
		if (DeviceUtils.isCoolpadDevice()) {
			CrashLogger.debug("traffic", "need to compatibility the damn coolpad to get apn");
			return ApnUtils.getApnName(context);
		}
		return info.getExtraInfo();
	}

	/**
	 * The unchecked cast to T is erased at runtime, so t is thrown as-is and callers need not
	 * declare checked types. The RuntimeException return type lets callers write "throw
	 * sneakyThrow(e)", though the method never returns.
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T
	{
		throw (T)t;
	}
}
