/*
 * Holds one SNMP object of a request as a value that never changes: its dotted OID, its ASN.1 type
 * tag, the value to set and whether it is a table column. SNMPManager.get reads only the OID of
 * each field, in list order, to build its GET request.
 */
package dcl.vpems.snmp;

import dcl.vpmscom.diag.TraceClass;

/**
 * One SNMP object of a request: its OID and, for a set, the value and its ASN.1 type. A poll gets
 * the object's value.
 */
public class SNMPField
{
    static final TraceClass traceClass = new TraceClass(SNMPField.class);

    /// The object's OID, dotted.
    private final String mOID;

    /// The ASN.1 tag of the value's type, such as 4 for OCTET STRING.
    private final int mType;

    /// The value to set, or null for a poll.
    private final Object mValue;

    /// True if the object is a column of a table rather than a single object.
    private final boolean mIsTableColumn;

    /**
     * @param oid the object's OID, dotted
     * @param type the ASN.1 tag of the value's type, such as 4 for OCTET STRING
     * @param value the value to set, or null for a poll
     * @param isTableColumn true if the object is a column of a table
     */
    public SNMPField(String oid, int type, Object value, boolean isTableColumn)
    {
        mOID = oid;
        mType = type;
        mValue = value;
        mIsTableColumn = isTableColumn;
    }

    /**
     * @return the object's OID, dotted.
     */
    public String getOID()
    {
        return mOID;
    }

    @Override
    public String toString()
    {
        return "SNMPField[" + mOID + ", type " + mType + (mValue == null ? "" : ", " + mValue)
            + (mIsTableColumn ? ", column" : "") + "]";
    }
}
