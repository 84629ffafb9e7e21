/*
 * Collects one audited event as display text and renders it as a single line: the title and code
 * when made, then field values in the order added, then a result. Every NLS text is turned into
 * display text as it is added, so the record keeps only finished strings.
 */
package dcl.vpems.bse;

import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;
import dcl.vpmscom.nls.NLS;

/**
 * One audited event: its title and code, the values of its fields and its result. Made by
 * Auditor.getAuditRecord and saved by Auditor.saveAuditRecord.
 */
public class AuditRecord
{
    static final TraceClass traceClass = new TraceClass(AuditRecord.class);
    private static final TFunction tAuditRecord = traceClass.tFunction("AuditRecord");
    private static final TFunction tAddFieldValue = traceClass.tFunction("addFieldValue");
    private static final TFunction tAddResult = traceClass.tFunction("addResult");
    private static final TFunction tToString = traceClass.tFunction("toString");

    private final String mTitle;
    private final int mCode;
    /**
     * Holds "name=value" pairs joined by ", ", e.g. fields a and b give "a=1, b=2".
     */
    private final StringBuilder mFields = new StringBuilder();
    /**
     * Null until addResult is called; toString adds the result part only then.
     */
    private String mResult = null;
    private String mReason = null;

    /**
     * @param title the NLS text of what is audited
     * @param code the kind of event audited
     */
    AuditRecord(String title, int code)
    {
        final TFunction t = tAuditRecord;
        mTitle = NLS.makeDisplayText(title);
        mCode = code;
    }

    /**
     * Adds the value of a field.
     *
     * @param field the NLS text of the field's name
     * @param value the value, or null for none
     * @param isNLSText true if the value is an NLS text, to be shown as its display text
     */
    public void addFieldValue(String field, String value, boolean isNLSText)
    {
        final TFunction t = tAddFieldValue;
        // A non-NLS null value is shown as an empty string, so the field still appears as "name=".
        String shownValue = isNLSText ? NLS.makeDisplayText(value) : ((value == null) ? "" : value);
        if (mFields.length() > 0)
        {
            mFields.append(", ");
        }
        mFields.append(NLS.makeDisplayText(field)).append('=').append(shownValue);
    }

    /**
     * Sets the result of the event.
     *
     * @param result the NLS text of the result
     * @param reason the NLS text of why
     */
    public void addResult(String result, String reason)
    {
        final TFunction t = tAddResult;
        // A second call replaces the first result and reason.
        mResult = NLS.makeDisplayText(result);
        mReason = NLS.makeDisplayText(reason);
    }

    /**
     * @return the record as one readable line.
     */
    @Override
    public String toString()
    {
        final TFunction t = tToString;
        // E.g. title T, code 5, one field and a result R for reason Q give "T (5): f=v; result: R
        // (Q)".
        String line = mTitle + " (" + mCode + ")";
        if (mFields.length() > 0)
        {
            line += ": " + mFields;
        }
        if (mResult != null)
        {
            line += "; result: " + mResult + " (" + mReason + ")";
        }
        return line;
    }
}
