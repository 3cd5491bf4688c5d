package com.lanvebex.catweb.base.util;

/**
 * The strings of the browser services (certificates), in the locale of BaseLanguage.
 */
public class EBrowserLanguage
{
  public static String getWidgetsString(String key)
  {
    // An unknown key or a missing bundle throws MissingResourceException.
    return BaseLanguage.getString("com.lanvebex.catweb.base.util.EBrowserWidgets", key);
  }
}
