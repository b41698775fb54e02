package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.CharArrayBuffer;
import org.apache.http.util.EntityUtils;

/**
 * Network Utils Class
 */  

public final class NetworkStateUtils {  
	
	/** 获取代理ＩＰ信息 */
    public static String getProxyHost(final Context context) {
        String extraInfo = getNetworkExtraInfo(context);
        if (!TextUtils.isEmpty(extraInfo)) {
            // 判断是wap网络
            if (extraInfo.indexOf("cmwap") != -1 // 中国移动
                    || extraInfo.indexOf("3gwap") != -1 // 中国联通
                    || extraInfo.indexOf("uniwap") != -1 //中国联通
                    ) {
                return "10.0.0.172";
            } else if (extraInfo.indexOf("ctwap") != -1) { // 中国电信
                return "10.0.0.200";
            }
        }

        return "";
    }

    public static String getNetworkExtraInfo(final Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeInfo = manager.getActiveNetworkInfo();
        if (activeInfo == null) {
            return "";
        }
        int nType = activeInfo.getType();
        if (nType == ConnectivityManager.TYPE_WIFI) {
            return "";
        } else if (nType == ConnectivityManager.TYPE_MOBILE) {
            String extraInfo = activeInfo.getExtraInfo();
            if (extraInfo != null) {
                return extraInfo.toLowerCase();
            }
        }

        return "";
    }

    public static String entityToString(final HttpEntity entype, final String charset) {
        try {
            if (entype == null) {
                throw new IllegalArgumentException("HTTP entity may not be null");
            }
            InputStream instream = entype.getContent();
            if (instream == null) {
                return "";
            }
            if (entype.getContentLength() > Integer.MAX_VALUE) {
                throw new IllegalArgumentException("HTTP entity too large to be buffered in memory");
            }
            int capacity = (int) entype.getContentLength();
            if (capacity < 0) {
                capacity = 4096;
            }

            String charSet = EntityUtils.getContentCharSet(entype);
            if (charSet == null) {
                charSet = charset;
            }
            if (charSet == null) {
                charSet = HTTP.DEFAULT_CONTENT_CHARSET;
            }

            // 解码GZip压缩过的数据
            final Header ceheader = entype.getContentEncoding();
            if (ceheader != null) {
                String content_encode = ceheader.getValue();
                if (!TextUtils.isEmpty(content_encode)) {
                    if (content_encode.contains("gzip")) {
                        instream = new GZIPInputStream(instream);
                    }
                }
            }

            Reader reader = new InputStreamReader(instream, charSet);
            CharArrayBuffer buffer = new CharArrayBuffer(capacity);
            try {
                char[] tmp = new char[1024];
                int count;
                while ((count = reader.read(tmp)) != -1) {
                    buffer.append(tmp, 0, count);
                }
            } finally {
                reader.close();
            }
            return buffer.toString();
        } catch (IOException e) {
            // 不声明受检异常，原样抛出
            throw sneakyThrow(e);
        }
    }

	
	/**
	 * 判断网络是否已连接
	 */
	public static boolean isConnected(final Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return (info != null && info.isConnected());
	}
	/**
	 * 判断当前是否有网络
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return (info != null && info.isAvailable());
	}

	/**
	 * 判断是否是wifi连接
	 */
	public static boolean isWifiConnected(final Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			return (info == null ? false : "CONNECTED".equalsIgnoreCase(info.getState().toString()));
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 判断是否是手机网络
	 */
	public static boolean isMobileConnected(final Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		return (info != null && info.isConnected());
	}
	
	/**
	 * 当前网络类型
	 * 0=断网及未知  1=wifi  2=2G 3=3G 4=4G
	 */
	public static int getNetworkType(final Context context) {
		int netType = 0;
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
			int nSubType = networkInfo.getSubtype();
			if (nSubType == TelephonyManager.NETWORK_TYPE_LTE) {
				netType = 4;  // 4g
			} else if (nSubType == TelephonyManager.NETWORK_TYPE_UMTS
					|| nSubType == TelephonyManager.NETWORK_TYPE_EVDO_0
					|| nSubType == TelephonyManager.NETWORK_TYPE_EVDO_A
					|| nSubType == TelephonyManager.NETWORK_TYPE_HSDPA
					|| nSubType == TelephonyManager.NETWORK_TYPE_HSUPA
					|| nSubType == TelephonyManager.NETWORK_TYPE_HSPA
					|| nSubType == TelephonyManager.NETWORK_TYPE_HSPAP
					|| nSubType == TelephonyManager.NETWORK_TYPE_EVDO_B
					|| nSubType == TelephonyManager.NETWORK_TYPE_EHRPD) {
				netType = 3; // 3g
			} else if (nSubType == TelephonyManager.NETWORK_TYPE_GPRS
					|| nSubType == TelephonyManager.NETWORK_TYPE_EDGE
					|| nSubType == TelephonyManager.NETWORK_TYPE_CDMA
					|| nSubType == TelephonyManager.NETWORK_TYPE_1xRTT
					|| nSubType == TelephonyManager.NETWORK_TYPE_IDEN) {
				netType = 2; // 2g
			}
		} else if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			netType = 1;
		}

		return netType;
	}

	/** 手机当前的本地IP地址 */  
	public static String getLocalIpAddress()  
	{  
		try  
		{  
			Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();  
			while (en.hasMoreElements())  
			{  
				NetworkInterface intf = en.nextElement();  

				Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();     
				while (enumIpAddr.hasMoreElements())     
				{     
					InetAddress inetAddress = enumIpAddr.nextElement();     
					if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address)   
					{     
						return inetAddress.getHostAddress();     
					}     
				}     

			}     
		}     
		catch (Exception ex)     
		{     
			ex.printStackTrace();  
		}     

		return "UNKNOWN";  
	}  

	/** 返回DNS服务器 */
	public static String getDnsServers() {
		ArrayList<String> arrayList = new ArrayList<String>();
		try {
			Class<?> systemProperties = Class.forName("android.os.SystemProperties");
			Method method = systemProperties.getMethod("get", String.class);
			StringBuilder sb = new StringBuilder();
			String[] strings = { "net.dns1", "net.dns2", "net.dns3", "net.dns4" };
			for (String property : strings) {
				String result = (String) method.invoke(null, property);
				if (result != null && !"".equals(result) && !arrayList.contains(result))
					arrayList.add(result);
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return arrayList.toString();
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	// Further forms the callers use; the no-context ones use the application context.

	public static boolean isWifi(Context context) {
		return getNetworkType(context) == 1;
	}

	public static boolean isWifi() {
		return isWifi(AppGlobals.appContext);
	}

	public static boolean isMobileNetwork(Context context) {
		return isMobileConnected(context);
	}

	public static boolean isAnyNetworkConnected(Context context) {
		return isConnected(context);
	}

	public static boolean isNetworkAvailable() {
		return isNetworkAvailable(AppGlobals.appContext);
	}

	/** A mobile connection through a WAP gateway (a proxy host is set). */
	public static boolean isWapProxy() {
		return isMobileConnected(AppGlobals.appContext) && !TextUtils.isEmpty(getProxyHost(AppGlobals.appContext));
	}

	public static String getIpAddress() {
		return getLocalIpAddress();
	}
}
