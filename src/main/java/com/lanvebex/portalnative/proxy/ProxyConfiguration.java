package com.lanvebex.portalnative.proxy;

import com.lanvebex.catweb.base.util.CommonSupport;

/**
 * The proxy configuration of the portal: created once, it hands the proxy parameters of the portal
 * (named as the JDK's proxy properties) to the JDK, whose connections then use them.
 */
public class ProxyConfiguration
{
  private static final String[] KEYS = {"http.proxyHost", "http.proxyPort", "https.proxyHost",
                                        "https.proxyPort", "http.nonProxyHosts"};

  private static ProxyConfiguration instance = null;

  private ProxyConfiguration()
  {
    // Only parameters that are set overwrite the JDK properties; absent ones leave any value
    // already there.
    for (int i = 0; i < KEYS.length; i++)
    {
      String value = CommonSupport.getParameter(KEYS[i]);
      if (value != null)
        System.setProperty(KEYS[i], value);
    }
  }

  /**
   * The properties are set once, on the first call; later changes of the parameters are not picked
   * up.
   */
  public static synchronized ProxyConfiguration getInstance()
  {
    if (instance == null)
      instance = new ProxyConfiguration();
    return instance;
  }
}
