package com.lanvebex.catweb.base.util;

/**
 * A server refused a connection or a check, or could not be reached; the message gives the reason.
 */
public class ServerConnectionException extends Exception
{
    public ServerConnectionException(String reason)
    {
        // The reason becomes the message; no cause is attached.
        super(reason);
    }
}
