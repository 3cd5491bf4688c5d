package com.lanvebex.catweb.base.util;

import com.lanvebex.catweb.tools.resource.ResourceServices;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Properties read from a resource of the class path, with typed getters.
 */
public class ExtendedProperties extends Properties
{
  public ExtendedProperties(String fileName) throws IOException
  {
    InputStream in = ResourceServices.getInstance().getResourceAsBufferedStream(fileName);
    // A missing resource is reported by name as FileNotFoundException, never as empty properties.
    if (in == null)
      throw new FileNotFoundException(fileName);
    try
    {
      // Properties.load reads the stream as ISO 8859-1, with escapes for other characters.
      load(in);
    }
    finally
    {
      in.close();
    }
  }

  /**
   * Returns the value as an int, or 0 when the key is missing or not a number.
   */
  public int getIntProperty(String key)
  {
    try
    {
      // " 42 " gives 42; a missing key fails on null and gives 0 just as "abc" does, so 0 cannot
      // be told from a stored 0.
      return Integer.parseInt(getProperty(key).trim());
    }
    catch (Exception e)
    {
      return 0;
    }
  }
}
