// Stand-in for a browser engine's certificate class: it wraps the JDK's own X.509 certificate.
package ice.cert;

import java.security.cert.CertificateEncodingException;
import java.util.Date;

/**
 * A server certificate; two are equal when their encoded forms are.
 */
public class X509Certificate
{
  private final java.security.cert.X509Certificate cert;

  public X509Certificate(java.security.cert.X509Certificate cert)
  {
    this.cert = cert;
  }

  public Date getNotBefore()
  {
    return cert.getNotBefore();
  }

  public Date getNotAfter()
  {
    return cert.getNotAfter();
  }

  public X500Name getIssuerDN()
  {
    return new X500Name(cert.getIssuerX500Principal());
  }

  public X500Name getSubjectDN()
  {
    return new X500Name(cert.getSubjectX500Principal());
  }

  /**
   * The DER encoding, as the trusted-site list saves it.
   */
  public byte[] getEncoded() throws CertificateEncodingException
  {
    return cert.getEncoded();
  }

  public boolean equals(Object o)
  {
    return o instanceof X509Certificate && cert.equals(((X509Certificate) o).cert);
  }

  public int hashCode()
  {
    return cert.hashCode();
  }

  public String toString()
  {
    return cert.toString();
  }
}
