package com.lanvebex.catweb.base.util;

import com.lanvebex.catweb.base.catlet.model.CATAdminServerManagerIDL;
import com.lanvebex.catweb.base.catlet.model.RefusedIDL;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

import org.omg.CORBA.SystemException;

/**
 * The client's connection to the server manager of its logon host. The client id, host and port
 * are kept for the services that talk to that server later.
 */
public class ServerAuthenticationServices
{
    public static final int DEFAULT_PORT = 1570;

    private static String clientID = null;
    private static String host = null;
    /**
     * 1570 until a connection succeeds, and again after cleanup.
     */
    private static int port = DEFAULT_PORT;

    /**
     * Connects a user to the server manager of host_port ("host" or "host:port"; port 1570 when
     * none is given or it does not decode) and returns the client id. A refusal or an absent
     * server is thrown with its reason.
     */
    public static String connect(String host_port, String username, String cryptedPassword) throws ServerConnectionException
    {
        String newHost = host_port;
        int newPort = DEFAULT_PORT;
        // The first colon splits: "srv:1571" gives host "srv" and port 1571.
        int colon = host_port.indexOf(':');
        if (colon != -1)
        {
            newHost = host_port.substring(0, colon);
            try
            {
                // decode also takes hex and octal: "0x622" is 1570 and "010" is 8; text that does
                // not decode keeps 1570.
                newPort = Integer.decode(host_port.substring(colon + 1)).intValue();
            }
            catch (NumberFormatException e)
            {
            }
        }
        CATAdminServerManagerIDL manager = CorbaConnectionHandler.get(newHost + ":" + newPort).connectServerManager(false);
        if (manager == null)
            throw new ServerConnectionException("No server manager on " + newHost + ":" + newPort);
        try
        {
            clientID = manager.connectClient(username, cryptedPassword);
        }
        catch (RefusedIDL e)
        {
            throw new ServerConnectionException(e.reason);
        }
        catch (SystemException e)
        {
            throw new ServerConnectionException(e.toString());
        }
        // Stored only after the server accepted the client, so a failed connect keeps the previous
        // host, port and client id.
        host = newHost;
        port = newPort;
        return clientID;
    }

    public static String getAuthenticationClientID()
    {
        return clientID;
    }

    public static String getAuthenticationHost()
    {
        return host;
    }

    public static int getAuthenticationPort()
    {
        return port;
    }

    /**
     * Forgets the connection once the client is disconnected.
     */
    public static void cleanup()
    {
        // Clears only local state; disconnectClient reads the port kept here, so call it before
        // this.
        clientID = null;
        host = null;
        port = DEFAULT_PORT;
    }

    /**
     * The form in which a password travels to the server: a one-way encoding (SHA-256, Base64)
     * that the server compares with the encoding of the password it knows.
     */
    public static String cryptPassword(String password)
    {
        try
        {
            // SHA-256 is required on every Java platform; its 32 bytes always encode to 44 Base64
            // characters. A null password throws NullPointerException.
            return Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8)));
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new IllegalStateException(e.toString());
        }
    }
}
