package com.lanvebex.catweb.base.catlet;

import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.command.CommandListener;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.context.CATContext;

import java.util.Vector;

/**
 *
 *	<b>Role:</b>
 *	The CommandSelector manages a Header behaviour. 
 *	It supplies a workbench to manage commands using a default header and 
 *	a default behaviour.
 *
 *<b>Usage:</b>
 *	How to  Specify the default header trough setDefaultHeader method.
 */

 public class CommandSelector implements CommandListener {

	private Vector suspendedCommands = new Vector(0);
	
	private Command runningCommand;

	private CmdHeader defaultHeader;
     
	private static Trace selectorTrace = Trace.getInstance("CommandSelector");

	/**
	* Manages commands execution : starting and suspending commands
	* and command resuming. Such same command (e.g. a Zoom) is started suspended (to pan) and resumed (to zoom after).
	*/
	public void commandSelected(CommandEvent e)
	{
		Command command = e.getCommand();

		// Selecting the command that is already running does nothing, so it is neither restarted
		// nor resumed.
		if (command == runningCommand) {
			return;
		}
		
		// now , the current command must either be suspended or started on the fly.
		// if the command to be started for-ever is either one of the suspended ones

		if (suspendedCommands.contains(command)) {	
			// selected command is suspended, simply retrieve it
			suspendedCommands.removeElement(command);

			// handle previous command (activation mode 1 keeps it suspended)
			if (command.getActivationMode() != 1) {
					// first stop the running command if any
					if (runningCommand != null)
						runningCommand.doStop();					
					// then stop all suspended commands 
					for (int i=0;i < suspendedCommands.size() ;i++)
						((Command) suspendedCommands.elementAt(i)).doStop();
					// With any mode other than 1 the whole suspended stack is stopped and cleared,
					// so nothing can be resumed afterwards.
					suspendedCommands.removeAllElements();
			} else {
					// suspend current running command
					if (runningCommand != null) {
						// With mode 1 the running command is pushed onto the suspended stack, for
						// example a zoom paused while panning.
						runningCommand.doSuspend();
						if (runningCommand != null)
							suspendedCommands.addElement(runningCommand);
					}
			}
			// the retrieved command must now be resumed
			runningCommand = command;
			// The active command in the shared context is recorded by class name before resume, so
			// it is current during the resume call.
			CATContext.getInstance().setActiveCommand(runningCommand.getClass().getName());			
			runningCommand.doResume();

		} else {	// behave like a new command starting

		// handle previous command (activation mode 1 keeps it suspended)
		if (command.getActivationMode() != 1) {
				// first stop the running command if any
				if (runningCommand != null)
					runningCommand.doStop();					
				// then stop all suspended commands 
				for (int i=0;i < suspendedCommands.size() ;i++)
					((Command) suspendedCommands.elementAt(i)).doStop();
				suspendedCommands.removeAllElements();
		} else {
			// suspend current running command
			if (runningCommand != null) {
				runningCommand.doSuspend();
				if (runningCommand != null)
					suspendedCommands.addElement(runningCommand);
			}
		}

		// now start the new command
		runningCommand = command;
			CATContext.getInstance().setActiveCommand(runningCommand.getClass().getName());			
		(command).doStart(); 
		// Only for event mode 0 does the new command get a SELECTED event with mode 0 sent back
		// through its own listeners.
		if (e.getMode() == 0)
			runningCommand.fireCommandEvent(new CommandEvent(runningCommand, runningCommand, CommandEvent.SELECTED, 0));
		}
	}
		
	/**
	* Manages commands end : stops command specified as parameter and 
	* and resume the last suspended command if any.
	*/
	public void commandUnselected(CommandEvent e)
	{
		Command command = e.getCommand();

		// A command that is not running is stopped only when it is suspended; an unknown command
		// is ignored.
		if (command != runningCommand) {
			if (suspendedCommands.contains(command)) {
				command.doStop();
				suspendedCommands.removeElement(command);
			}
			return;
		}
		runningCommand.doStop();
		// The active command is cleared first and set again only when a suspended command is
		// resumed.
		CATContext.getInstance().setActiveCommand(null);	

		int size = suspendedCommands.size();
		if (size > 0) {
			// The most recently suspended command is resumed, so suspension behaves as a stack.
			runningCommand = (Command) suspendedCommands.elementAt(size-1);
			suspendedCommands.removeElementAt(size-1);
			CATContext.getInstance().setActiveCommand(runningCommand.getClass().getName());			
			runningCommand.doResume();
		}
		else {
			// then start the default command if any.
			runningCommand = null;
			// With nothing left to resume, the default header, if one is set, starts a fresh
			// command.
			if (getDefaultHeader() != null)
				getDefaultHeader().startCommand();
		}
	}
	
	/**
	* Sets the default header. 
	* The default header corresponds to command header detected in the workbench as 
	* a default handler of the events.
	*/
	public void setDefaultHeader(CmdHeader h) {
		defaultHeader = h;
	}
	
	/** 
	* Retrieve the default header. 
	* The default header corresponds to command header detected in the workbench as 
	* a default handler of the events.
	*/
	public CmdHeader getDefaultHeader() {
		 return defaultHeader;
	}
	
	/**
	 *  Initialize and start the Command Selector. 
	 *  To start the command Selector call this method after its creation and before the display. 
	 */
	public void start(){
		// Must run after construction and before display, so the default command is active from
		// the start.
		selectorTrace.println("Command Selector is started");
		if (getDefaultHeader() != null) {
			getDefaultHeader().startCommand();
			selectorTrace.println("default command started");
		}
		else
			selectorTrace.println("There is no default command");
	}
	
	/**
	 * Stop and destroy the Command Selector.
	 * Execute this method just before you destroy it.
	 */
	public void stop(){
		// The default header is cleared first so that stopping commands here cannot start the
		// default command again.
		setDefaultHeader(null);

		for (int i=0;i < suspendedCommands.size() ;i++)
			((Command) suspendedCommands.elementAt(i)).doStop();
		suspendedCommands.removeAllElements();

		if (runningCommand != null) {
			runningCommand.doStop();
		} 
		runningCommand = null;
	}

	public Command getActiveCommand(){
		return runningCommand;
	}
	
}
