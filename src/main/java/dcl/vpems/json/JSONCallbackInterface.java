package dcl.vpems.json;

import java.util.Map;

import org.omg.CORBA.BooleanHolder;
import org.omg.CORBA.IntHolder;

/**
 * A node whose JSON management interface a JSONProxy polls: where it is, and what to do with the
 * replies.
 */
public interface JSONCallbackInterface
{
    /**
     * @return the address of the node to poll now.
     */
    String getIPAddress();

    /**
     * A poll has been answered.
     *
     * @param propertiesMap the members of the JSON object answered: a string as it is, any other
     *        value as JSON text (such as "true" or "[\"HA\"]")
     * @param hasCustomFaultID set to true if the error returned is of the fault customFaultID
     * @param customFaultID set to the fault id of the error returned
     * @return the text of the error the reply shows, or null for none.
     */
    String pollJSONResponseReceived(Map<String, String> propertiesMap, BooleanHolder hasCustomFaultID,
                                    IntHolder customFaultID);

    /**
     * A poll has not been answered, or not allowed.
     *
     * @param ipAddress the address polled
     * @param faultID JSONFaultSource.S_NO_RESPONSE_FAULT_ID or S_NOT_AUTHORIZED_FAULT_ID
     * @return the text of the fault.
     */
    String noJSONPollResponse(String ipAddress, int faultID);
}
