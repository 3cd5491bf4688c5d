package com.lanvebex.catweb.base.awt;

import java.awt.AWTEventMulticaster;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A column of icon items. A click on an item goes first to the item's listeners; then the box
 * sends its own ActionEvent, whose command is the item text, to the box's listeners.
 */
public class AWTIconBox extends Panel {
  private ActionListener actionListener;

  /**
   * One listener shared by every item; it sends the item's command on again with the box as
   * source.
   */
  private ActionListener itemListener = new ActionListener() {
    public void actionPerformed(ActionEvent e) {
      if (actionListener != null)
        actionListener.actionPerformed(new ActionEvent(AWTIconBox.this, ActionEvent.ACTION_PERFORMED,
                                                       e.getActionCommand()));
    }
  };

  public AWTIconBox() {
    // Zero rows means one column that grows a row per item.
    super(new GridLayout(0, 1));
    setBackground(PortalColors.getBackground());
    setForeground(PortalColors.getText());
  }

  public void addActionListener(ActionListener l) {
    actionListener = AWTEventMulticaster.add(actionListener, l);
  }

  /**
   * Only items added through this method are hooked to the box; an item's own earlier listeners
   * hear the click first.
   */
  public void add(AWTMenuItem item) {
    super.add(item);
    item.addActionListener(itemListener);
  }
}
