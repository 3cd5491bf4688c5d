package com.lanvebex.catweb.base.util;

import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Label;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Properties;

/**
 * Services shared by the catlets. The host sets the application properties (the parameters of the
 * portal), the main frame and the application mode.
 */
public class CommonSupport
{
  /**
   * True when the portal runs as an application in its own frame, false in a browser page.
   */
  public static boolean APPLICATION_MODE = false;

  private static final String[] LEVELS = {"Error", "Warning", "Information"};

  private static Properties applicationProperties = new Properties();
  private static Frame mainFrame = null;
  private static Dialog messageDialog = null;
  private static Label messageLabel = null;
  private static PerfoUserExit perfoUserExit = null;
  private static LogonEvent logonEvent = null;

  public static void setApplicationProperties(Properties properties)
  {
    applicationProperties = properties;
  }

  public static Properties getApplicationProperties()
  {
    return applicationProperties;
  }

  /**
   * Null when the portal was given no such parameter.
   */
  public static String getParameter(String name)
  {
    return applicationProperties.getProperty(name);
  }

  /**
   * The logon of the user, kept for the catlets started later; null before it.
   */
  public static LogonEvent getLogonEvent()
  {
    return logonEvent;
  }

  public static void setLogonEvent(LogonEvent event)
  {
    logonEvent = event;
  }

  public static void setMainFrame(Frame frame)
  {
    mainFrame = frame;
  }

  public static Frame getMainFrame()
  {
    return mainFrame;
  }

  /**
   * The product icon (a blank placeholder image).
   */
  public static Image getEnoviaIcon()
  {
    // Null when the resource is not on the class path; otherwise the image loads in the
    // background.
    return ImageLoader.loadImagefromClassRoot("Resources/ProductIcon.gif");
  }

  /**
   * Shows a message that needs no answer: level 0 is an error, 1 a warning, 2 an information. It
   * goes to the console and, when there is a main frame, to a window over it.
   */
  public static synchronized void sendNonAckMessage(int level, String message)
  {
    // A level outside 0 to 2, such as 3 or -1, gets the title "Message".
    String title = (level >= 0 && level < LEVELS.length) ? LEVELS[level] : "Message";
    // The console line is written even without a frame, so a run without a window still shows
    // every message.
    System.out.println(title + ": " + message);
    if (mainFrame == null)
      return;
    // One non-modal dialog is made on first use and reused: a new message replaces the text shown,
    // and the dialog keeps as owner the frame it was first made with.
    if (messageDialog == null)
    {
      messageDialog = new Dialog(mainFrame, title, false);
      messageLabel = new Label();
      messageDialog.add(messageLabel);
      messageDialog.addWindowListener(new WindowAdapter()
      {
        public void windowClosing(WindowEvent e)
        {
          // Closing only hides the dialog, so the next message can show it again.
          e.getWindow().setVisible(false);
        }
      });
    }
    messageDialog.setTitle(title);
    messageLabel.setText(message);
    // Packed after the text is set, so the window fits the new message.
    messageDialog.pack();
    messageDialog.setLocationRelativeTo(mainFrame);
    messageDialog.setVisible(true);
  }

  public static void showWaitingCursor()
  {
    if (mainFrame != null)
      mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
  }

  public static void hideWaitingCursor()
  {
    if (mainFrame != null)
      mainFrame.setCursor(Cursor.getDefaultCursor());
  }

  /**
   * Performance mode is on when the parameter "PerfoMode" is "true".
   */
  public static boolean isPerfoMode()
  {
    // Case is ignored, so "TRUE" counts; a missing parameter gives false.
    return "true".equalsIgnoreCase(getParameter("PerfoMode"));
  }

  public static synchronized PerfoUserExit getPerfoUserExit()
  {
    // Made on first use; all callers share it, so their steps are timed from one start.
    if (perfoUserExit == null)
      perfoUserExit = new PerfoUserExit();
    return perfoUserExit;
  }
}
