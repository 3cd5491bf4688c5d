// Stand-in for a browser engine's certificate listener interface (see SSLSocket).
package ice.ssl;

import java.util.EventListener;

/**
 * Decides, while an SSLSocket connects, whether a server certificate is accepted.
 */
public interface CertificateListener extends EventListener
{
  /**
   * @return true to go on with the connection, false to make it fail
   */
  boolean certificateReceived(CertificateEvent evt);
}
