package com.lanvebex.catweb.tools.dsar;

import com.lanvebex.catweb.base.util.CommonSupport;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Vector;

/**
 * Loads DSARs: the archive of id X is the file X.jar of the folder named by the parameter
 * "DSARPath" (the working folder by default). Its classes and resources are then found through
 * getClassLoader().
 */
public class DSARLoader
{
  private static DSARLoader instance = null;

  private final Vector loaded = new Vector();
  private final Loader loader = new Loader();

  public static synchronized DSARLoader get()
  {
    if (instance == null)
      instance = new DSARLoader();
    return instance;
  }

  public ClassLoader getClassLoader()
  {
    return loader;
  }

  /**
   * Loads the archive of the id once; throws when there is no such archive.
   */
  public synchronized void loadDSAR(String id) throws IOException
  {
    if (loaded.contains(id))
      return;
    String path = CommonSupport.getParameter("DSARPath");
    // Relative to the working folder by default; id "parts" gives "parts.jar" there.
    File archive = new File(path == null ? "." : path, id + ".jar");
    if (!archive.isFile())
      throw new FileNotFoundException(archive.getPath());
    // The id is recorded only after the archive was found, so a missing archive can be tried
    // again; a loaded archive is never removed.
    loader.addURL(archive.toURI().toURL());
    loaded.addElement(id);
  }

  private static class Loader extends URLClassLoader
  {
    Loader()
    {
      // Parent-first, so a class on the class path wins over one of the same name in an archive.
      super(new URL[0], DSARLoader.class.getClassLoader());
    }

    /**
     * Overridden only to make addURL reachable from DSARLoader; URLClassLoader keeps it protected.
     */
    protected void addURL(URL url)
    {
      super.addURL(url);
    }
  }
}
