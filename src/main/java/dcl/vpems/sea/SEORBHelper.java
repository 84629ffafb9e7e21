package dcl.vpems.sea;

import com.ooc.OB.ProtocolPolicy_impl;

import dcl.vpems.bse.ClientSecurityManager;
import dcl.vpems.bse.SecurityManagerHelper;
import dcl.vpems.bse.ServerSecurityManager;
import dcl.vpems.secorba.DashboardConnData;
import dcl.vpems.secorba.DashboardSiteStatus;
import dcl.vpems.secorba.Element;
import dcl.vpems.secorba.ExceptionInfo;
import dcl.vpems.secorba.Reference;
import dcl.vpems.secorba.SEProperties;
import dcl.vpems.secorba.SequenceOfNamesHolder;
import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;
import dcl.vpmscom.utils.Empty;

import java.io.UnsupportedEncodingException;
import java.util.Properties;

import org.apache.yoko.orb.OB.CONNECTION_REUSE_POLICY_ID;
import org.apache.yoko.orb.OB.TIMEOUT_POLICY_ID;
import org.omg.CORBA.Any;
import org.omg.CORBA.InvalidPolicies;
import org.omg.CORBA.ORB;
import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.CORBA.Policy;
import org.omg.CORBA.PolicyError;
import org.omg.CORBA.PolicyManager;
import org.omg.CORBA.PolicyManagerHelper;
import org.omg.CORBA.SetOverrideType;

public class SEORBHelper {
	static final TraceClass traceClass = new TraceClass(SEORBHelper.class);

    private static final TFunction tNewOrb = traceClass.tFunction("newOrb");
    private static final TFunction tPrintOutProperty = traceClass.tFunction("printOutProperty");
    private static final TFunction tStartORB = traceClass.tFunction("startORB");
    private static final TFunction tRun = traceClass.tFunction("run");
    private static final TFunction tStopORB = traceClass.tFunction("stopORB");
    private static final TFunction tIsThisAServer = traceClass.tFunction("isThisAServer");
    private static final TFunction tOrbRunning = traceClass.tFunction("orbRunning");
    private static final TFunction tRestartClientOrb = traceClass.tFunction("restartClientOrb");
    private static final TFunction tGetOrb = traceClass.tFunction("getOrb");
    private static final TFunction tGetBaseOrbProps = traceClass.tFunction("getBaseOrbProps");
    private static final TFunction tReleaseOrb = traceClass.tFunction("releaseOrb");
    private static final TFunction tThisIsAClient = traceClass.tFunction("thisIsAClient");
    private static final TFunction tIsThisAClient = traceClass.tFunction("isThisAClient");
    private static final TFunction tCreateOrb = traceClass.tFunction("createOrb");
    private static final TFunction tCorbafyDashboardData = traceClass.tFunction("corbafyDashboardData");

    private static ORB sOrb = null;
    private static final Object sSync = new Object();
    private static ORBInternalHelper sSingleton;
    private static boolean sOrbRunning = false;
    public static ThreadGroup mEMSThreadGroup = new ThreadGroup("EMS");
    private static long sTimeAtInit = System.currentTimeMillis();
    private static boolean sIsThisAClient = false;

    /**
    * Priorities of the users of the ORB.
    */
    private static int sOrbStarterPriority = 4;
    public static final int SERVER_PRIORITY = 3;
    public static final int DELEGATE_PRIORITY = 2;
    public static final int ACCESS_PRIORITY = 1;
    public static final int TESTER_PRIORITY = 0;

    /**
     * Twenty spaces, used as the padding width in printOutProperty.
     */
    private static final String blank20 = "                    ";

    private SEORBHelper() {}

    /**
     * Returns an initialized Orb.
     * The first time this is called the Orb is created and a helper
     * thread is started to run it.
     *
     * @param priority   Priority of the caller requesting the Orb.
     * @return orb The Orb.
     */
    public static final ORB newOrb(int priority) {
    	final TFunction t = tNewOrb;
        
        if (t.debug) t.debug(null, "New ORB with priority " + priority);

        // A larger number is a lower priority. The starter priority begins at 4, above every
        // defined priority, so before any start, callers at 0 to 3 pass this check. Once started,
        // only callers at or above the starter's priority pass.
        if (sOrbStarterPriority < priority) {
            t.assertInvalidCondition(null, "getOrb called by user of lower priority than the starter. Starter: " + sOrbStarterPriority +
            " Caller: " + priority);
        }

        if (t.debug) t.debug(null, "Entering sync");
        
        synchronized (sSync) {
            if (t.debug) t.debug(null, "In sync");
            // The running flag is only set by the helper thread once it enters sOrb.run(), so for
            // a short time after a start it can still be false while sOrb is non-null. The null
            // check below keeps a second caller in that window from starting another ORB.
            if (!sOrbRunning) {
                if (t.debug) t.debug(null, "ORB not running, about to start: orb=" + sOrb);
                if (sOrb == null) {
                    if (t.debug) t.debug(null, "Start ORB.");
                    // The starter priority must be recorded before startORB runs, because startORB
                    // and createOrb pick server or client properties and security manager through
                    // isThisAServer, which reads this value.
                    sOrbStarterPriority = priority;
                    // A new helper is created for every start because a Thread object can only be
                    // started once.
                    sSingleton = new ORBInternalHelper();
                    boolean success = sSingleton.startORB();
                    if (!success) {
                        t.assertInvalidCondition(null, "ORB failed to start.");
                    }
                    if (t.normal) t.normal(null, "Started ORB=" + sOrb);
                }
            } else {
                if (t.alert) t.alert(null, "newOrb called with orb already running. Starter: " + sOrbStarterPriority +
                " Caller: " + priority);
            }
        }
        return sOrb;
    }

    /**
     * Returns the running orb or null if no orb is running. Asserts on calls made by lower priority.
     *
     * @param priority   Priority of the caller requesting the Orb.
     * @return orb The Orb, or null.
     */
    public static ORB getOrb(int priority) {
    	final TFunction t = tGetOrb;
    	
        if (t.debug) t.debug(null, "Get ORB with priority " + priority);
        
        if (sOrbStarterPriority < priority) {
            t.assertInvalidCondition(null, "getOrb called by user of lower priority than the starter. Starter: " + sOrbStarterPriority +
            " Caller: " + priority);
        }

        return sOrb; // Might be null.
    }

	/**
	 * releases the currently running orb.
    *
    * @param priority   Priority of the caller requesting the Orb.
	 */ 
	public static void releaseOrb(int priority) {
    	
    	final TFunction t = tReleaseOrb;
    	// Only a release at exactly the starter's priority stops the ORB. A release at any other
    	// priority, higher or lower, is only logged.
    	if (priority == sOrbStarterPriority) {
			synchronized (sSync) {
				if (sSingleton != null) {
					sSingleton.stopORB();
					if (t.normal) t.normal(null, "ORB stopped (setting null): orb=" + sOrb);	
				}
				// Cleared here as well because the run thread clears it only after sOrb.run()
				// returns.
				sOrbRunning = false;
			}
		} else {
			if (t.alert) t.alert(null, "A lower-than-starting-priority request to release the Orb was received and ignored.");
		}
	}
    
    /**
    * Attempts to restart the client orb.
    */
    public static void restartClientOrb() {
    	
    	final TFunction t = tRestartClientOrb;
    	// This release only takes effect when the ORB was started with ACCESS_PRIORITY; newOrb
    	// then starts a new one.
    	releaseOrb(ACCESS_PRIORITY);
    	newOrb(ACCESS_PRIORITY);
    }
            
    /**
    * @return true if the orb is running.
    */
    public static boolean orbRunning() {
    	final TFunction t = tOrbRunning;
    	synchronized (sSync) {
        	return sOrbRunning;
    	}
    }

    /**
    * @return true if this is a server.
    */
    public static boolean isThisAServer() {
    	final TFunction t = tIsThisAServer;
    	return sOrbStarterPriority == SERVER_PRIORITY;
    }

    /**
    * @return true if this is a client.
    */
    public static boolean isThisAClient() {
    	final TFunction t = tIsThisAClient;
        return sIsThisAClient;
    }
    
    /**
     * This flag is independent of the ORB priorities. isThisAServer and isThisAClient can both
     * return true.
     */
    public static void thisIsAClient() {
    	final TFunction t = tThisIsAClient;
        sIsThisAClient = true;
    }

	/**
	 * Helper inner class to provide an ORB initialization thread.
	 */
	private static class ORBInternalHelper extends Thread {
		public ORBInternalHelper() {
			super(mEMSThreadGroup, "ORB starter");
		}
    
		/**
		 * Starts the ORB based on the context of this class invocation.
		 */
		private synchronized boolean startORB() {
        	final TFunction t = tStartORB;
			if (t.debug) t.debug(this, "Getting base properties");
			Properties orbProps = getBaseOrbProps();
			if (isThisAServer()) {
				if (t.debug) t.debug(this, "Getting server properties");
				ServerSecurityManager.getInstance().setServerORBProperties(orbProps, false);
			} else {
				if (t.debug) t.debug(this, "Getting client properties");
				ClientSecurityManager.getInstance().setClientORBProperties(orbProps);
			}

			boolean cleanRun = false;
    
			try {
				if (t.debug) t.debug(this, "Initializing ORB...");
				if (t.debug) t.debug(this, "Creating ORB");
				// sOrb must be assigned before start() below, because the helper thread's run()
				// calls sOrb.run() directly.
				sOrb = createOrb(orbProps, true);

				SecurityManagerHelper securityManager = null;
				if (isThisAServer()) {
					securityManager = ServerSecurityManager.getInstance();
				} else {
					securityManager = ClientSecurityManager.getInstance();
				}
				securityManager.initPOAManager(orbProps, sOrb);

				// The thread is started only after the ORB and POA manager are set up. Any
				// exception before this point leaves cleanRun false, and newOrb then asserts.
				start();
				cleanRun = true;
			} catch (Exception e) {
				// An ORB that was created but not set going is destroyed, so a later newOrb starts afresh.
				if (sOrb != null) {
					sOrb.destroy();
					sOrb = null;
				}
				t.assertUnexpectedException(this, "ORB initialization failed.", e);
			}
			return cleanRun;
		}

		/**
		 * Overrides the run method for the processing of the orb main-loop.
		 * Note: This is run from the inner class helper thread.
		 */
		@Override
		public void run() {
	    	final TFunction t = tRun;
			int status = 0; // Default is good status.
            try {
				if (t.debug) t.debug(this, "Calling ORB run");
                // This flag is only set inside the helper thread. A caller of newOrb can see
                // orbRunning() return false until this line has executed. A release that came
                // first has stopped the ORB and cleared sOrb, and the thread then ends here.
                ORB orb;
                synchronized (sSync) {
                    orb = sOrb;
                    sOrbRunning = orb != null;
                }
				if (orb != null) orb.run();
                sOrbRunning = false;
				// If this is returning the ORB must have been shutdown.
				if (t.debug) t.debug(this, "ORB run returned: shutdown called.");
            } catch (Exception exc) {
				// The status is only used in the exit trace message below.
				status = 1; // Bad status.
				if (t.error) t.error(this, "Exception running ORB: Orb=" + sOrb + ", exc=" + exc);
            }
			if (t.normal) t.normal(this, "SEAccess ORB thread exited with status: " + status);
		}

		/**
		 * Stops the ORB.
		 */
		private synchronized void stopORB() {
	    	final TFunction t = tStopORB;
			if (sOrb != null) {
				if (t.normal) t.normal(this, "Stopping ORB.");
				// The ORB needs to be stopped and destroyed.
				ORB orb = sOrb;
				// sOrb is cleared before shutdown so getOrb and newOrb stop returning this ORB
				// while it is being torn down. shutdown(true) waits for pending requests, which
				// makes the run loop return before destroy is called.
				sOrb = null;
				orb.shutdown(true);
				orb.destroy();
			}
		}
	}

    /**
    * Returns the properties that can be used to create an Orb for use by
    * either the client or server.
    */
    public static Properties getBaseOrbProps() {
    	final TFunction t = tGetBaseOrbProps;
        Properties sysProps = System.getProperties();
        // A clone is used so the ORB settings added below do not change the JVM-wide system
        // properties.
        Properties orbProps = (Properties)sysProps.clone();

        if (t.debug) t.debug(null, "Starting orb...");

        orbProps.put("org.omg.CORBA.ORBClass", "com.ooc.CORBA.ORB");
        orbProps.put("org.omg.CORBA.ORBSingletonClass", "com.ooc.CORBA.ORBSingleton");

        if (t.debug) {
            t.debug(null, "Turning on ORB trace");
            // Connection tracing is enabled only while debug tracing is on for this function.
            orbProps.put("ooc.orb.trace.connections", "2");
        }

        // Always setup the code set for ISO 10646 in the ORB
        orbProps.put("ooc.orb.default_wcs", "ISO/IEC 10646-1:1993; UCS-2, Level 1");
        return orbProps;
    }
	/**
	*******************************************************************************************
	*
    * Creates an OOC orb based on the properties provided. This call sets up timeouts,
	* connection reuse and protocol policies.
	*******************************************************************************************
	* @param orbProps Properties to use in the creation of the Orb.
	* @param reuseConnections True if connections are to be reused.
	* @return orb The new Orb.
	*/
    public static ORB createOrb(Properties orbProps, boolean reuseConnections)
    	throws InvalidName, InvalidPolicies, PolicyError {
    	
    	final TFunction t = tCreateOrb;
        // Create the Orb
        ORB orb = ORB.init(new String[0], orbProps);
        if (t.normal) t.normal(null, "ORB initialized: ORB=" + orb);
        
    	/*
    	 * Set the client, and server timeout
    	 */
        Any ulongAny = orb.create_any();
        // 45000 ms is a 45 second timeout.
        ulongAny.insert_ulong(45000); // Timeout ms
        Policy policies[];
        /*
         * Reuse connections only if true passed to this method.
         */
        Any boolAny = orb.create_any();
        boolAny.insert_boolean(reuseConnections);
        if (t.debug) t.debug(null,
            "Uber Server or Clustered Server - using no connection reuse policies");
        policies = new Policy[2];
        // ORB-specific policy types: timeout and connection reuse
        policies[0] = orb.create_policy(TIMEOUT_POLICY_ID.value, ulongAny);
        policies[1] = orb.create_policy(CONNECTION_REUSE_POLICY_ID.value, boolAny);
        PolicyManager policyManager = PolicyManagerHelper.narrow(orb.resolve_initial_references("ORBPolicyManager"));
        policyManager.set_policy_overrides(policies, SetOverrideType.ADD_OVERRIDE);
        if (t.debug) t.debug(null, "Timeout policy set.");
        
        /*
         * Set the protocol policies.
         */
        SecurityManagerHelper securityManager = null;
		// The server or client choice comes from the current starter priority. A caller outside
		// startORB therefore gets the policies of whichever role started the shared ORB.
		if (isThisAServer()) {
			securityManager = ServerSecurityManager.getInstance();
		} else {
			securityManager = ClientSecurityManager.getInstance();
		}
        String protocolPolicies[] = securityManager.getProtocolPolicy();
        // A null protocol list leaves the ORB's default protocol policy unchanged.
        if (protocolPolicies != null) {
            policies = new Policy[1];
            policies[0] = (new ProtocolPolicy_impl(protocolPolicies));
            policyManager.set_policy_overrides(policies, SetOverrideType.ADD_OVERRIDE);
            if (t.debug) t.debug(null, "Protocol policies set.");
        }
        
        return orb;
    }
    /**
     * Converts null Strings to the empty string ("");
     * @param string The string to corbafy.
     * @return The corbafied string (string or the empty string).
     */ 
    public static final String corbafyString(String string) {
        // CORBA strings cannot be marshalled as null, so null is sent as "".
        String result = string;
        if (string == null) {
            result = "";
        }
        return result;
    }
    
    /**
     * Converts empty strings to null.
     * @param string The string to decorbafy.
     * @return The decorbafied string (string or null).
     */ 
    public static final String decorbafyString(String string) {
        String result = string;
        // This is the inverse of corbafyString, so null maps to "" and back to null. A real empty
        // string also comes back as null.
        if (string != null && string.equals("")) {
            result = null;
        }
        return result;
    }
    
    /**
     * Converts null String array to the empty String array.
     * @param stringArray The string array to corbafy.
     * @return the corbafied String array (stringArray or the empty String array).
     */ 
    public static final String[] corbafyStringArray(String[] stringArray) {
        String[] result = stringArray;
        if (stringArray == null) {
            result = Empty.stringArray;
        }
        return result;
    }
    
    /**
     * Converts null Reference array to the empty Reference array.
     * @param refArray The Reference array to corbafy.
     * @return the corbafied Reference array (refArray or the empty Reference array).
     */ 
    public static final Reference[] corbafyReferenceArray(Reference[] refArray) {
        Reference[] result = refArray;
        if (refArray == null) {
            result = Empty.referenceArray;
        }
        return result;
    }
    
    /**
     * Converts null int array to the empty int array.
     * @param intArray The int array to corbafy.
     * @return the corbafied int array (intArray or the empty int array).
     */ 
    public static final int[] corbafyIntArray(int[] intArray) {
        int[] result = intArray;
        if (intArray == null) {
            result = Empty.intArray;
        }
        return result;
    }
    
    /**
     * Converts the null value of a SequenceOfNamesHolder to the empty String array.
     * @param propertyNames The holder whose String array is corbafied.
     * @return the corbafied String array (the held value or the empty String array).
     */ 
    public static final String[] corbafySequenceOfNamesHolder(SequenceOfNamesHolder propertyNames) {
        // A null holder throws NullPointerException; only a null held value is replaced.
        String[] result = propertyNames.value;
        if (propertyNames.value == null) {
            result = Empty.stringArray;
        }
        return result;
    }
    
    /**
     * Converts null ExceptionInfo to the empty ExceptionInfo struct.
     * @param exceptionInfo The struct (exception).
     * @return the corbafied exception.
     */ 
    public static final ExceptionInfo corbafyExceptionInfo(ExceptionInfo exceptionInfo) {
        ExceptionInfo result = exceptionInfo;
        if (exceptionInfo == null) {
            result = new ExceptionInfo();
        }
        return result;
    }
    
    /**
     * Converts null Element to the empty Element.
     * @param element The Element to corbafy.
     * @return the corbafied Element (Element or the empty Element).
     */ 
    public static final Element corbafyElement(Element element) {
        Element result = element;
        if (element == null) {
            result = Empty.element;
        }
        return result;
    }
    
    /**
     * Converts "empty" Element back to null.
     * @param element The Element to decorbafy.
     * @return the decorbafied Element (Element or null).
     */ 
    public static final Element decorbafyElement(Element element) {
        Element result = element;
        // An Element is treated as empty only when both names are "". A null displayName or
        // elementName throws NullPointerException.
        if (element != null && element.displayName.equals("") && element.elementName.equals("")) {
            result = null;
        }
        return result;
    }
    
    /**
    * Converts native Java String to a corbifiable byte array.
    * @param string the native Java String.
    * @return result the corbafiable byte array or an empty (length = 0) byte array.
    */
    public static final byte[] corbafyUtf8String(String string) {
		byte[] result = null;
		try {
			// For example, "é" becomes 2 bytes. A null string is caught as NullPointerException
			// and gives a zero-length array.
			result = string.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
		    result = Empty.byteArray;
		} catch (NullPointerException e) {
		    result = Empty.byteArray;
		}
        return result;
    }

	/**
	* Converts the utf-8 byte array to a native Java String.
	* @param bytes the UTF-8 byte array
	* @return string the native Java String or an empty ("") String.
	*/
	public static final String decorbafyUtf8String(byte[] bytes) {
		String result = null;
		try {
			// A null array is caught as NullPointerException and gives "".
			result = new String(bytes, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		    result = "";
		} catch (NullPointerException e) {
		    result = "";
		}
		return result;
	}
    
    /**
     * Converts native Java SEProproperties struct into corbafied SEProperties struct.
     * @param seProperties The native Java SEProproperties struct.
     * @return SEProproperties the corbafied SEProproperties struct.
     */ 
    public static final SEProperties corbafySEProperties(SEProperties seProperties) {
        // The struct is changed in place and the same object is returned. A null argument throws
        // NullPointerException.
        seProperties.parentType = corbafyString(seProperties.parentType);
        seProperties.elementType = corbafyString(seProperties.elementType);
        seProperties.displayType = corbafyString(seProperties.displayType);
        if (seProperties.allActions == null) {
            seProperties.allActions = Empty.seActionArray;
        }
        if (seProperties.childProperties == null) {
            seProperties.childProperties = Empty.seChildPropertiesArray;
        }
        return seProperties;
    }

    /**
    	* Converts native Java DashboardSiteStatus array into corbafied array.
    	* This does not check the element's uid, which is a required value.
     * @param dashboardData The native Java DashboardSiteStatus array.
     * @return the corbafied DashboardSiteStatus array.
     */ 
    public static final DashboardSiteStatus[] corbafyDashboardData(DashboardSiteStatus[] dashboardData) {
    	final TFunction t = tCorbafyDashboardData;
    	// The arrays and structs are changed in place. Null sites, null connData entries and null
    	// alarmsInfo are not replaced, and any of them throws NullPointerException.
    	if (dashboardData == null) {
    		if (t.normal) t.normal(null, "Unexpectedly null dashboardData");
    		dashboardData = new DashboardSiteStatus[0];
    	} else {
    		// Looping through DashbardSiteStatus array
        		for (DashboardSiteStatus site:dashboardData) {
        			site.siteName = SEORBHelper.corbafyString(site.siteName);
        			site.mvsName = SEORBHelper.corbafyString(site.mvsName);
        			site.siteID = SEORBHelper.corbafyString(site.siteID);
        			site.status = SEORBHelper.corbafyString(site.status);
        			if (site.connData == null) {
        				if (t.normal) t.normal(null, "Null conn data");
        				site.connData = new DashboardConnData[0];
        			}
        			
        			// Looping through each DashboardSiteStatus's DashboardConnData array
        			for (DashboardConnData data:site.connData) {
        				data.cluster = SEORBHelper.corbafyString(data.cluster);
        				data.elementName = SEORBHelper.corbafyString(data.elementName);
        				data.ipAddress = SEORBHelper.corbafyString(data.ipAddress);
        				data.name = SEORBHelper.corbafyString(data.name);
        				data.status = SEORBHelper.corbafyString(data.status);
        				data.uid = SEORBHelper.corbafyString(data.uid);		
        				data.dataMap = SEORBHelper.corbafyStringArray(data.dataMap);					
        				// Each entry is replaced as well, because a non-null array can still hold
        				// null strings.
        				for (int ii = 0; ii < data.dataMap.length; ii++) {
        					data.dataMap[ii] = SEORBHelper.corbafyString(data.dataMap[ii]);
        				}
        				data.alarmsInfo.alarmsCount = SEORBHelper.corbafyIntArray(data.alarmsInfo.alarmsCount);
        				if (data.alarmsInfo.alarmsSummaries == null) {
        					if (t.normal) t.normal(null, "Alarm summaries are null");
        					// Each inner array is corbafied again below, so null rows inside a
        					// non-null outer array become empty arrays.
        					data.alarmsInfo.alarmsSummaries = new String[0][0];
        				}
        				for (int ii = 0; ii < data.alarmsInfo.alarmsSummaries.length; ii++) {
        					data.alarmsInfo.alarmsSummaries[ii] = SEORBHelper.corbafyStringArray(data.alarmsInfo.alarmsSummaries[ii]);
        					for (int jj = 0; jj < data.alarmsInfo.alarmsSummaries[ii].length; jj++) {
        						data.alarmsInfo.alarmsSummaries[ii][jj] = SEORBHelper.corbafyString(data.alarmsInfo.alarmsSummaries[ii][jj]);					
        					}
        				}
        			}
        		}
    	}
    	return dashboardData;
    }
    
    /**
	*******************************************************************************************
    * Traces out a list of system properties used in CORBA.
	*******************************************************************************************
    * @param msg Preface message.
    */
    public static void traceSystemProperties(String msg) {
        printOutProperty(msg);
        printOutProperty("------------------------------------------------------");
        printOutProperty("java.vm.version");
        printOutProperty("java.vm.name");
        printOutProperty("java.vm.info");
        printOutProperty("java.runtime.name");
        printOutProperty("java.runtime.version");
        printOutProperty("java.class.path");
        printOutProperty("java.home");
        printOutProperty("user.dir");
        printOutProperty("user.language");
        printOutProperty("------------------------------------------------------");
    }
	/**
	*******************************************************************************************
    * Traces out the value for a particular system property if it is set.
	*******************************************************************************************
    * @param propName The name of the property.
    */
    public static void printOutProperty (String propName) {
    	final TFunction t = tPrintOutProperty;
        // Nothing is read or traced unless normal-level tracing is enabled.
        if (t.normal) {
            String propValue;
            if ((propValue = System.getProperty(propName))!= null) {
                // Pad short names to 20 columns; longer names get no padding
                String padding = propName.length() < SEORBHelper.blank20.length()
                        ? SEORBHelper.blank20.substring(propName.length()) : "";
                propName = propName + padding + " = " + propValue;
            }
            t.normal(null, propName);
        }
    }
}
