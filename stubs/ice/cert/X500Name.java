// Stand-in for a browser engine's distinguished-name class, read from the JDK's X500Principal.
package ice.cert;

import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Vector;
import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;
import javax.security.auth.x500.X500Principal;

/**
 * A distinguished name as its attribute types ("CN", "O", ...) in the order they are written, each
 * with its values.
 */
public class X500Name
{
  private final LinkedHashMap<String, Vector<String>> elements = new LinkedHashMap<>();

  public X500Name(X500Principal principal)
  {
    try
    {
      List<Rdn> rdns = new LdapName(principal.getName()).getRdns();
      for (int i = rdns.size() - 1; i >= 0; i--)
        elements.computeIfAbsent(rdns.get(i).getType(), k -> new Vector<>()).add(rdns.get(i).getValue().toString());
    }
    catch (InvalidNameException e)
    {
      throw new IllegalArgumentException(e);
    }
  }

  /**
   * The attribute types of the name.
   */
  public Enumeration<String> getAllElements()
  {
    return Collections.enumeration(elements.keySet());
  }

  /**
   * The values of an attribute type that getAllElements gave.
   */
  public String[] getElementArray(String key)
  {
    return elements.get(key).toArray(new String[0]);
  }
}
