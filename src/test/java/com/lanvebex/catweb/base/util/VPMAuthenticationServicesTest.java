/*
 * Tests VPM authentication against a ServerManager that StandIns runs in this JVM on a free
 * loopback port, with one CPU power value and one known user. After a client connect, the manager
 * must hold one launched CATIA server and one CX server, each id ending in digits. A licensing
 * check on each must fail. Afterwards neither the V4 nor the V5 services keeps a database proxy,
 * so both authenticate calls answer -1. A wrong password or an unknown user must be refused with
 * the server's reason.
 */
package com.lanvebex.catweb.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Enumeration;
import java.util.TreeSet;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.ServerManager;

public class VPMAuthenticationServicesTest
{
    private static ServerManager manager;
    private static String host_port;

    @BeforeClass
    public static void startStandIn() throws Exception
    {
        int port = StandIns.freePort();
        // Started once for the class, so both tests share the same manager and its launched
        // servers.
        manager = StandIns.start(port, new int[] {500});
        host_port = "127.0.0.1:" + port;
    }

    /** V4 and V5 each launch their server, whose licence is refused; no proxy is kept. */
    @Test
    public void serversLaunchedLicenceRefusedNoProxy() throws Exception
    {
        ServerAuthenticationServices.connect(host_port, "alice", ServerAuthenticationServices.cryptPassword("secret"));
        VPMAuthenticationServices v4 = VPMAuthenticationServices.getInstance();
        VPMAuthenticationV5Services v5 = VPMAuthenticationV5Services.getInstance();

        // A TreeSet sorts the ids, so the pattern can list the CATIA entry before the CX entry.
        assertTrue(new TreeSet(manager.servers.keySet()).toString().matches("\\[runServerCATIA-\\d+, runServerCX-\\d+\\]"));
        for (Enumeration ids = manager.servers.keys(); ids.hasMoreElements();)
        {
            try
            {
                // Success fails the test; the expected outcome is the ServerConnectionException
                // caught below.
                ServerConnectionServices.connectServerAndCheckLicensing((String) ids.nextElement(), host_port);
                fail("licence granted");
            }
            catch (ServerConnectionException e)
            {
            }
        }
        assertNull(v4.dbAuthentication);
        assertNull(v5.dbAuthenticationV5);
        // Without a proxy authenticate answers -1, not "no authentication needed".
        assertFalse(v4.isAuthenticationNeeded());
        assertEquals(-1, v4.authenticate("alice", "secret"));
        assertEquals(-1, v5.authenticate("alice", "secret"));
    }

    /** A wrong password or an unknown user is refused with the server's reason. */
    @Test
    public void refusedClientConnection()
    {
        String[][] logons = {{"alice", "wrong"}, {"bob", "secret"}};
        for (int i = 0; i < logons.length; i++)
        {
            try
            {
                ServerAuthenticationServices.connect(host_port, logons[i][0], ServerAuthenticationServices.cryptPassword(logons[i][1]));
                fail("connected");
            }
            catch (ServerConnectionException e)
            {
                // The message ends with the user name, so each logon is checked against its own
                // name.
                assertEquals("Unknown user or wrong password: " + logons[i][0], e.getMessage());
            }
        }
    }
}
