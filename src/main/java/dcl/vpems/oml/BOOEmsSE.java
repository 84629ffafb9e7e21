/*
 * Represents the root of the server's element tree and serves the server-wide settings, which are
 * kept in one persistent properties file. Every static getter rereads that file through
 * BOOPersistentStorage, so an edited value is seen at the next call, and a missing file yields
 * each default. The children are built fresh on each request from ServerSecurityManager's
 * certificates and ManagedNetworkHelper's Perimeta helpers. Factory yields the root only for its
 * one fixed name. NMSCertificateFactory yields a certificate element only while the security
 * manager still lists that certificate.
 */
package dcl.vpems.oml;

import dcl.vpems.bse.ClientSession;
import dcl.vpems.bse.ClientSessionManager;
import dcl.vpems.bse.ManagedNetworkHelper;
import dcl.vpems.bse.PerimetaHelper;
import dcl.vpems.bse.SENameHelper;
import dcl.vpems.bse.ServerSecurityManager;
import dcl.vpems.bse.SuperSE;
import dcl.vpems.bse.SuperSEFactory;
import dcl.vpems.secorba.Element;
import dcl.vpems.secorba.ElementDeletedException;
import dcl.vpems.secorba.SettingsField;
import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;
import dcl.vpmscom.nls.NLS;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;
import java.util.UUID;

import org.omg.CORBA.BooleanHolder;
import org.omg.CORBA.IntHolder;

/**
 * The EMS element: the server itself, the root of the element tree. Its settings are kept in the
 * persistent storage file "BOOEmsSE"; its children are the NMS certificates that the server
 * trusts, as ServerSecurityManager lists them. Factory makes it, and NMSCertificateFactory its
 * children.
 */
public class BOOEmsSE extends SuperSE
{
    static final TraceClass traceClass = new TraceClass(BOOEmsSE.class);
    private static final TFunction tIsAuditingEnabled = traceClass.tFunction("isAuditingEnabled");
    private static final TFunction tGetEMSSEName = traceClass.tFunction("getEMSSEName");
    private static final TFunction tGetEMSSEUID = traceClass.tFunction("getEMSSEUID");
    private static final TFunction tGetChildren = traceClass.tFunction("getChildren");
    private static final TFunction tGetNMSCertificateElements = traceClass.tFunction("getNMSCertificateElements");
    private static final TFunction tGetSettings = traceClass.tFunction("getSettings");
    private static final TFunction tGetIntSetting = traceClass.tFunction("getIntSetting");
    private static final TFunction tCreateSE = traceClass.tFunction("createSE");

    /// The element type of the EMS element.
    public static final String ELEMENT_TYPE = "BOOEmsSE";

    /// The element type of an NMS certificate, a child of the EMS element.
    public static final String NMS_CERTIFICATE_ELEMENT_TYPE = "BOONMSCertificateSE";

    /// The name of the EMS element.
    public static final String EMS_SE_NAME =
        SENameHelper.createNameWithIndices(null, ELEMENT_TYPE, new String[] { "0", "default" });

    /**
     * The one properties file that every setting below lives in; each key constant is a property
     * name inside it.
     */
    private static final String STORAGE_NAME = "BOOEmsSE";
    private static final String AUDITING_ENABLED = "AuditingEnabled";
    private static final String UID = "UID";
    private static final String POLL_SENDER_PORT = "PollSenderPort";
    private static final String NODE_SNMP_PORT = "NodeSNMPPort";
    private static final String NODE_JSON_URL = "NodeJSONURL";
    private static final String NODE_POLL_PERIOD_MS = "NodePollPeriodMs";

    /**
     * Private, so that only Factory makes the element, and only after it has checked the name.
     */
    private BOOEmsSE()
    {
        super(EMS_SE_NAME,
              NLS.makeDisplayText(NLSText.OO_Element_Management_System()),
              ManagedNetworkHelper.getInstance().getEMSNetworkElementHelper());
    }

    /**
     * @return true if the server audits what its users do: the setting AuditingEnabled of the
     * file "BOOEmsSE" in BOOPersistentStorage, true when it is not set.
     */
    public static boolean isAuditingEnabled()
    {
        final TFunction t = tIsAuditingEnabled;
        Properties settings = new Properties();
        BOOPersistentStorage.readFromFile(STORAGE_NAME, settings);
        // An unset key gives "true". Boolean.parseBoolean is true only for "true" in any letter
        // case, so a stored value such as "yes" or "1" turns auditing off.
        boolean enabled = Boolean.parseBoolean(settings.getProperty(AUDITING_ENABLED, "true"));
        if (t.debug) t.debug(null, "Auditing enabled=" + enabled);
        return enabled;
    }

    /**
     * @param session the session asking
     * @return the name of the EMS element.
     */
    public static String getEMSSEName(ClientSession session)
    {
        final TFunction t = tGetEMSSEName;
        return EMS_SE_NAME;
    }

    /**
     * @param session the session asking
     * @return the unique ID of the EMS element: the setting UID of the file "BOOEmsSE" in
     * BOOPersistentStorage, made and stored there the first time it is asked for.
     */
    public static synchronized String getEMSSEUID(ClientSession session)
    {
        // Synchronized so that two first calls in this process cannot both find no UID, make
        // different ones and overwrite each other's write.
        final TFunction t = tGetEMSSEUID;
        Properties settings = new Properties();
        BOOPersistentStorage.readFromFile(STORAGE_NAME, settings);
        String uid = settings.getProperty(UID);
        if (uid == null)
        {
            uid = UUID.randomUUID().toString();
            settings.setProperty(UID, uid);
            // The whole file, as just read, is written back with the new key added, so the other
            // settings in it are kept.
            BOOPersistentStorage.writeToFile(STORAGE_NAME, settings);
            if (t.normal) t.normal(null, "Made the EMS element's UID " + uid);
        }
        return uid;
    }

    /**
     * @return the local UDP port that the node polls are sent from: the setting PollSenderPort of
     * the file "BOOEmsSE" in BOOPersistentStorage; 0, any port, when it is not set.
     */
    public static int getPollSenderPort()
    {
        return getIntSetting(POLL_SENDER_PORT, 0);
    }

    /**
     * @return the UDP port of the managed nodes' SNMP agents: the setting NodeSNMPPort of the file
     * "BOOEmsSE" in BOOPersistentStorage; 161 when it is not set.
     */
    public static int getNodeSNMPPort()
    {
        return getIntSetting(NODE_SNMP_PORT, 161);
    }

    /**
     * @return how often the managed nodes are polled, in ms: the setting NodePollPeriodMs of the
     * file "BOOEmsSE" in BOOPersistentStorage; 60000 when it is not set.
     */
    public static int getNodePollPeriodMs()
    {
        return getIntSetting(NODE_POLL_PERIOD_MS, 60000);
    }

    /**
     * @return the URL of a managed node's JSON management interface, with "%s" for the node's
     * address: the setting NodeJSONURL of the file "BOOEmsSE" in BOOPersistentStorage;
     * "http://%s/" when it is not set.
     */
    public static String getNodeJSONURL()
    {
        Properties settings = new Properties();
        BOOPersistentStorage.readFromFile(STORAGE_NAME, settings);
        // Trimmed so that stray spaces around the value in the file do not become part of the URL.
        return settings.getProperty(NODE_JSON_URL, "http://%s/").trim();
    }

    /**
     * The shared reader for numeric settings. The default goes through Integer.toString and back,
     * and surrounding spaces are trimmed. A stored value that is not a decimal int, such as "60s",
     * makes Integer.parseInt throw NumberFormatException to the caller instead of falling back to
     * the default.
     */
    private static int getIntSetting(String key, int defaultValue)
    {
        final TFunction t = tGetIntSetting;
        Properties settings = new Properties();
        BOOPersistentStorage.readFromFile(STORAGE_NAME, settings);
        int value = Integer.parseInt(settings.getProperty(key, Integer.toString(defaultValue)).trim());
        if (t.debug) t.debug(null, key + "=" + value);
        return value;
    }

    /**
     * @return the NMS certificates, then the Perimeta connections, each by its name and display
     * name.
     */
    @Override
    public Element[] getChildren()
    {
        final TFunction t = tGetChildren;
        // Copied into an ArrayList because the list from Arrays.asList has a fixed size, and the
        // add calls below would throw UnsupportedOperationException.
        ArrayList<Element> children = new ArrayList<Element>(Arrays.asList(getNMSCertificateElements()));
        // Each Perimeta connection becomes a child named by its helper's poll object element name.
        // The connections are added after the certificates, so callers always see the certificates
        // first.
        for (PerimetaHelper helper : ManagedNetworkHelper.getInstance().getPerimetaHelpers())
        {
            children.add(new Element(helper.getPollObjectElementName(), NLS.makeDisplayText(helper.getConnDisplayName())));
        }
        return children.toArray(new Element[0]);
    }

    /**
     * @return the NMS certificate elements, the EMS element's children, as ServerSecurityManager
     * lists them.
     */
    private static Element[] getNMSCertificateElements()
    {
        final TFunction t = tGetNMSCertificateElements;
        // The empty string, Integer.MAX_VALUE and the three new holders complete the security
        // manager's call; whatever it writes into the holders is not read here.
        Element[] certificates = ServerSecurityManager.getInstance().getCertificateElements(
            EMS_SE_NAME, "", Integer.MAX_VALUE, new IntHolder(), new BooleanHolder(), new BooleanHolder());
        if (t.debug) t.debug(null, "NMS certificates: " + certificates.length);
        return certificates;
    }

    /**
     * @return the fields AuditingEnabled and UID.
     */
    @Override
    public SettingsField[] getSettings()
    {
        final TFunction t = tGetSettings;
        // Reading UID through getEMSSEUID means the first settings request also stores a new UID
        // in the file if none is there yet.
        return new SettingsField[] {
            new SettingsField(AUDITING_ENABLED, String.valueOf(isAuditingEnabled())),
            new SettingsField(UID, getEMSSEUID(ClientSessionManager.ALL_VERSIONS_FULL_PERMIT_SESSION))
        };
    }

    /**
     * Makes the EMS element.
     */
    public static class Factory extends SuperSEFactory
    {
        public Factory()
        {
            super(ELEMENT_TYPE);
        }

        /**
         * @throws ElementDeletedException if the name is not that of the EMS element
         */
        @Override
        protected SuperSE createSE(String name) throws ElementDeletedException
        {
            final TFunction t = tCreateSE;
            // Any other name is reported as a deleted element, even one of this type with other
            // indices, so every element this factory makes has EMS_SE_NAME.
            if (!EMS_SE_NAME.equals(name))
            {
                if (t.normal) t.normal(this, "No EMS element " + name);
                throw new ElementDeletedException(
                    dcl.vpems.bse.NLSText.ElementDeletedException_2(SENameHelper.deBOOSEifyName(ELEMENT_TYPE)));
            }
            return new BOOEmsSE();
        }
    }

    /**
     * Makes the NMS certificate elements, the children of the EMS element.
     */
    public static class NMSCertificateFactory extends SuperSEFactory
    {
        public NMSCertificateFactory()
        {
            super(NMS_CERTIFICATE_ELEMENT_TYPE);
        }

        /**
         * @throws ElementDeletedException if the EMS element has no NMS certificate of the name
         */
        @Override
        protected SuperSE createSE(String name) throws ElementDeletedException
        {
            // Both factories trace under the one createSE function.
            final TFunction t = tCreateSE;
            // The name must sit directly under the EMS element; any other parent skips the search,
            // and the name is reported as deleted.
            if (EMS_SE_NAME.equals(SENameHelper.getParent(name)))
            {
                // The certificates are listed afresh on each call, so a certificate removed since
                // the tree was last read is found missing here; the first entry with exactly this
                // name wins.
                for (Element certificate : getNMSCertificateElements())
                {
                    if (certificate.elementName.equals(name))
                    {
                        // A plain SuperSE, not a subclass, carrying the display name that the
                        // security manager gave the certificate.
                        return new SuperSE(name, certificate.displayName,
                                           ManagedNetworkHelper.getInstance().getEMSNetworkElementHelper());
                    }
                }
            }
            if (t.normal) t.normal(this, "No NMS certificate " + name);
            throw new ElementDeletedException(
                dcl.vpems.bse.NLSText.ElementDeletedException_2(SENameHelper.deBOOSEifyName(NMS_CERTIFICATE_ELEMENT_TYPE)));
        }
    }
}
