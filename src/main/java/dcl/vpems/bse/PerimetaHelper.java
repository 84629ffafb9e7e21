package dcl.vpems.bse;

import dcl.vpems.bml.MIBActionHelper;
import dcl.vpems.hml.HPIHelper;
import dcl.vpems.http.HTTPRequestHandlerException;
import dcl.vpems.json.JSONCallbackInterface;
import dcl.vpems.json.JSONFaultSource;
import dcl.vpems.json.JSONProxy;
import dcl.vpems.json.SharedConfigJSONProxy;
import dcl.vpems.oml.BOOEmsSE;
import dcl.vpems.oml.BOOHardwarePVPHelper;
import dcl.vpems.oml.BOOPerimetaConnSE;
import dcl.vpems.oml.BOOPerimetaSE;
import dcl.vpems.oml.BOOPerimetaSEFactory;
import dcl.vpems.oml.BOOPersistentStorage;
import dcl.vpems.secorba.BadIndicesException;
import dcl.vpems.secorba.ConnectionType;
import dcl.vpems.secorba.DualString;
import dcl.vpems.secorba.ElementDeletedException;
import dcl.vpems.secorba.ElementOperationFailedException;
import dcl.vpems.secorba.ElementUnavailableException;
import dcl.vpems.secorba.FieldBadTypeException;
import dcl.vpems.secorba.FieldBadValueException;
import dcl.vpems.secorba.FieldNameOrIndexNotFoundException;
import dcl.vpems.secorba.VersionFormatException;
import dcl.vpems.settings.Settings;
import dcl.vpems.snmp.PollingCallbackInterface;
import dcl.vpems.snmp.SNMPCallbackInterface;
import dcl.vpems.snmp.SNMPFaultSourcePerimeta;
import dcl.vpems.snmp.SNMPFaultSourceSuper;
import dcl.vpems.snmp.SNMPField;
import dcl.vpems.snmp.SNMPManager;
import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;
import dcl.vpmscom.utils.Empty;
import dcl.vpmscom.utils.SettingsUtilities;
import dcl.vpmscom.utils.SpecificFunctionType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONValue;

import org.omg.CORBA.BooleanHolder;
import org.omg.CORBA.IntHolder;

/**
 * Data path bridge between the Perimeta Connection BSE and 
 * real-life services.  This particular helper monitors properties
 * and polls the status for Session Controller connections.
 *
 */
public class PerimetaHelper extends SNMPNodeHelper implements SNMPCallbackInterface, PollingCallbackInterface, JSONCallbackInterface
{
    /**
     * Each method picks its own TFunction so that trace output names the method. Most use it only
     * behind the level checks.
     */
    static final TraceClass traceClass = new TraceClass(PerimetaHelper.class);
    private final static TFunction tPerimetaHelper = traceClass.tFunction("PerimetaHelper");
    private final static TFunction tReadConfiguration = traceClass.tFunction("readConfiguration");
    private final static TFunction tSaveConfiguration = traceClass.tFunction("saveConfiguration");
    private final static TFunction tDeleteConfiguration = traceClass.tFunction("deleteConfiguration");
    private final static TFunction tTransferFromVarsToSettings = traceClass.tFunction("transferFromVarsToSettings");
    private final static TFunction tTransferFromSettingsToVars = traceClass.tFunction("transferFromSettingsToVars");
    private final static TFunction tGetConnDisplayName = traceClass.tFunction("getConnDisplayName");
    private final static TFunction tGetServerDisplayName = traceClass.tFunction("getServerDisplayName");
    private final static TFunction tGetVersion = traceClass.tFunction("getVersion");
    private final static TFunction tGetHpiVersion = traceClass.tFunction("getHpiVersion");
    private final static TFunction tGetVersionString = traceClass.tFunction("getVersionString");
    private final static TFunction tGetConnectionType = traceClass.tFunction("getConnectionType");
    private final static TFunction tDelete = traceClass.tFunction("delete");
    private final static TFunction tRegisterListener = traceClass.tFunction("registerListener");
    private final static TFunction tUnregisterListener = traceClass.tFunction("unregisterListener");
    private final static TFunction tGetNodeName = traceClass.tFunction("getNodeName");
    private final static TFunction tGetNameForAuditRecord = traceClass.tFunction("getNameForAuditRecord");
    private final static TFunction tGetName = traceClass.tFunction("getName");
    private final static TFunction tPollResponseReceived = traceClass.tFunction("pollResponseReceived");
    private final static TFunction tEnable = traceClass.tFunction("enable");
    private final static TFunction tGetPollObjectElementName = traceClass.tFunction("getPollObjectElementName");
    private final static TFunction tGetTrapObjectDisplayName = traceClass.tFunction("getTrapObjectDisplayName");
    private final static TFunction tGetTrapObjectElementName = traceClass.tFunction("getTrapObjectElementName");
    private final static TFunction tSetActualStatus = traceClass.tFunction("setActualStatus");
    private final static TFunction tIsConnectionAvailable = traceClass.tFunction("isConnectionAvailable");
    private final static TFunction tSetGRGroup = traceClass.tFunction("setGRGroup");
    private final static TFunction tGetServerName = traceClass.tFunction("getServerName");
    private final static TFunction tGetSNMPCommunity = traceClass.tFunction("getSNMPCommunity");
    private final static TFunction tGetHPIHelper = traceClass.tFunction("getHPIHelper");
    private final static TFunction tStoreVersion = traceClass.tFunction("storeVersion");
    private final static TFunction tGetClusterName = traceClass.tFunction("getClusterName");
    private final static TFunction tGetJSONProxy = traceClass.tFunction("getJSONProxy");
    private final static TFunction tGetReferencedSystemUniqueIdentifier = traceClass.tFunction("getReferencedSystemUniqueIdentifier");
    private final static TFunction tGetProductName = traceClass.tFunction("getProductName");
    private final static TFunction tGetProductDisplayName = traceClass.tFunction("getProductDisplayName");
    private final static TFunction tGetProductAccessFlagsByGroup = traceClass.tFunction("getProductAccessFlagsByGroup");
    private final static TFunction tGetHelperAsNEHelper = traceClass.tFunction("getHelperAsNEHelper");
    private final static TFunction tGetFunctionValue = traceClass.tFunction("getFunctionValue");
    private final static TFunction tPollJSONResponseReceived = traceClass.tFunction("pollJSONResponseReceived");
    private final static TFunction tNoJSONPollResponse = traceClass.tFunction("noJSONPollResponse");
    private final static TFunction tIsSessionControllerManagementEnabled = traceClass.tFunction("isSessionControllerManagementEnabled");
    private final static TFunction tSetInitialSharedConfig = traceClass.tFunction("setInitialSharedConfig");
    private final static TFunction tSetLeaderMVS = traceClass.tFunction("setLeaderMVS");
    private final static TFunction tResetLeaderMVS = traceClass.tFunction("resetLeaderMVS");
    private final static TFunction tGetLeaderMvsIp = traceClass.tFunction("getLeaderMvsIp");
    private final static TFunction tGetLeaderMVSConnIndex = traceClass.tFunction("getLeaderMVSConnIndex");
    private final static TFunction tSetIPAddress = traceClass.tFunction("setIPAddress");
    private final static TFunction tGetUniqueID = traceClass.tFunction("getUniqueID");
    private final static TFunction tMaybeEnableSBCManagement = traceClass.tFunction("maybeEnableSBCManagement");
    private final static TFunction tGetFunctionInt = traceClass.tFunction("getFunctionInt");
    private final static TFunction tDestroyJSONBackendInterface = traceClass.tFunction("destroyJSONBackendInterface");
    private final static TFunction tGetExpectedFeature = traceClass.tFunction("getExpectedFeature");
    private final static TFunction tParseFeatures = traceClass.tFunction("parseFeatures");
    
    // The software version (0 when unknown)
    private int mVersion = 0;
    
    // The software version as a string
    private String mVersionStr = null;
    
    // The software version as a full string
    private String mSystemVersionStr = null;

    // Boolean string values
    private static final String S_TRUE_STRING = "true";
    private static final String S_FALSE_STRING = "false";

    // Values for the 'SessionControllerConfiguration' field
    private static final String S_ENABLED_STRING = "enabled";
    private static final String S_DISABLED_STRING = "disabled";
    
    /** Value for enumerated 'SessionControllerConfiguration' field */
    public static final int S_ENABLED_INT = 1;
    
    /** Value for enumerated 'SessionControllerConfiguration' field */
    public static final int S_DISABLED_INT = 2;

    /**
     * The listeners to the BSE
     */
    private Vector<WeakReference<SuperSE>> mListeners = new Vector<WeakReference<SuperSE>>();

    /** Prefix added to all Perimeta connection config files */
    public static final String S_PMETA_FILENAME_PREFIX = "Perimeta_";

    /*
     * OIDs that we query for the Session Controller connections
     */

    // The name of the Perimeta - the system name
    private static final String S_SYS_NAME = "1.3.6.1.2.1.1.5.0";
    /**
     * The position of sysName in mOIDsToQuery and in each poll reply. It must match the order set
     * in enable().
     */
    private static final int S_SYS_NAME_IX = 0;

    // The platform of the Perimeta
    private static final String S_PLATFORM = "1.2.826.0.1.1578918.8.1.3";
    /**
     * The position of the platform answer. Replies may be shorter than this, so the length is
     * checked before use.
     */
    private static final int S_PLATFORM_POSITION_IX = 1;
    private static final String S_ATCA_PLATFORM = "ATCA";
    /**
     * The reply text for an OID the node does not support. It is treated the same as a missing
     * platform.
     */
    private static final String S_NO_OBJECT_ERROR = "Error: noSuchObject";
    
    /** Value for unknown / unset Perimeta function */
    public final static int S_UNKNOWN_VALUE = 0;
    
    /** Value for HA Perimeta */
    public final static int S_PERI_FEATURE_FUNCTION_HA = 1;
    
    /** Value for Standalone Perimeta */
    public final static int S_PERI_FEATURE_FUNCTION_STANDALONE = 2;
    
    /** Value for IMS AKA Perimeta */
    public final static int S_PERI_FEATURE_FUNCTION_IMS_AKA = 3;
    
    // Value for not-found Perimeta function
    public final static int S_PERI_FEATURE_FUNCTION_NOT_AVAILABLE = 9198;
    
    /** Value for ESA / ISC Perimeta */
    public final static int S_PERI_SYSTEM_FUNCTION_ESA_ISC = 1;
    
    /** Value for ISC Perimeta */
    public final static int S_PERI_SYSTEM_FUNCTION_ISC = 2;
    
    /** Value for MSC Perimeta */
    public final static int S_PERI_SYSTEM_FUNCTION_MSC = 3;
    
    /** Value for SSC Perimeta */
    public final static int S_PERI_SYSTEM_FUNCTION_SSC = 4;
    
    /** SNMP Fault source for Perimeta connection */
    private SNMPFaultSourceSuper mFaultSource = null;
    
    /** JSON backend fault source */
    private JSONFaultSource mJSONFaultSource = null;
    
    /** Session Controller default management state - disabled */
    public final static int S_SBC_MGMT_DEF = S_DISABLED_INT;
    
    /** JSON proxy for Perimeta connection */
    private JSONProxy mJSONProxy = null;
    
    /** NE Helper for Perimeta connection
     *  (for exposing northbound properties and device inventory). */
    private SNMPAsNEHelper mNEHelper = null;

    /** The Perimeta connection status  */
    private int mActualStatus = 5;
    
    /** The state of Session Controller management */
    private int mSBCManagementState = S_SBC_MGMT_DEF;

    /** The Session Controller system - e.g. ISC, MSC or SSC */
    private String mSBCSystem = null;

    /** Is Session Controller authorized? */
    private boolean mSBCAuthorized = true;
    
    /** Is Session Controller staging enabled? */
    private boolean mSBCStagingEnabled = false;
    
    /** Group name for Perimeta global configuration across Geo-Redundant clusters */
    private String mGRGroup = "";
    
    /** IP address and connection index of leader MVS within cluster */
    private String mLeaderMVSIP = "";
    /**
     * Both values are "" when no leader is known. They are only read or written for shared
     * connections.
     */
    private String mLeaderMVSConnIndex = "";
    
    /** Is this Perimeta the leader? */
    private boolean mGRIsLeader = false;
    
    // Sets of features (functions) read from Perimeta
    private String mHaFeature = null;
    /**
     * Each holds the upper-case sFeaturesMap key, or null when the node lacks that feature.
     */
    private String mStandaloneFeature = null;
    private String mImsAkaFeature = null;
    
    // A Set of the features available on this Perimeta
    private Set<String> mSBCFeatures = new HashSet<String>();

    /** Flag whether we are creating dummy MIBs for testing */
    private boolean mTestCreatingDummyMIBs = false;
    
    /** This is the perimeta trap summary object identifier which returned in the varbind if received perimeta trap. */
    private String mTrapSummaryOID = null;
    
    // Constants for Perimeta feature types
    private static final String S_FEATURE_HA = "HA";
    private static final String S_FEATURE_STANDALONE = "STANDALONE";
    private static final String S_FEATURE_IMS_AKA = "IMS_AKA";
    
    /** Map from features to integer values */
    public static final Map<String, Integer> sFeaturesMap = new HashMap<String, Integer>();
    /**
     * Keys are upper case, and lookups upper-case their input first.
     */
    static
    {
        sFeaturesMap.put(S_FEATURE_HA, S_PERI_FEATURE_FUNCTION_HA);
        sFeaturesMap.put(S_FEATURE_STANDALONE, S_PERI_FEATURE_FUNCTION_STANDALONE);
        sFeaturesMap.put(S_FEATURE_IMS_AKA, S_PERI_FEATURE_FUNCTION_IMS_AKA);
    }
    
    // Map from system type to integer values
    private static final Map<String, Integer> sSystemMap = new HashMap<String, Integer>();
    static
    {
        // Only these three roles are keys, so any other reported role maps to the caller's unknown
        // value.
        sSystemMap.put("ISC", S_PERI_SYSTEM_FUNCTION_ISC);
        sSystemMap.put("MSC", S_PERI_SYSTEM_FUNCTION_MSC);
        sSystemMap.put("SSC", S_PERI_SYSTEM_FUNCTION_SSC);
    }

    /**
     * Indexed constructor for the Perimeta helper
     * 
     * @param connIndex The connection index
     */
    public PerimetaHelper(int connIndex)
    {
        // this() runs first so that the superclass has its filename prefix before the index is
        // appended.
        this();
        TFunction t = tPerimetaHelper;
        mFilename = mFileNamePrefix + connIndex;
    }

    /**
     * Index-less constructor.
     */
    public PerimetaHelper()
    {
        super(S_PMETA_FILENAME_PREFIX);
        TFunction t = tPerimetaHelper;
    }

    /**
     * Reads the Perimeta connection configuration information from persistent
     * storage and fills in the object variables, then updates the polling. If
     * the configuration information is invalid it throws an exception.
     * 
     * @param theMNHelper Our parent
     * @throws ElementDeletedException If the helper is unable to fill in all
     *             the attributes from the configuration file specified by
     *             <code>mFilename</code>.
     */
    @Override
    public void readConfiguration(ManagedNetworkHelper theMNHelper)
            throws ElementDeletedException
    {
        TFunction t = tReadConfiguration;

        // A file name is required
        if (mFilename == null)
        {
            t.assertInvalidCondition(this, "No filename when reading config");
        }

        // Read the config from persistent storage
        Properties theProperties = new Properties();
        String theValue = "";
        boolean haveBadValue = false;
        boolean updatedConfig = false;
        boolean success = BOOPersistentStorage.readFromFile(mFilename, theProperties);
        if (success)
        {
            // Got config from persistent storage
            if (t.debug) t.debug(this, "Got properties from persistent storage file '" + mFilename + "'");
            
            // PerimetaConnectionIndex
            theValue = theProperties.getProperty("PerimetaConnectionIndex", "NOINDEX");
            if (t.debug) t.debug(this, "Index=" + theValue);
            try
            {
                mIndex = Integer.parseInt(theValue);
            }
            catch (NumberFormatException e)
            {
                if (t.alert) t.alert(this, "Index is not a number");
                haveBadValue = true;
            }

            // IP Address
            // If we don't know the IP address, that is BAD...
            mIPAddress = theProperties.getProperty("IPAddress", "");
            if (t.debug) t.debug(this, "IP Address=" + mIPAddress);
            
            // Only non-shared connections need their own IP. A duplicate throws at once, before
            // enable(), so no second poller is created for an address already in use. An empty IP
            // is only flagged and reported at the end.
            if (!this.isShared())
            {
                if (t.debug) t.debug(this, "Not a shared connection");
                if (mIPAddress.equals(""))
                {
                    if (t.alert) t.alert(this, "No IP address");
                    haveBadValue = true;
                }
                else if (theMNHelper.ipAddressInUse(mIPAddress))
                {
                    if (t.alert) t.alert(this, "IP address already in use: " + mIPAddress);
                    throw new ElementDeletedException("IP address already in use: " + mIPAddress);
                }
            }

            // Use Specific Local Port?
            theValue = theProperties.getProperty("UseSpecificLocalPort", "");
            if (t.debug) t.debug(this, "Use specific local port = " + theValue);
            // Only "true" sets mForceLocalPort. "false" or an absent value leave it unchanged, and
            // any other text is flagged as bad.
            if (theValue.equals(S_TRUE_STRING))
            {
                mForceLocalPort = 1;
            }
            if (theValue.equals("") ||
                    theValue.equals(S_TRUE_STRING) ||
                    theValue.equals(S_FALSE_STRING))
            {
                // OK!
            }
            else
            {
                if (t.alert) t.alert(this, "Bad value for UseSpecificLocalPort: " + theValue);
                haveBadValue = true;
            }

            // Local Port
            theValue = theProperties.getProperty("LocalPort", "");
            if (t.debug) t.debug(this, "Local port = " + theValue);
            // A forced local port with no LocalPort value is a bad value. An unforced one may
            // simply be absent.
            if (!theValue.equals(""))
            {
                mLocalPort = Integer.parseInt(theValue);
            }
            else if (mForceLocalPort == 1)
            {
                if (t.alert) t.alert(this, "No value for LocalPort");
                haveBadValue = true;
            }
            
            // Session Controller Configuration - enabled/disabled
            theValue = theProperties.getProperty("SessionControllerConfiguration", "");
            // An unrecognised state falls back to disabled and is also flagged as bad. An absent
            // field quietly uses the default, which is disabled.
            if (!theValue.equals(""))
            {
                if (t.debug) t.debug(this, "SBC Management state defined: " + theValue);
                
                if (S_ENABLED_STRING.equals(theValue)) 
                {
                    if (t.debug) t.debug(this, "SBC Management enabled.");
                    this.mSBCManagementState = PerimetaHelper.S_ENABLED_INT;
                }
                else if (S_DISABLED_STRING.equals(theValue))
                {
                    if (t.debug) t.debug(this, "SBC Management disabled.");
                    this.mSBCManagementState = PerimetaHelper.S_DISABLED_INT;
                }
                else
                {
                    if (t.alert) t.alert(this, "Invalid SBC state: " + theValue);
                    this.mSBCManagementState = PerimetaHelper.S_DISABLED_INT;
                    haveBadValue = true;                    
                }
            }
            else
            {
                // Field not saved - set to disabled
                if (t.debug) t.debug(this, "No value for SBC Management.  Use default.");
                this.mSBCManagementState = PerimetaHelper.S_SBC_MGMT_DEF;
            }
            
            // Check for saved features
            theValue = theProperties.getProperty("PerimetaFeatures", "");
            // The feature set must be filled in before the three getExpectedFeature calls, because
            // they read mSBCFeatures rather than the raw string.
            this.mSBCFeatures = this.parseFeatures(theValue);
            this.mHaFeature = this.getExpectedFeature(PerimetaHelper.S_FEATURE_HA);
            this.mStandaloneFeature = this.getExpectedFeature(PerimetaHelper.S_FEATURE_STANDALONE);
            this.mImsAkaFeature = this.getExpectedFeature(PerimetaHelper.S_FEATURE_IMS_AKA);
            
            // Check for saved system
            theValue = theProperties.getProperty("PerimetaSystem", "");
            // An absent system is stored as the empty string, not null. getFunctionInt treats both
            // the same and returns the unknown value.
            this.mSBCSystem = theValue;
            
            // Check for saved version string
            theValue = theProperties.getProperty("Version", "");
            if (t.debug) t.debug(this, "Version = " + theValue);
            if (!theValue.equals(""))
            {
                try
                {
                    int version = Integer.parseInt(theValue);
                    if (t.debug) t.debug(this, "Version number before Perimeta check: " + version);
                    Version periVersion = Versions.get(version, Version.VersionType.PERI);
                    if (t.debug) t.debug(this, "Version number after Perimeta check: " + periVersion.toString());
                    int latestSupportedVersion = periVersion.getVersionInt();
                    
                    // A stored version that resolves to 0 means the saved number is no longer
                    // known. Memory and the file are then cleared, so later reads skip this block
                    // until a poll supplies a version.
                    if (latestSupportedVersion == 0)
                    {
                        if (t.debug) t.debug(this, "UNKNOWN version");
                        // latestSupportedVersion is 0 here, so this holds only when the file held
                        // a non-zero number. A file that already held 0 is not rewritten.
                        if (latestSupportedVersion != version)
                        {
                            if (t.debug) t.debug(this, "Migrated to UNKNOWN version");
                            this.mVersion = latestSupportedVersion;
                            this.mVersionStr = null;
                            
                            // Save the new status
                            theProperties.setProperty("Version", "");
                            updatedConfig = true;
                        }
                    }
                    else
                    {
                        if (t.debug) t.debug(this, "Valid version: " + latestSupportedVersion);

                        // A known version is turned back into its string and mapped to the latest
                        // supported version for that string. The mapping depends on
                        // isLiveSystem(), so unit tests and dummy-dispatcher runs can map
                        // differently from a live system.
                        String versionStr = SEVersionHelper.versionIDToString(latestSupportedVersion, 10);
                        latestSupportedVersion = SEVersionHelper.getLatestSupportedPerimetaVersion(versionStr, isLiveSystem());
                        if (t.debug) t.debug(this, "Mapped to latest Perim:" + latestSupportedVersion);
                    }
                    // The mVersion == 0 guard keeps a version already learned in this process, for
                    // example from a poll, from being overwritten by the value in the file.
                    if (latestSupportedVersion != 0
                                && mVersion == 0)
                    {
                        if (t.debug) t.debug(this, "Storing version: " + latestSupportedVersion);
                        storeVersion(latestSupportedVersion);
                    }
                }
                catch (VersionFormatException e)
                {
                    t.assertUnexpectedException(this, e);
                }
            }

            // Check for saved system version string
            mSystemVersionStr = theProperties.getProperty("SystemVersion", "");
            
            // Check for a cluster name
            mClusterName = theProperties.getProperty("ClusterName", "");
            
            // Check for the GR group
            String theGRName = theProperties.getProperty("GroupName", "");
            this.setGRGroup(theGRName);
            
            // Get slot server mapping
            mHardwareRefInfoA = HardwareRefInfoFactory.getReference(theProperties, "HardwareReferenceType1", 
                    "ChassisSerialNumber1", "ReferencedSlot1", "DellServerAddr1", new BooleanHolder());
            mHardwareRefInfoB = HardwareRefInfoFactory.getReference(theProperties, "HardwareReferenceType2", 
                                                              "ChassisSerialNumber2", "ReferencedSlot2", "DellServerAddr2", new BooleanHolder());

            // Get the name; if not yet known, assume it is the IP address
            setName(theProperties.getProperty("ServerName", mIPAddress));
            if (t.debug) t.debug(this, "Name=" + getName());

            // Set the initial status and enable polling
            enable();

            // If there were any invalid attributes, throw an exception
            if (haveBadValue)
            {
                if (t.normal) t.normal(this, "Bad field value reading from " + mFilename);
                // Stop the polling that enable() started: the connection is refused
                if (mFaultSource != null)
                {
                    mFaultSource.destroy();
                    mFaultSource = null;
                }
                destroyJSONBackendInterface();
                throw new ElementDeletedException("Bad field value in file " + mFilename);
            }
            
            // The file is rewritten only when the version was migrated to unknown, never under
            // unit tests, and never when a bad value has already thrown above.
            if (updatedConfig && !UnitTestHelper.isRunningUTs())
            {
                if (t.debug) t.debug(this, "Save updated properties");
                
                // Save the updated properties
                BOOPersistentStorage.writeToFile(mFilename, theProperties);
            }

        }
        else
        {
            // Failed to read config from persistent storage
            throw new ElementDeletedException("File " + mFilename + " not found");
        }

    }

    /**
     * Saves the Perimeta Connection configuration. If the save fails, the
     * <code>mFilename</code> field is set to null so that a new filename will
     * be generated next time we try to save.
     * 
     * @throws ElementOperationFailedException If we fail to save the
     *             configuration to persistent storage.
     */
    @Override
    public void saveConfiguration() throws ElementOperationFailedException
    {
        TFunction t = tSaveConfiguration;

        // Put the values in a Properties structure
        Properties theProperties = new Properties();
        theProperties.setProperty("PerimetaConnectionIndex", String.valueOf(mIndex));
        theProperties.setProperty("ServerName", getName());
        theProperties.setProperty("IPAddress", mIPAddress);
        // Any value other than 1, including 2 from transferFromSettingsToVars, is saved as
        // "false".
        theProperties.setProperty("UseSpecificLocalPort", (mForceLocalPort == 1 ? S_TRUE_STRING : S_FALSE_STRING));
        theProperties.setProperty("LocalPort", Integer.toString(mLocalPort));
        
        // Store the Session controller properties
        final JSONArray features = new JSONArray();
        // The features are saved as a JSON array string, which is the format parseFeatures reads
        // back.
        features.addAll(this.mSBCFeatures);
        theProperties.setProperty("PerimetaFeatures", features.toJSONString());
        theProperties.setProperty("PerimetaSystem", (this.mSBCSystem != null ? this.mSBCSystem : ""));
        
        // Store the version if it is known
        if (mVersion != 0)
        {
            theProperties.setProperty("Version", Integer.toString(mVersion));
        }
        if (!Empty.isNullOrEmpty(this.mSystemVersionStr))
        {
            theProperties.setProperty("SystemVersion", this.mSystemVersionStr);
        }

        // Store the cluster name (could be ""), and the group name
        theProperties.setProperty("ClusterName", this.mClusterName);
        theProperties.setProperty("GroupName", this.mGRGroup);
        
        // Slot A reference type & source
        BOOHardwarePVPHelper.setReference(theProperties,
                                          "HardwareReferenceType1", "ChassisSerialNumber1",
                                          "ReferencedSlot1", "DellServerAddr1", mHardwareRefInfoA);
        // Slot B reference type & source
        BOOHardwarePVPHelper.setReference(theProperties,
                                          "HardwareReferenceType2", "ChassisSerialNumber2",
                                          "ReferencedSlot2", "DellServerAddr2", mHardwareRefInfoB);

        // Any state other than S_ENABLED_INT is saved as "disabled", so the file only ever holds
        // the two strings readConfiguration accepts.
        theProperties.setProperty("SessionControllerConfiguration", 
                this.mSBCManagementState == PerimetaHelper.S_ENABLED_INT ? 
                        PerimetaHelper.S_ENABLED_STRING : PerimetaHelper.S_DISABLED_STRING);
        
        // Generate a file name if we don't yet have one
        if (mFilename == null)
        {
            mFilename = mFileNamePrefix + String.valueOf(mIndex);
        }

        // Store the config in persistent storage (not when running unit tests)
        boolean success = false;
        
        // Under unit tests nothing is written, but the success branch still runs. That covers the
        // name-change notification, the SBC management switch and the listener updates.
        if (UnitTestHelper.isRunningUTs())
        {
            success = true;
        }
        else
        {
            success = BOOPersistentStorage.writeToFile(mFilename, theProperties);
        }
        
        // Process the result of saving the config
        if (!success)
        {
            // Save failed
            if (t.alert) t.alert(this, "Failed to save Perimeta Connection config" + ": filename=" + mFilename);
            // Clearing the filename makes the next save build it again from mIndex.
            // mLastSaveFailed makes the next SNMP or JSON poll retry the save even if nothing
            // changed.
            mFilename = null;
            mLastSaveFailed = true;
            throw new ElementOperationFailedException(
                "Failed to write properties to file",
                0,
                1);
        }
        else
        {
            if (t.debug) t.debug(this, "Saved successfully.");
            mLastSaveFailed = false;
            
            // perimetaChanged is sent only after a successful write, and the flag is cleared so
            // the change is reported once.
            if (mNameChanged == true)
            {
                if (t.debug) t.debug(this, "Perimeta name changed");
                ManagedNetworkHelper.getInstance().perimetaChanged(this, getName());
                mNameChanged = false;
            }
            // Start or stop SBC polling if necessary
            
            if (t.debug) t.debug(this, "Enable / disable Session Controller management.");
            // JSON polling is started or stopped here to match the state that was just saved. The
            // order is save first, then switch.
            this.maybeEnableSBCManagement();
            
            // Update all listeners but don't force a reload.
            synchronized (mListeners)
            {
                // The walk runs backwards so that removeElementAt does not shift entries that have
                // not been visited yet. The lock stays held while each listener is called.
                for (int ii = mListeners.size() - 1; ii >= 0; ii--)
                {
                    WeakReference<SuperSE> listenerRef = mListeners.get(ii);
                    SuperSE listenerSE = listenerRef.get();
                    if (listenerSE == null)
                    {
                        // Garbage collected - remove it
                        mListeners.removeElementAt(ii);
                    }
                    else
                    {
                        listenerSE.newSnapshotAvailable(false);
                    }
                }
            }

        }
        return;
    }

    /**
     * Deletes the persistent representation of this SBC Connection
     * object. If something goes wrong an exception is thrown.
     * @throws ElementOperationFailedException If the file cannot be deleted.
     */
    @Override
    public void deleteConfiguration() throws ElementOperationFailedException
    {
        TFunction t = tDeleteConfiguration;

        // A file name is required
        if (mFilename == null)
        {
            t.assertInvalidCondition(this, "No filename when deleting config");
        }
        
        // Each helper owns exactly one file, so the index is not used here. A missing file or a
        // failed delete both throw.
        boolean success = BOOPersistentStorage.deleteFile(mFilename);
        if (!success)
        {
            throw new ElementOperationFailedException();
        }
    }


    /*
     * Overridden Methods
     */
    
    /**
     * This updates the given Settings object with the current values
     * of the attributes of this BSE object presented as name/value
     * pairs.
     * @param settings The default settings for the request
     */
    @Override
    public void transferFromVarsToSettings(Settings settings)
    {
        TFunction t = tTransferFromVarsToSettings;

        // All field copies share one try block, so a FieldBadValueException skips every field
        // after the one that failed. The hardware references below sit outside the block and are
        // always transferred.
        try
        {
            // Copy the values into the settings
            if (settings.containsFieldByName("PerimetaConnectionIndex"))
            {
                settings.setFieldAsIntByName("PerimetaConnectionIndex", mIndex);
            }
            if (settings.containsFieldByName("ConnectionIndex"))
            {
                settings.setFieldAsIntByName("ConnectionIndex", mIndex);
            }
            if (settings.containsFieldByName("ConfigVersion"))
            {
                // An unknown version is sent as unassigned rather than as an empty string.
                if (!Empty.isNullOrEmpty(this.mVersionStr))
                {
                    settings.setFieldAsStringByName("ConfigVersion", this.mVersionStr);
                }
                else
                {
                    settings.setFieldUnassignedByName("ConfigVersion");
                }
            }
            if (settings.containsFieldByName("SystemVersion"))
            {
                if (!Empty.isNullOrEmpty(this.mSystemVersionStr))
                {
                    settings.setFieldAsStringByName("SystemVersion", this.mSystemVersionStr);
                }
                else
                {
                    settings.setFieldUnassignedByName("SystemVersion");
                }
            }
            if (settings.containsFieldByName("ServerName"))
            {
                settings.setFieldAsStringByName("ServerName", getName());
            }
            if (settings.containsFieldByName("IPAddress"))
            {
                settings.setFieldAsStringByName("IPAddress", mIPAddress);
            }
            if (settings.containsFieldByName("UseSpecificLocalPort"))
            {
                settings.setFieldAsIntByName("UseSpecificLocalPort", mForceLocalPort);
            }
            if (settings.containsFieldByName("LocalPort"))
            {
                settings.setFieldAsIntByName("LocalPort", mLocalPort);
            }
            if (settings.containsFieldByName("ClusterName"))
            {
                settings.setFieldAsStringByName("ClusterName", mClusterName);
            }
            if (settings.containsFieldByName("GroupName"))
            {
                settings.setFieldAsStringByName("GroupName", this.mGRGroup);
            }
            if (settings.containsFieldByName("SessionControllerConfiguration"))
            {
                settings.setFieldAsIntByName("SessionControllerConfiguration", this.mSBCManagementState);
            }
        }
        catch (FieldNameOrIndexNotFoundException e)
        {
            t.assertUnexpectedException(this, e);
        }
        catch (FieldBadTypeException e)
        {
            t.assertUnexpectedException(this, e);
        }
        catch (FieldBadValueException e)
        {
            if (t.alert) t.alert(this, "Bad value setting index field", e);
            // continue
        }

        // Move slot reference info into components
        // Slot A
        if (settings.containsFieldByName("HardwareConnection1"))
            BOOHardwarePVPHelper.transferReferenceToBOOSettings(settings, "HardwareConnection1", mHardwareRefInfoA);
        // Slot B
        if (settings.containsFieldByName("HardwareConnection2"))
            BOOHardwarePVPHelper.transferReferenceToBOOSettings(settings, "HardwareConnection2", mHardwareRefInfoB);    
    }


    /**
     * This updates the values of the attributes of the BSE object
     * presented with the values presented in a Settings object.
     * @param settings The Settings data as name/value pairs
     * @param creating We are creating the object (and therefore should
     * also fill in the old name field).
     */
    @Override
    public void transferFromSettingsToVars(Settings settings, boolean creating)
    {
        TFunction t = tTransferFromSettingsToVars;

        BooleanHolder gotValue = new BooleanHolder();
        try
        {
            // A missing index becomes -1. That is outside the shared range, so the connection is
            // treated as non-shared.
            mIndex = settings.getFieldAsIntByName("PerimetaConnectionIndex", gotValue);
            if (!gotValue.value)
            {
                mIndex = -1;
            }
            setName(settings.getFieldAsStringByName("ServerName", gotValue));
            if (!gotValue.value)
            {
                setName("");
            }
            // The old name is recorded only on creation, and only after the new name has been set.
            if (creating) 
            {
                if (t.debug) t.debug(this, "Creating");
                setOldName(getName());
            }
            if (settings.containsFieldByName("IPAddress"))
            {
                mIPAddress = settings.getFieldAsStringByName("IPAddress", gotValue);
                if (!gotValue.value)
                {
                    mIPAddress = "";
                }
            }
            if (settings.containsFieldByName("UseSpecificLocalPort"))
            {
                mForceLocalPort = settings.getFieldAsIntByName("UseSpecificLocalPort", gotValue);
                if (!gotValue.value)
                {
                    // An unassigned UseSpecificLocalPort becomes 2, which saveConfiguration writes
                    // as "false".
                    mForceLocalPort = 2;
                }
            }
            if (settings.containsFieldByName("LocalPort"))
            {
                mLocalPort = settings.getFieldAsIntByName("LocalPort", gotValue);
                if (!gotValue.value)
                {
                    // The poll sender port is used both when the field is absent and when it is
                    // unassigned.
                    mLocalPort = BOOEmsSE.getPollSenderPort();
                }
            }
            else
            {
                // Use default
                mLocalPort = BOOEmsSE.getPollSenderPort();
            }
            // Cluster name defaults to the empty string
            mClusterName = settings.getFieldAsStringByName("ClusterName", gotValue);
            if (!gotValue.value)
            {
                mClusterName = "";
            }

            // Get slot reference info
            // Slot A
            DualString referenceString = SettingsUtilities.getValueOrDefaultAsReference(
                    "HardwareConnection1", settings);
            mHardwareRefInfoA = HardwareRefInfoFactory.buildHardwareReferenceInfo(referenceString.internal);
            // Slot B
            referenceString = SettingsUtilities.getValueOrDefaultAsReference(
                    "HardwareConnection2", settings);
            mHardwareRefInfoB = HardwareRefInfoFactory.buildHardwareReferenceInfo(referenceString.internal);
            
            // Absent and unassigned both end up disabled. The value read from Settings is
            // otherwise stored unchecked, and any number other than S_ENABLED_INT acts as disabled
            // everywhere in this class.
            int theSBCManagement = PerimetaHelper.S_DISABLED_INT;
            
            if (settings.containsFieldByName("SessionControllerConfiguration"))
            {
                if (t.debug) t.debug(this, "Set SBC management");
                
                // Set the desired SBC management state
                theSBCManagement = settings.getFieldAsIntByName("SessionControllerConfiguration", gotValue);
                if (!gotValue.value)
                {
                    if (t.debug) t.debug(this, "Setting SBC Management to default.");
                    theSBCManagement = PerimetaHelper.S_SBC_MGMT_DEF;
                }
            }
            else
            {
                if (t.debug) t.debug(this, "SBC Management field not present - set to disabled");
            }
            
            this.mSBCManagementState = theSBCManagement;
        }
        catch (FieldNameOrIndexNotFoundException fnoie)
        {
            t.assertUnexpectedException(this, fnoie); // Shouldn't happen!
        }
        catch (FieldBadTypeException fbte)
        {
            t.assertUnexpectedException(this, fbte); // Shouldn't happen!
        }
    }


    /**
     * This returns the display name of the connection
     * @return The display name of this connection, in NLS format.
     */
    public String getConnDisplayName()
    {
        final TFunction t = tGetConnDisplayName;
        String displayName = null;
        
        // A shared connection is named after its GR group and optional cluster. It has no server
        // name or IP of its own to show.
        if (this.isShared())
        {
            if (t.debug) t.debug(this, "Shared connection.");
            
            if (Empty.isNullOrEmpty(this.mGRGroup))
            {
                t.assertInvalidCondition(this, "GR group should be filled in for shared conn");
            }
            if (Empty.isNullOrEmpty(this.mClusterName))
            {
                if (t.debug) t.debug(this, "No cluster name.");
                
                displayName = dcl.vpems.oml.NLSText.Group_Zs_Global_Configuration_Connection(this.mGRGroup);
            }
            else
            {
                // Group name and cluster name
                if (t.debug) t.debug(this, "cluster name: " + this.mClusterName);
                displayName = dcl.vpems.oml.NLSText.Zs_Group_Zs_Global_Configuration_Connection(this.mClusterName, 
                                                                                   this.mGRGroup);
            }
        }
        else
        {
            if (t.debug) t.debug(this, "Not shared connection.");

            // Without a learnt server name, the IP address is shown in its place.
            if (!Empty.isNullOrEmpty(getName()))
            {
                displayName = getName();
            }
            else
            {
                displayName = mIPAddress;
            }

            // The four branches cover every combination of group and cluster being present. Each
            // must use the NLS message with a matching number of arguments.
            if (Empty.isNullOrEmpty(this.mGRGroup))
            {
                if (t.debug) t.debug(this, "No GR group name.");
                
                if (Empty.isNullOrEmpty(this.mClusterName))
                {
                    if (t.debug) t.debug(this, "No cluster name.");
                    
                    displayName = dcl.vpems.oml.NLSText.Perimeta_Connection_1(displayName);
                }
                else
                { 
                    // Cluster name only
                    if (t.debug) t.debug(this, "cluster name: " + this.mClusterName);
                    displayName = dcl.vpems.oml.NLSText.Zs_Perimeta_Connection_Zs(this.mClusterName, displayName);
                }
            }
            else
            {
                if (t.debug) t.debug(this, "GR group name: " + this.mGRGroup);
                
                if (Empty.isNullOrEmpty(this.mClusterName))
                {
                    if (t.debug) t.debug(this, "No cluster name.");
                    
                    displayName = dcl.vpems.oml.NLSText.Group_Zs_Perimeta_Connection_Zs(this.mGRGroup, displayName);
                }
                else
                { 
                    // Group name and cluster name
                    if (t.debug) t.debug(this, "cluster name: " + this.mClusterName);
                    displayName = dcl.vpems.oml.NLSText.Zs_Group_Zs_Perimeta_Connection_Zs(this.mClusterName, 
                                                                             this.mGRGroup,
                                                                             displayName);
                }
            }
        }
        
        return displayName;
    }

    /**
     * This returns the display name of the perimeta which includes group and cluster information, 
     * used for alarms instance name.
     * @return The display name of this perimeta.
     */
    public String getServerDisplayName()
    {
        final TFunction t = tGetServerDisplayName;
        String displayName = null;
        
        // Same layout as getConnDisplayName but with the server wording. Unlike that method, a
        // shared connection without a group is not asserted here.
        if (this.isShared())
        {
            if (t.debug) t.debug(this, "Shared connection.");
            
            if (Empty.isNullOrEmpty(this.mClusterName))
            {
                if (t.debug) t.debug(this, "No cluster name.");
                
                displayName = dcl.vpems.oml.NLSText.Group_Zs_Global_Configuration(this.mGRGroup);
            }
            else
            {
                // Group name and cluster name
                if (t.debug) t.debug(this, "cluster name: " + this.mClusterName);
                displayName = dcl.vpems.oml.NLSText.Zs_Group_Zs_Global_Configuration(this.mClusterName, 
                                                                                   this.mGRGroup);
            }
        }
        else
        {
            if (t.debug) t.debug(this, "Not shared connection.");

            if (!Empty.isNullOrEmpty(getName()))
            {
                displayName = getName();
            }
            else
            {
                displayName = mIPAddress;
            }

            if (Empty.isNullOrEmpty(this.mGRGroup))
            {
                if (t.debug) t.debug(this, "No GR group name.");
                
                if (Empty.isNullOrEmpty(this.mClusterName))
                {
                    if (t.debug) t.debug(this, "No cluster name.");
                    
                    displayName = dcl.vpems.oml.NLSText.Perimeta_1(displayName);
                }
                else
                { 
                    // Cluster name only
                    if (t.debug) t.debug(this, "cluster name: " + this.mClusterName);
                    displayName = dcl.vpems.oml.NLSText.Zs_Perimeta_Zs(this.mClusterName, displayName);
                }
            }
            else
            {
                if (t.debug) t.debug(this, "GR group name: " + this.mGRGroup);
                
                if (Empty.isNullOrEmpty(this.mClusterName))
                {
                    if (t.debug) t.debug(this, "No cluster name.");
                    
                    displayName = dcl.vpems.oml.NLSText.Group_Zs_Perimeta_Zs(this.mGRGroup, displayName);
                }
                else
                { 
                    // Group name and cluster name
                    if (t.debug) t.debug(this, "cluster name: " + this.mClusterName);
                    displayName = dcl.vpems.oml.NLSText.Zs_Group_Zs_Perimeta_Zs(this.mClusterName, 
                                                                             this.mGRGroup,
                                                                             displayName);
                }
            }
        }
        
        return displayName;
    }

    /**
     * Returns the software version number of the Perimeta.
     * 
     * @return the Perimeta version ID.
     */
    @Override
    public final int getVersion()
    {
        TFunction t = tGetVersion;

        return mVersion;
    }

    @Override
    public Version getHpiVersion()
    {
        TFunction t = tGetHpiVersion;
        // The HPI version is the native EMS version, whatever version the node reports.
        return SEVersionHelper.EMS_NATIVE_VERSION_OBJ;
    }
    
    /**
     * Returns the software version of the Perimeta as a Version object.
     * 
     * @return the Perimeta version Object.
     */
    public final Version getVersionObj()
    {
        TFunction t = tGetVersion;
        return Versions.get(mVersion, Version.VersionType.PERI);
    }

    /**
     * Returns the software version of the Perimeta as a string
     * @return The version string, or null if not known.
     */
    public final String getVersionString()
    {
        TFunction t = tGetVersionString;

        return mVersionStr;
    }


    /**
     * This returns the type of connection we represent.
     * 
     * @throws ElementUnavailableException Thrown when the connection type
     *             cannot be retrieved.
     * @return The {@link ConnectionType}.
     */
    @Override
    public ConnectionType getConnectionType() throws ElementUnavailableException
    {
        TFunction t = tGetConnectionType;
        return ConnectionType.Perimeta;
    }


    /**
     * Delete the Perimeta component.
     * 
     * @throws ElementOperationFailedException If the configuration file cannot be
     *             removed.
     */
    @Override
    public void delete() throws ElementOperationFailedException
    {
        TFunction t = tDelete;

        // Remove ourselves from the list of indices in use
        ManagedNetworkHelper.getInstance().deletePerimetaHelper(this);

        // Disable SNMP polling
        if (mFaultSource != null)
        {
            if (t.debug) t.debug(this, "Destroy the fault source");
            mFaultSource.destroy();
            mFaultSource = null;
        }
        
        destroyJSONBackendInterface();

        // Delete our file, once no poll can save it again
        this.deleteConfiguration();
    }


    /**
     * This registers the given SuperSE to receive updates when the
     * discovery status changes.
     * @param listener The SuperSE to receive updates.
     */
    @Override
    public void registerListener(SuperSE listener)
    {
        TFunction t = tRegisterListener;

        synchronized (mListeners)
        {
            WeakReference<SuperSE> listenerRef = new WeakReference<SuperSE>(listener);
            mListeners.add(listenerRef);
        }
        if (t.debug) t.debug(this, "Added: " + listener + " as listener on: " + getName());
    }
    
    
    /**
     * This unregisters the given listener.
     * @param superSE The listener to be removed.
     */
    @Override
    public void unregisterListener(SuperSE superSE)
    {
        TFunction t = tUnregisterListener;

        synchronized(mListeners)
        {
            // Go through, finding the specific SE along with
            // anything that has vanished.
            for (int ii = mListeners.size() - 1; ii >= 0; ii--)
            {
                WeakReference<SuperSE> listenerRef = mListeners.get(ii);
                if (listenerRef.get() == superSE || listenerRef.get() == null)
                {
                    // It's the SE or it has vanished - remove it.
                    mListeners.removeElementAt(ii);
                }
            }
        }
        if (t.debug) t.debug(this, "Removed: " + superSE + " as listener on: " + getName());
    }

    
    /**
     * Enable this Perimeta connection - register with polling 
     * and set the initial status.
     */
    public void enable()
    {
        TFunction t = tEnable;
        
        if (t.debug) t.debug(this, "Enabling helper");
        
        // Set the default status
        this.setActualStatus(2);
        
        // Enable SNMP polling - if we are not shared
        if (!this.isShared())
        {
            if (t.debug) t.debug(this, "Not shared - enabling SNMP polling");
            
            mOIDsToQuery = Arrays.asList(S_SYS_NAME, S_PLATFORM);
            mFaultSource = new SNMPFaultSourcePerimeta(mIPAddress, dcl.vpems.oml.NLSText.OO_Perimeta(),
                59, 105, this, this);     
        }           
        
        // Enable JSON polling depending on the SBC management flag
        this.maybeEnableSBCManagement();
    }
    
    /**
     * Get the Name of the Perimeta helper.
     * 
     * @return String containing the Perimeta's Name
     */
    @Override
    public String getName()
    {
        TFunction t = tGetName;
        
        // Shared Perimeta configuration connections are named after their GR group.
        String sharedName = super.getName();
        
        // A shared connection is always named after its GR group, whatever name the superclass
        // holds. It can therefore be the empty string when the group is unset.
        if (this.isShared())
        {
            if (t.debug) t.debug(this, "This is a shared Perimeta connection; tweak name.");
 
            sharedName = this.mGRGroup;  

        }
        
        return sharedName;        
    }
    
    /**
     * Get the Name of the Perimeta helper for audit record.
     * 
     * @return String containing the Perimeta's Name
     */
    @Override
    public String getNameForAuditRecord()
    {
        final TFunction t = tGetNameForAuditRecord;
        
        // Shared Perimeta configuration connections get a name built from
        // the GR group and the current leader.
        String auditName = getName();
        if (this.isShared())
        {
            if (t.debug) t.debug(this, "This is a shared Perimeta connection; tweak audit log name.");
            // For shared connections mIPAddress follows the current leader through setIPAddress,
            // so the audit name records which leader was in charge.
            auditName = NLSText.Global_configuration_for_group_zs__Current_leader__zs(this.mGRGroup, this.mIPAddress);
        }
        
        return auditName;
    }

    /**
     * getNodeName() - Get the SNMP node value for the Perimeta. This is
     * the same as getName().
     * 
     * @return String containing the Perimeta's Name
     */
    public String getNodeName()
    {
        TFunction t = tGetNodeName;
        
        return getName();
    }
    
    /**
     * When the Perimeta SNMP fault source receives a new poll response, it
     * calls this function to update the connection status and name.
     * 
     * @param valueArray the OID polling responses received from the Perimeta:
     *            the sysName and, optionally, the platform.
     * @param successfulPoll The poll was successful
     * @param hasCustomFaultID Set if a custom fault ID is returned
     * @param customFaultID The custom fault ID
     * @return errorResponse errorResponse set if there's any error response 
     */
    public String pollResponseReceived(String[] valueArray, boolean successfulPoll, BooleanHolder hasCustomFaultID, IntHolder customFaultID)
    {
        TFunction t = tPollResponseReceived;
        boolean updatedConfig = false;
        String errorResponse = null;
        hasCustomFaultID.value = false;
        
        // Index 0 is the sysName answer because enable() queries S_SYS_NAME first.
        if (t.debug) t.debug(this, "sys name: " + valueArray[S_SYS_NAME_IX]);

        // If we got a good name, update the name to be 
        //   - the first part of the FQDN
        //   - the IP address if not present
        // and store it if it has changed.
        if (valueArray[S_SYS_NAME_IX] != null)
        {
            // Have a usable name.
            // Is just the first part of the FQDN
            String dotRegexp = "\\.";
            // Only the first label of the name is kept: "abc.def" gives "abc". An empty reply, or
            // one that starts with a dot, gives "".
            String name = valueArray[S_SYS_NAME_IX].split(dotRegexp)[0];
            // Both branches end with the IP address as the name, so an unusable reply never leaves
            // the name empty.
            if (name.equals(""))
            {
                // New name is still not valid
                if (t.debug) t.debug(this, "New name is empty");
                
                if (getName().equals(mIPAddress))
                {
                    if (t.debug) t.debug(this, "Old name also unknown");
                    name = getName();
                }
                else
                {
                    // Use the IP address
                    if (t.debug) t.debug(this, "Old name empty");
                    name = mIPAddress;
                }
            }

            String oldName = getName();
            if (!name.equals(oldName))
            {
                if (t.debug) t.debug(this, "Learnt new server name:" + getName());
                
                // Store the name
                setName(name);
                
                // Save the connection config
                updatedConfig = true;
            }
        }
        
        // Get the Perimeta platform
        // If we haven't created the HPIHelper yet, and it's an ATCA Perimeta
        // then create
        boolean atcaPerimeta = true;        
        // A reply shorter than two entries, a null, or a noSuchObject answer leaves atcaPerimeta
        // true. So an HPI helper is created unless the node reports some other platform.
        if (valueArray.length > S_PLATFORM_POSITION_IX)
        {
            String platform = valueArray[S_PLATFORM_POSITION_IX];
            if (t.debug) t.debug(this, "Got the Perimeta Platform: " + platform);
            if (platform != null && !platform.equals(S_NO_OBJECT_ERROR))
            {
                atcaPerimeta = platform.equals(S_ATCA_PLATFORM);
                if (t.debug) t.debug(this, "ATCA perimeta? " + atcaPerimeta);
            }
        }

        // The HPI helper is created at most once per helper instance. It is registered with
        // SNMPManager before it is initialized.
        if (mHPIHelper == null)
        {
            // Helper not yet created
            if (t.debug) t.debug(this, "HPIHelper is null.");
            if (atcaPerimeta)
            {
                // ATCA Perimeta - create an HPIHelper and register it
                if (t.normal) t.normal(this, "Perimeta at IP " + mIPAddress + " is ATCA.  Creating HPIHelper.");
                mHPIHelper = new HPIHelper(String.valueOf(mIndex));
                if (t.debug) t.debug(this, "Register HPI");
                SNMPManager.getInstance().registerHPI(this);
                mHPIHelper.initialize();
            }
        }
        
        // Received response. Set status to CONNECTED
        if (errorResponse == null)
        {
            setActualStatus(1);
        }
        
        // Save the configuration if needed
        if (updatedConfig || mLastSaveFailed)
        {
            if (t.debug) t.debug(this, "mName set to: " + getName());

            // Save the configuration
            try
            {
                saveConfiguration();
            }
            catch (ElementOperationFailedException e)
            {
                if (t.normal) t.normal(this, "Failed to save the configuration for: " + mIPAddress);                
                
                // Ensure the error response string is set if it wasn't set previously. 
                if (Empty.isNullOrEmpty(errorResponse))
                {
                    if (t.debug) t.debug(this, "Set the error response.");
                    hasCustomFaultID.value = true;
                    // The custom fault ID is set only when saving fails. A plain poll always
                    // returns with hasCustomFaultID false.
                    customFaultID.value = 817889284;
                    errorResponse = NLSText.Failed_to_save_config_on_polling_response(mIPAddress);
                }
            }
        }
        return errorResponse;
    }

    /**
     * This is called when we know we can't reach the Perimeta polling
     * from initiating a poll.
     * @param systemName The address of the Perimeta
     * @return The error message.
     */
    public String noPollResponse(String systemName)
    {
        // Moving to a status other than 1 makes setActualStatus report the node unavailable if it
        // was connected.
        this.setActualStatus(9);
        return NLSText.Perimeta_no_poll_response(systemName);
    }

    /**
     * This returns the name to be used when producing details about
     * a poll (e.g. a count of things found).  This tends not to
     * have a host name attached. It is not quite the same as the
     * display name, it is more like the name of the connection.
     * @return The name to be used in messages.
     */
    public String getPollObjectDisplayName()
    {
        // Polls report under the connection display name, not the server display name used for
        // traps.
        return getConnDisplayName(); 
    }


    /**
     * This returns the element name of the object being polled.
     * @return The element name.
     */
    @Override
    public String getPollObjectElementName()
    {
        TFunction t = tGetPollObjectElementName;

        String elementName = null;
        try
        {
            elementName = BOOPerimetaConnSE.getNameFromIndicesLA(new String[]{String.valueOf(mIndex)});
        }
        catch (BadIndicesException bie)
        {
            t.assertUnexpectedException(this, bie);
        }

        return elementName;
    }


    /**
     * Returns the display name of the Trap object.
     * 
     * @return The Trap object display name.
     */
    public String getTrapObjectDisplayName(String trapOID)
    {
        TFunction t = tGetTrapObjectDisplayName;
        // Return the server name
        return getServerDisplayName();
    }


    /**
     * Returns the element name of the Trap object, based on the name of
     * the PerimetaSE for this connection.
     * 
     * @param trapOID The Trap OID.
     * @return The trap object element name.
     */
    public String getTrapObjectElementName(String trapOID)
    {
        TFunction t = tGetTrapObjectElementName;

        String elementName = null;
        
        try
        {
            elementName = BOOPerimetaSE.getNameFromIndicesLA(new String[]{String.valueOf(mIndex)});
            // A null or empty trap OID returns the plain element name. Otherwise the name is
            // passed through createNameWithIndices with no indices.
            if (elementName != null && trapOID != null && !trapOID.equals(""))
            {   
                // The appropriate model was found and a trap identifier exists - replace with Trap specific name.
                elementName = SENameHelper.createNameWithIndices(elementName, "BOOPerimetaSE",
                        new String[] {});
            }            
        }
        catch (BadIndicesException e)
        {
            // Should never happen.
            t.assertUnexpectedException(this, e);
        }
        
        return elementName;
    }


    /**
     * This returns the display path to be used in messages relating to the
     * object whose element name is <code>elementName</code>.
     * @param elementName The element name of the object
     * @return The display path.
     */
    public String getDisplayPath(String elementName)
    {
        // The path joins the connection and server display names. The elementName argument does
        // not affect it.
        return NLSText.zs__zs(getConnDisplayName(), getServerDisplayName());
    }

    public String getTrapSummaryOID()
    {
        return this.mTrapSummaryOID;
    }
    /**
     * Set the actual status of the Perimeta connection helper. If we're changing
     * to connected, tell the ManagedNetworkHelper that the Perimeta is available.
     * Otherwise if we're changing from connected to not connected, tell the
     * managed network helper that this Perimeta is no longer available.
     * 
     * @param actualStatus the new status.
     */
    public void setActualStatus(int actualStatus)
    {
        TFunction t = tSetActualStatus;

        // If we've gone from disconnected to connected, tell ManagedNetworkHelper
        if (actualStatus == 1 &&
                        mActualStatus != 1)
        {
            ManagedNetworkHelper.getInstance().perimetaAvailable(this);
        }

        // If we've gone from connected to disconnected, tell ManagedNetworkHelper
        else if (mActualStatus == 1 && 
                        actualStatus != 1)
        {
            ManagedNetworkHelper.getInstance().perimetaUnavailable(this);
        }

        mActualStatus = actualStatus;
        
    } // End of SetActualStatus()
    
    /**
     * Return whether the perimeta connection is available.
     * @return true unless this is a live system and the connection is not connected.
     */
    @Override
    public boolean isConnectionAvailable()
    {
        TFunction t = tIsConnectionAvailable;
        
        boolean isAvailable = true;
        
        // Outside a live system, meaning unit tests or the dummy dispatcher, the connection always
        // counts as available.
        if (this.isLiveSystem())
        {
            if (t.debug) t.debug(this, "Live system. Check status.");
            isAvailable = this.mActualStatus == 1;
        }
        return isAvailable;
    }

    /**
     * Get the server name of the Perimeta helper.
     * 
     * @return The server name.
     */
    public String getServerName()
    {
        TFunction t = tGetServerName;
        
       return this.getName();
    }
    
    

    /**
     * Returns the element name of the PerimetaSE for this helper.
     * 
     * @return String containing the element name of the associated PerimetaSE.
     */
    public String getBOOElementName()
    {
        TFunction t = tGetServerName;
        
        String[] indices = { Integer.toString(mIndex) };
        String elementName = "";
        try
        {
            elementName = BOOPerimetaSE.getNameFromIndicesLA(indices);
        }
        catch (BadIndicesException e)
        {
            t.assertUnexpectedException(this, e);
        }
        return elementName;
    }

    /**
     * Store the Perimeta version number.
     * 
     * @param version the version of the Perimeta connection.
     * @return true if the stored version changed.
     */
    public boolean storeVersion(int version)
    {
        TFunction t = tStoreVersion;
        final boolean changed;
        
        if (t.debug) t.debug(this, "We have been passed version: " + version);

        // A version of 0 is ignored, so this method can never clear a known version. It returns
        // true only when a new non-zero value replaces a different one.
        if (version != 0
                && this.mVersion != version)
        {
            // Version has been updated, store it.
            if (t.debug) t.debug(this, "Storing version: " + version );
            changed = true;
            this.mVersion = version;

            try
            {
                this.mVersionStr = SEVersionHelper.versionIDToString(mVersion, 10);
            }
            catch (VersionFormatException e)
            {
                t.assertUnexpectedException(this, e);
            }
        }
        else
        {
            changed = false;
        }
        return changed;
    }

    /**
     * This gets the SNMP community string to use with the Perimeta connection.
     * @param isPoll True if polling.
     * @param isHPI True for HPI requests.
     * @return The community string.
     */
    @Override
    public String getSNMPCommunity(boolean isPoll, boolean isHPI)
    {
        TFunction t = tGetSNMPCommunity;

        String community = "";
        // Only non-HPI polls use the polling community. HPI requests and non-poll requests both
        // use the other one.
        if (isPoll && !isHPI)
        {
            community = "sysComm";
        }
        else
        {
            community = "public";
        }
        if (t.debug) t.debug(this, "Returning SNMP community for Perimeta: " + community);
        
        return community;
    }


    /**
     * This returns the HPI helper implementation to which this NE Helper
     * delegates HPI requests.
     * @return The HPI Helper implementation.
     */
    @Override
    public HPIHelper getHPIHelper()
    {
        TFunction t = tGetHPIHelper;
        
        if (t.debug) t.debug(this, "Returning an HPI Helper: " + mHPIHelper);
        return mHPIHelper;
    }


    /**
     * Returns the cluster name to whom the connection belongs to.
     * @return One of the following:
     *          - a clusterName
     *          - the empty string
     */
    @Override
    public final String getClusterName()
    {
        TFunction t = tGetClusterName;
        return this.mClusterName;
    }
    

    /**
     * Returns the JSON proxy associated with this connection.
     * 
     * @return The JSONProxy if it has been instantiated; null if not.
     */
    public final JSONProxy getJSONProxy()
    {
        TFunction t = tGetJSONProxy;
        return this.mJSONProxy;
    }


    /**
     * Returns the hardware references of this connection.
     * @return The hardware references for slot A and slot B.
     */
    @Override
    public ArrayList<HardwareRefInfo> getReferencedSystemUniqueIdentifiers()
    {
        TFunction t = tGetReferencedSystemUniqueIdentifier;
        // Always two entries, slot A first and then slot B.
        ArrayList<HardwareRefInfo> result = new ArrayList<HardwareRefInfo>();
        result.add(mHardwareRefInfoA);
        result.add(mHardwareRefInfoB);
        return result;
    }    
    
    /**
     * Returns the element name of the PerimetaSE for this connection.
     * @return The name, or null if the connection index is bad.
     */
    @Override
    public String getProductName()
    {
        TFunction t = tGetProductName;

        String[] rdnValues = new String[]
            {
                getConnectionIndex()
            };
        String name = null;
        try
        {
            name = BOOPerimetaSE.getNameFromIndicesLA(rdnValues);
        }
        catch (BadIndicesException e)
        {
            // A bad index returns null after the alert. Callers must allow for a null name.
            if (t.alert) t.alert(this, "Bad connection index: " + getConnectionIndex());
        }
        return name;
    }


    /**
     * Returns the SE's display name.
     * @return The display name.
     */
    @Override
    public String getProductDisplayName()
    {
        TFunction t = tGetProductDisplayName;
        return this.getServerDisplayName();
    }


    /**
     * This returns the access flags to be used as an Group Right for this
     * entity.
     * @return The flags or 0 to use the default.
     */
    @Override
    public long getProductAccessFlagsByGroup()
    {
        TFunction t = tGetProductAccessFlagsByGroup;
        long flags = 0;
        
        int version = this.getVersion();
        // Access flags need a known version, since the SE properties are looked up by version.
        // Unknown returns 0, meaning the default.
        if (version != 0)
        {
            if (t.debug) t.debug(this, "Version: " + version);
            flags = BOOPerimetaSEFactory.getSEPropertiesLA(this.getVersion()).accessFlagsByGroup;
        }
        return flags;
    }


    /**
     * Returns an NE Helper for this connection, creating a new one if there
     * is none or the existing one is no longer valid.
     * @return An <code>SNMPAsNEHelper</code>.
     */
    @Override
    public synchronized SNMPAsNEHelper getHelperAsNEHelper()
    {
        TFunction t = tGetHelperAsNEHelper;

        // The helper is synchronized so that concurrent callers share one NE helper. It is rebuilt
        // whenever it has been invalidated, as happens after each successful JSON-driven save.
        if (mNEHelper == null || !mNEHelper.isValid())
        {
            if (t.debug) t.debug(this, "Creating NE Helper.");
            mNEHelper = new SNMPAsNEHelper(Integer.toString(mIndex), ManagedNetworkHelper.getInstance(), this);
        }
        return mNEHelper;
    }

    
    /**
     * Returns the HPI fields used for polling.
     * @return A list of <code>SNMPField</code>.
     */
    @Override
    public List<SNMPField> getHPIFieldsForPolling() 
    {
        return HPIHelper.getHPIFieldsForPolling();
    }
    
    /* 
     * BSE Specific Methods
     */

    /**
     * Get the value of the requested function.
     * 
     * @param functionType the function name.
     * @param unknownValue the default value when unknown.
     * @return The function value.
     */
    public int getFunctionValue(SpecificFunctionType functionType, int unknownValue)
    {
        final TFunction t = tGetFunctionValue;
        int value = unknownValue;

        switch (functionType)
        {
        case PERIMETA_SYSTEM_FUNCTION:
            if (t.debug) t.debug(this, "Perimeta System Type");
            // The system role may be anything the node reported. Roles outside sSystemMap, and
            // empty ones, return unknownValue.
            value = this.getFunctionInt(this.mSBCSystem, functionType, unknownValue);
            break;
        case PERIMETA_HA_FUNCTION:
            if (t.debug) t.debug(this, "Perimeta HA Type");
            // The feature fields hold a valid map key or null. An absent feature gives
            // S_PERI_FEATURE_FUNCTION_NOT_AVAILABLE, which is distinct from the caller's
            // unknownValue. A present feature always maps.
            if (this.mHaFeature != null)
            {
                if (t.debug) t.debug(this, "HA feature available");
                value = this.getFunctionInt(this.mHaFeature, functionType, unknownValue);
            }
            else
            {
                if (t.debug) t.debug(this, "HA feature not available");
                value = PerimetaHelper.S_PERI_FEATURE_FUNCTION_NOT_AVAILABLE;
            }
            break;
        case PERIMETA_STANDALONE_FUNCTION:
            if (t.debug) t.debug(this, "Perimeta Standalone Type");
            if (this.mStandaloneFeature != null)
            {
                if (t.debug) t.debug(this, "Standalone feature available");
                value = this.getFunctionInt(this.mStandaloneFeature, functionType, unknownValue);
            }
            else
            {
                if (t.debug) t.debug(this, "Standalone feature not available");
                value = PerimetaHelper.S_PERI_FEATURE_FUNCTION_NOT_AVAILABLE;
            }
            break;
        case PERIMETA_IMS_AKA_FUNCTION:
            if (t.debug) t.debug(this, "Perimeta IMS AKA Type");
            if (this.mImsAkaFeature != null)
            {
                if (t.debug) t.debug(this, "IMS AKA feature available");
                value = this.getFunctionInt(this.mImsAkaFeature, functionType, unknownValue);
            }
            else
            {
                if (t.debug) t.debug(this, "IMS AKA feature not available");
                value = PerimetaHelper.S_PERI_FEATURE_FUNCTION_NOT_AVAILABLE;
            }
            break;
        default:
            t.assertInvalidBranch(this, "Unexpected function: " + functionType);
        }
        if (t.debug) t.debug(this, "Function value is " + value);
        return value;
    }
    
    /** JSON polling section **/
    
    /**
     * Callback for when a response is received from the JSON backend with which the PerimetaHelper 
     * is connected.
     * @param propertiesMap the property names and values from the response
     * @param hasCustomFaultID Set if a custom fault ID is returned
     * @param customFaultID The custom fault ID
     * @return the error response, or null if none
     * */     
    public String pollJSONResponseReceived(Map<String, String> propertiesMap, BooleanHolder hasCustomFaultID, IntHolder customFaultID)
    {
        final TFunction t = tPollJSONResponseReceived;
               
        // We got a good response.  Update status to connected.
        this.setActualStatus(1);
               
        final String system = propertiesMap.get("system-role");
        final String features = propertiesMap.get("features");
        final String versionStr = propertiesMap.get("config-version");
        final String fullVersionStr = propertiesMap.get("full-config-version");
        final String authorizedStr = propertiesMap.get("_authorized_");
        final String stagingEnabledStr = propertiesMap.get("staging-enabled");
        final String grEnabledStr = propertiesMap.get("gr-enabled");
        final String grGroup = propertiesMap.get("gr-group");
        final String grIsLeader = propertiesMap.get("gr-is-leader");
        boolean updatedConfig = false;
        boolean grGroupChange = false;
        
        String errorResponse = null;
        hasCustomFaultID.value = false;
        
        // Check authorization
        if (authorizedStr != null)
        {
            if (t.debug) t.debug(this, "Got authorized string: " + authorizedStr);
            this.mSBCAuthorized = Boolean.parseBoolean(authorizedStr);
        }        

        // Check staging state; if it's changed, update our member and save the config.
        boolean stagingEnabled = false;
        if (stagingEnabledStr != null)
        {
            if (t.debug) t.debug(this, "Staging enabled string present: " + stagingEnabledStr);
            stagingEnabled = Boolean.parseBoolean(stagingEnabledStr);
        }
        
        if (stagingEnabled != this.mSBCStagingEnabled)
        {
            // Staging state has changed!  Update its internal member and config file
            if (t.alert) t.alert(this, "Staging changed to " + stagingEnabled + " on " + this.getName());
            mSBCStagingEnabled = stagingEnabled;
            
            updatedConfig = true;
        }        

        // Get the grEnabled and grGroup
        Boolean grEnabled = false;
        if (grEnabledStr != null)
        {
            if (t.debug) t.debug(this, "GR enabled string present: " + grEnabledStr);
            grEnabled = Boolean.parseBoolean(grEnabledStr);
            
        }
        
        if (grEnabled)
        {
            if (t.debug) t.debug(this, "GR is enabled. GR group: " + grGroup);
            
            // We are part of a Global configuration group - check the name
            if (Empty.isNullOrEmpty(this.mGRGroup) || !this.mGRGroup.equals(grGroup))
            {
                // Joined group / group name changed!
                if (t.alert) t.alert(this, "GR group updated from " + this.mGRGroup + " to " + grGroup + " on " + this.getName());
                this.setGRGroup(grGroup);
                
                updatedConfig = true;
                grGroupChange = true;
            }
            
            // Set leader flag if present and not a shared configuration
            if (!this.isShared())
            {
                if (t.debug) t.debug(this, "Not shared connection: update GR leader  status to " + grIsLeader);
                this.mGRIsLeader = (grIsLeader != null ? Boolean.parseBoolean(grIsLeader) : false);
            }
        }
        else
        {
            // Not in GR group
            this.mGRIsLeader = false;
            if (!Empty.isNullOrEmpty(this.mGRGroup))
            {
                // Left group!
                if (t.debug) t.debug(this, "Left GR group (was " + this.mGRGroup + ")");
                this.setGRGroup("");
                updatedConfig = true;
                grGroupChange = true;
            }
        }
        
        // Get the system / server-role
        if (system != null)
        {
            if (t.debug) t.debug(this, "Got the Perimeta system: " + system);
            // The system role is compared ignoring case, so a reply that differs only in case is
            // neither stored nor saved.
            if (this.mSBCSystem == null || !this.mSBCSystem.equalsIgnoreCase(system))
            {
                if (t.debug) t.debug(this, "New system " + system + " - Old system: " + this.mSBCSystem);
                // System is different! Update it!
                this.mSBCSystem = system;
                updatedConfig = true;
            }
        }
        
        // Get the features array
        if (features != null)
        {
            if (t.debug) t.debug(this, "Got the Perimeta feature: " + features);
            Set<String> featuresSet = parseFeatures(features);
            // Features are compared as sets, so a change of order or a repeated entry in the JSON
            // array does not count as a change. The three derived feature fields are refreshed
            // only when the set really changes.
            if (!this.mSBCFeatures.equals(featuresSet))
            {
                if (t.debug) t.debug(this, "New feature " + features + " - Old feature: " + this.mSBCFeatures);
                // Feature is different! Update it, and its corresponding feature values.
                this.mSBCFeatures = featuresSet;
                
                // Get the appropriate values for HA / Standalone / IMS AKA Perimeta.
                this.mHaFeature = this.getExpectedFeature(PerimetaHelper.S_FEATURE_HA);
                this.mStandaloneFeature = this.getExpectedFeature(PerimetaHelper.S_FEATURE_STANDALONE);
                this.mImsAkaFeature = this.getExpectedFeature(PerimetaHelper.S_FEATURE_IMS_AKA);
                updatedConfig = true;
            }
        }

        // Get the short version number and store it
        if (versionStr != null)
        {
            if (t.debug) t.debug(this, "Get Perimeta version: " + versionStr);
            // The reported version string is first mapped to the latest supported version number.
            // storeVersion ignores 0 and an unchanged value, so an unmappable or repeated version
            // never forces a save.
            Integer version = SEVersionHelper.getLatestSupportedPerimetaVersion(versionStr, isLiveSystem());
            boolean isUpdated = this.storeVersion(version);
            
            // Keep in memory, store it in config only if needed
            updatedConfig = updatedConfig || isUpdated;                     
        }

        if (!Empty.isNullOrEmpty(fullVersionStr))
        {
            if (t.debug) t.debug(this, "Got full Perimeta version: " + fullVersionStr);

            if (!fullVersionStr.equals(this.mSystemVersionStr))
            {
                // Version changed!  Store it in memory and configuration
                if (t.debug) t.debug(this, "Full version changed.");
                
                this.mSystemVersionStr = fullVersionStr;
                updatedConfig = true;
            }
        }

        // While dummy MIBs are being created nothing is saved, but mLastSaveFailed is set. This
        // makes the first poll after the flag clears write the config even if nothing changed in
        // that poll.
        if (testCreatingDummyMIBs())
        {
            if (t.debug) t.debug(this, "Creating MIBs - don't save config");
            
            mLastSaveFailed = true;
        }
        else if (updatedConfig || mLastSaveFailed)
        {
            // Save the configuration if it changed or the last save failed
            if (t.debug) t.debug(this, "mName set to: " + getName());
            
            try
            {
                this.saveConfiguration();
                // The NE helper is invalidated only after a successful save, so the next
                // getHelperAsNEHelper() call rebuilds it from the new values. When the save
                // throws, the old helper stays valid.
                this.getHelperAsNEHelper().invalidate();
            }
            catch (ElementOperationFailedException e)
            {
                if (t.normal) t.normal(this, "Failed to save the configuration for: " + mIPAddress);
                
                // Ensure the error response string is set if it wasn't set previously.
                if (Empty.isNullOrEmpty(errorResponse))
                {
                    if (t.debug) t.debug(this, "Set the error response.");
                    hasCustomFaultID.value = true;
                    customFaultID.value = 817889284;
                    errorResponse = NLSText.Failed_to_save_config_on_polling_response(mIPAddress);
                }
            }
        }
        // The group audit runs whether or not the save succeeded, because the in-memory group has
        // already changed.
        if (grGroupChange)
        {
            if (t.debug) t.debug(this, "Notify GR group change.");
            ManagedNetworkHelper.getInstance().auditPerimetaGRGroups();
        }
        
        return errorResponse;
    }
    
    /**
     * Gets the error message for a missing poll response.
     * @param theIPAddress The IP address of the helper
     * @param theFaultID The Fault ID the calling method wants.
     * @return The error message to display.
     */    
    public String noJSONPollResponse(String theIPAddress, int theFaultID)
    {
        TFunction t= tNoJSONPollResponse;
        this.setActualStatus(9);
        String pollResponse = "";
        // Only these two fault IDs have messages. Any other ID asserts and returns the empty
        // string.
        if (theFaultID == JSONFaultSource.S_NO_RESPONSE_FAULT_ID)
        {
            pollResponse = NLSText.Perimeta_no_JSON_poll_response(theIPAddress);
        }
        else if (theFaultID == JSONFaultSource.S_NOT_AUTHORIZED_FAULT_ID)
        {
            pollResponse = NLSText.Perimeta_no_authorization_JSON_poll_response(theIPAddress);
        }
        else
        {
            t.assertInvalidBranch(this, "Invalid faultID: " + theFaultID);
        }
        
        return pollResponse;
    }
    
    /**
     * Checks whether the helper is part of GR group.
     * @return whether it is part of GR group
     * */
    @Override
    public boolean isPerimetaGREnabled()
    {
        return !Empty.isNullOrEmpty(this.mGRGroup);
    }
 
    /**
     * Returns the GR Group associated to this connection
     * @return one of the following:
     * - a GR group
     * - empty string if this connection doesn't belongs to any GR groups
     */
    public String getGRGroup()
    {
        return this.mGRGroup;
    }
    
    /**
     * Set the IP address and connection index of the leader for the
     * given connection.
     * @param ip The IP of the leader MVS.
     * @param connIndex The connection index of the leader MVS.
     */
    public void setLeaderMVS(String ip, String connIndex)
    {
        TFunction t = tSetLeaderMVS;
        
        // The leader accessors are only valid for shared connections. Non-shared connections never
        // set these fields, and they stay "".
        if (!this.isShared())
        {
            t.assertInvalidBranch(this, "Shouldn't call this for non-shared config");
        }
        
        this.mLeaderMVSIP = ip;
        this.mLeaderMVSConnIndex = connIndex;
    }
    
    
    /**
     * Resets the leader MVS.
     */
    public void resetLeaderMVS()
    {
        TFunction t = tResetLeaderMVS;
        
        if (!this.isShared())
        {
            t.assertInvalidBranch(this, "Shouldn't call this for non-shared config");
        }
        
        this.mLeaderMVSIP = "";
        this.mLeaderMVSConnIndex = "";
    }
    
    // Return the leader MVS IP - can also be empty.
    public String getLeaderMvsIp()
    {
        TFunction t = tGetLeaderMvsIp;
        
        if (!this.isShared())
        {
            t.assertInvalidBranch(this, "Shouldn't call this for non-shared config");
        }

        return this.mLeaderMVSIP;
    }
    
    // Return the leader MVS connection index
    public String getLeaderMVSConnIndex()
    {
        TFunction t = tGetLeaderMVSConnIndex;
        
        if (!this.isShared())
        {
            t.assertInvalidBranch(this, "Shouldn't call this for non-shared config");
        }        
        return this.mLeaderMVSConnIndex;
    }
    
    /**
     * Set the initial config for a shared connection. This sets the index and the GR group
     * used for this shared group configuration. It also sets the initial polling state.
     * @param connIndex The shared connection index.
     * @param grGroup The group name for the configuration.
     */
    public void setInitialSharedConfig(int connIndex, String grGroup)
    {
        TFunction t = tSetInitialSharedConfig;
        
        // Set our own index, then use it to create our file, store it
        // and enable polling. From this point, the helper is ready to be
        // used.
        this.setConnectionIndex(connIndex);
        mFilename = mFileNamePrefix + connIndex;
        if (!this.isShared())
        {
            t.assertInvalidBranch(this, "Can only set shared config on shared conn");
        }
        // The group and the enabled management state must be set before enable(). getUniqueID,
        // getName and maybeEnableSBCManagement all read them, so the JSON fault source and proxy
        // start with the right values.
        this.setGRGroup(grGroup);
        this.mSBCManagementState = S_ENABLED_INT;
        this.mSBCAuthorized = true;

        this.enable();
        
        try
        {
            // A failed save is only logged. The helper stays enabled and polling with its filename
            // cleared.
            this.saveConfiguration();
        }
        catch (ElementOperationFailedException e)
        {
            if (t.alert) t.alert(this, "Saving shared configuration failed.", e);
        }
    }

    /**
     * Updates the shared config value for IP address.
     * @param ipAddress The new IP address.
     */
    public void setIPAddress(String ipAddress)
    {
        TFunction t = tSetIPAddress;
        
        if (!this.isShared())
        {
            t.assertInvalidBranch(this, "Shouldn't set IP on non-shared connection");            
        }
        
        // Objects.equals copes with either side being null. The config is saved only when the
        // address really changes.
        if (!Objects.equals(this.mIPAddress, ipAddress))
        {
            if (t.normal) t.normal(this, "IP address changed from " + this.mIPAddress +
                    " to " + ipAddress);
            // Update IP
            this.mIPAddress = ipAddress;
            
            // Save the config
            try
            {
                this.saveConfiguration();
            }
            catch (ElementOperationFailedException e)
            {
                if (t.alert) t.alert(this, "Saving shared configuration failed.", e);
            }
        }
    }
    
    /**
     * Returns whether the helper is a shared PerimetaHelper or not
     * based on its index
     * @return true if is shared; false otherwise
     * */
    public boolean isShared()
    {
        // Indices 9000 to 9999 inclusive mark a shared global-configuration connection: 9000 and
        // 9999 are shared, 8999 and 10000 are not. Much of this class branches on it. Shared
        // connections skip SNMP polling, take their name from the GR group, skip IP validation on
        // read and use the shared JSON proxy. Any code that changes mIndex changes this answer
        // too.
        return (ManagedNetworkHelper.FIRST_SHARED_INDEX <= this.mIndex && this.mIndex <= ManagedNetworkHelper.LAST_SHARED_INDEX);
    }


    /**
     * Returns whether this Perimeta is leader of the GR cluster
     * @return true if it is the leader.
     */
    public boolean isLeader()
    {
        return this.mGRIsLeader;
    }

    /**
     * Returns whether session controller management is enabled on this connection.
     * @return true if it is enabled.
     */
    public boolean isSessionControllerManagementEnabled()
    {
        TFunction t = tIsSessionControllerManagementEnabled;
        return this.mSBCManagementState == PerimetaHelper.S_ENABLED_INT;
    }

    /*
     * Private methods
     */
    
    /**
     * Returns the unique identifier used for the fault source.
     * 
     * @return A {@link String} containing a user-recognizable name.
     */
    private String getUniqueID()
    {
        TFunction t = tGetUniqueID;

        // A non-shared connection is identified by its IP. A shared one by its group, since its IP
        // follows whichever node leads.
        String uid = mIPAddress;
        if (this.isShared())
        {
            if (t.debug) t.debug(this, "Shared config; use GR group as id.");
            
            uid = NLSText.GR_Group_zs(this.getGRGroup());
        }
        return uid;
    }
    

    /**
     * Enables JSON polling if the user has enabled Session Controller
     * management on this connection; disables it otherwise.
     * 
     */
    private void maybeEnableSBCManagement()
    {
        TFunction t = tMaybeEnableSBCManagement;
        
        if (this.mSBCManagementState == PerimetaHelper.S_ENABLED_INT)
        {
            // Enable JSON polling if it is not yet enabled
            if (this.mJSONFaultSource != null)
            {
                if (t.normal) t.normal(this, "JSON fault source already exists");
            }
            else
            {
                // Start JSON backend polling!
                if (t.debug) t.debug(this, "Instantiating a JSON fault source");
                // The fault source must exist before the proxy, because the proxy is built with
                // it.
                mJSONFaultSource = new JSONFaultSource(this.getUniqueID(), dcl.vpems.oml.NLSText.OO_Perimeta(), 59, 105, this, this, mName);
            }

            if (this.mJSONProxy != null)
            {
                if (t.normal) t.normal(this, "JSON proxy already exists");
            }
            else
            {
                // Create a new JSON proxy - only if there wasn't one in the first place!
                if (t.debug) t.debug(this, "Instantiating a JSON proxy");
                try
                {
                    if (this.isShared())
                    {
                        if (t.debug) t.debug(this, "Use shared JSON Proxy");
                        mJSONProxy = new SharedConfigJSONProxy(mIPAddress, this, this, mJSONFaultSource);
                    }
                    else
                    {
                        if (t.debug) t.debug(this, "Use normal JSON Proxy");
                        mJSONProxy = new JSONProxy(mIPAddress, this, this, mJSONFaultSource);
                    }
                }
                catch (HTTPRequestHandlerException e)
                {
                    if (t.normal) t.normal(this, "Failed to create the JSON Proxy.");
                    // A proxy that cannot be created leaves the fault source running and the proxy
                    // null. The next call while enabled tries again.
                    this.setActualStatus(7);
                }               
            }          
        }
        else
        {
            if (t.debug) t.debug(this, "Destroy the interface to JSON server.");
            destroyJSONBackendInterface();
        }  
    }

    /**
     * Sets the Group Name of the connection
     * @param groupName The name of the group
     * pre-req: assumes this connection has ownership of the group seen
     */
    private void setGRGroup(String groupName)
    {
        TFunction t = tSetGRGroup;
        
        // Null is stored as "", so mGRGroup is never null, and the emptiness and equals checks
        // elsewhere can rely on that.
        if (groupName == null)
        {
            if (t.debug) t.debug(this, "Setting GR group to empty string");
            this.mGRGroup = "";
        }
        else
        {
            if (t.debug) t.debug(this, "Setting GR group to '" + groupName + "'");
            this.mGRGroup = groupName;
        }
    }

    /**
     * Get the integer value of the requested function.
     * 
     * @param function the string representation of the function
     * @param functionType the enum function type.
     * @param unknownValue the default value when unknown.
     * @return The function value.
     */
    private int getFunctionInt(String function, SpecificFunctionType functionType, int unknownValue)
    {
        final TFunction t = tGetFunctionInt;

        int value = unknownValue;
        if (!Empty.isNullOrEmpty(function))
        {
            if (t.debug) t.debug(this, "Got function value: " + function);

            // Keys are upper case, so matching ignores case: "ssc" maps to 4 and "ha" to 1.
            final String functionKey = function.toUpperCase();
            Map<String, Integer> functionMap = null;
            switch (functionType)
            {
            case PERIMETA_SYSTEM_FUNCTION:
                if (t.debug) t.debug(this, "System function.");
                functionMap = sSystemMap;
                break;
            case PERIMETA_HA_FUNCTION:
            case PERIMETA_STANDALONE_FUNCTION:
            case PERIMETA_IMS_AKA_FUNCTION:
                if (t.debug) t.debug(this, "Feature function.");
                functionMap = sFeaturesMap;
                break;
            default:
                t.assertInvalidBranch(this, "Unexpected function type: " + functionType);
            }
            if (functionMap.containsKey(functionKey))
            {
                if (t.debug) t.debug(this, "Found function in map: " + function);

                value = functionMap.get(functionKey);
            }
        }

        return value;
    }


    /**
     * This stops the JSON proxy and the fault source.
     */
    private void destroyJSONBackendInterface()
    {
        TFunction t = tDestroyJSONBackendInterface;
        
        // The fault source is stopped before the proxy is reset. Both fields are cleared, so a
        // second call does nothing.
        if (mJSONFaultSource != null)
        {
            if (t.debug) t.debug(this, "Destroy JSON Fault Source.");
            // Stop the fault source
            mJSONFaultSource.destroy();
            mJSONFaultSource = null;
        }
        if (mJSONProxy != null)
        {
            if (t.debug) t.debug(this, "Clean up the JSON proxy");
            
            mJSONProxy.reset();
            mJSONProxy = null;
        }      
    }

    /**
     * Return the expected feature for this Perimeta configuration. If none is found, return null.
     * @param featureName The name of the feature to find.
     * @return The expected feature string, or null if none is found.
     */
    private String getExpectedFeature(String featureName)
    {
        final TFunction t = tGetExpectedFeature;
        String feature = null;
        
        if (t.debug) t.debug(this, "Features: " + this.mSBCFeatures);

        for (String currentFeature: this.mSBCFeatures)
        {
            if (t.debug) t.debug(this, "Current feature: " + currentFeature);
            // Matching ignores case and returns the upper-case map key, so a reported "ha" is
            // stored as "HA".
            String currentFeatureStr = currentFeature.toUpperCase();
            if (currentFeatureStr.equals(featureName))
            {
                // Check for this feature in the feature map, to check for a valid feature
                if (PerimetaHelper.sFeaturesMap.containsKey(currentFeatureStr))
                {
                    if (t.debug) t.debug(this, "Found required feature.");
                    feature = currentFeatureStr;
                    break;
                }
            }    
        }
        
        return feature;
    }

    /**
     * Parse a JSON string and return a Set containing features.
     * @param features The string.
     * @return The features set - could be empty and may include invalid values
     */
    private Set<String> parseFeatures(String features)
    {
        final TFunction t = tParseFeatures;
        
        final Set<String> featuresSet = new HashSet<String>();
        // Anything that does not parse to a JSON array yields an empty set. Null elements are
        // dropped, others are stored through toString, and duplicates collapse: [1,"HA","HA"]
        // gives {"1","HA"}.
        final Object featuresObj = JSONValue.parse(features);

        if (featuresObj != null && featuresObj instanceof JSONArray) 
        {
            if (t.debug) t.debug(this, "Got a valid JSON array value.");

            final JSONArray featuresArray  = (JSONArray) featuresObj;
            for (Object feature : featuresArray)
            {
                if (t.debug) t.debug(this, "Feature: " + feature);
                if (feature != null)
                {
                    if (t.debug) t.debug(this, "Adding: " + feature);
                    featuresSet.add(feature.toString());
                }
            }
        }
        return featuresSet;
    }

    /**
     * Returns whether we are authorized to talk to this Perimeta.
     * @return true if authorized, false otherwise
     */
    @Override
    public boolean isPerimetaAuthorized()
    {
        return this.mSBCAuthorized;
    }

    /**
     * Returns whether staging is enabled on this perimeta.
     * @return The result.
     */
    public boolean isStagingEnabled()
    {
        return this.mSBCStagingEnabled;
    }

    /**
     * Returns whether the system is a live system - neither unit tests
     * nor dummy dispatcher are running.
     */
    private boolean isLiveSystem()
    {
        // Both the dummy dispatcher and unit tests count as not live. This affects version mapping
        // and connection availability.
        return !MIBActionHelper.isUsingDummyDispatcher() && !UnitTestHelper.isRunningUTs();
    }
    
    /*
     * Unit Testing Only
     */
    
    /**
     * Tests anything that relies on the IP address
     * @param ipAddress The IP address to use for any dummy operations.
     */
    public void testSetIPAddress(String ipAddress)
    {
        // Only the field changes. Nothing is saved and no poller is rebuilt.
        this.mIPAddress = ipAddress;
    }
    
    
    /**
     * Enables Session Controller management.
     */
    public void testSBCManagement()
    {
        this.mSBCManagementState = S_ENABLED_INT;
    }
    
    
    /**
     * Sets the system for test.
     * @param system The system / server-role.
     */
    public void testSetSystem(String system)
    {
        this.mSBCSystem = system;
    }

    /**
     * Sets the features for test.
     * @param features A JSON-encoded array.
     */
    public void testSetFeatures(String features)
    {
        // Set the features
        this.mSBCFeatures = this.parseFeatures(features);
        
        // Get the appropriate values for HA / Standalone / IMS AKA Perimeta.
        this.mHaFeature = this.getExpectedFeature(PerimetaHelper.S_FEATURE_HA);
        this.mStandaloneFeature = this.getExpectedFeature(PerimetaHelper.S_FEATURE_STANDALONE);
        this.mImsAkaFeature = this.getExpectedFeature(PerimetaHelper.S_FEATURE_IMS_AKA);
    }
    
    /**
     * Test setting the group name, or clearing it.
     * @param grGroup The GR group name.
     */
    public void testSetGRGroup(String grGroup)
    {
        this.setGRGroup(grGroup);
    }
    
    /**
     * Allow processing as if the Perimeta is authorized.
     */
    public void testSetPerimetaAuthorized()
    {
        this.mSBCAuthorized = true;
    }
    
    /**
     * Allow processing as if the Perimeta is available for configuration.
     */
    public void testSetConnectionAvailable()
    {
        // Sets the field directly, bypassing setActualStatus, so ManagedNetworkHelper is not told
        // that the node became available.
        mActualStatus = 1;
    }

    /**
     * Test set whether dummy MIBs are being created.
     * 
     * @param creatingMIBs true iff we set that dummy MIBs are being created.
     */
    public void testSetCreatingDummyMIBs(boolean creatingMIBs)
    {
        this.mTestCreatingDummyMIBs = creatingMIBs;
    }

    /**
     * Get whether dummy MIBs are being created.
     * 
     * @return true iff we set that dummy MIBs are being created.
     */
    private boolean testCreatingDummyMIBs()
    {
        return mTestCreatingDummyMIBs;
    }
}
