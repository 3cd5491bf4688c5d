/*
 * Checks that an arrow button paints its arrow in the text colour, in the focus border colour
 * while pressed and in the disabled colour when disabled, and sends one action, named after the
 * button, only for a press and release inside it.
 */
package com.lanvebex.catweb.base.awt;

import static org.junit.Assert.assertEquals;

import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ArrowButtonTest
{
  /**
   * Paints the button into a fresh 16 by 16 image and returns one pixel, so each call shows the
   * button's current state.
   */
  private static int pixel(ArrowButton button, int x, int y)
  {
    BufferedImage canvas = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
    Graphics g = canvas.getGraphics();
    button.paint(g);
    g.dispose();
    return canvas.getRGB(x, y);
  }

  private static void mouse(ArrowButton button, int id, int x, int y)
  {
    button.dispatchEvent(new MouseEvent(button, id, 0, 0, x, y, 1, false));
  }

  @Test
  public void paintsItsArrowAndSendsActionOnReleaseInside()
  {
    ArrowButton button = new ArrowButton(ArrowButton.SOUTH);
    button.setName("down");
    button.setSize(button.getPreferredSize());
    List<ActionEvent> events = new ArrayList<>();
    button.addActionListener(events::add);

    // The top edge of a south arrow runs from (4,4) to (12,4).
    assertEquals(PortalColors.getColor("Button.Text").getRGB(), pixel(button, 8, 4));
    // Two pixels above the arrow's top edge is background.
    assertEquals(PortalColors.getButtonBackground().getRGB(), pixel(button, 8, 2));

    mouse(button, MouseEvent.MOUSE_PRESSED, 8, 8);
    assertEquals(PortalColors.getButtonFocusBorderColor().getRGB(), pixel(button, 8, 4));
    // Released at (30,30), outside the button, the press sends no action.
    mouse(button, MouseEvent.MOUSE_RELEASED, 30, 30);
    assertEquals(0, events.size());
    mouse(button, MouseEvent.MOUSE_PRESSED, 8, 8);
    mouse(button, MouseEvent.MOUSE_RELEASED, 8, 8);
    assertEquals(1, events.size());
    assertEquals(ActionEvent.ACTION_PERFORMED, events.get(0).getID());
    assertEquals("down", events.get(0).getActionCommand());

    button.setEnabled(false);
    assertEquals(PortalColors.getColor("Button.Text.Disabled").getRGB(), pixel(button, 8, 4));
  }
}
