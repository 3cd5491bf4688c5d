// Stand-in for a browser engine's certificate event (see SSLSocket).
package ice.ssl;

import ice.cert.X509Certificate;
import java.util.EventObject;

/**
 * A server certificate received by an SSLSocket (the source), with what is wrong with it.
 */
public class CertificateEvent extends EventObject
{
  private final X509Certificate certificate;
  private final CertificateErrorInfo[] errors;

  CertificateEvent(SSLSocket source, X509Certificate certificate, CertificateErrorInfo[] errors)
  {
    super(source);
    this.certificate = certificate;
    this.errors = errors;
  }

  public X509Certificate getCertificate()
  {
    return certificate;
  }

  /**
   * The errors, none when the certificate is trusted.
   */
  public CertificateErrorInfo[] getErrors()
  {
    return errors;
  }
}
