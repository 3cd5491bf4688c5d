package com.lanvebex.catweb.base.util;

import com.lanvebex.catweb.base.catlet.model.CATDbAuthenticationORB;
import com.lanvebex.catweb.base.catlet.model.CATDbAuthenticationORBHelper;
import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL;

import org.omg.CORBA.SystemException;

/**
 * Client services for V4 database authentication.
 * <p>
 * This class launches a V4 Server and connects to it, and has methods to perform
 * 					authentication process according to previously set CORBA settings (host, port and client identifier).
 */
public class VPMAuthenticationServices extends VPMAuthenticationServicesAbstract
{
    /**
     * Created lazily by getInstance; stays non-null even when the constructor gave up, so a failed
     * launch is never retried.
     */
    protected static VPMAuthenticationServices instance = null;
    /**
     * Left null when launch, connection, factory lookup or narrowing fails; every public method
     * checks for that before calling the server.
     */
    protected CATDbAuthenticationORB  dbAuthentication = null;


    // Singleton
    protected VPMAuthenticationServices()
    {
        // Launch V4 Server & get proxy
        String orb_client_id = ServerAuthenticationServices.getAuthenticationClientID();
        String host_port = ServerAuthenticationServices.getAuthenticationHost()+":"+ServerAuthenticationServices.getAuthenticationPort();

        // A null id means the server could not be started; the proxy then stays null and callers
        // get false or -1.
        String server_id = ServerConnectionServices.launchServer("runServerCATIA",host_port, orb_client_id);
        if (server_id == null){
            trace.println("Cannot launch V4 server");
            return;
        }

        // Connect to the server
        try{
        	// Licensing is checked here, before any factory lookup, so an unlicensed connection
        	// leaves the proxy null.
        	ServerConnectionServices.connectServerAndCheckLicensing(server_id, host_port);
        } catch (ServerConnectionException e) {
        	trace.println("Cannot connect on V4 server");
        	if (trace.getActive())
            	e.printStackTrace();
        	return;
        }
        
        // Get the global factory
        CATGlobalFactoryIDL globalFactory = (CATGlobalFactoryIDL) ServerConnectionServices.resolveCorbaObject(server_id, host_port, "com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL");
        if (globalFactory == null)
        {
            trace.println("Unable to fond CATGlobalFactoryIDL object on server"+server_id);
            return;
        }
        try{
            // The factory returns a generic object that must be narrowed to the authentication
            // interface before use.
            dbAuthentication = CATDbAuthenticationORBHelper.narrow(globalFactory.createFactory("CATDbAuthenticationORBImpl", "GW0AUTH"));
        } catch (SystemException e){
        	if (trace.getActive())
            	e.printStackTrace();
        }
    }

    /**
     * Not synchronized: two threads calling this at the same time can each build an instance and
     * launch a server.
     */
    public static VPMAuthenticationServices getInstance(){
        if (instance == null)
            instance = new VPMAuthenticationServices();
        
        return instance;
    } 

    /**
     * Asks if authentication is needed.
     */
    public boolean isAuthenticationNeeded()
    {
        // The server is asked only once; after a successful call the cached answer is returned
        // until the flag is cleared.
        if (authenticationChecked)
            return authenticationNeeded;

        // With no proxy the answer is false and is not cached, so a later call checks again.
        if (dbAuthentication == null){
            trace.println("No CORBA proxy available. Return false");
            return false;
        }

        try{
            // If this call throws, the flag stays unset and the method returns the previous value
            // of authenticationNeeded.
            authenticationNeeded = dbAuthentication.isAuthenticationRequired();
            authenticationChecked = true;
            trace.println("Is authentication required: "+authenticationNeeded);
        } catch (SystemException e)
        {
        	if (trace.getActive())
            	e.printStackTrace();
        }
        return authenticationNeeded;
    }

    /**
     * Attempts to authenticate user to grant access to the V4 database.
     * @param user the user
     * @param password the password
     * @return 0 if no authentication is needed,
     * 				-1 if no CORBA proxy is available or the call failed,
     * 				otherwise the result returned by the server.
     */
    public int authenticate(String user, String password)
    {
        // With no proxy the server was never reached: -1, before authentication need is asked.
        if (dbAuthentication == null)
        {
            trace.println("No CORBA proxy available. Can't authenticate");
            return -1;
        }

        if (!isAuthenticationNeeded())
            return 0;

        // Credentials are stored before the server call, so they are kept even when authentication
        // fails.
        username = user;
        VPMAuthenticationServicesAbstract.password = password;
        // Stays -1 when the remote call throws.
        int result = -1;
        try
        {
            result = dbAuthentication.authenticate(user, password);
        } catch (SystemException e)
        {
        	if (trace.getActive())
            	e.printStackTrace();
        }
        // Logged whatever the result, including failures.
        trace.println("User "+username+" authenticated. Result: "+result);
        return result;
    }

}
