package com.lanvebex.catweb.base.awt;

import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.ItemSelectable;
import java.awt.List;
import java.awt.Panel;
import java.awt.Point;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A combo box: a text field and an arrow button that drops the list of items below it. It is
 * editable by default, so the user may type a value that is not in the list (getEditedItem).
 * Choosing an item in the dropped list sends an ItemEvent (SELECTED, the item text) from the combo
 * box to its item listeners; select(int) from code sends none, as with java.awt.Choice, which it
 * also follows in selecting the first item added to an empty list.
 */
public class CATComboBox extends Panel implements ItemSelectable {
  /** Rows shown by the dropped list when the constructor is given none. */
  public static final int DEFAULT_ROWS = 8;

  protected TextField field = new TextField(15);
  protected ArrowButton arrow = new ArrowButton(ArrowButton.SOUTH);
  protected List list;
  private Window popup;
  private int selected = -1;
  private boolean editable = true;
  private ItemListener itemListener;

  public CATComboBox() {
    this(DEFAULT_ROWS);
  }

  /**
   * @param rows the number of items the dropped list shows at once
   */
  public CATComboBox(int rows) {
    list = new List(rows);
    setLayout(new BorderLayout());
    add(field, BorderLayout.CENTER);
    add(arrow, BorderLayout.EAST);
    arrow.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        drop();
      }
    });
    // Not editable, the field drops the list as the arrow does.
    field.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        if (!editable)
          drop();
      }
    });
    list.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        // A deselection gives -1 and is not a choice.
        int i = list.getSelectedIndex();
        if (i < 0)
          return;
        // The popup is hidden before the event goes out, so listeners see it closed.
        popup.setVisible(false);
        select(i);
        if (itemListener != null)
          itemListener.itemStateChanged(new ItemEvent(CATComboBox.this, ItemEvent.ITEM_STATE_CHANGED,
                                                      list.getItem(i), ItemEvent.SELECTED));
      }
    });
  }

  /**
   * Shows the list under the combo box, or hides it when shown. Nothing is selected in the shown
   * list, so a click on any item, the current one too, is a choice.
   */
  private void drop() {
    // With no items, or while disabled, there is nothing to drop.
    if (!isEnabled() || list.getItemCount() == 0)
      return;
    if (popup == null) {
      Component c = this;
      // Walks up to the window holding the combo box, which owns the popup; the combo box must be
      // inside a window by then.
      while (!(c instanceof Window))
        c = c.getParent();
      popup = new Window((Window)c);
      popup.add(list);
      // The list knows the height of its rows once it has its peer.
      popup.pack();
    }
    if (popup.isVisible()) {
      popup.setVisible(false);
      return;
    }
    if (list.getSelectedIndex() >= 0)
      list.deselect(list.getSelectedIndex());
    Point p = getLocationOnScreen();
    // Right under the combo box, as wide as it, as tall as the list; screen coordinates, so the
    // combo box must be showing.
    popup.setBounds(p.x, p.y + getSize().height, getSize().width, list.getPreferredSize().height);
    popup.setVisible(true);
  }

  public void setEditable(boolean b) {
    editable = b;
    field.setEditable(b);
  }

  public void setEnabled(boolean b) {
    super.setEnabled(b);
    field.setEnabled(b);
    arrow.setEnabled(b);
  }

  public void addItem(String item) {
    insert(item, list.getItemCount());
  }

  public void insert(String item, int index) {
    list.add(item, index);
    // An insert at or before the selection pushes the selected item down one, and the index
    // follows. E.g. selected 2, insert at 1: selected becomes 3.
    if (selected >= index)
      selected++;
    // The first item into an empty list becomes the selected one, as with Choice.
    if (selected < 0)
      select(0);
  }

  /**
   * Selects the item and shows its text in the field; no ItemEvent is sent.
   */
  public void select(int index) {
    selected = index;
    // index must be from 0 to getItemCount() - 1.
    field.setText(list.getItem(index));
  }

  public int getSelectedIndex() {
    return selected;
  }

  public String getSelectedItem() {
    return selected < 0 ? null : list.getItem(selected);
  }

  /**
   * The text of the field: what the user typed, or the selected item when nothing was typed since.
   */
  public String getEditedItem() {
    return field.getText();
  }

  public int getItemCount() {
    return list.getItemCount();
  }

  /**
   * Removes every item (not the components of the combo box) and clears the field.
   */
  public void removeAll() {
    list.removeAll();
    // -1 marks no selection; getSelectedItem and getSelectedObjects then give null.
    selected = -1;
    field.setText("");
  }

  public Object[] getSelectedObjects() {
    return selected < 0 ? null : new Object[] {getSelectedItem()};
  }

  public void addItemListener(ItemListener l) {
    itemListener = AWTEventMulticaster.add(itemListener, l);
  }

  public void removeItemListener(ItemListener l) {
    itemListener = AWTEventMulticaster.remove(itemListener, l);
  }
}
