package com.lanvebex.catweb.base.awt;

import com.lanvebex.catweb.base.awt.image.MaskedImageFilter;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;

/**
 * Image button with a separate highlight image and a shared
 * background image drawn when the button is pushed or selected.
 */
public class RoundImageButton extends ImageButton implements HelpHolderComponent {
  private boolean isSelected = false;
  private String shortHelp;
  /**
   * One shared background image for all buttons, loaded once when the class is first used.
   */
  private static transient Image downImage;
  
   /**
    * Loads the shared background image drawn under pushed buttons.
    */
   static {
      downImage = ImageLoader.loadImagefromClassRoot("Resources/IconDown.gif");
      ImageLoader.waitForImage(downImage);
   }
   
  private static String namePrefix = "RoundImageButton_";
  private Image highImage;
  /**
   * Shared by all instances; only createPushedImage uses it.
   */
  private static MaskedImageFilter pushedImageFilter = new MaskedImageFilter(128, Color.orange,
      Color.white);


  /**
   * Creates the fast access button.
   *
   * @param image the icon used to represent the button, also used as highlight image
   */
   public RoundImageButton(Image image) {
      super(image);
      // The same image serves as both normal and highlight image.
      setHighlightImage(image);
   }

  /**
   * Creates the fast access button.
   *
   * @param image the icon used to represent the button
   * @param shortHelp a short sentence that describes the button, for help text
   */
  public RoundImageButton(Image image, String shortHelp) {
    super(image, shortHelp);
    setHighlightImage(image);
  }

  /**
   * Creates the fast access button.
   *
   * @param image the icon used to represent the button for full style buttons
   * @param highlightImage the icon used to represent the button when it is highlighted (normal state)
   */
  public RoundImageButton(Image image, Image highlightImage) {
    super(image);
    setHighlightImage(highlightImage);
  }

  /**
   * Creates the fast access button.
   *
   * @param image the icon used to represent the button for full style buttons
   * @param highlightImage the icon used to represent the button when it is highlighted (normal state)
   * @param shortHelp a short sentence that describes the button, for help text
   */
  public RoundImageButton(Image image, Image highlightImage, String shortHelp) {
    super(image, shortHelp);
    setHighlightImage(highlightImage);
  }
  
   /**
    * Creates the fast access button.
    *
    * @param image the icon used to represent the button, full style buttons
    * @param width the button width
    * @param height the button height
    */
  public RoundImageButton(Image image, int width, int height) {
    super(image, width, height);
    setHighlightImage(image);
  }
  
  /**
   * Creates the fast access button.
   *
   * @param image the icon used to represent the button for full style buttons
   * @param highlightImage the icon used to represent the button when it is highlighted (normal state)
   * @param width the button width
   * @param height the button height
   */
  public RoundImageButton(Image image, Image highlightImage, int width, int height) {
    super(image, width, height);
    setHighlightImage(highlightImage);
  }

  /**
   * Creates the fast access button.
   *
   * @param image the icon used to represent the button, for full style buttons
   * @param width the button width
   * @param height the button height
   * @param shortHelp a short sentence that describes the button, for help text
   */
  public RoundImageButton(Image image, int width, int height, String shortHelp) {
    super(image, width, height, shortHelp);
    setHighlightImage(image);
  }

  /**
   * Creates the fast access button.
   *
   * @param image the icon used to represent the button for full style buttons
   * @param highlightImage the icon used to represent the button when it is highlighted (normal state)
   * @param width the button width
   * @param height the button height
   * @param shortHelp a short sentence that describes the button, for help text
   */
  public RoundImageButton(Image image, Image highlightImage, int width, int height, String shortHelp) {
    super(image, width, height, shortHelp);
    setHighlightImage(highlightImage);
  }
  
  /**
   * Defines the image that is used to represent the button when it is highlighted (normal state).
   * @param highImage the image to use.
   */
  public void setHighlightImage(Image highImage) {
    this.highImage = highImage;
    // Blocks until the image is loaded so its size is known before the first paint.
    ImageLoader.waitForImage(this.highImage);
  }

   /**
    * Defines the minimum size permitted for a button.
    *
    * @return  the minimal size
    */
   public Dimension getMinimumSize() {      		  		
	   // The size never exceeds 30x30 and shrinks to the background image when that is smaller. If
	   // that image has not loaded, a width or height of -1 is returned.
	   int width = 30;
	   int height = 30;
	   if (downImage != null) {
		   if (downImage.getWidth(this) < width) {
			   width = downImage.getWidth(this);
		   }
		   if (downImage.getHeight(this) < height) {
			   height = downImage.getHeight(this);
		   }
	   }     			   
	   return new Dimension(width, height);		   	  	  
   }
  
   /**
    * Defines the maximum size permitted for a button.
    *
    * @return  the maximal size
    */
   public Dimension getMaximumSize() {
	   return new Dimension(30, 30);
   }

  public void setSelected(boolean selected) {
    if (isSelected != selected) {
      isSelected = selected;
      // Updates button display
      repaint();
    }
  }

  public boolean isSelected() {
    return isSelected;
  }

  public String getShortHelp() {
    return shortHelp;
  }

  public void setShortHelp(String help) {
    shortHelp = help;
  }

  protected void paintUp(Graphics g) {
    // The highlight image is used only in the raised state; a disabled button shows the gray copy
    // instead.
    Image theImage = (disabled) ? gray : highImage;
    int nLeft = 0, nTop = 0;
    if (theImage != null) {
      g.drawImage(theImage, nLeft, nTop, this);
    }
  }

  protected void paintDown(Graphics g) {
    if (!disabled) {
      // The shared background is drawn first so the icon is painted on top of it.
      g.drawImage(downImage, 0, 0, this);
    }
    Image theImage = (disabled) ? gray : images[0];
    int nLeft = 0, nTop = 0;
    if (theImage != null) {
      g.drawImage(theImage, nLeft, nTop, this);
    }
  }

  protected void paintFlat(Graphics g) {
    Image theImage = (disabled) ? gray : images[0];
    int nLeft = 0, nTop = 0;
    if (theImage != null) {
      g.drawImage(theImage, nLeft, nTop, this);
    }
  }

  /**
   * A selected button is always drawn pushed, whatever its pressed or style state.
   */
  public void paint(Graphics g) {
    try {
      //constructs the grayscale image for display
      if (disabled && gray == null) {
        // If state is past the image array, the first image is used as the gray source.
        Image orig = (state >= images.length) ? images[0] : images[state];
        if (orig == null)
          return;
        // Gray copies are cached per source image, so buttons sharing an icon filter it only once.
        Object temp = RoundImageButton.grayImagesTable.get(orig);
        if (temp == null) {
          ImageFilter aFilter = filter;
          if (filter == null) {
            aFilter = RoundImageButton.DEFAULT_FILTER;
          }
          gray = createImage(new FilteredImageSource(orig.getSource(), aFilter));
          ImageLoader.waitForImage(gray);
          RoundImageButton.grayImagesTable.put(orig, gray);
        } else {
          gray = (Image)temp;
        }
      }
    } catch (Exception e1) {
      // If building the gray image fails, nothing is painted for this pass.
      return;
    }
    //draw as selected if needed
    if (isSelected) {
      paintDown(g);
      return;
    }
    //draw as general case
    if (pressed == false) {
      if (isEnabled()) {
        switch (style) {
          default :
            if (raised == false) {
              paintFlat(g);
            } else {
              paintUp(g);
            }
            break;
          // In style 1 the down flag flips the drawing: pushed when not pressed, flat or raised
          // while pressed.
          case 1 :
            if (down) {
              paintDown(g);
            } else {
              if (raised == false) {
                paintFlat(g);
              } else {
                paintUp(g);
              }
            }
        }
      } else {
        paintFlat(g);
      }
    } else {
      switch (style) {
        default :
          paintDown(g);
          break;
        case 1 :
          if (down) {
            paintFlat(g);
          } else {
            paintDown(g);
          }
          break;
      }
    }
  }
  
  public Image getDownImage() {
    return downImage;
  }

  /**
   * Returns null for a null image; otherwise waits until the filtered copy is fully built.
   */
  protected Image createPushedImage(Image download) {
    if (download == null)
      return null;
    Image image = createImage(new FilteredImageSource(download.getSource(), pushedImageFilter));
    ImageLoader.waitForImage(image);
    return image;
  }
  
}
