package dcl.vpems.bse;

import dcl.vpems.hml.HPIHelper;
import dcl.vpems.secorba.ConnectionType;
import dcl.vpems.secorba.ElementDeletedException;
import dcl.vpems.secorba.ElementOperationFailedException;
import dcl.vpems.secorba.ElementUnavailableException;
import dcl.vpems.settings.Settings;
import dcl.vpems.snmp.SNMPField;
import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

import java.util.Collection;
import java.util.List;

import org.omg.CORBA.BooleanHolder;

/**
 * An SNMP node exposed through the network element helper interface. Data and configuration calls
 * go to the wrapped SNMPNodeHelper. Connection and snapshot hooks are empty. The core,
 * primary-helper and service-level queries return fixed values.
 */
public class SNMPAsNEHelper extends NetworkElementHelper{
	
	static final TraceClass traceClass = new TraceClass(SNMPAsNEHelper.class);
	private static final TFunction tSNMPAsNEHelper                      = traceClass.tFunction("SNMPAsNEHelper");
	private static final TFunction tReadConfiguration         = traceClass.tFunction("readConfiguration");
	private static final TFunction tSaveConfiguration           = traceClass.tFunction("saveConfiguration");
	private static final TFunction tDeleteConfiguration      = traceClass.tFunction("deleteConfiguration");
	private static final TFunction tTransferFromVarsToSettings = traceClass.tFunction("transferFromVarsToSettings");
	private static final TFunction tTransferFromSettingsToVars = traceClass.tFunction("transferFromSettingsToVars"); 
	private static final TFunction tGetIPAddress                    = traceClass.tFunction("getIPAddress");
	private static final TFunction tGetName                          = traceClass.tFunction("getName") ; 
	private static final TFunction tGetDesiredStatus         = traceClass.tFunction("getDesiredStatus") ;
	private static final TFunction tIsConnectionAvailable    = traceClass.tFunction("isConnectionAvailable") ;
	private static final TFunction tDelete                                = traceClass.tFunction("delete") ;
	private static final TFunction tRegisterListener            = traceClass.tFunction("registerListener") ;
	private static final TFunction tUnregisterListener        = traceClass.tFunction("unregisterListener") ;
	private static final TFunction tAttachAndListenToConnection = traceClass.tFunction("attachAndListenToConnection") ;
	private static final TFunction tUpdateConnSEInfo                 = traceClass.tFunction("updateConnSEInfo") ;
	private static final TFunction tDestroy                                = traceClass.tFunction("destroy") ;
	private static final TFunction tInvalidate                          = traceClass.tFunction("invalidate") ;
	private static final TFunction tIsCore                                 = traceClass.tFunction("isCore") ;
	private static final TFunction tGetHPIHelper            = traceClass.tFunction("getHPIHelper") ;
	private static final TFunction tGetServiceLevel          = traceClass.tFunction("getServiceLevel") ;
	private static final TFunction tGetLocalPort                      = traceClass.tFunction("getLocalPort") ;
	private static final TFunction tTakeConnectionSnapshot  = traceClass.tFunction("takeConnectionSnapshot");
	private static final TFunction tGetProductName                     = traceClass.tFunction("getProductName") ;
	private static final TFunction tGetSystemID                        = traceClass.tFunction("getSystemID") ;
	private static final TFunction tGetPortToPoll                    = traceClass.tFunction("getPortToPoll") ;
	private static final TFunction tGetSNMPCommunity      = traceClass.tFunction("getSNMPCommunity") ;
	private static final TFunction tGetSNMPVersion                   = traceClass.tFunction("getSNMPVersion") ;
	private static final TFunction tGetSNMPFieldsForPolling  = traceClass.tFunction("getSNMPFieldsForPolling") ;
	private static final TFunction tGetHPIFieldsForPolling   = traceClass.tFunction("getHPIFieldsForPolling") ;
	private static final TFunction tTakeNetworkElementSnapshot  = traceClass.tFunction("takeNetworkElementSnapshot");
	private static final TFunction tGetVersion = traceClass.tFunction("getVersion");
	private static final TFunction tGetValidStatsOMLSETypes = traceClass.tFunction("getValidStatsOMLSETypes");
	private static final TFunction tGetConnectionType = traceClass.tFunction("getConnectionType");
	private static final TFunction tGetHpiVersion = traceClass.tFunction("getHpiVersion");
	
	/**
	 * getServiceLevel reports this for every SNMP element; the wrapped helper is never asked for a
	 * level.
	 */
	private static final int UNKNOWN_SERVICE_LEVEL = 0;
	// The SNMP node helper that all calls are delegated to
	private SNMPNodeHelper mHelper = null;
	
	//-------------------------------------------------------------------------
	//                                                                     Constructors
	//-------------------------------------------------------------------------
	/**
	 * Constructs a SNMPAsNEHelper with the specified connection index.
	 * @param connIndex The connection index.
	 */
	public SNMPAsNEHelper(String connIndex, 
			ManagedNetworkHelper managedNetworkHelper, SNMPNodeHelper helper) {
		// The superclass is set up with the connection index before mHelper is stored. Every
		// delegating method below dereferences mHelper, so a null helper makes those calls throw
		// NullPointerException.
		super(connIndex, managedNetworkHelper) ;
		TFunction t = tSNMPAsNEHelper ;
		mHelper = helper;
	}
	
	//-------------------------------------------------------------------------
	//                                                                                  Public
	//-------------------------------------------------------------------------
	public SNMPAsNEHelper()
	{
		// This constructor leaves mHelper null, so any delegating method called on such an
		// instance throws NullPointerException.
		TFunction t = tSNMPAsNEHelper ;
	}
	
	
	/**
	 * Reads the configuration through the underlying SNMP node helper.
	 * 
	 * @throws ElementDeletedException the NE for this helper has been deleted
	 */
	public void readConfiguration(ManagedNetworkHelper mnHelper) throws ElementDeletedException, ElementOperationFailedException 
	{
		TFunction t = tReadConfiguration ;
		// Exceptions from the node helper reach the caller unchanged.
		mHelper.readConfiguration(mnHelper);
	}


	/*
	 *  Saves the configuration through the underlying SNMP node helper.
	 */
	public void saveConfiguration() throws ElementOperationFailedException
	{		
		TFunction t = tSaveConfiguration ;
		mHelper.saveConfiguration();
	}


	public void deleteConfiguration() throws ElementOperationFailedException
	{		
		TFunction t = tDeleteConfiguration;
		mHelper.deleteConfiguration();
	}

	/**
	 * Transfers the values from the underlying helper's instance data to the specified Settings object.
	 */
	public void transferFromVarsToSettings(Settings settings) 
	{
		TFunction t = tTransferFromVarsToSettings ;
		mHelper.transferFromVarsToSettings(settings);
	}


	/**
	 * Transfers the values from the specified Settings object to the underlying helper's instance data.
	 */
	public void transferFromSettingsToVars(Settings settings, boolean creating) throws ElementOperationFailedException
	{
		TFunction t = tTransferFromSettingsToVars ;
		mHelper.transferFromSettingsToVars(settings, creating);
	}

	/**
	 * Gets the product name of the element represented by this NE Helper.
	 */
	@Override
	public String getProductName() 
	{
		TFunction t = tGetProductName ;
		return mHelper.getProductName();
	}
	
	/**
	 * Returns the system ID.
	 */
	@Override
	public String getSystemID()
	{
		TFunction t = tGetSystemID ;
		return mHelper.getSystemID();
	}


	/**
	 * Gets the IP address for the agent.
	 */
	@Override
	public String getIPAddress() {
		TFunction t = tGetIPAddress ;
		return mHelper.getIPAddress(); 
	}


	/**
	 * Gets the general name of the agent.
	 */
	@Override
	public String getName() {
		TFunction t = tGetName ;
		return mHelper.getName();
	}


	/**
	 * Gets the desired status of the connection.
	 */
	@Override
	public int getDesiredStatus() {
		TFunction t = tGetDesiredStatus ;
		return mHelper.getDesiredStatus();
	}


	/**
	 * Returns true if the connection to the agent is available to use for service requests.
	 */
	@Override
	public boolean isConnectionAvailable() {
		TFunction t = tIsConnectionAvailable ;
		return mHelper.isConnectionAvailable();
	}
	
	
	/**
	 * Registers a SuperSE as a listener on the underlying helper.
	 * @param listener the SuperSE to register
	 */
	public void registerListener(SuperSE listener){
		TFunction t = tRegisterListener ;
		mHelper.registerListener(listener);
	}
		
	/**
	 * Unregisters a SuperSE listener.
	 * @param listener the SuperSE to remove
	 */
	 public void unregisterListener(SuperSE listener){
		 TFunction t = tUnregisterListener ;
		 mHelper.unregisterListener(listener);
	 }
	
	 /**
	   * Does nothing for SNMP helpers.
	   */
	@Override
	protected void attachAndListenToConnection() throws ElementDeletedException,
			ElementOperationFailedException, ElementUnavailableException 
	{
		// Empty, so no listener is attached and none of the declared exceptions is ever thrown.
		TFunction t = tAttachAndListenToConnection ;
	}

	/**
	 * Does nothing.
	 */
	@Override
	public void destroy() {
		// Releases nothing and leaves the wrapped node helper untouched.
		TFunction t = tDestroy ;
	}
	
	/** 
	 * Marks this helper as invalid and notifies the ManagedNetworkHelper of the change.
	 */
	public void invalidate() {
		TFunction t = tInvalidate;

		// The guard makes invalidation one-shot. Only the valid-to-invalid transition logs and
		// notifies, so repeated calls send no duplicate change events.
		if (mIsValid) {
			//only print out a trace message if we're not already invalid.
			if (t.alert){
				t.alert(this,"Invalidating helper "+getConnectionIndex()+": "+getName());
			}

			// The flag is cleared before the notification, so anything run in response already
			// sees this helper as invalid. The notification goes to the shared
			// ManagedNetworkHelper instance, not to the one passed at construction.
			mIsValid = false ;

			// Let the list of clients know that this connection's status has changed,
			// so that they can remove the invalid helper from their cache.
			ManagedNetworkHelper.getInstance().networkElementChanged(this);
		}
	}
	
	/**
	 * SNMP elements are never reported as core.
	 */
	@Override
	public boolean isCore() {
		TFunction t = tIsCore ;
		return false;
	}
	
	
	 /**
	  * There is no connection SE information to refresh, so this always reports false.
	  */
	 @Override
	 protected boolean updateConnSEInfo() throws ElementDeletedException,
	 ElementOperationFailedException, ElementUnavailableException
	 {
		 TFunction t = tUpdateConnSEInfo;
		 return false;
	 }

	 /**
	 * Returns the service level of the NE represented by this helper, which is always unknown.
	 * @return the unknown service level
	 */
	 @Override
	 public int getServiceLevel() 
	 {
		 TFunction t = tGetServiceLevel;
		 return UNKNOWN_SERVICE_LEVEL;
	 }

	 /**
	 * Does nothing for SNMP helpers.
	 */
	@Override
	protected void takeConnectionSnapshot() throws ElementDeletedException,
			ElementOperationFailedException, ElementUnavailableException 
	{
		TFunction t = tTakeConnectionSnapshot ;
	}
	
	/** 
	 * Does nothing for SNMP helpers.
	 */
	@Override
	protected void takeNetworkElementSnapshot() throws ElementDeletedException,
			ElementOperationFailedException {
		TFunction t = tTakeNetworkElementSnapshot;
	}

	
    /**
     * forceLocalPort is an out parameter that the node helper writes into. It must not be null.
     */
    @Override
    public int getLocalPort(BooleanHolder forceLocalPort){
    	TFunction t = tGetLocalPort ;
    	return mHelper.getLocalPort(forceLocalPort);
    }
    
    /**
     * synchronized locks this wrapper, not the wrapped node helper. It therefore serializes only
     * calls that go through this instance.
     */
    @Override
    public synchronized HPIHelper getHPIHelper(){
    	TFunction t = tGetHPIHelper ;
    	return mHelper.getHPIHelper();
    }
    
    @Override
    public int getPortToPoll(){
    	TFunction t = tGetPortToPoll ;
    	return mHelper.getPortToPoll();
    }
    
    @Override
    public List<SNMPField> getSNMPFieldsForPolling(){
    	TFunction t = tGetSNMPFieldsForPolling ;
    	return mHelper.getSNMPFieldsForPolling();
    }
    
    @Override
    public List<SNMPField> getHPIFieldsForPolling(){
    	TFunction t = tGetHPIFieldsForPolling ;
    	return mHelper.getHPIFieldsForPolling();
    }
    
    /**
     * The node helper chooses the community. The SNMPNodeHelper base ignores both flags.
     */
    @Override
    public String getSNMPCommunity(boolean isPoll, boolean isHPI){
    	TFunction t = tGetSNMPCommunity ;
    	return mHelper.getSNMPCommunity(isPoll, isHPI);
    }

    @Override
    public int getSNMPVersion(){
    	TFunction t = tGetSNMPVersion;
    	return mHelper.getSNMPVersion();
    }
    
	/**
	 * This wrapper never acts as the primary helper.
	 */
	@Override
	public boolean isPrimaryHelper() {
		return false;
	}
	
	@Override
	public int getVersion() throws ElementUnavailableException, ElementDeletedException, ElementOperationFailedException {
		TFunction t = tGetVersion;
		return mHelper.getVersion();
	}

	@Override
	public Version getHpiVersion() throws ElementUnavailableException, ElementDeletedException, ElementOperationFailedException {
		TFunction t = tGetHpiVersion ;
		return mHelper.getHpiVersion();
	}

	@Override
	public Collection<String> getValidStatsOMLSETypes() {
		TFunction t = tGetValidStatsOMLSETypes;
		return mHelper.getValidStatsOMLSETypes();
	}

	@Override
	public ConnectionType getConnectionType() throws ElementUnavailableException {
		TFunction t = tGetConnectionType;
		return mHelper.getConnectionType();
	}

	/**
	 * The node helper decides authorization; the SNMPNodeHelper base always answers true.
	 */
	@Override
	public boolean isPerimetaAuthorized(){
		return mHelper.isPerimetaAuthorized();
	}

	/**
	 * Clustering is read from the node's GR flag. The SNMPNodeHelper base implementation of that
	 * flag returns false.
	 */
	@Override
	public boolean isClustered() {
		return mHelper.isPerimetaGREnabled();
	}
}
