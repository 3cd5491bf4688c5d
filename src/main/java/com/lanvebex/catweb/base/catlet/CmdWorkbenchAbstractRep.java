package com.lanvebex.catweb.base.catlet;

import java.awt.AWTEventMulticaster;
import java.awt.Component;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * The representation of a workbench selector: a component listing the workbenches. A subclass
 * creates the component and reports its events to the listeners of this representation.
 */
public abstract class CmdWorkbenchAbstractRep implements ActionListener {

  /** The component that shows the workbenches, created by the subclass. */
  protected Component component;

  /**
   * Null while nobody listens. AWTEventMulticaster chains several listeners into one and falls
   * back to a single one, or null, on removal.
   */
  private ActionListener actionListener;
  private PropertyChangeSupport changes = new PropertyChangeSupport(this);

  /** Adds a workbench item with its normal and rollover images. */
  public abstract void add(String itemName, Image normalImage, Image rolloverImage);

  public Component getComponent() {
    return component;
  }

  public void addActionListener(ActionListener l) {
    // Adding null leaves the listener unchanged. The same listener added twice is called twice.
    actionListener = AWTEventMulticaster.add(actionListener, l);
  }

  public void removeActionListener(ActionListener l) {
    actionListener = AWTEventMulticaster.remove(actionListener, l);
  }

  public void addPropertyChangeListener(PropertyChangeListener l) {
    changes.addPropertyChangeListener(l);
  }

  public void removePropertyChangeListener(PropertyChangeListener l) {
    changes.removePropertyChangeListener(l);
  }

  protected void fireActionEvent(ActionEvent e) {
    // Nothing is fired before a listener is added.
    if (actionListener != null)
      actionListener.actionPerformed(e);
  }

  protected void firePropertyChangeEvent(PropertyChangeEvent e) {
    // PropertyChangeSupport drops the event when the old and new values are equal and not null.
    changes.firePropertyChange(e);
  }
}
