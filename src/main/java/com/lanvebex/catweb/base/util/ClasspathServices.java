package com.lanvebex.catweb.base.util;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.jar.JarFile;

/**
 * Lists the resources of the class path (its directories and jars).
 */
public class ClasspathServices
{
  private static ClasspathServices instance = null;

  /**
   * One shared instance made on first use; it keeps no listing, and each call scans again.
   */
  public static synchronized ClasspathServices getInstance()
  {
    if (instance == null)
      instance = new ClasspathServices();
    return instance;
  }

  /**
   * Returns the names, relative to their class path entry, of the resources whose names end with
   * the suffix; a name found in several entries is listed once.
   */
  public String[] getFilenameListOfFileSuffix(String suffix)
  {
    Vector names = new Vector();
    // Entries are scanned in class path order; an entry that does not exist is neither a directory
    // nor a file and is skipped.
    StringTokenizer entries = new StringTokenizer(System.getProperty("java.class.path", ""), File.pathSeparator);
    while (entries.hasMoreTokens())
    {
      File entry = new File(entries.nextToken());
      if (entry.isDirectory())
        addFromDirectory(entry, "", suffix, names);
      else if (entry.isFile())
        addFromJar(entry, suffix, names);
    }
    String[] result = new String[names.size()];
    names.copyInto(result);
    return result;
  }

  private void addFromDirectory(File dir, String prefix, String suffix, Vector names)
  {
    // Null for an unreadable directory, which is then skipped.
    File[] files = dir.listFiles();
    if (files == null)
      return;
    for (int i = 0; i < files.length; i++)
    {
      // Names are joined with "/" like jar entry names, so one resource found in both a directory
      // and a jar is listed once.
      String name = prefix + files[i].getName();
      if (files[i].isDirectory())
        addFromDirectory(files[i], name + "/", suffix, names);
      else
        addName(name, suffix, names);
    }
  }

  private void addFromJar(File jar, String suffix, Vector names)
  {
    try (JarFile jarFile = new JarFile(jar))
    {
      for (Enumeration e = jarFile.entries(); e.hasMoreElements();)
        addName(e.nextElement().toString(), suffix, names);
    }
    catch (IOException ignore)
    {
      // not an archive
    }
  }

  private void addName(String name, String suffix, Vector names)
  {
    // Directory entries of a jar end with "/", so they match only a suffix that ends that way.
    if (name.endsWith(suffix) && !names.contains(name))
      names.addElement(name);
  }
}
