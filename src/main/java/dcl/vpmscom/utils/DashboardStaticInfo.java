/*
 * Builds, once at class load, two lookup tables saying which dashboard stats apply to each element
 * type under each connection type: one table for real-time stats and one for historical stats. It
 * also keeps a lazily filled cache that maps stats column names to dashboard display names. The
 * static initializer blocks call registerStats in declaration order, so each table and every label
 * it uses must be declared before its block runs. getColumnNamesToDashboardDisplayMap reads field
 * metadata from StatsObjectInfo for an element type and version, and stores the result under a
 * type-and-version key.
 */
package dcl.vpmscom.utils;

import dcl.vpems.secorba.ConnectionType;
import dcl.vpems.stats.StatsObjectInfo;
import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Every member is static, so callers use the constants and tables directly and never need an
 * instance.
 */
public class DashboardStaticInfo {
	
	/**
	 * Trace handles for the two methods below; each trace call is guarded by the matching flag, so
	 * message strings are only concatenated when that trace level is on.
	 */
	private static final TraceClass traceClass = new TraceClass(DashboardStaticInfo.class);
	private static final TFunction tGetColumnNames = traceClass.tFunction("getColumnNames");
	private static final TFunction tRegisterStats = traceClass.tFunction("registerStats");
					
	/**
	 * Delimiters between a key and its value, between stats and between logins; the stats
	 * delimiter is the single control character written as the octal escape \001, not a printable
	 * character.
	 */
	public static final String S_KEY_VALUE_SEPARATOR = "=";
	public static final String S_STATS_SEPARATOR = "\001";
	public static final String S_LOGINS_SEPARATOR = ",";

	/**
	 * Array positions 0, 1 and 2 for a stat's value, minimum threshold and maximum threshold, in
	 * that order.
	 */
	public static final int S_STAT_VALUE_IDX = 0;
	public static final int S_STAT_MIN_THRESHOLD_IDX = 1;
	public static final int S_STAT_MAX_THRESHOLD_IDX = 2;
	
	/**
	 * Display labels come from NLSText calls made when the class initializes, so they are runtime
	 * values rather than compile-time constants, and they stay fixed for the life of the loaded
	 * class.
	 */
	public static final String S_AVAILABLE = NLSText.AVAILABLE();
	public static final String S_NOT_AVAILABLE = NLSText.NOT_AVAILABLE();
	
	public static final String S_RT_TOTAL_CPU = NLSText.Total_CPU();
	public static final String S_RT_USER_SPACE_CPU = NLSText.User_space_CPU();
	public static final String S_RT_KERNEL_CPU = NLSText.Kernel_CPU();
	public static final String S_RT_IOWAIT_CPU = NLSText.iowait_CPU();
	public static final String S_RT_PHYS_MEM = NLSText.Physical_Memory();
	public static final String S_RT_MEM_USAGE = NLSText.Memory_usage();
	public static final String S_RT_DISK_ROOT_PART = NLSText.Disk_Root_partition();
	public static final String S_RT_DISK_SW_PART = NLSText.Disk_software_partition();
	
	/**
	 * Each _A/_B pair is registered as two distinct stats; RPAS and ESAP register only the _A
	 * labels, as the blocks below show.
	 */
	public static final String S_RT_TOTAL_CPU_A = NLSText.Total_CPU__A_();
	public static final String S_RT_TOTAL_CPU_B = NLSText.Total_CPU__B_();
	public static final String S_RT_USER_SPACE_CPU_A = NLSText.User_space_CPU__A_();
	public static final String S_RT_USER_SPACE_CPU_B = NLSText.User_space_CPU__B_();
	public static final String S_RT_KERNEL_CPU_A = NLSText.Kernel_CPU__A_();
	public static final String S_RT_KERNEL_CPU_B = NLSText.Kernel_CPU__B_();
	public static final String S_RT_IOWAIT_CPU_A = NLSText.iowait_CPU__A_();
	public static final String S_RT_IOWAIT_CPU_B = NLSText.iowait_CPU__B_();
	public static final String S_RT_PHYS_MEM_A = NLSText.Physical_Memory__A_();
	public static final String S_RT_PHYS_MEM_B = NLSText.Physical_Memory__B_();
	public static final String S_RT_MEM_USAGE_A = NLSText.Memory_usage__A_();
	public static final String S_RT_MEM_USAGE_B = NLSText.Memory_usage__B_();
	public static final String S_RT_DISK_ROOT_PART_A = NLSText.Disk_Root_partition__A_();
	public static final String S_RT_DISK_ROOT_PART_B = NLSText.Disk_Root_partition__B_();
	public static final String S_RT_DISK_SW_PART_A = NLSText.Disk_Software_partition__A_();
	public static final String S_RT_DISK_SW_PART_B = NLSText.Disk_Software_partition__B_();
	public static final String S_RT_MSG_PER_HOUR = NLSText.Messages_per_hour();
	
	public static final String S_RT_NUM_RESIDENTIAL_SUBS = NLSText.Number_of_residential_subscribers();
	public static final String S_RT_NUM_BGS = NLSText.Number_of_BGs();
	public static final String S_RT_NUM_BG_LINES = NLSText.Number_of_BG_Lines();
	public static final String S_RT_NUM_PBXS = NLSText.Number_of_PBXs();
	public static final String S_RT_NUM_PBX_DIDS = NLSText.Number_of_PBX_DIDs();
	public static final String S_RT_NUM_REFUGEE_SUBS = NLSText.Number_of_refugee_subscribers();
	public static final String S_RT_BHCA = NLSText.BHCA();
	public static final String S_RT_NUM_CONN_CALLS = NLSText.Calls_currently_connected();
	public static final String S_RT_NUM_EMERGENCY_CALLS = NLSText.Number_of_active_emergency_calls();
	
	public static final String S_RT_DSP_USAGE_A = NLSText.DSP_Usage__A_();
	public static final String S_RT_DSP_USAGE_B = NLSText.DSP_Usage__B_();
	
	/**
	 * Real-time stats table: connection type, then element type in first-registration order, then
	 * the unordered set of stat labels. It is filled only by the static block that follows, which
	 * must stay below this declaration and below the label constants it reads.
	 */
	public static final Map<ConnectionType, LinkedHashMap<String, HashSet<String>>> S_RT_STATS_MAP 
				= new HashMap<ConnectionType, LinkedHashMap<String, HashSet<String>>>();
	
	static {
		//BOOEmsSE
		registerStats(S_RT_STATS_MAP,
		              "BOOEmsSE",
		              new ConnectionType[]{ConnectionType.MVS},
		              S_RT_TOTAL_CPU,
		              S_RT_USER_SPACE_CPU,
		              S_RT_KERNEL_CPU,
		              S_RT_IOWAIT_CPU,
		              S_RT_PHYS_MEM,
		              S_RT_MEM_USAGE,
		              S_RT_DISK_ROOT_PART,
		              S_RT_DISK_SW_PART);
		
		// The same element type is registered twice with different connection types: CFS, UMG, IS
		// and MVD get both the A and B labels, while RPAS and ESAP get only the A labels.
		// Registering again for a type that is already present merges into its existing set rather
		// than replacing it.
		registerStats(S_RT_STATS_MAP,
		              "BOONetworkElementSE",
		              new ConnectionType[]{ConnectionType.CFS,ConnectionType.UMG, ConnectionType.IS, ConnectionType.MVD},
		              S_RT_TOTAL_CPU_A,
		              S_RT_TOTAL_CPU_B,
		              S_RT_USER_SPACE_CPU_A,
		              S_RT_USER_SPACE_CPU_B,
		              S_RT_KERNEL_CPU_A,
		              S_RT_KERNEL_CPU_B,
		              S_RT_IOWAIT_CPU_A,
		              S_RT_IOWAIT_CPU_B,
		              S_RT_PHYS_MEM_A,
		              S_RT_PHYS_MEM_B,
		              S_RT_MEM_USAGE_A,
		              S_RT_MEM_USAGE_B,
		              S_RT_DISK_ROOT_PART_A,
		              S_RT_DISK_ROOT_PART_B,
		              S_RT_DISK_SW_PART_A,
		              S_RT_DISK_SW_PART_B);
		
		// After this call and the next, RPAS maps BOONetworkElementSE to the eight _A labels,
		// followed by BOORPASServiceSE with the messages-per-hour label. IS, by contrast, collects
		// BOONetworkElementSE, BOOCallFeatureServerSE and BOOUniversalMediaGatewaySE, in that
		// order.
		registerStats(S_RT_STATS_MAP,
		              "BOONetworkElementSE",
		              new ConnectionType[]{ConnectionType.RPAS, ConnectionType.ESAP},
		              S_RT_TOTAL_CPU_A,
		              S_RT_USER_SPACE_CPU_A,
		              S_RT_KERNEL_CPU_A,
		              S_RT_IOWAIT_CPU_A,
		              S_RT_PHYS_MEM_A,
		              S_RT_MEM_USAGE_A,
		              S_RT_DISK_ROOT_PART_A,
		              S_RT_DISK_SW_PART_A);
		
		//BOORPASServiceSE
		registerStats(S_RT_STATS_MAP,
		              "BOORPASServiceSE",
		              new ConnectionType[]{ConnectionType.RPAS, ConnectionType.ESAP},
		              S_RT_MSG_PER_HOUR);

		//BOOCallFeatureServerSE
		registerStats(S_RT_STATS_MAP,
		              "BOOCallFeatureServerSE",
		              new ConnectionType[]{ConnectionType.CFS, ConnectionType.IS},
		              S_RT_NUM_RESIDENTIAL_SUBS,
		              S_RT_NUM_BGS,
		              S_RT_NUM_BG_LINES,
		              S_RT_NUM_PBXS,
		              S_RT_NUM_PBX_DIDS,
		              S_RT_NUM_REFUGEE_SUBS,
		              S_RT_BHCA,
		              S_RT_NUM_CONN_CALLS,
		              S_RT_NUM_EMERGENCY_CALLS);
		
		//BOOUniversalMediaGatewaySE
		registerStats(S_RT_STATS_MAP,
		              "BOOUniversalMediaGatewaySE",
		              new ConnectionType[]{ConnectionType.UMG, ConnectionType.IS},
		              S_RT_DSP_USAGE_A,
		              S_RT_DSP_USAGE_B);
	}
	
	/**
	 * Historical-stat labels; user-space and kernel CPU resolve through the same NLSText calls as
	 * the real-time ones, so their texts match.
	 */
	public static final String S_HST_NUM_USERS_LOGGED_IN = NLSText.Number_of_users_logged_in();
	
	public static final String S_HST_USER_SPACE_CPU = NLSText.User_space_CPU();
	public static final String S_HST_KERNEL_CPU = NLSText.Kernel_CPU();
	
	public static final String S_HST_APP_SERVER_IN_CALLS = NLSText.Application_Server_Calls_per_hour();
	public static final String S_HST_APP_SERVER_OUT_CALLS = NLSText.Application_Server_Outgoing_calls_per_hour();
	
	public static final String S_HST_COMMP_CURR_SESSIONS = NLSText.CommPortal_Current_Sessions();
	
	public static final String S_HST_DISK_USAGE = NLSText.Disk_usage();
	public static final String S_HST_DISK_SIZE = NLSText.Disk_size();
	public static final String S_HST_PERCENTAGE_USED = NLSText.Percentage_used();

	public static final String S_HST_EVENTS_PROCESSED = NLSText.Events_processed();
	public static final String S_HST_EVENTS_DISCARDED = NLSText.Events_discarded();

	public static final String S_HST_MEDIA_ACTIVE_CALLS = NLSText.Active_calls();

	public static final String CURRENT_LOGINS = NLSText.Current_Logins();
	
	/**
	 * Historical stats table, with the same shape and fill rules as S_RT_STATS_MAP. After its
	 * block, EAS holds four element types in this order: BOOMetaSphereServerSE,
	 * BOOMetaSphereApplicationServiceSE, BOOMetaSphereCommPortalServiceSE and
	 * BOOMetaSphereMediaServerServiceSE.
	 */
	public static final Map<ConnectionType, LinkedHashMap<String, HashSet<String>>> S_HST_STATS_MAP = new HashMap<ConnectionType, LinkedHashMap<String, HashSet<String>>>();
	
	static {
		//BOOEmsSE
		registerStats(S_HST_STATS_MAP, 
		              "BOOEmsSE",
		              new ConnectionType[]{ConnectionType.MVS}, 
		              S_HST_NUM_USERS_LOGGED_IN);
		 
		//BOOMetaSphereServerSE
		registerStats(S_HST_STATS_MAP, 
				              "BOOMetaSphereServerSE",
				              new ConnectionType[]{ConnectionType.EAS}, 
				              S_HST_KERNEL_CPU,
				              S_HST_USER_SPACE_CPU);	

		//BOOMetaSphereApplicationServiceSE
		registerStats(S_HST_STATS_MAP,
		              "BOOMetaSphereApplicationServiceSE",
		              new ConnectionType[]{ConnectionType.EAS},
		              S_HST_APP_SERVER_IN_CALLS,
		              S_HST_APP_SERVER_OUT_CALLS);
		
		//BOOMetaSphereCommPortalServiceSE
		registerStats(S_HST_STATS_MAP,
		              "BOOMetaSphereCommPortalServiceSE",
		              new ConnectionType[]{ConnectionType.EAS},
		              S_HST_COMMP_CURR_SESSIONS);

		//BOOMetaSphereMediaServerServiceSE
		registerStats(S_HST_STATS_MAP,
		              "BOOMetaSphereMediaServerServiceSE",
		              new ConnectionType[]{ConnectionType.EAS},
		              S_HST_MEDIA_ACTIVE_CALLS);
		//BOOSASSE
		registerStats(S_HST_STATS_MAP,
		              "BOOSASSE",
		              new ConnectionType[]{ConnectionType.SAS},
		              S_HST_DISK_USAGE,
		              S_HST_DISK_SIZE,
		              S_HST_PERCENTAGE_USED,
		              S_HST_EVENTS_PROCESSED,
		              S_HST_EVENTS_DISCARDED);
		
	}
	
	public static final String EAS_TYPE = "EASType";
	public static final String EAS_ROLE = "EASRole";
	
	/**
	 * Cache for getColumnNamesToDashboardDisplayMap, keyed by element type with the version
	 * appended; entries are never removed.
	 */
	private static final Map<String, HashMap<String, String>> S_COL_DASHBOARD_NAME_MAP = new HashMap<String, HashMap<String,String>>();
	
	/**
	 * Returns a map from lower-cased column name to dashboard name for the given element type and
	 * version. It computes the map on the first call for a key and returns the same map instance
	 * on later calls, so any change a caller makes to it is seen by every later caller.
	 */
	public static Map<String, String> getColumnNamesToDashboardDisplayMap(String inElementType, int inVersion)
	{	
		if (tGetColumnNames.entry)
		{
			tGetColumnNames.entry(null,"{ Entering getColumnNames\n"
			          + "elementType="
			          + inElementType
			          + "\nversion="
			          + inVersion);
		}
		
		HashMap<String, String> resultMap;
		// The key is a plain string concatenation: element type BOOEmsSE with version 3 gives
		// BOOEmsSE3.
		String key = inElementType + inVersion;
		
		if ((resultMap = S_COL_DASHBOARD_NAME_MAP.get(key)) == null)
		{
			if (tGetColumnNames.debug) {tGetColumnNames.debug(null,"Update cache.");}
			
			resultMap = new HashMap<String, String>();
			// The map is cached before it is filled. When StatsObjectInfo has no info or no fields
			// for this type and version, an empty map is cached and returned, and the lookup is
			// not retried on later calls.
			S_COL_DASHBOARD_NAME_MAP.put(key, resultMap);
			
			StatsObjectInfo statsObjectInfo = StatsObjectInfo.getStatsObjectInfoForTypeAndVersion(inElementType, inVersion); 
			if (statsObjectInfo != null)
			{
				if (tGetColumnNames.debug) {tGetColumnNames.debug(null,"Get object infos.");}
				LinkedList<StatsObjectInfo.StatsFieldInfo> fields = statsObjectInfo.getStatsFieldInfosForVersion(inVersion);
				
				if (Empty.isNullOrEmpty(fields) == false) 
				{
					if (tGetColumnNames.debug) {tGetColumnNames.debug(null,"Got fields for version: " + inVersion);}
					
					for(StatsObjectInfo.StatsFieldInfo field : fields) 
					{					
						if (tGetColumnNames.debug) {tGetColumnNames.debug(null,"Field: " + field.getCompleteName());}
						
						String dashboardName = field.getDashboardName();
						// Fields with no dashboard name are left out, so the map holds only
						// columns that have a dashboard label.
						if (Empty.isNullOrEmpty(dashboardName) == false)
						{
							if (tGetColumnNames.debug) {tGetColumnNames.debug(null,"Got dashboard name: " + dashboardName);}
							// Keys are lower-cased column names, so lookups must use lower case.
							// Two columns that differ only in case collapse to one entry, and the
							// later field wins.
							resultMap.put(field.getColumnName().toLowerCase(), dashboardName);
						}
					}
				}
			}
		}

		// Closes the brace opened by the entry trace message.
		if (tGetColumnNames.entry) {tGetColumnNames.entry(null,"}");}
		
		return resultMap;
	}
	
	/**
	 * Adds the given stat labels for one element type under each listed connection type, creating
	 * the per-type ordered map and the per-element set on first use. With no stats nothing is
	 * created, not even an empty entry for the connection types. Labels go into a HashSet, so a
	 * repeated label is kept once and label order is not preserved.
	 */
	private static void registerStats(Map<ConnectionType, LinkedHashMap<String, HashSet<String>>> inMap, 
	                                 String inElementTpe,
	                                 ConnectionType[] inConnectionTypes,
	                                 String... inStats)
	{
		if (Empty.isNullOrEmpty(inStats) == false)
		{
			if (tRegisterStats.debug) {tRegisterStats.debug(null,"Registering new stats.");}
			
			// One list view of the varargs array is reused for every connection type; addAll
			// copies its elements into each set.
			List<String> tempList = Arrays.asList(inStats);
			for(ConnectionType aType : inConnectionTypes)
			{
				if (tRegisterStats.debug) {tRegisterStats.debug(null,"Registering for type: " + aType.value());}
				
				LinkedHashMap<String, HashSet<String>> statsMap = inMap.get(aType);
				if (statsMap == null)
				{
					if (tRegisterStats.debug) {tRegisterStats.debug(null,"Create a new linked map.");}
					statsMap = new LinkedHashMap<String, HashSet<String>>();				
					inMap.put(aType, statsMap);
				}
				
				HashSet<String> stats = statsMap.get(inElementTpe);
				if (stats == null)
				{
					if (tRegisterStats.debug) {tRegisterStats.debug(null,"Create a new array list.");}
					stats = new HashSet<String>();
					statsMap.put(inElementTpe, stats);
				}
				stats.addAll(tempList);
			}
		}
	}
}
