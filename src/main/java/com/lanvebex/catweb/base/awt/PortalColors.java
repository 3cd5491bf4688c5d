/*
 * Supplies UI colors by name from one shared table that is built on first use. The first getColor
 * call creates the instance, whose constructor fills the table with built-in defaults and then
 * overlays entries parsed from PortalColors.properties. File values replace defaults with the same
 * key and add any keys the defaults lack. The named getters each pass a fixed key to getColor, and
 * ColorProperties turns a property value written as (r, g, b) into a Color.
 */
package com.lanvebex.catweb.base.awt;

import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.portalbase.plblight.LightTrace;

import java.awt.Color;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Gets the colors from built-in defaults, overridden by a property file.
 */
public class PortalColors {
  /**
   * Maps key strings to Color objects; filled once by the constructor and only read afterwards.
   */
  private Hashtable colorsTable;
  private static LightTrace trace;
  /**
   * Stays null until the first getColor call creates it.
   */
  private static PortalColors instance = null;
  
  private PortalColors() {
    // Allocates the colors hashtable.
    colorsTable = new Hashtable();
    setFileColors();
  }

  static {
    // Static initializers run in textual order, so this runs after the field initializers above
    // and sets trace before getColor or ColorProperties can use it.
    trace = LightTrace.getInstance("PortalColors");
  }

  static public Color getColor(String key) {
    if (instance == null) {
      instance = new PortalColors();
    }
    // A non-null key that is absent from the table yields null, not a default color; white is
    // returned only when the key itself is null.
    if (key != null) {
      return (Color)instance.colorsTable.get(key);
    }
    trace.println("PortalColors ERROR - No color associated to keyword : " + key);
    return Color.white;
  }

  static public Color getText() {
    return getColor("Text");
  }

  static public Color getSelectedText() {
    return getColor("Text.Selected");
  }

  static public Color getDisabledText() {
    return getColor("Text.Disabled");
  }

  static public Color getTreeText() {
    return getColor("Tree.Text");
  }

  static public Color getTreeSelectedText() {
    return getColor("Tree.Text.Selected");
  }

  static public Color getTreeDisabledText() {
    return getColor("Tree.Text.Disabled");
  }

  static public Color getBackground() {
    return getColor("Background");
  }

  static public Color getLine() {
    return getColor("Line");
  }

  static public Color getSeparator() {
    return getColor("Separator");
  }

  static public Color getDialogBackground() {
    return getColor("Dialog.Background");
  }

  static public Color getButtonBackground() {
    return getColor("Button.Background");
  }
  
  static public Color getButtonBorderColor() {
      return getColor("Button.BorderColor");
  }

  static public Color getButtonFocusBorderColor() {
      return getColor("Button.FocusBorderColor");
  }
  
  private void setFileColors() {
    // Sets the default colors.
    colorsTable.put("Text", Color.white);
    colorsTable.put("Text.Selected",
                    new Color(244, 216, 36));
    colorsTable.put("Text.Disabled",
                    new Color(77, 108, 108));
    colorsTable.put("Tree.Text", new Color(204,204,213));
    colorsTable.put("Tree.Text.Selected",
                    new Color(244, 216, 36));
    colorsTable.put("Tree.Text.Disabled",
                    new Color(77, 108, 108));
    colorsTable.put("Background", new Color(0, 0, 55));
    colorsTable.put("Line", new Color(166, 166, 181));
    colorsTable.put("Separator", new Color(204, 204, 213));
    colorsTable.put("Dialog.Background",
                    new Color(105,153,156));
    colorsTable.put("Dialog.Button.Background",
                    new Color(253,201,88));
    colorsTable.put("Dialog.Text", Color.black);
    colorsTable.put("Button.Background",
                    new Color(66, 85, 118));
    colorsTable.put("Button.BorderColor",
            new Color(166, 166, 181));
    colorsTable.put("Button.FocusBorderColor",
            new Color(244, 216, 36));
    colorsTable.put("Button.Text", Color.white);
    colorsTable.put("Button.Text.Disabled",
                    new Color(77, 108, 108));
    colorsTable.put("Logon.Background", new Color(0, 0, 55));
    
    // Gets the user's configuration file for colors.
    ColorProperties colorProperties = null;
    // The defaults are already in place, so each parsed entry overwrites them. Any exception,
    // including a missing file, ends the overlay and keeps the defaults plus whatever file colors
    // were already stored.
    try {
      trace.println("PortalColors - read file PortalColors.properties");
      colorProperties = new ColorProperties("PortalColors.properties");
      for (Enumeration names = colorProperties.propertyNames(); names.hasMoreElements();) {
        String key = (String)names.nextElement();
        if (key != null) {
          // The trimmed key is used both to read the value and to store the color.
          key = key.trim();
          Color color = colorProperties.getColorProperty(key);
          // A value that does not parse gives null and is skipped, so the default for that key
          // stays.
          if (color != null) {
            colorsTable.put(key, color);
          }
        }
      }
    }
    catch (Exception e) {
      System.out.println("File PortalColors.properties not found. Set default portal colors");
    }
  }


  public static class ColorProperties extends ExtendedProperties {

    public ColorProperties(String fileName) throws IOException {
      super(fileName);
    }

    public Color getColorProperty(String key) {

      Color color = null;
      String value = getProperty(key);
      trace.println("getColorProperty  -   key=" + key + "    value=" + value);
      if (value == null) return null;

      value = value.trim();
      int r = 0, g = 0, b = 0;

      try {
        // Worked example: "(12, 34, 56)" puts "(" at 0 and the first comma at 3, so r is "12". The
        // next comma is at 7, so g is " 34" trimmed to 34. ")" is at 11, so b is " 56" trimmed to
        // 56. Any text before "(" is ignored.
        int rBegin = value.indexOf("(");
        int rEnd = value.indexOf(",");
        // Needs a "(" with at least one character before the first comma. A comma before the "("
        // or directly after it leaves color null.
        if ((rBegin > -1) && (rEnd > (rBegin + 1))) {
          r = Integer.parseInt(value.substring(rBegin + 1, rEnd).trim());
          rBegin = rEnd + 1;
          rEnd = value.indexOf(",", rBegin);
          if (rEnd > 0) {
            g = Integer.parseInt(value.substring(rBegin, rEnd).trim());
            rBegin = rEnd + 1;
            rEnd = value.indexOf(")", rBegin);
            // If no ")" follows the second comma, indexOf gives -1 and color stays null.
            if (rEnd > 0) {
              b = Integer.parseInt(value.substring(rBegin, rEnd).trim());
              // Color rejects components outside 0 to 255 by throwing. The catch below absorbs
              // that, so such a value also returns null.
              color = new Color(r,g,b);
            }
          }
        }
      }
      catch (Exception e) {
      }
      if (color == null) {
        trace.println("--> ERROR the value is not a color");
      }
      return color;
    }
  }
}
