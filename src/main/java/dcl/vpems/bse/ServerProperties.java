/*
 * Loads server settings from a main property file and, when it exists, an extra property file in a
 * second directory, and holds them in one lazily created shared instance that ServerPropertyEnum
 * reads from. Both files are found through JVM system properties that name their directories. main
 * writes a property file from scratch: it builds an instance on just the main file, installs it as
 * the shared instance, applies defaults taken from ServerPropertyEnum and stores the result. The
 * order in main matters, because touching ServerPropertyEnum starts its initialisation, which
 * calls getInstance.
 */
package dcl.vpems.bse;

import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;
import dcl.vpmscom.utils.Properties;

import java.io.File;
import java.io.IOException;

/**********************************************************************
* 
* ServerProperties
* 
* ServerProperties is a mechanism for accessing, storing and 
* manipulating server properties.
* 
* Server properties can be either accessed by an enumeration or a 
* String.
* 
* The following server properties have their defaults written to
* file by main. See the ServerPropertyEnum enum for more information :-
* 
* VersionInfo
*  - Version number of server and applications
* 
* HelpManualVersionInfo
*  - Version number of help manual (if distinct from general version)
* 
* ServerPort
*  - Port number of server
* 
* AssertOnInvalidField
*  - When set to true caches will assert to stop invalid fields from
*  - being used on set* methods
* 
* TraceOnInvalidField
*  - As with AssertOnInvalidField for warning only
* 
* AssertOnInvalidStatistic
*  - As with AssertOnInvalidField for statistics
* 
* TraceOnInvalidStatistic
*  - As with AssertOnInvalidField for warning only, for statistics
* 
* SortLocale
*  - Locale to use for generating collators when doing locale 
*  - senstitive string comparisons.
* 
* TreeDisplayMode
*  - Mode used to display tree nodes.
* 
*********************************************************************/
public class ServerProperties extends Properties {
  //==================================================================
  // Constants and Tracing.
  //==================================================================
  static final TraceClass traceClass = 
    new TraceClass( ServerProperties.class );
  private static final TFunction tServerProperties = 
    traceClass.tFunction( "serverProperties" );
  /**
   * These trace handles are public because ServerPropertyEnum's constructor and its store methods
   * each pick one of them up from this class to trace how a value was read.
   */
  public static final TFunction tServerPropertyEnum = 
    traceClass.tFunction( "serverPropertyEnum" );
  public static final TFunction tStorePropertyAsBoolean = 
    traceClass.tFunction( "storePropertyAsBoolean" );
  public static final TFunction tStorePropertyAsString = 
    traceClass.tFunction( "storePropertyAsString" );
  public static final TFunction tStorePropertyAsStringArray = 
    traceClass.tFunction( "storePropertyAsStringArray" );
  public static final TFunction tStorePropertyAsLong = 
    traceClass.tFunction( "storePropertyAsLong" );
  public static final TFunction tStorePropertyAsInteger = 
    traceClass.tFunction( "storePropertyAsInteger" );
  private static final TFunction tIsSharedConfigMIB = 
    traceClass.tFunction( "isSharedConfigMIB" );

  //==================================================================
  // Member Data.
  //==================================================================
  
  // Singleton instance.
  static ServerProperties mSingleton;
  
  // Property strings by enumeration.
  static final String VERSION_INFO = "dcl.vpems.server.versioninfo";
  /**
   * Each key below is the name looked up in the property files, and each ServerPropertyEnum
   * constant takes one of them as its mProperty. The values here must match the property file
   * entries exactly, because lookups compare the whole string.
   */
  static final String HELP_MANUAL_VERSION_INFO = "dcl.vpems.server.helpmanualversioninfo";
  static final String SERVER_PORT = "dcl.vpems.server.port";
  static final String ASSERT_INVALID_FIELD = "dcl.vpems.server.assertOnInvalidField";
  static final String TRACE_INVALID_FIELD = "dcl.vpems.server.traceOnInvalidField";
  static final String ASSERT_INVALID_STATISTIC = "dcl.vpems.server.assertOnInvalidStatistic";
  static final String TRACE_INVALID_STATISTIC = "dcl.vpems.server.traceOnInvalidStatistic";
  static final String NO_SUPPRESSED_LOGS = "dcl.vpems.server.noSuppressedLogs";
  static final String SHOW_IF_THROTTLING_LOGS = "dcl.vpems.server.showIfThrottlingLogs";
  static final String SHOW_IF_THROTTLING_STATS = "dcl.vpems.server.showIfThrottlingStats";
  static final String START_REMOTE_TRACE = "dcl.vpems.server.startRemoteStatsAndTracing";
  static final String START_RMI_REGISTRY = "dcl.vpems.server.startRMIRegistry";
  static final String CHECK_FOR_GHOST_ALARMS = "dcl.vpems.server.checkForGhostAlarms";
  static final String RESTART_IF_MVS_NEEDS_SHOOTING = "dcl.vpems.server.restartIfMVSorConnNeedsShooting";
  static final String DISABLE_CLIENT_TRUST_CHECKING = "dcl.vpems.server.disableClientTrustChecking";
  static final String MVS_PROXY_HOSTS = "dcl.vpems.server.mvsProxyHosts";
  static final String OBS_IP_ADDRESS = "dcl.vpems.server.obsIPAddress";
  static final String SORT_LOCALE = "dcl.vpems.server.sortLocale";
  static final String TREE_DISPLAY_MODE = "dcl.vpems.server.treeDisplayMode";
  static final String STATS_BUFFER_SIZE = "dcl.vpems.server.statsBufferSize";
  static final String GENERATE_REPORTS_FROM_SHADOWDB = "dcl.vpems.server.generateReportsFromShadowDB";
  static final String RUNNING_PERF_TESTS = "dcl.vpems.server.runningPerformanceTests";
  static final String DISABLE_BG_SUB_SCD = "dcl.vpems.server.disableBGSubSCD";
  static final String MAX_STATS_ROWS = "dcl.vpems.server.maxStatsRows";
  static final String USE_CUTDOWN_SIS = "dcl.vpems.server.useCutdownSIs";
  static final String MIB_DISPATCH_DELAY = "dcl.vpems.server.mibDispatchDelay";
  static final String MANAGING_CLUSTERED_CFS = "dcl.vpems.server.managingClusteredCFS";
  static final String USE_FREE_DN_ENGINE = "dcl.vpems.server.useFreeDNEngine";
  static final String RECORD_SOAP_STATS = "dcl.vpems.server.recordSOAPStats";
  static final String ENABLE_BASIC_CTI_ALARM_MONITORING = "dcl.vpems.server.enableBasicCTIAlarmMonitoring";
  static final String MAX_STATS_SI_RESULTS = "dcl.vpems.server.maxStatsSiResults";
  static final String CSB_MATCH_IP_ADDRESS_BY_DEFAULT = "dcl.vpems.server.csbMatchIPAddressByDefault";
  static final String STANDALONE_MG_SYSTEM = "dcl.vpems.server.umgsa";
  static final String USE_VIP_ADDRESS = "dcl.vpems.server.useVIPAddress";
  static final String MULTIPLE_SNMP_LISTENERS = "dcl.vpems.server.multipleSNMPListeners";
  static final String DEL_BGLINES_ON_BGNB_DEL = "dcl.vpems.server.deleteBGLinesOnBGNumBlockDelete";
  static final String ALLOW_XNR_CREATION = "dcl.vpems.server.allowExcludedNumberRangeCreation";
  static final String ALLOW_LFA_MANAGEMENT = "dcl.vpems.server.allowLFAManagement";
  static final String USE_SHADOW_DB_FOR_FREE_DNS = "dcl.vpems.server.useShadowDBForFreeDNs";
  static final String AUDIT_PASSWORDS = "dcl.vpems.server.auditPasswords";
  static final String BULK_UPLOAD_MIB_SUPPORT = "dcl.vpems.server.bulkUploadMIBSupport";
  static final String MAX_BULK_UPLOAD_SI_RESULTS = "dcl.vpems.server.maxBulkUploadSiResults";
  static final String ZERO_LOG_ID_ON_SNMP_CLEAR = "dcl.vpems.server.zeroLogIdOnSnmpClear";
  static final String MANAGE_PRE_V90_SIP_REGISTRAR = "dcl.vpems.server.managePreV90SipRegistrar";
  static final String RPI_VISIBLE = "dcl.vpems.server.rpiVisible";
  static final String PERIMETA_STATS_ENABLED = "dcl.vpems.server.perimetaStatsEnabled";
  static final String LUCENE_SEARCH_ENABLED = "dcl.vpems.server.luceneSearchEnabled";
  static final String ENUMERATE_NUMEROUS_OBJECTS = "dcl.vpems.server.enumerateNumerousObjects";
  static final String ALARM_TRAP_QUEUE_LEN = "dcl.vpems.server.alarmTrapQueueLen";
  static final String ALLOW_MVD_IP_EDIT = "dcl.vpems.server.allowMvdIpEdit";
  static final String APPEND_RULE_NOTES_TO_ALARM_ACTION = "dcl.vpems.server.appendRuleNotesToAlarmAction";

  // Property file information.
  private static final String FILE_PATH_PROPERTY = "dcl.vpems.server.propertiesdirectory";
  /**
   * System property naming the directory of the optional extra file. It is separate from the main
   * directory so that the two files can live apart.
   */
  private static final String EXTRA_FILE_PATH_PROPERTY = "dcl.vpems.server.extrapropertiesdirectory";
  private static final String FILE_NAME = "ServerProperties.prp";
  private static final String EXTRA_PROPS_FILE_NAME = "ExtraServerProperties.prp";

  //==================================================================
  // Constructors.
  //==================================================================
  
  // Default.
  private ServerProperties() {
    // If the directory system property is unset, the parent passed to File is null, and File then
    // resolves FILE_NAME alone against the working directory.
    super( new File( System.getProperty( FILE_PATH_PROPERTY ) , FILE_NAME ) );
    final TFunction t = tServerProperties;
    // The extra file is located in the same way but under its own directory property, so an unset
    // property also falls back to the working directory.
    File extraPropsFile = new File( 
        System.getProperty( EXTRA_FILE_PATH_PROPERTY ),
        EXTRA_PROPS_FILE_NAME );
    // The extra file is optional; when it is absent, only the main file's values are held and
    // nothing is traced.
    if( extraPropsFile.exists() ){
      if( t.normal ) t.normal( this, "Found extra properties");
      Properties extraProps = new Properties( extraPropsFile );
      // The extra entries are copied over the loaded main entries, so under the usual Map putAll
      // rule a key found in both files keeps the extra file's value.
      getProperties().putAll( extraProps.getProperties() );
    }
  }

  // With file name.
  private ServerProperties( File file ) {
    // Used only by main. It skips the extra file, so the written file is built from the main file
    // and the defaults alone.
    super( file );
  }

  //==================================================================
  // Public methods.
  //==================================================================
  
  // Singleton instance.
  public static ServerProperties getInstance() {
    // Created on first use and reused after that. The first caller can be ServerPropertyEnum's
    // class initialisation, because each enum constant calls getInstance while it is being built.
    if( mSingleton == null) {
      mSingleton = new ServerProperties();    
    }
    // After main has run, this returns the instance main installed rather than one built by the
    // default constructor.
    return mSingleton;
  }

  //==================================================================
  // Private methods.
  //==================================================================
  
  // Set the default values for all the Server Properties.
  private void setDefaultValues() {
    // Only these nine properties get defaults written; the other ServerPropertyEnum constants fall
    // back to their defaults only when read. The first mProperty access here starts
    // ServerPropertyEnum initialisation, which reads every constant's value through getInstance.
    setPropertyToDefault( ServerPropertyEnum.VersionInfo.mProperty,
        ServerPropertyEnum.VersionInfo.mDefault );
    setPropertyToDefault( ServerPropertyEnum.HelpManualVersionInfo.mProperty,
        ServerPropertyEnum.HelpManualVersionInfo.mDefault );
    setPropertyToDefault( ServerPropertyEnum.ServerPort.mProperty,
        ServerPropertyEnum.ServerPort.mDefault );
    setPropertyToDefault( ServerPropertyEnum.AssertOnInvalidField.mProperty,
        ServerPropertyEnum.AssertOnInvalidField.mDefault );
    setPropertyToDefault( ServerPropertyEnum.TraceOnInvalidField.mProperty,
        ServerPropertyEnum.TraceOnInvalidField.mDefault );
    setPropertyToDefault( ServerPropertyEnum.AssertOnInvalidStatistic.mProperty,
        ServerPropertyEnum.AssertOnInvalidStatistic.mDefault );
    setPropertyToDefault( ServerPropertyEnum.TraceOnInvalidStatistic.mProperty,
        ServerPropertyEnum.TraceOnInvalidStatistic.mDefault );
    setPropertyToDefault( ServerPropertyEnum.SortLocale.mProperty,
        ServerPropertyEnum.SortLocale.mDefault );    
    setPropertyToDefault( ServerPropertyEnum.TreeDisplayMode.mProperty,
        ServerPropertyEnum.TreeDisplayMode.mDefault );    
  }

  //==================================================================
  // Main (used to write properties to file).
  //==================================================================
  
  public static void main( String[] args ) {
    // A failure anywhere from file creation to store lands in the catch below, so main prints a
    // message and returns without throwing.
    try {
      File file = new File( 
          System.getProperty( FILE_PATH_PROPERTY ),
          FILE_NAME );
      // createNewFile returns false instead of failing when the file already exists, so an
      // existing file is kept and only a missing one is created empty.
      file.createNewFile();
      ServerProperties props = new ServerProperties( file );
      // This must come before setDefaultValues: otherwise enum initialisation would call
      // getInstance, build a separate default instance from the directory properties and read its
      // values from that instead.
      mSingleton = props;
      props.setDefaultValues();
      // Writes the in-memory properties, including the defaults just applied, back to the file
      // passed to the constructor.
      props.store();
    } catch( IOException e ) {
      // The printout gives the file name and the raw directory property, so an unset directory
      // shows as null in the message.
      System.out.println( 
          "ServerProperties main() threw exception: " +
          "filename=" + FILE_NAME + 
          ", filepath=" + System.getProperty( FILE_PATH_PROPERTY ) +
          ", e=" + e                       
        );    
    }
  }

}
