/*
 * Constant English labels for availability states and for system statistics such as CPU, memory,
 * disk, subscriber, call and login counts; each static method returns one fixed string. A method
 * name is its text with spaces written as underscores. A label for side A or B ends in __A_ or
 * __B_, while its text ends in a space and the letter.
 */
package dcl.vpmscom.utils;

/**
 * The texts of this package's messages and names.
 */
public class NLSText
{
  /**
   * An availability label, paired with NOT_AVAILABLE below.
   */
  public static String AVAILABLE()
  {
    return "AVAILABLE";
  }

  /**
   * The underscore in the name is a space in the text, giving two words.
   */
  public static String NOT_AVAILABLE()
  {
    return "NOT AVAILABLE";
  }

  /**
   * The plain CPU, memory and disk labels; the A and B forms further down are the same texts
   * followed by a space and the letter.
   */
  public static String Total_CPU()
  {
    return "Total CPU";
  }

  public static String User_space_CPU()
  {
    return "User space CPU";
  }

  public static String Kernel_CPU()
  {
    return "Kernel CPU";
  }

  public static String iowait_CPU()
  {
    return "iowait CPU";
  }

  public static String Physical_Memory()
  {
    return "Physical Memory";
  }

  public static String Memory_usage()
  {
    return "Memory usage";
  }

  /**
   * Disk_software_partition has a lowercase software in both name and text, while its A and B
   * forms below write Software.
   */
  public static String Disk_Root_partition()
  {
    return "Disk Root partition";
  }

  public static String Disk_software_partition()
  {
    return "Disk software partition";
  }

  /**
   * The A and B pairs begin here; the two texts of each pair differ only in their final letter.
   */
  public static String Total_CPU__A_()
  {
    return "Total CPU A";
  }

  public static String Total_CPU__B_()
  {
    return "Total CPU B";
  }

  public static String User_space_CPU__A_()
  {
    return "User space CPU A";
  }

  public static String User_space_CPU__B_()
  {
    return "User space CPU B";
  }

  public static String Kernel_CPU__A_()
  {
    return "Kernel CPU A";
  }

  public static String Kernel_CPU__B_()
  {
    return "Kernel CPU B";
  }

  public static String iowait_CPU__A_()
  {
    return "iowait CPU A";
  }

  public static String iowait_CPU__B_()
  {
    return "iowait CPU B";
  }

  public static String Physical_Memory__A_()
  {
    return "Physical Memory A";
  }

  public static String Physical_Memory__B_()
  {
    return "Physical Memory B";
  }

  public static String Memory_usage__A_()
  {
    return "Memory usage A";
  }

  public static String Memory_usage__B_()
  {
    return "Memory usage B";
  }

  public static String Disk_Root_partition__A_()
  {
    return "Disk Root partition A";
  }

  public static String Disk_Root_partition__B_()
  {
    return "Disk Root partition B";
  }

  public static String Disk_Software_partition__A_()
  {
    return "Disk Software partition A";
  }

  public static String Disk_Software_partition__B_()
  {
    return "Disk Software partition B";
  }

  /**
   * Rate and count labels follow, each name mapping to its text by underscores alone.
   */
  public static String Messages_per_hour()
  {
    return "Messages per hour";
  }

  public static String Number_of_residential_subscribers()
  {
    return "Number of residential subscribers";
  }

  public static String Number_of_BGs()
  {
    return "Number of BGs";
  }

  public static String Number_of_BG_Lines()
  {
    return "Number of BG Lines";
  }

  public static String Number_of_PBXs()
  {
    return "Number of PBXs";
  }

  public static String Number_of_PBX_DIDs()
  {
    return "Number of PBX DIDs";
  }

  public static String Number_of_refugee_subscribers()
  {
    return "Number of refugee subscribers";
  }

  /**
   * The abbreviation is returned as it stands, with nothing added.
   */
  public static String BHCA()
  {
    return "BHCA";
  }

  public static String Calls_currently_connected()
  {
    return "Calls currently connected";
  }

  public static String Number_of_active_emergency_calls()
  {
    return "Number of active emergency calls";
  }

  /**
   * DSP usage has only the A and B forms, with no plain label.
   */
  public static String DSP_Usage__A_()
  {
    return "DSP Usage A";
  }

  public static String DSP_Usage__B_()
  {
    return "DSP Usage B";
  }

  public static String Number_of_users_logged_in()
  {
    return "Number of users logged in";
  }

  public static String Application_Server_Calls_per_hour()
  {
    return "Application Server Calls per hour";
  }

  public static String Application_Server_Outgoing_calls_per_hour()
  {
    return "Application Server Outgoing calls per hour";
  }

  public static String CommPortal_Current_Sessions()
  {
    return "CommPortal Current Sessions";
  }

  /**
   * Disk usage, size and percentage labels stand apart from the partition labels above and have no
   * A or B forms.
   */
  public static String Disk_usage()
  {
    return "Disk usage";
  }

  public static String Disk_size()
  {
    return "Disk size";
  }

  public static String Percentage_used()
  {
    return "Percentage used";
  }

  /**
   * A pair of event counters whose texts differ only in their last word.
   */
  public static String Events_processed()
  {
    return "Events processed";
  }

  public static String Events_discarded()
  {
    return "Events discarded";
  }

  public static String Active_calls()
  {
    return "Active calls";
  }

  /**
   * The last label; each new one is another static method returning its fixed text.
   */
  public static String Current_Logins()
  {
    return "Current Logins";
  }
}
