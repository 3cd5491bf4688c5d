package com.lanvebex.catweb.base.net.url;

import java.net.URI;

/**
 * A URL of the portal, kept as written; its protocol needs no handler, so uploaders can turn a URL
 * of one protocol into a URL of another.
 */
public class PortalURL
{
  private URI uri;

  /**
   * Throws IllegalArgumentException when the text is not a URI.
   */
  public PortalURL(String spec)
  {
    // URI.create wraps URISyntaxException in IllegalArgumentException. Unlike java.net.URL, no
    // protocol handler is looked up.
    uri = URI.create(spec);
  }

  /**
   * The protocol (scheme), or null for a relative URL.
   */
  public String getProtocol()
  {
    return uri.getScheme();
  }

  public String toString()
  {
    return uri.toString();
  }
}
