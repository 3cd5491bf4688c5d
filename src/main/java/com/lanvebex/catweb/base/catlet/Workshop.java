package com.lanvebex.catweb.base.catlet;

import com.lanvebex.catweb.base.catlet.command.CmdHeader;

import java.util.Vector;

/**
 * The commands a program offers: the headers of its commands, four toolbar slots, a context menu
 * and a menubar.
 */
public class Workshop {

  private String name;
  /**
   * Fixed at four slots, so getToolbar and setToolbar throw ArrayIndexOutOfBoundsException outside
   * 0 to 3.
   */
  private CmdContainer[] toolbars = new CmdContainer[4];
  private CmdContainer ctxMenu;
  private CmdContainer menubar;
  private Vector headers = new Vector();

  public Workshop(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  /**
   * A copy whose toolbar, context-menu and menubar chains are copies too; the headers are shared.
   */
  public Workshop duplicate() {
    Workshop copy = new Workshop(name);
    for (int i = 0; i < toolbars.length; i++)
      copy.toolbars[i] = copyOf(toolbars[i]);
    copy.ctxMenu = copyOf(ctxMenu);
    copy.menubar = copyOf(menubar);
    // A separate list, so the copy can add or remove headers without touching this one, but the
    // CmdHeader objects themselves are shared.
    copy.headers = (Vector) headers.clone();
    return copy;
  }

  private static CmdContainer copyOf(CmdContainer c) {
    // A null slot stays null in the copy.
    return c == null ? null : (CmdContainer) c.duplicate();
  }

  /** The toolbar chain of slot i (0 to 3), or null. */
  public CmdContainer getToolbar(int i) {
    return toolbars[i];
  }

  public void setToolbar(CmdContainer toolbar, int i) {
    toolbars[i] = toolbar;
  }

  public CmdContainer getCtxMenu() {
    return ctxMenu;
  }

  public void setCtxMenu(CmdContainer ctxMenu) {
    this.ctxMenu = ctxMenu;
  }

  /** The first menu of the menubar, chained to the others. */
  public CmdContainer getMenubar() {
    return menubar;
  }

  public void setMenubar(CmdContainer menubar) {
    this.menubar = menubar;
  }

  public CmdHeader[] getHeaderList() {
    CmdHeader[] list = new CmdHeader[headers.size()];
    // A fresh array on each call, so callers may change it without touching the list.
    headers.copyInto(list);
    return list;
  }

  /** @param headers the CmdHeader of each command. */
  public void setHeaderList(Vector headers) {
    // Kept as given, not copied, so later changes to the caller's Vector show here.
    this.headers = headers;
  }
}
