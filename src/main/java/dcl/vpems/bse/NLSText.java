/*
 * Returns the English text of the package's messages and labels, one static method per message,
 * building the text on each call. Methods that take arguments join them to the fixed words with
 * single spaces and no other punctuation, and a null argument reads as "null".
 */
package dcl.vpems.bse;

/**
 * The texts of this package's messages.
 */
public class NLSText
{
    /**
     * Fixed text with no arguments, like every method down to Not_connected.
     */
    public static String Certificate()
    {
        return "Certificate";
    }

    public static String Change_security_mode_for_standby()
    {
        return "Change security mode for standby";
    }

    public static String application_login()
    {
        return "application login";
    }

    public static String User_IP_Address()
    {
        return "User IP Address";
    }

    public static String User_name()
    {
        return "User name";
    }

    public static String Failed()
    {
        return "Failed";
    }

    public static String No_certificate_or_certificate_not_trusted()
    {
        return "No certificate or certificate not trusted";
    }

    public static String DeletedSecurityCertificateMsg()
    {
        return "Deleted security certificate";
    }

    public static String BrokenSecurityCertificateMsg()
    {
        return "Broken security certificate";
    }

    public static String DSA_certificate_corrupt()
    {
        return "DSA certificate corrupt";
    }

    public static String Connected()
    {
        return "Connected";
    }

    public static String Not_connected()
    {
        return "Not connected";
    }

    public static String ElementDeletedException_1()
    {
        return "The element has been deleted";
    }

    public static String ElementDeletedException_2(String elementType)
    {
        // The type goes in the middle, e.g. "trunk" gives "The trunk has been deleted".
        return "The " + elementType + " has been deleted";
    }

    public static String Invalid_element_name_zs(String name)
    {
        // The name is appended unquoted and unchecked.
        return "Invalid element name " + name;
    }

    public static String Garbage_collection_is_failing()
    {
        return "Garbage collection is failing";
    }

    public static String The_system_has_encountered_a_deadlock()
    {
        return "The system has encountered a deadlock";
    }

    public static String Failed_to_save_config_on_polling_response(String ipAddress)
    {
        return "Failed to save config on polling response " + ipAddress;
    }

    public static String GR_Group_zs(String group)
    {
        return "GR Group " + group;
    }

    public static String Global_configuration_for_group_zs__Current_leader__zs(String group, String leader)
    {
        // Both values are joined with single spaces and no punctuation, e.g. "g1" and "n2" give
        // "Global configuration for group g1 Current leader n2".
        return "Global configuration for group " + group + " Current leader " + leader;
    }

    public static String OBSConnectionException(String message)
    {
        return "OBS connection exception " + message;
    }

    public static String OBSInitFailed()
    {
        return "OBS init failed";
    }

    public static String Perimeta_no_JSON_poll_response(String ipAddress)
    {
        return "Perimeta no JSON poll response " + ipAddress;
    }

    public static String Perimeta_no_authorization_JSON_poll_response(String ipAddress)
    {
        return "Perimeta no authorization JSON poll response " + ipAddress;
    }

    /**
     * Takes the system's name, where the two methods above take its address; both are appended
     * after a space.
     */
    public static String Perimeta_no_poll_response(String systemName)
    {
        return "Perimeta no poll response " + systemName;
    }

    public static String zs__zs(String first, String second)
    {
        // Joins two texts with one space, e.g. "GR Group g1" and "Connected" give "GR Group g1
        // Connected".
        return first + " " + second;
    }
}
