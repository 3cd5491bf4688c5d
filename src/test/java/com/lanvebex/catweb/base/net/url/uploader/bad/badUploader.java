package com.lanvebex.catweb.base.net.url.uploader.bad;

import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.uploader.URLUploaderInterface;

/** An uploader of protocol bad that always fails. */
public class badUploader implements URLUploaderInterface
{
  public PortalURL uploadURL(PortalURL url)
  {
    // An Error, not an Exception, so the service must handle more than exceptions to return null.
    throw new Error("upload failed");
  }
}
