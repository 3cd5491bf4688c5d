/*
 * Installs ServerFilter for the loopback manager and the current thread, then checks which
 * launched server it records as last called. launchServer goes through the manager, so nothing is
 * recorded after it. The licensing call reaches the server, so that server is recorded even when
 * the call is refused. Calls by another thread to a second server leave the record unchanged.
 * unsetCorbaFilter then removes the filter.
 */
package com.lanvebex.catweb.base.util.abort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lanvebex.catweb.base.util.ServerAuthenticationServices;
import com.lanvebex.catweb.base.util.ServerConnectionException;
import com.lanvebex.catweb.base.util.ServerConnectionServices;
import com.lanvebex.catweb.base.util.StandIns;

import org.junit.Test;

public class ServerFilterTest
{
    /** The filter records the launched server its thread called, not the manager nor other threads' calls. */
    @Test
    public void filterRecordsLastServerOfItsThread() throws Exception
    {
        int port = StandIns.freePort();
        StandIns.start(port, new int[0]);
        final String host_port = "127.0.0.1:" + port;
        final String clientId = ServerAuthenticationServices.connect(host_port, "alice", ServerAuthenticationServices.cryptPassword("secret"));

        ServerFilter.setCorbaFilter("127.0.0.1", port, Thread.currentThread());
        String serverId = ServerConnectionServices.launchServer("runServerA", host_port, clientId);
        assertNull(ServerFilter.getFilter().getLastCalledServer());
        // Only the call reaching the server matters, so a refused licence is ignored.
        try
        {
            ServerConnectionServices.connectServerAndCheckLicensing(serverId, host_port);
        }
        catch (ServerConnectionException e)
        {
        }
        assertEquals(serverId, ServerFilter.getFilter().getLastCalledServer());

        Thread other = new Thread()
        {
            public void run()
            {
                String otherId = ServerConnectionServices.launchServer("runServerB", host_port, clientId);
                ServerConnectionServices.resolveCorbaObject(otherId, host_port, "com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL");
            }
        };
        other.start();
        // join ensures the other thread's calls have finished before the record is checked.
        other.join();
        assertEquals(serverId, ServerFilter.getFilter().getLastCalledServer());
        ServerFilter.unsetCorbaFilter();
        assertNull(ServerFilter.getFilter());
    }
}
