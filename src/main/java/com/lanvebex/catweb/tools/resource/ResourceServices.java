package com.lanvebex.catweb.tools.resource;

import com.lanvebex.catweb.tools.dsar.DSARLoader;

import java.io.BufferedInputStream;
import java.io.InputStream;

/**
 * Reads resources from the class path and from the archives loaded by the DSARLoader.
 */
public class ResourceServices
{
  private static ResourceServices instance = null;

  /**
   * synchronized so that two first callers share one instance.
   */
  public static synchronized ResourceServices getInstance()
  {
    if (instance == null)
      instance = new ResourceServices();
    return instance;
  }

  /**
   * Returns the resource of that name (relative to the class path root), or null.
   */
  public InputStream getResourceAsStream(String name)
  {
    // The DSARLoader's class loader is what makes the resources of its archives visible.
    return DSARLoader.get().getClassLoader().getResourceAsStream(name);
  }

  public InputStream getResourceAsBufferedStream(String name)
  {
    InputStream in = getResourceAsStream(name);
    // A missing resource stays null instead of becoming a wrapped null stream.
    return (in == null) ? null : new BufferedInputStream(in);
  }
}
