package com.lanvebex.catweb.base.util;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The strings of the base library, in the locale chosen by setLocale (the default locale at
 * first). Widget strings throw MissingResourceException for an unknown key; message strings give
 * null.
 */
public class BaseLanguage
{
  private static final ResourceBundle.Control NO_FALLBACK =
      ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_DEFAULT);

  /**
   * Read at each lookup, so setLocale changes the strings fetched from then on; strings already
   * fetched keep their language.
   */
  private static Locale locale = Locale.getDefault();

  public static void setLocale(Locale newLocale)
  {
    locale = newLocale;
  }

  /**
   * A missing bundle also throws MissingResourceException, not only an unknown key.
   */
  public static String getWidgetsString(String key)
  {
    return getString("com.lanvebex.catweb.base.util.BaseWidgets", key);
  }

  public static String getMessagesString(String key)
  {
    return getStringOrNull("com.lanvebex.catweb.base.util.BaseMessages", key);
  }

  /**
   * Looks the key up in the bundle of that name for the current locale; a locale without its own
   * bundle gets the base bundle, not the one of the JVM's default locale.
   */
  public static String getString(String bundle, String key)
  {
    return ResourceBundle.getBundle(bundle, locale, NO_FALLBACK).getString(key);
  }

  /**
   * Only MissingResourceException becomes null, so a missing bundle gives null just as a missing
   * key does.
   */
  public static String getStringOrNull(String bundle, String key)
  {
    try
    {
      return getString(bundle, key);
    }
    catch (MissingResourceException e)
    {
      return null;
    }
  }
}
