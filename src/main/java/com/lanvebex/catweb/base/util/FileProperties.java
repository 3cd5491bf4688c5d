package com.lanvebex.catweb.base.util;

import java.io.IOException;

/**
 * A property file of the class path, read when constructed.
 */
public class FileProperties
{
  private final ExtendedProperties properties;

  public FileProperties(String fileName) throws IOException
  {
    // Read once here; a missing resource throws FileNotFoundException.
    properties = new ExtendedProperties(fileName);
  }

  public ExtendedProperties getProperties()
  {
    return properties;
  }
}
