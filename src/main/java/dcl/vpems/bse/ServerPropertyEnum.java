package dcl.vpems.bse;

import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.utils.Empty;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**********************************************************************
* 
* ServerPropertyEnum
* 
* Provides enumerated access to a set of well known server properties.
*  
* Each value is read from ServerProperties once, when the enum is
* initialised, falling back to its default value.
* 
*********************************************************************/
public enum ServerPropertyEnum {
  //==================================================================
  // Instances.
  //==================================================================
  
  // dcl.vpems.server.versioninfo
  // - Version number of server and applications.
  VersionInfo( ServerProperties.VERSION_INFO,
               String.class,
               "9.2.10" ),  

  // dcl.vpems.server.helpmanualversioninfo
  // - Version number of help manual (if distinct from general version).
  HelpManualVersionInfo( ServerProperties.HELP_MANUAL_VERSION_INFO,
                         String.class,
                         "" ),  
  
  // dcl.vpems.server.port
  // - Port number of server.
  ServerPort( ServerProperties.SERVER_PORT, 
                 String.class,
                 "8004" ),
                 
  // dcl.vpems.server.assertOnInvalidField
  // - Stop processing and startup if a field is not recognised.
  AssertOnInvalidField( ServerProperties.ASSERT_INVALID_FIELD,
                        Boolean.class,
                        "false" ),

  // dcl.vpems.server.traceOnInvalidField
  // - Flag field type not recognized as warning.
  TraceOnInvalidField( ServerProperties.TRACE_INVALID_FIELD,
                       Boolean.class,
                       "true" ),

  // dcl.vpems.server.assertOnInvalidStatistic
  // - Stop processing and startup if a statistic is not recognised.
  AssertOnInvalidStatistic( ServerProperties.ASSERT_INVALID_STATISTIC,
                            Boolean.class,
                            "false" ),
                                    
  // dcl.vpems.server.traceOnInvalidStatistic
  // - Flag statistic type not recognized as warning.
  TraceOnInvalidStatistic( ServerProperties.TRACE_INVALID_STATISTIC,
                                      Boolean.class,
                                      "false" ),
  
  // dcl.vpems.server.noSuppressedLogs
  // - If true, no logs will be suppressed by the LogMe flood
  // - controller, which protects us from thread storms.  Turning this
  // - on results in very high volumes of tracing, which is needed for
  // - locating threading issues.
  NoSuppressedLogs( ServerProperties.NO_SUPPRESSED_LOGS,
                    Boolean.class,
                    "" ),
                    
  // dcl.vpems.server.showIfThrottlingLogs
  // - If true, LogMe will invoke its throttling flood controller, and
  // - will generate a "Throttling ON" log if the logs are suppressed.
  ShowIfThrottlingLogs( ServerProperties.SHOW_IF_THROTTLING_LOGS,
                        Boolean.class,
                        "" ),
                    
  // dcl.vpems.server.showIfThrottlingStats
  // - If true, StatLog will invoke its throttling flood controller,
  // - and will generate a "Throttling ON" log if the stats are suppressed.
  ShowIfThrottlingStats( ServerProperties.SHOW_IF_THROTTLING_STATS,
                         Boolean.class,
                         "" ),
           
  // dcl.vpems.server.startRemoteStatsAndTracing
  // - If set to true closes the poetic sockets, thus allowing remote
  // - collectors to attach.
  StartRemoteTrace( ServerProperties.START_REMOTE_TRACE,
                    Boolean.class,
                    "" ),
             
  // dcl.vpems.server.startRMIRegistry
  // - If set to true launch the RMI registry on server startup.
  StartRMIRegistry( ServerProperties.START_RMI_REGISTRY,
                    Boolean.class,
                    "" ),
                       
  // dcl.vpems.server.checkForGhostAlarms
  // - If set to true will initiate a ghost alarm check on MVS connect.
  CheckForGhostAlarms( ServerProperties.CHECK_FOR_GHOST_ALARMS,
                       Boolean.class,
                       "" ),
                       
  // dcl.vpems.server.restartIfMVSorConnNeedsShooting
  // - If set to true allows server to restart if critical MVS
  // - connections need shooting.
  RestartIfMVSNeedsShooting( ServerProperties.RESTART_IF_MVS_NEEDS_SHOOTING,
                       Boolean.class,
                       "" ),
      
  // dcl.vpems.server.disableClientTrustChecking
  // - If set to true client requests do not check trust mode.
  DisableClientTrustChecking( ServerProperties.DISABLE_CLIENT_TRUST_CHECKING,
                              Boolean.class,
                              "" ),
                      
  // dcl.vpems.server.mvsProxyHosts
  // - Comma separated list of MVS hosts that can proxy MVS connections.
  MVSProxyHosts( ServerProperties.MVS_PROXY_HOSTS,
                 Array.class,
                 "" ),
           
  // dcl.vpems.server.sortLocale
  // - Loads the Locale to use for sorting.
  SortLocale( ServerProperties.SORT_LOCALE,
              String.class,
              "en_US.UTF-8" ),            
   
  // dcl.vpems.server.treeDisplayMode
  // - Loads the Tree mode to display nodes, user nodes;users,user
  TreeDisplayMode( ServerProperties.TREE_DISPLAY_MODE,
                  String.class,
                  "DEFAULT" ),         
       
  // dcl.vpems.server.statsBufferSize
  // - Loads the buffer size to use for StatsManagers.
  StatsBufferSize( ServerProperties.STATS_BUFFER_SIZE,
                   Integer.class,
                   "1000" ),                    
   
  // dcl.vpems.server.generateReportsFromShadowDB
  // - Generate a report from a shadow database rather than the 
  // - main database.
  GenerateReportsFromShadowDB( ServerProperties.GENERATE_REPORTS_FROM_SHADOWDB,
                               Boolean.class,
                               "true" ),  
                               
  // dcl.vpems.server.runningPerformanceTests
  // - The performance tests are running so ensure sufficient latency 
  // - time difference are allocated to prevent outages during test runs.
  RunningPerfTests( ServerProperties.RUNNING_PERF_TESTS,
                   Boolean.class,
                   "" ),    
   
  // dcl.vpems.server.disableBGSubSCD
  // - Disable the BG Number block -> BG Sub SCD logic.
  DisableBGSubSCD( ServerProperties.DISABLE_BG_SUB_SCD,
                           Boolean.class,
                           "" ),
  
  // dcl.vpems.server.maxStatsRows
  // - The maximum value of the MAXROWS Directory Number Inventory query 
  // - field on the GUI. 
  MaxStatsRows( ServerProperties.MAX_STATS_ROWS,
                        Integer.class,
                        // Larger default on machines with more than 8 processors.
                        Runtime.getRuntime().availableProcessors() <= 8 ? "10000" : "20000"),  

  // dcl.vpems.server.useCutdownSIs
  // - Whether to use new, cutdown SI commands.
  UseCutdownSIs( ServerProperties.USE_CUTDOWN_SIS,
                         Boolean.class,
                         "true"),  
  
  // dcl.vpems.server.mibDispatchDelay
  // - Number of milliseconds delay added into the MIB dispatcher.
  MIBDispatchDelay( ServerProperties.MIB_DISPATCH_DELAY,
                    Long.class,
                    "" ),   
                             
  // dcl.vpems.server.managingClusteredCFS
  // - Whether we are managing clustered CFS nodes (when we are then
  // - certain special purpose processors are handled in client-center).
  ManagingClusteredCFS( ServerProperties.MANAGING_CLUSTERED_CFS,
                        Boolean.class,
                        "" ),
  
  // dcl.vpems.server.useFreeDNEngine
  // - Whether to use the VPEMS 9 Free Numbers engine, or the old V8 Free
  // - Numbers engine.
  UseFreeDNEngine( ServerProperties.USE_FREE_DN_ENGINE,
                   Boolean.class,
                   "true" ),
  
  // dcl.vpems.server.recordSOAPStats
  // - Whether to record SOAP stats.
  RecordSOAPStats( ServerProperties.RECORD_SOAP_STATS,
                   Boolean.class,
                   "" ),      
                               
  // dcl.vpems.server.enableBasicCTIAlarmMonitoring
  // - Whether to enable basic monitoring of CTI connection alarms.
  EnableBasicCTIAlarmMonitoring( ServerProperties.ENABLE_BASIC_CTI_ALARM_MONITORING,
                        Boolean.class,
                        "false" ),
           
  // dcl.vpems.server.useVIPAddress
  // - Whether we use the VIP address for connections, or the real
  // - address of the servers.
  UseVIPAddress( ServerProperties.USE_VIP_ADDRESS,
                 Boolean.class,
                 "true" ),

   // dcl.vpems.server.multipleSNMPListeners
  // - Whether we have multiple SNMP listeners, or one single SNMP
  // - listener.
  MultipleSNMPListeners( ServerProperties.MULTIPLE_SNMP_LISTENERS,
                         Boolean.class,
                         "true" ),
  
  // dcl.vpems.server.maxStatsSiResults
  // - The maximum number of results allowed by the StatsManager SI 
  // - calls.
  MaxStatsSiResults( ServerProperties.MAX_STATS_SI_RESULTS,
                     Integer.class,
                     "366000" ),                                 
  
  // dcl.vpems.server.csbMatchIPAddressByDefault
  // - Whether we by default will want to match the source address of a
  // - VM/CFS home-local mapping request by IP address.
  CSBMatchIPAddressByDefault( ServerProperties.CSB_MATCH_IP_ADDRESS_BY_DEFAULT,
                              Boolean.class,
                              "true" ),
          
  // dcl.vpems.server.deleteBGLinesOnBGNumBlockDelete
  // - Whether to allow the automated deletion of lines on deleting
  // - a BG number block.
  DelBGLinesOnBGNBDel( ServerProperties.DEL_BGLINES_ON_BGNB_DEL,
                       Boolean.class,
                       "false" ),
    
  // dcl.vpems.server.allowExcludedNumberRangeCreation
  // - Whether to allow the configuration of excluded number ranges.
  AllowXNRCreation( ServerProperties.ALLOW_XNR_CREATION,
                    Boolean.class,
                    "false" ),
    
  // dcl.vpems.server.allowLFAManagement
  // - Whether to allow VPEMS to create or manage any LFA information.
  AllowLFAManagement( ServerProperties.ALLOW_LFA_MANAGEMENT,
                      Boolean.class,
                      "false" ), 
               
  // dcl.vpems.server.useShadowDBForFreeDNs
  // - Whether to use the Shadow DB for calculating free DNs during
  // - bulk add of DNs.
  UseShadowDBForFreeDNs( ServerProperties.USE_SHADOW_DB_FOR_FREE_DNS,
                         Boolean.class,
                         "false" ), 
       
  // dcl.vpems.server.auditPasswords
  // - Whether to log password changes in the audit log.
  AuditPasswords( ServerProperties.AUDIT_PASSWORDS,
                  Boolean.class,
                  "false" ),  
  
  // dcl.vpems.server.bulkUploadMIBSupport
  // - Whether to use MIB-based SIs for downloading Bulk Upload information.
  BulkUploadMIBSupport( ServerProperties.BULK_UPLOAD_MIB_SUPPORT,
                        Boolean.class,
                        "false" ),  
                        
  // dcl.vpems.server.maxBulkUploadSiResults
  // - The maximum number of results allowed by the BulkUpload SI 
  // - calls.
  MaxBulkUploadSiResults( ServerProperties.MAX_BULK_UPLOAD_SI_RESULTS,
                         Integer.class,
                         "50000" ),    
                                 
  // dcl.vpems.server.zeroLogIdOnSnmpClear
  // - Whether to pass 0 for LogID's on SNMP Alarm Clear messages.
  ZeroLogIDOnSNMPClear( ServerProperties.ZERO_LOG_ID_ON_SNMP_CLEAR,
                        Boolean.class,
                        "false" ),    

  // dcl.vpems.server.managePreV90SipRegistrar
  // - Whether to perform pre-V90 work like DN-SDN-DPN associations.
  ManagePreV90SIPRegistrar( ServerProperties.MANAGE_PRE_V90_SIP_REGISTRAR,
                            Boolean.class,
                            "false" ), 
  
  // dcl.vpems.server.rpiVisible
  // -  Whether to show or hide the Remote Programming Interface section on on the server.
  RpiVisible( ServerProperties.RPI_VISIBLE,
              Boolean.class,
              "false" ),   
  
  // dcl.vpems.server.alarmTrapQueueLen
  // -  Maximum length of alarm trap queue
  AlarmTrapQueueLen( ServerProperties.ALARM_TRAP_QUEUE_LEN,
                     Integer.class,
                     "3000" ),     
  
  // dcl.vpems.server.allowMvdIpEdit
  // -  Whether to show or hide the mvd IP edit boxes on the MobileVoiceServer form.
  AllowMvdIpEdit( ServerProperties.ALLOW_MVD_IP_EDIT,
                  Boolean.class,
                  "false" ),

  // dcl.vpems.server.luceneSearchEnabled
  // - Whether Lucene indexing for searches is enabled or not
  LuceneSearchEnabled( ServerProperties.LUCENE_SEARCH_ENABLED,
                  Boolean.class,
                  "false" ), 

  // dcl.vpems.server.enumerateNumerousObjects
  // - Whether numerous objects are enumerated in initial populate or not
  EnumerateNumerousObjects( ServerProperties.ENUMERATE_NUMEROUS_OBJECTS,
                  Boolean.class,
                  "true" ), 

  // dcl.vpems.server.appendRuleNotesToAlarmAction
  // -  Whether to append the content of the Rule Notes field to the Alarm Action table, when notes have 
  // been specified and the validity of the alarm code is greater than zero.
  AppendRuleNotesToAlarmAction( ServerProperties.APPEND_RULE_NOTES_TO_ALARM_ACTION,
                  Boolean.class,
                  "false" ), 

  // dcl.vpems.server.perimetaStatsEnabled
  // -  Whether Perimeta statistics will be gathered or not.
  PerimetaStatsEnabled( ServerProperties.PERIMETA_STATS_ENABLED,
                  Boolean.class,
                  "false" ); 

  //==================================================================
  // Member Data.
  //==================================================================

  public String mProperty;
  /**
   * mType picks the parser the constructor runs, and so which getter holds the parsed value;
   * Array.class is used as the tag for a comma-separated list. Getters for any other type return
   * false, 0 or null.
   */
  public Class mType;
  public String mDefault;
  private long mLongValue;
  private int mIntegerValue;
  private String mStringValue;
  private String[] mStringArrayValue;
  private boolean mBooleanValue;
  
  //==================================================================
  // Constructors and initialisation.
  //==================================================================
  
  // Constructor.
  ServerPropertyEnum( String property, 
                      Class type,
                      String defaultVal ) { 
    // Runs once per constant, in declaration order, during enum class initialisation. Each value
    // is fixed from the properties loaded at that moment, and later changes to ServerProperties
    // are not seen. An exception here fails the whole enum's initialisation, so no constant can be
    // used afterwards.
    final TFunction t = ServerProperties.tServerPropertyEnum;
    if (t.debug) t.debug( this, "Creating enum for ServerProperty " + property );
    mProperty = property;
    mType = type;
    mDefault = defaultVal;
    // A type that matches none of these branches stores nothing, so every getter stays at false, 0
    // or null.
    if( mType.equals( Boolean.class ) ) {
      if (t.debug) t.debug( this, "Getting boolean value of " + property );
      storePropertyAsBoolean( defaultVal );
    } else if( mType.equals( String.class ) ) { 
      if (t.debug) t.debug( this, "Getting String value of " + property );
      storePropertyAsString( defaultVal );
    } else if( mType.equals( Array.class ) ) { 
      if (t.debug) t.debug( this, "Getting String[] value of " + property );
      storePropertyAsStringArray( defaultVal );
    } else if( mType.equals( Long.class ) ) { 
      if (t.debug) t.debug( this, "Getting Long value of " + property );
      storePropertyAsLong( defaultVal );
    } else if( mType.equals( Integer.class ) ) { 
      // For MaxStatsRows the default is fixed when the constant is created: 8 processors give
      // "10000" and 12 give "20000".
      if (t.debug) t.debug( this, "Getting Integer value of " + property );
      storePropertyAsInteger( defaultVal );
    }
  }
  
  private void storePropertyAsBoolean( String defaultVal ) {
    final TFunction t = ServerProperties.tStorePropertyAsBoolean;
    // defaultVal is the same string as mDefault, because the constructor passes both from one
    // argument.
    String property = ServerProperties.getInstance().getProperty( mProperty, defaultVal );

    boolean result = false;
    if( property == null )
      property = mDefault;
    // Trimming lets " TRUE " count as true. The null check only protects trim, since
    // parseBoolean(null) returns false. Only "true" in any case gives true; "", "yes" or "1" give
    // false, so the empty defaults mean false.
    if( property != null ) {
      property = property.trim();
    }
    result = 
      Boolean.parseBoolean( property );
    if (t.debug) t.debug( this, "Storing value of " + mProperty + " as " + result );
    mBooleanValue = result;

  }
  
  private void storePropertyAsString( String defaultVal ) {
    final TFunction t = ServerProperties.tStorePropertyAsString;
    String result =
      ServerProperties.getInstance().getProperty( mProperty, defaultVal );
    // A null or empty value falls back to mDefault, so an empty entry in the file cannot override
    // a non-empty default.
    if( Empty.isNullOrEmpty( result ) )
      result = mDefault;
    if (t.debug) t.debug( this, "Storing value of " + mProperty + " as '" + result + "'" );
    mStringValue = result;
  }
  
  private void storePropertyAsStringArray( String defaultVal ) {
    final TFunction t = ServerProperties.tStorePropertyAsStringArray;
    String property = 
      ServerProperties.getInstance().getProperty( mProperty, defaultVal );
    // Never null: a missing value gives an empty array. There is no fallback to mDefault here.
    String[] result = new String[0];
    if( property != null ) {
      List<String> valuesList = new ArrayList<String>();
      // Pieces are not trimmed, and empty pieces are dropped. For example, "hostA,,hostB, hostC,"
      // gives [hostA, hostB, " hostC"], and "" gives an empty array.
      for( String value : property.split( "," ) ) {
        if( value.length() > 0 )
          valuesList.add( value );
      }
      result = valuesList.toArray( result );
    }
    if (t.debug) t.debug( this, "Storing value of " + mProperty + " as " + Arrays.toString( result ) );
    mStringArrayValue = result;        
  }

  private void storePropertyAsLong( String defaultVal ) {
    final TFunction t = ServerProperties.tStorePropertyAsLong;
    String property = 
      ServerProperties.getInstance().getProperty( mProperty, defaultVal );
    long result = 0;
    // Order of preference is the file value, then mDefault, then 0. For example, MIBDispatchDelay
    // has default "", so an absent key gives 0. Text that is not a long, such as "10ms", throws
    // NumberFormatException during enum initialisation.
    if( !Empty.isNullOrEmpty( property ) ) {
      result = Long.parseLong( property.trim() );
    } else if( !Empty.isNullOrEmpty( mDefault ) ) {
      result = Long.parseLong( mDefault.trim() );
    }
    if (t.debug) t.debug( this, "Storing value of " + mProperty + " as " + result );
    mLongValue = result;

  }

  private void storePropertyAsInteger( String defaultVal ) {
    final TFunction t = ServerProperties.tStorePropertyAsInteger;
    String property = 
      ServerProperties.getInstance().getProperty( mProperty, defaultVal );
    int result = 0;
    // Same order as storePropertyAsLong. A value outside the int range, such as "3000000000",
    // throws NumberFormatException instead of wrapping.
    if( !Empty.isNullOrEmpty( property ) ) {
      result = Integer.parseInt( property.trim() );
    } else if( !Empty.isNullOrEmpty( mDefault ) ) {
      result = Integer.parseInt( mDefault.trim() );
    }
    if (t.debug) t.debug( this, "Storing value of " + mProperty + " as " + result );
    mIntegerValue = result;

  }

  //==================================================================
  // Public Methods.
  //==================================================================
  
  // Get this server property as a Boolean.
  public Boolean getValueAsBoolean() {
    // Autoboxed from the primitive field, so never null; false for constants whose type is not
    // Boolean.
    return mBooleanValue;
  }
  
  // Get this server property as a Long.
  public Long getValueAsLong() {
    // Never null; 0 for constants whose type is not Long.
    return mLongValue;
  }
  
  // Get this server property as a Integer.
  public int getValueAsInteger() {
    return mIntegerValue;
  }
  
  // Get this server property as a String.
  public String getValueAsString() {
    // null for constants whose type is not String.
    return mStringValue;
  }

  // Get this server property as a String[].
  public String[] getValueAsStringArray() {
    // Returns the stored array itself, so every caller shares one instance; null for constants
    // whose type is not Array.
    return mStringArrayValue;
  }

  /**
   * Changes the boolean value in memory only and writes nothing to the properties file. Each
   * constant exists once, so every reader sees the new value until it is set again.
   */
  public void testSetProperty( boolean value ) {
    mBooleanValue = value;
  }
  
}
