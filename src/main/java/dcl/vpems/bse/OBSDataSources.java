/*
 * Reads the Object Backup Store configuration anew on every call and keeps nothing between calls.
 * The node addresses come from the server properties, and the CFS map is built from the per-CFS
 * files in the BOOPersistentStorage directory. Both methods are static and hold no state, so they
 * can be called in any order, and each returns a new collection owned by the caller. Malformed
 * entries are dropped rather than raised: empty address entries are skipped, and a CFS file with a
 * bad index, a bad version or no system ID is logged and left out.
 */
package dcl.vpems.bse;

import dcl.vpems.bse.OBSDataSourceHelper.CFSInfo;
import dcl.vpems.oml.BOOPersistentStorage;
import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

/**
 * Where the Object Backup Store (OBS) is and what it holds, as the server is configured:
 * <ul>
 * <li>the addresses of the OBS's nodes, the server property dcl.vpems.server.obsIPAddress: a
 * comma-separated list, each entry an address or address:port (the port defaults to
 * OBSMonitor.DB_PORT);</li>
 * <li>the CFSs whose objects the OBS keeps, each configured in the BOOPersistentStorage file
 * "CFS_" followed by the index of the server's connection to it, with its system ID as the
 * setting SystemID and the version of its software as the setting Version (decimal, or hex after
 * "0x", such as 0x09030000 for 9.3).</li>
 * </ul>
 * Both are read again at each call, so that a change is seen at the next one.
 */
public class OBSDataSources
{
    static final TraceClass traceClass = new TraceClass(OBSDataSources.class);
    private static final TFunction tGetOBSIPAddresses = traceClass.tFunction("getOBSIPAddresses");
    private static final TFunction tGetCFSList = traceClass.tFunction("getCFSList");

    /// The start of the name of a CFS's configuration file; its connection index follows.
    private static final String CFS_FILE_PREFIX = "CFS_";

    /// The key of a CFS's system ID in its configuration file.
    private static final String CFS_SYSTEM_ID = "SystemID";

    /// The key of the version of a CFS's software in its configuration file.
    private static final String CFS_VERSION = "Version";

    private OBSDataSources() {}

    /**
     * @return the addresses of the OBS's nodes, each as configured (address or address:port), in
     * the order configured; empty if none is configured.
     */
    public static ArrayList<String> getOBSIPAddresses()
    {
        final TFunction t = tGetOBSIPAddresses;
        ArrayList<String> addresses = new ArrayList<String>();
        // When the property is unset, the default "" splits into one empty string, which the check
        // below drops, so the list comes back empty instead of holding one blank address.
        String value = ServerProperties.getInstance().getProperty(ServerProperties.OBS_IP_ADDRESS, "");
        // Entries are not trimmed, so "a, b" yields "a" and " b"; a doubled comma, as in "a,,b",
        // gives an empty entry that is skipped.
        for (String address : value.split(","))
        {
            if (!address.isEmpty())
            {
                addresses.add(address);
            }
        }
        if (t.debug) t.debug(null, "OBS addresses: " + addresses);
        return addresses;
    }

    /**
     * @return the CFSs whose objects the OBS keeps, by system ID. A configuration file without a
     * system ID, or with a connection index or version that is not a number, is left out.
     */
    public static HashMap<String, CFSInfo> getCFSList()
    {
        final TFunction t = tGetCFSList;
        HashMap<String, CFSInfo> cfsList = new HashMap<String, CFSInfo>();
        File[] files = BOOPersistentStorage.getDirectory().listFiles();
        // listFiles returns null when the directory is missing or cannot be read; that case is
        // treated as an empty directory, which gives an empty map.
        for (File file : (files == null) ? new File[0] : files)
        {
            String name = file.getName();
            if (!name.startsWith(CFS_FILE_PREFIX))
            {
                continue;
            }
            Properties settings = new Properties();
            BOOPersistentStorage.readFromFile(name, settings);
            String systemID = settings.getProperty(CFS_SYSTEM_ID, "");
            try
            {
                // The connection index is the file name after the prefix: "CFS_3" gives 3, while
                // "CFS_x" or a bare "CFS_" throws NumberFormatException and the file is skipped.
                int connIndex = Integer.parseInt(name.substring(CFS_FILE_PREFIX.length()));
                // Integer.decode takes decimal, hex after 0x or #, and octal after a leading 0, so
                // "0x09030000" gives 151191552 but "010" gives 8; a missing Version decodes "" and
                // throws. Both numbers are parsed before the system ID is checked, so a file that
                // fails both ways is reported as a bad number.
                int version = Integer.decode(settings.getProperty(CFS_VERSION, "").trim());
                if (systemID.isEmpty())
                {
                    if (t.alert) t.alert(null, "No " + CFS_SYSTEM_ID + " in " + name);
                    continue;
                }
                // When two files share a system ID, the one listed later replaces the earlier one,
                // and listFiles promises no order, so which one is kept is not fixed.
                cfsList.put(systemID, new CFSInfo(connIndex, version));
            }
            catch (NumberFormatException e)
            {
                if (t.alert) t.alert(null, "Bad connection index or " + CFS_VERSION + " in " + name + ": " + e);
            }
        }
        if (t.debug) t.debug(null, "CFSs: " + cfsList);
        return cfsList;
    }
}
