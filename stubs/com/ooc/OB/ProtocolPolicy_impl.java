// Stands in for com.ooc.OB.ProtocolPolicy_impl, the ORB vendor's protocol policy: hands on to
// Yoko's org.apache.yoko.orb.OB.ProtocolPolicy_impl.
package com.ooc.OB;

import java.util.LinkedHashSet;
import java.util.Set;

import org.apache.yoko.orb.OB.ProtocolPolicy;
import org.omg.CORBA.LocalObject;
import org.omg.CORBA.Policy;

/**
 * The ordered list of protocols that the ORB may use. The vendor's protocol names (iiop,
 * bidir_iiop, fssliop, bidir_fssliop) all map to Yoko's IIOP, which carries both plain and TLS
 * connections (see com.ooc.CORBA.ORB); a name that Yoko does not have is passed on as it is.
 */
public class ProtocolPolicy_impl extends LocalObject implements ProtocolPolicy
{
    private final org.apache.yoko.orb.OB.ProtocolPolicy_impl mPolicy;

    /**
     * @param protocols the vendor's protocol names, in order of preference
     */
    public ProtocolPolicy_impl(String[] protocols)
    {
        Set<String> yokoProtocols = new LinkedHashSet<>();
        for (String protocol : protocols)
        {
            yokoProtocols.add(protocol.matches("(bidir_)?(iiop|fssliop)") ? "iiop" : protocol);
        }
        mPolicy = new org.apache.yoko.orb.OB.ProtocolPolicy_impl(yokoProtocols.toArray(new String[0]));
    }

    @Override
    public String[] value()
    {
        return mPolicy.value();
    }

    @Override
    public boolean contains(String protocol)
    {
        return mPolicy.contains(protocol);
    }

    @Override
    public int policy_type()
    {
        return mPolicy.policy_type();
    }

    @Override
    public Policy copy()
    {
        return mPolicy.copy();
    }

    @Override
    public void destroy()
    {
        mPolicy.destroy();
    }
}
