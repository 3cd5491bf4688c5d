/*
 * Builds a new workshop out of two existing ones. Command structures are singly linked chains
 * joined through getNext and setNext, and merging relinks them in place, so both inputs are
 * duplicated first. The four toolbars are merged by appending chains, the context menus by
 * appending child chains, and the header lists by concatenating them. Menubars are merged menu by
 * menu: a menu whose name already exists takes in the new items, and any other menu is inserted as
 * a whole.
 */
package com.lanvebex.catweb.base.catlet;

import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;

import java.util.Vector;

/**
 * Services to build workshops by merging two workshops.
 */
public class WorkshopServices {

  /**
   * Shared by mergeWorkshops and getMergingMenubar, so every merge logs to the same trace.
   */
  private static Trace factoryTrace = Trace.getInstance("WorkshopFactory");

  /**
  * Merges two workshops.
  */
  public static Workshop mergeWorkshops(Workshop workshop1, Workshop workshop2) {
    // When one input is null the other is returned as is, without being copied, and two nulls give
    // null.
    if (workshop1 == null)
      return workshop2;
    if (workshop2 == null)
      return workshop1;

    // Work on copies, since merging relinks the command chains
    workshop1 = workshop1.duplicate();
    workshop2 = workshop2.duplicate();

    Workshop workshop = new Workshop("Merged Workshop");

    // Toolbar slots 0 to 3 are merged independently; each slot keeps workshop1's entries followed
    // by workshop2's.
    workshop.setToolbar(getMergingToolbar(workshop1.getToolbar(0),
        workshop2.getToolbar(0)), 0);
    workshop.setToolbar(getMergingToolbar(workshop1.getToolbar(1),
        workshop2.getToolbar(1)), 1);
    workshop.setToolbar(getMergingToolbar(workshop1.getToolbar(2),
        workshop2.getToolbar(2)), 2);
    workshop.setToolbar(getMergingToolbar(workshop1.getToolbar(3),
        workshop2.getToolbar(3)), 3);
    workshop.setCtxMenu(getMergingCtxMenu(workshop1.getCtxMenu(), workshop2.getCtxMenu()));
    workshop.setMenubar(getMergingMenubar(workshop1.getMenubar(), workshop2.getMenubar()));

    CmdHeader[] headers1 = workshop1.getHeaderList();
    CmdHeader[] headers2 = workshop2.getHeaderList();

    // Headers from workshop1 come first, then those from workshop2, and duplicates are kept.
    Vector header = new Vector();
    for (int i = 0; i < headers1.length; i++)
      header.addElement(headers1[i]);

    for (int i = 0; i < headers2.length; i++)
      header.addElement(headers2[i]);

    workshop.setHeaderList(header);
    factoryTrace.println("End of workshop merging");

    return workshop;
  }

  /**
   * Walks to the last element of toolbar1 and links toolbar2 after it, which changes toolbar1's
   * chain; A->B merged with C gives A->B->C.
   */
  public static CmdContainer getMergingToolbar(CmdContainer toolbar1, CmdContainer toolbar2) {
    if (toolbar1 == null) {
      return toolbar2;
    }
    CmdAccess current = toolbar1;
    while (current.getNext() != null)
      current = current.getNext();
    current.setNext(toolbar2);

    return toolbar1;
  }

  /**
   * Joins the child chains rather than the containers: menu2's children follow menu1's last child
   * under menu1. A null or childless menu1 yields menu2.
   */
  public static CmdContainer getMergingCtxMenu(CmdContainer menu1, CmdContainer menu2) {
    if (menu1 == null) {
      return menu2;
    }

    CmdAccess current = menu1.getChild();
    if (current == null) {
      return menu2;
    }

    while (current.getNext() != null)
      current = current.getNext();

    if (menu2 != null)
      current.setNext(menu2.getChild());

    return menu1;
  }

  /**
   * Each top-level menu of menubar2 is merged into the menubar1 menu with the same name, or
   * otherwise inserted before the menu named by its place-before-menu value. The result is
   * menubar1, modified in place.
   */
  public static CmdContainer getMergingMenubar(CmdContainer menubar1, CmdContainer menubar2) {
    factoryTrace.println("Merge menubars");

    if (menubar1 == null) {
      return menubar2;
    }

    CmdContainer currentCmdContainer2 = menubar2;

    // Any non-null menubar1 is safe here, because the null case has already returned.
    while (currentCmdContainer2 != null) {

      String name = currentCmdContainer2.getName();
      factoryTrace.println("Try to merge " + name + " menu item");
      // Search for merging in all menus of workshop1
      CmdContainer currentCmdContainer1 = menubar1;
      CmdContainer cmdBrowse = null;
      // try to merge the menu card to a menu (if the card menu name matches
      // a current menu)
      while (true) {
        factoryTrace.println("Try to merge it into : " + currentCmdContainer1.getName());
        if (currentCmdContainer1.getName().compareTo(name) == 0) {
          cmdBrowse = currentCmdContainer1;
          break;
        } else if (currentCmdContainer1.getNext() instanceof CmdContainer)
          currentCmdContainer1 = (CmdContainer) currentCmdContainer1.getNext();
        else
          break;
      }

      if (cmdBrowse != null) {
        factoryTrace.println("Append it at the end of menu item");
        // Each item is moved in front of the item whose name equals its place-before-item value,
        // or to the end when no name matches.
        CmdAccess currentCmdAccess2 = currentCmdContainer2.getChild();
        while (currentCmdAccess2 != null) {
          String refbeforeItem = currentCmdAccess2.getPlaceBeforeItem();
          CmdAccess currentRef = cmdBrowse.getChild();
          // An empty menu takes the items as they are, as an empty context menu does.
          if (currentRef == null) {
            cmdBrowse.setChild(currentCmdAccess2);
            break;
          }
          CmdAccess previousRef = currentRef;
          // If the position corresponds to the end of Menu, place it after current menu item
          while ((currentRef.getNext() != null) && currentRef.getNext().getName().compareTo(refbeforeItem) != 0) {
            currentRef = currentRef.getNext();
            previousRef = currentRef;
          }
          currentRef = currentRef.getNext();
          previousRef.setNext(currentCmdAccess2);

          // Kept before relinking, since setNext below overwrites the item's own link to the rest
          // of menubar2's items.
          CmdAccess tmp = currentCmdAccess2.getNext();

          currentCmdAccess2.setNext(currentRef);

          currentCmdAccess2 = tmp;
        }

        // A non-container following the menu ends the walk over menubar2.
        if (currentCmdContainer2.getNext() instanceof CmdContainer)
          currentCmdContainer2 = (CmdContainer) currentCmdContainer2.getNext();
        else
          currentCmdContainer2 = null;

      } else {// place the card menu at the position described by parameter
              // "BeforeMenu"
        String refbeforeMenu = currentCmdContainer2.getPlaceBeforeMenu();
        // Searches menubar1's top-level menus the same way and stops before any non-container.
        CmdContainer currentRef = menubar1;
        CmdContainer previousRef = currentRef;
        // If the position corresponds to the end of Menu, place it after current menu item
        while (currentRef.getNext() != null && currentRef.getNext() instanceof CmdContainer
            && currentRef.getNext().getName().compareTo(refbeforeMenu) != 0) {
          currentRef = (CmdContainer) currentRef.getNext();
          previousRef = currentRef;
        }
        currentRef = (CmdContainer) currentRef.getNext();
        previousRef.setNext(currentCmdContainer2);

        // Saved before setNext replaces the link to the next menu of menubar2.
        CmdAccess tmpCmd = currentCmdContainer2.getNext();
        currentCmdContainer2.setNext(currentRef);
        if (tmpCmd instanceof CmdContainer)
          currentCmdContainer2 = (CmdContainer) tmpCmd;
        else
          currentCmdContainer2 = null;

      }
    }
    return menubar1;
  }

}
