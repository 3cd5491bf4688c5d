// Stand-in for a browser engine's list of trusted server certificates; it is saved as PEM text and
// read back with the JDK's CertificateFactory.
package ice.ssl;

import ice.cert.X509Certificate;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.Base64;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Server certificates trusted by the user (see SSLSocket.setTrustedSiteCertList).
 */
public class ServerCertificateList
{
  private final Vector<X509Certificate> list = new Vector<>();

  /**
   * Reads a list written by save.
   */
  public static ServerCertificateList restoreList(InputStream in) throws CertificateException
  {
    ServerCertificateList restored = new ServerCertificateList();
    for (Certificate c : CertificateFactory.getInstance("X.509").generateCertificates(in))
      restored.addCertificate(new X509Certificate((java.security.cert.X509Certificate) c));
    return restored;
  }

  public void save(OutputStream out) throws IOException, CertificateException
  {
    for (X509Certificate c : list)
      out.write(("-----BEGIN CERTIFICATE-----\n" + Base64.getMimeEncoder().encodeToString(c.getEncoded())
          + "\n-----END CERTIFICATE-----\n").getBytes(StandardCharsets.US_ASCII));
    out.flush();
  }

  public Enumeration<X509Certificate> getList()
  {
    return list.elements();
  }

  public void addCertificate(X509Certificate cert)
  {
    list.addElement(cert);
  }

  boolean contains(X509Certificate cert)
  {
    return list.contains(cert);
  }
}
