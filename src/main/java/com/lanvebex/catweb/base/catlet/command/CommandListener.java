package com.lanvebex.catweb.base.catlet.command;

import java.util.EventListener;

/**
 * Receives the selection and unselection of commands.
 */
public interface CommandListener extends EventListener {

  /**
   * Called for a SELECTED event, in the thread that fired it.
   */
  public void commandSelected(CommandEvent e);

  /**
   * Called for every event whose type is not SELECTED.
   */
  public void commandUnselected(CommandEvent e);
}
