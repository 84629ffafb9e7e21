// Stands in for an Apache Cassandra 2.0 node serving Thrift (the OBS database that
// dcl.vpems.bse.OBSMonitor reaches through Astyanax), since such a server does not run on Java 17.
// A Thrift server (libthrift, framed transport, binary protocol) implementing
// org.apache.cassandra.thrift.Cassandra.Iface of cassandra-thrift 2.0.17, keeping keyspaces,
// column families, rows and columns in memory. Only the calls Astyanax makes for OBSMonitor's
// work are implemented (see CassandraHandler); the others fail with "not supported".
package standin.cassandra;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.cassandra.thrift.Cassandra;
import org.apache.thrift.TProcessor;
import org.apache.thrift.TProcessorFactory;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.server.TThreadPoolServer;
import org.apache.thrift.transport.TFramedTransport;
import org.apache.thrift.transport.TServerSocket;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

/**
 * One in-memory Cassandra node. Start it in-process with {@link #start(int)} (or
 * {@link #start(String, int, String)}) and end it with {@link #stop()}, or run {@link #main}.
 *
 * <p>
 * The node reports itself, in describe_ring, as the one endpoint of the whole ring, in the
 * datacenter it was given (default {@value #DEFAULT_DATACENTER}) and rack {@value #RACK}. Astyanax
 * keeps only the endpoints of the client's local datacenter (OBSMonitor sets "DC" + site ID), so
 * the two must match. The endpoint is the listen address, with ":port" added when the port is not
 * {@value #DEFAULT_PORT}, so that a client given the seed "address:port" keeps finding the node
 * after ring discovery.
 *
 * <p>
 * Setting the system property {@code standin.cassandra.trace=true} writes each call to standard
 * error.
 */
public final class CassandraStandIn
{
    /** Cassandra's Thrift port. */
    public static final int DEFAULT_PORT = 9160;
    /** The datacenter the node is in unless told otherwise. */
    public static final String DEFAULT_DATACENTER = "DC1";
    /** The rack the node is in. */
    static final String RACK = "RAC1";
    /** The node's token: as the only node, it owns the ring from this token round to it. */
    static final String TOKEN = "0";
    /** Largest frame the server reads, as Cassandra's default thrift_framed_transport_size_in_mb. */
    private static final int MAX_FRAME_SIZE = 15 * 1024 * 1024;
    static final boolean TRACE = Boolean.getBoolean("standin.cassandra.trace");

    private final Store mStore = new Store();
    private final String mDatacenter;
    private final TServerSocket mServerSocket;
    private final String mAdvertisedHost;
    private final int mPort;
    private final ExecutorService mWorkers;
    private final TThreadPoolServer mServer;
    private final Thread mServeThread;
    private final Set<TTransport> mClients = ConcurrentHashMap.newKeySet();

    private CassandraStandIn(String bindAddress, int port, String datacenter) throws IOException
    {
        mDatacenter = datacenter;
        InetAddress address = InetAddress.getByName(bindAddress);
        try
        {
            mServerSocket = new TServerSocket(new InetSocketAddress(address, port));
        }
        catch (TTransportException e)
        {
            throw new IOException("cannot listen on " + bindAddress + ":" + port, e);
        }
        mPort = mServerSocket.getServerSocket().getLocalPort();
        String host = (address.isAnyLocalAddress() ? InetAddress.getLoopbackAddress() : address).getHostAddress();
        // Cassandra's describe_ring lists each endpoint as a bare address with no port, so the
        // ":port" suffix added here for a non-default port is something a real node never reports.
        mAdvertisedHost = mPort == DEFAULT_PORT ? host : host + ":" + mPort;

        AtomicInteger count = new AtomicInteger();
        mWorkers = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable,
                    "cassandra-standin-" + mPort + "-connection-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        });
        TThreadPoolServer.Args args = new TThreadPoolServer.Args(mServerSocket)
                .processorFactory(new TProcessorFactory(null)
                {
                    @Override
                    public TProcessor getProcessor(TTransport client)
                    {
                        // One handler per connection: the keyspace set by set_keyspace is the
                        // connection's own.
                        mClients.removeIf(open -> !open.isOpen());
                        mClients.add(client);
                        Cassandra.Iface handler = new CassandraHandler(CassandraStandIn.this, mStore);
                        return new Cassandra.Processor<>(TRACE ? traced(handler) : handler);
                    }
                })
                .transportFactory(new TFramedTransport.Factory(MAX_FRAME_SIZE))
                .protocolFactory(new TBinaryProtocol.Factory())
                .executorService(mWorkers);
        args.stopTimeoutVal = 5;
        args.stopTimeoutUnit = TimeUnit.SECONDS;
        mServer = new TThreadPoolServer(args);
        mServeThread = new Thread(mServer::serve, "cassandra-standin-" + mPort);
        mServeThread.setDaemon(true);
    }

    /**
     * Start a node listening on 127.0.0.1 at the given port, in datacenter
     * {@value #DEFAULT_DATACENTER}.
     *
     * @param port the port, or 0 for any free one (see {@link #getPort()})
     * @return the running node
     * @throws IOException if the port cannot be listened on
     */
    public static CassandraStandIn start(int port) throws IOException
    {
        return start("127.0.0.1", port, DEFAULT_DATACENTER);
    }

    /**
     * Start a node.
     *
     * @param bindAddress the address to listen on, such as "127.0.0.1"
     * @param port the port, or 0 for any free one (see {@link #getPort()})
     * @param datacenter the datacenter the node reports itself in, such as "DC1"
     * @return the running node, ready for connections
     * @throws IOException if the port cannot be listened on
     */
    public static CassandraStandIn start(String bindAddress, int port, String datacenter) throws IOException
    {
        CassandraStandIn node = new CassandraStandIn(bindAddress, port, datacenter);
        node.mServeThread.start();
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (!node.mServer.isServing())
        {
            if (System.nanoTime() > deadline || !node.mServeThread.isAlive())
            {
                node.stop();
                throw new IOException("the Thrift server did not start");
            }
            try
            {
                Thread.sleep(10);
            }
            catch (InterruptedException e)
            {
                Thread.currentThread().interrupt();
                node.stop();
                throw new IOException("interrupted while starting", e);
            }
        }
        return node;
    }

    /** @return the port the node listens on */
    public int getPort()
    {
        return mPort;
    }

    /**
     * Stop listening and drop every open connection. The data goes with this node: a node started
     * again on the same port begins empty.
     */
    public void stop()
    {
        mServer.stop();
        for (TTransport client : mClients)
        {
            client.close();
        }
        mClients.clear();
        try
        {
            mServeThread.join(TimeUnit.SECONDS.toMillis(10));
        }
        catch (InterruptedException e)
        {
            Thread.currentThread().interrupt();
        }
        mWorkers.shutdownNow();
    }

    /**
     * @return the handler, writing each call with its outcome to standard error
     */
    private static Cassandra.Iface traced(Cassandra.Iface handler)
    {
        return (Cassandra.Iface) Proxy.newProxyInstance(CassandraStandIn.class.getClassLoader(),
                new Class<?>[] {Cassandra.Iface.class}, (proxy, method, args) -> {
                    StringBuilder call = new StringBuilder("cassandra stand-in: ");
                    call.append(method.getName()).append('(');
                    for (int i = 0; args != null && i < args.length; i++)
                    {
                        call.append(i == 0 ? "" : ", ").append(args[i] instanceof ByteBuffer
                                ? ((ByteBuffer) args[i]).remaining() + " bytes" : shortText(args[i]));
                    }
                    call.append(") -> ");
                    try
                    {
                        Object result = method.invoke(handler, args);
                        System.err.println(call.append(shortText(result)));
                        return result;
                    }
                    catch (InvocationTargetException e)
                    {
                        System.err.println(call.append(e.getCause()));
                        throw e.getCause();
                    }
                });
    }

    private static String shortText(Object value)
    {
        String text = String.valueOf(value);
        return text.length() > 200 ? text.substring(0, 200) + "..." : text;
    }

    /** @return the endpoint that describe_ring and describe_schema_versions report */
    String getAdvertisedHost()
    {
        return mAdvertisedHost;
    }

    /** @return the datacenter the node reports itself in */
    String getDatacenter()
    {
        return mDatacenter;
    }

    /**
     * Run a node until the process is killed.
     *
     * @param args {@code [port] [--bind ADDRESS] [--datacenter NAME]}: the port defaults to
     *        {@value #DEFAULT_PORT}, the address to 127.0.0.1, the datacenter to
     *        {@value #DEFAULT_DATACENTER}
     */
    public static void main(String[] args) throws Exception
    {
        int port = DEFAULT_PORT;
        String bindAddress = "127.0.0.1";
        String datacenter = DEFAULT_DATACENTER;
        for (int i = 0; i < args.length; i++)
        {
            if ("--bind".equals(args[i]) && i + 1 < args.length)
            {
                bindAddress = args[++i];
            }
            else if ("--datacenter".equals(args[i]) && i + 1 < args.length)
            {
                datacenter = args[++i];
            }
            else if (args[i].matches("\\d+"))
            {
                port = Integer.parseInt(args[i]);
            }
            else
            {
                System.err.println("usage: CassandraStandIn [port] [--bind ADDRESS] [--datacenter NAME]");
                System.exit(2);
            }
        }
        CassandraStandIn node = start(bindAddress, port, datacenter);
        System.out.println("Cassandra stand-in listening on " + bindAddress + ":" + node.getPort()
                + ", datacenter " + datacenter);
        node.mServeThread.join();
    }
}
