package com.lanvebex.catweb.base.util;

import com.lanvebex.catweb.base.catlet.model.CATDbAuthenticationV5ORB;
import com.lanvebex.catweb.base.catlet.model.CATDbAuthenticationV5ORBFactoryHelper;
import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL;

import org.omg.CORBA.SystemException;

/**
 * Client services for V5 database authentication
 * <p>
 * This class launches a V5 Server and connects to it, and has methods to perform
 * 					authentication process according to previously set CORBA settings (host, port and client identifier).
 */
public class VPMAuthenticationV5Services extends VPMAuthenticationServicesAbstract
{

    /**
     * Separate from the V4 singleton; both may launch their own server.
     */
    private static VPMAuthenticationV5Services instance = null;
    protected CATDbAuthenticationV5ORB  dbAuthenticationV5 = null;

	private static final String defaultCXshell = "runServerCX";
	/**
	 * Extra arguments passed to the launched server process.
	 */
	private static final String[] defaultCXargs = {"-Visibility","0"};

    // Singleton
    protected VPMAuthenticationV5Services()
    {
        // Launch V5 Server & get proxy
        String orb_client_id = ServerAuthenticationServices.getAuthenticationClientID();
        String host_port = ServerAuthenticationServices.getAuthenticationHost()+":"+ServerAuthenticationServices.getAuthenticationPort();

        
		// A null id means the server could not be started; the proxy then stays null and callers
		// get false or -1.
		String server_id = ServerConnectionServices.launchServer(defaultCXshell, defaultCXargs, host_port, orb_client_id);
        if (server_id == null){
            trace.println("Cannot launch V5 server");
            return;
        }

        // Connect to the server
        try{
        	// Licensing is checked here, before any factory lookup, so an unlicensed connection
        	// leaves the proxy null.
        	ServerConnectionServices.connectServerAndCheckLicensing(server_id, host_port);
        } catch (ServerConnectionException e) {
        	trace.println("Cannot connect on V5 server");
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
            // The narrowed object is a factory; create() produces the actual authentication proxy,
            // unlike the V4 path.
            dbAuthenticationV5 = CATDbAuthenticationV5ORBFactoryHelper.narrow(globalFactory.createFactory("CATDbAuthenticationV5ORBFactoryImpl", "GW0AUTH")).create();
        } catch (SystemException e){
        	if (trace.getActive())
            	e.printStackTrace();
        }
    }

    /**
     * Not synchronized: concurrent first calls may each construct an instance and launch a server.
     */
    public static VPMAuthenticationV5Services getInstance(){
        if (instance == null)
            instance = new VPMAuthenticationV5Services();
        
        return instance;
    }    

    /**
     * Asks if authentication is needed.
     */
    public boolean isAuthenticationNeeded()
    {
        // Cached after the first successful server call until clearAuthentication resets the flag.
        if (authenticationChecked)
            return authenticationNeeded;

        // With no proxy the answer is false and is not cached.
        if (dbAuthenticationV5 == null){
            trace.println("No CORBA proxy available. Return false");
            return false;
        }

        try{
            // If this call throws, the flag stays unset and the previous value is returned.
            authenticationNeeded = dbAuthenticationV5.isAuthenticationRequired();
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
     * Attempts to authenticate user to grant access to the V5 database.
     * @param user the user
     * @param password the password
     * @return 0 if no authentication is needed,
     * 				-1 if no CORBA proxy is available or the call failed,
     * 				otherwise the result returned by the server.
     */
    public int authenticate(String user, String password)
    {
        // With no proxy the server was never reached: -1, before authentication need is asked.
        if (dbAuthenticationV5 == null)
        {
            trace.println("No CORBA proxy available. Can't authenticate");
            return -1;
        }

        if (!isAuthenticationNeeded())
            return 0;

        // Credentials are stored before the call and kept even if authentication fails.
        username = user;
        VPMAuthenticationServicesAbstract.password = password;
        // Stays -1 when the remote call throws.
        int result = -1;
        try
        {
            result = dbAuthenticationV5.authenticate(user, password);
            
        } catch (SystemException e)
        {
        	if (trace.getActive())
            	e.printStackTrace();
        }
        trace.println("User "+username+" authenticated. Result: "+result);
        return result;
    }

    /**
     * Forces the next isAuthenticationNeeded to ask the server again and drops the stored
     * credentials; authenticationNeeded keeps its old value until then.
     */
    public void clearAuthentication(){
        authenticationChecked = false;
        username = null;
        password = null;
    }
}
