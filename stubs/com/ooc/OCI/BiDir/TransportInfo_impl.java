// Stands in for com.ooc.OCI.BiDir.TransportInfo_impl of the ORB vendor's Open Communications
// Interface: a transport info wrapping the one of the underlying transport.
package com.ooc.OCI.BiDir;

import org.omg.CORBA.LocalObject;

/**
 * A transport info that wraps another; it has the tag of the transport it wraps.
 */
public class TransportInfo_impl extends LocalObject implements TransportInfo
{
    /** The underlying transport's info. */
    public com.ooc.OCI.TransportInfo delegate_;

    private final int mTag;

    /**
     * @param tag the tag to report
     * @param delegate the underlying transport's info
     */
    public TransportInfo_impl(int tag, com.ooc.OCI.TransportInfo delegate)
    {
        mTag = tag;
        delegate_ = delegate;
    }

    @Override
    public int tag()
    {
        return mTag;
    }
}
