package com.lanvebex.catweb.base.catlet.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanvebex.catweb.base.util.ServerAuthenticationServices;
import com.lanvebex.catweb.base.util.StandIns;

import java.io.File;
import java.io.FileWriter;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

public class LoadBalancingBoxTest
{
    /** Two stand-ins with one 1000 CPU each; b has 2 connected clients, a none. */
    private static String a, b;

    @BeforeClass
    public static void startStandIns() throws Exception
    {
        a = "127.0.0.1:" + StandIns.freePort();
        StandIns.start(Integer.parseInt(a.substring(10)), new int[] {1000});
        b = "127.0.0.1:" + StandIns.freePort();
        StandIns.start(Integer.parseInt(b.substring(10)), new int[] {1000});
        // Two connections give b a load that a does not have.
        for (int i = 0; i < 2; i++)
            ServerAuthenticationServices.connect(b, "alice", ServerAuthenticationServices.cryptPassword("secret"));
    }

    private static String[] order(LoadBalancingBox box, String properties) throws Exception
    {
        File file = File.createTempFile("servers", ".properties");
        file.deleteOnExit();
        FileWriter out = new FileWriter(file);
        out.write(properties);
        out.close();
        String[] servers = box.getOrderedServerList(file.toURI().toString());
        // The file is closed once read: no descriptor of this process is left on it.
        for (File fd : new File("/proc/self/fd").listFiles())
            assertFalse(file.toPath().toRealPath().toString().equals(fd.getCanonicalPath()));
        return servers;
    }

    /** Reachable servers ordered by weight, the unreachable one left out; lock read. */
    @Test
    public void serversOrderedByWeight() throws Exception
    {
        LoadBalancingBox box = new LoadBalancingBox();
        // Nothing listens on the free port of server 2, so it is left out. "tRUe" shows the lock
        // value is read without case.
        String[] servers = order(box, "Server.1.Name=" + b + "\nServer.1.MaxUsers=6\nServer.2.Name=127.0.0.1:"
                + StandIns.freePort() + "\nServer.3.Name=" + a + "\nServer.3.MaxUsers=6\nLockHostChoice=tRUe\n");
        // Same MaxUsers; b's two clients put it after a.
        assertArrayEquals(new String[] {a, b}, servers);
        assertTrue(box.isHostChoiceLocked());
    }

    /** MaxUsers wins over Capacity, an empty MaxUsers falls back to it, zero or less and none give 1; weights. */
    @Test
    public void capacityAndWeightRules() throws Exception
    {
        LoadBalancingBox box = new LoadBalancingBox();
        // MemoryWeight=0 keeps memory out of every weight below.
        String both = "MemoryWeight=0\nServer.a.Name=" + a + "\nServer.b.Name=" + b + "\n";
        // a: 2 / 1 = 2, b: 9 / 3 = 3
        assertArrayEquals(new String[] {b, a}, order(box, both + "CPUWeight=0\nServer.a.MaxUsers=2\nServer.a.Capacity=90\n"
                + "Server.b.MaxUsers=\nServer.b.Capacity=9\n"));
        // No LockHostChoice line: the lock is off again on the same box.
        assertFalse(box.isHostChoiceLocked());
        // a: 1, b: 1 / 3
        assertArrayEquals(new String[] {a, b}, order(box, both + "CPUWeight=0\nServer.a.MaxUsers=-5\n"));
        // A bad global CPU weight keeps 1, b's own weight 0 wins over it: a: 1 * (1 + 2) = 3, b: 6 / 3 = 2
        assertArrayEquals(new String[] {a, b}, order(box, both + "CPUWeight=x\nServer.a.MaxUsers=1\n"
                + "Server.b.MaxUsers=6\nServer.b.CPUWeight=0\n"));
    }

    /** A server without a port or with a bad one is asked on 1570. */
    @Test
    public void defaultPort() throws Exception
    {
        try
        {
            // 1570 may be taken on this machine; the test is then skipped, not failed.
            StandIns.start(1570, new int[] {1000});
        }
        catch (Exception e)
        {
            Assume.assumeNoException(e);
        }
        assertArrayEquals(new String[] {"127.0.0.1:1570", "127.0.0.1:1570"},
                order(new LoadBalancingBox(), "Server.1.Name=127.0.0.1\nServer.2.Name=127.0.0.1:x\n"));
    }
}
