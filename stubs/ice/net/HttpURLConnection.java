// Stand-in for a browser engine's HTTP connection class: only its cookie manager setting, which
// hands the manager to the JDK's CookieHandler, so every HTTP connection of the JVM uses it.
package ice.net;

import java.net.CookieHandler;

/**
 * Chooses the cookie manager of the HTTP connections.
 */
public class HttpURLConnection
{
  public static void setCookieManager(CookieManager manager)
  {
    CookieHandler.setDefault(manager);
  }
}
