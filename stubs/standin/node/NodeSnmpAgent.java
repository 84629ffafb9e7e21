// Stands in for a managed network node's SNMP agent (part of the node stand-in, see NodeStandIn):
// SNMPv2c over UDP with SNMP4J, read-only, answering the OIDs and values it is given.
package standin.node;

import java.io.IOException;
import java.net.InetAddress;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.MessageDispatcherImpl;
import org.snmp4j.MessageException;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.mp.MPv2c;
import org.snmp4j.mp.MessageProcessingModel;
import org.snmp4j.mp.StatusInformation;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * An SNMPv2c agent that answers GET, GETNEXT and GETBULK from a fixed table of OCTET STRING
 * values. A request with another community is dropped, as an agent does; a SET is refused with
 * noAccess.
 */
final class NodeSnmpAgent implements CommandResponder
{
    private final Set<OctetString> mCommunities = new HashSet<OctetString>();
    private final TreeMap<OID, Variable> mValues = new TreeMap<OID, Variable>();
    private final DefaultUdpTransportMapping mTransport;
    private final Snmp mSnmp;
    private final UdpAddress mListenAddress;
    private boolean mClosed = false;

    /**
     * Binds the UDP port and starts answering.
     *
     * @param bind the local address
     * @param port the UDP port, 0 for any free one
     * @param communities the communities accepted
     * @param values OID (dotted) to the OCTET STRING value it answers
     */
    NodeSnmpAgent(InetAddress bind, int port, List<String> communities, Map<String, String> values)
        throws IOException
    {
        for (String community : communities)
        {
            mCommunities.add(new OctetString(community));
        }
        for (Map.Entry<String, String> entry : values.entrySet())
        {
            // Every value is stored as an OCTET STRING, so each OID is answered as a string,
            // whereas an SNMP agent answers each object with the syntax its MIB defines, such as
            // INTEGER or TimeTicks.
            mValues.put(new OID(entry.getKey()), new OctetString(entry.getValue()));
        }
        mTransport = new DefaultUdpTransportMapping(new UdpAddress(bind, port));
        MessageDispatcherImpl dispatcher = new MessageDispatcherImpl();
        dispatcher.addMessageProcessingModel(new MPv2c());
        mSnmp = new Snmp(dispatcher, mTransport);
        mSnmp.addCommandResponder(this);
        try
        {
            mSnmp.listen();
        }
        catch (IOException | RuntimeException e)
        {
            mSnmp.close();
            throw e;
        }
        mListenAddress = mTransport.getListenAddress();
    }

    int getPort()
    {
        return mListenAddress.getPort();
    }

    String describe()
    {
        return mListenAddress + " (SNMPv2c, communities " + mCommunities
            + ", OIDs " + mValues.keySet() + ")";
    }

    synchronized void close()
    {
        if (!mClosed)
        {
            mClosed = true;
            try
            {
                mSnmp.close();
            }
            catch (IOException e)
            {
                System.err.println("node stand-in: closing the SNMP agent: " + e);
            }
        }
    }

    @Override
    public <A extends org.snmp4j.smi.Address> void processPdu(CommandResponderEvent<A> event)
    {
        PDU request = event.getPDU();
        if (request == null || event.getMessageProcessingModel() != MessageProcessingModel.MPv2c)
        {
            return;
        }
        OctetString community = new OctetString(event.getSecurityName());
        if (!mCommunities.contains(community))
        {
            System.err.println("node stand-in: dropped SNMP request from " + event.getPeerAddress()
                + " with unknown community '" + community + "'");
            event.setProcessed(true);
            return;
        }

        PDU response = new PDU();
        response.setType(PDU.RESPONSE);
        response.setRequestID(request.getRequestID());
        List<? extends VariableBinding> requested = request.getVariableBindings();
        switch (request.getType())
        {
        case PDU.GET:
            for (VariableBinding vb : requested)
            {
                // An OID missing from the table always gets noSuchObject, whereas an SNMPv2 agent
                // gives noSuchInstance when the object type exists but that instance does not, a
                // case this table cannot tell apart.
                Variable value = mValues.get(vb.getOid());
                response.add(new VariableBinding(vb.getOid(), value != null ? value : Null.noSuchObject));
            }
            break;
        case PDU.GETNEXT:
            for (VariableBinding vb : requested)
            {
                response.add(next(vb.getOid()));
            }
            break;
        case PDU.GETBULK:
            int nonRepeaters = Math.min(Math.max(request.getNonRepeaters(), 0), requested.size());
            for (int ii = 0; ii < nonRepeaters; ii++)
            {
                response.add(next(requested.get(ii).getOid()));
            }
            OID[] cursors = new OID[requested.size() - nonRepeaters];
            for (int ii = 0; ii < cursors.length; ii++)
            {
                cursors[ii] = requested.get(nonRepeaters + ii).getOid();
            }
            for (int rep = 0; rep < Math.max(request.getMaxRepetitions(), 0) && cursors.length > 0; rep++)
            {
                boolean allEnded = true;
                for (int ii = 0; ii < cursors.length; ii++)
                {
                    VariableBinding vb = next(cursors[ii]);
                    response.add(vb);
                    cursors[ii] = vb.getOid();
                    allEnded &= Null.endOfMibView.equals(vb.getVariable());
                }
                if (allEnded)
                {
                    break;
                }
            }
            break;
        case PDU.SET:
            response.addAll(requested.toArray(new VariableBinding[0]));
            response.setErrorStatus(PDU.noAccess);
            response.setErrorIndex(1);
            break;
        default:
            return;
        }

        try
        {
            event.getMessageDispatcher().returnResponsePdu(event.getMessageProcessingModel(),
                event.getSecurityModel(), event.getSecurityName(), event.getSecurityLevel(), response,
                event.getMaxSizeResponsePDU(), event.getStateReference(), new StatusInformation());
        }
        catch (MessageException e)
        {
            System.err.println("node stand-in: sending the SNMP response: " + e);
        }
        event.setProcessed(true);
    }

    /** The binding that follows oid in the table, or endOfMibView at oid when none does. */
    private VariableBinding next(OID oid)
    {
        Map.Entry<OID, Variable> entry = mValues.higherEntry(oid);
        if (entry == null)
        {
            return new VariableBinding(oid, Null.endOfMibView);
        }
        return new VariableBinding(entry.getKey(), entry.getValue());
    }
}
