package com.lanvebex.catweb.base.util;

import com.lanvebex.catweb.base.net.registry.PortalMIMECommand;
import com.lanvebex.catweb.base.net.registry.PortalMIMETypes;
import com.lanvebex.catweb.base.net.registry.PortalRegistry;

import java.util.Vector;

/**
 * Store all informations relative to a MenuBar item, which are :<br>
 * <code>
 * <ul>
 * <li>ID( MENU_ID, ITEM_ID, TOGGLE_ID, SELECTION_ID, SEPARATOR_ID )</li>
 * <li>Label</li>
 * <li>Command ID (MIME Type)</li>       Optional
 * </ul>
 * </code><br>
 * Command ID is an optionnal field.<br>
 * It is generally used to know which MIME Command is bound to a MenuItem.<br>
 */
public class MenuBarItem
{
  /**
   * MENU_ID constant, SUBMENU_ID might be a better name..
   */
  public static final int MENU_ID      = 0;

  /**
   * ITEM_ID constant
   */
  public static final int ITEM_ID      = 1;

  /**
   * TOGGLE_ID constant
   */
  public static final int TOGGLE_ID    = 2;
  
  /**
   * SELECTION_ID constant
   */
  public static final int SELECTION_ID = 3;
  
  /**
   * SEPARATOR_ID constant
   */
  public static final int SEPARATOR_ID = 4;

  /**
   * Item ID
   */
  private int     ID;

  /**
   * Item label
   */
  private String  label;

  /**
   * Item Enabled
   */
  private boolean enabled = true;

  /**
   * Additional information, MIME Type if needed
   */
  private String  mimeType;

  /**
   * Additional information, Command that binds this item to an MIME Entry
   */
  private String  mimeCmd;

  // Internal Trace Facility
  private static Trace trace = Trace.getInstance( "MenuBarItem" );


  /**
   * Construct an empty MenuBarItem
   */
  public MenuBarItem( int id )
  {
    this( id, "" );
  };

  
  /**
   * Construct a MenuBarItem named <i>label</i>
   */
  public MenuBarItem( int id, String label )
  {
    this.ID    = id;
    this.label = label;
  }


  /**
   * Construct a MenuBarItem named <i>label</i> with information about
   * MIME linked to its type and command.
   */
  public MenuBarItem( int id, String label, String mimetype, String mimecmd )
  {
    this( id, label );
    this.mimeType = mimetype;
    this.mimeCmd  = mimecmd;
  }


  /**
   * Get ID of this item.<br>
   */
  public int getID()
  {
    return ID;
  }

  /**
   * Get Label of this item.<br>
   */
  public String getLabel()
  {
    return label;
  }


  /**
   * Get MIME additional Information (MIME Type )
   */
  public String getMIMEType()
  {
    return mimeType;
  }


  /**
   * Get MIME additional Information (MIME Command )
   */
  public String getMIMECommand()
  {
    return mimeCmd;
  }

  
  /**
   * Set the enabled state of the menu item
   */
  public void setEnabled( boolean state )
  {
    enabled = state;
  }
  
  
  /**
   * Get the enabled state of the menu item
   */
  public boolean isEnabled()
  {
    return enabled;
  }

  /**
   *   Returns True, if the MenuBarItem contains the label string <i>l</i>
   */
  public boolean containsLabel( String l )
  {
    // Reference check first covers both-null and same-instance; otherwise compares content.
    if ( l == label ) return true;
    if ( l == null || label == null ) return false;
    return l.compareTo( label ) == 0;
  }


  /**
   *   Returns True, if this.equals( o ) == true
   */
  public boolean equals( Object o )
  {
    // Equal only when ID, label, MIME type and command all match, with two nulls counting as
    // equal. hashCode is not overridden, so hashed collections will not treat equal items as the
    // same key.
    if ( this == o ) return true;
    if ( o == null ) return false;
    if ( o instanceof MenuBarItem )
    {
      boolean IDequal        =  ID == ( (MenuBarItem) o ).ID;
      boolean lequal         =  ( label == ( (MenuBarItem) o ).label  ) || (
                               (  label != null ) 
                               &&
                               (  label.equals( ( (MenuBarItem) o ).label ) )
                               );
      boolean mimeTypeequal  =  ( mimeType == ( (MenuBarItem) o ).mimeType  ) 
                               ||
                               ( 
                               (  mimeType != null ) 
                               &&
                               (  mimeType.equals( ( (MenuBarItem) o ).mimeType ) )
                               );
      boolean mimeCmdequal   =  ( mimeCmd == ( (MenuBarItem) o ).mimeCmd  ) 
                               ||
                               (   
                               (  mimeCmd != null ) 
                               &&
                               (  mimeCmd.equals( ( (MenuBarItem) o ).mimeCmd ) )
                               );
      
      return IDequal && lequal && mimeTypeequal 
             && mimeCmdequal;
    }
    return false;
  }
  

  /**
   *  Return an array of MenuBarItem that represent the contextual Open
   *  menus constructed according to the MIME Types of the given extensions.<br>
   *  First element is the <code>Open New</code> Menu, holding the commands
   *  common to all the MIME Types.<br>
   *  Second element is the <code>Open</code> Menu, holding the instance names
   *  bound to these commands.
   */
  public static MenuBarItem[] createContextualFileItems( String[] fsrcmime, String newMCStoSaveTo )
  {
    String openLabel  = BaseLanguage.getWidgetsString( "Menu_Open"      );
    String openNewLabel  = BaseLanguage.getWidgetsString( "Menu_Open_New"        );
    // The "Open New" menu receives the commands and the "Open" menu the instance names, in the
    // array order described above.
    MenuBarMenu openNewMenu  = new MenuBarMenu( openNewLabel );
    MenuBarMenu openMenu  = new MenuBarMenu( openLabel );
    MenuBarItem[]   subMenu  = { openNewMenu, openMenu };

    // must collapse MIME CMDS

    PortalMIMECommand mimeCMD;
    PortalMIMETypes   mimeTYPES;

    if ( fsrcmime != null && fsrcmime.length > 0)
    {

      Vector tmpvm = new Vector( fsrcmime.length );

      for ( int i = 0; i < fsrcmime.length; i++ )
      {
        mimeTYPES         = PortalRegistry.getMIMETypesForExtension( fsrcmime[i] );
        
        // keep each MIME type only once
        if ( !tmpvm.contains( mimeTYPES ) )
        {
          tmpvm.addElement( mimeTYPES );
        }
      }
      
      // only the first MIME type is used to build the menus
      
      if ( tmpvm.size() > 0)
      {
        
        int i;

        mimeTYPES = (PortalMIMETypes) tmpvm.elementAt( 0 );

        PortalMIMECommand[] allCMD0 = mimeTYPES.getCommandsList();
        Vector allCMD = new Vector(allCMD0.length);
        Vector hv = new Vector();

        // then get all the command that are common to all of the mime types
        for ( i = 0; i < allCMD0.length; i++ )
        {

          // Stays 1 only when every other MIME type has an equal command with the same
          // description; with a single type, every command qualifies.
          int commonToAll = 1;
          
          for ( int j = 1; j < tmpvm.size(); j++) 
          {
            mimeCMD = PortalRegistry.getMIMECommandForType( 
                                           ( (PortalMIMETypes) tmpvm.elementAt(j) ).getType(), 
                                           allCMD0[i].getCommandDescription() 
                                           );
            
            if ( mimeCMD == null || !allCMD0[i].equals( mimeCMD ) )  
            {
              commonToAll = 0;
              break;
            }
            
          }
          
          if ( commonToAll == 1)
          {
              // The "default" command is not shown as a menu entry, but its instances are still
              // listed.
              if ( !"default".equals( allCMD0[i].getCommandDescription() ) )
              {
                allCMD.addElement(new MenuBarItem( 
                                                MenuBarItem.ITEM_ID,
                                               allCMD0[i].getNLSName(),
                                                mimeTYPES.getType(),
                                               allCMD0[i].getCommandDescription()
                                               )); 
              }

              String fname[] = PortalRegistry.getInstancesNameForType( mimeTYPES.getType(),
                      allCMD0[i].getCommandDescription() 
              );
              
              for ( int k = 0; k < fname.length; k++ )
              {
               if (!fname[k].equals(newMCStoSaveTo)) { 
                  MenuBarItem iItem = new MenuBarItem( MenuBarItem.ITEM_ID, fname[k] );
                  // Deduplicated through MenuBarItem.equals, meaning by label, since ID and the
                  // null MIME fields are the same for all of these items.
                  if ( !hv.contains( iItem ) ) {
                      hv.addElement( iItem );
                  }
                }
              }
          }
        }

        MenuBarItem[] allCMDItems = new MenuBarItem[ allCMD.size() ];
        allCMD.copyInto( allCMDItems );
        openNewMenu.setItems( allCMDItems );

        MenuBarItem[]  allFnames = new MenuBarItem[ hv.size() ];
        hv.copyInto( allFnames );
        openMenu.setItems( allFnames );
      }
    }
    
    return subMenu;
  }
}
