package com.lanvebex.catweb.base.event;

import java.util.EventListener;

/**
 * Receives the logon of the user, once the session is ready (role and project applied when they
 * are chosen).
 */
public interface LogonListener extends EventListener {
	/**
	 * The event's role and project are null when none was chosen.
	 */
	void logonPerformed(LogonEvent event);
}
