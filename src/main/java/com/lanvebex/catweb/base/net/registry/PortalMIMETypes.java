package com.lanvebex.catweb.base.net.registry;

/**
 * A MIME type of the registry and its commands.
 */
public class PortalMIMETypes
{
  private String              type;
  private PortalMIMECommand[] commands;

  public PortalMIMETypes( String type, PortalMIMECommand[] commands )
  {
    this.type     = type;
    this.commands = commands;
  }

  public String getType()
  {
    return type;
  }

  public PortalMIMECommand[] getCommandsList()
  {
    // The array itself, not a copy. Entries are null for commands with no name in the registry.
    return commands;
  }
}
