package unnamed;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

public class E12306Helper {
	public static void injectProxy(Context context, String url, WebViewTab tab) {
		if (!TextUtils.isEmpty(url)) {
			Logger.debug("E12306Helper", "--injectproxy on call-->url=" + url);

			if (isQiangPiao(url)) {

				Logger.debug("E12306Helper", "-- isQiangPiao --");

				tab.ensureCurrentPage(-1).loadUrl(
						"javascript:var mse_token='" + SessionManager.getSessionId(context) + "$tab_id:"
								+ tab.getHashId() + "';");
				tab.ensureCurrentPage(-1).loadUrl("javascript:var hcx_client=2;");
				if (isE12306(url)) {
					Logger.debug("E12306Helper", "-- isE12306 --");
					tab.ensureCurrentPage(-1)
					.loadUrl(
							"javascript:scriptNode=document.createElement('script');scriptNode.src='http://static.example/12306/js/12306.js';scriptNode.charset='utf-8';document.head.appendChild(scriptNode);");
				}
			}
		}
	}

	public static boolean isE12306(String url) {
		return hostEndsWith(url, ".12306.cn");
	}

	public static boolean isHuochepiao(String url) {
		return hostEndsWith(url, "tickets.example")
				|| hostEndsWith(url, "tickets-partner.example");
	}

	public static boolean isQiangPiao(String url) {
		return isHuochepiao(url) || isE12306(url);
	}

	private static boolean hostEndsWith(String url, String suffix) {
		boolean isE12306 = false;
		if (!TextUtils.isEmpty(url)) {

			try {

				Uri uri = Uri.parse(url);
				String host = uri.getHost();

				if (host != null) {

					isE12306 = host.endsWith(suffix);
				}

			} catch (Exception e) {

				e.printStackTrace();
			}

		}
		return isE12306;
	}

}
