/*
 * Drives a CommandSelector with commands that log their calls. After each step it checks the log
 * of start, stop, suspend and resume calls, and which command the selector and CATContext both
 * hold as active. In these traces a mode-1 start suspends the running command on a stack, while a
 * mode-0 start stops the whole stack. Ending the top command resumes the one below, or restarts
 * the default header's command when nothing is left.
 */
package com.lanvebex.catweb.base.catlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.command.CommandListener;
import com.lanvebex.catweb.context.CATContext;
import org.junit.Test;

public class CommandSelectorTest {

  /**
   * Cleared by step before each action, so each assertion sees only the calls of that action.
   */
  StringBuilder log = new StringBuilder();
  CommandSelector selector = new CommandSelector();

  /** Logs its calls; each instance made with {} is its own class, as CATContext tells them apart. */
  class Cmd extends Command {
    String id;
    int mode;
    Cmd(String id, int mode) {
      this.id = id;
      this.mode = mode;
      // Each command reports its selection and its end to the shared selector, which is how end()
      // reaches it.
      addCommandListener(selector);
    }
    public int getActivationMode() { return mode; }
    public void doStart() { log.append(id + "+ "); }
    public void doStop() { log.append(id + "- "); }
    public void doSuspend() { log.append(id + "z "); }
    public void doResume() { log.append(id + "r "); }
    /**
     * Ends the command as a finished command does: an UNSELECTED event with the command as both
     * source and subject.
     */
    void end() { fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED, 0)); }
  }

  /**
   * Runs one action and returns its log, after checking that the selector and CATContext agree on
   * the active command. CATContext holds a class name, which is why each Cmd is built as its own
   * anonymous subclass.
   */
  String step(Runnable r, Command active) {
    log.setLength(0);
    r.run();
    assertEquals(active, selector.getActiveCommand());
    assertEquals(active == null ? null : active.getClass().getName(), CATContext.getInstance().getActiveCommand());
    return log.toString().trim();
  }

  @Test
  public void commandsSuspendedResumedAndDefaultRestarted() {
    // def and zoom are mode 0, pan and rot mode 1. zoom replaces def, pan and rot stack by
    // suspension, and the ends then unwind rot, pan and zoom back to def.
    Cmd def = new Cmd("def", 0) {}, zoom = new Cmd("zoom", 0) {}, pan = new Cmd("pan", 1) {}, rot = new Cmd("rot", 1) {};
    selector.setDefaultHeader(new CmdHeader(def));
    assertEquals("def+", step(selector::start, def));
    assertEquals("def- zoom+", step(new CmdHeader(zoom)::startCommand, zoom));
    assertEquals("zoomz pan+", step(new CmdHeader(pan)::startCommand, pan));
    assertEquals("panz rot+", step(new CmdHeader(rot)::startCommand, rot));
    assertEquals("rot- panr", step(rot::end, pan));
    assertEquals("pan- zoomr", step(pan::end, zoom));
    assertEquals("zoom- def+", step(zoom::end, def));
    log.setLength(0);
    selector.stop();
    assertEquals("def-", log.toString().trim());
    assertNull(selector.getActiveCommand());
  }

  @Test
  public void exclusiveSelectionStopsTheSuspendedStack() {
    Cmd a = new Cmd("a", 0) {}, b = new Cmd("b", 1) {}, c = new Cmd("c", 0) {};
    new CmdHeader(a).startCommand();
    new CmdHeader(b).startCommand();
    // c is mode 0, so the a suspended under b is stopped as well, top first.
    assertEquals("b- a- c+", step(new CmdHeader(c)::startCommand, c));
    // nothing left to resume and no default header
    assertEquals("c-", step(c::end, null));
  }

  @Test
  public void suspendedCommandSelectedAgain() {
    Cmd a = new Cmd("a", 1) {}, b = new Cmd("b", 1) {}, c = new Cmd("c", 0) {};
    new CmdHeader(a).startCommand();
    new CmdHeader(b).startCommand();
    // Selecting the running command again calls nothing.
    assertEquals("", step(new CmdHeader(b)::startCommand, b));
    assertEquals("bz ar", step(new CmdHeader(a)::startCommand, a));
    assertEquals("a- br", step(a::end, b));
    new CmdHeader(c).startCommand();
    new CmdHeader(a).startCommand();
    new CmdHeader(b).startCommand();
    // c and a suspended under b: selecting c again (mode 0) stops b and a
    assertEquals("b- a- cr", step(new CmdHeader(c)::startCommand, c));
  }

  @Test
  public void unselectingANonRunningCommand() {
    Cmd a = new Cmd("a", 0) {}, b = new Cmd("b", 1) {}, c = new Cmd("c", 1) {}, other = new Cmd("o", 0) {};
    new CmdHeader(a).startCommand();
    new CmdHeader(b).startCommand();
    new CmdHeader(c).startCommand();
    // b is suspended, not running, so ending it drops it from the stack without touching c; other
    // was never started, so its end changes nothing.
    assertEquals("b-", step(b::end, c));
    assertEquals("", step(other::end, c));
    assertEquals("c- ar", step(c::end, a));
  }

  @Test
  public void modeZeroSelectionIsEchoedToTheCommandListeners() {
    StringBuilder echo = new StringBuilder();
    Cmd a = new Cmd("a", 0) {}, b = new Cmd("b", 0) {};
    CommandListener l = new CommandListener() {
      public void commandSelected(CommandEvent e) { echo.append(((Cmd) e.getCommand()).id + e.getMode() + " "); }
      public void commandUnselected(CommandEvent e) { }
    };
    a.addCommandListener(l);
    b.addCommandListener(l);
    new CmdHeader(a).startCommand();
    // The event names b in mode 1 and is sent straight to the selector, not through b.
    selector.commandSelected(new CommandEvent(this, b, CommandEvent.SELECTED, 1));
    // a: its header's event, then the selector's echo; b selected in mode 1: no echo
    assertEquals("a0 a0 ", echo.toString());
  }
}
