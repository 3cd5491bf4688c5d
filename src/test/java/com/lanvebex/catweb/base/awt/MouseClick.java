package com.lanvebex.catweb.base.awt;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.MouseEvent;

/**
 * Clicks a component as the mouse does: a press and a release over it, on the event thread.
 */
public class MouseClick {
  public static void on(Component c) throws Exception {
    EventQueue.invokeAndWait(() -> {
      // The point (2,2) lies inside any component of at least 3 by 3 pixels.
      c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0, 2, 2, 1, false));
      c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, 0, 0, 2, 2, 1, false));
    });
  }
}
