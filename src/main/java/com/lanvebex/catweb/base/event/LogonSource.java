package com.lanvebex.catweb.base.event;

/**
 * A publisher of LogonEvents.
 */
public interface LogonSource {
	/**
	 * Hookup finds this method by its add...Listener name and joins subscribers through it.
	 */
	void addLogonListener(LogonListener listener);

	void removeLogonListener(LogonListener listener);
}
