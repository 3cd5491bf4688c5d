// Stand-in for the OrbixWeb object services, on glassfish object references.
package IE.Iona.OrbixWeb;

import com.sun.corba.ee.spi.protocol.ClientDelegate;

/**
 * Wraps an object reference to tell which server holds the object.
 */
public class _OrbixWeb
{
    private org.omg.CORBA.Object target;

    private _OrbixWeb(org.omg.CORBA.Object target)
    {
        this.target = target;
    }

    public static _OrbixWeb Object(org.omg.CORBA.Object obj)
    {
        return new _OrbixWeb(obj);
    }

    /**
     * The name of the server that holds the object: the object id of the reference up to its first
     * '/', as the server gives ids of the form "server/object".
     */
    public String _implementation()
    {
        ClientDelegate delegate = (ClientDelegate) ((org.omg.CORBA.portable.ObjectImpl) target)._get_delegate();
        String id = new String(delegate.getContactInfoList().getTargetIOR().getProfile().getObjectId().getId());
        int slash = id.indexOf('/');
        return slash == -1 ? id : id.substring(0, slash);
    }
}
