/*
 * Checks how a bitmap panel draws a 20 by 16 red image into 50 by 40: scaled to the whole area,
 * tiled at its own size, in one row when vertical tiling is off, or centred on the background, and
 * that a toolkit image still loading is drawn once loaded.
 */
package com.lanvebex.catweb.base.awt;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.Test;

public class BitmapPanelTest
{
  private static final int RED = Color.red.getRGB();

  /**
   * Paints into a black 50 by 40 canvas, so any pixel left black was not drawn.
   */
  private static BufferedImage paint(BitmapPanel panel)
  {
    BufferedImage canvas = new BufferedImage(50, 40, BufferedImage.TYPE_INT_RGB);
    Graphics g = canvas.getGraphics();
    panel.paint(g);
    g.dispose();
    return canvas;
  }

  @Test
  public void paintsScaledTiledAndCentred()
  {
    BufferedImage image = new BufferedImage(20, 16, BufferedImage.TYPE_INT_RGB);
    Graphics g = image.getGraphics();
    g.setColor(Color.red);
    g.fillRect(0, 0, 20, 16);

    BitmapPanel panel = new BitmapPanel(image);
    panel.setSize(50, 40);
    assertEquals(RED, paint(panel).getRGB(49, 39));

    panel.setScale(false);
    // Unscaled tiles of 20 by 16 repeat, so (45,35) lies in the third column and third row of
    // tiles.
    assertEquals(RED, paint(panel).getRGB(45, 35));

    // Without vertical tiling only the first row of tiles is drawn and the height is the image's.
    panel.setVerticalTiling(false);
    BufferedImage row = paint(panel);
    assertEquals(RED, row.getRGB(45, 10));
    assertEquals(Color.black.getRGB(), row.getRGB(45, 30));
    assertEquals(16, panel.getSize().height);
    assertEquals(16, panel.getPreferredSize().height);

    BitmapPanel centred = new BitmapPanel(image);
    centred.setBitmapCentered(true);
    centred.setTransparent(false);
    centred.setSize(50, 40);
    BufferedImage canvas = paint(centred);
    // Centred, the image spans x 15 to 34 and y 12 to 27, so (25,20) is red and (2,2) shows the
    // opaque background; the panel keeps its 50 by 40 size.
    assertEquals(RED, canvas.getRGB(25, 20));
    assertEquals(centred.getBackground().getRGB(), canvas.getRGB(2, 2));
    assertEquals(new Dimension(50, 40), centred.getSize());
  }

  @Test
  public void paintsAnImageTiledOnceItHasLoaded() throws Exception
  {
    BufferedImage image = new BufferedImage(20, 16, BufferedImage.TYPE_INT_RGB);
    Graphics g = image.getGraphics();
    g.setColor(Color.red);
    g.fillRect(0, 0, 20, 16);
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    ImageIO.write(image, "png", png);

    // A toolkit image is still loading when the panel gets it.
    BitmapPanel panel = new BitmapPanel(Toolkit.getDefaultToolkit().createImage(png.toByteArray()), false);
    panel.setSize(50, 40);
    // Polls for up to 5 seconds, repainting each time, as the toolkit loads the image on another
    // thread.
    long end = System.currentTimeMillis() + 5000;
    while (paint(panel).getRGB(45, 35) != RED && System.currentTimeMillis() < end)
    {
      Thread.sleep(20);
    }
    assertEquals(RED, paint(panel).getRGB(45, 35));
  }
}
