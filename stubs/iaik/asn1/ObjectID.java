// Stands in for iaik.asn1.ObjectID of the commercial crypto library (package iaik): an ASN.1 object
// identifier, here only the X.500 name attribute types that the callers ask a name for.
package iaik.asn1;

/**
 * An ASN.1 object identifier with the short name that X.500 names write it as.
 */
public class ObjectID
{
    /** The common name (CN) attribute type, 2.5.4.3. */
    public static final ObjectID commonName = new ObjectID("2.5.4.3", "CN");
    /** The organizational unit (OU) attribute type, 2.5.4.11. */
    public static final ObjectID organizationalUnit = new ObjectID("2.5.4.11", "OU");
    /** The organization (O) attribute type, 2.5.4.10. */
    public static final ObjectID organization = new ObjectID("2.5.4.10", "O");

    private final String mID;
    private final String mShortName;

    /**
     * @param id the dotted form of the identifier
     * @param shortName the keyword that RFC 2253 names write for it, or the dotted form
     */
    public ObjectID(String id, String shortName)
    {
        mID = id;
        mShortName = shortName;
    }

    /**
     * @return the dotted form of the identifier
     */
    public String getID()
    {
        return mID;
    }

    /**
     * @return the keyword of the identifier in names (for instance "CN")
     */
    public String getShortName()
    {
        return mShortName;
    }

    @Override
    public String toString()
    {
        return mShortName;
    }
}
