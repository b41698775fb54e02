package unnamed;

import com.google.zxing.client.result.WifiParsedResult;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class WifiQrParser{
  private static final Pattern digitsPattern = Pattern.compile("\\d*");
  private static final Pattern alnumPattern = Pattern.compile("[a-zA-Z0-9]*");
  private static final Pattern ampersandPattern = Pattern.compile("&");
  private static final Pattern equalsPattern = Pattern.compile("=");

  /**
   * Drops each unescaped backslash and keeps the next character, so a\;b becomes a;b and \\
   * becomes \. A trailing backslash is dropped.
   */
  protected static String unescape(String paramString)
  {
    int i = paramString.indexOf('\\');
    if (i < 0)
      return paramString;
    int k = paramString.length();
    StringBuilder localStringBuilder = new StringBuilder(k - 1);
    localStringBuilder.append(paramString.toCharArray(), 0, i);
    int j = 0;
    while (i < k)
    {
      char c = paramString.charAt(i);
      if ((j == 0) && (c == '\\'))
      {
        j = 1;
      }
      else
      {
        j = 0;
        localStringBuilder.append(c);
      }
      i++;
    }
    return localStringBuilder.toString();
  }

  private static boolean isEscaped(String paramString, int paramInt)
  {
    int count = 0;
    for (int p = paramInt - 1; (p >= 0) && (paramString.charAt(p) == '\\'); p--)
      count++;
    return (count & 1) == 1;
  }

  /**
   * Collects the value after every occurrence of prefix, up to the next terminator not
   * preceded by a backslash. The prefix must be non-empty. A value with no terminator is dropped,
   * empty values are skipped, and null means none were found.
   */
  static String[] splitValues(String prefix, String text, char terminator, boolean trim)
  {
    List localList = null;
    int length = text.length();
    int i = 0;
    while (i < length)
    {
      i = text.indexOf(prefix, i);
      if (i < 0)
        break;
      int valueStart = i + prefix.length();
      int searching = 1;
      i = valueStart;
      while (searching != 0)
      {
        int end = text.indexOf(terminator, i);
        if (end < 0)
        {
          i = text.length();
          searching = 0;
        }
        else if (isEscaped(text, end))
        {
          // escaped terminator, keep searching
          i = end + 1;
        }
        else
        {
          if (localList == null)
            localList = new ArrayList(3);
          String value = unescape(text.substring(valueStart, end));
          if (trim)
            value = value.trim();
          if (!value.isEmpty())
            localList.add(value);
          i = end + 1;
          searching = 0;
        }
      }
    }
    if ((localList == null) || (localList.isEmpty()))
      return null;
    return (String[])localList.toArray(new String[localList.size()]);
  }

  static String firstValue(String paramString1, String paramString2, char paramChar, boolean paramBoolean)
  {
    String[] arrayOfString = splitValues(paramString1, paramString2, paramChar, paramBoolean);
    if (arrayOfString == null)
      return null;
    return arrayOfString[0];
  }

  /**
   * For WIFI:S:home;T:WPA;P:pa\;ss;; this gives SSID home, type WPA and password pa;ss. Returns
   * null without the WIFI: prefix or a non-empty SSID.
   */
  public static WifiParsedResult parseWifiUri(String s) {
    WifiParsedResult wifiConfig = null;
    if(s.startsWith("WIFI:")) {
      String ssid = firstValue("S:", s, ';', false);
      if(ssid != null && !ssid.isEmpty()) {
        String password = firstValue("P:", s, ';', false);
        String security = firstValue("T:", s, ';', false);
        // A missing type becomes nopass. The password may stay null.
        if(security == null) {
          security = "nopass";
        }
        // hidden is true only when H reads true, in any letter case. A missing H gives false.
        boolean hidden = Boolean.parseBoolean(firstValue("H:", s, ';', false));
        wifiConfig = new WifiParsedResult(security, ssid, password, hidden);
      }
    }
    return wifiConfig;
  }



}
