/*
 * Checks that URLUploaderServices picks an uploader for a URL's protocol from the packages in
 * java.protocol.handler.pkgs and builds it only once. It also checks that a URL with no protocol,
 * no uploader or a failing uploader gives null.
 */
package com.lanvebex.catweb.base.net.url.uploader;

import static org.junit.Assert.*;

import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.uploader.xyz.xyzUploader;

import org.junit.BeforeClass;
import org.junit.Test;

public class URLUploaderServicesTest
{
  @BeforeClass
  public static void handlerPackages()
  {
    // The bar-separated list starts with a package that does not exist, so the lookup must go on
    // to the next one.
    System.setProperty("java.protocol.handler.pkgs", "no.such.pkg | com.lanvebex.catweb.base.net.url.uploader");
  }

  @Test
  public void uploaderFoundByNameCachedAndUsed()
  {
    URLUploaderServices services = URLUploaderServices.getInstance();
    assertEquals("file:/dir/a.txt", services.uploadURL(new PortalURL("xyz://host/dir/a.txt")).toString());
    assertEquals("file:/b.txt", services.uploadURL(new PortalURL("xyz://other/b.txt")).toString());
    // Two xyz uploads built the uploader only once.
    assertEquals(1, xyzUploader.built);
    assertNull(services.uploadURL(new PortalURL("abc://host/a.txt")));
  }

  @Test
  public void noProtocolOrFailingUploaderGivesNull()
  {
    URLUploaderServices services = URLUploaderServices.getInstance();
    assertNull(services.uploadURL(new PortalURL("dir/a.txt")));
    assertNull(services.uploadURL(new PortalURL("bad://host/a.txt")));
  }
}
