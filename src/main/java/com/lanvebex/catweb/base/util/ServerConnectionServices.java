package com.lanvebex.catweb.base.util;

import com.lanvebex.catweb.base.catlet.model.CATAdminServerManagerIDL;
import com.lanvebex.catweb.base.catlet.model.CATServerIDL;
import com.lanvebex.catweb.base.catlet.model.RefusedIDL;

import org.omg.CORBA.SystemException;

/**
 * Client side of the server managers: servers launched for a client, their licence check and
 * their objects. host_port is "host:port"; each call goes through the shared connection of
 * CorbaConnectionHandler.get(host_port).
 */
public class ServerConnectionServices
{
    private static Trace trace = Trace.getInstance("ServerConnection");

    public static String launchServer(String shell, String host_port, String clientId)
    {
        // Same as launching with no arguments.
        return launchServer(shell, new String[0], host_port, clientId);
    }

    /**
     * Has the manager launch the server shell with its arguments for the client; returns the id of
     * the server, or null when it was not launched.
     */
    public static String launchServer(String shell, String[] args, String host_port, String clientId)
    {
        // An unreachable manager gives null, like a refusal; the reason goes only to the trace.
        CATAdminServerManagerIDL manager = CorbaConnectionHandler.get(host_port).connectServerManager(false);
        if (manager == null)
            return null;
        try
        {
            return manager.launchServer(shell, args, clientId);
        }
        catch (RefusedIDL e)
        {
            trace.println("Server " + shell + " not launched: " + e.reason);
        }
        catch (SystemException e)
        {
            trace.println("Server " + shell + " not launched: " + e);
        }
        return null;
    }

    /**
     * Connects to a launched server and asks it to check the licence of its client; a refusal is
     * thrown with the server's reason.
     */
    public static void connectServerAndCheckLicensing(String serverId, String host_port) throws ServerConnectionException
    {
        try
        {
            // A missing manager comes from getServer as its own ServerConnectionException and
            // passes through unchanged.
            getServer(serverId, host_port).checkLicensing();
        }
        catch (RefusedIDL e)
        {
            throw new ServerConnectionException(e.reason);
        }
        catch (SystemException e)
        {
            throw new ServerConnectionException(e.toString());
        }
    }

    /**
     * The object of a launched server that has the given interface (a generated class name),
     * narrowed to it by its Helper; null when the server does not give it.
     */
    public static Object resolveCorbaObject(String serverId, String host_port, String interfaceClassName)
    {
        try
        {
            // The helper is named from the interface: "a.b.Part" gives "a.b.PartHelper". A helper
            // that is not found comes back null, fails on getMethod and ends in the catch.
            Class helper = ClassFactory.createClassForName(interfaceClassName + "Helper");
            // The repository id from the helper's static id() tells the server which object to
            // give.
            String repositoryId = (String) helper.getMethod("id").invoke(null);
            org.omg.CORBA.Object object = getServer(serverId, host_port).resolveObject(repositoryId);
            // narrow throws on an object of another type; reflection wraps that, and the catch
            // turns it into null.
            return helper.getMethod("narrow", org.omg.CORBA.Object.class).invoke(null, object);
        }
        catch (Exception e)
        {
            trace.println("No " + interfaceClassName + " on server " + serverId + ": " + e);
            return null;
        }
    }

    /**
     * Ends the client's session on the host (given without its port: the port is the one of the
     * authentication connection).
     */
    public static void disconnectClient(String host, String clientId)
    {
        // The port is the authentication one, which is 1570 after cleanup, so call this before
        // ServerAuthenticationServices.cleanup.
        CATAdminServerManagerIDL manager = CorbaConnectionHandler.get(host + ":" + ServerAuthenticationServices.getAuthenticationPort()).connectServerManager(false);
        if (manager == null)
            return;
        try
        {
            manager.disconnectClient(clientId);
        }
        catch (SystemException e)
        {
            trace.println("Client " + clientId + " not disconnected: " + e);
        }
    }

    /**
     * The manager is fetched for each call, reusing the proxy kept by the shared handler.
     */
    private static CATServerIDL getServer(String serverId, String host_port) throws RefusedIDL, ServerConnectionException
    {
        CATAdminServerManagerIDL manager = CorbaConnectionHandler.get(host_port).connectServerManager(false);
        if (manager == null)
            throw new ServerConnectionException("No server manager on " + host_port);
        return manager.getServer(serverId);
    }
}
