// Part of the stand-in for the ORB vendor's Open Communications Interface (com.ooc.OCI): a
// Current that hands on to Yoko's org.apache.yoko.orb.OCI.Current and tells a TLS connection
// (a com.ooc.FSSL.SecureSocket) from a plain IIOP one by its socket.
package com.ooc.OCI;

import java.net.InetAddress;
import java.net.Socket;

import org.omg.CORBA.LocalObject;

/**
 * The OCI Current over Yoko's.
 */
final class Current_impl extends LocalObject implements Current
{
    /** The tag of a plain IIOP connection. */
    static final int TAG_IIOP = 0;
    /** The tag of a TLS connection. */
    static final int TAG_FSSLIOP = 1044;

    private final org.apache.yoko.orb.OCI.Current mCurrent;

    Current_impl(org.apache.yoko.orb.OCI.Current current)
    {
        mCurrent = current;
    }

    /**
     * Inside a TrustDecider's call (a TLS handshake), the connection is the one being set up.
     */
    @Override
    public TransportInfo get_oci_transport_info()
    {
        InetAddress handshakePeer = com.ooc.FSSL.SecureSocket.getHandshakePeer();
        if (handshakePeer != null)
        {
            return new com.ooc.OCI.BiDir.TransportInfo_impl(TAG_FSSLIOP, new FSSLIOPInfo(handshakePeer.getAddress()));
        }
        org.apache.yoko.orb.OCI.TransportInfo info = mCurrent.get_oci_transport_info();
        if (!(info instanceof org.apache.yoko.orb.OCI.IIOP.TransportInfo_impl))
        {
            return null;
        }
        Socket socket = ((org.apache.yoko.orb.OCI.IIOP.TransportInfo_impl) info).socket();
        byte[] remoteAddress = socket.getInetAddress().getAddress();
        if (socket instanceof com.ooc.FSSL.SecureSocket)
        {
            return new com.ooc.OCI.BiDir.TransportInfo_impl(TAG_FSSLIOP, new FSSLIOPInfo(remoteAddress));
        }
        return new IIOPInfo(remoteAddress);
    }

    /**
     * A plain IIOP connection.
     */
    private static final class IIOPInfo extends LocalObject implements com.ooc.OCI.IIOP.TransportInfo
    {
        private final byte[] mRemoteAddress;

        IIOPInfo(byte[] remoteAddress)
        {
            mRemoteAddress = remoteAddress;
        }

        @Override
        public int tag()
        {
            return TAG_IIOP;
        }

        @Override
        public byte[] remote_addr()
        {
            return mRemoteAddress.clone();
        }
    }

    /**
     * A TLS connection.
     */
    private static final class FSSLIOPInfo extends LocalObject implements com.ooc.OCI.FSSLIOP.TransportInfo
    {
        private final byte[] mRemoteAddress;

        FSSLIOPInfo(byte[] remoteAddress)
        {
            mRemoteAddress = remoteAddress;
        }

        @Override
        public int tag()
        {
            return TAG_FSSLIOP;
        }

        @Override
        public byte[] remote_addr()
        {
            return mRemoteAddress.clone();
        }
    }
}
