// Stand-in for the request filters of the OrbixWeb ORB, handed on to a glassfish client request
// interceptor that the ORB class IE.Iona.OrbixWeb.CORBA.ORB installs.
package IE.Iona.OrbixWeb.Features;

import java.util.Vector;

import org.omg.CORBA.LocalObject;
import org.omg.CORBA.ORB;
import org.omg.CORBA.Request;
import org.omg.PortableInterceptor.ClientRequestInfo;
import org.omg.PortableInterceptor.ClientRequestInterceptor;
import org.omg.PortableInterceptor.ORBInitInfo;
import org.omg.PortableInterceptor.ORBInitializer;

/**
 * A filter sees each request that its ORB sends, before it is marshalled. It is live from its
 * construction until _delete().
 */
public class Filter
{
    private static Vector liveFilters = new Vector();

    /** Null for a filter that sees the requests of every ORB. */
    private ORB orb;

    public Filter(boolean check_locality)
    {
        this(null, check_locality);
    }

    public Filter(ORB orb, boolean check_locality)
    {
        this.orb = orb;
        liveFilters.addElement(this);
    }

    public void _delete()
    {
        liveFilters.removeElement(this);
    }

    /**
     * Called for each outgoing request of the filter's ORB; false would stop the request, which no
     * filter here does.
     */
    public boolean outRequestPreMarshal(Request request)
    {
        return true;
    }

    /**
     * Installed on an ORB by its ORBInitializerClass property: hands each outgoing request to the
     * live filters of the ORB that holds the target reference.
     */
    public static class Initializer extends LocalObject implements ORBInitializer, ClientRequestInterceptor
    {
        public void pre_init(ORBInitInfo info)
        {
        }

        public void post_init(ORBInitInfo info)
        {
            try
            {
                info.add_client_request_interceptor(this);
            }
            catch (org.omg.PortableInterceptor.ORBInitInfoPackage.DuplicateName e)
            {
            }
        }

        public void send_request(ClientRequestInfo ri)
        {
            org.omg.CORBA.Object target = ri.target();
            ORB targetOrb = ((org.omg.CORBA.portable.ObjectImpl) target)._orb();
            Object[] filters = liveFilters.toArray();
            for (int i = 0; i < filters.length; i++)
            {
                Filter filter = (Filter) filters[i];
                if (filter.orb == null || filter.orb == targetOrb)
                    filter.outRequestPreMarshal(target._request(ri.operation()));
            }
        }

        public String name()
        {
            return "Filter";
        }

        public void destroy()
        {
        }

        public void send_poll(ClientRequestInfo ri)
        {
        }

        public void receive_reply(ClientRequestInfo ri)
        {
        }

        public void receive_exception(ClientRequestInfo ri)
        {
        }

        public void receive_other(ClientRequestInfo ri)
        {
        }
    }
}
