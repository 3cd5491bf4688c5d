/*
 * Shows a frame with read-only source and destination fields, a progress bar and a Stop button,
 * driven by a model through the ProgressView calls. startProgress builds the components once;
 * later calls only reset the bar and reshow the frame. The bar, message, reset and endProgress
 * calls act only while at least one ProgressViewListener is registered. Pressing Stop, closing the
 * window while Stop is enabled, or an error message empties that list. Finishing then either hides
 * the frame for reuse or disposes it, depending on noDisposeMode.
 */
package com.lanvebex.catweb.base.awt;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.tools.awt.StatusBar;
import com.lanvebex.catweb.tools.progress.ProgressView;
import com.lanvebex.catweb.tools.progress.ProgressViewEvent;
import com.lanvebex.catweb.tools.progress.ProgressViewListener;
import com.lanvebex.catweb.tools.progress.ToolsLanguage;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;

/**
 * Defines a progress dialog box. It represents the graphical
 * view of a model that implements the ProgressView interface.
 */
public class ProgressDialog extends Frame
    implements
      ActionListener,
      WindowListener,
      ProgressView {

  protected CATOvalButton progressCancel;
  protected StatusBar statusBar;
  protected TextField progressSourceFile,
      progressDestinationFile;
  /**
   * DialogInput is a Java logical font name that maps to a fixed-width face.
   */
  protected Font progressFontCourier = new Font(
      "DialogInput", Font.PLAIN,
      12);
  /**
   * Listeners registered by the model. When empty, progress updates and endProgress are ignored.
   */
  protected Vector viewListeners = new Vector();
  /**
   * Set once the components exist and never cleared, so later startProgress calls take the reuse
   * path.
   */
  protected boolean created = false;
  /**
   * When true, finishing hides and resets the frame instead of disposing it.
   */
  protected boolean noDisposeMode = false;
  private boolean initStaticStrings = true;
  private static String titleText;
  private static String stopText;
  private static String sourceText;
  private static String destinationText;

  /**
   * Creates the dialog box with a default value.
   */
  public ProgressDialog(boolean noDisposeMode) {
    // initStaticStrings is an instance field that starts true, so this block runs for every new
    // dialog. Each time it reloads the shared static texts and sets the icon.
    if (initStaticStrings) {
      initStaticStrings = false;
      titleText = ToolsLanguage.getMessagesString("Window_Download");
      stopText = ToolsLanguage.getMessagesString("Button_Stop");
      sourceText = ToolsLanguage.getMessagesString("SourceLabel");
      destinationText = ToolsLanguage.getMessagesString("DestinationLabel");
      setIconImage(CommonSupport.getEnoviaIcon());
    }
    this.noDisposeMode = noDisposeMode;
  }

  /**
   * Creates the dialog box; the given texts are ignored.
   */
  public ProgressDialog(String title, String source, String destination, String stop,
      boolean noDisposeMode) {
    this(noDisposeMode);
  }

  /**
   * Defines and displays the interface.
   */
  public void startProgress() {
    // The components already exist, so this clears the bar and shows the frame again rather than
    // adding a second set.
    if (created) {
      resetProgress();
      if (!isVisible()) {
        setVisible(true);
      }
      return;
    }

    created = true;

    // Creates the panel and allocates the layout manager.
    Panel panel = new Panel();
    GridBagLayout gbl = new GridBagLayout();
    panel.setLayout(gbl);
    final Insets insets = new Insets(5, 3, 5, 3);

    // Displays the dialog box at (10,10).
    setLocation(10, 10);
    setTitle(titleText);

    panel.setBackground(PortalColors.getDialogBackground());

    // Source file label and field.
    Color fieldBackground = PortalColors.getColor("Textfield.Background");
    Color fieldForeground = PortalColors.getColor("Textfield.Foreground");
    Color dialogText = PortalColors.getColor("Dialog.Text");
    // Grid: row 0 holds the source label and field, row 1 the destination pair, row 2 the Stop
    // button in column 1, and row 3 the bar across columns 0 and 1. Column 2 holds a filler panel
    // spanning rows 0 to 2.
    Component label = new Label(sourceText);
    label.setForeground(dialogText);
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.insets = insets;
    gbc.anchor = GridBagConstraints.EAST;
    gbl.setConstraints(label, gbc);
    panel.add(label);
    progressSourceFile = new TextField("None", 50);
    progressSourceFile.setEditable(false);
    progressSourceFile.setBackground(fieldBackground);
    progressSourceFile.setForeground(fieldForeground);
    progressSourceFile.setFont(progressFontCourier);

    gbc = new GridBagConstraints();
    gbc.insets = insets;
    gbc.gridx = 1;
    gbc.gridy = 0;
    gbl.setConstraints(progressSourceFile, gbc);
    panel.add(progressSourceFile);

    // Destination file label and field.
    label = new Label(destinationText);
    label.setForeground(dialogText);
    gbc = new GridBagConstraints();
    gbc.insets = insets;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.gridx = 0;
    gbc.gridy = 1;
    gbl.setConstraints(label, gbc);
    panel.add(label);
    progressDestinationFile = new TextField("None", 50);
    progressDestinationFile.setEditable(false);
    progressDestinationFile.setBackground(fieldBackground);
    progressDestinationFile.setForeground(fieldForeground);
    progressDestinationFile.setFont(progressFontCourier);
    gbc = new GridBagConstraints();
    gbc.insets = insets;
    gbc.gridx = 1;
    gbc.gridy = 1;
    gbl.setConstraints(progressDestinationFile, gbc);
    panel.add(progressDestinationFile);

    // Defines the progress bar.
    statusBar = new StatusBar();
    statusBar.setProgressColor(dialogText);
    statusBar.setTextColor(dialogText);
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 3;
    gbc.gridwidth = 2;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbl.setConstraints(statusBar, gbc);
    panel.add(statusBar);

    // Defines the Stop button.
    progressCancel = new CATOvalButton(stopText, false);
    gbc = new GridBagConstraints();
    gbc.insets = insets;
    gbc.gridx = 1;
    gbc.gridy = 2;
    gbl.setConstraints(progressCancel, gbc);
    panel.add(progressCancel);
    progressCancel.addActionListener(this);
    addWindowListener(this);

    // Completes the panel.  It fills the space.
    Panel dummyPanel = new Panel();
    gbc = new GridBagConstraints();
    // The 40-pixel right inset on the empty panel widens the frame to the right of the fields.
    gbc.insets = new Insets(0, 0, 0, 40);
    gbc.gridx = 2;
    gbc.gridy = 0;
    gbc.gridheight = 3;
    gbl.setConstraints(dummyPanel, gbc);
    panel.add(dummyPanel);

    this.add(panel);
    progressCancel.requestFocus();
    pack();
    show();
  }

  /**
   * Paints directly without first clearing the background, which the inherited update would do.
   */
  public void update(Graphics g) {
    paint(g);
  }

  /**
   * Skipped after a stop or an error has cleared the listeners, so an error message stays on
   * screen.
   */
  public void endProgress() {
    if (viewListeners.size() > 0) {
      disposeDialog();
    }
  }

  public void resetProgress() {
    if (viewListeners.isEmpty()) {
      return;
    }
    statusBar.clearProgress();
    statusBar.clearMessage();
  }

  public void updatePercent(int percent) {
    if (viewListeners.isEmpty()) {
      return;
    }
    statusBar.setProgress(percent);
  }

  public void setSource(String file) {
    progressSourceFile.setText(file);
    // Moves the caret to the start so the beginning of a long path is in view.
    progressSourceFile.setCaretPosition(0);
  }

  public void setDestination(String file) {
    progressDestinationFile.setText(file);
  }

  public void setMessage(String message) {
    if (viewListeners.isEmpty()) {
      return;
    }
    statusBar.setMessage(message);
  }

  public void setErrorMessage(String message) {
    if (viewListeners.size() == 0) {
      return;
    }
    // Clearing the listeners first turns later progress calls and endProgress into no-ops, leaving
    // the error visible.
    viewListeners.removeAllElements();
    statusBar.setErrorMessage(message);
  }

  public void setStop(boolean state) {
    // Passing true disables Stop, which also makes windowClosing ignore the close box.
    progressCancel.setEnabled( !state);
  }

  public void actionPerformed(ActionEvent e) {
    if (e.getSource().equals(progressCancel)) {
      stopRequested();
    }
  }

  /**
   * Reached from the Stop button and from the close box. The frame is closed even when no listener
   * remains.
   */
  protected void stopRequested() {
    if (viewListeners.size() > 0) {
      // Notifies the model that the download is stopped.
      fireProgressViewEvent(new ProgressViewEvent(this, 0));
      viewListeners.removeAllElements();
    }

    // Releases resources.
    disposeDialog();
  }

  public void disposeDialog() {
    // Hiding keeps the components for the next startProgress. resetProgress here clears the bar
    // only if listeners remain, and after a stop none do.
    if (noDisposeMode) {
    	if (isVisible()) {
    		setVisible(false);
    	}
        resetProgress();
    } else {
        // Releases resources.
        dispose();
    }
    // Kept true in both modes so the next startProgress reshows this frame instead of building a
    // new set of components.
    created = true;
  }

  public void windowOpened(WindowEvent e) {
  }

  public void windowClosed(WindowEvent e) {
  }

  public void windowIconified(WindowEvent e) {
  }

  public void windowDeiconified(WindowEvent e) {
  }

  public void windowDeactivated(WindowEvent e) {
  }

  public void windowActivated(WindowEvent e) {
  }

  public void windowClosing(WindowEvent e) {
    // Ignores the close box while Stop is disabled.
    if (progressCancel.isEnabled()) {
      stopRequested();
    }
  }

  // Progress view listener management.
  public synchronized void addProgressViewListener(ProgressViewListener listener) {
    // There is no duplicate check, so a listener added twice receives each event twice.
    viewListeners.addElement(listener);
  }

  public void fireProgressViewEvent(ProgressViewEvent event) {
    // Calls the listeners in the order they were added.
    for (int i = 0; i < viewListeners.size(); i++) {
      ((ProgressViewListener)viewListeners.elementAt(i)).processProgressViewEvent(event);
    }
  }


  
  
}
