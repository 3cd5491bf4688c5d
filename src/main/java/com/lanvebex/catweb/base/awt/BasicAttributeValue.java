package com.lanvebex.catweb.base.awt;

import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.Choice;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * One attribute value: a field to type it in or, when allowed, a list to choose it among the
 * attributes of the same type. An entry (Enter in the field, a choice in the list) is sent to the
 * action listeners with this panel as source.
 */
public class BasicAttributeValue extends Panel
  implements ActionListener, ItemListener {
  private TextField field = new TextField();
  private Choice list = new Choice();
  /** True (the default) lets initValues show the choice list instead of the field. */
  private boolean authorizedAsHelp = true;
  private ActionListener actionListener;

  public BasicAttributeValue() {
    super(new BorderLayout());
    field.addActionListener(this);
    list.addItemListener(this);
    add(field, "Center");
  }

  /**
   * @param authorize true to show a choice list instead of the field when initValues has one.
   */
  public void setAuthorizedAsHelp(boolean authorize) {
    authorizedAsHelp = authorize;
  }

  /**
   * Shows the value. The choice list holds the attributes of AF whose type in AT is the type given;
   * it replaces the field when allowed and not empty.
   * @param type   type of the value.
   * @param value   value shown, or null.
   * @param AF   attribute names, or null.
   * @param AT   type of each attribute of AF.
   */
  public void initValues(String type, String value, String[] AF, String[] AT) {
    list.removeAll();
    for (int i = 0; AF != null && i < AF.length; i++) {
      // AT is read at the indexes of AF, so it must be at least as long; type must not be null
      // while AF has entries.
      if (type.equals(AT[i])) list.add(AF[i]);
    }
    // Both components are taken out and one put back, so the field and the list are never shown
    // together.
    removeAll();
    if (authorizedAsHelp && list.getItemCount() > 0) {
      // A value that is not in the list changes nothing; the Choice keeps the item it had
      // selected.
      list.select(value);
      add(list, "Center");
    } else {
      field.setText(value);
      add(field, "Center");
    }
    // Lays the panel out again after the swap of components.
    validate();
  }

  /**
   * @return the chosen item of the list, or the text of the field.
   */
  public String getSelectedItem() {
    // Asks which component is shown, so the answer follows the last initValues.
    return (list.getParent() == this) ? list.getSelectedItem() : field.getText();
  }

  public synchronized void addActionListener(ActionListener l) {
    actionListener = AWTEventMulticaster.add(actionListener, l);
  }

  public void actionPerformed(ActionEvent e) {
    fire(e.getActionCommand(), e.getModifiers());
  }

  public void itemStateChanged(ItemEvent e) {
    // A choice in the list carries no modifiers, so 0 is sent.
    fire(list.getSelectedItem(), 0);
  }

  private void fire(String command, int modifiers) {
    // Read once, so the listener tested is the one called even if listeners change meanwhile.
    ActionListener listener = actionListener;
    if (listener != null)
      listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command, modifiers));
  }
}
