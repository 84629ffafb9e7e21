package dcl.vpems.snmp;

import dcl.vpems.hml.HPIHelper;

import java.util.List;

import org.omg.CORBA.BooleanHolder;
import org.omg.CORBA.IntHolder;

/**
 * A node that the SNMPManager polls: where and how to poll it, and what to do with the replies.
 */
public interface SNMPCallbackInterface
{
    /**
     * @return the node's IP address or host name.
     */
    String getIPAddress();

    /**
     * @return the UDP port of the node's SNMP agent.
     */
    int getPortToPoll();

    /**
     * @return the objects that a poll gets, in the order of the values handed to
     * pollResponseReceived.
     */
    List<SNMPField> getSNMPFieldsForPolling();

    /**
     * @return the objects that an HPI (hardware) poll gets.
     */
    List<SNMPField> getHPIFieldsForPolling();

    /**
     * @return the node's hardware (HPI) helper, or null if it has none.
     */
    HPIHelper getHPIHelper();

    /**
     * @param isPoll true for a poll, false for a set
     * @param isHPI true for an HPI request
     * @return the community of the request.
     */
    String getSNMPCommunity(boolean isPoll, boolean isHPI);

    /**
     * @return the SNMP version: 1, or 2 for v2c.
     */
    int getSNMPVersion();

    /**
     * @param forceLocalPort set to true if the requests must be sent from the port returned
     * @return the local port to send the requests from when forced.
     */
    int getLocalPort(BooleanHolder forceLocalPort);

    /**
     * A poll has been answered.
     *
     * @param values the value of each object polled, as text; "Error: " and the exception for an
     *        object the node does not have, such as "Error: noSuchObject"
     * @param successfulPoll false if the node answered the poll with an error status
     * @param hasCustomFaultID set to true if the error returned is of the fault customFaultID
     * @param customFaultID set to the fault id of the error returned
     * @return the text of the error the reply shows, or null for none.
     */
    String pollResponseReceived(String[] values, boolean successfulPoll, BooleanHolder hasCustomFaultID,
                                IntHolder customFaultID);

    /**
     * A poll has not been answered.
     *
     * @param systemName the node's address
     * @return the text of the fault.
     */
    String noPollResponse(String systemName);
}
