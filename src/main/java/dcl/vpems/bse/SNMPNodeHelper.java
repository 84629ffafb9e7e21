package dcl.vpems.bse;

import dcl.vpems.secorba.ElementDeletedException;
import dcl.vpems.secorba.ElementOperationFailedException;
import dcl.vpems.settings.Settings;
import dcl.vpems.snmp.SNMPField;
import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.omg.CORBA.BooleanHolder;

/**
 * Base for SNMP-managed nodes. It supplies defaults for community ("public"), version 2 and the
 * polled fields, which subclasses may override. Configuration persistence and listeners are left
 * to subclasses.
 */
public abstract class SNMPNodeHelper extends ManagedNodeHelper {

	static final TraceClass traceClass = new TraceClass(SNMPNodeHelper.class);
	private static final TFunction tGetPortToPoll            = traceClass.tFunction("getPortToPoll") ;
	private static final TFunction tGetSNMPCommunity         = traceClass.tFunction("getSNMPCommunity") ;
	private static final TFunction tGetSNMPVersion           = traceClass.tFunction("getSNMPVersion") ;
	private static final TFunction tGetSNMPFieldsForPolling  = traceClass.tFunction("getSNMPFieldsForPolling") ;
	private static final TFunction tGetLocalPort             = traceClass.tFunction("getLocalPort") ;
	private static final TFunction tGetHelperAsNEHelper             = traceClass.tFunction("getHelperAsNEHelper") ;
	private static final TFunction tGetHpiVersion			 = traceClass.tFunction("getHpiVersion") ;
	
	
    /**
     * Set once in the constructor and never changed afterwards.
     */
    public final String mFileNamePrefix;
    
    //-------------------------------------------------------------------------
    // Methods implemented by the derived classes
    //

    abstract public void readConfiguration(ManagedNetworkHelper networkHelper)
		throws ElementDeletedException;

	abstract public void saveConfiguration()
	    throws ElementOperationFailedException;
	
	abstract public void deleteConfiguration()
	    throws ElementOperationFailedException;
        
	abstract public void transferFromVarsToSettings(Settings settings);
	
	abstract public void transferFromSettingsToVars(Settings settings, boolean creating);
	
	abstract public void delete() throws ElementOperationFailedException ;
		
	abstract public void registerListener(SuperSE listener);

	abstract public void unregisterListener(SuperSE listener);

    //
    //-------------------------------------------------------------------------
    // member variables
    //

	protected String 		  mFilename = null;
	protected boolean         mLastSaveFailed = false;

    //-------------------------------------------------------------------------
    // Basic  functions
    //

    /**
     * Initializes this instance.
     */
	SNMPNodeHelper(String fileNamePrefix) {
		mFileNamePrefix = fileNamePrefix;
    }

    //-------------------------------------------------------------------------
    // Utility Functions for SNMPNodeHelper derived classes
    //


    /**
     * Retrieve the IP (or host name)

     * @return Returns the mIPAddress.
     */
    @Override
    public String getIPAddress() {
        return mIPAddress;
    }
    
    /**
     * Gets the port number to use for polling the element.
     * @return the element port
     */
    @Override
    public int getPortToPoll() {
    	TFunction t = tGetPortToPoll;
        return mPortToPoll ;
    }
    
    /**
     * Gets the SNMP fields to query the Node for.
     * @return the list of SNMP fields to query
     */
    @Override
    public List<SNMPField> getSNMPFieldsForPolling() {
    	TFunction t = tGetSNMPFieldsForPolling;
    	
    	/*
    	 *  Create and populate array
    	 */
    	ArrayList<SNMPField> snmpFieldsForPolling = new ArrayList<SNMPField>(); 

    	// The list holds one field per OID in mOIDsToQuery, in iteration order, and an empty OID
    	// collection gives an empty list. A new list is built on every call, so callers may modify
    	// it.
    	Iterator<String> oids = mOIDsToQuery.iterator();
    	while(oids.hasNext()){
        	String oid = oids.next();
        	
        	if (t.debug) t.debug(this, "Getting SNMP field to poll with OID " + oid);
        	
        	// Every field is built with the same fixed arguments; only the OID differs.
        	SNMPField snmpFieldToPoll = new SNMPField(oid, 4, null, false);
        	snmpFieldsForPolling.add(snmpFieldToPoll);
        }
		return snmpFieldsForPolling;
	}
    
    /**
     * Gets the SNMP community for an SNMP V1 or V2c request.
     *
     * @param isPoll					Indicates if the request is for a poll or set,
     * @param isHPI						Indicates if the node is connecting through HPI
     * @return the SNMP community to use
     */
    @Override
    public String getSNMPCommunity(boolean isPoll, boolean isHPI){
    	// Both flags are ignored, so poll, set and HPI requests all receive the same community.
    	TFunction t = tGetSNMPCommunity;
 
    	if (t.debug) t.debug(this, "Returning '" + "public" + "' SNMP community.");
    	
        return "public" ;
    }
    
    /**
     * Gets the SNMP protocol version to use for making SNMP request.  May be overridden
     * by the derived class.
     * @return the SNMP protocol version to use (2, for V2c)
     */
    @Override
    public int getSNMPVersion(){
    	TFunction t = tGetSNMPVersion;

     	if (t.debug) t.debug(this, "Returning '" + "V2c" + "' SNMP version");

        return 2;
    }
    
    /**
     * Gets the locally configured port to use for SNMPAgent communication.
     * @return the port number
     */
    @Override
    public int getLocalPort(BooleanHolder forceLocalPort) {
    	// Only mForceLocalPort equal to 1 sets the flag; 0, negative or any other value clears it.
    	// The holder is always written, so a null holder throws NullPointerException.
    	TFunction t = tGetLocalPort;
        
    	/*
    	 *  Sets force local port. 
    	 */
        if (mForceLocalPort == 1)
            forceLocalPort.value = true;
        else
            forceLocalPort.value = false;
            
     	if (t.debug) t.debug(this, "Returning local port: " + mLocalPort);

        return mLocalPort ;
    }
    
    public NetworkElementHelper getHelperAsNEHelper() {
    	TFunction t = tGetHelperAsNEHelper ;
    	// Reaching this is an error. If the assertion returns, callers get null.
    	t.assertInvalidBranch(this, "This helper is not represented by a NEHelper.") ;
    	return null;
    }
    
    /** 
     * Return true if this helper's Node is authorized.
     */
    public boolean isPerimetaAuthorized(){
    	return true;
    }
    
    /** return true if this Perimeta Node is clustered
     * all that is required is to check if GR is enabled.
     */
    public boolean isPerimetaGREnabled(){
    	return false;
    }

	@Override
	public Version getHpiVersion() {
		TFunction t = tGetHpiVersion;
		// Reaching this is an error. If the assertion returns, the native EMS version object is
		// handed back.
		t.assertInvalidBranch(this, "getHpiVersion called for non-HPI helper");
		return  SEVersionHelper.EMS_NATIVE_VERSION_OBJ;
	}
}
