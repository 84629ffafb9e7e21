/*
 * Decides which transport security the server's CORBA ORB uses and which peer certificates it
 * trusts. The constructor loads the persisted security mode and secure, insecure and VPN port
 * numbers, and keeps a copy of them as the original values. initPOAManager then builds either an
 * FSSL context with the server certificate chain or the plain root POA manager. As the FSSL trust
 * decider, is_trusted accepts a peer chain if it is the fixed EMS client chain, then this server's
 * chain, and otherwise only if the peer certificate is on a persisted enable list. Unknown peer
 * certificates are saved into a certificates directory so they can be enabled later, and
 * getCertificateElements pages through that directory. One shared instance comes from getInstance,
 * and initPOAManager must run in a secure mode before any chain check, because the checks compare
 * against the certificates it loads.
 */
package dcl.vpems.bse;

import com.ooc.FSSL.Certificate;
import com.ooc.FSSL.FSSL;
import com.ooc.FSSL.Manager;
import com.ooc.FSSL.ManagerHelper;
import com.ooc.FSSL.ManagerPackage.BadCertificate;
import com.ooc.FSSL.ManagerPackage.BadCipher;
import com.ooc.FSSL.ManagerPackage.BadKey;
import com.ooc.FSSL.ManagerPackage.NoContext;
import com.ooc.FSSL.TrustDecider;
import com.ooc.OCI.BiDir.TransportInfo_impl;
import com.ooc.OCI.Current;
import com.ooc.OCI.CurrentHelper;
import com.ooc.OCI.IIOP.TransportInfoHelper;
import com.ooc.OCI.TransportInfo;

import dcl.vpems.bml.MIBActionHelper;
import dcl.vpems.oml.BOOEmsSE;
import dcl.vpems.oml.BOOPersistentStorage;
import dcl.vpems.sea.SEORBHelper;
import dcl.vpems.secorba.Element;
import dcl.vpems.secorba.ElementBrokenException;
import dcl.vpems.secorba.ElementDeletedException;
import dcl.vpems.secorba.ElementOperationFailedException;
import dcl.vpems.standby.StandbyConnection;
import dcl.vpmscom.diag.PDLogs;
import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

import iaik.pkcs.pkcs8.EncryptedPrivateKeyInfo;
import iaik.utils.Base64Exception;
import iaik.x509.X509Certificate;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.PrivateKey;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BooleanHolder;
import org.omg.CORBA.IntHolder;
import org.omg.CORBA.ORB;
import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;
import org.omg.PortableServer.POAManager;
import org.omg.PortableServer.POAManagerPackage.AdapterInactive;

/**
 * This class provide the services to manage the security on the server side.
 */
public class ServerSecurityManager
    extends SecurityManagerHelper
    implements TrustDecider
{
    /**
     * Trace handles, one per method, created once when the class loads. Each method guards its
     * messages with the level flags (debug, normal, alert, error), so message strings are only
     * built when that level is on.
     */
    static final TraceClass traceClass =
        new TraceClass(ServerSecurityManager.class);
    private static final TFunction tServerSecurityManager =
        traceClass.tFunction("ServerSecurityManager");
    private static final TFunction tIs_trusted =
        traceClass.tFunction("is_trusted");
    private static final TFunction tInitPOAManager =
        traceClass.tFunction("initPOAManager");
    private static final TFunction tSetServerORBProperties =
        traceClass.tFunction("setServerORBProperties");
    private static final TFunction tGetProtocolPolicy =
        traceClass.tFunction("getProtocolPolicy");
    private static final TFunction tIsCertificateEnabled =
        traceClass.tFunction("isCertificateEnabled");
    private static final TFunction tIsCertificateEnabled2 =
        traceClass.tFunction("isCertificateEnabled2");
    private static final TFunction tGetCertificateFromFilename =
        traceClass.tFunction("getCertificateFromFilename");
    private static final TFunction tSetCertificateEnabled =
        traceClass.tFunction("setCertificateEnabled");
    private static final TFunction tGetCertificateElements =
        traceClass.tFunction("getCertificateElements");
    private static final TFunction tNewCertificate =
        traceClass.tFunction("newCertificate");
    private static final TFunction tDeleteCertificate =
        traceClass.tFunction("deleteCertificate");
    private static final TFunction tAreCertificatesFromEMSClient =
        traceClass.tFunction("areCertificatesFromEMSClient");
    private static final TFunction tIsCertificateFromThisServer =
        traceClass.tFunction("isCertificatesFromThisServer");
    private static final TFunction tSetPort =
        traceClass.tFunction("setPort");
    private static final TFunction tGetPort =
        traceClass.tFunction("getPort");
    private static final TFunction tGetOriginalPort =
        traceClass.tFunction("getOriginalPort");
    private static final TFunction tSetSecurityMode =
        traceClass.tFunction("setSecurityMode");
    private static final TFunction tGetSecurityMode =
        traceClass.tFunction("getSecurityMode");
    private static final TFunction tGetOriginalSecurityMode =
        traceClass.tFunction("getOriginalSecurityMode");
    private static final TFunction tSaveConfig =
        traceClass.tFunction("saveConfig");
    private static final TFunction tGetListOfCertificates =
        traceClass.tFunction("getListOfCertificates");
    private static final TFunction tGetFilenameFromCertificate =
        traceClass.tFunction("getFilenameFromCertificate");
    private static final TFunction tSaveNMSCertificateList =
        traceClass.tFunction("saveNMSCertificateList");
    private static final TFunction tGetIPAddressFromContext =
        traceClass.tFunction("getIPAddressFromContext");
    private static final TFunction tGetPrivateKey =
        traceClass.tFunction("getPrivateKey");
    private static final TFunction tIsCertificateMSMVEcerts =
    	traceClass.tFunction("isCertificateMSMVEcerts");
	
    /**
     * Set once by getInstance and shared by every caller, including the static getPrivateKey.
     */
    private static ServerSecurityManager mInstance = null;

    /**
     * Cache of the decrypted DSA key. getPrivateKey fills it on its first successful call and
     * returns it from then on without reading the key file again.
     */
    private static PrivateKey sPrivateKey = null;

    /**
     * Read once when the class loads. When true, is_trusted accepts every chain with no
     * certificate check, no log entry and no audit record.
     */
    private static boolean sDisableClientTrustChecking =
        ServerPropertyEnum.DisableClientTrustChecking.getValueAsBoolean();

    /// List of certificates which are enabled
    private ArrayList mEnabledCertificates = null;

    /// Name of file storing record of enabled certificates
    private String mEnabledCertificatesFilename = null;

    /// Directory for storing client security certificates
    private String mCertificatesDirectory = null;

    /// Indicates whether secure or insecure clients should be trusted.
    private int mSecurityMode = 0;

    /// Port number for the secure client connections
    private int mSecurePort = 0;

    /// Port number for the insecure client connections
    private int mInsecurePort = 0;
    
    /// Port number for the VPN insecure client connections
    private int mVPNPort = 0;

    /// Indicates the original security mode before any changes
    /// applied from OML config.
    private int mOriginalSecurityMode = 0;

    /// Port number for the original secure connections
    private int mOriginalSecurePort = 0;

    /// Port number for the original insecure connections
    private int mOriginalInsecurePort = 0;
    
    /// Port number for the original Insecure VPN connections
    private int mOriginalVPNPort = 0;

    
    /// Default security mode
    private static String sDefaultSecurityMode = SERVER_MODE_STRING_SECURE;

    // Property names
    private static String sSecurityModeName = "SecurityMode";
    private static String sSecurePortName = "SecurePort";
    private static String sInsecurePortName = "InsecurePort";
    private static String sVPNPortName = "VPNPort";

    /// Certificates for the EMS server
    Certificate mServerCACert = null;
    /**
     * Placed first in the chain handed to the FSSL context, and expected at position 0 by
     * areCertificatesFromThisServer.
     */
    Certificate mServerCert = null;

    /// Certificates from the EMS client
    Certificate mClientCACert = null;
    /**
     * Loaded from EMSClient.der, or from the override file when both override files exist.
     * areCertificatesFromEMSClient expects it at position 0 of a peer chain.
     */
    Certificate mClientCert = null;
    /**
     * Only loaded when override certificates are in use and stays null otherwise.
     * areCertificatesMSMVEcerts reads it, so that method may only be reached with
     * mUsingOverrideCertificates set.
     */
    Certificate   mClientCertDefault = null; // Certificate for MSMVE clients
    
    /// Passphrases and key files for the EMS server keys
	public static String sServerKeyPassPhrase="KEY_PASSPHRASE_PLACEHOLDER";
	public static String sCAKeyPassPhrase="KEY_PASSPHRASE_PLACEHOLDER";
	/**
	 * RSA key file for the FSSL context. It is null until initPOAManager builds it from the
	 * properties directory.
	 */
	private String mServerKeyFilename=null;

	/**
	 * Holds null until initPOAManager runs. getPrivateKey reads this field on a real system, so it
	 * needs initPOAManager to have run first.
	 */
	private String mServerDSAKeyFilename=null;
	
	
    /**
     * Used to store certificates where we already know the
     * filename and X509 certificate.
     */
    class NameAndCertificate
    {
        String mFilename;
        /**
         * OML index made from the filename by SecurityManagerHelper.convertCertFilenameToOMLIndex.
         * getListOfCertificates sorts on it, and getCertificateElements pages through the list by
         * it.
         */
        String mIndex;
        X509Certificate mCertificate;

        /**
         * Save filename and certificate.
         * @param filename name of file storing certificate
         * @param index OML index derived from the filename
         * @param certificate X509 certificate
         */
        NameAndCertificate(String filename, String index,
                           X509Certificate certificate)
        {
            mFilename = filename;
            mIndex = index;
            mCertificate = certificate;
        }
    }

    /// Name of file to store security configuration information
    private static String SECURITY_CONFIG_FILENAME = "SecurityConfig";

    /// Maximum length of certificate base name
    private static int MAX_LENGTH_FILENAME_STEM = 32;

    /// True if using override certificates
    private boolean mUsingOverrideCertificates = false;
    
    /**
     * Get the single instance of the security manager.
     */
    public static synchronized ServerSecurityManager getInstance()
    {
        // The class lock makes the constructor, which reads and may rewrite the config and
        // enabled-list files, run only once even if threads race on the first call.
        if( null == mInstance )
        {
            mInstance = new ServerSecurityManager();
        }
        return mInstance;
    }

    /**
     * Construct the ServerSecurityManager
     */
    private ServerSecurityManager()
    {
        // Loads the mode and ports, promoting an insecure mode when the server is part of a
        // standby pair. It snapshots these values as the originals and then loads the
        // enabled-certificate list. Each load failure falls back to defaults or an empty list and
        // rewrites the file, so construction itself never fails on bad files.
        TFunction t = tServerSecurityManager;

        Properties config = new Properties();

        if (t.debug) t.debug(this,"Load config from file: filename=" +
                             SECURITY_CONFIG_FILENAME);

        // Stays false when the file cannot be read, and is forced back to false by a bad port
        // number. Either way the defaults block below then runs.
        boolean loadSuccess = false;
        // Save config, in case of problems
        boolean save_config = false;

        // Read the security port numbers and security state from file.
        loadSuccess =
            BOOPersistentStorage.readFromFile(SECURITY_CONFIG_FILENAME,
                                              config);
        // Read before parsing the mode because only a standalone server may keep the insecure
        // mode.
        StandbyConnection.StandbyMode standbyMode =
            StandbyConnection.getInstance().getStandbyMode();

        try
        {
            if (loadSuccess)
            {
                if (t.normal) t.normal(this,"Loaded config successfully.");
                // Get the mode
                String modeStr = config.getProperty(sSecurityModeName,
                                                    sDefaultSecurityMode);
                if (t.debug) t.debug(this,"StandbyMode: " + standbyMode +
                                     ", SecurityMode: " + modeStr);

                // A null standby mode counts as standalone. Example: the file says insecure and
                // the server is in a standby pair, so the mode becomes both and the file is
                // rewritten. The same file on a standalone server keeps insecure.
                if( (standbyMode != null)&&
                    (standbyMode != StandbyConnection.StandbyMode.STANDALONE)&&
                    (SERVER_MODE_STRING_INSECURE.equals(modeStr)) )
                {
                    // Silently update the mode to 'both' (mode=3)
                    // since the server is not standalone
                    mSecurityMode = SecurityManagerHelper.modeStringToInt( SERVER_MODE_STRING_BOTH );
                    // Makes sure the promoted mode reaches disk, so the next start reads both
                    // directly.
                    save_config = true;
                    if (t.alert) t.alert(this,"Changed security mode to both " +
                                         "because server is not standalone.");

                    // Only audited when auditing is on. Either way the promotion itself still
                    // happens.
                    if( BOOEmsSE.isAuditingEnabled() )
                    {
                        if (t.debug) t.debug(this,"Make audit for silent security change");
                        AuditRecord audit =
                            Auditor.getInstance().getAuditRecord(
                                NLSText.Change_security_mode_for_standby(),
                                200);
                        Auditor.getInstance().saveAuditRecord(audit);
                    }
                }
                else
                { // Set the mode as read from file.
                    // A missing SecurityMode key yields sDefaultSecurityMode, the secure mode
                    // string.
                    mSecurityMode = SecurityManagerHelper.modeStringToInt(modeStr);
                }

                // Read the secure port number
                modeStr = config.getProperty(
                    sSecurePortName,
                    SecurityManagerHelper.getDefaultPortAsString(PROTOCOL_SSL));
                
                // A missing key yields the protocol's default port. A value that is not a number
                // throws NumberFormatException, which the catch below turns into a full fallback.
                // Example: SecurePort=abc discards the mode read just above and resets all four
                // values to defaults.
                mSecurePort = Integer.parseInt(modeStr);                    

                // Read the inscure port number
                modeStr = config.getProperty(
                    sInsecurePortName,
                    SecurityManagerHelper.getDefaultPortAsString(PROTOCOL_IIOP));

                
                mInsecurePort = Integer.parseInt(modeStr);                    

                // Read the vpn port number                
                modeStr = config.getProperty(
                    sVPNPortName,
                    SecurityManagerHelper.getDefaultPortAsString(PROTOCOL_BIDIR));
                
                // The VPN port's default comes from PROTOCOL_BIDIR, the same protocol constant
                // that getPort and setPort use for the VPN port.
                mVPNPort = Integer.parseInt(modeStr);                    

            } //if load

        } catch (NumberFormatException e)
        {
            // Any port parse failure lands here, after the mode and any earlier ports may already
            // have been set. The defaults block below overwrites them all.
            if (t.alert) t.alert(this,"Bad number format: e=" + e);
            // Ensure using default values
            loadSuccess = false;
        }

        if (!loadSuccess)
        {
            // Use default values
            if (t.alert) t.alert(this,"Use default values - load config failed");
            // This overwrites everything read so far, including a mode just promoted to both, with
            // the secure default and the default ports.
            mSecurityMode = SecurityManagerHelper.modeStringToInt(sDefaultSecurityMode);
            mSecurePort = SecurityManagerHelper.getDefaultPortAsInt(PROTOCOL_SSL);
            mInsecurePort = SecurityManagerHelper.getDefaultPortAsInt(PROTOCOL_IIOP);
            mVPNPort = SecurityManagerHelper.getDefaultPortAsInt(PROTOCOL_BIDIR);
            // Report error to user
            PDLogs logger = PDLogs.getInstance();
            logger.generateLog(1, 805437487, 0, new int[0], new Object[0], new Object[0]);
            // Save config, in case of problems
            save_config = true;
        }

        if (save_config)
        {
            if (t.debug) t.debug(this,"Save the config");
            // saveConfig writes the current values. It skips the write while unit tests run.
            saveConfig();
        }

        // Save the original security mode and port values
        mOriginalSecurityMode = mSecurityMode;
        // These snapshots never change after construction. setSecurityMode and setPort alter only
        // the current values. setServerORBProperties and getProtocolPolicy choose their protocols
        // from the original mode, so the ORB keeps its startup protocol set until the next start.
        mOriginalSecurePort = mSecurePort;
        mOriginalInsecurePort = mInsecurePort;
        mOriginalVPNPort = mVPNPort;
        
        //
        // Load list of authorized certificates.
        // List of certificates which are enabled are loaded
        // by reading file on disk.
        //
        
        if (t.debug) t.debug(this,"Getting NMS certificate info");
        // Starts empty so the list is usable even if every load path below fails.
        mEnabledCertificates = new ArrayList();

        // The system property overrides the directory, and the code falls back to a fixed default
        // path.
        mCertificatesDirectory = System.getProperty(
            "dcl.vpems.server.certificatesdirectory",
            "/etc/opt/AcmeEMS/securitycertificates");

        if (t.debug) t.debug(this,"Certificates dir=" + mCertificatesDirectory);

        // The enabled list sits beside the directory, not inside it. Example: "/x/certs" gives
        // "/x/certs.enabled", so getListOfCertificates never meets it as a certificate file.
        mEnabledCertificatesFilename = mCertificatesDirectory + ".enabled";
        // FileNotFoundException is caught before the more general IOException, so a missing file
        // and a read error are traced differently. Both end with the same empty list written to
        // disk.
        try ( FileInputStream fileInputStream = new FileInputStream(mEnabledCertificatesFilename);
              ObjectInputStream objInputStream = new ObjectInputStream(fileInputStream) )
        {
            try {
                // The file holds a serialized list of bare certificate filenames, the same strings
                // that setCertificateEnabled adds and isCertificateEnabled(String) compares.
                mEnabledCertificates = (ArrayList) objInputStream.readObject();
                if (t.debug) t.debug(this,"Got enabled certificates");
            } catch( ClassNotFoundException e)
            {
                if (t.error) t.error(null,"Certificates file is corrupted, start from scratch: e=" + e);
                mEnabledCertificates = new ArrayList();
                saveNMSCertificateList(); // Overwrite the bad file with a good empty set
            }

        } catch (FileNotFoundException e) {
            if (t.alert) t.alert(null,"Certificates file not found, start from scratch: e=" + e);
            mEnabledCertificates = new ArrayList(); // No certificates enabled yet.
            saveNMSCertificateList(); // Write out a good empty certificates file
        } catch (IOException e)
        {
            if (t.alert) t.alert(null,"IO error getting certificates, start from scratch: e=" + e);
            mEnabledCertificates = new ArrayList(); // No certificates enabled yet.
            saveNMSCertificateList(); // Write out a good empty certificates file            
        }

        if (t.debug) t.debug(this,"Server security Manager created");

    }

    /**
     * @see com.ooc.FSSL.TrustDecider#is_trusted
     */
    public boolean is_trusted(Certificate[] cert_chain)
    {
        // Tries the checks from cheapest to most costly. First the fixed EMS client chain, then
        // this server's own chain, and last the enable list, which scans the certificate
        // directory. The third check also stores an unknown peer certificate so it can be enabled
        // later.
        TFunction t = tIs_trusted;
        boolean certificateIsTrusted = false;

        if (!sDisableClientTrustChecking)
        {
            String userName = null;
            String ipAddressOfClient = null;

            // A null or empty chain is refused at once, and the audit below still runs with a null
            // user name and address.
            if( (cert_chain != null)&&(cert_chain.length != 0) )
            {
                // Check if the certificates are from an EMS client
                certificateIsTrusted = areCertificatesFromEMSClient(cert_chain);

                // areCertificatesFromEMSClient and areCertificatesFromThisServer read certificates
                // loaded by initPOAManager, so trust checks need that method to have run in a
                // secure mode.
                if (!certificateIsTrusted)
                {
                    if (t.debug) t.debug(this,"Security certificate is not from EMS client");

                    // Check if the certificates from this MVS EMS server
                    certificateIsTrusted = areCertificatesFromThisServer(cert_chain);

                    if (!certificateIsTrusted)
                    {
                        if (t.debug) t.debug(this,"Security certificate is not from EMS client or this server");

                        // Get the last certificate in chain
                        Certificate fsslCert = cert_chain[0];

                        // cert_chain[0] is treated as the peer's own certificate. Its raw bytes
                        // are turned into an iaik X509Certificate so they can be compared with the
                        // files in the certificates directory.
                        try
                        {
                            X509Certificate x509Cert = new X509Certificate(fsslCert.cert_data());
                            // Besides answering, this call saves a certificate not seen before
                            // into the directory. Such a certificate starts disabled, so the first
                            // connection with it is refused.
                            certificateIsTrusted = isCertificateEnabled(x509Cert);

                            if (certificateIsTrusted)
                            {
                                if (t.normal) t.normal(this,"Certificate is enabled");
                            } else
                            {
                                // Get the user from the certificate and ipaddress from the context.
                                userName = SecurityManagerHelper.getDisplayNameFromCertificate(x509Cert);
                                // The address comes from the transport of the request on the
                                // current thread. It is an empty string when it cannot be found.
                                ipAddressOfClient = getIPAddressFromContext();

                                // Log the invalid certificate that connected.
                                PDLogs logger = PDLogs.getInstance();
                                // The user name and client address are the two parameters of the
                                // log entry. Only refused certificates that could be parsed reach
                                // this log.
                                logger.generateLog(1,
                                                   805437489,
                                                   0,
                                                   new int[0],
                                                   new Object[0],
                                                   new Object[]{userName, ipAddressOfClient});
                            }
                        } catch (CertificateException e)
                        {
                            if (t.error) t.error(this,"Expected certificate to be X509: e=" + e);
                            certificateIsTrusted = false;
                        }
                    } //is not from this server
                } //if is not from EMS client
            }
            else
            {
                if (t.alert) t.alert(this,"Got security certificate chain of 0 length");
                certificateIsTrusted = false;
            }

             // Every refusal is audited when auditing is on. The user and address fields are
             // filled only on the disabled-certificate path and stay null for an empty chain or a
             // parse failure.
             if ( (!certificateIsTrusted) && BOOEmsSE.isAuditingEnabled())
            {
                if (t.debug) t.debug(this,"Auditing and failed to get trusted certificate");
                AuditRecord audit =
                    Auditor.getInstance().getAuditRecord(
                        NLSText.application_login(),
                        200);
                audit.addFieldValue( NLSText.User_IP_Address(),ipAddressOfClient, false);
                audit.addFieldValue( NLSText.User_name(), userName, false);
                audit.addResult( NLSText.Failed(),
                                 NLSText.No_certificate_or_certificate_not_trusted());
                Auditor.getInstance().saveAuditRecord( audit );
            }

       } //sDisableClientTrustChecking
       else
       {
            if (t.debug) t.debug(this,"Trust everyone");
            // Trust checking is off, so the peer is accepted with no log or audit.
            certificateIsTrusted = true;
       }


        return (certificateIsTrusted  );

    }



    /**
     * Initialise and activate the POA Manager.
     *
     * @param props - orb properties
     * @param orb - The orb.
     */
    @Override
    public void initPOAManager( Properties props, ORB orb)
    {
        // Both branches end by activating the POA manager. The secure branch also loads every
        // certificate the trust checks later compare against and registers this object as the FSSL
        // trust decider. The branch is chosen by the current mSecurityMode, not the original one.
        TFunction t = tInitPOAManager;
        Manager fsslManager = null;
        POAManager poaManager = null;

        if (t.debug)  t.debug(this,"Intialise POA Manager reference.");


        if (t.debug) t.debug(this,"Getting certificates.");

        // The system property overrides the properties directory, and the code falls back to a
        // fixed default path. All key and certificate files are taken from this directory.
        String propertiesDir = System.getProperty("dcl.vpems.server.propertiesdirectory", "/etc/opt/AcmeEMS");


        // Add the directory separator to the path.
        propertiesDir += File.separator;

        if (t.debug) t.debug(this,"propertiesDir=" + propertiesDir);

        // Set the private key filenames.
    	mServerKeyFilename=propertiesDir+"EMSServer.key";
    	// Stored on the instance because the static getPrivateKey reads it through getInstance.
    	mServerDSAKeyFilename=propertiesDir+"EMSServerDSA.key";

        // The both mode takes this branch too, since it also serves fssliop endpoints.
        if (mSecurityMode != SERVER_MODE_INSECURE) {
            if (t.debug) t.debug(this,"Using secure manager.");

    	    String serverCertFilename = propertiesDir+"EMSServer.der";
    	    String serverCACertFilename = propertiesDir+"CA.der";

    	    String clientCertFilename = propertiesDir+"EMSClient.der"; // This may change to override
    	    String clientCertDefaultFilename = propertiesDir+"EMSClient.der";
    	    String clientCACertFilename = propertiesDir+"EMSCA.der"; // This may change to override
    	    String clientCertOverrideFilename = propertiesDir+"EMSClientOverride.der";
    	    String clientCACertOverrideFilename = propertiesDir+"EMSCAOverride.der";

    	    // Check if using override certificates
    	    File clientCertOverride = new File(clientCertOverrideFilename);
    	    File clientCACertOverride = new File(clientCACertOverrideFilename);
    	    // Both override files must exist as regular files. One file alone is ignored, and the
    	    // default client pair stays in use.
    	    if( clientCertOverride.isFile() && clientCACertOverride.isFile() )
    	    {
                if (t.debug) t.debug(this,"Using override certificates.");
    	        clientCertFilename = clientCertOverrideFilename;
    	        clientCACertFilename = clientCACertOverrideFilename;
                // isCertificateEnabled reads this flag to decide whether the default client
                // certificate must be kept out of the directory.
                mUsingOverrideCertificates = true;
    	    }


    	    try
    	    {
    		// The FSSL manager is looked up from the ORB's initial references under
    		// "FSSLContextManager".
    		fsslManager =
    		    ManagerHelper.narrow(orb.resolve_initial_references("FSSLContextManager"));
    	    }
    	    catch (InvalidName e)
    	    {
    		t.assertInvalidBranch(this,"Package name is not valid: e=" + e);
    	    }

            if (t.debug) t.debug(this,"Loading certificates: " +
                                 "clientCertFilename=" + clientCertFilename +
                                 ", clientCACertFilename=" + clientCACertFilename +
                                 ", serverFilename=" + serverCertFilename +
                                 ", serverCACertFilename=" + serverCACertFilename );

            // The default client certificate is kept only in override mode, so
            // areCertificatesMSMVEcerts can recognise it and isCertificateEnabled does not store
            // it as a new directory certificate.
            if( mUsingOverrideCertificates)
            {
                // Load the default certificate so we can check not trying to use it
                mClientCertDefault = fsslManager.create_certificate(FSSL.load_file(clientCertDefaultFilename));
            }
    	    // The client pair comes from either the default or the override files. The server
    	    // certificate is required, with no fallback.
    	    mClientCert = fsslManager.create_certificate(FSSL.load_file(clientCertFilename));
    	    mServerCert = fsslManager.create_certificate(FSSL.load_file(serverCertFilename));

    	    mClientCACert = fsslManager.create_certificate(FSSL.load_file(clientCACertFilename));
            
            // The server CA file is optional. BAD_PARAM from loading it leaves mServerCACert null
            // and selects the client CA fallback below.
            try {
            	mServerCACert = fsslManager.create_certificate(FSSL.load_file(serverCACertFilename));
            } catch ( BAD_PARAM e )
            {
    			if (t.debug) t.debug(this,"Server CA certificate not present");
            }

            // The chain always has two entries: the server certificate first, then its signing CA
            // or, until one exists, the client CA.
            Certificate[] certificates = new Certificate[2];
    	    certificates[0] = mServerCert;


    	    if (mServerCACert != null)
    	    {
    	    	if (t.debug) t.debug(this,"Got signed EMS certificate");
    	    	certificates[1] = mServerCACert;
    	    }
    	    else
    	    {
    	    	/**
    	    	 * Use the client CA cert until EMS has been signed and saved.
    	    	 */
    	    	if (t.debug) t.debug(this,"No signed EMS certificate, use client CA");
    	    	certificates[1] = mClientCACert;
    	    }
    	    
    	    if (t.debug) t.debug(this,"Creating context.");

    	    int context_id=0;
    	    try
    	    {

                // Binds the chain, the RSA key file decrypted with sServerKeyPassPhrase, and the
                // non-export cipher set into one context. Passing this object as the trust decider
                // is what routes every peer chain to is_trusted.
                context_id =
                    fsslManager.create_context(certificates,
                                               FSSL.load_file( mServerKeyFilename ),
                                               FSSL.string_to_PassPhrase(sServerKeyPassPhrase),
                                               this,
                                               FSSL.get_non_export_ciphers());
            }
            catch (BadCertificate e)
            {
                t.assertInvalidCondition(this,"Bad certificates: e=" + e);
            }
            catch (BadKey e)
            {
                t.assertInvalidCondition(this,"Bad RSA key: e=" + e);
            }
            catch (BadCipher e)
            {
                t.assertInvalidCondition(this,"Bad Cipher: e=" + e);
            }

            try
            {
    	      // Makes the new context the one the FSSL manager uses. Its id is also passed to
    	      // create_poa_manager below.
    	      fsslManager.set_context(context_id);
            }
            catch (NoContext e)
            {
                t.assertInvalidCondition(this,"No context: e=" + e);
            }

            if (t.debug) t.debug(this,"Creating POA manager.");

            // Builds a POA manager named "RootPOAManager" that listens through the FSSL context,
            // and passes the ORB properties along.
            poaManager = FSSL.create_poa_manager("RootPOAManager",orb,fsslManager,context_id,props);

        } else { // Insecure Mode
            if (t.debug) t.debug(this,"Using insecure manager");
            POA root = null;

            try
            {
                // In insecure mode no certificates are loaded, so mClientCert and mServerCert stay
                // null.
                root = POAHelper.narrow(orb.resolve_initial_references("RootPOA"));
            }
            catch (InvalidName e)
            {
                t.assertInvalidBranch(this,"Root POA name is not valid: e=" + e);
            }

            if (t.debug) t.debug(this,"Creating POA manager.");

            poaManager = root.the_POAManager();
        }

        try
        {
            if (t.debug) t.debug(this,"Activating POA manager.");

            // Until activation the POA manager holds incoming requests instead of dispatching
            // them, so both branches must reach this call.
            poaManager.activate();

        }

        catch (AdapterInactive e)
        {
            t.assertInvalidCondition(this,"AdaptorInactive exception: e=" + e);
        }

    } // initPOAManager


    /**
     * Set ORB properties for server security.
     *
     * @param props the property handle
     * @param interMVS True if inter MVS server connections
     */
    public void setServerORBProperties(Properties props, boolean interMVS)
    {
        // Fills the ORB properties: client and server protocol lists, threading, bidirectional
        // peer id and listening endpoints. An inter-MVS setup always uses fssliop with no fixed
        // port. Otherwise the choice follows the original mode, while port numbers come from the
        // current values through getPort.
        TFunction t = tSetServerORBProperties;

        String protStr = null;
        String endpointStr = null;

        // Inter-MVS wins over every security mode, and its endpoint carries no --port option.
        if( interMVS )
        {
            if (t.normal) t.normal(this,"Inter MVS");

            protStr =
                "fssliop, bidir --protocol fssliop";
            
            endpointStr =
                "bidir_fssliop";

            props.put("ooc.orb.policy.protocol",
                      "bidir_fssliop, fssliop");
        }
        else if (mOriginalSecurityMode == SERVER_MODE_SECURE)
        {
            if (t.normal) t.normal(this,"Server in secure mode");

            // Tracing at debug level adds the fssliop "--trace 2" option. Otherwise the protocol
            // list is identical.
            if( t.debug )
            {
                if (t.debug) t.debug(this,"Setting fssliop trace");

                protStr =
                    "fssliop --trace 2, bidir --protocol fssliop";
            }
            else
            {
                protStr =
                    "fssliop, bidir --protocol fssliop";
            }
                    
            // Example: with a secure port of 5000 the endpoint is "bidir_fssliop --port 5000".
            endpointStr =
                "bidir_fssliop --port " + getPort(PROTOCOL_SSL);

            props.put("ooc.orb.policy.protocol",
                      "bidir_fssliop, fssliop");
        }
        else if (mOriginalSecurityMode == SERVER_MODE_BOTH)
        {
            if (t.normal) t.normal(this,"Server in both mode");

            // The both mode offers fssliop and iiop, each direct and bidirectional, and listens on
            // all three ports.
            protStr =
                "fssliop, iiop, bidir --protocol iiop, bidir --protocol fssliop";
            
            // Example: secure 5000, VPN 5001 and insecure 5002 give "bidir_fssliop --port
            // 5000,bidir_iiop --port 5001,iiop --port 5002".
            endpointStr =
                "bidir_fssliop --port " + getPort(PROTOCOL_SSL) + "," +
                "bidir_iiop --port "+ getPort(PROTOCOL_BIDIR) + "," + 
                "iiop --port " + getPort(PROTOCOL_IIOP);

            if( t.debug )
            {
                if (t.debug) t.debug(this,"Setting fssliop trace");
                
                protStr =
                    "fssliop --trace 2, iiop, bidir --protocol iiop, bidir --protocol fssliop";
            }
            else
            {
                protStr =
                    "fssliop, iiop, bidir --protocol iiop, bidir --protocol fssliop";
            }
        }
        else if (mOriginalSecurityMode == SERVER_MODE_INSECURE)
        {
            if (t.normal) t.normal(this,"Server in insecure mode");

            protStr =
                "iiop, bidir --protocol iiop";
            
            // Insecure mode listens on the VPN port for bidirectional iiop and on the insecure
            // port for plain iiop.
            endpointStr =
                "bidir_iiop --port "+ getPort(PROTOCOL_BIDIR) + "," + 
                "iiop --port " + getPort(PROTOCOL_IIOP);

        } else {
            t.assertInvalidCondition(this,"Invalid mode: mode=" + mOriginalSecurityMode);
        }

	// Set the protocol for the client and server,
	props.put("ooc.oci.client",protStr);
	// Client and server sides get the same protocol list.
	props.put("ooc.oci.server",protStr);

	// Incoming requests run on a pool of 50 threads, and the ORB itself runs threaded.
	props.put("ooc.orb.oa.conc_model","thread_pool");
	props.put("ooc.orb.oa.thread_pool","50");
	
    props.put("ooc.orb.conc_model","threaded");


    // Bidir IIOP with peer ids, conventionally set to <HOSTNAME>:<TIME> but <HOSTNAME> cannot be HOSTNAME on MVE.
        
    if( interMVS )
    {
        // If the lookup fails the hostname stays empty, so the peer id begins with ":" but is
        // still set.
        String hostname = "";

        try
        {
            hostname = InetAddress.getLocalHost().getHostAddress();
        }
        catch (UnknownHostException e)
        {
            if (t.alert) t.alert(this,"Unknown host localhost", e);
        }

        String peerId = hostname + ":" + System.currentTimeMillis();
        props.put("ooc.bidir.peer",peerId);
    }
    else
    {
        // Every other setup uses the fixed peer id from SecurityManagerHelper.
        props.put("ooc.bidir.peer",SecurityManagerHelper.BIDIR_IIOP_PEERID);
    }

    // And set the endpoint.
    props.put("ooc.orb.oa.endpoint",endpointStr);
    }

    /**
     * Get the protocol policy for the orb manager. This will be the
     * list of protocol/connection types that clients are allowed to
     * create and the server will accept.
     *
     * @return an array of strings that specify the allowable communication methods.
     * (Strings set using ORB_init)
     */
    @Override
    public String[] getProtocolPolicy()
    {
        // Follows the original mode, like setServerORBProperties, so the policy matches the
        // protocols the ORB was started with. Bidirectional variants are listed before the direct
        // ones.
        TFunction t = tGetProtocolPolicy;
        String[] policyString = null;
        
        if (mOriginalSecurityMode == SERVER_MODE_BOTH)
        {
            policyString = new String[] {"bidir_fssliop", "bidir_iiop", "fssliop", "iiop"};
        }
        else if (mOriginalSecurityMode == SERVER_MODE_SECURE)
        {
            policyString = new String[] {"bidir_fssliop", "fssliop" };

        }
        else if (mOriginalSecurityMode == SERVER_MODE_INSECURE)
        {
            policyString = new String[] { "bidir_iiop", "iiop" };
        }
        else
        {
            t.assertInvalidBranch(this,"Bad security mode: mode=" + mOriginalSecurityMode);
        }

        return policyString;

    } // getProtocolPolicy

    /**
     * Determine if a certificate has been enabled by checking the filename.
     */
    public synchronized boolean isCertificateEnabled(String certFilename)
    {
        // Exact, case-sensitive match against the bare filenames in the enable list. An empty list
        // gives false.
        TFunction t = tIsCertificateEnabled;

        if (t.debug) t.debug(this,"Checking certificate filename: " + certFilename);

        boolean enabled = false;
        for( int ii = 0; ii < mEnabledCertificates.size(); ii++)
        {
            if (t.debug)
            {
                t.debug(this,"Compare to enabled certificate: " +
                        mEnabledCertificates.get(ii));
            }
            if( ((String)(mEnabledCertificates.get(ii))).equals(certFilename) )
            {
                enabled = true;
                break;
            }
        }
        return enabled;
    } //isCertificateEnabled

    /**
     * Determine if a certificate has been enabled by checking the
     * certificate itself.
     */
    public synchronized boolean isCertificateEnabled(X509Certificate cert)
    {
        // Looks up the certificate by its encoded bytes among the certificate files in the
        // directory. The enabled answer then comes from that file's name. A certificate not found
        // is saved as a new, disabled file, except for the default client certificate in override
        // mode, and the answer is false.
        TFunction t = tIsCertificateEnabled2;

        boolean enabled = false;
        cert.toByteArray();

        // Find the existing certificate (if any)
        boolean found = false;
        // Every call rescans and parses the whole directory, so the cost grows with the number of
        // stored certificates.
        ArrayList oldCertificates = getListOfCertificates();
        for( int ii = 0; ii < oldCertificates.size(); ii++)
        {
            if (t.debug) t.debug(this,"Checking certificate " + ii);

            NameAndCertificate oldCertData = (NameAndCertificate)oldCertificates.get(ii);
            if( SecurityManagerHelper.areCertificatesEqual(oldCertData.mCertificate.toByteArray(),
                                         cert.toByteArray() ) )
            {
                // A reentrant call on the same lock. The answer depends only on the matched file's
                // name being in the enable list.
                enabled = isCertificateEnabled(oldCertData.mFilename);
                found = true;
                break;
            }
        }

        // If we don't have the new certificate already and the
        // certificate isn't one of those required for MVE security
        // working then
        // add it as a new certificate and it starts it life disabled.
        try
        {
            // The override flag is tested first, so areCertificatesMSMVEcerts, which needs
            // mClientCertDefault, only runs in override mode. A stored certificate starts disabled
            // because its new filename is not yet in the enable list.
            if( !found &&  ( (!mUsingOverrideCertificates)||(mUsingOverrideCertificates && !areCertificatesMSMVEcerts(cert)) ))
            {
                if (t.normal) t.normal(this,"Adding new certificate");
                newCertificate(cert);
            }

        } catch (ElementOperationFailedException e)
        {
            // Problem writing to file, treat certificate as not enabled and
            // that it does not have a filename yet
            if (t.error) t.error(this,"Unable to write new certificate to file: e=" + e);
        }

        if (t.debug) t.debug(this,"Returning: " + enabled);

        return enabled;

    } //isCertificateEnabled

    /**
     * Get a certificate given just the filename where it is saved
     */
    public X509Certificate getCertificateFromFilename(String filename)
        throws ElementDeletedException, ElementBrokenException
    {
        // The filename is relative to the certificates directory. The two failures map to distinct
        // element exceptions so callers can tell a missing file from a corrupt one.
        TFunction t = tGetCertificateFromFilename;

        X509Certificate resultCert = null;

        try {
            String fullCertFilename = mCertificatesDirectory + File.separator + filename;
            if (t.normal) t.normal(this,"Loading certificate: filename=" + fullCertFilename);
            try ( FileInputStream certFile = new FileInputStream( fullCertFilename) ) {
                resultCert = new X509Certificate(certFile);
            }

        } catch( IOException e)
        {
            // Any IOException, a missing file included, is reported as a deleted certificate.
            ElementDeletedException ex = new ElementDeletedException( NLSText.DeletedSecurityCertificateMsg() );
            ex.thrownBy = 2;
            throw ex;
        } catch ( SecurityException e)
        {
            t.assertUnexpectedException(this,e);
        } catch (CertificateException e)
        {
            // The file exists but does not parse as an X509 certificate.
            ElementBrokenException ex = new ElementBrokenException( NLSText.BrokenSecurityCertificateMsg() );
            ex.thrownBy = 2;
            throw ex;
        }

        return resultCert;

    } //getCertificateFromFilename


    /**
     * Set a certificate as enabled or disabled.
     */
    public synchronized void setCertificateEnabled(String certFilename,
                                                   boolean enabled)
    {
        // Keeps the enable list free of duplicates. Enabling a filename already present, or
        // disabling one that is absent, leaves the list unchanged, but the list is written to disk
        // on every call.
        TFunction t = tSetCertificateEnabled;

        // Get the existing this certificate is already enabled
        int foundi = -1;

        for( int ii = 0; ii < mEnabledCertificates.size(); ii++)
        {
            if (t.debug) t.debug(this,"Checking cert " + ii +
                                 " out of " + mEnabledCertificates.size());

            if( ((String)(mEnabledCertificates.get(ii))).equals(certFilename) )
            {
                foundi = ii;
                break;
            }
        }

        if( enabled )
        {
            if( foundi == -1 ) // Not already enabled add it, no duplicates allowed
            {
                if (t.normal) t.normal(this,"Setting certificate enabled" +
                                     "certFilename=" + certFilename);
                mEnabledCertificates.add(certFilename);
            }
        } else // Disable the certificate
        {
            if( foundi != -1 ) // Found it, disable it
            {
                if (t.normal) t.normal(this,"Setting certificate disabled" +
                                     "certFilename=" + certFilename);
                // Removes by position, the index found by the search above.
                mEnabledCertificates.remove(foundi);
            }
            // ditto not already disabled
        }

        // Save the updated list to disk
        saveNMSCertificateList();
    }

    /**
     * Get elements (filename/name pairs) of the certificates on the
     * system that match the filters using the names provided
     */
    public Element[] getCertificateElements(String baseName,
                                            String startAfterElement,
                                            int maxElementsReturned,
                                            IntHolder numReturnedElements,
                                            BooleanHolder more,
                                            BooleanHolder returnedTruncation)
    {
        // Returns the certificates whose OML index sorts after startAfterElement, in index order,
        // up to maxElementsReturned. The more holder is set when more remain. No filters are
        // applied, so returnedTruncation is always false.
        TFunction t = tGetCertificateElements;
        // Initialise the more indicator
        more.value = false;

        // Scan the directory storing certificates, for now we don't
        // support any filters.

        ArrayList matchingCertificates =
            ServerSecurityManager.getInstance().getListOfCertificates();

        // Example: indexes "a1", "b1" and "c1", startAfterElement "a1" and a maximum of 1 return
        // only b1 with more set. A following call starting after "b1" returns c1 with more left
        // false.
        ArrayList alResult = new ArrayList();

        Element nextElement;

        for( int ii = 0; ii < matchingCertificates.size(); ii++)
        {
            NameAndCertificate nextMatchingCert =
                (NameAndCertificate)matchingCertificates.get(ii);

            if (t.debug) t.debug(this,"Looking at next certificate: name=" + nextMatchingCert.mFilename);

            // A plain lexicographic String comparison, the same order getListOfCertificates sorted
            // the list in.
            if( nextMatchingCert.mIndex.compareTo( startAfterElement ) > 0 )
            {
                X509Certificate nextCert = nextMatchingCert.mCertificate;
                nextCert.getSubjectDN();

                // Build the element
                String displayName =
                    SecurityManagerHelper.getDisplayNameFromCertificate(nextCert);
                // The element name is the caller's base name followed by "/BOONMSCertificateSE."
                // and the OML index. The displayed name comes from the certificate itself.
                nextElement =
                    new Element( baseName +
                                 "/BOONMSCertificateSE." +
                                 nextMatchingCert.mIndex,
                                 displayName);
                if (t.debug) t.debug(this,"Adding certificate to list");
                alResult.add( nextElement );
                // The limit is checked only after adding, so one element is returned even when
                // maxElementsReturned is zero or less.
                if( alResult.size() >= maxElementsReturned )
                {
                    // The list is in index order, so each certificate after this one follows
                    // startAfterElement too.
                    more.value = ii < matchingCertificates.size() - 1;
                    break;
                }
            }
        }
        // Always equals the array length returned.
        numReturnedElements.value = alResult.size();

        // We have not applied any filters
        returnedTruncation.value = false;

        Element result[] = (Element[])alResult.toArray(new Element[0]);
        return result;
    } //getCertificateElements


    /**
     * Save the new certificate
     *
     * @param newCert the certificate
     * @return the filename of the new certificate
     */
    public synchronized String newCertificate(X509Certificate newCert) throws
        ElementOperationFailedException
    {
        // Picks a free filename from the certificate's display name and writes the DER encoding
        // into the certificates directory. The certificate is not enabled, and the filename is
        // returned so a caller can enable it.
        TFunction t = tNewCertificate;
        String resultFilename = null;
        String newCertFilename = null;

        try
        {
            newCertFilename = getFilenameFromCertificate(newCert);

            // Write out the certificate
            String fullCertFilename = mCertificatesDirectory + File.separator + newCertFilename;

            if (t.normal) t.normal(this,"Saving new certificate: filename=" + fullCertFilename);

            // Creates the file, or truncates it if it exists. getFilenameFromCertificate has just
            // picked a name not used by any parsed certificate.
            try ( FileOutputStream fos = new FileOutputStream( fullCertFilename ) ) {
                fos.write(newCert.getEncoded());
            }

            resultFilename = newCertFilename; // For return value

        } catch (IOException e)
        {
            if (t.error) t.error(this,"Failed to write new certificate: e=" + e + ", filename=" + newCertFilename);
            // Write and encoding failures both become the same exception with no detail.
            // isCertificateEnabled catches it and carries on.
            throw new ElementOperationFailedException();
        }
        catch( CertificateEncodingException e)
        {
            if (t.error) t.error(this,"Failed to write new certificate: e=" + e + ", filename=" + newCertFilename);
            throw new ElementOperationFailedException();
        }

        return resultFilename;

    } //newCertificate

    /**
     * Delete the certificate and make sure it is not enabled.
     *
     * @param certFilename the name of the file with the certificate
     */
    public void deleteCertificate(String certFilename)
    {
        // Disables first, which also rewrites the enable list, so the list stops naming the file
        // before the file is removed.
        TFunction t = tDeleteCertificate;
        try
        {
            setCertificateEnabled(certFilename, false);

            if (t.normal) t.normal(this,"Deleting certificate: filename=" +  certFilename );

            String fullCertFilename = mCertificatesDirectory + File.separator + certFilename;
            File certFile = new File(fullCertFilename);
            // File.delete reports failure only through its return value, so a missing file passes
            // silently.
            certFile.delete();

        } catch (SecurityException e)
        {
            t.assertUnexpectedException(this,e);
        }

    } //deleteCertificate

    /**
     * Determine whether certificates are from an EMS client
     *
     * @param cert_chain the certificate chain
     * @return true if the certificates are from an EMS client
     */
    public boolean areCertificatesFromEMSClient( Certificate cert_chain[] )
    {
        TFunction t = tAreCertificatesFromEMSClient;
        // True only for a chain of exactly two entries: the EMS client certificate first, then the
        // client CA, compared by encoded bytes. Needs initPOAManager to have loaded both.
        boolean fromEMSClient = false;

        // Check it is a certificate from a valid EMS CLient.
        if( (cert_chain.length == 2) &&
            SecurityManagerHelper.areCertificatesEqual(mClientCert.cert_data(), cert_chain[0].cert_data() ) &&
            SecurityManagerHelper.areCertificatesEqual( mClientCACert.cert_data(), cert_chain[1].cert_data() ))
        {
            fromEMSClient = true;
        }

        return fromEMSClient;
    }

    /**
     * Determine whether certificates are from this MVS EMS server
     *
     * @param cert_chain the certificate chain
     * @return true if this certificate is from this MVS EMS server
     */
    public boolean areCertificatesFromThisServer( Certificate cert_chain[] )
    {
        // Same shape as the client check. There must be exactly two entries: the server
        // certificate at position 0 and the client CA certificate at position 1, compared by
        // encoded bytes.
        boolean fromThisServer = false;
        TFunction t = tIsCertificateFromThisServer;


        // Check this certificate is for this EMS Server.
        if( ( cert_chain.length == 2) &&
            SecurityManagerHelper.areCertificatesEqual(mServerCert.cert_data(), cert_chain[0].cert_data() )&&
            SecurityManagerHelper.areCertificatesEqual( mClientCACert.cert_data(), cert_chain[1].cert_data()))
        {
            if (t.debug) t.debug(this,"Certificate is from this server");
            fromThisServer = true;
        }

        return fromThisServer;

    }

    /**
     * Determine whether certificates are the default MVE clients
     *
     * @param cert the certificate
     * @return true if this certificate is the default MVE client certificate
     */
    public boolean areCertificatesMSMVEcerts( X509Certificate cert)
    {   
    	// Compares the certificate's bytes with the default client certificate loaded in override
    	// mode.
    	boolean areMSMVEcerts = false;
        TFunction t = tIsCertificateMSMVEcerts;

        // Check this certificate is for the EMS client override
        if( SecurityManagerHelper.areCertificatesEqual(mClientCertDefault.cert_data(), cert.toByteArray() ) )
        {
        	if (t.debug) t.debug(this,"Certificate is the default MVE Client");
        	areMSMVEcerts = true;
        }
				
    	return areMSMVEcerts;
	}
    

    /**
     * Set port for a protocol.
     *
     * @param protocol SECURE, INSECURE or VPN
     * @param port port for that protocol
     */
    public void setPort(int protocol, int port)
    {
        // Changes only the current port. The change reaches disk through a later saveConfig, and
        // the ORB endpoints through a later setServerORBProperties. getOriginalPort still reports
        // the constructor's value.
        TFunction t = tSetPort;
        if( protocol == PROTOCOL_SSL )
            mSecurePort = port;
        else if( protocol == PROTOCOL_BIDIR )
            mVPNPort= port;
        else if( protocol == PROTOCOL_IIOP ) {
        	mInsecurePort = port;
        }
        else
            t.assertInvalidCondition(this,"Bad protocol: protocol=" + protocol);

    }

    /**
     * Get port for a particular protocol.
     *
     * @param protocol SECURE, VPN or INSECURE
     * @return port port for that protocol
     */
    public int getPort(int protocol)
    {
        // Returns the current value, which setPort may have changed since startup. 0 is left in
        // place for an unrecognised protocol.
        TFunction t = tGetPort;
        int port = 0;
        if( protocol == PROTOCOL_SSL )
            port = mSecurePort;
        else if( protocol == PROTOCOL_BIDIR )
            port = mVPNPort;
        else if( protocol == PROTOCOL_IIOP )
        	port =mInsecurePort;
        else
            t.assertInvalidCondition(this,"Bad protocol: protocol=" + protocol);

        return port;

    }    

    /**
     * Get original port for a particular protocol.
     *
     * @param protocol SECURE, VPN or INSECURE
     * @return port original port for that protocol before any
     * modification made by OML configuration.
     */
    public int getOriginalPort(int protocol)
    {
        // Returns the snapshot taken at the end of the constructor, which nothing later changes.
        TFunction t = tGetOriginalPort;
        int port = 0;
        if( protocol == PROTOCOL_SSL )
            port = mOriginalSecurePort;
        else if( protocol == PROTOCOL_BIDIR )
            port = mOriginalVPNPort;
        else if( protocol == PROTOCOL_IIOP ) 
        	port =  mOriginalInsecurePort;            
        else
            t.assertInvalidCondition(this,"Bad protocol: protocol=" + protocol);

        return port;

    }

    /**
     * Set the security mode. Note this does not save
     * the new mode to disk or tell the clients of the
     * change.
     * @param mode the mode
     */
    public void setSecurityMode(int mode)
    {
        TFunction t = tSetSecurityMode;
        // Affects what saveConfig writes and which branch initPOAManager takes. The ORB protocol
        // choices keep using the original mode.
        mSecurityMode = mode;
    }

    /**
     * Get the security mode
     *
     * @return an integer indicating the mode
     */
    public int getSecurityMode()
    {
        TFunction t = tGetSecurityMode;
        return mSecurityMode;
    }

    /**
     * Get the original security mode
     *
     * @return an integer indicating the original mode
     */
    public int getOriginalSecurityMode()
    {
        TFunction t = tGetOriginalSecurityMode;
        // The mode after any standby promotion or fallback in the constructor, fixed from then on.
        return mOriginalSecurityMode;
    }

    /**
     * Save the config information including the security mode and port
     * values.
     */
    public void saveConfig()
    {
        // Writes the current mode and ports, not the originals, as strings under the same keys the
        // constructor reads. A failed write is traced and logged but not thrown.
        TFunction t = tSaveConfig;
        Properties config = new Properties();

        if (t.debug) t.debug(this,"Saving config: sSecurityMode=" + mSecurityMode +
                             ", sSecurePort=" + mSecurePort +
                             ", sInsecurePort=" + mInsecurePort  +
                             ", sVPNPort=" + mVPNPort);

        // Stored as the mode string so the constructor can read it back through modeStringToInt.
        config.setProperty(sSecurityModeName,
                           SecurityManagerHelper.modeIntToString(mSecurityMode));
        config.setProperty(sSecurePortName,
                           Integer.toString(mSecurePort));
        config.setProperty(sInsecurePortName,
                           Integer.toString(mInsecurePort));
        config.setProperty(sVPNPortName,
                           Integer.toString(mVPNPort));

        if (t.debug) t.debug(this,"Writing config: file=" +
                             SECURITY_CONFIG_FILENAME);

        boolean saveOK = true;

        // Only try to write if not running UTs
        if( !UnitTestHelper.isRunningUTs() )
        {
            if (t.debug) t.debug(null,"Writing to file: " + SECURITY_CONFIG_FILENAME);
            // During unit tests saveOK stays true, so nothing is written and no failure is logged.
            saveOK = BOOPersistentStorage.writeToFile(SECURITY_CONFIG_FILENAME, config);
        }

        if( !saveOK )
        {
            if (t.alert) t.alert(null,"Unable to store security config to disk.");
            PDLogs logger = PDLogs.getInstance();
            logger.generateLog(1, 805437488, 0, new int[0], new Object[0], new Object[0]);
        }

    } //saveConfig

    /**
     * Get the list of certificate information, note that the
     * X509 certificate is included as well as the filename where it is stored.
     *
     * @return the ArrayList of certificate information
     */
    private ArrayList getListOfCertificates()
    {
        // Parses every file in the certificates directory and returns the ones that are X509
        // certificates, sorted by OML index. Files that cannot be opened or parsed are skipped
        // with a trace, and a missing directory gives an empty list.
        TFunction t = tGetListOfCertificates;
        ArrayList alResult = new ArrayList();

        // Scan the directory storing certificates, for now we don't
        // support any filters.

        File certificatesDir = null;
        String [] fileList = null;

        try
        {
            certificatesDir = new File(mCertificatesDirectory);

            if( !certificatesDir.isDirectory() )
            {
                if (t.error) t.error(this,"NMS certificates directory does not exist" +
                                     "dir=" + mCertificatesDirectory);
                return alResult;
            }

            // File.list returns null on an I/O error, which is handled the same way as a missing
            // directory.
            fileList = certificatesDir.list();

            if (fileList == null)
            {
                if (t.error) t.error(this,"NMS certificates directory has null list" +
                                     "dir=" + mCertificatesDirectory);
                return alResult;
            }
        } catch ( SecurityException e)
        {
            t.assertUnexpectedException(this,e);
        }

        // Sorting by the OML index, not the raw filename, gives getCertificateElements the order
        // its startAfterElement paging relies on.
        Arrays.sort( fileList, java.util.Comparator.comparing( SecurityManagerHelper::convertCertFilenameToOMLIndex ) );

        for( int ii = 0; ii < fileList.length; ii++)
        {
            String nextCertFilename = fileList[ii];

            String nextCertFilenameAsIndex =
                SecurityManagerHelper.convertCertFilenameToOMLIndex(nextCertFilename);

            // A file removed between listing and opening, or a subdirectory, which FileInputStream
            // cannot open, is skipped here.
            FileInputStream nextFile = null;
            try {
               nextFile = new FileInputStream( mCertificatesDirectory + File.separator + nextCertFilename);
            } catch( FileNotFoundException e)
            {
                if (t.alert) t.alert(this,"Failed to find expected file: " +
                                     "name=" + nextCertFilename + ", e=" + e);
                continue;
            }

            // The stream opened above is handed to try-with-resources, so it is closed whether or
            // not parsing succeeds.
            try ( FileInputStream certFile = nextFile )
            {
               X509Certificate nextCert = new X509Certificate(certFile);
               NameAndCertificate nac = new NameAndCertificate(nextCertFilename,
                                                               nextCertFilenameAsIndex,
                                                               nextCert);
               if (t.debug) t.debug(this,"Found valid certificate file: " + nextCertFilename);
               alResult.add( nac );

            } catch (Base64Exception e)
            {
               if (t.alert) t.alert(this,"Expected file in certificates directory to be " +
                                    "an X509 certificate in base64 format: " +
                                    " file=" + nextCertFilename + " e=" + e);
            } catch (IOException e)
            {
                if (t.error) t.error(this,"Unexpected IOException: " +
                                     "e=" + e + ", file=" + nextCertFilename);
            } catch (CertificateException e)
            {
               if (t.alert) t.alert(this,"Expected file in certificates directory " +
                                    "to be an X509 certificate: " +
                                    "file=" + nextCertFilename);
            }

        }

        return alResult;
    } //getListOfCertificates

    /**
     * Get a filename from a certificate
     */
    private String getFilenameFromCertificate(X509Certificate cert)
    {
        // Builds "stem" + number + ".der". The stem is the display name cut to 32 characters, with
        // each character that is not a letter or digit replaced by "_". Example: "Ops Team #2"
        // gives stem "Ops_Team__2" and, if free, "Ops_Team__21.der".
        TFunction t = tGetFilenameFromCertificate;
        String proNamesString =
            SecurityManagerHelper.getDisplayNameFromCertificate(cert);

        // Limit the length of the certificate filenames
        if( proNamesString.length() > MAX_LENGTH_FILENAME_STEM )
        {
            proNamesString =
                proNamesString.substring(0,MAX_LENGTH_FILENAME_STEM);
        }

        // Make the filename upper/lower case characters, digits or underscore.
        String newFilenameStem = "";
        for( int ii = 0; ii < proNamesString.length(); ii++)
        {
            char nextChar = proNamesString.charAt(ii);
            // Character.isLetterOrDigit also accepts non-ASCII letters and digits, so these pass
            // through unchanged.
            if( Character.isLetterOrDigit(nextChar) )
            {
                newFilenameStem = newFilenameStem + nextChar;
            } else {
                newFilenameStem = newFilenameStem + "_";
            }
        }
        if (t.debug) t.debug(this,"File stem for certificate=" + newFilenameStem);


        // Find the next filenumber to use for that stem
        int fileNumber = 0;
        boolean foundFreeFilename = false;

        // Only files that parse as certificates count as taken names.
        ArrayList existingCertificates = getListOfCertificates();

        String newFilename = newFilenameStem;
        // Numbers start at 1 and count up to the first name not taken. Example: with Ops1.der and
        // Ops2.der present, stem "Ops" gets Ops3.der. The list is finite, so the loop always ends.
        while( !foundFreeFilename )
        {
            fileNumber++;
            newFilename = newFilenameStem + fileNumber + ".der";
            foundFreeFilename = true;
            for( int ii = 0; ii < existingCertificates.size(); ii++)
            {
                NameAndCertificate next = (NameAndCertificate)existingCertificates.get(ii);

                if( next.mFilename.equals(newFilename) )
                {
                    foundFreeFilename = false;
                    break;
                }
            }
        }
        if (t.debug) t.debug(this,"Filename for new certificate=" + newFilename);

        return newFilename;

    } // getFilenameFromCertificate

    /**
     * Save the list of enabled certificates to disk
     */
    private void saveNMSCertificateList()
    {
        // Replaces the whole enabled-list file with the serialized in-memory list. Errors are only
        // traced, so the list on disk can then differ from the one in memory until the next
        // successful save.
        TFunction t = tSaveNMSCertificateList;

        try
        {
            if (t.debug) t.debug(this,"Saving list of " + mEnabledCertificates.size() +
                                 " enabled certificates");
            try ( FileOutputStream fos = new FileOutputStream( mEnabledCertificatesFilename );
                  ObjectOutputStream objOutputStream = new ObjectOutputStream(fos) ) {
                objOutputStream.writeObject( mEnabledCertificates);
            }

        } catch (FileNotFoundException e) {
            if (t.error) t.error(null,"Unable to write new enabled certificates to file: e=" + e);
        } catch (IOException e)
        {
            if (t.error) t.error(null,"IO error writing new enabled certificates to file: e=" + e);
        }
    }

    /**
     * Get the IP address from the CORBA context thread for the current thread handling the
     * CORBA request from the client. This IP address is in dotted format, eg 192.168.10.10.
     *
     * @return the IP address
     */
    public static String getIPAddressFromContext()
    {
        // Returns an empty string whenever the transport or its address cannot be found, including
        // for any exception. Callers only use the result for logging and auditing.
        TFunction t = tGetIPAddressFromContext;
        String ipAddressString = "";
        byte ipaddressBytes[] = null;

        try
        {
            // Get the context for this current thread.
            ORB orb = SEORBHelper.getOrb( SEORBHelper.DELEGATE_PRIORITY );
            // OCICurrent gives the transport of the request being handled on the calling thread.
            org.omg.CORBA.Object obj =
                orb.resolve_initial_references("OCICurrent");
            Current ociCurrent =
                CurrentHelper.narrow(obj);

            TransportInfo info =
                ociCurrent.get_oci_transport_info();

            // With no transport info, ipaddressBytes stays null and the result is empty.
            if( info != null )
            {
                int tag = info.tag();

                // Tags: 0 = IIOP, 1024 = BiDir IIOP, 1044 = BiDir FSSLIOP
                if( tag == 0 )
                {
                    com.ooc.OCI.IIOP.TransportInfo concreteInfo =
                        TransportInfoHelper.narrow(info);
                    ipaddressBytes = concreteInfo.remote_addr();
                }
                else if( tag == 1024 )
                {
                    // A bidirectional transport wraps another transport info. The wrapped info is
                    // reached through the implementation class's delegate_ field and then narrowed
                    // to the plain IIOP form.
                    com.ooc.OCI.BiDir.TransportInfo concreteInfo1 =
                        com.ooc.OCI.BiDir.TransportInfoHelper.narrow(info);
                    com.ooc.OCI.IIOP.TransportInfo concreteInfo2 =
                        TransportInfoHelper.narrow(((TransportInfo_impl)concreteInfo1).delegate_);
                    ipaddressBytes = concreteInfo2.remote_addr();
                }
                else if( tag == 1044 )
                {
                    // Same unwrapping for the bidirectional fssliop case, with the wrapped info
                    // narrowed to the FSSLIOP form.
                    com.ooc.OCI.BiDir.TransportInfo concreteInfo1 =
                        com.ooc.OCI.BiDir.TransportInfoHelper.narrow(info);
                    com.ooc.OCI.FSSLIOP.TransportInfo concreteInfo2 =
                        com.ooc.OCI.FSSLIOP.TransportInfoHelper.narrow(((TransportInfo_impl)concreteInfo1).delegate_);
                    ipaddressBytes = concreteInfo2.remote_addr();
                }
                else
                {
                    if (t.error) t.error(null,"Expected IIOP/Bidir/SSL context of " +
                                         "probable hacker: info.tag=" + tag);
                }

            }

        } catch( Exception e)
        {
            if (t.error) t.error(null,"Unexpected exception getting " +
                                 "ipaddress from context of probable hacker: " +
                                 "e=" + e, e);
        }

        if( ipaddressBytes != null )
        {
            for( int ii = 0; ii < ipaddressBytes.length; ii++)
            {
                int nextByte = 0;
                // Java bytes are signed, so negative values are shifted into 0 to 255. Example: a
                // byte of -64 becomes 192.
                if( ipaddressBytes[ii] >= 0)
                {
                    nextByte = ipaddressBytes[ii];
                } else {
                    nextByte = ipaddressBytes[ii] + 256;
                }

                if( ipAddressString.length() == 0 )
                {
                    ipAddressString = Integer.toString(nextByte);
                } else {
                    ipAddressString =
                        ipAddressString + "." + Integer.toString(nextByte);
                }
            }
        }

        return ipAddressString;

    } //getIPAddressFromContext

    /** Static method to retrieve the server's private DSA key.
     *
     * @return the private key
     */
    public static PrivateKey getPrivateKey() throws ElementOperationFailedException
    {
    	// Decrypts the PKCS#8 encrypted DSA key on the first call and caches it. On a real system
    	// the path comes from the shared instance, which needs initPOAManager to have set it. On a
    	// dummy system a fixed relative path is used.
    	TFunction t = tGetPrivateKey;

        if (sPrivateKey==null)
        {


	    	String serverKeyFilename=null;


            // The dummy-system branch never touches getInstance, so it works without
            // initPOAManager.
            if (!MIBActionHelper.isUsingDummySystem())
            {
            	serverKeyFilename=ServerSecurityManager.getInstance().mServerDSAKeyFilename;
            }
            else
            {
            	// Get the off box test private key
		    	serverKeyFilename="./jobs/java/EMSServerDSA.key";
            }

            EncryptedPrivateKeyInfo encryptedServerKey = null;

        try {

        	// The key file holds an encrypted PKCS#8 structure. It is decrypted with the same
        	// passphrase used for the server RSA key.
        	encryptedServerKey = new EncryptedPrivateKeyInfo(FSSL.load_file(serverKeyFilename));

		        sPrivateKey = encryptedServerKey.decrypt(ServerSecurityManager.sServerKeyPassPhrase.toCharArray());

        } catch (ArrayIndexOutOfBoundsException e)
        {
            // A malformed key file shows up as an index error while parsing. It and the key
            // failures below are all reported as the same corrupt DSA certificate error.
            if (t.alert) t.alert(null,"Error loading DSA key");
            throw new ElementOperationFailedException(NLSText.DSA_certificate_corrupt(),
		      0, 1 );
        }
	catch( InvalidKeyException e)
	{
            if (t.alert) t.alert(null,"Failed to retrieve private key",e);
            throw new ElementOperationFailedException(NLSText.DSA_certificate_corrupt(), 0, 1 );
	}
	catch( GeneralSecurityException e)
	{
	    if (t.alert) t.alert(null,"Failed to retrieve private key",e);
            throw new ElementOperationFailedException(NLSText.DSA_certificate_corrupt(), 0, 1 );
	}
		


 	}
        return sPrivateKey;
    } // static getPrivateKey()

}
