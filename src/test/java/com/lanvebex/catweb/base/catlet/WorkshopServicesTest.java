/*
 * Builds workshops from chains of CmdAccess items and CmdContainer menus, merges them with
 * WorkshopServices, and compares text dumps of the result. In the expected dump, the second
 * workshop's items go before the item their before value names, or at the end when it is empty or
 * absent. Menus of the same name are merged, headers are joined, and neither input workshop
 * changes.
 */
package com.lanvebex.catweb.base.catlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import java.util.Arrays;
import java.util.Vector;
import org.junit.Test;

public class WorkshopServicesTest {

  static CmdAccess item(String name, String before) {
    return new CmdAccess(name, before);
  }

  static CmdContainer menu(String name, String beforeMenu, CmdAccess... items) {
    // Links the items in order through setNext; the first becomes the menu's child, or null when
    // there are none.
    for (int i = 1; i < items.length; i++)
      items[i - 1].setNext(items[i]);
    return new CmdContainer(name, "", beforeMenu, items.length == 0 ? null : items[0]);
  }

  /**
   * Links the rest after first, in order, and returns first so that a whole chain can be passed as
   * one item.
   */
  static <T extends CmdAccess> T chain(T first, CmdAccess... rest) {
    CmdAccess last = first;
    for (CmdAccess a : rest) {
      last.setNext(a);
      last = a;
    }
    return first;
  }

  /** The chain as text, children in brackets. */
  static String dump(CmdAccess a) {
    String s = "";
    for (; a != null; a = a.getNext()) {
      s += a.getName();
      if (a instanceof CmdContainer)
        s += "(" + dump(((CmdContainer) a).getChild()) + ")";
      s += a.getNext() == null ? "" : " ";
    }
    return s;
  }

  /**
   * Four toolbars, the context menu, the menubar and the header count, joined by bars.
   */
  static String dump(Workshop w) {
    String s = "";
    for (int i = 0; i < 4; i++)
      s += dump(w.getToolbar(i)) + "|";
    return s + dump(w.getCtxMenu()) + "|" + dump(w.getMenubar()) + "|" + w.getHeaderList().length;
  }

  static Workshop workshop(CmdContainer tb0, CmdContainer tb1, CmdContainer ctx, CmdContainer bar, CmdHeader h) {
    Workshop w = new Workshop("w");
    w.setToolbar(tb0, 0);
    w.setToolbar(tb1, 1);
    w.setCtxMenu(ctx);
    w.setMenubar(bar);
    w.setHeaderList(new Vector(Arrays.asList(h)));
    return w;
  }

  @Test
  public void twoWorkshopsMerged() {
    CmdHeader h1 = new CmdHeader(null), h2 = new CmdHeader(null);
    Workshop w1 = workshop(menu("T1", "", item("a", "")), null, menu("ctx", "", item("cut", ""), item("copy", "")),
        chain(menu("File", "", item("Open", ""), item("Close", "")), menu("Edit", "", item("Undo", ""))), h1);
    Workshop w2 = workshop(menu("T2", "", item("b", "")), menu("T3", ""), menu("ctx2", "", item("paste", "")),
        chain(menu("File", "", item("Print", "Close"), item("Quit", "")), menu("View", "Edit"), menu("Tools", "Help")), h2);
    String before1 = dump(w1), before2 = dump(w2);

    Workshop m = WorkshopServices.mergeWorkshops(w1, w2);
    // Print goes before Close, and Quit, with no before value, goes last. View goes before Edit,
    // and Tools names Help, which is absent, so it goes to the end. The second context menu's
    // items join the first under its name.
    assertEquals("T1(a) T2(b)|T3()|||ctx(cut copy paste)|File(Open Print Close Quit) View() Edit(Undo) Tools()|2", dump(m));
    assertEquals(Arrays.asList(h1, h2), Arrays.asList(m.getHeaderList()));
    // The merge leaves both inputs as they were.
    assertEquals(before1, dump(w1));
    assertEquals(before2, dump(w2));
  }

  @Test
  public void missingSidesGiveTheOther() {
    Workshop w = new Workshop("w");
    assertSame(w, WorkshopServices.mergeWorkshops(null, w));
    assertSame(w, WorkshopServices.mergeWorkshops(w, null));
    CmdContainer m2 = menu("m2", "", item("x", ""));
    // A first context menu with no items gives the second menu itself.
    assertSame(m2, WorkshopServices.getMergingCtxMenu(menu("empty", ""), m2));
    assertSame(m2, WorkshopServices.getMergingMenubar(null, m2));
    // An empty menu of the first menubar takes the items of the other's menu of that name.
    CmdContainer bar = WorkshopServices.getMergingMenubar(chain(menu("File", ""), menu("Edit", "", item("Undo", ""))),
        menu("File", "", item("Open", ""), item("Quit", "")));
    assertEquals("File(Open Quit) Edit(Undo)", dump(bar));
  }
}
