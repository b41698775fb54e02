/*
 * Holds a single shared manager that runs the task-info request and fans its outcome out to
 * registered callbacks. start refuses to begin while status is 1 and hands the work to a
 * DownloadTask2, which calls requestTaskInfo off the main thread and writes status back into this
 * object. requestTaskInfo posts a signed multipart form, checks that the server echoes the random
 * value, and may post a second signed request. On success the server time and the local clock
 * offset are stored through scheduleUpdate, and reset tears the whole instance down.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.browser.R;
import com.qihoo.browser.util.StringUtil;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.entity.mime.FormBodyPart;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class DownloadTaskManager
  implements PlayStateListener
{
  /**
   * Created lazily by getInstance; reset sets it to null, so the next getInstance builds a fresh
   * manager with status 2 and no listeners.
   */
  private static DownloadTaskManager instance;
  private static final SecureRandom RANDOM = new SecureRandom();
  /**
   * 1 while a task is in flight, set by start; 0 or 2 afterwards, set by DownloadTask2. The
   * initial 2 lets the first start proceed.
   */
  int status = 2;
  private DownloadTask2 task;
  private ArrayList<TaskCallback> listeners = new ArrayList();

  private DownloadTaskManager()
  {
  }

  public static final synchronized DownloadTaskManager getInstance()
  {
    if (instance == null)
      instance = new DownloadTaskManager();
    return instance;
  }

  public void start(Context context, boolean silent)
  {
    if (this.status == 1)
      return;
    this.status = 1;
    this.task = new DownloadTask2(this, context, silent);
    this.task.execute(new Void[0]);
  }

  public SignInResult requestTaskInfo(boolean silent)
  {
    String url = BrowserUtils.joinStrings("http://task.service.example/download?ver=", String.valueOf(SystemInfo.versionCode),
    		"&mver=1.0.0.1220&app=YOUR_APP_ID&mid=", SystemInfo.deviceId, "&qid=", SyncConfig.getInstance().getQid(), "&src=android");
   
    SignInResult result;
    // A value from 0 to 9999. The response must echo it (checked below) before its data is trusted
    // for the second request.
    String rand = String.valueOf(RANDOM.nextInt(10000));
   
    // The digest covers the query type, app id, rand, profile flag and salt, joined in that order.
    // Changing the order or any value changes the signature.
    String verify = StringUtil.MD5Encode(BrowserUtils.joinStrings(getQueryType(), "YOUR_APP_ID", rand, "true", "YOUR_SALT"));
  
    HashMap params = new HashMap();
    params.put("qt", getQueryType());
    params.put("app", "YOUR_APP_ID");
    params.put("rand", rand);
    params.put("profile", "true");
    params.put("verify", verify);
    
    String content = postRequest(url, params); 
    result = SignInResult.parse(content);
    // The second request runs only when the response is non-null, has errno 0, echoes rand, has
    // finished other than 1, the call is not silent and a url is present. Otherwise the first
    // parsed result is returned.
    if ((result != null) && (result.errno == 0) && (result.rand.equals(rand)) && (result.finished != 1))
    {
      if (!silent)
      {
        if (!TextUtils.isEmpty(result.url))
        {
          if (result.url.contains("?"))
            result.url += "&";
          else
            result.url += "?";
          result.url = BrowserUtils.joinStrings(result.url, "ver=", String.valueOf(SystemInfo.versionCode), "&mver=1.0.0.1220&app=YOUR_APP_ID&mid=", SystemInfo.deviceId, "&qid=", SyncConfig.getInstance().getQid(), "&src=android");
          // The map is reused, so it is cleared first. The second form then carries only rand,
          // score and verify.
          params.clear();
          rand = String.valueOf(RANDOM.nextInt(10000));
          // For example, rand "42" hashes the string "421000" followed by the salt.
          String sign = StringUtil.MD5Encode(BrowserUtils.joinStrings(rand, "1000", "YOUR_SALT"));
          params.put("rand", rand);
          params.put("score", "1000");
          params.put("verify", sign);
          String score = postRequest(result.url, params);
          result = SignInResult.parseProfile(score);
        }
      }
    }
    return result;
  }

  public void addListener(TaskCallback callback)
  {
    if (!this.listeners.contains(callback))
      this.listeners.add(callback);
  }

  public void removeListener(TaskCallback callback)
  {
    if (this.listeners.contains(callback))
      this.listeners.remove(callback);
  }

  /**
   * Callbacks must not add or remove listeners while being notified, or the ArrayList iterator
   * throws ConcurrentModificationException.
   */
  public void notifyListeners(SignInResult result, int status, boolean silent)
  {
    for (TaskCallback callback : this.listeners)
    {
      callback.onTaskResult(result, status, silent);
    }
  }

  @Override
  public void reset()
  {
    cancelTask();
    this.listeners.clear();
    instance = null;
    this.task = null;
  }

  void scheduleUpdate(Context context, long serverTimeSeconds)
  {
    BrowserSettings settings = AppGlobals.getSharedManager();
    long now = System.currentTimeMillis();
    settings.setServerTime(1000L * serverTimeSeconds, SyncConfig.getInstance().getAccountId());
    // Converts server seconds to milliseconds. For example, a server time of 1000 s with a local
    // clock of 999000 ms stores an offset of 1000 ms.
    settings.setTimeOffset(1000L * serverTimeSeconds - now);
  }

  public void cancelTask()
  {
    if (this.task != null)
      this.task.cancel(true);  //取消AsyncTask后台线程
  }

  private String getQueryType() {
	  String qt = SyncConfig.getInstance().getQt();
	  return qt;
  }
  /**
   * Sends each map entry as a UTF-8 form part and returns the response body. On any exception it
   * returns null, and the client is closed in every case.
   */
  private String postRequest(String url, HashMap<String, String> formFields)
  {
    HttpPost httpPost = new HttpPost(url);
    MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
    HttpClient httpClient = null;
    try
    {
      for (String name : formFields.keySet())
      {
        entity.addPart(new FormBodyPart(name, new StringBody(formFields.get(name), "UTF-8", null)));
      }
      httpPost.setEntity(entity);
    BasicHttpParams params = new BasicHttpParams();
    HttpConnectionParams.setConnectionTimeout(params, 3000);
    httpClient = new DefaultHttpClient(params);
		    DefaultHttpClient defaultHttpClient = (DefaultHttpClient)httpClient;
		    defaultHttpClient.getParams().setParameter("http.protocol.version", HttpVersion.HTTP_1_1);
		    defaultHttpClient.getParams().setParameter("http.connection.timeout", Integer.valueOf(30000));
		    defaultHttpClient.getParams().setParameter("http.socket.timeout", Integer.valueOf(30000));
		    // The cached proxy is used only when BrowserConfig.enabled is set and the device is
		    // not on Wi-Fi.
		    if ((BrowserConfig.enabled) && (!NetworkStateUtils.isWifi()))
		    {
		      params.setParameter("http.route.default-proxy", ProxyManager.getCachedProxyHost());
		    }
		    String response = EntityUtils.toString(httpClient.execute(httpPost).getEntity());
		    return response;
					
      } catch (Exception e) {
    	  
		e.printStackTrace();
	} finally {
	    NetworkUtils.closeClient(httpClient);
	}
return null;
  }
  /**
   * Maps an errno to a string resource id. -1, the code DownloadTask2 gives a null result, has its
   * own message. Unknown codes return -1, which is not a usable resource id, so callers must check
   * for it.
   */
  public int getErrorStringRes(int errno)
  {
    int i = -1;
    switch (errno)
    {
      default:
        break;
      case -1:
        i = R.string.cloud_tab_and_visit_handle_task_result_show_2;
        break;
      case 0:
        i = R.string.get_error_string_res_download_task;
        break;
      case 1:
        i = R.string.get_error_string_res_download_task_2;
        break;
      case 20000:
        i = R.string.get_error_string_res_download_task_6;
        break;
      case 20001:
        i = R.string.get_error_string_res_download_task_7;
        break;
      case 20002:
        i = R.string.get_error_string_res_download_task_8;
        break;
      case 30001:
        i = R.string.get_error_string_res_download_task_9;
        break;
      case 30002:
        i = R.string.get_error_string_res_download_task_10;
        break;
      case 10003:
        i = R.string.get_error_string_res_download_task_4;
        break;
      case 10004:
        i = R.string.get_error_string_res_download_task_5;
        break;
      case 10001:
        i = R.string.get_error_string_res_download_task_3;
    }
    return i;
  }

	
}
