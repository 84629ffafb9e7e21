// Part of the stand-in for the ORB vendor's SSL plug-in (FSSL): the socket of a TLS connection as
// ConnectionHelper_impl hands it to the Yoko ORB's IIOP transport.
package com.ooc.FSSL;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSocket;

/**
 * A TLS connection: hands the socket calls that the ORB makes on to the JSSE socket. It is there
 * because the ORB takes only a SocketException as a normal outcome of shutting a connection down,
 * where a JSSE socket whose peer has sent no close_notify throws an SSLException. com.ooc.OCI tells
 * a TLS caller by this class.
 */
public final class SecureSocket extends Socket
{
    // The peer whose chain a TrustDecider is deciding on in this thread.
    private static final ThreadLocal<InetAddress> sHandshakePeer = new ThreadLocal<>();

    private final SSLSocket mSocket;

    SecureSocket(SSLSocket socket)
    {
        mSocket = socket;
    }

    /**
     * @return the address of the peer whose certificate chain a TrustDecider called in this
     *         thread is deciding on, or null outside such a call
     */
    public static InetAddress getHandshakePeer()
    {
        return sHandshakePeer.get();
    }

    static void setHandshakePeer(InetAddress peer)
    {
        if (peer == null)
        {
            sHandshakePeer.remove();
        }
        else
        {
            sHandshakePeer.set(peer);
        }
    }

    @Override
    public InputStream getInputStream() throws IOException
    {
        return mSocket.getInputStream();
    }

    @Override
    public OutputStream getOutputStream() throws IOException
    {
        return mSocket.getOutputStream();
    }

    @Override
    public void shutdownInput() throws IOException
    {
        try
        {
            mSocket.shutdownInput();
        }
        catch (SSLException e)
        {
            throw new SocketException(e.getMessage());
        }
    }

    @Override
    public void shutdownOutput() throws IOException
    {
        try
        {
            mSocket.shutdownOutput();
        }
        catch (SSLException e)
        {
            throw new SocketException(e.getMessage());
        }
    }

    @Override
    public synchronized void close() throws IOException
    {
        mSocket.close();
    }

    @Override
    public InetAddress getInetAddress()
    {
        return mSocket.getInetAddress();
    }

    @Override
    public int getPort()
    {
        return mSocket.getPort();
    }

    @Override
    public InetAddress getLocalAddress()
    {
        return mSocket.getLocalAddress();
    }

    @Override
    public int getLocalPort()
    {
        return mSocket.getLocalPort();
    }

    @Override
    public SocketAddress getRemoteSocketAddress()
    {
        return mSocket.getRemoteSocketAddress();
    }

    @Override
    public SocketAddress getLocalSocketAddress()
    {
        return mSocket.getLocalSocketAddress();
    }

    @Override
    public void setTcpNoDelay(boolean on) throws SocketException
    {
        mSocket.setTcpNoDelay(on);
    }

    @Override
    public void setKeepAlive(boolean on) throws SocketException
    {
        mSocket.setKeepAlive(on);
    }

    @Override
    public synchronized void setSoTimeout(int timeout) throws SocketException
    {
        mSocket.setSoTimeout(timeout);
    }

    @Override
    public synchronized int getSoTimeout() throws SocketException
    {
        return mSocket.getSoTimeout();
    }

    @Override
    public boolean isConnected()
    {
        return mSocket.isConnected();
    }

    @Override
    public boolean isClosed()
    {
        return mSocket.isClosed();
    }

    @Override
    public boolean isInputShutdown()
    {
        return mSocket.isInputShutdown();
    }

    @Override
    public boolean isOutputShutdown()
    {
        return mSocket.isOutputShutdown();
    }

    @Override
    public String toString()
    {
        return "TLS " + mSocket;
    }
}
