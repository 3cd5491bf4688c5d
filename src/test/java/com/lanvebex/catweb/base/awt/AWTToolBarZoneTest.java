/*
 * Checks that the toolbar zone hides itself while empty, orders toolbars by where they are
 * dropped, and scrolls a row too wide for it with its back and forward buttons.
 */
package com.lanvebex.catweb.base.awt;

import static org.junit.Assert.*;

import java.awt.*;
import java.awt.event.MouseEvent;
import org.junit.Test;

public class AWTToolBarZoneTest {
  AWTToolBarZone zone = new AWTToolBarZone("North");
  Frame f = new Frame();

  AWTToolBar bar(int tools) {
    AWTToolBar tb = new AWTToolBar();
    for (int i = 0; i < tools; i++) tb.add(new ArrowButton());
    return tb;
  }

  /**
   * The assertions read each toolbar as the first child of a container in viewContainer, so a
   * change to that wrapping breaks every order check.
   */
  String order() {
    String s = "";
    for (Component w : zone.viewContainer.getComponents()) s += ((Container)w).getComponent(0).getName();
    return s;
  }

  /**
   * Puts the zone at the top of a 150-pixel-high frame of the given width and shows it, which
   * getLocationOnScreen needs.
   */
  void show(int width) {
    f.add(zone, "North");
    f.setBounds(0, 0, width, 150);
    f.setVisible(true);
  }

  @Test
  public void addsDropsAndRemovesToolBars() {
    show(600);
    assertFalse(zone.isVisible());
    AWTToolBar a = bar(2), b = bar(1), c = bar(1), d = bar(1);
    a.setName("a"); b.setName("b"); c.setName("c"); d.setName("d");
    zone.addToolBar(a);
    zone.addToolBar(b);
    f.validate();
    assertTrue(zone.isVisible());
    assertTrue(a.getComponent(1).getX() > a.getComponent(0).getX());
    Point za = zone.getLocationOnScreen(), pa = a.getLocationOnScreen();
    // A drop 8 pixels inside a puts c before a.
    zone.addToolBar(c, new Point(pa.x - za.x + 8, pa.y - za.y + 8));
    f.validate();
    // This point is 3 pixels left of b, on no toolbar, so d is appended, as the order cabd shows.
    Point gap = new Point(b.getLocationOnScreen().x - za.x - 3, pa.y - za.y + 8);
    zone.addToolBar(d, gap);
    assertEquals("cabd", order());
    // A drop past the end of the row, outside the view, appends too.
    AWTToolBar e = bar(1);
    e.setName("e");
    zone.addToolBar(e, new Point(zone.getWidth() - 2, pa.y - za.y + 8));
    assertEquals("cabde", order());
    zone.removeToolBar(e);
    zone.removeToolBar(a);
    assertEquals("cbd", order());
    zone.removeToolBar(c);
    zone.removeToolBar(b);
    zone.removeToolBar(d);
    assertFalse(zone.isVisible());
    // After removeAll, a toolbar added then removed leaves the zone empty and hidden.
    zone.addToolBar(a);
    zone.addToolBar(b);
    zone.removeAll();
    zone.addToolBar(c);
    zone.removeToolBar(c);
    assertEquals("", order());
    assertFalse(zone.isVisible());
    f.dispose();
  }

  @Test
  public void scrollsToolBarsThatDoNotFit() {
    show(150);
    // Four toolbars of three arrow buttons each need more than 150 pixels, so the forward button
    // shows and the view starts at x 16.
    for (int i = 0; i < 4; i++) zone.addToolBar(bar(3));
    f.validate();
    Component back = zone.scrollPanel.getComponent(0), forward = zone.scrollPanel.getComponent(1);
    Container view = zone.viewContainer;
    assertTrue(forward.isVisible());
    assertEquals(16, view.getX());
    // Twenty steps are more than the overflow needs: scrolling stops once the view's right edge
    // meets the forward button, and one step back moves the view 16 pixels right.
    for (int i = 0; i < 20; i++)
      forward.dispatchEvent(new MouseEvent(forward, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, false));
    assertEquals(forward.getX(), view.getX() + view.getWidth());
    back.dispatchEvent(new MouseEvent(back, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, false));
    assertEquals(forward.getX() + 16, view.getX() + view.getWidth());
    f.dispose();
  }
}
