package com.lanvebex.catweb.base.util;

import com.lanvebex.catweb.base.catlet.model.CATAdminServerManagerIDL;
import com.lanvebex.catweb.base.catlet.model.CATAdminServerManagerIDLHelper;

import java.util.Hashtable;
import java.util.Properties;

import org.omg.CORBA.ORB;
import org.omg.CORBA.SystemException;

/**
 * CORBA connection to the server manager of one host and port. Each handler has its own ORB, of
 * the ORB class that lets request filters (IE.Iona.OrbixWeb.Features.Filter) see its requests.
 */
public class CorbaConnectionHandler
{
    /** Object key under which a host serves its server manager. */
    public static final String SERVER_MANAGER_NAME = "CATIAServerManager";

    /** Shared handlers by "host:port". */
    private static Hashtable handlers = new Hashtable();
    private static Trace trace = Trace.getInstance("Corba");

    private String host;
    private int port;
    private ORB orb;
    private CATAdminServerManagerIDL manager = null;

    public CorbaConnectionHandler(String host, int port)
    {
        this.host = host;
        this.port = port;
        Properties properties = new Properties();
        properties.put("org.omg.CORBA.ORBClass", "IE.Iona.OrbixWeb.CORBA.ORB");
        // A host that does not answer is given up after about 2 s instead of the ORB's minute.
        properties.put("com.sun.corba.ee.transport.ORBTCPConnectTimeouts", "250:2000:100");
        // Each constructor call starts a separate ORB; get shares handlers so one host and port do
        // not start several.
        orb = ORB.init((String[]) null, properties);
    }

    /**
     * The shared handler of a "host:port", made on first use; the services of one server all go
     * through it.
     */
    public static synchronized CorbaConnectionHandler get(String host_port)
    {
        CorbaConnectionHandler handler = (CorbaConnectionHandler) handlers.get(host_port);
        if (handler == null)
        {
            // host_port must hold a colon; the last one splits it, so "srv:1570" gives host "srv"
            // and port 1570, and a non-numeric port throws NumberFormatException.
            int colon = host_port.lastIndexOf(':');
            handler = new CorbaConnectionHandler(host_port.substring(0, colon), Integer.parseInt(host_port.substring(colon + 1)));
            handlers.put(host_port, handler);
        }
        return handler;
    }

    public ORB getORB()
    {
        return orb;
    }

    /**
     * The server manager, or null when none answers. The proxy is kept for later calls; reconnect
     * drops it and looks the manager up again.
     */
    public CATAdminServerManagerIDL connectServerManager(boolean reconnect)
    {
        if (manager != null && !reconnect)
            return manager;
        // Dropped first, so a failed lookup leaves null rather than the old proxy.
        manager = null;
        try
        {
            // For host "srv" and port 1570 the reference is
            // "corbaloc:iiop:1.2@srv:1570/CATIAServerManager".
            manager = CATAdminServerManagerIDLHelper.narrow(orb.string_to_object("corbaloc:iiop:1.2@" + host + ":" + port + "/" + SERVER_MANAGER_NAME));
        }
        catch (SystemException e)
        {
            trace.println("No server manager on " + host + ":" + port + ": " + e);
        }
        return manager;
    }

    /**
     * Ends the connection and its ORB; a shared handler is forgotten, the next get makes a new one.
     */
    public void shutdown()
    {
        // Removes the entry only while it still maps to this handler, so a handler made by the
        // constructor, or one already replaced, leaves the shared one in place.
        handlers.remove(host + ":" + port, this);
        manager = null;
        // shutdown(false) returns without waiting for running requests; the handler must not be
        // used once its ORB is destroyed.
        orb.shutdown(false);
        orb.destroy();
    }
}
