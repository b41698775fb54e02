/*
 * Parses Wi-Fi QR payloads of the form WIFI:S:ssid;T:type;P:pass;H:bool;; into a ZXing
 * WifiParsedResult. parseWifiUri asks firstValue for each field, and firstValue takes the first
 * result of splitValues. That scan uses isEscaped to skip backslash-escaped semicolons, and
 * unescape to strip the escapes from each value.
 */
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
   * Removes each backslash that escapes the next character and keeps that character: a\;b becomes
   * a;b, and a\\b becomes a\b. A trailing lone backslash is dropped.
   */
  protected static String unescape(String escaped)
  {
    int i = escaped.indexOf('\\');
    if (i < 0)
      return escaped;
    int k = escaped.length();
    StringBuilder sb = new StringBuilder(k - 1);
    // Copies the part before the first backslash unchanged; the loop then starts at that
    // backslash.
    sb.append(escaped.toCharArray(), 0, i);
    int j = 0;
    while (i < k)
    {
      char c = escaped.charAt(i);
      if ((j == 0) && (c == '\\'))
      {
        j = 1;
      }
      else
      {
        j = 0;
        sb.append(c);
      }
      i++;
    }
    return sb.toString();
  }

  /**
   * A character is escaped when an odd number of backslashes directly precede it. In a\\; the two
   * backslashes cancel and the semicolon ends the value; in a\\\; the semicolon is escaped.
   */
  private static boolean isEscaped(String text, int index)
  {
    int count = 0;
    for (int p = index - 1; (p >= 0) && (text.charAt(p) == '\\'); p--)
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
    List values = null;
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
          if (values == null)
            values = new ArrayList(3);
          String value = unescape(text.substring(valueStart, end));
          if (trim)
            value = value.trim();
          if (!value.isEmpty())
            values.add(value);
          i = end + 1;
          searching = 0;
        }
      }
    }
    if ((values == null) || (values.isEmpty()))
      return null;
    return (String[])values.toArray(new String[values.size()]);
  }

  static String firstValue(String prefix, String text, char terminator, boolean trim)
  {
    String[] arrayOfString = splitValues(prefix, text, terminator, trim);
    if (arrayOfString == null)
      return null;
    return arrayOfString[0];
  }

  /**
   * Returns null unless the text starts with WIFI: and has a non-empty S: value. A missing T:
   * becomes nopass, and the password may stay null. H: gives true only for the text true, in any
   * case. No field is trimmed.
   */
  public static WifiParsedResult parseWifiUri(String s) {
    WifiParsedResult wifiConfig = null;
    if(s.startsWith("WIFI:")) {
      String ssid = firstValue("S:", s, ';', false);
      if(ssid != null && !ssid.isEmpty()) {
        String password = firstValue("P:", s, ';', false);
        String security = firstValue("T:", s, ';', false);
        if(security == null) {
          security = "nopass";
        }
        boolean hidden = Boolean.parseBoolean(firstValue("H:", s, ';', false));
        wifiConfig = new WifiParsedResult(security, ssid, password, hidden);
      }
    }
    return wifiConfig;
  }



}
