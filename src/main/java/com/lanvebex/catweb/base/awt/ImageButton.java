package com.lanvebex.catweb.base.awt;

import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.image.ImageFilter;
import java.util.Hashtable;

import javax.swing.GrayFilter;

/**
 * A lightweight button drawn with an image. It is raised while the mouse is over it, pushed while
 * pressed, and a release over it sends an ActionEvent to its listeners. Subclasses draw the three
 * looks in paintUp, paintDown and paintFlat.
 */
public abstract class ImageButton extends Component implements HelpHolderComponent {
  /** The filter that makes the gray copy of a disabled button's image when none is set. */
  public static final ImageFilter DEFAULT_FILTER = new GrayFilter(true, 50);
  /** Gray copies of the images, keyed by source image, shared by all buttons. */
  protected static Hashtable grayImagesTable = new Hashtable();

  /** True while the button is disabled; setEnabled keeps it in step. */
  protected boolean disabled = false;
  /** The gray copy of the image, drawn while disabled; built on first need. */
  protected Image gray;
  /**
   * images[0] is the image given to the constructor; it gives the preferred size when no width is
   * given.
   */
  protected Image[] images;
  /** Index of the image shown in images. */
  protected int state = 0;
  /** The filter for the gray copy; DEFAULT_FILTER when null. */
  protected ImageFilter filter;
  /** True while the mouse is pressed on the button. */
  protected boolean pressed = false;
  /** 0 for a push button; in style 1 the down flag shows the button pushed. */
  protected int style = 0;
  /** True while the mouse is over the button. */
  protected boolean raised = false;
  protected boolean down = false;

  private int width;
  private int height;
  private ActionListener actionListener;

  public ImageButton(Image image) {
    this(image, -1, -1, null);
  }

  public ImageButton(Image image, String shortHelp) {
    this(image, -1, -1, shortHelp);
  }

  public ImageButton(Image image, int width, int height) {
    this(image, width, height, null);
  }

  /**
   * @param width the button width, or -1 for the image width
   * @param height the button height, or -1 for the image height
   */
  public ImageButton(Image image, int width, int height, String shortHelp) {
    images = new Image[] {image};
    // Waits for the image to load, so the width and height read from it are known.
    ImageLoader.waitForImage(image);
    this.width = width;
    this.height = height;
    setShortHelp(shortHelp);
    enableEvents(AWTEvent.MOUSE_EVENT_MASK);
  }

  protected abstract void paintUp(Graphics g);

  protected abstract void paintDown(Graphics g);

  protected abstract void paintFlat(Graphics g);

  public Dimension getPreferredSize() {
    if (width < 0)
      return new Dimension(images[0].getWidth(this), images[0].getHeight(this));
    return new Dimension(width, height);
  }

  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    // disabled mirrors isEnabled so the press handling and the paint methods can test it.
    disabled = !enabled;
    repaint();
  }

  public synchronized void addActionListener(ActionListener l) {
    actionListener = AWTEventMulticaster.add(actionListener, l);
  }

  public synchronized void removeActionListener(ActionListener l) {
    actionListener = AWTEventMulticaster.remove(actionListener, l);
  }

  protected void processMouseEvent(MouseEvent e) {
    switch (e.getID()) {
      case MouseEvent.MOUSE_ENTERED :
        raised = true;
        break;
      case MouseEvent.MOUSE_EXITED :
        raised = false;
        break;
      case MouseEvent.MOUSE_PRESSED :
        // A disabled button never becomes pressed, so its release sends nothing.
        pressed = !disabled;
        break;
      case MouseEvent.MOUSE_RELEASED :
        // Only a release over the button after a press on it is a click.
        boolean clicked = pressed && contains(e.getX(), e.getY());
        pressed = false;
        // Read once, so the listener tested is the one called even if listeners are added or
        // removed meanwhile.
        ActionListener listener = actionListener;
        if (clicked && listener != null) {
          // The command is the component's name as set with setName; the modifiers of the release
          // are passed on.
          listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, getName(),
              e.getModifiers()));
        }
        break;
    }
    // Every mouse event repaints, so raised and pressed show at once.
    repaint();
    // Passed on so mouse listeners added to the button still hear the events.
    super.processMouseEvent(e);
  }
}
