package com.lanvebex.catweb.base.awt;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

/**
 * An item of an AWTIconBox: its icon over its text. The rollover image, when set, takes the place
 * of the icon while the mouse is over the item. Pressing and releasing the mouse over the item
 * sends an ActionEvent, whose command is the text, to the item's listeners.
 */
public class AWTMenuItem extends Component {
  private String text;
  private Image icon;
  private Image rolloverImage;
  private boolean over;
  private ActionListener actionListener;

  public AWTMenuItem(String text, Image icon) {
    this.text = text;
    this.icon = icon;
    setFont(new Font("Dialog", Font.PLAIN, 12));
    enableEvents(AWTEvent.MOUSE_EVENT_MASK);
  }

  public String getText() {
    return text;
  }

  public void setRolloverImage(Image image) {
    rolloverImage = image;
  }

  public void addActionListener(ActionListener l) {
    actionListener = AWTEventMulticaster.add(actionListener, l);
  }

  public Dimension getPreferredSize() {
    FontMetrics fm = getFontMetrics(getFont());
    // getWidth and getHeight give -1 while the image is still loading; that counts as 0 here.
    int w = icon == null ? 0 : Math.max(0, icon.getWidth(this));
    int h = icon == null ? 0 : Math.max(0, icon.getHeight(this));
    return new Dimension(Math.max(w, fm.stringWidth(text)) + 8, h + fm.getHeight() + 6);
  }

  public void paint(Graphics g) {
    Dimension d = getSize();
    Image image = (over && rolloverImage != null) ? rolloverImage : icon;
    if (image != null)
      g.drawImage(image, (d.width - image.getWidth(this)) / 2, 2, this);
    FontMetrics fm = g.getFontMetrics();
    g.setColor(getForeground());
    // The baseline sits the font descent plus 2 above the bottom edge, centred across.
    g.drawString(text, (d.width - fm.stringWidth(text)) / 2, d.height - fm.getDescent() - 2);
  }

  protected void processMouseEvent(MouseEvent e) {
    // Entering and leaving only switch the rollover; only a release inside the bounds sends the
    // action.
    if (e.getID() == MouseEvent.MOUSE_ENTERED || e.getID() == MouseEvent.MOUSE_EXITED) {
      over = e.getID() == MouseEvent.MOUSE_ENTERED;
      repaint();
    }
    else if (e.getID() == MouseEvent.MOUSE_RELEASED && contains(e.getX(), e.getY())
             && actionListener != null)
      actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, text));
    // Passed on so mouse listeners added to the item still hear every event.
    super.processMouseEvent(e);
  }
}
