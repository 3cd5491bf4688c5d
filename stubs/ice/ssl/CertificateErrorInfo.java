// Stand-in for a browser engine's certificate error (see SSLSocket).
package ice.ssl;

/**
 * One thing wrong with a server certificate: id 1 is an issuer nobody trusts, the faulty object
 * then being the issuer's ice.cert.X500Name.
 */
public class CertificateErrorInfo
{
  private final int id;
  private final Object faulty;
  private final String message;

  CertificateErrorInfo(int id, Object faulty, String message)
  {
    this.id = id;
    this.faulty = faulty;
    this.message = message;
  }

  public int getId()
  {
    return id;
  }

  public Object getFaulty()
  {
    return faulty;
  }

  public String getMessage()
  {
    return message;
  }
}
