package com.lanvebex.catweb.base.awt.image;

import java.awt.Color;
import java.awt.image.RGBImageFilter;

/**
 * Tints an image: each visible pixel is mixed with the mask colour (level/255 of the mask, the rest
 * of the pixel) and keeps its alpha; fully transparent pixels take the background colour.
 */
public class MaskedImageFilter extends RGBImageFilter {
  private int level;
  private int mask;
  private int background;

  public MaskedImageFilter(int level, Color mask, Color background) {
    this.level = level;
    this.mask = mask.getRGB();
    this.background = background.getRGB();
    // Each pixel depends only on its colour, so an index colour model's table can be filtered
    // instead of every pixel.
    canFilterIndexColorModel = true;
  }

  public int filterRGB(int x, int y, int rgb) {
    // Alpha 0: the pixel takes the background colour, its alpha too.
    if ((rgb >>> 24) == 0)
      return background;
    int result = rgb & 0xff000000;
    for (int shift = 0; shift < 24; shift += 8) {
      int pixel = (rgb >> shift) & 0xff;
      int tint = (mask >> shift) & 0xff;
      // Per channel: (pixel * (255 - level) + tint * level) / 255. E.g. level 51, pixel 200, tint
      // 100: 180.
      result |= ((pixel * (255 - level) + tint * level) / 255) << shift;
    }
    return result;
  }
}
