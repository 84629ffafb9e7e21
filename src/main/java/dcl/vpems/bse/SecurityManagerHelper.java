/*
 * Converts between the integer and string forms of the ORB server protocols and server modes, maps
 * each protocol to its default port, and turns certificate filenames and subject names into index
 * or display form. Every converter is static and keeps no state; only initPOAManager and
 * getProtocolPolicy are left for subclasses. The protocol codes link the config strings, the
 * corbaloc prefixes and the default ports, so adding a protocol means adding a branch to each
 * converter. Unknown strings read from config fall back to a default and log an error. Unknown
 * integers raise an invalid-branch assertion, and if that returns, the result stays null.
 */
package dcl.vpems.bse;

import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

import iaik.asn1.ObjectID;
import iaik.asn1.structures.Name;
import iaik.x509.X509Certificate;

import java.util.Arrays;
import java.util.Properties;

import org.omg.CORBA.LocalObject;
import org.omg.CORBA.ORB;

public abstract class SecurityManagerHelper extends LocalObject
{
    private static final TraceClass traceClass = new TraceClass(SecurityManagerHelper.class);
    private static final TFunction tConvertCertFilenameToOMLIndex         = traceClass.tFunction("convertCertFilenameToOMLIndex");
    private static final TFunction tConvertCertOMLIndexToFilename         = traceClass.tFunction("convertCertOMLIndexToFilename");
    private static final TFunction tGetDisplayNameFromCertificate         = traceClass.tFunction("getDisplayNameFromCertificate");
    private static final TFunction tGetDisplayNameFromDN                  = traceClass.tFunction("getDisplayNameFromDN");
    private static final TFunction tAreCertificatesEqual                  = traceClass.tFunction("areCertificatesEqual");
    private static final TFunction tProtocolIntToStringForConfig          = traceClass.tFunction("protocolIntToStringForConfig");
    private static final TFunction tProtocolIntToStringForCorbaloc        = traceClass.tFunction("protocolIntToStringForCorbaloc");
    private static final TFunction tProtocolStringToInt                   = traceClass.tFunction("protocolStringToInt");
    private static final TFunction tModeStringToInt                       = traceClass.tFunction("modeStringToInt");
    private static final TFunction tModeIntToString                       = traceClass.tFunction("modeIntToString");
    private static final TFunction tGetDefaultProtocolPortAsInt           = traceClass.tFunction("getDefaultProtocolPortAsInt");
    private static final TFunction tGetDefaultPortAsString                = traceClass.tFunction("getDefaultPortAsString");

    /**
     * Both bidirectional corbaloc prefixes below append this peer id. The field is not final, but
     * those prefixes are built once when the class initialises, so changing it later does not
     * change them.
     */
    public static String BIDIR_IIOP_PEERID = "BidirIIOP";
    
    // server protocols
    public static final int PROTOCOL_SSL   =  1;
    /**
     * The protocol codes 1 to 3 are the keys that the config, corbaloc and default-port converters
     * all branch on; no other value has a mapping.
     */
    public static final int PROTOCOL_BIDIR =  2;
    public static final int PROTOCOL_IIOP  =  3;
    
    // default ports
    public static String DEFAULT_SSL_PORT =  "8006";
    /**
     * The default ports are stored as strings; getDefaultPortAsInt parses them, so each one must
     * stay a decimal number.
     */
    public static String DEFAULT_IIOP_PORT = "8004";
    public static String DEFAULT_BIDIR_PORT = "8005";

    // server protocol strings
    public static final String PROTOCOL_STRING_SSL_FOR_CONFIG = "fssl";
    public static final String PROTOCOL_STRING_BIDIR_FOR_CONFIG = "bidir";
    public static final String PROTOCOL_STRING_IIOP_FOR_CONFIG = "iiop";
    /**
     * For example, PROTOCOL_SSL gives the corbaloc prefix "bidir_fssliop:BidirIIOP" and
     * PROTOCOL_BIDIR gives "bidir_iiop:BidirIIOP". Plain IIOP gets an empty prefix.
     */
    public static final String PROTOCOL_STRING_SSL_FOR_CORBALOC = "bidir_fssliop:" + BIDIR_IIOP_PEERID;
    public static final String PROTOCOL_STRING_BIDIR_FOR_CORBALOC = "bidir_iiop:" + BIDIR_IIOP_PEERID;
    public static final String PROTOCOL_STRING_IIOP_FOR_CORBALOC = "";
    
    // server modes
    public static final int SERVER_MODE_INSECURE = 1;
    /**
     * The mode codes 1 to 3 map one-to-one onto the mode strings below through modeStringToInt and
     * modeIntToString.
     */
    public static final int SERVER_MODE_SECURE   = 2;
    public static final int SERVER_MODE_BOTH     = 3;
    
    // server mode strings
    public static final String SERVER_MODE_STRING_INSECURE = "insecure";
    public static final String SERVER_MODE_STRING_SECURE = "secure";    
    public static final String SERVER_MODE_STRING_BOTH = "both";
    
  
    public abstract void initPOAManager(Properties props, ORB orb);

    public static String convertCertFilenameToOMLIndex(String filename){
    	TFunction t = tConvertCertFilenameToOMLIndex;
       	String result = null;
       	
       	// Each '.' becomes '*', so "server.pem" becomes the index "server*pem";
       	// convertCertOMLIndexToFilename undoes this. A filename that already held '*' comes back
       	// with '.' in its place. A null filename throws NullPointerException.
       	result = filename.replace('.','*');
		return result;
    }
    
    public static String convertCertOMLIndexToFilename(String filename){
    	TFunction t = tConvertCertOMLIndexToFilename;
       	String result = null;
               
       	result = filename.replace('*','.');
		return result;
    }
    
    public static String getDisplayNameFromCertificate(X509Certificate certificate)
    {
    	TFunction t = tGetDisplayNameFromCertificate;
    	String result = null;
    	
        // The subject DN is cast to the iaik Name type that getDisplayNameFromDN reads RDNs from.
        // The localised certificate text is the fallback when the DN has no common name.
        Name subjectName = (Name)certificate.getSubjectDN();        
        result = SecurityManagerHelper.getDisplayNameFromDN(subjectName, NLSText.Certificate());       
        return result;
    }
    
    public static String getDisplayNameFromDN(Name dn, String defaultValue)
    {
    	TFunction t = tGetDisplayNameFromDN;
    	String result = null;
    	
    	// Build the display name from the common name, followed by the organizational unit
    	// or, failing that, the organization; fall back to the default value.

        String commonName      = dn.getRDN(ObjectID.commonName);
        // getRDN returns null for a missing attribute, and the branches below rely on that.
        String orgUnit       = dn.getRDN(ObjectID.organizationalUnit);
        String org = dn.getRDN(ObjectID.organization);
        
        if (t.debug)
        	t.debug(null,"Getting display name for DN: commonName="+commonName+", org="+org+", orgUnit="+orgUnit);
        
        // The common name is required. For example, CN=ems1, OU=ops, O=corp gives "ems1, ops";
        // without the OU it gives "ems1, corp". If the CN is missing, the default is returned even
        // when OU or O are present.
        if (commonName != null && orgUnit != null)
            result = commonName + ", " + orgUnit;
        else if (commonName != null && org != null)
            result = commonName + ", " + org;
        else if (commonName != null)
            result = commonName;

        // An empty common name with no OU or O gives "" and is replaced by the default; an empty
        // CN with an OU still gives ", ops".
        if (result == null || result.equals(""))
            result = defaultValue;        
        
        return result;
    }
    
    public static boolean areCertificatesEqual(byte[] c1, byte[] c2)
    {
    	TFunction t = tAreCertificatesEqual;
    	boolean result = false;
    	
        // Arrays.equals compares length and then each byte; two null arrays count as equal, and
        // null against a non-null array does not.
        result = Arrays.equals(c1, c2);
        
        return result;
    }
    
    public static String protocolIntToStringForConfig(int protocol){
        
    	TFunction t = tProtocolIntToStringForConfig;
    	String result = null;
    	
        // This is the inverse of protocolStringToInt for the three known codes; for example,
        // PROTOCOL_BIDIR gives "bidir".
        if (protocol == PROTOCOL_SSL){
            result = PROTOCOL_STRING_SSL_FOR_CONFIG;
        }
        else if (protocol == PROTOCOL_BIDIR) {
            result = PROTOCOL_STRING_BIDIR_FOR_CONFIG;
        }
        else if (protocol == PROTOCOL_IIOP) {
            result = PROTOCOL_STRING_IIOP_FOR_CONFIG;
        }
        else{
        	t.assertInvalidBranch(null,"Unexpected protocol : protocol="+protocol);
        }
        return result;
        
    }

    /** 
     * Convert integer representation of protocol to strings used in corbaloc URL format.
     * The strings differentiate SSL-Bidir from nonSSL-Bidir; both the peer
     * and protocol values differ.
     * 
     * @param protocol the integer representation of the protocol
     * @return the corbaloc protocol string
     */
    public static String protocolIntToStringForCorbaloc(int protocol){
        
    	TFunction t = tProtocolIntToStringForCorbaloc;
    	String result = null;
    	
        // These strings go into corbaloc URLs, not into config. SSL and bidir differ in both the
        // protocol prefix and the peer suffix, while IIOP adds nothing.
        if (protocol == PROTOCOL_SSL){
            result = PROTOCOL_STRING_SSL_FOR_CORBALOC;
        }
        else if (protocol == PROTOCOL_BIDIR) {
            result = PROTOCOL_STRING_BIDIR_FOR_CORBALOC;
        }
        else if (protocol == PROTOCOL_IIOP) {
            result = PROTOCOL_STRING_IIOP_FOR_CORBALOC;
        }
        else{
        	t.assertInvalidBranch(null,"Unexpected protocol : protocol="+protocol);
        }
        return result;
        
    }
    
    public static int protocolStringToInt(String protocol){
    	
    	TFunction t = tProtocolStringToInt;
    	int result = 0;
    	
        // Matching uses equals and is case-sensitive, so "SSL" or "FSSL" does not match. It falls
        // to PROTOCOL_SSL with an error trace, and a null protocol throws NullPointerException.
        if (protocol.equals(PROTOCOL_STRING_SSL_FOR_CONFIG)){
            result = PROTOCOL_SSL;
        }
        else if (protocol.equals(PROTOCOL_STRING_BIDIR_FOR_CONFIG)) {
            result = PROTOCOL_BIDIR;
        }
        else if (protocol.equals(PROTOCOL_STRING_IIOP_FOR_CONFIG)) {
            result = PROTOCOL_IIOP;
        }
        else{
        	t.error(null,"Unexpected protocol, using SSL as default: protocol="+protocol);
        	result = PROTOCOL_SSL;
        }
        return result;
    }
    
    public abstract String[] getProtocolPolicy();

    public static int modeStringToInt(String mode){
    	
    	TFunction t = tModeStringToInt;
    	int result = 0;
    	
        // As in protocolStringToInt, an unrecognised mode does not fail: it logs an error and
        // falls back to secure. The fallback here is SERVER_MODE_SECURE (2).
        if (mode.equals(SERVER_MODE_STRING_SECURE)){
            result = SERVER_MODE_SECURE;
        }
        else if (mode.equals(SERVER_MODE_STRING_INSECURE)) {
            result = SERVER_MODE_INSECURE;
        }
        else if (mode.equals(SERVER_MODE_STRING_BOTH)) {
            result = SERVER_MODE_BOTH;
        }        
        else{
        	t.error(null,"Unexpected mode, using secure as default: protocol="+mode);
        	result = SERVER_MODE_SECURE;
        }
        return result;
    }
    
    public static String modeIntToString(int mode){
    	
    	TFunction t = tModeIntToString;
    	String result = null;
    	
        // An unknown code raises an invalid-condition assertion rather than falling back, and the
        // result stays null if that returns.
        if (mode == SERVER_MODE_SECURE){
            result = SERVER_MODE_STRING_SECURE;
        }
        else if (mode == SERVER_MODE_INSECURE) {
            result = SERVER_MODE_STRING_INSECURE;
        }
        else if (mode == SERVER_MODE_BOTH) {
            result = SERVER_MODE_STRING_BOTH;
        }        
        else{
        	t.assertInvalidCondition(null,"Invalid mode: mode="+mode);
        }
        return result;
    }
    
    /**
     * Returns an int representing the port value associated with a given integer protocol.
     * @param protocol the integer representation of the protocol
     * @return the int value for the port
     */
    public static int getDefaultPortAsInt(int protocol){
    	
    	TFunction t = tGetDefaultProtocolPortAsInt;
    	int result = 0;
    	
    	// For example, PROTOCOL_BIDIR gives "8005", which parses to 8005. An unknown protocol
    	// gives a null string; Integer.parseInt(null) then throws NumberFormatException, which is
    	// caught, so the method returns 0.
    	String portString = getDefaultPortAsString(protocol);
    	try {
    		result = Integer.parseInt(portString);
    	}
    	catch(NumberFormatException ex){
    		t.assertUnexpectedException(null,"Internal port parsing error", ex);
    	}
    	
        return result;
    }
    
    /**
     * Returns a String representing the port value associated with a given integer protocol.
     * @param protocol the integer representation of the protocol
     * @return the protocol port string
     */
    public static String getDefaultPortAsString(int protocol){
    	TFunction t = tGetDefaultPortAsString;
    	String result = null;
    	
        // SSL maps to "8006", bidir to "8005" and IIOP to "8004"; any other code leaves null,
        // which getDefaultPortAsInt turns into 0.
        if (protocol == PROTOCOL_SSL){
            result = DEFAULT_SSL_PORT;
        }
        else if (protocol == PROTOCOL_BIDIR) {
            result = DEFAULT_BIDIR_PORT;
        }
        else if (protocol == PROTOCOL_IIOP) {
            result = DEFAULT_IIOP_PORT;
        }
        else{
        	t.assertInvalidBranch(null,"Unexpected protocol : protocol="+protocol);
        }
        return result;
    }

  
}
