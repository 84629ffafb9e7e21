package dcl.vpems.oml;

import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

import java.util.Properties;

/**
 * The EMS server's own settings, kept in the persistent storage file "BOOEmsSE".
 */
public class BOOEmsSE
{
    static final TraceClass traceClass = new TraceClass(BOOEmsSE.class);
    private static final TFunction tIsAuditingEnabled = traceClass.tFunction("isAuditingEnabled");

    private static final String STORAGE_NAME = "BOOEmsSE";
    private static final String AUDITING_ENABLED = "AuditingEnabled";

    private BOOEmsSE() {}

    /**
     * @return true if the server audits what its users do: the setting AuditingEnabled of the
     * file "BOOEmsSE" in BOOPersistentStorage, true when it is not set.
     */
    public static boolean isAuditingEnabled()
    {
        final TFunction t = tIsAuditingEnabled;
        Properties settings = new Properties();
        BOOPersistentStorage.readFromFile(STORAGE_NAME, settings);
        boolean enabled = Boolean.parseBoolean(settings.getProperty(AUDITING_ENABLED, "true"));
        if (t.debug) t.debug(null, "Auditing enabled=" + enabled);
        return enabled;
    }
}
