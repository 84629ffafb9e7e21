/*
 * Holds what the server keeps about one managed node and answers what polling and the element tree
 * ask of it, with defaults that a subclass overrides. The setters fill the fields as the node's
 * connection is set up. The getters return those fields or fixed defaults: an empty poll list,
 * SNMP v2c, community "public" and connected as the wanted status. Several getters answer through
 * other overridable getters: getSystemID uses getConnectionIndex, and the audit and display names
 * use getName. Overriding one of those changes all that depend on it. The lists returned are new
 * on each call, so a caller can change them without touching the helper.
 */
package dcl.vpems.bse;

import dcl.vpems.hml.HPIHelper;
import dcl.vpems.oml.BOOEmsSE;
import dcl.vpems.secorba.ConnectionType;
import dcl.vpems.secorba.ElementDeletedException;
import dcl.vpems.secorba.ElementOperationFailedException;
import dcl.vpems.secorba.ElementUnavailableException;
import dcl.vpems.snmp.SNMPField;
import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import org.omg.CORBA.BooleanHolder;

/**
 * The base of the helpers of the nodes that the server manages, each known by the index of its
 * connection: the node's name, address and SNMP polling parameters. A kind of node that is polled
 * or reports more overrides what it answers here.
 */
public abstract class ManagedNodeHelper
{
    /**
     * Shared by this class's trace functions. A subclass that declares its own traceClass hides
     * this one, so that subclass's trace is filed under its own class.
     */
    static final TraceClass traceClass = new TraceClass(ManagedNodeHelper.class);
    /**
     * Each method reads its TFunction's debug flag before building the trace text, so the string
     * concatenation is skipped when tracing is off.
     */
    private static final TFunction tGetConnectionIndex = traceClass.tFunction("getConnectionIndex");
    private static final TFunction tSetConnectionIndex = traceClass.tFunction("setConnectionIndex");
    private static final TFunction tSetName = traceClass.tFunction("setName");
    private static final TFunction tSetOldName = traceClass.tFunction("setOldName");
    private static final TFunction tGetLocalPort = traceClass.tFunction("getLocalPort");

    /// The index of the node's connection.
    protected int mIndex;

    /// The node's IP address or host name; "" while not known.
    protected String mIPAddress = "";

    /// The UDP port of the node's SNMP agent: the setting BOOEmsSE.getNodeSNMPPort.
    protected int mPortToPoll = BOOEmsSE.getNodeSNMPPort();

    /// The OIDs that a poll of the node gets, in order.
    protected List<String> mOIDsToQuery = new ArrayList<String>();

    /// 1 if the node's requests must be sent from mLocalPort.
    protected int mForceLocalPort = 0;

    /// The local port to send the node's requests from when forced: by default the poll sender port.
    protected int mLocalPort = BOOEmsSE.getPollSenderPort();

    /// The name of the cluster the node belongs to; "" for none.
    protected String mClusterName = "";

    /// The hardware that the node's first and second slots reference; null for none.
    protected HardwareRefInfo mHardwareRefInfoA = null;
    protected HardwareRefInfo mHardwareRefInfoB = null;

    /// The node's hardware (HPI) helper; null while the node has none.
    protected HPIHelper mHPIHelper = null;

    /// The node's name; "" while not known.
    protected String mName = "";

    /// True once setName has changed the name, until the change is reported.
    protected boolean mNameChanged = false;

    /// The name the node had when its connection was created.
    private String mOldName = null;

    /**
     * @return the index of the node's connection, as text.
     */
    public String getConnectionIndex()
    {
        final TFunction t = tGetConnectionIndex;
        // Formats mIndex in decimal, e.g. 7 gives "7". The index is 0 until setConnectionIndex is
        // called.
        return Integer.toString(mIndex);
    }

    /**
     * @param index the index of the node's connection
     */
    public void setConnectionIndex(int index)
    {
        final TFunction t = tSetConnectionIndex;
        if (t.debug) t.debug(this, "Index " + index);
        // Any int is kept as given; nothing here checks it against the indices of other nodes.
        mIndex = index;
    }

    /**
     * @return the node's name.
     */
    public String getName()
    {
        return mName;
    }

    /**
     * Names the node; a name other than the one it had sets mNameChanged.
     *
     * @param name the node's name
     */
    public void setName(String name)
    {
        final TFunction t = tSetName;
        // Objects.equals compares by value and lets either side be null, so null after "" counts
        // as a change and null after null does not. A call with the same name leaves mNameChanged
        // as it was: after "a" to "b" sets it, a second call with "b" keeps it true rather than
        // clearing it.
        if (!Objects.equals(mName, name))
        {
            if (t.debug) t.debug(this, "Name " + mName + " becomes " + name);
            mNameChanged = true;
        }
        // Assigned even when the names are equal; the value stays the same, only the string object
        // may differ.
        mName = name;
    }

    /**
     * @param oldName the name the node had when its connection was created
     */
    public void setOldName(String oldName)
    {
        final TFunction t = tSetOldName;
        if (t.debug) t.debug(this, "Old name " + oldName);
        mOldName = oldName;
    }

    /**
     * @return the node's name in audit records: its name.
     */
    public String getNameForAuditRecord()
    {
        // Goes through getName, so a subclass that overrides getName changes the audit name too.
        return getName();
    }

    /**
     * @return the node's system ID: the index of its connection.
     */
    public String getSystemID()
    {
        // Dispatches to any override of getConnectionIndex. For a NetworkElementHelper, that is
        // the index string given to its constructor, not mIndex.
        return getConnectionIndex();
    }

    /**
     * @return the node's IP address or host name.
     */
    public String getIPAddress()
    {
        return mIPAddress;
    }

    /**
     * @return the UDP port of the node's SNMP agent.
     */
    public int getPortToPoll()
    {
        return mPortToPoll;
    }

    /**
     * @return the objects that a poll of the node gets: none here.
     */
    public List<SNMPField> getSNMPFieldsForPolling()
    {
        // A new empty list on every call, so a caller that adds to it changes no other caller's
        // list.
        return new ArrayList<SNMPField>();
    }

    /**
     * @return the node's hardware (HPI) objects that a poll gets: none here.
     */
    public List<SNMPField> getHPIFieldsForPolling()
    {
        return new ArrayList<SNMPField>();
    }

    /**
     * @param isPoll true for a poll, false for a set
     * @param isHPI true for an HPI request
     * @return the community of an SNMP request: "public".
     */
    public String getSNMPCommunity(boolean isPoll, boolean isHPI)
    {
        // Both flags are ignored here; they let an override give polls, sets and HPI requests
        // different communities.
        return "public";
    }

    /**
     * @return the SNMP version of the requests: 2, for v2c.
     */
    public int getSNMPVersion()
    {
        return 2;
    }

    /**
     * @param forceLocalPort set to true if mForceLocalPort is 1: the requests must be sent from
     *        the port returned
     * @return the local port to send the node's requests from when forced.
     */
    public int getLocalPort(BooleanHolder forceLocalPort)
    {
        final TFunction t = tGetLocalPort;
        // The holder is an out parameter and must not be null. Only exactly 1 forces the port; 0
        // or any other value leaves the holder false. The port is returned either way, so the
        // caller must check the holder before using it.
        forceLocalPort.value = (mForceLocalPort == 1);
        return mLocalPort;
    }

    /**
     * @return the status wanted of the node's connection: 1, connected.
     */
    public int getDesiredStatus()
    {
        return 1;
    }

    /**
     * @return true if the node's connection can be used now: always, here.
     */
    public boolean isConnectionAvailable()
    {
        return true;
    }

    /**
     * @return the node's software version number, 0 if not known: 0 here.
     * @throws ElementUnavailableException if the node cannot be asked
     * @throws ElementDeletedException if the node is gone
     * @throws ElementOperationFailedException if the version cannot be had
     */
    public int getVersion() throws ElementUnavailableException, ElementDeletedException, ElementOperationFailedException
    {
        return 0;
    }

    /**
     * @return the version of the node's hardware (HPI) interface: the server's own.
     * @throws ElementUnavailableException if the node cannot be asked
     * @throws ElementDeletedException if the node is gone
     * @throws ElementOperationFailedException if the version cannot be had
     */
    public Version getHpiVersion() throws ElementUnavailableException, ElementDeletedException, ElementOperationFailedException
    {
        // The same shared static object is returned on every call.
        return SEVersionHelper.EMS_NATIVE_VERSION_OBJ;
    }

    /**
     * @return the kind of the node's connection: Unknown here.
     * @throws ElementUnavailableException if the node cannot be asked
     */
    public ConnectionType getConnectionType() throws ElementUnavailableException
    {
        return ConnectionType.Unknown;
    }

    /**
     * @return the node's hardware (HPI) helper, or null if it has none.
     */
    public HPIHelper getHPIHelper()
    {
        return mHPIHelper;
    }

    /**
     * @return the name of the cluster the node belongs to; "" for none.
     */
    public String getClusterName()
    {
        return mClusterName;
    }

    /**
     * @return the hardware that the node references: none here.
     */
    public ArrayList<HardwareRefInfo> getReferencedSystemUniqueIdentifiers()
    {
        return new ArrayList<HardwareRefInfo>();
    }

    /**
     * @return the element name of the node's product element, or null for none: none here.
     */
    public String getProductName()
    {
        return null;
    }

    /**
     * @return the name the node's product element is shown by: the node's name.
     */
    public String getProductDisplayName()
    {
        // Falls back to getName, so the display name follows any override of it.
        return getName();
    }

    /**
     * @return the group access flags of the node's product element, 0 for the default: 0 here.
     */
    public long getProductAccessFlagsByGroup()
    {
        return 0;
    }

    /**
     * @return the element types of the node's statistics: none here.
     */
    public Collection<String> getValidStatsOMLSETypes()
    {
        return new ArrayList<String>();
    }
}
