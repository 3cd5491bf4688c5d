package com.lanvebex.catweb.tools.awt;

import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.net.URL;

/**
 * Loads images from the class path.
 */
public class ImageLoader
{
  /**
   * MediaTracker needs a component; this one is never shown and only observes the loading.
   */
  private static final Component tracker = new Component() {};

  /**
   * Returns the image of the resource at that path of the class path, or null when there is none.
   */
  public static Image loadImagefromClassRoot(String path)
  {
    // The class loader of ImageLoader is used, so images inside DSARs are not found; the path
    // takes no leading "/".
    URL url = ImageLoader.class.getClassLoader().getResource(path);
    return (url == null) ? null : Toolkit.getDefaultToolkit().getImage(url);
  }

  /**
   * Blocks until the image is loaded (or has failed); a null image returns at once.
   */
  public static void waitForImage(Image image)
  {
    if (image == null)
      return;
    MediaTracker mediaTracker = new MediaTracker(tracker);
    mediaTracker.addImage(image, 0);
    try
    {
      mediaTracker.waitForID(0);
    }
    catch (InterruptedException e)
    {
      // Restores the interrupt flag; the method then returns before the image is done.
      Thread.currentThread().interrupt();
    }
  }
}
