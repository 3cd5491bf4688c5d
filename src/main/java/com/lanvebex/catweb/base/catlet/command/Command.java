package com.lanvebex.catweb.base.catlet.command;

import java.util.Vector;

/**
 * A command of a program, which subclasses it. The CommandSelector starts, suspends, resumes and
 * stops it; the command ends itself by firing an UNSELECTED event to its listeners.
 */
public abstract class Command {

  /**
   * Registration order is call order. A listener added twice is called twice.
   */
  private Vector listeners = new Vector();

  /**
   * 1 when the command runs on top of the running one, which is suspended until it ends (e.g. a
   * pan during a zoom); any other value stops the running and suspended commands. 0 here.
   */
  public int getActivationMode() {
    return 0;
  }

  public abstract void doStart();

  public abstract void doStop();

  public abstract void doSuspend();

  public abstract void doResume();

  public void addCommandListener(CommandListener l) {
    listeners.addElement(l);
  }

  public void removeCommandListener(CommandListener l) {
    // Removes the first registration found, so a listener added twice stays once.
    listeners.removeElement(l);
  }

  /**
   * Hands the event to the listeners of this command: commandSelected for a SELECTED event,
   * commandUnselected otherwise.
   */
  public void fireCommandEvent(CommandEvent e) {
    // The size is read on each pass, so a listener added during delivery also gets this event.
    for (int i = 0; i < listeners.size(); i++) {
      CommandListener l = (CommandListener) listeners.elementAt(i);
      // Any type other than SELECTED, not only UNSELECTED, goes to commandUnselected.
      if (e.getType() == CommandEvent.SELECTED)
        l.commandSelected(e);
      else
        l.commandUnselected(e);
    }
  }
}
