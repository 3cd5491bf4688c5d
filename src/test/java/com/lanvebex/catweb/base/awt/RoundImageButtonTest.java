/*
 * Checks a round image button's look and clicks with real mouse input: its first image when idle,
 * pressed or selected, its second when the mouse is over it, a gray copy when disabled, and one
 * action only for a press and release over it while enabled. Buttons given one image share one
 * gray copy.
 */
package com.lanvebex.catweb.base.awt;

import static org.junit.Assert.*;

import java.awt.*;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class RoundImageButtonTest {
  static Image solid(Color c) {
    BufferedImage i = new BufferedImage(20, 20, BufferedImage.TYPE_INT_ARGB);
    Graphics g = i.getGraphics();
    g.setColor(c);
    g.fillRect(0, 0, 20, 20);
    return i;
  }

  /**
   * Paints into a clear 30 by 30 image and returns the colour at (10,10) without its alpha.
   */
  static int pixel(Component b) {
    BufferedImage i = new BufferedImage(30, 30, BufferedImage.TYPE_INT_ARGB);
    b.paint(i.getGraphics());
    return i.getRGB(10, 10) & 0xffffff;
  }

  @Test
  public void paintsItsStatesAndIsClicked() throws Exception {
    RoundImageButton b = new RoundImageButton(solid(Color.red), solid(Color.blue), "Help");
    List<ActionEvent> clicks = new ArrayList<>();
    b.addActionListener(clicks::add);
    Frame f = new Frame();
    f.setLayout(new FlowLayout());
    f.add(b);
    f.setBounds(0, 0, 200, 100);
    f.setVisible(true);
    Robot r = new Robot();
    // Each robot action waits for the events it causes, so the pixel checks see the new state.
    r.setAutoWaitForIdle(true);
    r.delay(500);
    assertEquals("Help", b.getShortHelp());
    assertEquals(0xff0000, pixel(b));
    Point p = b.getLocationOnScreen();
    r.mouseMove(p.x + 10, p.y + 10);
    assertEquals("raised", 0x0000ff, pixel(b));
    r.mousePress(InputEvent.BUTTON1_DOWN_MASK);
    assertEquals("pushed", 0xff0000, pixel(b));
    r.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
    r.delay(200);
    assertEquals(1, clicks.size());
    assertSame(b, clicks.get(0).getSource());
    assertEquals(0x0000ff, pixel(b));
    b.setSelected(true);
    assertEquals("selected", 0xff0000, pixel(b));
    b.setSelected(false);
    b.setEnabled(false);
    int gray = pixel(b);
    // A gray pixel has equal red, green and blue.
    assertTrue(gray != 0xff0000 && (gray >> 16) == (gray & 0xff) && (gray & 0xff) == ((gray >> 8) & 0xff));
    // This click on the disabled button is not counted.
    r.mousePress(InputEvent.BUTTON1_DOWN_MASK);
    r.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
    // A press then a release off the button is no click either.
    b.setEnabled(true);
    r.mousePress(InputEvent.BUTTON1_DOWN_MASK);
    r.mouseMove(p.x + 100, p.y + 40);
    r.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
    r.delay(200);
    assertEquals(1, clicks.size());
    f.dispose();
  }

  @Test
  public void buttonsSharingAnImageShareItsGrayCopy() {
    Image icon = solid(Color.green);
    RoundImageButton a = new RoundImageButton(icon), b = new RoundImageButton(icon, 20, 20);
    a.setEnabled(false);
    b.setEnabled(false);
    // Both are painted disabled before their gray copies are compared.
    pixel(a);
    pixel(b);
    assertNotNull(a.gray);
    assertSame(a.gray, b.gray);
  }
}
