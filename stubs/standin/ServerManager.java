// Stand-in for the server manager of the server hosts and for the servers it launches on other
// machines: one small program serving the CORBA interfaces of src/main/idl on a loopback port.
package standin;

import com.lanvebex.catweb.base.catlet.model.CATAdminServerManagerIDLPOA;
import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDLHelper;
import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDLPOA;
import com.lanvebex.catweb.base.catlet.model.CATServerIDL;
import com.lanvebex.catweb.base.catlet.model.CATServerIDLHelper;
import com.lanvebex.catweb.base.catlet.model.CATServerIDLPOA;
import com.lanvebex.catweb.base.catlet.model.CATStreamerNlsIDLPOA;
import com.lanvebex.catweb.base.catlet.model.RefusedIDL;
import com.lanvebex.catweb.base.catlet.model.SystemInfoIDL;
import com.lanvebex.catweb.base.util.CorbaConnectionHandler;
import com.lanvebex.catweb.base.util.ServerAuthenticationServices;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.Policy;
import org.omg.PortableServer.IdAssignmentPolicyValue;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;
import org.omg.PortableServer.Servant;

/**
 * The server manager of 127.0.0.1:port, under the object key CATIAServerManager. It answers from
 * its own state: the clients it connected, the servers it launched (objects it holds, not
 * processes: the shell arguments are not run), its JVM's free memory and the CPU figures it was
 * given. Every object of a launched server has the object id "server/object".
 * <p>
 * Usage: java standin.ServerManager [port [usersFile [cpuPower...]]]. The users file holds
 * user=password lines; a client is accepted when it sends the password as
 * ServerAuthenticationServices.cryptPassword encodes it.
 */
public class ServerManager extends CATAdminServerManagerIDLPOA
{
    /** The class name that the global factory of a launched server makes file streamers for. */
    public static final String STREAMER_CLASS = "CATStreamerNlsImpl";
    /** The size of the packets of a streamer. */
    public static final int PACKET_SIZE = 4096;
    private ORB orb;
    private POA poa;
    private Properties users = new Properties();
    private int[] cpuPowers;
    private Vector clients = new Vector();
    /** Launched servers by id. */
    public Hashtable servers = new Hashtable();
    private int count = 0;

    public static void main(String[] args) throws Exception
    {
        int[] cpuPowers = new int[Math.max(args.length - 2, 0)];
        for (int i = 0; i < cpuPowers.length; i++)
            cpuPowers[i] = Integer.parseInt(args[i + 2]);
        int port = args.length > 0 ? Integer.parseInt(args[0]) : ServerAuthenticationServices.DEFAULT_PORT;
        ServerManager manager = start(port, args.length > 1 ? args[1] : null, cpuPowers);
        System.out.println("Server manager on 127.0.0.1:" + port);
        manager.orb.run();
    }

    /**
     * Starts a manager serving on 127.0.0.1:port; usersFile may be null (no user is accepted).
     */
    public static ServerManager start(int port, String usersFile, int[] cpuPowers) throws Exception
    {
        Properties properties = new Properties();
        properties.put("com.sun.corba.ee.ORBServerHost", "127.0.0.1");
        properties.put("com.sun.corba.ee.ORBServerPort", String.valueOf(port));
        ServerManager manager = new ServerManager();
        manager.orb = ORB.init((String[]) null, properties);
        POA root = POAHelper.narrow(manager.orb.resolve_initial_references("RootPOA"));
        manager.poa = root.create_POA("servers", root.the_POAManager(), new Policy[] {root.create_id_assignment_policy(IdAssignmentPolicyValue.USER_ID)});
        root.the_POAManager().activate();
        if (usersFile != null)
        {
            FileInputStream in = new FileInputStream(usersFile);
            manager.users.load(in);
            in.close();
        }
        manager.cpuPowers = cpuPowers;
        ((com.sun.corba.ee.impl.orb.ORBImpl) manager.orb).register_initial_reference(CorbaConnectionHandler.SERVER_MANAGER_NAME, manager.serve(manager, CorbaConnectionHandler.SERVER_MANAGER_NAME));
        return manager;
    }

    /**
     * Activates a servant under the given object id and returns its reference.
     */
    public org.omg.CORBA.Object serve(Servant servant, String objectId)
    {
        try
        {
            poa.activate_object_with_id(objectId.getBytes(), servant);
            return poa.id_to_reference(objectId.getBytes());
        }
        catch (Exception e)
        {
            throw new INTERNAL(e.toString());
        }
    }

    public synchronized SystemInfoIDL getSystemInfo()
    {
        return new SystemInfoIDL(clients.size(), (int) (Runtime.getRuntime().freeMemory() / 1048576), cpuPowers);
    }

    public synchronized String connectClient(String user, String cryptedPassword) throws RefusedIDL
    {
        String password = users.getProperty(user);
        if (password == null || !ServerAuthenticationServices.cryptPassword(password).equals(cryptedPassword))
            throw new RefusedIDL("Unknown user or wrong password: " + user);
        String clientId = user + "-" + (++count);
        clients.addElement(clientId);
        return clientId;
    }

    public synchronized void disconnectClient(String clientId)
    {
        clients.removeElement(clientId);
    }

    public synchronized String launchServer(String shell, String[] args, String clientId) throws RefusedIDL
    {
        if (!clients.contains(clientId))
            throw new RefusedIDL("Unknown client " + clientId);
        String serverId = shell + "-" + (++count);
        servers.put(serverId, new LaunchedServer(serverId));
        return serverId;
    }

    public CATServerIDL getServer(String serverId) throws RefusedIDL
    {
        LaunchedServer server = (LaunchedServer) servers.get(serverId);
        if (server == null)
            throw new RefusedIDL("Unknown server " + serverId);
        return CATServerIDLHelper.narrow(server.reference);
    }

    /**
     * A server launched for a client. It grants no licence.
     */
    public class LaunchedServer extends CATServerIDLPOA
    {
        public String name;
        private org.omg.CORBA.Object reference;
        private org.omg.CORBA.Object globalFactory = null;

        LaunchedServer(String name)
        {
            this.name = name;
            reference = serve(this, name + "/server");
        }

        public void checkLicensing() throws RefusedIDL
        {
            throw new RefusedIDL("No licence granted to " + name);
        }

        public synchronized org.omg.CORBA.Object resolveObject(String repositoryId) throws RefusedIDL
        {
            if (!repositoryId.equals(CATGlobalFactoryIDLHelper.id()))
                throw new RefusedIDL(name + " holds no " + repositoryId);
            if (globalFactory == null)
                globalFactory = serve(new GlobalFactory(this), name + "/factory");
            return globalFactory;
        }
    }

    /**
     * The global factory of a launched server: makes its factory objects by class name.
     */
    public class GlobalFactory extends CATGlobalFactoryIDLPOA
    {
        private LaunchedServer server;

        GlobalFactory(LaunchedServer server)
        {
            this.server = server;
        }

        /**
         * Each factory class the stand-in serves gets a branch here, its object served by
         * serve(servant, server.name + "/..."). STREAMER_CLASS gives a streamer of the file whose
         * path is the library name.
         */
        public org.omg.CORBA.Object createFactory(String className, String libraryName)
        {
            if (className.equals(STREAMER_CLASS))
                synchronized (ServerManager.this)
                {
                    return serve(new Streamer(libraryName), server.name + "/streamer-" + (++count));
                }
            throw new BAD_PARAM("No factory " + className + " (" + libraryName + ") on " + server.name);
        }
    }

    /**
     * Streams one file of the server's machine in packets of PACKET_SIZE bytes, the last one
     * shorter. The file is read at the first call; when it cannot be read, that call fails.
     */
    public static class Streamer extends CATStreamerNlsIDLPOA
    {
        private String path;
        private byte[] data = null;
        private int offset = 0;

        Streamer(String path)
        {
            this.path = path;
        }

        private synchronized byte[] data()
        {
            if (data == null)
            {
                try
                {
                    data = Files.readAllBytes(Paths.get(path));
                }
                catch (IOException e)
                {
                    throw new INTERNAL(e.toString());
                }
            }
            return data;
        }

        public long getTotalLength()
        {
            return data().length;
        }

        public int getNumberOfPackets()
        {
            return (data().length + PACKET_SIZE - 1) / PACKET_SIZE;
        }

        public int getSizeOfPackets()
        {
            return PACKET_SIZE;
        }

        public synchronized byte[] getNextPacket()
        {
            byte[] packet = Arrays.copyOfRange(data(), offset, Math.min(offset + PACKET_SIZE, data.length));
            offset += packet.length;
            return packet;
        }
    }
}
