/*
 * Sets up the client side of a CORBA ORB connection and decides whether to trust server
 * certificates. setClientORBProperties fills in ORB properties for the chosen protocol: secure
 * bidirectional, plain bidirectional or plain. initPOAManager then either builds an FSSL context
 * from client certificates and a key and creates a secure POA manager, or takes the ordinary root
 * POA manager, and activates it. is_trusted, registered as the FSSL context's trust decider,
 * checks a server certificate against the one saved for that host and asks the user when it is new
 * or different. The protocol choice is kept through GUIProperties, and accepted server
 * certificates in a serialized per-user file.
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

import dcl.vpems.gui.GUIProperties;
import dcl.vpems.gui.GUISetup;
import dcl.vpems.gui.TrustCertificateDialog;
import dcl.vpems.sea.ClientProperties;
import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

import iaik.x509.X509Certificate;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.security.cert.CertificateException;
import java.util.Hashtable;
import java.util.Properties;

import javax.swing.JComponent;

import org.omg.CORBA.ORB;
import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;
import org.omg.PortableServer.POAManager;
import org.omg.PortableServer.POAManagerPackage.AdapterInactive;

/**
 * Client side security setup: ORB protocol properties, the POA manager and trust decisions on server certificates.
 */
public class ClientSecurityManager extends SecurityManagerHelper implements TrustDecider
{
	/**
	 * Each TFunction is named after the method that uses it; methods copy one into a local t and
	 * test its level flags (normal, debug, alert, error) before building a message, so the string
	 * concatenation only happens when that level is enabled.
	 */
	static final TraceClass traceClass = new TraceClass(ClientSecurityManager.class);
	private static final TFunction tClientSecurityManager = traceClass.tFunction("ClientSecurityManager");
	private static final TFunction tIs_trusted = traceClass.tFunction("is_trusted");
	private static final TFunction tInitPOAManager = traceClass.tFunction("initPOAManager");
	private static final TFunction tSetClientORBProperties = traceClass.tFunction("setClientORBProperties");
	private static final TFunction tGetProtocolPolicy = traceClass.tFunction("getProtocolPolicy");
	private static final TFunction tSetParentFrame = traceClass.tFunction("setParentFrame");
	private static final TFunction tGetServerPort = traceClass.tFunction("getServerPort");
	private static final TFunction tGetClientProtocol = traceClass.tFunction("getClientProtocol");
	private static final TFunction tSetClientProtocol = traceClass.tFunction("setClientProtocol");
	private static final TFunction tSaveServerCertificates = traceClass.tFunction("saveServerCertificates");


	/**
	 * Created lazily by getInstance; the constructor is private, so this is the only instance.
	 */
	private static ClientSecurityManager mInstance = null;
	private static JComponent sParentComponent = null;
	private Manager mFSSLManager = null;
	/**
	 * Maps a server host name, as returned by getServerHost, to the raw certificate bytes accepted
	 * for it; always loaded and written as a whole through mServerCertificatesFilename.
	 */
	private Hashtable mServerCertificates = null;
	private String mServerCertificatesFilename = null;

	/**
	 * Starts as a bare base name in initPOAManager and is then replaced by either the downloaded
	 * temporary path or the local lib path.
	 */
	String mClientKeyFilename;
	Certificate mClientCACert = null;
	Certificate mClientCert = null;

	public static String sClientKeyPassPhrase = "<client-key-passphrase>";

	// The time the class loaded.
	// Used in making unique values for the bidir peer property
	private static long sTimeAtInit = System.currentTimeMillis();



	/**
	 * Synchronized so two threads calling it first at the same time cannot build two instances.
	 */
	public static synchronized ClientSecurityManager getInstance()
	{
		if (mInstance == null)
		{
			mInstance = new ClientSecurityManager();
		}

		return mInstance;

	}

	private ClientSecurityManager()
	{
		TFunction t = tClientSecurityManager;
	}



	/**
	 * Accepts only a chain of exactly two certificates and treats element 0 as the server's own
	 * certificate. It reads mServerCertificates, which only the secure branch of initPOAManager
	 * fills. A null chain, any other length or unparsable certificate data returns false. The
	 * value given to setUserTrustState at the end starts at 4 and is changed only to 3 when
	 * trusted or 5 when the user declines.
	 */
	public boolean is_trusted(Certificate[] chain)
	{
		TFunction t = tIs_trusted;
		boolean isTrusted = false;

		String host = GUISetup.sCSAccess.getServerHost();
		int state = 4;

		if (chain == null)
		{
			if (t.alert)
				t.alert(this, "Server has supplied null certificate chain: server=" + host);
			isTrusted = false;
		}

		else if (chain.length == 2)
		{
			if (t.normal)
				t.normal(this, "Server has supplied certificate chain: length=" + chain.length + ", server=" + host);


			// Get saved server certificate
			byte[] serverCertData = chain[0].cert_data();
			// Lookup is by host name alone, so each host keeps at most one accepted certificate.
			byte[] savedServerCertData = (byte[]) mServerCertificates.get(host);
			if (savedServerCertData == null)
			{
				if (t.normal)
					t.normal(this, "Not met this server before");
				isTrusted = false;
			}

			else
			{
				if (t.normal)
					t.normal(this, "Have met this server before");
				// A mismatch is not rejected outright: isTrusted stays false, so it falls through
				// to the same popup as an unknown server.
				isTrusted = areCertificatesEqual(serverCertData, savedServerCertData);
				if (isTrusted)
				{
					if (t.normal)
						t.normal(this, "Server has expected certificate");
				}
				else
				{
					if (t.alert)
						t.alert(this, "Server has changed certificate: name=" + host);
				}
			}


			// Override untrusted certificate when the test bypass property is set
			if (System.getProperty("dcl.vpemstest.BypassLogin") != null)
			{
				if (t.normal)
					t.normal(this, "Auto-trust certificate");

				isTrusted = true;
			}


			if (!isTrusted)
			{
				// Get argument for popup
				X509Certificate cert;
				try
				{
					// The iaik parser decodes the raw bytes for the dialog to display; if they
					// cannot be parsed, the CertificateException skips the dialog, leaving
					// isTrusted false and the state at 4.
					cert = new X509Certificate(chain[0].cert_data());

					// Create new popup (configured with a certificate object for display)
					TrustCertificateDialog dlg = new TrustCertificateDialog(GUISetup.sFrame, cert);
					try
					{
						if (t.normal)
							t.normal(this, "Showing new server trust popup");

						// Reports 2 while the dialog is shown; the final state is reported after
						// it returns.
						GUISetup.sCSAccess.setUserTrustState(2);
						dlg.show();

						// Any exception while showing or reading the dialog counts as a refusal.
						isTrusted = dlg.getYesPressed();

						if (t.normal)
							t.normal(this, "New server trust popup: isTrusted=" + isTrusted);

					}
					catch (Exception e)
					{
						if (t.error)
							t.error(this, "Exception in trust dialog: e=" + e + ", server=" + host);

						isTrusted = false;
					}
					if (isTrusted)
					{
						// Accepting overwrites any earlier certificate for this host, and the
						// whole table is written to disk straight away so the choice is kept for
						// later runs.
						state = 3;

						// Save the server certificate
						mServerCertificates.put(host, chain[0].cert_data());
						saveServerCertificates();
					}

					else
						state = 5;

				}
				catch (CertificateException e)
				{
					if (t.error)
						t.error(null, "Got security exception: e=" + e + ", server=" + host);
				}
			}
			else
			{
				state = 3;
			}
		}
		else
		{
			if (t.error)
				t.error(null, "Unexpected number of certificates in chain : length=" + chain.length +
					", server=" + host);
		}

		// Runs on every path, including the error ones, so after each call the trust state is 3, 4
		// or 5.
		GUISetup.sCSAccess.setUserTrustState(state);

		return isTrusted;
	}


	/**
	 * Branches on the stored client protocol. The secure branch loads saved server certificates,
	 * chooses the client certificate and key files, then builds and selects an FSSL context and
	 * creates a POA manager bound to it. The other branch takes the root POA's manager. Both end
	 * by activating the manager they obtained.
	 */
	@Override
	public void initPOAManager(Properties props, ORB orb)
	{
		TFunction t = tInitPOAManager;

		POAManager poaManager = null;

		if (getClientProtocol() == PROTOCOL_SSL)
		{


			// Using secure protocol, initialise context...
			if (t.normal)
				t.normal(this, "Using secure context");


			// A missing, unreadable or undeserialisable file is handled below by starting from an
			// empty table and writing it out at once.
			mServerCertificatesFilename = System.getProperty("user.home") + File.separator + ".emsclient" + File.separator + "certificates.obj";

			if (t.normal)
				t.normal(this, "Looking for certificates file: filename=" + mServerCertificatesFilename);

			// Load saved certificates
			try (FileInputStream fileIn = new FileInputStream(mServerCertificatesFilename);
				ObjectInputStream in = new ObjectInputStream(fileIn))
			{
				try
				{
					// ClassNotFoundException means the stored object cannot be rebuilt, so it is
					// treated like a corrupt file and replaced.
					mServerCertificates = (Hashtable) in.readObject();

					if (t.normal)
						t.normal(this, "Found certificates file");

				}
				catch (ClassNotFoundException e)
				{
					if (t.error)
						t.error(this, "Certificates file is corrupted, start from scratch: e=" + e + ": filename=" + mServerCertificatesFilename);

					mServerCertificates = new Hashtable();
					saveServerCertificates();
				}

			}
			catch (FileNotFoundException e)
			{
				if (t.alert)
					t.alert(this, "Certificates file not found, start from scratch: filename=" + mServerCertificatesFilename);
				mServerCertificates = new Hashtable();
				saveServerCertificates();
			}
			catch (IOException e)
			{
				if (t.error)
					t.error(this, "IO error getting certificates, start from scratch: e=" + e + ", filename=" + mServerCertificatesFilename);
				mServerCertificates = new Hashtable();
				saveServerCertificates();
			}

			// Folder of the bundled certificate and key files, defaulting to lib under the working
			// directory; it is used only when the override download fails.
			String pathJavaEMS = System.getProperty("dcl.vpems.client.propertiesdirectory", "." + File.separator + "lib");
			pathJavaEMS += File.separator;

			mClientKeyFilename = "EMSClient";
			String clientCertFileName_DER = "EMSClient";
			String clientCACertFileName_DER = "EMSCA";

			// Try to use overriding certificates from server. If one or more fails revert to local certificates
			boolean useOverridingCerts = true;

			String hostName = GUISetup.sCSAccess.getServerHost();
			String tempCertDir = System.getProperty("java.io.tmpdir") + File.separator;
			if (t.normal)
				t.normal(this, "Override certs stored in " + tempCertDir);

			// Index order matters: 0 is the client certificate, 1 the CA certificate and 2 the
			// key, matching tempCertsAndKeys and the assignments after the loop.
			String[] downloadCertURLs = new String[]{"https://" + hostName + "/" + clientCertFileName_DER + "Override.der",
				"https://" + hostName + "/" + clientCACertFileName_DER + "Override.der",
				"https://" + hostName + "/" + mClientKeyFilename + "Override.key"};

			String[] tempCertsAndKeys = new String[]{tempCertDir + clientCertFileName_DER + "Override.der",
				tempCertDir + clientCACertFileName_DER + "Override.der", tempCertDir + mClientKeyFilename + "Override.key"};

			// Downloads each file in turn into the temp directory. The first failure stops the
			// loop and switches all three to local files, so downloaded and local files are never
			// mixed even when earlier downloads worked.
			for (int i = 0; i < downloadCertURLs.length; i++)
			{
				try
				{
					URL certURL = new URL(downloadCertURLs[i]);
					if (t.normal)
						t.normal(this, "Downloading certificate at " + certURL.toString());

					URLConnection certURIConn = certURL.openConnection();
					if (t.normal)
						t.normal(this, "Got connection to url " + certURL.toString());

					certURIConn.setDoInput(true);
					certURIConn.setDoOutput(false);

					// Forces a fresh fetch from the server rather than a cached copy.
					certURIConn.setUseCaches(false);

					BufferedInputStream in = new BufferedInputStream(certURIConn.getInputStream());

					if (t.normal)
						t.normal(this, "Created input stream for connection");

					FileOutputStream oCertFile = new FileOutputStream(tempCertsAndKeys[i]);
					BufferedOutputStream out = new BufferedOutputStream(oCertFile);
					if (t.normal)
						t.normal(this, "Created output stream to cert file" + tempCertsAndKeys[i]);

					// Copies one byte at a time until read returns -1 at end of stream; the
					// buffered streams keep this from being one system call per byte.
					for (int b = in.read(); b != -1; b = in.read())
						out.write(b);

					out.flush();
					if (t.normal)
						t.normal(this, "Complete cert download to file");

					in.close();
					out.close();

				}
				catch (MalformedURLException e)
				{
					if (t.normal)
						t.normal(this, "Certificate download failed", e);
					// Certificate overriding fails due to a MalformedURLException
					useOverridingCerts = false;
					break;
				}
				catch (java.io.IOException e)
				{
					if (t.normal)
						t.normal(this, "Certificate download failed as it doesn't exist", e);
					// Certificate overriding fails due to an IOException
					useOverridingCerts = false;
					break;
				}
			}

			// If certificate overriding had no errors then use downloaded certificates
			// Otherwise use local certificates
			if (useOverridingCerts)
			{
				clientCertFileName_DER = tempCertsAndKeys[0];
				clientCACertFileName_DER = tempCertsAndKeys[1];
				mClientKeyFilename = tempCertsAndKeys[2];
			}
			else
			{
				clientCertFileName_DER = pathJavaEMS + clientCertFileName_DER + ".der";
				clientCACertFileName_DER = pathJavaEMS + clientCACertFileName_DER + ".der";
				mClientKeyFilename = pathJavaEMS + mClientKeyFilename + ".key";
			}

			// Initialise the FSSL context manager
			try
			{
				mFSSLManager = ManagerHelper.narrow(orb.resolve_initial_references("FSSLContextManager"));
			}
			catch (InvalidName e)
			{
				t.assertInvalidBranch(this, "Package name is not valid: e=" + e);
			}


			if (t.normal)
				t.normal(this, "Loading certificates: clientCertFilename=" + clientCertFileName_DER + ", clientCACertFilename=" + clientCACertFileName_DER);
			mClientCert = mFSSLManager.create_certificate(FSSL.load_file(clientCertFileName_DER));
			mClientCACert = mFSSLManager.create_certificate(FSSL.load_file(clientCACertFileName_DER));
			// Chain order given to create_context is the client certificate first, then its CA
			// certificate.
			Certificate[] certs = new Certificate[2];
			certs[0] = mClientCert;
			certs[1] = mClientCACert;

			int contextID = 0; //initial value
			try
			{
				if (t.normal)
					t.normal(this, "Creating context");

				// Passing this as the trust decider makes is_trusted the check applied to server
				// certificates on connections that use this context.
				contextID =
					mFSSLManager.create_context(certs,
					FSSL.load_file(mClientKeyFilename), FSSL.string_to_PassPhrase(sClientKeyPassPhrase)
					, this,
					FSSL.get_non_export_ciphers());

			}
			catch (BadCertificate e)
			{
				t.assertInvalidCondition(this, "Bad certificates: e=" + e);
			}
			catch (BadKey e)
			{
				t.assertInvalidCondition(this, "Bad RSA key: e=" + e);
			}
			catch (BadCipher e)
			{
				t.assertInvalidCondition(this, "Bad Cipher: e=" + e);
			}

			try
			{
				// Makes the new context current in the manager before the POA manager is created
				// with the same ID.
				mFSSLManager.set_context(contextID);
			}
			catch (NoContext e)
			{
				t.assertInvalidCondition(this, "No context: e=" + e);
			}


			// Create a poa manager configured for secure communication
			if (t.normal)
				t.normal(this, "New poa manager: orb=" + orb + ", mFSSLManager=" + mFSSLManager);

			poaManager = FSSL.create_poa_manager("RootPOAManager",
				orb, mFSSLManager, contextID, props);
		}
		else
		{
			// Using insecure protocol. No need to initialise FSSL, just initialise root POA manager
			if (t.normal)
			{
				t.normal(this, "Using insecure context");
			}

			// Get the root POA and its POA Manager
			POA rootPOA = null;
			try
			{
				rootPOA = POAHelper.narrow(orb.resolve_initial_references("RootPOA"));
			}
			catch (InvalidName e)
			{
				t.assertInvalidBranch(this, "Root POA name is not valid: e=" + e);
			}

			if (t.debug)
				t.debug(this, "Got RootPOA reference.");
			poaManager = rootPOA.the_POAManager();
			if (t.debug)
				t.debug(this, "Got the_POAManager reference. About to activate.");
		}

		// Common initialisation for both secure and insecure versions
		try
		{
			// Without activation the POA manager would not dispatch incoming requests, including
			// bidirectional callbacks.
			poaManager.activate();
		}
		catch (AdapterInactive e)
		{
			t.assertInvalidCondition(this, "AdaptorInactive exception: e=" + e);
		}
	}


	/**
	 * Sets "hardcoded" ORB properties for both client and (possibly bidirectional) server.
	 */
	public void setClientORBProperties(Properties props)
	{
		TFunction t = tSetClientORBProperties;

		// Each branch picks one protocol string that is used for both ooc.oci.client and
		// ooc.oci.server; the two bidirectional branches also set the protocol policy and mark the
		// object adapter endpoint with --callback.
		int protocol = getClientProtocol();
		String protocols = null;

		if (protocol == PROTOCOL_SSL)
		{
			if (t.debug)
				t.debug(this, "Using secure protocol");

			protocols = "fssliop, bidir --protocol fssliop";

			// Specify ordered list of bidir protocols
			props.put("ooc.orb.policy.protocol", "bidir_fssliop");

			// Make sure the object adapter is bidirectional
			props.put("ooc.orb.oa.endpoint", "bidir_fssliop --callback");

		}
		else if (protocol == PROTOCOL_BIDIR)
		{
			if (t.debug)
				t.debug(this, "Using bidir protocol");

			protocols = "iiop, bidir --protocol iiop";

			// Specify ordered list of bidir protocols
			props.put("ooc.orb.policy.protocol", "bidir_iiop, iiop");

			// Make sure the object adapter is bidirectional
			props.put("ooc.orb.oa.endpoint", "bidir_iiop --callback");
		}
		else if (protocol == PROTOCOL_IIOP)
		{
			if (t.debug)
				t.debug(this, "Using insecure protocol");

			protocols = "iiop";
		}
		else
		{
			t.assertInvalidCondition(this, "Invalid protocol: protocol=" + protocol);
		}

		// The protocols used by the client and server are the same
		props.put("ooc.oci.client", protocols);
		props.put("ooc.oci.server", protocols);

		// Use the port set for the current login, if any
		String clientPort = System.getProperty("dcl.vpems.client.port.currentLogin");
		// An empty per-login port counts as unset, so the default property is used; if neither is
		// set, ooc.iiop.port is left untouched.
		if ((clientPort == null) || (clientPort.length() == 0))
		{
			// It wasn't specified for this login, so look up the default port
			clientPort = System.getProperty("dcl.vpems.client.port");
		}
		if (clientPort != null)
		{
			if (t.debug)
				t.debug(this, "Setting client back connection port: port=" + clientPort);

			props.put("ooc.iiop.port", clientPort);

		}

		// Threaded models
		props.put("ooc.orb.oa.conc_model", "thread_pool");
		// The object adapter dispatches incoming calls on a pool of 10 threads, while the ORB
		// itself runs in the threaded model.
		props.put("ooc.orb.oa.thread_pool", "10");
		props.put("ooc.orb.conc_model", "threaded");

		// Set a unique bidirectional peer string
		String localHostAddress = "";
		try
		{
			localHostAddress = InetAddress.getLocalHost().getHostAddress();
		}
		catch (UnknownHostException e)
		{
			if (t.alert)
				t.alert(this, "Unknown host localhost", e);
		}

		// Joins the local address, the class-load time and the current time with colons; for
		// example address A, load time 1000 and call time 1500 give "A:1000:1500". If the address
		// lookup failed, the string starts with a colon.
		String peer = localHostAddress + ":" + sTimeAtInit + ":" + System.currentTimeMillis();
		props.put("ooc.bidir.peer", peer);
	}



	/**
	 * Returns the protocol policy: the bidirectional FSSL protocols for secure clients, otherwise null.
	 */
	@Override
	public String[] getProtocolPolicy()
	{
		TFunction t = tGetProtocolPolicy;

		String[] policyStrings = null;
		if (getClientProtocol() == PROTOCOL_SSL)
		{
			policyStrings = new String[]{"bidir_fssliop", "fssliop"};
		}
		return policyStrings;
	}




	public static void setParentComponent(JComponent component)
	{
		TFunction t = tSetParentFrame;

		sParentComponent = component;
	}


	/**
	 * Reads the port in this order: a non-empty dcl.vpems.server.port.currentLogin, then the
	 * system property named by config, then the same key in ClientProperties. The per-login value
	 * ignores protocol. A value that is not a number, including an empty one, falls back to
	 * getDefaultPortAsInt(protocol); for example "abc" gives that protocol's default.
	 */
	public static int getServerPortForClient(int protocol)
	{
		TFunction t = tGetServerPort;

		String config = "dcl.vpems.server." + protocolIntToStringForConfig(protocol) + "port";
		// Use the port set for the current login, if any
		String sport = System.getProperty("dcl.vpems.server.port.currentLogin");
		if ((sport == null) || (sport.length() == 0))
		{
			// It wasn't specified for this login, so look up the default
			sport = System.getProperty(config);
		}

		if (sport == null)
		{
			dcl.vpmscom.utils.Properties props = ClientProperties.getInstance();
			sport = props.getProperty(config);

			if (sport == null)
			{
				t.assertInvalidCondition(null, "Client/Server Properties " + config + "== null");
			}
		}

		int port;
		try
		{
			// Integer.parseInt also throws NumberFormatException for null, so a missing value that
			// reaches this line takes the default port too.
			port = Integer.parseInt(sport);
		}
		catch (NumberFormatException e)
		{
			// Fall back to the default port for the protocol
			port = getDefaultPortAsInt(protocol);
		}

		if (t.normal)
			t.normal(null, "Server port=" + port);

		return port;
	}




	/**
	 * Defaults to the SSL protocol string when no protocol property is stored; nothing is cached
	 * here, so each call reflects the latest setClientProtocol.
	 */
	public static int getClientProtocol()
	{
		TFunction t = tGetClientProtocol;

		String protocolString = GUIProperties.getStringProperty("protocol", PROTOCOL_STRING_SSL_FOR_CONFIG);
		int result = protocolStringToInt(protocolString);
		if (t.normal)
			t.normal(null, "Returning client protocol=" + result);

		return result;
	}


	public static void setClientProtocol(int protocol)
	{
		TFunction t = tSetClientProtocol;

		if (t.normal)
			t.normal(null, "Setting client protocol=" + protocol);

		String protocolString = protocolIntToStringForConfig(protocol);
		GUIProperties.setStringProperty("protocol", protocolString);
		// Stored right away, so the choice is kept beyond this run.
		GUIProperties.store();
	}

	/**
	 * Serialises the whole host-to-certificate table over the file each time. Write failures are
	 * only traced, so new entries stay in memory for this run even when the file is not updated.
	 */
	private void saveServerCertificates()
	{
		TFunction t = tSaveServerCertificates;
		try
		{
			if (t.debug)
				t.debug(this, "Writing certificate file: filename=" + mServerCertificatesFilename);
			try (FileOutputStream fileOut = new FileOutputStream(mServerCertificatesFilename);
				ObjectOutputStream out = new ObjectOutputStream(fileOut))
			{
				out.writeObject(mServerCertificates);
			}
		}

		catch (FileNotFoundException e)
		{
			if (t.error)
				t.error(this, "File not found- unable to write new certificate to file: e=" + e +
					"mServerCertificatesFilename=" + mServerCertificatesFilename);
		}

		catch (IOException e)
		{
			if (t.error)
				t.error(this, "IO error writing new certificate to file: e=" + e +
					"mServerCertificatesFilename=" + mServerCertificatesFilename);
		}
	}
} //End ClientSecurityManager
