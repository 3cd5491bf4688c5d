// Stand-in for the ORB class of OrbixWeb: the glassfish ORB with the request filters installed.
package IE.Iona.OrbixWeb.CORBA;

import java.util.Properties;

/**
 * Named as org.omg.CORBA.ORBClass, it lets every IE.Iona.OrbixWeb.Features.Filter of the ORB see
 * the requests the ORB sends.
 */
public class ORB extends com.sun.corba.ee.impl.orb.ORBImpl
{
    protected void set_parameters(String[] args, Properties props)
    {
        Properties all = new Properties();
        if (props != null)
            all.putAll(props);
        all.put("org.omg.PortableInterceptor.ORBInitializerClass.IE.Iona.OrbixWeb.Features.Filter$Initializer", "");
        super.set_parameters(args, all);
    }
}
