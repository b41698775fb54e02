package unnamed;

enum SecurityType
{
  WEP, WPA, NO_PASSWORD;

  private SecurityType()
  {
  }

  /**
   * Matching is case-sensitive. null gives NO_PASSWORD and any unknown value throws
   * IllegalArgumentException.
   */
  static SecurityType parse(String paramString)
  {
    if (paramString == null)
      return NO_PASSWORD;
    if ("WPA".equals(paramString))
      return WPA;
    if ("WEP".equals(paramString))
      return WEP;
    if ("nopass".equals(paramString))
      return NO_PASSWORD;
    throw new IllegalArgumentException(paramString);
  }
}
