package com.lanvebex.catweb.base.net.registry;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.resource.ResourceServices;

import java.io.InputStream;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * The MIME registry of the portal, read once from the resource PortalRegistry.properties of this
 * package: the MIME type of each file extension, the commands of each type and the names of the
 * instances that run each command. An extension it does not know is of type
 * application/octet-stream, which has no commands.
 */
public class PortalRegistry
{
  private static final String FILE = "com/lanvebex/catweb/base/net/registry/PortalRegistry.properties";

  private static Properties registry = null;
  // one PortalMIMETypes per type, so equal types are the same object
  private static Hashtable  types    = new Hashtable();
  private static Trace      trace    = Trace.getInstance( "PortalRegistry" );

  private static synchronized Properties getRegistry()
  {
    // Read on first use only. A failed read leaves an empty registry that is never read again, so
    // every extension then maps to application/octet-stream.
    if ( registry == null )
    {
      registry = new Properties();
      // A missing resource gives a null stream, and load then throws NullPointerException, which
      // is caught below like any read error.
      try ( InputStream in = ResourceServices.getInstance().getResourceAsStream( FILE ) )
      {
        registry.load( in );
      }
      catch ( Exception e )
      {
        trace.println( "Cannot read " + FILE + ": " + e );
      }
    }
    return registry;
  }

  public static synchronized PortalMIMETypes getMIMETypesForExtension( String extension )
  {
    // Keys use the extension verbatim, so case matters: "extension.PDF" and "extension.pdf" are
    // different.
    String type = getRegistry().getProperty( "extension." + extension, "application/octet-stream" );
    PortalMIMETypes mimeTypes = (PortalMIMETypes) types.get( type );
    // Built once per type and cached for the life of the JVM.
    if ( mimeTypes == null )
    {
      // With "text/plain.commands=default, edit" this gives two commands, named by
      // "text/plain.default" and "text/plain.edit".
      String[] names = getList( type + ".commands" );
      PortalMIMECommand[] commands = new PortalMIMECommand[ names.length ];
      for ( int i = 0; i < names.length; i++ )
        commands[i] = getMIMECommandForType( type, names[i] );
      mimeTypes = new PortalMIMETypes( type, commands );
      types.put( type, mimeTypes );
    }
    return mimeTypes;
  }

  /**
   * The command of that description for the type, or null when the type has none.
   */
  public static PortalMIMECommand getMIMECommandForType( String type, String description )
  {
    String nlsName = getRegistry().getProperty( type + "." + description );
    // A new object on each call, so compare commands with equals, not ==.
    return ( nlsName == null ) ? null : new PortalMIMECommand( description, nlsName );
  }

  /**
   * The names of the instances that run the command of that description on the type.
   */
  public static String[] getInstancesNameForType( String type, String description )
  {
    // An absent key gives an empty array.
    return getList( type + "." + description + ".instances" );
  }

  private static String[] getList( String key )
  {
    // StringTokenizer drops empty items, so "a,,b" gives two names.
    StringTokenizer tokens = new StringTokenizer( getRegistry().getProperty( key, "" ), "," );
    String[] list = new String[ tokens.countTokens() ];
    // countTokens is taken before reading, so the array fits exactly.
    for ( int i = 0; i < list.length; i++ )
      list[i] = tokens.nextToken().trim();
    return list;
  }
}
