package com.lanvebex.catweb.base.awt;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.image.ImageObserver;

public class BitmapPanel extends Container {
  // Attributes ===============================================================
  protected Image backImg;

  /**
   * The sizes reported follow these modes: scaled or centered lets the layout decide, otherwise
   * the image size fixes each side that is not tiled.
   */
  private boolean scaled = true, 
                  verticalTiling=false,
                  horizontalTiling=false,
                  imageCentered=false;

  boolean transparent = true;
  private int imgWidth=0,imgHeight=0;
  Insets myInset = new Insets(0,0,0,0);

  //==========================================================================
  public BitmapPanel() {
    super();
    setLayout(new FlowLayout(FlowLayout.CENTER));
    setBackground(PortalColors.getBackground());
  }

  public BitmapPanel(Image image) {
    this();
    setImage(image);
  }

  public BitmapPanel(Image image, boolean scale) {
    this(image);
    setScale(scale);
  }

  /** 
   * BitmapPanel always reports itself as double buffered.
   */
  public boolean isDoubleBuffered() {
    return true;
  }

  public Dimension getMinimumSize() {
     Dimension pd = null;
     if(getLayout()!=null) {
       pd = getLayout().minimumLayoutSize(this);
     }
     else {
       // Used only when there is no layout manager.
       pd = new Dimension(200,70);
     }
     if(backImg==null) 
       return pd;
     if (scaled==true||imageCentered==true){
       //Let the Layout do the Job!
     }
     else {
       // An image dimension of -1 means its size is not known yet, so the layout size is kept.
       if (verticalTiling==false&&imgHeight!=-1)
         pd.height=imgHeight;
       if (horizontalTiling==false&&imgWidth!=-1)
         pd.width=imgWidth;
     }
     return pd;
  }


  public Dimension getPreferredSize() {
     Dimension pd = null;
     if(getLayout()!=null) {
       pd = getLayout().preferredLayoutSize(this);
     }
     else {
       pd = getMinimumSize();
     }
     if(backImg==null) 
       return pd;
     if (scaled==true||imageCentered==true){
       //Let the Layout do the Job!
     }
     else {
       if (verticalTiling==false&&imgHeight!=-1)
         pd.height=imgHeight;
       if (horizontalTiling==false&&imgWidth!=-1)
         pd.width=imgWidth;
     }
     return pd;
  }


  /**
   * When the image is neither scaled nor centered, each side that is not tiled reports the image
   * size, not the real bounds.
   */
  public Dimension getSize() {
     if(backImg==null) 
       return super.getSize();
     if (scaled==true||imageCentered==true){
       return super.getSize();
     }
     else {
       Dimension pd=super.getSize();
       if (verticalTiling==false&&imgHeight!=-1)
         pd.height=imgHeight;
       if (horizontalTiling==false&&imgWidth!=-1)
         pd.width=imgWidth;
       return pd;
     }
  }


  public void setImage(Image image) {
    this.backImg = image;
    if (backImg == null) {
      // With no image, 16x16 is used as a default size.
      imgWidth = imgHeight = 16;
    }
    else {
      // These can be -1 until the image has loaded; imageUpdate reads them again and repaints
      // once all bits have arrived.
      imgWidth=backImg.getWidth(this);
      imgHeight=backImg.getHeight(this);
    }
  }
  /**
   * Sets how to deal with a image that's smaller than the panel: 
   * <br> If scaled is use, the image is scaled to fit the whole panel
   * <br>Otherwise, the image is tiled top left, with no scaling!
   */

  public void setScale(boolean useScale) {
    scaled = useScale;
    if (useScale==false) {
      verticalTiling=horizontalTiling=true;
    }
    else {
      verticalTiling=horizontalTiling=false;
    }
  }


  public void setVerticalTiling(boolean useTiling) {
    verticalTiling=useTiling;
  }


  public void setHorizontalTiling(boolean useTiling) {
    horizontalTiling=useTiling;
  }
  /**
   * Centers the image as it is, image will not be rescaled in any direction
   */  
  public void setBitmapCentered(boolean center) {
    imageCentered=center;
    if (imageCentered==true) {
      // Centering turns off scaling and tiling, but turning it off later does not turn them back
      // on.
      verticalTiling=horizontalTiling=scaled=false;
    }
  }

  /**
   * Sets the transparency
   * @param useTransparency if false, the panel area is filled with the
   * background color before the image is drawn
   */  
  public void setTransparent(boolean useTransparency) {
    transparent=useTransparency;
  }

  /**
   * Paints without clearing first, which avoids flicker; a transparent panel draws over whatever
   * was there.
   */
  public void update(Graphics g) {
    paint(g);
  }

  public void paint(Graphics g) {
    if(backImg!=null) {
      Dimension sd=getSize();
      if(scaled){
        g.drawImage(backImg,0,0,sd.width,sd.height,this);
      }
      else {
        if (imageCentered==false) {//Tiling mode, default = NO tiling
          // Unknown or empty image size would never advance the tiling loops
          if (imgWidth > 0 && imgHeight > 0) {
            // Tiles from the top left; on a side that is not tiled only the first tile is drawn.
            for(int x=0;x<=((horizontalTiling==true)?sd.width:0);x+=imgWidth)
              for(int y=0;y<=((verticalTiling==true)?sd.height:0);y+=imgHeight)
                g.drawImage(backImg,x,y,this);
          }
        }
        else {
          if (transparent==false) {//Fillup the image
            g.setColor(getBackground());
            g.fillRect(0,0,sd.width,sd.height);
          }
          int x=(sd.width-imgWidth)/2;
          int y=(sd.height-imgHeight)/2;
          g.drawImage(backImg,x,y,this);
        }
      }
    }
    else {
      if (transparent==false) {//Fillup the image
        Dimension sd=getSize();
        g.setColor(getBackground());
        g.fillRect(0,0,sd.width,sd.height);
      }
    }
    // Children are painted last, so they appear over the image.
    super.paint(g);
  }


  public boolean imageUpdate(Image image,int info, int x,int y,int w,int h) {
    if ((info&ImageObserver.ALLBITS)!=0) {
      imgWidth=image.getWidth(this);
      imgHeight=image.getHeight(this);
      repaint();
    }
    // Returning false once the image is complete or has failed stops further updates.
    if ((info&(ImageObserver.ALLBITS|ImageObserver.ABORT))!=0)
      return false;
    else
      return true;
  }

}
