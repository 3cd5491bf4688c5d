/*
 * Drives LicensingErrorCallback.callbackReceived while a visible main frame is registered through
 * CommonSupport. The first test captures System.out and expects a warning only when the state
 * changes to error and an information line only when it changes back. Repeated and unknown
 * messages print nothing. The second test finds the modal DialogBox that the force-exit message
 * opens, clicks Exit, and expects the callback to return after ApplicationController's stop and
 * then cleanup.
 */
package com.lanvebex.catweb.base.util;

import static org.junit.Assert.*;

import com.lanvebex.catweb.base.awt.DialogBox;
import com.lanvebex.catweb.base.awt.MouseClick;
import com.lanvebex.catweb.portalDesktop.catlet.ApplicationController;
import java.awt.Frame;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class LicensingErrorCallbackTest {
  private static Frame frame = new Frame("main");

  @BeforeClass
  public static void showMainFrame() {
    frame.setSize(300, 200);
    frame.setVisible(true);
    CommonSupport.setMainFrame(frame);
  }

  @AfterClass
  public static void dispose() {
    frame.dispose();
  }

  /** Down and up each give one notice per change, whatever the state before. */
  @Test
  public void noticesOncePerChange() {
    PrintStream out = System.out;
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    // Autoflush makes every line reach buf before the original stream is restored.
    System.setOut(new PrintStream(buf, true));
    try {
      for (String m : new String[] {"LICENSE_ERROR_ENCOUNTERED", "LICENSE_ERROR_ENCOUNTERED",
          "LICENSE_ERROR_FINE_AGAIN", "LICENSE_ERROR_FINE_AGAIN", "OTHER"})
        LicensingErrorCallback.getInstance().callbackReceived(m);
    } finally {
      System.setOut(out);
    }
    // Carriage returns are stripped so the comparison holds for either line separator.
    assertEquals("Warning: " + BaseLanguage.getWidgetsString("LICENSE_ERROR_SERVER_DOWN") + "\n"
        + "Information: " + BaseLanguage.getWidgetsString("LICENSE_ERROR_SERVER_RUNNING") + "\n",
        buf.toString().replace("\r", ""));
  }

  /** The force-exit message shows a modal dialog over the main frame; its button stops the host. */
  @Test
  public void forceExitDialog() throws Exception {
    // The modal dialog blocks its caller until a button closes it, so the callback runs on its own
    // thread.
    Thread t = new Thread(() -> LicensingErrorCallback.getInstance().callbackReceived("LICENSE_ERROR_FORCE_EXIT"));
    t.start();
    DialogBox box = null;
    // Polls up to 100 times at 50 ms, about five seconds, for the dialog to appear among the
    // frame's owned windows.
    for (int i = 0; i < 100 && box == null; i++) {
      Thread.sleep(50);
      for (Window w : frame.getOwnedWindows())
        if (w instanceof DialogBox && w.isShowing())
          box = (DialogBox)w;
    }
    assertTrue(box.isModal());
    // Lets the modal loop start before the button hides the dialog.
    new java.awt.Robot().waitForIdle();
    Thread.sleep(300);
    MouseClick.on(box.getCATButtonIF("Exit").getGUI());
    t.join(10000);
    assertFalse(t.isAlive());
    // The order in the string shows stop ran before cleanup.
    assertEquals("stop cleanup", ApplicationController.calls);
  }
}
