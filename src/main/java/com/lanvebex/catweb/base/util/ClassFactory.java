package com.lanvebex.catweb.base.util;

import com.lanvebex.catweb.tools.dsar.DSARLoader;

/**
 * Finds classes in the class path and in the archives loaded by the DSARLoader.
 */
public class ClassFactory
{
  /**
   * Returns the class of that name, or null when it cannot be found or loaded.
   */
  public static Class createClassForName(String className)
  {
    try
    {
      // The class is initialized here, and catching Throwable turns linkage and initializer errors
      // into null as well.
      return Class.forName(className, true, DSARLoader.get().getClassLoader());
    }
    catch (Throwable e)
    {
      return null;
    }
  }
}
