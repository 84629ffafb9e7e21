package dcl.vpems.bse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dcl.vpems.oml.BOOEmsSE;
import dcl.vpems.secorba.ConnectionType;
import dcl.vpems.secorba.DashboardConnData;
import dcl.vpems.secorba.EMSServerInterface;
import dcl.vpems.secorba.EMSServerInterfaceHelper;
import dcl.vpems.secorba.Element;
import dcl.vpems.secorba.SettingsField;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StringHolder;
import org.omg.CORBA.SystemException;

import standin.node.NodeStandIn;

/**
 * The server run as a program of its own starts the Perimeta connections configured: each shows
 * on the dashboard and under the EMS element, connected and named after its node.
 */
class PerimetaServerTest
{
    @TempDir
    Path mDir;

    @Test
    void configuredConnectionTurnsConnectedWithItsNodeName() throws Exception
    {
        Path store = NodeTestSupport.useDirectory(mDir);
        NodeStandIn node = NodeTestSupport.startNode("--sysName", "edge1.example.net", "--platform", "COTS");
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        ServerSocket vpnSocket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        int port = socket.getLocalPort();
        NodeTestSupport.write("SecurityConfig", "SecurityMode=insecure\nInsecurePort=" + port + "\nVPNPort="
                              + vpnSocket.getLocalPort() + "\nSecurePort=" + vpnSocket.getLocalPort() + "\n");
        socket.close();
        vpnSocket.close();
        NodeTestSupport.write("Perimeta_1", "PerimetaConnectionIndex=1\nIPAddress=127.0.0.1\n");
        Path props = Files.createDirectories(mDir.resolve("props"));
        String java = Path.of(System.getProperty("java.home"), "bin", "java").toString();
        Process server = new ProcessBuilder(
            java, "-cp", System.getProperty("java.class.path"), "-Ddcl.vpems.server.propertiesdirectory=" + props,
            "-Ddcl.vpems.server.persistentstoragedirectory=" + store,
            "-Ddcl.vpems.server.certificatesdirectory=" + Files.createDirectories(mDir.resolve("certs")),
            "-Ddcl.vpmscom.diag.logDirectory=" + mDir, EMSServer.class.getName())
            .redirectErrorStream(true).redirectOutput(mDir.resolve("server.out").toFile()).start();
        Properties orbProps = new Properties();
        orbProps.setProperty("org.omg.CORBA.ORBClass", "org.apache.yoko.orb.CORBA.ORB");
        orbProps.setProperty("org.omg.CORBA.ORBSingletonClass", "org.apache.yoko.orb.CORBA.ORBSingleton");
        ORB orb = ORB.init(new String[0], orbProps);
        try
        {
            EMSServerInterface root = EMSServerInterfaceHelper.unchecked_narrow(
                orb.string_to_object("corbaloc::127.0.0.1:" + port + "/EMSServer"));
            DashboardConnData[] connected = { null };
            NodeTestSupport.await(() -> {
                try
                {
                    DashboardConnData[] conns = root.getDashboardData()[0].connData;
                    connected[0] = conns[conns.length - 1];
                    return connected[0].type == ConnectionType.Perimeta && "Connected".equals(connected[0].status)
                        && "Perimeta Connection edge1".equals(connected[0].name);
                }
                catch (SystemException e)
                {
                    assertTrue(server.isAlive(), () -> output(mDir));
                    return false;
                }
            }, "connection connected on the dashboard");
            assertEquals("BOOPerimetaConnSE.1", connected[0].elementName);
            assertEquals("127.0.0.1", connected[0].ipAddress);

            Element[] children = root.attachToElement(BOOEmsSE.EMS_SE_NAME, null, new StringHolder()).getChildren();
            assertEquals("BOOPerimetaConnSE.1", children[children.length - 1].elementName);
            SettingsField[] settings = root.attachToElement("BOOPerimetaConnSE.1", null, new StringHolder()).getSettings();
            assertTrue(Arrays.stream(settings).anyMatch(f -> f.fieldName.equals("ServerName") && f.fieldValue.equals("edge1")));
        }
        finally
        {
            orb.destroy();
            server.destroy();
            if (!server.waitFor(10, TimeUnit.SECONDS))
            {
                server.destroyForcibly().waitFor(10, TimeUnit.SECONDS);
            }
            node.stop();
        }
    }

    private static String output(Path dir)
    {
        try
        {
            return Files.readString(dir.resolve("server.out"));
        }
        catch (java.io.IOException e)
        {
            return e.toString();
        }
    }
}
