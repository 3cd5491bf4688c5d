package com.lanvebex.catweb.base.awt;

import com.lanvebex.catweb.base.util.BaseLanguage;

import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Hashtable;

/**
 * A dialog with its buttons in a column on its right side, so that its centre and its "South" stay
 * free for the caller's content. A pressed button is told to the listeners given to
 * addButtonActionListener, with the button's command. Closing the window hides it.
 */
public class DialogBox extends Dialog {
  /** setButtonsCombination: an OK button (command "OK"). */
  public static final int OK = 1;
  /** setButtonsCombination: OK and Cancel buttons (commands "OK" and "Cancel"). */
  public static final int OK_CANCEL = 2;
  /** setButtonsCombination: an Exit button (command "Exit"). */
  public static final int EXIT = 3;

  private Panel buttons = new Panel(new GridBagLayout());
  private Hashtable buttonTable = new Hashtable();
  private ActionListener buttonListener;

  public DialogBox(Frame owner, String title, boolean modal) {
    this(owner, title, modal, false);
  }

  /**
   * @param resizable whether the user may resize the dialog
   */
  public DialogBox(Frame owner, String title, boolean modal, boolean resizable) {
    super(owner, title, modal);
    setResizable(resizable);
    setBackground(PortalColors.getDialogBackground());
    Panel right = new Panel(new BorderLayout());
    // NORTH keeps the buttons at the top of the right column instead of stretching over its
    // height.
    right.add(buttons, BorderLayout.NORTH);
    add(right, BorderLayout.EAST);
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        // Closing only hides the dialog; it is not disposed and can be shown again.
        setVisible(false);
      }
    });
  }

  /**
   * Adds a button under those already on the right side; pressing it leaves the dialog shown.
   */
  public void addRightCATButtonIF(String label, String command) {
    addButton(label, command, false);
  }

  /**
   * The button of that command, or null.
   */
  public CATButtonIF getCATButtonIF(String command) {
    return (CATButtonIF)buttonTable.get(command);
  }

  public void addButtonActionListener(ActionListener l) {
    buttonListener = AWTEventMulticaster.add(buttonListener, l);
  }

  /**
   * Adds the predefined buttons of a combination (OK, OK_CANCEL or EXIT; another value adds
   * none), labelled from the widget strings of their commands. These buttons hide the dialog once
   * the listeners have been told.
   */
  public void setButtonsCombination(int combination) {
    // OK is added before Cancel, so it sits above it.
    if (combination == OK || combination == OK_CANCEL)
      addButton(BaseLanguage.getWidgetsString("OK"), "OK", true);
    if (combination == OK_CANCEL)
      addButton(BaseLanguage.getWidgetsString("Cancel"), "Cancel", true);
    if (combination == EXIT)
      addButton(BaseLanguage.getWidgetsString("Exit"), "Exit", true);
  }

  private void addButton(String label, String command, final boolean hides) {
    CATOvalButton button = new CATOvalButton(label, false);
    button.setActionCommand(command);
    button.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // The listeners are told first; then a combination button hides the dialog.
        if (buttonListener != null)
          buttonListener.actionPerformed(e);
        if (hides)
          setVisible(false);
      }
    });
    GridBagConstraints gbc = new GridBagConstraints();
    // gridx 0 with the default relative gridy puts each new button under the last one in the
    // column.
    gbc.gridx = 0;
    // Every button is stretched to the width of the widest.
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = new Insets(4, 4, 4, 4);
    buttons.add(button, gbc);
    // A second button with the same command takes the first one's place in the table; both stay
    // shown.
    buttonTable.put(command, button);
  }
}
