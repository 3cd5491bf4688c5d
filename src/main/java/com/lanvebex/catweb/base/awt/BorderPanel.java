package com.lanvebex.catweb.base.awt;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;

/**
 * A panel that can draw an etched line inside its edge (setDALBorder); its insets then keep the
 * content inside the line.
 */
public class BorderPanel extends Panel {
  private boolean border = false;

  public void setDALBorder() {
    border = true;
    invalidate();
    repaint();
  }

  public Insets getInsets() {
    // 6 on each side keeps the content clear of the two lines drawn at 2 and 3 pixels in.
    return border ? new Insets(6, 6, 6, 6) : super.getInsets();
  }

  public void paint(Graphics g) {
    super.paint(g);
    if (border) {
      Dimension d = getSize();
      Color c = getBackground();
      g.setColor(c.darker());
      // A dark line and a light one a pixel lower right give the etched look; both are width-6 by
      // height-6.
      g.drawRect(2, 2, d.width - 6, d.height - 6);
      g.setColor(c.brighter());
      g.drawRect(3, 3, d.width - 6, d.height - 6);
    }
  }
}
