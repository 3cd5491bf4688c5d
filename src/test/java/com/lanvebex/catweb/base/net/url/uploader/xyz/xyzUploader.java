package com.lanvebex.catweb.base.net.url.uploader.xyz;

import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.uploader.URLUploaderInterface;

/** A caller's uploader of protocol xyz: xyz://host/path goes to file:/path. */
public class xyzUploader implements URLUploaderInterface
{
  /**
   * Counts instances so the test can see an uploader is built once per protocol.
   */
  public static int built = 0;

  public xyzUploader()
  {
    built++;
  }

  public PortalURL uploadURL(PortalURL url)
  {
    return new PortalURL(url.toString().replaceFirst("^xyz://[^/]*", "file:"));
  }
}
