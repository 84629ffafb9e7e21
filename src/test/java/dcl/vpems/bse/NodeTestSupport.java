package dcl.vpems.bse;

import static org.junit.jupiter.api.Assertions.assertTrue;

import dcl.vpems.faults.AlarmInformation;
import dcl.vpems.faults.AlarmManager;

import java.io.IOException;
import java.io.StringReader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import standin.node.NodeStandIn;

/**
 * For the tests of the node connections: the server's storage and log directories in a test
 * directory, node stand-ins on loopback, and the settings that point the polls at them.
 */
final class NodeTestSupport
{
    /// How often the tests' nodes are polled, in ms.
    static final int POLL_PERIOD_MS = 200;

    /**
     * Only static members; no instances.
     */
    private NodeTestSupport() {}

    /**
     * Puts the server's storage and logs under a directory.
     */
    static Path useDirectory(Path dir) throws IOException
    {
        // A store subdirectory keeps the storage files apart from the log files written in dir.
        Path store = Files.createDirectories(dir.resolve("store"));
        System.setProperty("dcl.vpems.server.persistentstoragedirectory", store.toString());
        System.setProperty("dcl.vpmscom.diag.logDirectory", dir.toString());
        return store;
    }

    /**
     * Starts a node stand-in and points the polls of the helpers made from now on at its ports.
     */
    static NodeStandIn startNode(String... args) throws IOException
    {
        NodeStandIn node = NodeStandIn.start(args);
        pointPollsAt(node, "");
        return node;
    }

    /**
     * Points the polls of the helpers made from now on at a node stand-in's ports, with the HTTP
     * user information given ("" for none, else "user:password@"), every POLL_PERIOD_MS.
     */
    static void pointPollsAt(NodeStandIn node, String userInfo) throws IOException
    {
        write("BOOEmsSE", "NodeSNMPPort=" + node.getSnmpPort() + "\nNodeJSONURL=http://" + userInfo + "%s:"
              + node.getHttpPort() + "/\nNodePollPeriodMs=" + POLL_PERIOD_MS + "\n");
    }

    /**
     * Writes a file of the server's storage.
     */
    static void write(String name, String text) throws IOException
    {
        // Files.writeString replaces an existing file.
        Files.writeString(store().resolve(name), text);
    }

    /**
     * @return a file of the server's storage as properties; empty if there is no such file.
     */
    static Properties read(String name) throws IOException
    {
        Properties props = new Properties();
        // A missing file gives empty properties rather than an error.
        if (Files.exists(store().resolve(name)))
        {
            props.load(new StringReader(Files.readString(store().resolve(name))));
        }
        return props;
    }

    /**
     * @return read(name), for the conditions awaited.
     */
    static Properties readFile(String name)
    {
        try
        {
            return read(name);
        }
        catch (IOException e)
        {
            // Unchecked, so readFile can be called inside BooleanSupplier lambdas.
            throw new UncheckedIOException(e);
        }
    }

    static Path store()
    {
        // Only meaningful once useDirectory has set the property.
        return Path.of(System.getProperty("dcl.vpems.server.persistentstoragedirectory"));
    }

    /**
     * @return the active alarm of a log id on an element, or null if there is none.
     */
    static AlarmInformation activeAlarm(String elementName, int logId)
    {
        for (AlarmInformation alarm : AlarmManager.getInstance().getAllActiveAlarmsOrEvents().values())
        {
            // The extra info is matched against the log id in decimal, so logId 12 matches "12";
            // the first match found is returned.
            if (alarm.getElementName().equals(elementName) && alarm.getExtraInfo().equals(Integer.toString(logId)))
            {
                return alarm;
            }
        }
        return null;
    }

    /**
     * Waits, ten seconds at most, until a condition holds.
     */
    static void await(BooleanSupplier condition, String what) throws InterruptedException
    {
        // Polls every 20 ms; the assertion fails naming what was awaited once 10 s have passed.
        for (long deadline = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(20))
        {
            assertTrue(System.currentTimeMillis() < deadline, "timed out waiting until " + what);
        }
    }
}
