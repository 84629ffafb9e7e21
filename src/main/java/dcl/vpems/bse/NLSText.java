package dcl.vpems.bse;

/**
 * The texts of this package's messages.
 */
public class NLSText
{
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

    public static String ElementDeletedException_1()
    {
        return "The element has been deleted";
    }

    public static String ElementDeletedException_2(String elementType)
    {
        return "The " + elementType + " has been deleted";
    }

    public static String Invalid_element_name_zs(String name)
    {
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
}
