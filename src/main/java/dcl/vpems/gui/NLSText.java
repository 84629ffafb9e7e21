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
}
