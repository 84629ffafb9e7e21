package dcl.vpems.gui;

/**
 * The texts of this package's messages.
 */
public class NLSText
{
   public static String Server_certificate()
   {
      return "Server certificate";
   }

   public static String The_certificate_of_this_server_is_not_trusted_yet()
   {
      return "The certificate of this server is not trusted yet";
   }

   public static String Subject()
   {
      return "Subject";
   }

   public static String Issuer()
   {
      return "Issuer";
   }

   public static String Valid_from()
   {
      return "Valid from";
   }

   public static String Valid_until()
   {
      return "Valid until";
   }

   public static String SHA_256_fingerprint()
   {
      return "SHA 256 fingerprint";
   }

   public static String Do_you_trust_this_certificate()
   {
      return "Do you trust this certificate";
   }

   public static String Yes()
   {
      return "Yes";
   }

   public static String No()
   {
      return "No";
   }

   public static String FindCorrelatorTitle()
   {
      return "Find correlator";
   }

   public static String FindLogButtonInfo()
   {
      return "Find";
   }

   public static String MetaSwitch___()
   {
      return "MetaSwitch:";
   }

   public static String MetaSwitch_not_found()
   {
      return "MetaSwitch not found";
   }

   public static String The_System_Explorer_did_not_find_this_log_()
   {
      return "The System Explorer did not find this log.";
   }

   public static String The_log_specified_has_been_filtered_out()
   {
      return "The log specified has been filtered out";
   }

   public static String UnableToFindLogComment()
   {
      return "Unable to find the log";
   }

   public static String UnableToFindLogTitle()
   {
      return "Unable to find log";
   }

   public static String UnrecognizedCorrelatorCommment()
   {
      return "Unrecognized correlator";
   }

   public static String UnrecognizedCorrelatorTitle()
   {
      return "Unrecognized correlator";
   }

   public static String correlator___()
   {
      return "correlator:";
   }

   public static String none()
   {
      return "none";
   }
}
