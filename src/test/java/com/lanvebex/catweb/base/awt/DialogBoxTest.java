/*
 * Checks that a modal dialog box sends the command of an enabled right-side button to its
 * listeners, none for a disabled one, stays shown, and is hidden by a window closing.
 */
package com.lanvebex.catweb.base.awt;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Label;
import java.awt.event.WindowEvent;
import java.util.Vector;
import org.junit.Test;

public class DialogBoxTest {
  /** Right-side buttons tell their command and leave the modal dialog shown; closing it hides it. */
  @Test
  public void buttonCommandsAndClosing() throws Exception {
    DialogBox box = new DialogBox(new Frame(), "t", true, true);
    box.addRightCATButtonIF("Show", "SHOW");
    box.addRightCATButtonIF("Off", "OFF");
    Vector<String> commands = new Vector<>();
    box.addButtonActionListener(e -> commands.add(e.getActionCommand()));
    box.add(new Label("content"));
    box.add(new Label("south"), "South");
    box.pack();
    // setVisible on a modal dialog blocks until it is hidden, so it runs on its own thread, and
    // the test waits up to 5 seconds for it to show.
    Thread t = new Thread(() -> box.setVisible(true));
    t.start();
    for (int i = 0; i < 100 && !box.isShowing(); i++)
      Thread.sleep(50);
    Component show = box.getCATButtonIF("SHOW").getGUI();
    Component off = box.getCATButtonIF("OFF").getGUI();
    assertTrue(show.isShowing());
    off.setEnabled(false);
    MouseClick.on(show);
    MouseClick.on(off);
    assertEquals("[SHOW]", commands.toString());
    assertTrue(box.isShowing());

    EventQueue.invokeAndWait(() -> box.dispatchEvent(new WindowEvent(box, WindowEvent.WINDOW_CLOSING)));
    // The closing hides the dialog, which returns setVisible and ends the thread.
    t.join(5000);
    assertFalse(t.isAlive());
    assertFalse(box.isVisible());
    box.dispose();
  }
}
