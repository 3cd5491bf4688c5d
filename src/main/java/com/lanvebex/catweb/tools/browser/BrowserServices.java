package com.lanvebex.catweb.tools.browser;

import java.util.Properties;

/**
 * Access to the system properties of the JVM that hosts the portal.
 */
public class BrowserServices
{
  private static BrowserServices instance = null;

  public static synchronized BrowserServices get()
  {
    if (instance == null)
      instance = new BrowserServices();
    return instance;
  }

  public String getSystemProperty(String key)
  {
    return System.getProperty(key);
  }

  public Properties getSystemProperties()
  {
    // The live set of the JVM, not a copy, so changes to it affect the whole JVM.
    return System.getProperties();
  }

  public void setSystemProperties(Properties properties)
  {
    // Replaces the whole set; null brings back the defaults.
    System.setProperties(properties);
  }
}
