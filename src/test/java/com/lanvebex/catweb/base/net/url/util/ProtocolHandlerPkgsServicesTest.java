/*
 * Checks that ProtocolHandlerPkgsServices, when initialised twice, leaves
 * java.protocol.handler.pkgs holding each package once. It also checks that the application's
 * http.proxyPort reaches the system properties and that the JVM-wide URL stream handler factory is
 * installed. That factory must resolve tst to the test Handler and give null for http. After
 * initProtocolSecurity, a cookie set by a local HttpServer must come back on the next request. The
 * test changes system properties and the one-per-JVM factory, so it cannot run twice in one JVM.
 */
package com.lanvebex.catweb.base.net.url.util;

import static org.junit.Assert.*;

import com.lanvebex.catweb.base.net.url.PortalURLStreamHandlerFactory;
import com.lanvebex.catweb.base.net.url.util.tst.Handler;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Arrays;

import org.junit.Test;

public class ProtocolHandlerPkgsServicesTest
{
  private String cookie;

  @Test
  public void handlerPackagesAddedOnceFactorySetCookiesKept() throws Exception
  {
    System.setProperty("java.protocol.handler.pkgs", "x.y");
    CommonSupport.getApplicationProperties().setProperty("http.proxyPort", "3128");
    ProtocolHandlerPkgsServices services = ProtocolHandlerPkgsServices.getInstance();
    services.initURLStreamHandlerFactory();
    // The second call must leave the list unchanged; a duplicate entry would show up in the sorted
    // check below.
    services.initURLStreamHandlerFactory();

    String pkgs = System.getProperty("java.protocol.handler.pkgs");
    assertTrue(pkgs, pkgs.endsWith("|x.y|sun.net.www.protocol"));
    // split takes a regular expression, so the bar is escaped; sorting makes the check independent
    // of the order of the leading entries.
    String[] list = pkgs.split("\\|");
    Arrays.sort(list);
    assertEquals("[com.lanvebex.catweb.base.net.url.util, sun.net.www.protocol, x, x.y]", Arrays.toString(list));
    assertEquals("3128", System.getProperty("http.proxyPort"));
    try
    {
      // Only one factory may ever be set, so an Error here proves the previous calls installed
      // one; the lambda itself is never used.
      URL.setURLStreamHandlerFactory(protocol -> null);
      fail("no factory was set");
    }
    catch (Error expected)
    {
    }
    // tst:hello has path "hello", which Handler returns as the whole stream content.
    assertEquals("hello", new String(new URL("tst:hello").openStream().readAllBytes()));
    assertTrue(PortalURLStreamHandlerFactory.getInstance().createURLStreamHandler("tst") instanceof Handler);
    // Null makes URL fall back to the JDK's own http handler, which the cookie check below relies
    // on.
    assertNull(PortalURLStreamHandlerFactory.getInstance().createURLStreamHandler("http"));

    services.initProtocolSecurity();
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      cookie = exchange.getRequestHeaders().getFirst("Cookie");
      exchange.getResponseHeaders().add("Set-Cookie", "session=42");
      // A length of -1 means no response body, so each openStream gives an empty stream.
      exchange.sendResponseHeaders(200, -1);
      exchange.close();
    });
    server.start();
    try
    {
      URL url = new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/a");
      // Two requests: the first receives Set-Cookie session=42 and the second must send it back,
      // so cookie ends up with the second request's header.
      for (int i = 0; i < 2; i++)
        try (InputStream in = url.openStream())
        {
        }
      assertEquals("session=42", cookie);
    }
    finally
    {
      server.stop(0);
    }
  }
}
