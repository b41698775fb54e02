/*
 * Integer result codes: zero for success, the others for login, network, permission and service
 * errors.
 */
package unnamed;

public class ResultCodes
{
  public static int ERROR_LOGIN = 10001;
  public static int ERROR_NONE = 0;
  public static int ERROR_NETWORK = 10003;
  public static int ERROR_PERMISSION = 110001;
  public static int ERROR_SERVICE = 10010;
  public static int ERROR_BASE = 10000;
}
