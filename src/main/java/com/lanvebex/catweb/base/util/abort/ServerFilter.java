/*
 * Records, for one chosen thread, the implementation name of the CORBA server that each outgoing
 * request targets, so callers can ask which server was called last. One static instance is
 * installed by setCorbaFilter and removed by unsetCorbaFilter; outRequestPreMarshal writes
 * lastServerId and getLastCalledServer reads it.
 */
package com.lanvebex.catweb.base.util.abort;

import IE.Iona.OrbixWeb.Features.Filter;
import IE.Iona.OrbixWeb._OrbixWeb;

import com.lanvebex.catweb.base.util.CorbaConnectionHandler;
import com.lanvebex.catweb.base.util.Trace;

import org.omg.CORBA.ORB;
import org.omg.CORBA.Request;

public class ServerFilter extends Filter{

    private static ServerFilter filter = null;
    /**
     * Null until a request is recorded, and null again after unsetCorbaFilter.
     */
    private String lastServerId = null;

    private Thread filteredThread; 
    private static Trace trace = Trace.getInstance("Abort");
    
    public static ServerFilter getFilter(){
        return filter;
    }
    
    /**
     * Does nothing if a filter already exists, so a later call keeps the first thread and ORB
     * until unsetCorbaFilter runs.
     */
    public static void setCorbaFilter(ORB orb, Thread th){
        if (filter == null)
        {
            filter = new ServerFilter(th, orb, true);
        }      
    }
    
    public static void setCorbaFilter(String host, int port, Thread th) {
        if (filter == null)
        {
            // The ORB comes from the handler keyed by "host:port", e.g. "srv:1570" for host srv
            // and port 1570.
            CorbaConnectionHandler handler = CorbaConnectionHandler.get(host+":"+port);
            filter = new ServerFilter(th, handler.getORB(), true);
        }      
    }
    
    public static void unsetCorbaFilter(){
        
        if (filter != null)
        {
            filter.lastServerId = null;
            filter._delete();
            // Dropping the static reference lets the next setCorbaFilter build a fresh filter.
            filter = null;
        }
        
        trace.println("Filter destructed");
    }
    
    private ServerFilter(Thread th, boolean check_locality){
        super(check_locality);
        filteredThread = th;
        trace.println("Filter constructed");
    }
    
    private ServerFilter(Thread th, ORB orb, boolean check_locality){
        super(orb, check_locality);
        filteredThread = th;
        trace.println("Filter constructed");
    }
    
    public boolean outRequestPreMarshal(Request req){
        String server = _OrbixWeb.Object(req.target())._implementation();

        // Calls to the server manager and the shared workbook server are never recorded
        if (    !server.equals("CATIAServerManager") &&
                !server.equals("SharedWorkbookServer"))
        {
            
            // Calls from any other thread are logged but leave lastServerId unchanged.
            if (Thread.currentThread() == filteredThread)
            {
                lastServerId = server;
                trace.println("filtered server ["+lastServerId+"]");
            }
            else
            {
                trace.println("did not filter server ["+server+"] since server call was made in another thread than the allowed one");
                trace.println("- call made in thread : " + Thread.currentThread());
                trace.println("- filtering made only in thread : "+ filteredThread);
            }
        }

        // Always true: the filter only observes requests.
        return true;
    }

    public String getLastCalledServer(){
        return lastServerId;
    }
}
