package com.lanvebex.catweb.base.awt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Color;

import org.junit.Test;

/**
 * test-classes holds the caller's PortalColors.properties, which overrides some defaults.
 */
public class PortalColorsTest
{
  @Test
  public void fileEntriesOverrideTheDefaults()
  {
    // These values come from the PortalColors.properties in test-classes.
    assertEquals(new Color(1, 2, 3), PortalColors.getBackground());
    assertEquals(new Color(4, 5, 6), PortalColors.getColor("Custom.Key"));
    // A value that is not a colour keeps the default.
    assertEquals(new Color(166, 166, 181), PortalColors.getLine());
    assertEquals(new Color(244, 216, 36), PortalColors.getSelectedText());
    // Defaults that the file does not name are kept.
    assertEquals(new Color(0, 0, 55), PortalColors.getColor("Logon.Background"));
    // An unknown key gives null, but a null key gives white.
    assertNull(PortalColors.getColor("No.Such.Key"));
    assertEquals(Color.white, PortalColors.getColor(null));
  }
}
