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
}
