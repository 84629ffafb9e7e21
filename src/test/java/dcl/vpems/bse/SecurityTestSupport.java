/*
 * Builds the security tests' fixtures. pki() makes the certificate set once per build directory by
 * running keytool in three waves: key pairs, signing requests, then signatures by the CA. The
 * waves run in a temp directory that is moved into place only when all of them succeed, and der,
 * privateKey, tlsContext and encryptedKey read from the result. serverDirectory, clientDirectory
 * and serverSettings lay out what a server or client JVM reads, startServer launches a server, and
 * awaitServers must run before anything connects. Every child JVM is kept in sChildren so that
 * stopChildren, also run at shutdown, can kill it; main is the client such a JVM runs, through
 * call.
 */
package dcl.vpems.bse;

import dcl.vpems.gui.ClientServerAccess;
import dcl.vpems.gui.GUISetup;
import dcl.vpems.sea.SEORBHelper;
import dcl.vpems.secorba.EMSServerInterfaceHelper;
import dcl.vpems.secorba.Element;
import dcl.vpems.secorba.SEAccessServerInterface;
import dcl.vpems.secorba.SEAccessServerInterfaceHelper;
import dcl.vpems.secorba.SEAccessServerInterfacePOA;
import dcl.vpems.secorba.SettingsField;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.AlgorithmParameters;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.EncryptedPrivateKeyInfo;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.yoko.orb.OB.BootManagerHelper;
import org.apache.yoko.orb.OCI.IIOP.ConnectionHelper;
import org.omg.CORBA.ORB;
import org.omg.CORBA.Policy;
import org.omg.CORBA.StringHolder;
import org.omg.IOP.IOR;

/**
 * What the security tests share: key material made once per build with the JDK's keytool, the
 * server's and client's directories and settings, child JVMs, a probe servant, plain client ORBs
 * and singletons to make again. Its main is a TLS client that calls a server once.
 */
public final class SecurityTestSupport
{
  public static final String HOST = "127.0.0.1";
  /**
   * Every JVM started here, guarded by its own lock because startJava and the shutdown hook may
   * run on different threads.
   */
  private static final List<Process> sChildren = new ArrayList<>();
  /**
   * Servers started but not yet seen listening; each entry holds the process, the port to probe
   * and the log path, in that order.
   */
  private static final List<Object[]> sStarting = new ArrayList<>();
  /**
   * Set once pki() has run in this JVM.
   */
  private static Path sPki;

  /** name, subject, signer (null: self-signed); "dsa" is a DSA key, the others RSA. */
  private static final String[][] CERTS = {
    {"ca", "CN=EMS Test CA, O=Acme", null},
    {"server", "CN=EMS Server, OU=Servers, O=Acme", "ca"},
    {"server2", "CN=Other Server, O=Acme", "ca"},
    {"client", "CN=EMS Client, O=Acme", "ca"},
    {"nms", "CN=NMS Station, OU=Network Ops, O=Acme", null},
    {"nmsorg", "CN=nms-2.example, O=Acme", null},
    {"nmslong", "CN=A very long common name for an NMS station, OU=Ops", null},
    {"nocn", "O=Acme, C=GB", null},
    {"dsa", "CN=EMS DSA, O=Acme", null},
    {"web", "CN=localhost, O=Acme", null}};

  static
  {
    // The hook kills any children left running when the test JVM exits without calling
    // stopChildren.
    Runtime.getRuntime().addShutdownHook(new Thread(SecurityTestSupport::stopChildren));
  }

  private SecurityTestSupport() {}

  /** The directory of the key material ("NAME.p12", store and key pass "changeit", and "NAME.der"). */
  public static synchronized Path pki() throws Exception
  {
    // The build directory is the parent of the test classes location, so the key material is
    // shared by every test run from that build, not just by this JVM.
    Path buildDir = Paths.get(SecurityTestSupport.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getParent();
    // A test-pki directory left by an earlier run is reused as it is; sPki alone would not outlive
    // the JVM.
    if ((sPki == null) && !Files.isDirectory(buildDir.resolve("test-pki")))
    {
      // The work happens in a fresh temp directory beside the target and is moved only after every
      // keytool succeeds, so a failed run never leaves a half-made test-pki.
      Path tmp = Files.createTempDirectory(buildDir, "test-pki");
      // Each step runs for every certificate before the next step starts: a request needs the key
      // pair, and a signature needs the request and the signer's store. Within one step the
      // keytools run in parallel.
      for (String step : new String[] {"-genkeypair", "-certreq", "-gencert"})
      {
        List<Process> keytools = new ArrayList<>();
        for (String[] c : CERTS)
        {
          List<String> command = new ArrayList<>(List.of(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                                                         step, "-storepass", "changeit", "-keypass", "changeit", "-noprompt"));
          if (step.equals("-genkeypair"))
          {
            // Only the entry named dsa gets a DSA key; it is asked for with the same 2048 key size
            // as the RSA ones.
            command.addAll(List.of("-keystore", c[0] + ".p12", "-storetype", "PKCS12", "-alias", c[0], "-dname", c[1],
                                   "-validity", "3650", "-keyalg", c[0].equals("dsa") ? "DSA" : "RSA", "-keysize", "2048"));
          }
          else if (c[2] == null)
          {
            // A self-signed entry needs no request or signature, so in both later steps its
            // certificate is just exported from its store as DER; the same bytes are written
            // twice.
            Files.write(tmp.resolve(c[0] + ".der"), keyStore(tmp, c[0]).getCertificate(c[0]).getEncoded());
            continue;
          }
          else
          {
            // For a signed entry, -certreq writes NAME.csr from its own store, and -gencert uses
            // the signer's store (c[2]) to turn that request into NAME.der. The signed certificate
            // is not imported back, so NAME.p12 keeps the self-signed certificate made by
            // -genkeypair.
            command.addAll(step.equals("-certreq") ? List.of("-keystore", c[0] + ".p12", "-alias", c[0], "-file", c[0] + ".csr")
                           : List.of("-keystore", c[2] + ".p12", "-alias", c[2], "-infile", c[0] + ".csr", "-outfile", c[0] + ".der",
                                     "-validity", "3650"));
          }
          // Output and errors are merged so a failure message can be read from one stream.
          keytools.add(new ProcessBuilder(command).directory(tmp.toFile()).redirectErrorStream(true).start());
        }
        for (Process keytool : keytools)
        {
          // The output is read in full before waitFor, so a keytool that writes a lot cannot block
          // on a full pipe.
          String output = new String(keytool.getInputStream().readAllBytes());
          if (keytool.waitFor() != 0)
          {
            throw new IllegalStateException("keytool failed: " + output);
          }
        }
      }
      Files.move(tmp, buildDir.resolve("test-pki"));
    }
    // This is reached whether or not the directory had to be made, so sPki is set in every case.
    sPki = buildDir.resolve("test-pki");
    return sPki;
  }

  private static KeyStore keyStore(Path dir, String name) throws Exception
  {
    KeyStore ks = KeyStore.getInstance("PKCS12");
    try (InputStream in = Files.newInputStream(dir.resolve(name + ".p12")))
    {
      // Every store uses changeit for both the store and the key.
      ks.load(in, "changeit".toCharArray());
    }
    return ks;
  }

  public static byte[] der(String name) throws Exception
  {
    return Files.readAllBytes(pki().resolve(name + ".der"));
  }

  public static PrivateKey privateKey(String name) throws Exception
  {
    // The alias equals the file name, as the -genkeypair step wrote it.
    return (PrivateKey) keyStore(pki(), name).getKey(name, "changeit".toCharArray());
  }

  /** A TLS context that shows NAME's key and certificate and trusts that certificate alone. */
  public static SSLContext tlsContext(String name) throws Exception
  {
    KeyStore own = keyStore(pki(), name);
    KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    keys.init(own, "changeit".toCharArray());
    KeyStore trusted = KeyStore.getInstance("PKCS12");
    // load(null, null) starts an empty in-memory store that entries can be added to.
    trusted.load(null, null);
    // NAME's own certificate is the only trusted entry, so the peer must present a certificate
    // that chains to it, not merely to the CA.
    trusted.setCertificateEntry(name, own.getCertificate(name));
    TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
    trust.init(trusted);
    SSLContext context = SSLContext.getInstance("TLS");
    // A null SecureRandom leaves the choice of source to the JDK.
    context.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
    return context;
  }

  /** A private key as an encrypted PKCS#8 file (PBES2 with AES-256), as the code reads it. */
  public static byte[] encryptedKey(String name, String passPhrase) throws Exception
  {
    // A fresh 16-byte salt and IV on each call mean that two files for the same key and pass
    // phrase differ.
    String algorithm = "PBEWithHmacSHA256AndAES_256";
    byte[] salt = new byte[16];
    byte[] iv = new byte[16];
    new SecureRandom().nextBytes(salt);
    new SecureRandom().nextBytes(iv);
    Cipher cipher = Cipher.getInstance(algorithm);
    cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance(algorithm).generateSecret(new PBEKeySpec(passPhrase.toCharArray())),
                new PBEParameterSpec(salt, 10000, new IvParameterSpec(iv)));
    byte[] encrypted = cipher.doFinal(privateKey(name).getEncoded());
    // The cipher's own parameters are re-encoded as PBES2 parameters, so the
    // EncryptedPrivateKeyInfo carries the algorithm, salt, count and IV that a reader needs to
    // decrypt it.
    AlgorithmParameters params = AlgorithmParameters.getInstance("PBES2");
    params.init(cipher.getParameters().getEncoded());
    return new EncryptedPrivateKeyInfo(params, encrypted).getEncoded();
  }

  /** The server's properties directory: its key and chain (no CA.der if withoutCA), the client chain and the DSA key. */
  public static Path serverDirectory(Path dir, String serverCert, boolean withoutCA) throws Exception
  {
    Files.createDirectories(dir);
    Files.write(dir.resolve("EMSServer.der"), der(serverCert));
    if (!withoutCA)
    {
      // withoutCA drops CA.der only; EMSCA.der is written either way.
      Files.write(dir.resolve("CA.der"), der("ca"));
    }
    Files.write(dir.resolve("EMSClient.der"), der("client"));
    Files.write(dir.resolve("EMSCA.der"), der("ca"));
    // Both server keys are encrypted with the pass phrase held by ServerSecurityManager, and the
    // client key in clientDirectory uses ClientSecurityManager's.
    Files.write(dir.resolve("EMSServer.key"), encryptedKey(serverCert, ServerSecurityManager.sServerKeyPassPhrase));
    Files.write(dir.resolve("EMSServerDSA.key"), encryptedKey("dsa", ServerSecurityManager.sServerKeyPassPhrase));
    return dir;
  }

  /** The client's properties directory: its certificate, the CA's and its key. */
  public static Path clientDirectory(Path dir, String clientCert) throws Exception
  {
    Files.createDirectories(dir);
    Files.write(dir.resolve("EMSClient.der"), der(clientCert));
    Files.write(dir.resolve("EMSCA.der"), der("ca"));
    Files.write(dir.resolve("EMSClient.key"), encryptedKey(clientCert, ClientSecurityManager.sClientKeyPassPhrase));
    return dir;
  }

  /**
   * Writes SecurityConfig and returns a server's system properties: the properties directory
   * given, and the certificates, persistent storage and log directories under dir.
   *
   * @param ports the secure, VPN and insecure ports (protocols 1, 2 and 3)
   */
  public static Map<String, String> serverSettings(Path dir, Path propertiesDir, int mode, int[] ports) throws IOException
  {
    Properties config = new Properties();
    // The mode number is stored in the text form that SecurityConfig holds.
    config.setProperty("SecurityMode", SecurityManagerHelper.modeIntToString(mode));
    // ports must hold at least three entries, in the order secure, VPN, insecure.
    config.setProperty("SecurePort", Integer.toString(ports[0]));
    config.setProperty("VPNPort", Integer.toString(ports[1]));
    config.setProperty("InsecurePort", Integer.toString(ports[2]));
    Files.createDirectories(dir.resolve("certs"));
    Files.createDirectories(dir.resolve("logs"));
    // SecurityConfig goes into the storage directory, the same one handed to the server below as
    // its persistent storage directory.
    try (OutputStream out = Files.newOutputStream(Files.createDirectories(dir.resolve("storage")).resolve("SecurityConfig")))
    {
      config.store(out, null);
    }
    // A LinkedHashMap keeps the -D options in insertion order on the command line.
    Map<String, String> settings = new LinkedHashMap<>();
    settings.put("dcl.vpems.server.propertiesdirectory", propertiesDir.toString());
    settings.put("dcl.vpems.server.certificatesdirectory", dir.resolve("certs").toString());
    settings.put("dcl.vpems.server.persistentstoragedirectory", dir.resolve("storage").toString());
    settings.put("dcl.vpmscom.diag.logDirectory", dir.resolve("logs").toString());
    return settings;
  }

  public static int[] freePorts(int count) throws IOException
  {
    // Three sockets are always open at the same time, so the three ports differ; count picks how
    // many are returned, and a count above three pads the array with zeros.
    try (ServerSocket a = new ServerSocket(0); ServerSocket b = new ServerSocket(0); ServerSocket c = new ServerSocket(0))
    {
      return Arrays.copyOf(new int[] {a.getLocalPort(), b.getLocalPort(), c.getLocalPort()}, count);
    }
  }

  public static boolean listening(int port)
  {
    // A successful connect means the port is listening; any connect failure reports false.
    try (Socket socket = new Socket(HOST, port))
    {
      return true;
    }
    catch (IOException e)
    {
      return false;
    }
  }

  /** Starts a JVM on the test class path with the system properties given; its output goes to log. */
  public static Process startJava(Path log, Map<String, String> settings, String mainClass, String... args) throws IOException
  {
    // The child uses this JVM's java binary and class path, with AWT headless.
    List<String> command = new ArrayList<>(List.of(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                                                   "-cp", System.getProperty("java.class.path"), "-Djava.awt.headless=true"));
    settings.forEach((key, value) -> command.add("-D" + key + "=" + value));
    command.add(mainClass);
    command.addAll(Arrays.asList(args));
    synchronized (sChildren)
    {
      // Starting the process and adding it happen under the one lock, so stopChildren cannot miss
      // a process that is being started.
      sChildren.add(new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(log.toFile()).start());
      return sChildren.get(sChildren.size() - 1);
    }
  }

  /** Starts EMSServer in a JVM, in the mode given; returns its secure, VPN and insecure ports. */
  public static int[] startServer(Path dir, Path propertiesDir, int mode) throws IOException
  {
    int[] ports = freePorts(3);
    Process process = startJava(dir.resolve("server.log"), serverSettings(dir, propertiesDir, mode, ports), "dcl.vpems.bse.EMSServer");
    // The probed port is the insecure one in mode 1 and the secure one otherwise; for example,
    // mode 1 with ports {5001, 5002, 5003} is probed on 5003.
    sStarting.add(new Object[] {process, ports[(mode == 1) ? 2 : 0], dir.resolve("server.log")});
    return ports;
  }

  /** Waits until the servers started listen; fails with a server's log if it ends or takes a minute. */
  public static void awaitServers() throws Exception
  {
    for (Object[] server : sStarting)
    {
      // Each server gets its own minute, counted from when its wait begins, and its port is tried
      // every 100 ms.
      for (long end = System.currentTimeMillis() + 60000; !listening((Integer) server[1]); Thread.sleep(100))
      {
        // A process that has ended fails at once rather than after the whole minute, and the error
        // carries the server log.
        if (!((Process) server[0]).isAlive() || (System.currentTimeMillis() > end))
        {
          throw new AssertionError("Server not listening: " + read((Path) server[2]));
        }
      }
    }
    // The list is cleared only when every server is up; after a failure its entries remain for a
    // later call.
    sStarting.clear();
  }

  public static void stopChildren()
  {
    synchronized (sChildren)
    {
      // destroyForcibly does not wait for the processes to exit.
      sChildren.forEach(Process::destroyForcibly);
      sChildren.clear();
    }
  }

  /** Runs main in a JVM as a client of the server's port, with the client certificate given; returns its output. */
  public static String runClient(Path dir, String clientCert, int port, String key) throws Exception
  {
    Path clientDir = clientDirectory(dir.resolve("props"), clientCert);
    // user.home is pointed at dir, and the client properties directory at the one just written.
    Process process = startJava(dir.resolve("client.log"), Map.of("user.home", dir.toString(),
                                                                  "dcl.vpems.client.propertiesdirectory", clientDir.toString(),
                                                                  "dcl.vpemstest.BypassLogin", "true"),
                                SecurityTestSupport.class.getName(), Integer.toString(port), key);
    // The client leaves through System.exit, so waitFor returns once main is done; only the log,
    // with its RESULT or FAILED line, is returned, not the exit status.
    process.waitFor();
    return read(dir.resolve("client.log"));
  }

  /** A client (protocol fssl, the default) of port args[0]: prints "RESULT " and call's result, or "FAILED ". */
  public static void main(String[] args)
  {
    GUISetup.sCSAccess = new ClientServerAccess(HOST);
    try
    {
      // args[0] is the port and args[1] the object key passed on to call.
      System.out.println("RESULT " + call(SEORBHelper.newOrb(SEORBHelper.ACCESS_PRIORITY), Integer.parseInt(args[0]), args[1]));
      System.exit(0);
    }
    catch (Throwable e)
    {
      System.out.println("FAILED " + e);
      System.exit(2);
    }
  }

  /**
   * Reads the settings ("name=value,...") of the EMS element through the server's root object
   * (key "EMSServer"), or of the servant bound under another key.
   */
  public static String call(ORB orb, int port, String key) throws Exception
  {
    org.omg.CORBA.Object obj = orb.string_to_object("corbaloc::" + HOST + ":" + port + "/" + key);
    // The root object is asked to attach to the EMS element BOOEmsSE.0.default; any other key is
    // narrowed straight to an SEAccessServerInterface.
    SEAccessServerInterface access = key.equals("EMSServer")
      ? EMSServerInterfaceHelper.narrow(obj).attachToElement("BOOEmsSE.0.default", null, new StringHolder())
      : SEAccessServerInterfaceHelper.narrow(obj);
    return Arrays.stream(access.getSettings()).map(f -> f.fieldName + "=" + f.fieldValue).collect(Collectors.joining(","));
  }

  /** Binds a servant that tells the caller's address as its one setting "caller". */
  public static void bindAddressServant(ORB orb, String key) throws Exception
  {
    SEAccessServerInterfacePOA servant = new SEAccessServerInterfacePOA()
    {
      public Element[] getChildren()
      {
        return new Element[0];
      }

      public SettingsField[] getSettings()
      {
        // The address is looked up on every call, during the request, so each caller sees the
        // address it connected from.
        return new SettingsField[] {new SettingsField("caller", ServerSecurityManager.getIPAddressFromContext())};
      }

      public void detachClient(String seAccessID) {}
    };
    // The key's bytes become an object key in the boot manager, so call can reach the servant
    // through corbaloc with the same key.
    BootManagerHelper.narrow(orb.resolve_initial_references("BootManager")).add_binding(key.getBytes(), servant._this_object(orb));
  }

  /** A plain IIOP client ORB outside SEORBHelper, whose connections come from the local address given. */
  public static ORB plainOrb(String localAddress)
  {
    Properties props = new Properties();
    props.put("org.omg.CORBA.ORBClass", "org.apache.yoko.orb.CORBA.ORB");
    props.put("org.omg.CORBA.ORBSingletonClass", "org.apache.yoko.orb.CORBA.ORBSingleton");
    // The connection helper class and its argument are given as ORB arguments, so the ORB builds a
    // FromAddress and hands localAddress to its init.
    return ORB.init(new String[] {"-IIOPconnectionHelper", FromAddress.class.getName(),
                                  "-IIOPconnectionHelperArgs", localAddress}, props);
  }

  /** Makes a plain ORB's connections from a local address. */
  public static class FromAddress implements ConnectionHelper
  {
    /**
     * Set by init before any socket is made.
     */
    private String mLocal;

    public void init(ORB orb, String args)
    {
      mLocal = args;
    }

    public Socket createSocket(IOR ior, Policy[] policies, InetAddress address, int port) throws IOException
    {
      Socket socket = new Socket();
      // Port 0 lets the system pick any free local port on the chosen address, so only the source
      // address is fixed.
      socket.bind(new InetSocketAddress(mLocal, 0));
      socket.connect(new InetSocketAddress(address, port));
      return socket;
    }

    /**
     * Self connections and server sockets keep the default address; only outgoing connections are
     * bound to mLocal.
     */
    public Socket createSelfConnection(InetAddress address, int port) throws IOException
    {
      return new Socket(address, port);
    }

    public ServerSocket createServerSocket(int port, int backlog) throws IOException
    {
      return new ServerSocket(port, backlog);
    }

    public ServerSocket createServerSocket(int port, int backlog, InetAddress address) throws IOException
    {
      return new ServerSocket(port, backlog, address);
    }
  }

  /** Opens a TLS connection (without a client chain) and returns the chain that the server shows. */
  public static List<byte[]> tlsChainOf(int port) throws Exception
  {
    List<byte[]> shown = new ArrayList<>();
    // The trust manager records rather than checks: it accepts any server chain and keeps each
    // certificate's DER bytes, in order.
    TrustManager recorder = new X509TrustManager()
    {
      public void checkClientTrusted(X509Certificate[] chain, String authType) {}

      public void checkServerTrusted(X509Certificate[] chain, String authType) throws java.security.cert.CertificateException
      {
        for (X509Certificate c : chain)
        {
          shown.add(c.getEncoded());
        }
      }

      public X509Certificate[] getAcceptedIssuers()
      {
        return new X509Certificate[0];
      }
    };
    SSLContext context = SSLContext.getInstance("TLS");
    // With no key managers, the client presents no certificate.
    context.init(null, new TrustManager[] {recorder}, null);
    try (SSLSocket socket = (SSLSocket) context.getSocketFactory().createSocket(HOST, port))
    {
      // The 10-second timeout stops a server that never answers the handshake from hanging the
      // test.
      socket.setSoTimeout(10000);
      socket.startHandshake();
    }
    catch (IOException e)
    {
      // The server refuses a client without a chain; its own chain came first.
    }
    // The list is empty when the connection fails before the server sends its chain.
    return shown;
  }

  /** Makes the next getInstance() of a singleton make a new instance. */
  public static void reset(Class<?> singletonClass, String field) throws Exception
  {
    // The field must be static, since set(null, null) clears it without an instance.
    java.lang.reflect.Field f = singletonClass.getDeclaredField(field);
    f.setAccessible(true);
    f.set(null, null);
  }

  public static String read(Path file) throws IOException
  {
    // A missing file reads as empty text, so failure messages can still be built when a JVM never
    // wrote its log.
    return Files.exists(file) ? Files.readString(file) : "";
  }
}
