// Stands in for a managed network node (the session-controller node that
// dcl.vpems.bse.PerimetaHelper manages): the node's SNMP agent (SNMPv2c over UDP, answering sysName
// and the platform OID that PerimetaHelper polls) and its JSON management interface over HTTP
// (answering the properties that PerimetaHelper.pollJSONResponseReceived reads). It answers only
// with the values given on its command line, and listens on loopback on ports given as options.
package standin.node;

import java.io.IOException;
import java.io.PrintStream;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import net.minidev.json.parser.JSONParser;
import net.minidev.json.parser.ParseException;

/**
 * The node stand-in: one SNMP agent and one HTTP endpoint, started together by {@link #start} and
 * stopped together by {@link #stop}. {@link #main} runs it as a program until it is killed.
 */
public final class NodeStandIn
{
    /** The OID of the standard sysName object, the first OID PerimetaHelper polls. */
    public static final String SYS_NAME_OID = "1.3.6.1.2.1.1.5.0";

    /** The platform OID, the second OID PerimetaHelper polls (the node answers e.g. "ATCA"). */
    public static final String PLATFORM_OID = "1.2.826.0.1.1578918.8.1.3";

    /** The community PerimetaHelper.getSNMPCommunity gives for its polls. */
    public static final String POLL_COMMUNITY = "sysComm";

    static final String USAGE =
        "usage: java -cp CLASSPATH standin.node.NodeStandIn [options]\n"
      + "  --sysName NAME        value of sysName (" + SYS_NAME_OID + "); absent: noSuchObject\n"
      + "  --platform VALUE      value of the platform OID (" + PLATFORM_OID + "), e.g. ATCA;\n"
      + "                        absent: noSuchObject\n"
      + "  --community NAME      SNMPv2c community accepted (repeatable); default " + POLL_COMMUNITY + "\n"
      + "  --json KEY=VALUE      JSON property KEY with the string VALUE (repeatable)\n"
      + "  --json-raw KEY=JSON   JSON property KEY with the JSON value JSON, e.g.\n"
      + "                        features=[\"HA\"] or gr-enabled=true (repeatable)\n"
      + "  --http-path PATH      answer the JSON only at PATH (default: at every path)\n"
      + "  --http-auth USER:PASS require HTTP Basic authorization (default: none)\n"
      + "  --snmp-port N         UDP port of the SNMP agent (default 0: any free port)\n"
      + "  --http-port N         TCP port of the HTTP endpoint (default 0: any free port)\n"
      + "  --bind ADDRESS        loopback address to listen on (default 127.0.0.1)\n";

    private final NodeSnmpAgent mSnmpAgent;
    private final NodeJsonEndpoint mJsonEndpoint;

    private NodeStandIn(NodeSnmpAgent snmpAgent, NodeJsonEndpoint jsonEndpoint)
    {
        mSnmpAgent = snmpAgent;
        mJsonEndpoint = jsonEndpoint;
    }

    /**
     * Starts the SNMP agent and the HTTP endpoint with the program's command-line arguments.
     *
     * @param args the options described by {@link #USAGE}
     * @return the running stand-in
     * @throws IllegalArgumentException if an option is unknown or malformed
     * @throws IOException if a port cannot be bound
     */
    public static NodeStandIn start(String... args) throws IOException
    {
        InetAddress bind = InetAddress.getByName("127.0.0.1");
        int snmpPort = 0;
        int httpPort = 0;
        Map<String, String> snmpValues = new LinkedHashMap<String, String>();
        List<String> communities = new ArrayList<String>();
        Map<String, Object> jsonProperties = new LinkedHashMap<String, Object>();
        String httpPath = null;
        String httpAuth = null;

        for (int ii = 0; ii < args.length; ii++)
        {
            String option = args[ii];
            if (ii + 1 >= args.length)
            {
                throw new IllegalArgumentException("missing value after " + option + "\n" + USAGE);
            }
            String value = args[++ii];
            switch (option)
            {
            case "--sysName":
                snmpValues.put(SYS_NAME_OID, value);
                break;
            case "--platform":
                snmpValues.put(PLATFORM_OID, value);
                break;
            case "--community":
                communities.add(value);
                break;
            case "--json":
                jsonProperties.put(key(option, value), value.substring(value.indexOf('=') + 1));
                break;
            case "--json-raw":
                jsonProperties.put(key(option, value), parseJson(value.substring(value.indexOf('=') + 1)));
                break;
            case "--http-path":
                if (!value.startsWith("/"))
                {
                    throw new IllegalArgumentException("--http-path must start with /: " + value);
                }
                httpPath = value;
                break;
            case "--http-auth":
                if (value.indexOf(':') < 0)
                {
                    throw new IllegalArgumentException("--http-auth needs USER:PASSWORD");
                }
                httpAuth = value;
                break;
            case "--snmp-port":
                snmpPort = port(option, value);
                break;
            case "--http-port":
                httpPort = port(option, value);
                break;
            case "--bind":
                bind = InetAddress.getByName(value);
                if (!bind.isLoopbackAddress())
                {
                    throw new IllegalArgumentException("--bind must be a loopback address: " + value);
                }
                break;
            default:
                throw new IllegalArgumentException("unknown option " + option + "\n" + USAGE);
            }
        }
        if (communities.isEmpty())
        {
            communities.add(POLL_COMMUNITY);
        }

        NodeSnmpAgent snmpAgent = new NodeSnmpAgent(bind, snmpPort, communities, snmpValues);
        NodeJsonEndpoint jsonEndpoint;
        try
        {
            jsonEndpoint = new NodeJsonEndpoint(bind, httpPort, httpPath, httpAuth, jsonProperties);
        }
        catch (IOException | RuntimeException e)
        {
            snmpAgent.close();
            throw e;
        }
        return new NodeStandIn(snmpAgent, jsonEndpoint);
    }

    /** Stops the SNMP agent and the HTTP endpoint. Calling it again does nothing. */
    public void stop()
    {
        mSnmpAgent.close();
        mJsonEndpoint.close();
    }

    /** @return the UDP port the SNMP agent listens on (useful after --snmp-port 0) */
    public int getSnmpPort()
    {
        return mSnmpAgent.getPort();
    }

    /** @return the TCP port the HTTP endpoint listens on (useful after --http-port 0) */
    public int getHttpPort()
    {
        return mJsonEndpoint.getPort();
    }

    /**
     * Runs the stand-in until the process is killed. It prints where it listens.
     *
     * @param args the options described by {@link #USAGE}
     */
    public static void main(String[] args) throws Exception
    {
        if (Arrays.asList(args).contains("--help"))
        {
            System.out.print(USAGE);
            return;
        }
        NodeStandIn standIn;
        try
        {
            standIn = start(args);
        }
        catch (IllegalArgumentException e)
        {
            System.err.println(e.getMessage());
            System.exit(2);
            return;
        }
        PrintStream out = System.out;
        out.println("node stand-in: SNMP agent on udp " + standIn.mSnmpAgent.describe());
        out.println("node stand-in: JSON over HTTP on " + standIn.mJsonEndpoint.describe());
        out.flush();

        CountDownLatch stopped = new CountDownLatch(1);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            standIn.stop();
            stopped.countDown();
        }));
        stopped.await();
    }

    private static String key(String option, String value)
    {
        int eq = value.indexOf('=');
        if (eq <= 0)
        {
            throw new IllegalArgumentException(option + " needs KEY=VALUE: " + value);
        }
        return value.substring(0, eq);
    }

    private static Object parseJson(String text)
    {
        try
        {
            return new JSONParser(JSONParser.MODE_RFC4627).parse(text);
        }
        catch (ParseException e)
        {
            throw new IllegalArgumentException("--json-raw value is not JSON: " + text);
        }
    }

    private static int port(String option, String value)
    {
        try
        {
            int port = Integer.parseInt(value);
            if (port >= 0 && port <= 65535)
            {
                return port;
            }
        }
        catch (NumberFormatException e)
        {
            // reported below
        }
        throw new IllegalArgumentException(option + " needs a port number: " + value);
    }
}
