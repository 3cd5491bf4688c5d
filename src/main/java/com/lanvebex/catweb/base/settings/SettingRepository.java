package com.lanvebex.catweb.base.settings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A named folder of setting files kept for the user: a sub-folder of the folder named by the
 * system property "catweb.settings.dir" (by default ".catweb" in the user's home).
 */
public class SettingRepository
{
  private final File folder;

  private SettingRepository(File folder)
  {
    this.folder = folder;
  }

  /**
   * Returns the repository of that name, or null when its folder cannot be made.
   */
  public static SettingRepository getRepository(String name)
  {
    // The property is read on every call, so a change applies to the next repository asked for.
    String root = System.getProperty("catweb.settings.dir",
        System.getProperty("user.home") + File.separator + ".catweb");
    File folder = new File(root, name);
    // An existing folder is used as is; otherwise mkdirs also makes missing parents, and a plain
    // file in the way gives null.
    if (!folder.isDirectory() && !folder.mkdirs())
      return null;
    return new SettingRepository(folder);
  }

  /**
   * Returns a stream on the file, or null when it does not exist.
   */
  public InputStream getInputStreamOnFile(String fileName)
  {
    try
    {
      // A directory or an unreadable file also gives null, since FileInputStream reports those as
      // not found too.
      return new FileInputStream(new File(folder, fileName));
    }
    catch (FileNotFoundException e)
    {
      return null;
    }
  }

  /**
   * Creates or truncates the file; the caller closes the stream.
   */
  public OutputStream getOutputStreamOnFile(String fileName) throws FileNotFoundException
  {
    return new FileOutputStream(new File(folder, fileName));
  }
}
