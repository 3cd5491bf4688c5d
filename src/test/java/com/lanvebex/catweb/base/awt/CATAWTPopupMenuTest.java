/*
 * Checks that showing a popup menu on the main frame removes the popup shown before it, so the
 * frame holds one popup at a time.
 */
package com.lanvebex.catweb.base.awt;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.lanvebex.catweb.base.util.CommonSupport;

import java.awt.Frame;
import java.awt.Robot;

import org.junit.Test;

public class CATAWTPopupMenuTest
{
  @Test
  public void onePopupIsAttachedToTheMainFrameAtATime() throws Exception
  {
    Frame frame = new Frame("main");
    frame.setSize(200, 200);
    CommonSupport.setMainFrame(frame);
    frame.setVisible(true);
    // Waits until the frame is shown, as a popup needs a showing parent.
    new Robot().waitForIdle();

    CATAWTPopupMenu first = new CATAWTPopupMenu();
    first.add("first");
    first.show(frame, 10, 10);
    assertSame(frame, first.getParent());

    CATAWTPopupMenu second = new CATAWTPopupMenu();
    second.add("second");
    second.show(frame, 20, 20);
    assertNull(first.getParent());
    assertSame(frame, second.getParent());
    frame.dispose();
  }
}
