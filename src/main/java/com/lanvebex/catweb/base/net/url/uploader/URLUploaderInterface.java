package com.lanvebex.catweb.base.net.url.uploader;

import com.lanvebex.catweb.base.net.url.PortalURL;

/**
 * An uploader of one protocol: the class &lt;package&gt;.&lt;protocol&gt;.&lt;protocol&gt;Uploader,
 * with a public constructor without arguments, that URLUploaderServices finds by name.
 */
public interface URLUploaderInterface
{
  /**
   * Uploads the URL and returns where it now is, in another protocol.
   */
  PortalURL uploadURL(PortalURL url) throws Exception;
}
