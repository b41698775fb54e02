package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.UnknownHostException;

import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONArray;
import org.json.JSONObject;

public class HttpRequestHelper {

	public static HttpResult execute(JsHttpRequest jsRequest) {

		HttpResult result = new HttpResult();

		String body = "";
		Header[] resHeaders = null;
		int errno = 0;
		try {

			result.callback = jsRequest.callback;
			int method = jsRequest.method;

			String url = jsRequest.url;

			HttpUriRequest request;

			if (method == 0) {

				request = new HttpGet(url);
			} else {

				request = new HttpPost(url);
			}

			List<HttpHeader> headers = jsRequest.headers;
			String ua = null;

			if (headers != null) {

				for (HttpHeader httpHeader : headers) {
					request.setHeader(httpHeader.name, httpHeader.value);

					if (httpHeader.name.equals("User-Agent")) {

						ua = httpHeader.value;
					}
				}

			}

			HttpClient client = createHttpClient(ua);

			if (method == 1) {
				StringEntity postBody = new StringEntity(jsRequest.postBody);

				((HttpPost) request).setEntity(postBody);
			}

			HttpResponse response = client.execute(request);

			errno = response.getStatusLine().getStatusCode();
			resHeaders = response.getAllHeaders();

			boolean isGzipEncoding = false;
			for (int i = 0; i < resHeaders.length; i++) {
				Header header = resHeaders[i];
				if (header.getName().equals("Content-Encoding")
						&& header.getValue().equals("gzip")) {
					isGzipEncoding = true;
					break;
				}
			}

			HttpEntity entity = response.getEntity();
			InputStream in = entity.getContent();

			byte b[] = null;
			if (isGzipEncoding) {
				GZIPInputStream gin = new GZIPInputStream(in);
				b = readStream(gin);
			} else {

				b = readStream(in);
			}
			String resultBase64 = Base642.encodeToString(b, 0);

			StringBuffer sb = new StringBuffer();
			int base64Len = resultBase64.length();
			for (int i = 0; i < base64Len; i++) {
				char c = resultBase64.charAt(i);
				/*
				 * 将转换结果中的 “\n”换行符去掉
				 */
				if (resultBase64.charAt(i) != '\n')
					sb.append(c);

			}
			body = sb.toString();

		} catch (UnknownHostException e) {

			e.printStackTrace();
			errno = -1;
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
			errno = -3;
		} catch (IOException e2) {
			e2.printStackTrace();
			errno = -2;
		} catch (IllegalStateException e) {
			errno = -3;
			e.printStackTrace();
		} catch (Exception e3) {

			errno = -10;
			e3.printStackTrace();
		}

		result.body = body;
		result.resultJson = buildResponseJson(errno, resHeaders);

		return result;

	}

	public static byte[] readStream(InputStream inStream) throws IOException {
		ByteArrayOutputStream bops = new ByteArrayOutputStream();
		int data = -1;
		byte[] buff = new byte[4 * 1024];
		while (-1 != (data = inStream.read(buff))) {
			bops.write(buff, 0, data);
		}
		byte[] ret = bops.toByteArray();

		return ret;
	}

	private static String buildResponseJson(int errno, Header[] resHeaders) {

		StringBuffer sb = new StringBuffer();

		sb.append("{\"errno\":").append(errno).append(",");

		sb.append("\"header\":{");

		if (resHeaders != null) {

			for (int i = 0; i < resHeaders.length; i++) {

				Header header = resHeaders[i];
				sb.append("\"").append(header.getName()).append("\":\"")
						.append(header.getValue()).append("\"");

				if (i != resHeaders.length - 1) {

					sb.append(",");
				}

			}

		}
		sb.append("}").append("}");
		return sb.toString();

	}

	public static HttpClient createHttpClient(String ua) {
		DefaultHttpClient httpclient;
		try {
			// 设置支持ssl的socketfactory
			SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();

			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, "UTF-8");
			HttpProtocolParams.setUserAgent(params, ua);
			HttpConnectionParams.setConnectionTimeout(params, 8000);
			HttpConnectionParams.setSoTimeout(params, 8000);

			// 是否添加代理
			if (BrowserConfig.enabled && !NetworkStateUtils.isWifi()) {

				params.setParameter("http.route.default-proxy", ProxyManager.getCachedProxyHost());

			}

			// 初始化schemeRegistry 增加http和https
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(),
					80));

			schemeRegistry.register(new Scheme("https", sf, 443));

			//设置参数和reg给manager
			ThreadSafeClientConnManager ccm = new ThreadSafeClientConnManager(params, schemeRegistry);

			httpclient = new DefaultHttpClient(ccm, params);
		} catch (Exception e) {
			//如果异常直接创建默认的httpclient
			httpclient = new DefaultHttpClient();
		}
		return httpclient;
	}

	public static JsHttpRequest parseRequest(String request) {

		JsHttpRequest httpRequest = null;
		try {
			JSONObject requestObject = new JSONObject(request);
			httpRequest = new JsHttpRequest();
			httpRequest.url = requestObject.getString("url");
			httpRequest.callback = requestObject.getString("callback");
			httpRequest.postBody = requestObject.getString("post");
			httpRequest.method = requestObject.getInt("type");
			httpRequest.headers = parseHeaders(requestObject.getJSONObject("header"));

		} catch (Exception e) {
			e.printStackTrace();
			httpRequest = null;
		}
		return httpRequest;
	}

	public static List<HttpHeader> parseHeaders(JSONObject headerObject) {

		List<HttpHeader> headers = null;
		try {
			JSONArray names = headerObject.names();
			headers = new ArrayList<HttpHeader>();

			for (int i = 0; i < names.length(); i++) {

				HttpHeader header = new HttpHeader();
				header.name = names.getString(i);
				header.value = headerObject.getString(header.name);
				headers.add(header);
			}

		} catch (Exception e) {
			e.printStackTrace();
			headers = null;
		}
		return headers;
	}

	public static PicCheckParams parsePicCheck(String picCheckParams) {

		PicCheckParams checkParams = null;

		try {
			JSONObject resJsonObject = new JSONObject(picCheckParams);

			checkParams = new PicCheckParams();

			checkParams.picCheck = resJsonObject.getString("pic_check");
			checkParams.callback = resJsonObject.getString("callback");

		} catch (Exception e) {
			e.printStackTrace();
			checkParams = null;
		}
		return checkParams;
	}
}
