package com.lanvebex.catweb.base.util;

/**
 * A MenuBar item that holds a sub menu: its items.
 */
public class MenuBarMenu extends MenuBarItem
{
  /**
   * Empty, not null, until setItems.
   */
  private MenuBarItem[] items = new MenuBarItem[0];

  public MenuBarMenu( String label )
  {
    super( MENU_ID, label );
  }

  public void setItems( MenuBarItem[] items )
  {
    // Kept as given, so later changes to the array show through getItems.
    this.items = items;
  }

  public MenuBarItem[] getItems()
  {
    return items;
  }
}
