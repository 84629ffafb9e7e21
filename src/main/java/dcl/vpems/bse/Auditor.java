/*
 * Hands out audit records and writes each filled-in record as one line, prefixed "Audit ", through
 * LogUtilities to the audit log. A record is built with getAuditRecord, given fields and a result,
 * and reaches the log only once it is passed to saveAuditRecord.
 */
package dcl.vpems.bse;

import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;
import dcl.vpmscom.utils.LogUtilities;


/**
 * Keeps the audit trail of the server: each record is written as one line to the file Audit.log
 * in the directory named by the system property dcl.vpmscom.diag.logDirectory (to standard error
 * when that is unset), beside the problem-determination logs.
 */
public class Auditor
{
    static final TraceClass traceClass = new TraceClass(Auditor.class);
    private static final TFunction tGetInstance = traceClass.tFunction("getInstance");
    private static final TFunction tGetAuditRecord = traceClass.tFunction("getAuditRecord");
    private static final TFunction tSaveAuditRecord = traceClass.tFunction("saveAuditRecord");

    /**
     * Made eagerly when the class loads; the private constructor keeps it the only instance.
     */
    private static final Auditor sInstance = new Auditor();

    private Auditor() {}

    /**
     * @return the single instance.
     */
    public static Auditor getInstance()
    {
        final TFunction t = tGetInstance;
        return sInstance;
    }

    /**
     * Starts a record, to be filled in and saved.
     *
     * @param title the NLS text of what is audited
     * @param code the kind of event audited
     * @return the new record
     */
    public AuditRecord getAuditRecord(String title, int code)
    {
        final TFunction t = tGetAuditRecord;
        return new AuditRecord(title, code);
    }

    /**
     * Writes a record to the audit trail.
     *
     * @param record the record
     */
    public void saveAuditRecord(AuditRecord record)
    {
        final TFunction t = tSaveAuditRecord;
        // The line is the record's toString, so what is written is exactly what AuditRecord
        // renders at this moment.
        LogUtilities.writeToLogFile("Audit.log", "Audit " + record);
    }
}
