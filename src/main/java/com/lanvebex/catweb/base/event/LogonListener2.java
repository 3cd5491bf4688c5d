package com.lanvebex.catweb.base.event;

/**
 * Also receives the authentication of the user, before the role and project are chosen.
 */
public interface LogonListener2 extends LogonListener {
	/**
	 * Hookup joins a LogonListener2 through addLogonListener, since it is a LogonListener.
	 */
	void authenticationPerformed(LogonEvent event);
}
