package com.lanvebex.catweb.base.net.url;

import com.lanvebex.catweb.base.util.ClassFactory;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.util.StringTokenizer;

/**
 * Builds the handler of a protocol from the class &lt;package&gt;.&lt;protocol&gt;.Handler of the
 * first handler package (java.protocol.handler.pkgs, "|"-separated) that holds one, looked up in
 * the class path and the loaded DSARs. With none, the JDK's own handler applies.
 */
public class PortalURLStreamHandlerFactory implements URLStreamHandlerFactory
{
  private static PortalURLStreamHandlerFactory instance = null;
  private static Trace trace = Trace.getInstance("PortalURLFactory");

  public static synchronized PortalURLStreamHandlerFactory getInstance()
  {
    // Created lazily by the first call.
    if (instance == null)
      instance = new PortalURLStreamHandlerFactory();
    return instance;
  }

  public URLStreamHandler createURLStreamHandler(String protocol)
  {
    // Read on every call, not cached here.
    String pkgs = BrowserServices.get().getSystemProperty("java.protocol.handler.pkgs");
    // An unset property gives no packages, and so a null result.
    StringTokenizer tokens = new StringTokenizer(pkgs == null ? "" : pkgs, "|");
    while (tokens.hasMoreTokens())
    {
      // For package p.q and protocol "dsar" this is p.q.dsar.Handler.
      String className = tokens.nextToken().trim() + "." + protocol + ".Handler";
      Class cl = ClassFactory.createClassForName(className);
      // A class that cannot be loaded moves on to the next package.
      if (cl == null)
        continue;
      try
      {
        // The handler class needs a no-argument constructor.
        return (URLStreamHandler) cl.getDeclaredConstructor().newInstance();
      }
      catch (Exception e)
      {
        // e.g. the JDK's own handlers, which cannot be built from outside the JDK
        trace.println("Cannot use " + className + ": " + e);
      }
    }
    // Null lets java.net.URL fall back to the JDK's own handler.
    return null;
  }
}
