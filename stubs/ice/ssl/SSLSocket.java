// Stand-in for a browser engine's SSL socket, made on the JDK's own TLS: a certificate that neither
// the JDK's trust store nor the trusted-site list trusts is put to the blocking listener.
package ice.ssl;

import ice.cert.X500Name;
import ice.cert.X509Certificate;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * A TLS connection to a server. The handshake is made when it is built; the server certificate is
 * passed to the blocking certificate listener according to the cert-events setting: 1 every
 * certificate, 2 (the default) only one that is not trusted, 3 none. A certificate the listener
 * rejects, or an untrusted one not passed to a listener, makes the connection fail.
 */
public class SSLSocket
{
  private static CertificateListener blockingListener;
  private static ServerCertificateList trustedSiteCertList = new ServerCertificateList();
  private static int certEvents = 2;

  private javax.net.ssl.SSLSocket socket;

  /**
   * Connects to the host and port and makes the handshake.
   *
   * @throws IOException when the connection fails or the certificate is not accepted
   */
  public SSLSocket(String host, int port) throws IOException
  {
    try
    {
      TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      factory.init((KeyStore) null);
      final X509TrustManager jdk = (X509TrustManager) factory.getTrustManagers()[0];
      // A context of its own, so no session of an earlier connection spares the certificate check.
      SSLContext context = SSLContext.getInstance("TLS");
      context.init(null, new TrustManager[] {new X509TrustManager()
      {
        public void checkClientTrusted(java.security.cert.X509Certificate[] chain, String authType) throws CertificateException
        {
          jdk.checkClientTrusted(chain, authType);
        }

        public void checkServerTrusted(java.security.cert.X509Certificate[] chain, String authType) throws CertificateException
        {
          check(jdk, chain, authType);
        }

        public java.security.cert.X509Certificate[] getAcceptedIssuers()
        {
          return jdk.getAcceptedIssuers();
        }
      }}, null);
      socket = (javax.net.ssl.SSLSocket) context.getSocketFactory().createSocket(host, port);
    }
    catch (GeneralSecurityException e)
    {
      throw new IOException(e);
    }
    try
    {
      socket.startHandshake();
    }
    catch (IOException e)
    {
      socket.close();
      throw e;
    }
  }

  private void check(X509TrustManager jdk, java.security.cert.X509Certificate[] chain, String authType) throws CertificateException
  {
    X509Certificate cert = new X509Certificate(chain[0]);
    CertificateErrorInfo[] errors = {};
    try
    {
      jdk.checkServerTrusted(chain, authType);
    }
    catch (CertificateException e)
    {
      if (!trustedSiteCertList.contains(cert))
        errors = new CertificateErrorInfo[] {new CertificateErrorInfo(1, new X500Name(chain[0].getIssuerX500Principal()), e.getMessage())};
    }
    CertificateListener listener = blockingListener;
    boolean pop = listener != null && (certEvents == 1 || certEvents == 2 && errors.length > 0);
    if (pop ? !listener.certificateReceived(new CertificateEvent(this, cert, errors)) : errors.length > 0)
      throw new CertificateException("Server certificate not accepted");
  }

  public static CertificateListener getBlockingCertificateListener()
  {
    return blockingListener;
  }

  public static void setBlockingCertificateListener(CertificateListener listener)
  {
    blockingListener = listener;
  }

  /**
   * Removes the listener if it is the one set.
   */
  public static void removeBlockingCertificateListener(CertificateListener listener)
  {
    if (blockingListener == listener)
      blockingListener = null;
  }

  public static ServerCertificateList getTrustedSiteCertList()
  {
    return trustedSiteCertList;
  }

  public static void setTrustedSiteCertList(ServerCertificateList list)
  {
    trustedSiteCertList = list;
  }

  public static int getCertEvents()
  {
    return certEvents;
  }

  /**
   * @param events 1 every certificate is passed to the listener, 2 only an untrusted one, 3 none
   */
  public static void setCertEvents(int events)
  {
    certEvents = events;
  }

  public InetAddress getInetAddress()
  {
    return socket.getInetAddress();
  }

  public InputStream getInputStream() throws IOException
  {
    return socket.getInputStream();
  }

  public OutputStream getOutputStream() throws IOException
  {
    return socket.getOutputStream();
  }

  public void close() throws IOException
  {
    socket.close();
  }
}
