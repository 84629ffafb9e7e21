/*
 * Supplies each message of this package from a static method that returns fixed English text, with
 * no state and no lookup, so every call gives an equal string. The callers shown pass the result
 * to NLS.makeDisplayText before displaying it. A few methods take arguments and splice them into
 * the text, and textOfNLSIID maps two integer ids to texts.
 */
package dcl.vpems.gui;

/**
 * The texts of this package's messages.
 */
public class NLSText
{
   /**
    * Texts naming a server certificate and its fields (subject, issuer, validity dates and SHA 256
    * fingerprint), followed by a question and its Yes and No answers.
    */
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

   /**
    * Texts about finding a log by its correlator and switch, and the messages shown when it cannot
    * be found.
    */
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

   /**
    * Returns the same text as UnrecognizedCorrelatorTitle.
    */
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

   /**
    * Column headings of LogTable's model, in the order in which LogQueryDataSet fills each row.
    */
   public static String Correlator()
   {
      return "Correlator";
   }

   public static String Time()
   {
      return "Time";
   }

   public static String Log()
   {
      return "Log";
   }

   public static String Text()
   {
      return "Text";
   }

   /**
    * The label that LogTable gives the navigation bar's next button.
    */
   public static String Refresh()
   {
      return "Refresh";
   }

   /**
    * The labels of LogTable's newMarkAsOKButton and newMarkAsNotOKButton.
    */
   public static String Mark_as_OK()
   {
      return "Mark as OK";
   }

   public static String Mark_as_not_OK()
   {
      return "Mark as not OK";
   }

   /// NLS ids of the view actions.
   public static final int NLSIID_ACT_EXPAND_VIEW = 0x30020101;
   /**
    * Both ids are compile-time constants, which lets the switch below use them as case labels.
    */
   public static final int NLSIID_ACT_DELETE_VIEW = 0x30020102;

   /**
    * @return the text of a view action's NLS id, as its constant's name spells it; null for
    * another id.
    */
   public static String textOfNLSIID(int nlsiid)
   {
      // textOfNLSIID(NLSIID_ACT_EXPAND_VIEW) gives "Expand view". Any other id, such as 0, gives
      // null, so callers must handle a null text.
      switch (nlsiid)
      {
         case NLSIID_ACT_EXPAND_VIEW: return "Expand view";
         case NLSIID_ACT_DELETE_VIEW: return "Delete view";
         default: return null;
      }
   }

   public static String MetaView_Director()
   {
      return "MetaView Director";
   }

   public static String MetaView_Server()
   {
      return "MetaView Server";
   }

   public static String Perimeta()
   {
      return "Perimeta";
   }

   public static String Representative_Application_Server()
   {
      return "Representative Application Server";
   }

   public static String System_Assurance_Server()
   {
      return "System Assurance Server";
   }

   public static String Shared_Configuration()
   {
      return "Shared Configuration";
   }

   public static String Unknown()
   {
      return "Unknown";
   }

   public static String Call_Feature_Server()
   {
      return "Call Feature Server";
   }

   public static String Integrated_Server()
   {
      return "Integrated Server";
   }

   public static String Universal_Media_Gateway()
   {
      return "Universal Media Gateway";
   }

   public static String ESAP()
   {
      return "ESAP";
   }

   public static String EAS()
   {
      return "EAS";
   }

   public static String Chassis()
   {
      return "Chassis";
   }

   public static String Virtualization_Platform()
   {
      return "Virtualization Platform";
   }

   public static String Destination()
   {
      return "Destination";
   }

   /**
    * Texts for exporting settings to the clipboard or to a chosen file, with OK and Cancel buttons
    * and the question asked when the file already exists.
    */
   public static String Settings_export()
   {
      return "Settings export";
   }

   public static String Clipboard()
   {
      return "Clipboard";
   }

   public static String Browse___()
   {
      return "Browse...";
   }

   public static String File()
   {
      return "File";
   }

   public static String OKButtonInfo()
   {
      return "OK";
   }

   public static String CancelButtonInfo()
   {
      return "Cancel";
   }

   public static String ExportFileTitle()
   {
      return "Export file";
   }

   public static String FileExistsTitle()
   {
      return "File exists";
   }

   /**
    * The path is put in unchanged, so ExportFileExists("a.txt") gives "The file a.txt exists.
    * Overwrite it?". A null path is written as "null".
    */
   public static String ExportFileExists(String path)
   {
      return "The file " + path + " exists. Overwrite it?";
   }

   /**
    * The title of the main window that GUISetup.main builds. For the host "alpha" it gives "System
    * Explorer - alpha".
    */
   public static String System_Explorer___zs(String host)
   {
      return "System Explorer - " + host;
   }

   /**
    * The title of the dialog that GUISetup.logIn shows when login fails. Cannot_log_in_to_zs gives
    * that dialog's message.
    */
   public static String Log_in()
   {
      return "Log in";
   }

   public static String Cannot_log_in_to_zs(String host)
   {
      return "Cannot log in to " + host;
   }

   public static String Dashboard()
   {
      return "Dashboard";
   }

   public static String Element_Management_System()
   {
      return "Element Management System";
   }

   public static String Logs()
   {
      return "Logs";
   }

   public static String Workspace()
   {
      return "Workspace";
   }

   public static String IP_address()
   {
      return "IP address";
   }

   public static String UID()
   {
      return "UID";
   }

   public static String Export_settings___()
   {
      return "Export settings...";
   }

   /**
    * Zs_is_not_in_any_view("n1") gives "n1 is not in any view".
    */
   public static String Zs_is_not_in_any_view(String name)
   {
      return name + " is not in any view";
   }

   /**
    * Cannot_write_zs("out.csv") gives "Cannot write out.csv".
    */
   public static String Cannot_write_zs(String file)
   {
      return "Cannot write " + file;
   }

   public static String Type()
   {
      return "Type";
   }

   public static String Status()
   {
      return "Status";
   }

   public static String Active_alarms()
   {
      return "Active alarms";
   }

   /**
    * The counts arrive as strings already formatted by the caller. With "1", "2", "0", "0" and
    * "5", the text is "1 critical, 2 major, 0 minor, 0 warning, 5 informational".
    */
   public static String Zs_critical__zs_major__zs_minor__zs_warning__zs_informational(String critical, String major, String minor, String warning, String informational)
   {
      return critical + " critical, " + major + " major, " + minor + " minor, " + warning + " warning, " + informational + " informational";
   }
}
