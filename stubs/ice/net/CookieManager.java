// Stand-in for the cookie store of a browser engine's HTTP layer: the JDK's own cookie manager
// (cookies kept in memory, accepted from the server that sets them).
package ice.net;

/**
 * Keeps the cookies of the HTTP connections once set by HttpURLConnection.setCookieManager.
 */
public class CookieManager extends java.net.CookieManager
{
}
