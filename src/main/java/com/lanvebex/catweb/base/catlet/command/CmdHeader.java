package com.lanvebex.catweb.base.catlet.command;

/**
 * The header of a command: what a workshop lists and a user picks to start the command. It holds
 * its command and reaches the CommandSelector through the command's listeners.
 */
public class CmdHeader {

  private Command command;

  public CmdHeader(Command command) {
    this.command = command;
  }

  public Command getCommand() {
    return command;
  }

  /**
   * Selects the command: a SELECTED event of mode 0 goes to the command's listeners.
   */
  public void startCommand() {
    // This header is the event's source and the command is the one it carries. Listeners run in
    // the calling thread before this returns.
    command.fireCommandEvent(new CommandEvent(this, command, CommandEvent.SELECTED, 0));
  }
}
