package com.lanvebex.catweb.base.util;

import java.io.File;
import java.io.FileWriter;
import java.net.ServerSocket;

import standin.ServerManager;

/**
 * Starts server manager stand-ins in the test JVM on free loopback ports.
 */
public class StandIns
{
    public static int freePort() throws Exception
    {
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        return port;
    }

    /** A stand-in knowing user "alice" with password "secret". */
    public static ServerManager start(int port, int[] cpuPowers) throws Exception
    {
        // Holds lines of user=password; the file is deleted when the JVM exits.
        File users = File.createTempFile("users", ".properties");
        users.deleteOnExit();
        FileWriter out = new FileWriter(users);
        out.write("alice=secret\n");
        out.close();
        return ServerManager.start(port, users.getPath(), cpuPowers);
    }
}
