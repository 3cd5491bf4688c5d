package com.lanvebex.catweb.base.net.registry;

/**
 * A command of a MIME type: its description (the command id, such as "default" or "edit") and the
 * name shown for it. Two commands of the same description and name are equal, whatever their type.
 */
public class PortalMIMECommand
{
  private String description;
  private String nlsName;

  public PortalMIMECommand( String description, String nlsName )
  {
    this.description = description;
    this.nlsName     = nlsName;
  }

  public String getCommandDescription()
  {
    return description;
  }

  public String getNLSName()
  {
    return nlsName;
  }

  public boolean equals( Object o )
  {
    if ( !( o instanceof PortalMIMECommand ) ) return false;
    PortalMIMECommand c = (PortalMIMECommand) o;
    // Both fields must be non-null, since equals and hashCode use them directly.
    return description.equals( c.description ) && nlsName.equals( c.nlsName );
  }

  public int hashCode()
  {
    // Agrees with equals: an equal description and name give equal hashes.
    return description.hashCode() * 31 + nlsName.hashCode();
  }
}
