package com.lanvebex.catweb.base.awt;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;

/**
 * A lightweight button drawn as an oval around its label. Pressing and releasing the mouse over it
 * sends an ActionEvent to its listeners, with the action command (the label unless one is set); a
 * disabled button ignores the mouse. A press gives it the focus, shown by the focus colour.
 */
public class CATOvalButton extends Component implements CATButtonIF {
  private String label;
  private String command;
  private boolean isDefault;
  private boolean pressed;
  private ActionListener actionListener;

  public CATOvalButton() {
    this("", false);
  }

  /**
   * @param isDefault true for the default button of its window, drawn with a double outline
   */
  public CATOvalButton(String label, boolean isDefault) {
    this.label = label;
    this.isDefault = isDefault;
    setFont(new Font("Dialog", Font.PLAIN, 12));
    setBackground(PortalColors.getColor("Dialog.Button.Background"));
    setForeground(PortalColors.getColor("Dialog.Text"));
    // Focus events are enabled so that gaining or losing the focus repaints the outline colour.
    enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.FOCUS_EVENT_MASK);
  }

  public void setLabel(String label) {
    this.label = label;
    invalidate();
    repaint();
  }

  /**
   * Sets the command of the ActionEvents; null gives the label again.
   */
  public void setActionCommand(String command) {
    this.command = command;
  }

  public void addActionListener(ActionListener l) {
    actionListener = AWTEventMulticaster.add(actionListener, l);
  }

  public Component getGUI() {
    return this;
  }

  public void setEnabled(boolean b) {
    super.setEnabled(b);
    repaint();
  }

  public Dimension getPreferredSize() {
    FontMetrics fm = getFontMetrics(getFont());
    int h = fm.getHeight() + 8;
    return new Dimension(fm.stringWidth(label) + 2 * h, h);
  }

  /**
   * The preferred size: a layout short of room must not squash the label out of the button.
   */
  public Dimension getMinimumSize() {
    return getPreferredSize();
  }

  public void paint(Graphics g) {
    Dimension d = getSize();
    g.setColor(pressed ? getBackground().darker() : getBackground());
    // An arc as high as the button makes both ends half circles.
    g.fillRoundRect(0, 0, d.width - 1, d.height - 1, d.height, d.height);
    g.setColor(hasFocus() ? PortalColors.getButtonFocusBorderColor() : PortalColors.getButtonBorderColor());
    g.drawRoundRect(0, 0, d.width - 1, d.height - 1, d.height, d.height);
    if (isDefault)
      g.drawRoundRect(1, 1, d.width - 3, d.height - 3, d.height - 2, d.height - 2);
    g.setColor(isEnabled() ? getForeground() : PortalColors.getDisabledText());
    FontMetrics fm = g.getFontMetrics();
    // The baseline at half of height plus ascent minus descent centres the letters vertically.
    g.drawString(label, (d.width - fm.stringWidth(label)) / 2, (d.height + fm.getAscent() - fm.getDescent()) / 2);
  }

  protected void processMouseEvent(MouseEvent e) {
    // A disabled button does not change pressed and sends nothing, but the event still goes on to
    // super.
    if (isEnabled()) {
      if (e.getID() == MouseEvent.MOUSE_PRESSED) {
        pressed = true;
        // The press takes the focus so the outline shows the focus colour.
        requestFocus();
        repaint();
      }
      else if (e.getID() == MouseEvent.MOUSE_RELEASED) {
        // A release outside the button is no click.
        boolean click = pressed && contains(e.getX(), e.getY());
        pressed = false;
        repaint();
        if (click && actionListener != null)
          actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
                                                         command != null ? command : label));
      }
    }
    // Passed on so mouse listeners added to the button hear every event, enabled or not.
    super.processMouseEvent(e);
  }

  protected void processFocusEvent(FocusEvent e) {
    repaint();
    super.processFocusEvent(e);
  }
}
