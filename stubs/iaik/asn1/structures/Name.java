// Stands in for iaik.asn1.structures.Name of the commercial crypto library (package iaik): an X.500
// distinguished name, here over the JDK's X500Principal.
package iaik.asn1.structures;

import iaik.asn1.ObjectID;

import java.security.Principal;
import java.util.List;

import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;
import javax.security.auth.x500.X500Principal;

/**
 * An X.500 distinguished name, such as the subject of a certificate.
 */
public class Name implements Principal
{
    private final X500Principal mPrincipal;

    /**
     * @param principal the JDK's form of the name
     */
    public Name(X500Principal principal)
    {
        mPrincipal = principal;
    }

    /**
     * Returns the value of an attribute of the name, the first as the name is written
     * (most specific first) if it has several.
     *
     * @param type the attribute type, such as ObjectID.commonName
     * @return the value, or null when the name has no such attribute
     */
    public String getRDN(ObjectID type)
    {
        String result = null;
        try
        {
            List<Rdn> rdns = new LdapName(mPrincipal.getName(X500Principal.RFC2253)).getRdns();
            // LdapName lists the RDNs from the least specific (the end of the written name).
            for (int ii = rdns.size() - 1; (ii >= 0) && (result == null); ii--)
            {
                String rdnType = rdns.get(ii).getType();
                if (rdnType.equalsIgnoreCase(type.getShortName()) || rdnType.equals(type.getID()))
                {
                    result = rdns.get(ii).getValue().toString();
                }
            }
        }
        catch (InvalidNameException e)
        {
            result = null;
        }
        return result;
    }

    /**
     * @return the name in the RFC 2253 form, such as "CN=EMS Server,O=Acme"
     */
    @Override
    public String getName()
    {
        return mPrincipal.getName(X500Principal.RFC2253);
    }

    @Override
    public boolean equals(Object other)
    {
        return (other instanceof Name) && mPrincipal.equals(((Name) other).mPrincipal);
    }

    @Override
    public int hashCode()
    {
        return mPrincipal.hashCode();
    }

    @Override
    public String toString()
    {
        return getName();
    }
}
