package com.lanvebex.catweb.base.net.url.util.tst;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/** Handler of protocol tst: the content of tst:text is the text. */
public class Handler extends URLStreamHandler
{
  protected URLConnection openConnection(final URL url)
  {
    return new URLConnection(url)
    {
      public void connect()
      {
      }

      public InputStream getInputStream()
      {
        // For "tst:hello" the path is "hello", and the bytes use the platform's default charset.
        return new ByteArrayInputStream(url.getPath().getBytes());
      }
    };
  }
}
