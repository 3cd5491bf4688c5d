package com.lanvebex.catweb.base.catlet.model;

/**
 * A role or project the server refused to apply; the message tells why.
 */
public class RoleException extends Exception
{
	/**
	 * Only the message is kept, no cause.
	 */
	public RoleException(String message)
	{
		super(message);
	}
}
