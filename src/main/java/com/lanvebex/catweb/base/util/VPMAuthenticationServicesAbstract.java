package com.lanvebex.catweb.base.util;

/**
 * Common state of the database authentication services (V4 and V5).
 */
public abstract class VPMAuthenticationServicesAbstract
{
    protected static Trace trace = Trace.getInstance("VPMAuthentication");

    /** True once the server has told whether authentication is needed. */
    protected boolean authenticationChecked = false;
    /**
     * Meaningful only once authenticationChecked is true.
     */
    protected boolean authenticationNeeded = false;

    /** The last user and password given to authenticate. */
    protected String username = null;
    /**
     * Static, unlike username: one value is shared by every instance of every subclass.
     */
    protected static String password = null;

    /**
     * Asks if authentication is needed.
     */
    public abstract boolean isAuthenticationNeeded();

    /**
     * Authenticates the user on the database: 0 when no authentication is needed, -1 on failure,
     * otherwise the server's result.
     */
    public abstract int authenticate(String user, String password);
}
