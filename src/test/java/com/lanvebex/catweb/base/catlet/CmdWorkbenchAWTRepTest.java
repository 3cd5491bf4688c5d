/*
 * Checks that clicking an entry of a workbench box, shown in a real AWT frame, reports the choice
 * twice. It comes once as a WORKBENCH_ID property change from null to the entry's name, and once
 * as an action event whose source is the box itself and whose command is that name.
 */
package com.lanvebex.catweb.base.catlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.lanvebex.catweb.base.awt.AWTMenuItem;
import com.lanvebex.catweb.base.awt.MouseClick;

import java.awt.Container;
import java.awt.Frame;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class CmdWorkbenchAWTRepTest
{
  @Test
  public void clickedItemChangesTheWorkbenchAndTheBoxActionIsForwarded() throws Exception
  {
    CmdWorkbenchAWTRep rep = new CmdWorkbenchAWTRep();
    rep.add("Design", null, null);
    rep.add("Review", null, null);
    List<PropertyChangeEvent> changes = new ArrayList<>();
    List<ActionEvent> actions = new ArrayList<>();
    rep.addPropertyChangeListener(changes::add);
    rep.addActionListener(actions::add);

    Frame frame = new Frame();
    frame.add(rep.getComponent());
    frame.pack();
    frame.setVisible(true);
    // Waits until the event queue has handled the showing of the frame, since the click below
    // needs the entry laid out on screen.
    new Robot().waitForIdle();

    // Component 1 is the second entry added, Review.
    AWTMenuItem review = (AWTMenuItem) ((Container) rep.getComponent()).getComponent(1);
    MouseClick.on(review);
    frame.dispose();

    assertEquals(1, changes.size());
    assertEquals("WORKBENCH_ID", changes.get(0).getPropertyName());
    assertNull(changes.get(0).getOldValue());
    assertEquals("Review", changes.get(0).getNewValue());
    assertEquals(1, actions.size());
    assertSame(rep, actions.get(0).getSource());
    assertEquals("Review", actions.get(0).getActionCommand());
  }
}
