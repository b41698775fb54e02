package unnamed;

import android.text.TextUtils;

public final class RequestLogger {

  /**
   * The error log always gets the exception. The stack trace is built only while RequestCollector is
   * enabled.
   */
  public static void  logException(HttpTransaction http, Throwable t, String exceptionType, String tag) {
    ProxyManager.logError(t.toString());
    if (RequestCollector.enabled) {
      StringBuilder sb = new StringBuilder();
      sb.append(exceptionType).append(" : ").append("\n").append(t.toString()).append("\n");
      StackTraceElement[] stacks = t.getStackTrace();
      if(stacks != null && stacks.length>0)
      {
        for(int index=0;index<stacks.length;index++)
        {
          sb.append(stacks[index]).append("\n");
        }
      }
      String msg = sb.toString();
      log(http, msg, tag);
    }
  }

  /**
   * Only non-empty messages with a transaction reach RequestCollector, prefixed with its listen port.
   */
  public static void log(HttpTransaction http, String msg, String tag) {
    ProxyManager.logError(msg);
    if (RequestCollector.enabled && !TextUtils.isEmpty(msg) && http != null) {
      String tmp = "request tag: " + http.getListenPort() + "\r\n";
      msg = tmp + "msg: " + msg + "\r\n";
      RequestCollector.getInstance().logRequest(msg, tag);
    }
  }
}
