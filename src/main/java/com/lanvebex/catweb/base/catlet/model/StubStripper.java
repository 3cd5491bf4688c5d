package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.portable.ObjectImpl;

/**
 * Releases client proxies of remote objects.
 */
public class StubStripper
{
    /**
     * Detaches the proxy from its connection to the remote object: the proxy can no longer be
     * used, the remote object itself is left alone.
     */
    public static void detachStub(Object stub)
    {
        ((ObjectImpl) stub)._release();
        ((ObjectImpl) stub)._set_delegate(null);
    }
}
