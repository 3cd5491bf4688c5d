package com.lanvebex.catweb.base.awt;

/**
 * A component that holds a short help sentence describing it.
 */
public interface HelpHolderComponent {
  public String getShortHelp();

  /**
   * help is the sentence that getShortHelp is then to give back.
   */
  public void setShortHelp(String help);
}
