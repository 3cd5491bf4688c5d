package com.lanvebex.catweb.base.awt;

import java.awt.Component;

/**
 * A button of a DialogBox, as getCATButtonIF hands it out.
 */
public interface CATButtonIF {
  /**
   * The component that shows the button.
   */
  Component getGUI();
}
