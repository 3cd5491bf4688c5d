package com.lanvebex.catweb.base.catlet.command;

import java.util.EventObject;

/**
 * Tells that a command is selected (to be started or resumed) or unselected (to be stopped).
 */
public class CommandEvent extends EventObject {

  /** Type of an event that unselects its command. */
  public static final int UNSELECTED = 0;
  /** Type of an event that selects its command. */
  public static final int SELECTED = 1;

  private Command command;
  private int type;
  /**
   * Only mode 0 has a meaning here; other values are carried along untouched.
   */
  private int mode;

  /**
   * @param type SELECTED or UNSELECTED.
   * @param mode the selection mode: for mode 0 the CommandSelector tells the command's listeners
   * once the command has started.
   */
  public CommandEvent(Object source, Command command, int type, int mode) {
    // EventObject throws IllegalArgumentException on a null source.
    super(source);
    // May differ from the source, which is whoever fired the event.
    this.command = command;
    this.type = type;
    this.mode = mode;
  }

  public Command getCommand() {
    return command;
  }

  public int getType() {
    return type;
  }

  public int getMode() {
    return mode;
  }
}
