// Part of the stand-in for the ORB vendor's SSL plug-in (FSSL): the plug-in point into the Yoko
// ORB's IIOP transport (org.apache.yoko.orb.OCI.IIOP.ConnectionHelper) that makes TLS sockets with
// the context in force in the ORB's Manager. com.ooc.CORBA.ORB names it in the ORB arguments
// -IIOPconnectionHelper and -IIOPconnectionHelperArgs.
package com.ooc.FSSL;

import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

import java.io.IOException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashSet;
import java.util.Set;

import javax.net.ssl.SSLSocket;

import org.apache.yoko.orb.OCI.IIOP.ConnectionHelper;
import org.omg.CORBA.ORB;
import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.CORBA.Policy;
import org.omg.IOP.IOR;

/**
 * Makes the sockets of the ORB's IIOP endpoints and connections. Its arguments say which are TLS:
 * "outgoing=tls" makes every outgoing connection TLS (otherwise they are plain), and
 * "ports=P1,P2" makes the endpoints listening on those ports TLS (0 standing for an endpoint whose
 * port the system picks). TLS sockets take the context that was set last on the ORB's
 * "FSSLContextManager"; the server side requires the client's chain.
 */
public class ConnectionHelper_impl implements ConnectionHelper
{
    static final TraceClass traceClass = new TraceClass(ConnectionHelper_impl.class);
    private static final TFunction tCreateSocket = traceClass.tFunction("createSocket");
    private static final TFunction tAccept = traceClass.tFunction("accept");

    /** How long a client waits for the server's side of the handshake. */
    private static final int HANDSHAKE_TIMEOUT_MS = 60000;

    private ORB mOrb;
    private boolean mSecureOutgoing = false;
    private final Set<Integer> mSecurePorts = new HashSet<>();
    private Manager_impl mManager = null;

    /**
     * Called by the ORB's IIOP plug-in with the value of -IIOPconnectionHelperArgs.
     */
    @Override
    public void init(ORB orb, String args)
    {
        mOrb = orb;
        for (String arg : args.trim().split("\\s+"))
        {
            if (arg.equals("outgoing=tls"))
            {
                mSecureOutgoing = true;
            }
            else if (arg.startsWith("ports="))
            {
                for (String port : arg.substring("ports=".length()).split(","))
                {
                    if (port.length() > 0)
                    {
                        mSecurePorts.add(Integer.valueOf(port));
                    }
                }
            }
        }
    }

    @Override
    public Socket createSocket(IOR ior, Policy[] policies, InetAddress address, int port)
        throws IOException, ConnectException
    {
        TFunction t = tCreateSocket;
        Socket plain = new Socket(address, port);
        if (!mSecureOutgoing)
        {
            return plain;
        }
        Manager_impl.Context context = currentContext();
        if (context == null)
        {
            plain.close();
            throw new ConnectException("No FSSL context set for TLS connection to " + address + ":" + port);
        }
        SSLSocket socket = context.wrap(plain, true);
        try
        {
            // The handshake is done here so that a refused or failed one fails the connect (the
            // ORB then raises TRANSIENT) rather than a request.
            socket.setSoTimeout(HANDSHAKE_TIMEOUT_MS);
            socket.startHandshake();
            socket.setSoTimeout(0);
        }
        catch (IOException e)
        {
            if (t.normal) t.normal(this, "TLS handshake with " + address + ":" + port + " failed: " + e);
            socket.close();
            ConnectException failure = new ConnectException("TLS handshake with " + address + ":" + port
                                                            + " failed: " + e.getMessage());
            failure.initCause(e);
            throw failure;
        }
        return new SecureSocket(socket);
    }

    @Override
    public Socket createSelfConnection(InetAddress address, int port) throws IOException, ConnectException
    {
        // Only used by the ORB to wake its own acceptor; no request goes over it.
        return new Socket(address, port);
    }

    @Override
    public ServerSocket createServerSocket(int port, int backlog) throws IOException, ConnectException
    {
        return createServerSocket(port, backlog, null);
    }

    @Override
    public ServerSocket createServerSocket(int port, int backlog, InetAddress address)
        throws IOException, ConnectException
    {
        if (mSecurePorts.contains(port))
        {
            return new SecureServerSocket(port, backlog, address);
        }
        return new ServerSocket(port, backlog, address);
    }

    private synchronized Manager_impl.Context currentContext()
    {
        if (mManager == null)
        {
            try
            {
                mManager = (Manager_impl) mOrb.resolve_initial_references("FSSLContextManager");
            }
            catch (InvalidName e)
            {
                return null;
            }
        }
        return mManager.currentContext();
    }

    /**
     * A listening socket whose accepted connections are TLS (server side, client chain required).
     * The handshake happens on the connection's first read, in the ORB's thread for it, so a slow
     * or refused client does not hold up the others.
     */
    private final class SecureServerSocket extends ServerSocket
    {
        SecureServerSocket(int port, int backlog, InetAddress address) throws IOException
        {
            super(port, backlog, address);
        }

        @Override
        public Socket accept() throws IOException
        {
            TFunction t = tAccept;
            while (true)
            {
                Socket plain = new Socket();
                implAccept(plain);
                Manager_impl.Context context = currentContext();
                if (context != null)
                {
                    return new SecureSocket(context.wrap(plain, false));
                }
                if (t.alert) t.alert(this, "No FSSL context set: closing connection from " + plain.getInetAddress());
                plain.close();
            }
        }
    }
}
