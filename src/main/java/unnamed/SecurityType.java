/*
 * Wi-Fi security kinds, parsed from exact, case-sensitive strings.
 */
package unnamed;

enum SecurityType
{
  WEP, WPA, NO_PASSWORD;

  private SecurityType()
  {
  }

  /**
   * Null and "nopass" give NO_PASSWORD. Any other unknown value, such as "wpa", throws.
   */
  static SecurityType parse(String value)
  {
    if (value == null)
      return NO_PASSWORD;
    if ("WPA".equals(value))
      return WPA;
    if ("WEP".equals(value))
      return WEP;
    if ("nopass".equals(value))
      return NO_PASSWORD;
    throw new IllegalArgumentException(value);
  }
}
