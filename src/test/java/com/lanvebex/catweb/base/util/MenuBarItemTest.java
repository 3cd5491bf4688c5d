/*
 * Checks the Open New and Open menus that createContextualFileItems builds for a list of
 * extensions. A command name passed as second argument drops that command, and an extension with
 * no commands gives two empty menus.
 */
package com.lanvebex.catweb.base.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class MenuBarItemTest
{
  /**
   * Writes the menu label and a colon, then each item label after a space, so an empty menu gives
   * just "Open New:".
   */
  private static String labels(MenuBarItem menu)
  {
    MenuBarItem[] items = ((MenuBarMenu) menu).getItems();
    String s = menu.getLabel() + ":";
    for (int i = 0; i < items.length; i++)
      s += " " + items[i].getLabel();
    return s;
  }

  @Test
  public void openMenusOfTwoExtensions()
  {
    MenuBarItem[] menus = MenuBarItem.createContextualFileItems(new String[] {"txt", "log", "xml"}, null);
    assertEquals("Open New: Edit", labels(menus[0]));
    MenuBarItem edit = ((MenuBarMenu) menus[0]).getItems()[0];
    assertEquals("text/plain edit", edit.getMIMEType() + " " + edit.getMIMECommand());
    assertEquals("Open: Viewer Editor", labels(menus[1]));
  }

  @Test
  public void commandsOfOtherNameAndSavedInstanceLeftOut()
  {
    MenuBarItem[] menus = MenuBarItem.createContextualFileItems(new String[] {"txt", "html"}, "Editor");
    assertEquals("Open New:", labels(menus[0]));
    assertEquals("Open: Viewer", labels(menus[1]));
    menus = MenuBarItem.createContextualFileItems(new String[] {"zzz"}, null);
    assertEquals("Open New: | Open:", labels(menus[0]) + " | " + labels(menus[1]));
  }
}
