/*
 * Supplies fixed English display texts for element names and for statistic counter labels, each
 * from a static method that returns a String. Methods without parameters return a literal. Methods
 * with parameters place their arguments into a fixed frame by String concatenation, so every
 * variable part of the text comes from the caller. Each text follows its method's name: a leading
 * OO, OF or IOF tag is dropped, runs of underscores become one space, and each Zs marks where an
 * argument goes. No state is held and no locale or resource lookup takes place, so calls need no
 * set-up and may come in any order.
 */
package dcl.vpems.oml;

/**
 * The texts of this package's messages and of the names of its elements.
 */
public class NLSText
{
    /**
     * Returns the compile-time literal itself, so every call yields the same interned String
     * instance; callers should still compare texts with equals. The text is written out in the
     * code and is never derived from the method name at run time, so renaming a method leaves its
     * text unchanged.
     */
    public static String OO_Element_Management_System()
    {
        return "Element Management System";
    }

    /**
     * The group argument sits between two fixed parts with one space on each side, so group "7"
     * gives "Group 7 Global Configuration". A null argument does not throw. String concatenation
     * writes it as the four letters null, giving "Group null Global Configuration". Each call
     * builds a new String.
     */
    public static String Group_Zs_Global_Configuration(String group)
    {
        return "Group " + group + " Global Configuration";
    }

    /**
     * Produces the text of Group_Zs_Global_Configuration with the word Connection added, so group
     * "7" gives "Group 7 Global Configuration Connection". Only that final word separates the two
     * frames, so a change to the shared wording has to be made in both methods.
     */
    public static String Group_Zs_Global_Configuration_Connection(String group)
    {
        return "Group " + group + " Global Configuration Connection";
    }

    /**
     * The arguments are used in declared order, group first and name second, so ("2", "North")
     * gives "Group 2 Perimeta Connection North". Both parameters are Strings, so a call with the
     * arguments swapped still compiles and yields a well-formed but wrong label.
     */
    public static String Group_Zs_Perimeta_Connection_Zs(String group, String name)
    {
        return "Group " + group + " Perimeta Connection " + name;
    }

    /**
     * Same argument order as the connection form, without the word Connection: ("2", "North")
     * gives "Group 2 Perimeta North".
     */
    public static String Group_Zs_Perimeta_Zs(String group, String name)
    {
        return "Group " + group + " Perimeta " + name;
    }

    /**
     * This name carries no tag, so its text is the name with the single underscore turned into a
     * space, keeping the capitalisation exactly as written.
     */
    public static String MetaView_Connections()
    {
        return "MetaView Connections";
    }

    /**
     * The OO tag and its underscore are dropped and the remaining underscore becomes a space,
     * giving the two-word text.
     */
    public static String OO_Cluster_Manager()
    {
        return "Cluster Manager";
    }

    /**
     * After the tag is removed, each remaining underscore becomes a space, giving a five-word text
     * with the lower-case "to" kept as it appears in the name.
     */
    public static String OO_Connection_to_Object_Backup_Store()
    {
        return "Connection to Object Backup Store";
    }

    /**
     * Returns the bare word that Perimeta_1 and the Zs_ forms below build on, with no name, group
     * or cluster attached.
     */
    public static String OO_Perimeta()
    {
        return "Perimeta";
    }

    /**
     * Unlike Zs, the _1 suffix does not mark a place inside the text. The single argument is
     * appended after one space, so name "A" gives "Perimeta A".
     */
    public static String Perimeta_1(String name)
    {
        return "Perimeta " + name;
    }

    /**
     * The single argument follows the fixed words after one space, so name "A" gives "Perimeta
     * Connection A". The _1 suffix never appears in the text.
     */
    public static String Perimeta_Connection_1(String name)
    {
        return "Perimeta Connection " + name;
    }

    /**
     * The cluster argument leads with no fixed word before it and is followed by " Group ", so
     * ("C1", "7") gives "C1 Group 7 Global Configuration". Compared with
     * Group_Zs_Global_Configuration, the only change is the cluster and its separating space in
     * front.
     */
    public static String Zs_Group_Zs_Global_Configuration(String cluster, String group)
    {
        return cluster + " Group " + group + " Global Configuration";
    }

    /**
     * ("C1", "7") gives "C1 Group 7 Global Configuration Connection"; this is the cluster-prefixed
     * twin of Group_Zs_Global_Configuration_Connection.
     */
    public static String Zs_Group_Zs_Global_Configuration_Connection(String cluster, String group)
    {
        return cluster + " Group " + group + " Global Configuration Connection";
    }

    /**
     * Takes three arguments in the order cluster, group, name, so ("C1", "7", "N") gives "C1 Group
     * 7 Perimeta Connection N". All three are Strings, so a misordered call compiles and silently
     * mislabels.
     */
    public static String Zs_Group_Zs_Perimeta_Connection_Zs(String cluster, String group, String name)
    {
        return cluster + " Group " + group + " Perimeta Connection " + name;
    }

    /**
     * ("C1", "7", "N") gives "C1 Group 7 Perimeta N". This is the same frame as the connection
     * form without the word Connection.
     */
    public static String Zs_Group_Zs_Perimeta_Zs(String cluster, String group, String name)
    {
        return cluster + " Group " + group + " Perimeta " + name;
    }

    /**
     * Has no group part, so ("C1", "N") gives "C1 Perimeta Connection N". The choice between this
     * and the Group variant decides whether the word Group and a group value appear in the text.
     */
    public static String Zs_Perimeta_Connection_Zs(String cluster, String name)
    {
        return cluster + " Perimeta Connection " + name;
    }

    /**
     * ("C1", "N") gives "C1 Perimeta N". A null cluster makes the text begin with "null Perimeta",
     * because concatenation converts null rather than rejecting it.
     */
    public static String Zs_Perimeta_Zs(String cluster, String name)
    {
        return cluster + " Perimeta " + name;
    }

    /**
     * In the counter labels from here on, the name splits into parts at double and triple
     * underscores, and the text joins all parts with single spaces. For example, Server, CPU usage
     * and CPU event count give "Server CPU usage CPU event count". Nothing in the text marks where
     * one part ends and the next begins.
     */
    public static String IOF_Server__CPU_usage___CPU_event_count()
    {
        return "Server CPU usage CPU event count";
    }

    /**
     * Each IOF-tagged CPU usage label ending in "sum" has an OF-tagged partner whose text is the
     * same without that word; here the partner is OF_Server__CPU_usage___total_CPU_usage further
     * down. The tag is not in the text, so the two labels can be told apart only by that final
     * word.
     */
    public static String IOF_Server__CPU_usage___total_CPU_usage_sum()
    {
        return "Server CPU usage total CPU usage sum";
    }

    /**
     * Its OF-tagged partner directly below returns the same words minus the trailing " sum". Keep
     * the two aligned, since that word is their only difference.
     */
    public static String IOF_Server__CPU_usage___VPCN_and_VPSI_CPU_usage_sum()
    {
        return "Server CPU usage VPCN and VPSI CPU usage sum";
    }

    /**
     * This is the OF half of the pair above. Its text stops at "CPU usage", with no sum suffix.
     */
    public static String OF_Server__CPU_usage___VPCN_and_VPSI_CPU_usage()
    {
        return "Server CPU usage VPCN and VPSI CPU usage";
    }

    /**
     * The VPCN pair follows the same pattern: this IOF text ends in "sum" and the OF method after
     * it drops that word.
     */
    public static String IOF_Server__CPU_usage___VPCN_CPU_usage_sum()
    {
        return "Server CPU usage VPCN CPU usage sum";
    }

    public static String OF_Server__CPU_usage___VPCN_CPU_usage()
    {
        return "Server CPU usage VPCN CPU usage";
    }

    /**
     * The VPSI pair follows the same pattern: this IOF text ends in "sum" and the OF method after
     * it drops that word.
     */
    public static String IOF_Server__CPU_usage___VPSI_CPU_usage_sum()
    {
        return "Server CPU usage VPSI CPU usage sum";
    }

    public static String OF_Server__CPU_usage___VPSI_CPU_usage()
    {
        return "Server CPU usage VPSI CPU usage";
    }

    /**
     * This is the OF partner of IOF_Server__CPU_usage___total_CPU_usage_sum, which appears earlier
     * rather than next to it. Check both when changing either text.
     */
    public static String OF_Server__CPU_usage___total_CPU_usage()
    {
        return "Server CPU usage total CPU usage";
    }

    /**
     * In user_space, the underscore inside the final part becomes a space like any other, giving
     * "user space CPU usage sum".
     */
    public static String IOF_Server__CPU_usage___user_space_CPU_usage_sum()
    {
        return "Server CPU usage user space CPU usage sum";
    }

    public static String OF_Server__CPU_usage___user_space_CPU_usage()
    {
        return "Server CPU usage user space CPU usage";
    }

    public static String IOF_Server__CPU_usage___kernel_CPU_usage_sum()
    {
        return "Server CPU usage kernel CPU usage sum";
    }

    public static String OF_Server__CPU_usage___kernel_CPU_usage()
    {
        return "Server CPU usage kernel CPU usage";
    }

    /**
     * The single underscore in I_O becomes a space, so the label reads "I O wait" with no slash.
     * The text is fixed in this literal and does not come from any formatting of the name.
     */
    public static String IOF_Server__CPU_usage___I_O_wait_CPU_usage_sum()
    {
        return "Server CPU usage I O wait CPU usage sum";
    }

    public static String OF_Server__CPU_usage___I_O_wait_CPU_usage()
    {
        return "Server CPU usage I O wait CPU usage";
    }

    /**
     * The three Total memory usage labels share the prefix "Server Total memory usage" and differ
     * only in the last part. The capital T in Total is kept from the name.
     */
    public static String OF_Server__Total_memory_usage___total_physical_memory()
    {
        return "Server Total memory usage total physical memory";
    }

    public static String OF_Server__Total_memory_usage___physical_memory_usage()
    {
        return "Server Total memory usage physical memory usage";
    }

    public static String OF_Server__Total_memory_usage___swap_space_usage()
    {
        return "Server Total memory usage swap space usage";
    }

    /**
     * The VPSI memory group has three labels. Their wording is the same as the VPCN memory group
     * below except for VPSI versus VPCN, so edits to one group's wording usually apply to both.
     */
    public static String OF_Server__VPSI_memory_usage___total_memory_allocated()
    {
        return "Server VPSI memory usage total memory allocated";
    }

    /**
     * N_BASE turns into "N BASE" with a space, the same way every other underscore inside a part
     * does.
     */
    public static String OF_Server__VPSI_memory_usage___memory_allocated_to_N_BASE_memory_pools()
    {
        return "Server VPSI memory usage memory allocated to N BASE memory pools";
    }

    public static String OF_Server__VPSI_memory_usage___memory_assigned_by_N_BASE_to_processes()
    {
        return "Server VPSI memory usage memory assigned by N BASE to processes";
    }

    public static String OF_Server__VPCN_memory_usage___total_memory_allocated()
    {
        return "Server VPCN memory usage total memory allocated";
    }

    public static String OF_Server__VPCN_memory_usage___memory_allocated_to_N_BASE_memory_pools()
    {
        return "Server VPCN memory usage memory allocated to N BASE memory pools";
    }

    public static String OF_Server__VPCN_memory_usage___memory_assigned_by_N_BASE_to_processes()
    {
        return "Server VPCN memory usage memory assigned by N BASE to processes";
    }

    /**
     * The three disk usage labels end differently: root partition, data, and temporary partition.
     * Only the middle one lacks the word partition.
     */
    public static String OF_Server__Disk_usage___root_partition()
    {
        return "Server Disk usage root partition";
    }

    public static String OF_Server__Disk_usage___data()
    {
        return "Server Disk usage data";
    }

    public static String OF_Server__Disk_usage___temporary_partition()
    {
        return "Server Disk usage temporary partition";
    }

    /**
     * This IOF-tagged label ends in "count", not "sum", so the sum/no-sum pairing of the Server
     * CPU labels does not apply here.
     */
    public static String IOF_Processor__RPAS_CPU_usage___CPU_event_count()
    {
        return "Processor RPAS CPU usage CPU event count";
    }

    /**
     * The name has only a double underscore, so it splits into two parts: "Processor A" and "RPAS
     * CPU usage sum". Its OF neighbour adds a "CPU usage" part in between, so the two texts are
     * not a simple sum/no-sum pair.
     */
    public static String IOF_Processor_A__RPAS_CPU_usage_sum()
    {
        return "Processor A RPAS CPU usage sum";
    }

    public static String OF_Processor_A__CPU_usage___RPAS_CPU_usage()
    {
        return "Processor A CPU usage RPAS CPU usage";
    }

    /**
     * Here "SRP memory usage" is the middle part and "RPAS component" the last, giving "Processor
     * A SRP memory usage RPAS component".
     */
    public static String OF_Processor_A__SRP_memory_usage___RPAS_component()
    {
        return "Processor A SRP memory usage RPAS component";
    }

    /**
     * The Alarms labels use three parts: the section Alarms, a subsection (Received, Lists or
     * Updates), and the item. For example, this gives "Alarms Received core alarm traps".
     */
    public static String OF_Alarms__Received___core_alarm_traps()
    {
        return "Alarms Received core alarm traps";
    }

    public static String OF_Alarms__Received___core_alarms()
    {
        return "Alarms Received core alarms";
    }

    public static String OF_Alarms__Received___stats_alarm_traps()
    {
        return "Alarms Received stats alarm traps";
    }

    public static String OF_Alarms__Received___stats_alarms()
    {
        return "Alarms Received stats alarms";
    }

    public static String OF_Alarms__Received___collective_alarms()
    {
        return "Alarms Received collective alarms";
    }

    /**
     * Every Lists label repeats the words "alarms ... list" in its item part, with the list named
     * in between, e.g. "alarms on new logs list".
     */
    public static String OF_Alarms__Lists___alarms_in_master_list()
    {
        return "Alarms Lists alarms in master list";
    }

    public static String OF_Alarms__Lists___alarms_on_search_for_logs_list()
    {
        return "Alarms Lists alarms on search for logs list";
    }

    public static String OF_Alarms__Lists___alarms_on_new_logs_list()
    {
        return "Alarms Lists alarms on new logs list";
    }

    public static String OF_Alarms__Lists___alarms_on_old_logs_list()
    {
        return "Alarms Lists alarms on old logs list";
    }

    /**
     * NE is kept in capitals, and the item joins into "NE complete alarm pending updates" with no
     * punctuation.
     */
    public static String OF_Alarms__Updates___NE_complete_alarm_pending_updates()
    {
        return "Alarms Updates NE complete alarm pending updates";
    }

    public static String OF_Alarms__Updates___alarms_in_alarms_to_send_queue()
    {
        return "Alarms Updates alarms in alarms to send queue";
    }

    public static String OF_Alarms__Updates___alarms_in_SNMP_alarms_to_send_queue()
    {
        return "Alarms Updates alarms in SNMP alarms to send queue";
    }

    /**
     * The item keeps the lower-case plural "css" exactly as written in the name, so the text reads
     * "CS Current active internal css".
     */
    public static String OF_CS__Current___active_internal_css()
    {
        return "CS Current active internal css";
    }

    public static String OF_CS__Current___active_external_css()
    {
        return "CS Current active external css";
    }

    public static String OF_CS__Current___css_pending_destroy()
    {
        return "CS Current css pending destroy";
    }

    /**
     * The CS labels use Current for the first three and Total for the last two. That subsection
     * word is the only text that separates the two sets.
     */
    public static String OF_CS__Total___css_created()
    {
        return "CS Total css created";
    }

    public static String OF_CS__Total___css_finalized()
    {
        return "CS Total css finalized";
    }

    /**
     * The section and subsection are both Reports, so the text repeats the word: "Reports Reports
     * number of objects in reports".
     */
    public static String OF_Reports__Reports___number_of_objects_in_reports()
    {
        return "Reports Reports number of objects in reports";
    }

    /**
     * The section name Imports_Exports has a single underscore, so it reads "Imports Exports". It
     * then runs into the subsection Imports with nothing to mark the boundary: "Imports Exports
     * Imports imports carried out".
     */
    public static String OF_Imports_Exports__Imports___imports_carried_out()
    {
        return "Imports Exports Imports imports carried out";
    }

    public static String OF_Imports_Exports__Exports___exports_carried_out()
    {
        return "Imports Exports Exports exports carried out";
    }

    /**
     * The JVM Hardware labels follow the same three-part join: section JVM, subsection Hardware,
     * then the item, such as "CPU used".
     */
    public static String OF_JVM__Hardware___CPU_used()
    {
        return "JVM Hardware CPU used";
    }

    public static String OF_JVM__Hardware___OS_free_swap_space()
    {
        return "JVM Hardware OS free swap space";
    }

    public static String OF_JVM__Hardware___OS_free_physical_memory()
    {
        return "JVM Hardware OS free physical memory";
    }

    public static String OF_JVM__Hardware___OS_committed_virtual_memory()
    {
        return "JVM Hardware OS committed virtual memory";
    }

    /**
     * The section and subsection are both JVM, so these labels begin "JVM JVM".
     */
    public static String OF_JVM__JVM___committed_heap_size()
    {
        return "JVM JVM committed heap size";
    }

    public static String OF_JVM__JVM___used_heap_size()
    {
        return "JVM JVM used heap size";
    }

    /**
     * CMS and GC keep their capitals from the name, giving "JVM JVM CMS GC collection count".
     */
    public static String OF_JVM__JVM___CMS_GC_collection_count()
    {
        return "JVM JVM CMS GC collection count";
    }

    public static String OF_JVM__JVM___CMS_GC_collection_time()
    {
        return "JVM JVM CMS GC collection time";
    }

    public static String OF_JVM__JVM___parallel_new_GC_collection_count()
    {
        return "JVM JVM parallel new GC collection count";
    }

    public static String OF_JVM__JVM___parallel_new_GC_collection_time()
    {
        return "JVM JVM parallel new GC collection time";
    }

    public static String OF_JVM__JVM___eden_space_committed_size()
    {
        return "JVM JVM eden space committed size";
    }

    public static String OF_JVM__JVM___old_space_committed_size()
    {
        return "JVM JVM old space committed size";
    }

    public static String OF_JVM__JVM___old_space_used_size()
    {
        return "JVM JVM old space used size";
    }

    /**
     * The Database section has five subsections: Logs, Alarms, Statistics, Transparent Data and
     * Shadow Configuration. Each label is those words followed by the item.
     */
    public static String OF_Database__Logs___received()
    {
        return "Database Logs received";
    }

    public static String OF_Database__Logs___skipped()
    {
        return "Database Logs skipped";
    }

    public static String OF_Database__Logs___can_add()
    {
        return "Database Logs can add";
    }

    public static String OF_Database__Logs___added()
    {
        return "Database Logs added";
    }

    public static String OF_Database__Logs___suppressed()
    {
        return "Database Logs suppressed";
    }

    /**
     * metaview is lower case in this item, unlike MetaView elsewhere in the class. The text copies
     * the name's case exactly.
     */
    public static String OF_Database__Logs___metaview_statistics_logs_received()
    {
        return "Database Logs metaview statistics logs received";
    }

    public static String OF_Database__Logs___log_collector_logs_raised()
    {
        return "Database Logs log collector logs raised";
    }

    public static String OF_Database__Logs___log_collector_logs_added()
    {
        return "Database Logs log collector logs added";
    }

    public static String OF_Database__Logs___log_collector_restarts()
    {
        return "Database Logs log collector restarts";
    }

    /**
     * The item words are copied as written, including the shortened "attend dep" in the label
     * after this one.
     */
    public static String OF_Database__Alarms___attention_required_alarm_events_received()
    {
        return "Database Alarms attention required alarm events received";
    }

    public static String OF_Database__Alarms___attend_dep_alarm_events_received()
    {
        return "Database Alarms attend dep alarm events received";
    }

    public static String OF_Database__Alarms___added_to_database()
    {
        return "Database Alarms added to database";
    }

    public static String OF_Database__Alarms___updated_in_database()
    {
        return "Database Alarms updated in database";
    }

    public static String OF_Database__Alarms___deleted_from_database()
    {
        return "Database Alarms deleted from database";
    }

    public static String OF_Database__Alarms___alarm_send_queue_length()
    {
        return "Database Alarms alarm send queue length";
    }

    /**
     * Alarms, Statistics, Transparent Data and Shadow Configuration each have a "time to vacuum"
     * item. The subsection word is the only thing that tells the four texts apart.
     */
    public static String OF_Database__Alarms___time_to_vacuum()
    {
        return "Database Alarms time to vacuum";
    }

    public static String OF_Database__Statistics___rows_received()
    {
        return "Database Statistics rows received";
    }

    public static String OF_Database__Statistics___time_to_process_statistics_traps()
    {
        return "Database Statistics time to process statistics traps";
    }

    public static String OF_Database__Statistics___statistics_traps_ignored()
    {
        return "Database Statistics statistics traps ignored";
    }

    public static String OF_Database__Statistics___number_of_statistics_rows_dropped()
    {
        return "Database Statistics number of statistics rows dropped";
    }

    /**
     * The 5 is part of the literal text, not a parameter, so showing any other figure means
     * changing this string.
     */
    public static String OF_Database__Statistics___number_of_statistics_rows_recorded_more_than_5_minutes_late()
    {
        return "Database Statistics number of statistics rows recorded more than 5 minutes late";
    }

    public static String OF_Database__Statistics___time_to_vacuum()
    {
        return "Database Statistics time to vacuum";
    }

    /**
     * The two-word subsection Transparent_Data becomes "Transparent Data", so the text reads
     * "Database Transparent Data application server pull requests".
     */
    public static String OF_Database__Transparent_Data___application_server_pull_requests()
    {
        return "Database Transparent Data application server pull requests";
    }

    public static String OF_Database__Transparent_Data___pull_request_size()
    {
        return "Database Transparent Data pull request size";
    }

    public static String OF_Database__Transparent_Data___application_server_update_requests()
    {
        return "Database Transparent Data application server update requests";
    }

    public static String OF_Database__Transparent_Data___update_request_size()
    {
        return "Database Transparent Data update request size";
    }

    public static String OF_Database__Transparent_Data___application_server_deletes()
    {
        return "Database Transparent Data application server deletes";
    }

    public static String OF_Database__Transparent_Data___time_to_vacuum()
    {
        return "Database Transparent Data time to vacuum";
    }

    /**
     * The thirteen Shadow Configuration labels all begin "Database Shadow Configuration", and only
     * the final part differs between them.
     */
    public static String OF_Database__Shadow_Configuration___average_database_update_time()
    {
        return "Database Shadow Configuration average database update time";
    }

    public static String OF_Database__Shadow_Configuration___audits()
    {
        return "Database Shadow Configuration audits";
    }

    public static String OF_Database__Shadow_Configuration___updates()
    {
        return "Database Shadow Configuration updates";
    }

    public static String OF_Database__Shadow_Configuration___inserts()
    {
        return "Database Shadow Configuration inserts";
    }

    public static String OF_Database__Shadow_Configuration___deletes()
    {
        return "Database Shadow Configuration deletes";
    }

    public static String OF_Database__Shadow_Configuration___asynchronous()
    {
        return "Database Shadow Configuration asynchronous";
    }

    public static String OF_Database__Shadow_Configuration___reads()
    {
        return "Database Shadow Configuration reads";
    }

    public static String OF_Database__Shadow_Configuration___connection_restarts()
    {
        return "Database Shadow Configuration connection restarts";
    }

    public static String OF_Database__Shadow_Configuration___resyncs_started()
    {
        return "Database Shadow Configuration resyncs started";
    }

    public static String OF_Database__Shadow_Configuration___objects_synced()
    {
        return "Database Shadow Configuration objects synced";
    }

    public static String OF_Database__Shadow_Configuration___objects_sync_failed()
    {
        return "Database Shadow Configuration objects sync failed";
    }

    public static String OF_Database__Shadow_Configuration___time_spent_resyncing()
    {
        return "Database Shadow Configuration time spent resyncing";
    }

    public static String OF_Database__Shadow_Configuration___time_to_vacuum()
    {
        return "Database Shadow Configuration time to vacuum";
    }

    /**
     * The SEA labels repeat the section in plural form as the subsection, giving "SEA SEAs local".
     */
    public static String OF_SEA__SEAs___local()
    {
        return "SEA SEAs local";
    }

    public static String OF_SEA__SEAs___corba()
    {
        return "SEA SEAs corba";
    }

    public static String OF_SEA__SEAs___local_attached()
    {
        return "SEA SEAs local attached";
    }

    public static String OF_SEA__SEAs___total_local_created()
    {
        return "SEA SEAs total local created";
    }

    public static String OF_SEA__SEAs___total_local_finalized()
    {
        return "SEA SEAs total local finalized";
    }

    public static String OF_SEA__SEAs___average_local_response_time()
    {
        return "SEA SEAs average local response time";
    }

    /**
     * The subsection words CURRENT and TOTAL stay in capitals as in the name, giving "SE CURRENT
     * SEs number".
     */
    public static String OF_SE__CURRENT_SEs___number()
    {
        return "SE CURRENT SEs number";
    }

    public static String OF_SE__CURRENT_SEs___active()
    {
        return "SE CURRENT SEs active";
    }

    public static String OF_SE__CURRENT_SEs___persistent()
    {
        return "SE CURRENT SEs persistent";
    }

    public static String OF_SE__CURRENT_SEs___cached()
    {
        return "SE CURRENT SEs cached";
    }

    public static String OF_SE__CURRENT_SEs___attached()
    {
        return "SE CURRENT SEs attached";
    }

    public static String OF_SE__TOTAL_SEs___created()
    {
        return "SE TOTAL SEs created";
    }

    public static String OF_SE__TOTAL_SEs___finalized()
    {
        return "SE TOTAL SEs finalized";
    }

    public static String OF_SE__TOTAL_SEs___deleted()
    {
        return "SE TOTAL SEs deleted";
    }

    /**
     * The abbreviation gcd is copied as written in the item, giving "SE TOTAL SEs gcd removed from
     * cache".
     */
    public static String OF_SE__TOTAL_SEs___gcd_removed_from_cache()
    {
        return "SE TOTAL SEs gcd removed from cache";
    }

    public static String OF_SE__TOTAL_SEs___expired()
    {
        return "SE TOTAL SEs expired";
    }

    public static String OF_SE__TOTAL_SEs___reactivated()
    {
        return "SE TOTAL SEs reactivated";
    }

    /**
     * The Operations labels come in created / and children updated pairs for each kind of object.
     * OML is kept in capitals.
     */
    public static String OF_SE__Operations___OML_objects_created()
    {
        return "SE Operations OML objects created";
    }

    public static String OF_SE__Operations___OML_objects_updated()
    {
        return "SE Operations OML objects updated";
    }

    public static String OF_SE__Operations___individual_Lines_created()
    {
        return "SE Operations individual Lines created";
    }

    public static String OF_SE__Operations___individual_Lines_and_children_updated()
    {
        return "SE Operations individual Lines and children updated";
    }

    public static String OF_SE__Operations___business_Group_Lines_created()
    {
        return "SE Operations business Group Lines created";
    }

    public static String OF_SE__Operations___business_Group_Lines_and_children_updated()
    {
        return "SE Operations business Group Lines and children updated";
    }

    public static String OF_SE__Operations___business_Groups_created()
    {
        return "SE Operations business Groups created";
    }

    public static String OF_SE__Operations___business_Groups_and_children_updated()
    {
        return "SE Operations business Groups and children updated";
    }

    public static String OF_SE__Operations___managed_Devices_created()
    {
        return "SE Operations managed Devices created";
    }

    public static String OF_SE__Operations___managed_Devices_and_children_updated()
    {
        return "SE Operations managed Devices and children updated";
    }

    public static String OF_SE__Operations___PBXs_created()
    {
        return "SE Operations PBXs created";
    }

    public static String OF_SE__Operations___PBXs_and_children_updated()
    {
        return "SE Operations PBXs and children updated";
    }

    public static String OF_SE__Operations___subscriber_Gateways_created()
    {
        return "SE Operations subscriber Gateways created";
    }

    public static String OF_SE__Operations___subscriber_Gateways_and_children_updated()
    {
        return "SE Operations subscriber Gateways and children updated";
    }

    /**
     * ISDN PRIs keeps the name's capitals, giving "SE Operations ISDN PRIs created".
     */
    public static String OF_SE__Operations___ISDN_PRIs_created()
    {
        return "SE Operations ISDN PRIs created";
    }

    public static String OF_SE__Operations___ISDN_PRIs_and_children_updated()
    {
        return "SE Operations ISDN PRIs and children updated";
    }

    /**
     * The section and subsection are both MIBs, so every label here begins "MIBs MIBs".
     */
    public static String OF_MIBs__MIBs___all_gets()
    {
        return "MIBs MIBs all gets";
    }

    public static String OF_MIBs__MIBs___all_sets()
    {
        return "MIBs MIBs all sets";
    }

    public static String OF_MIBs__MIBs___normal_gets()
    {
        return "MIBs MIBs normal gets";
    }

    public static String OF_MIBs__MIBs___factory_gets()
    {
        return "MIBs MIBs factory gets";
    }

    public static String OF_MIBs__MIBs___poll_gets()
    {
        return "MIBs MIBs poll gets";
    }

    /**
     * The SOAP labels have ShPull and ShUpdate subsections. ShPull and ShUpdate stay joined as
     * single words because their names contain no underscore there.
     */
    public static String OF_SOAP__ShPull_Requests___total()
    {
        return "SOAP ShPull Requests total";
    }

    public static String OF_SOAP__ShPull_Requests___subscribers()
    {
        return "SOAP ShPull Requests subscribers";
    }

    /**
     * The trailing "__regular_" loses both underscore runs: the double one becomes a space and the
     * final single one is dropped. The result ends "subscriber SIs regular" with no brackets.
     */
    public static String OF_SOAP__ShPull_Requests___subscriber_SIs__regular_()
    {
        return "SOAP ShPull Requests subscriber SIs regular";
    }

    public static String OF_SOAP__ShPull_Requests___subscriber_SIs__cutdown_()
    {
        return "SOAP ShPull Requests subscriber SIs cutdown";
    }

    public static String OF_SOAP__ShPull_Requests___business_Groups()
    {
        return "SOAP ShPull Requests business Groups";
    }

    public static String OF_SOAP__ShPull_Requests___business_Group_SIs__regular_()
    {
        return "SOAP ShPull Requests business Group SIs regular";
    }

    public static String OF_SOAP__ShPull_Requests___business_Group_SIs__cutdown_()
    {
        return "SOAP ShPull Requests business Group SIs cutdown";
    }

    public static String OF_SOAP__ShPull_Requests___managed_Devices()
    {
        return "SOAP ShPull Requests managed Devices";
    }

    public static String OF_SOAP__ShPull_Requests___managed_Devices_SIs__regular_()
    {
        return "SOAP ShPull Requests managed Devices SIs regular";
    }

    public static String OF_SOAP__ShPull_Requests___managed_Devices_SIs__cutdown_()
    {
        return "SOAP ShPull Requests managed Devices SIs cutdown";
    }

    public static String OF_SOAP__ShPull_Requests___unsupported_cutdown_requests()
    {
        return "SOAP ShPull Requests unsupported cutdown requests";
    }

    public static String OF_SOAP__ShPull_Requests___global_Search()
    {
        return "SOAP ShPull Requests global Search";
    }

    public static String OF_SOAP__ShPull_Requests___transparent_Data()
    {
        return "SOAP ShPull Requests transparent Data";
    }

    /**
     * The average response time labels cover the same objects as the ShPull request labels above,
     * except that there is no total.
     */
    public static String OF_SOAP__ShPull_Average_Response_Time___subscribers()
    {
        return "SOAP ShPull Average Response Time subscribers";
    }

    public static String OF_SOAP__ShPull_Average_Response_Time___subscriber_SIs__regular_()
    {
        return "SOAP ShPull Average Response Time subscriber SIs regular";
    }

    public static String OF_SOAP__ShPull_Average_Response_Time___subscriber_SIs__cutdown_()
    {
        return "SOAP ShPull Average Response Time subscriber SIs cutdown";
    }

    public static String OF_SOAP__ShPull_Average_Response_Time___business_Groups()
    {
        return "SOAP ShPull Average Response Time business Groups";
    }

    public static String OF_SOAP__ShPull_Average_Response_Time___business_Group_SIs__regular_()
    {
        return "SOAP ShPull Average Response Time business Group SIs regular";
    }

    public static String OF_SOAP__ShPull_Average_Response_Time___business_Group_SIs__cutdown_()
    {
        return "SOAP ShPull Average Response Time business Group SIs cutdown";
    }

    public static String OF_SOAP__ShPull_Average_Response_Time___managed_Devices()
    {
        return "SOAP ShPull Average Response Time managed Devices";
    }

    public static String OF_SOAP__ShPull_Average_Response_Time___managed_Devices_SIs__regular_()
    {
        return "SOAP ShPull Average Response Time managed Devices SIs regular";
    }

    public static String OF_SOAP__ShPull_Average_Response_Time___managed_Devices_SIs__cutdown_()
    {
        return "SOAP ShPull Average Response Time managed Devices SIs cutdown";
    }

    public static String OF_SOAP__ShPull_Average_Response_Time___global_Search()
    {
        return "SOAP ShPull Average Response Time global Search";
    }

    public static String OF_SOAP__ShPull_Average_Response_Time___transparent_Data()
    {
        return "SOAP ShPull Average Response Time transparent Data";
    }

    /**
     * The creation labels list subscribers, business Groups and managed Devices, each with an SIs
     * form. They have no regular or cutdown split and no transparent Data item.
     */
    public static String OF_SOAP__ShUpdate_Requests_for_Creation___total()
    {
        return "SOAP ShUpdate Requests for Creation total";
    }

    public static String OF_SOAP__ShUpdate_Requests_for_Creation___subscribers()
    {
        return "SOAP ShUpdate Requests for Creation subscribers";
    }

    public static String OF_SOAP__ShUpdate_Requests_for_Creation___subscriber_SIs()
    {
        return "SOAP ShUpdate Requests for Creation subscriber SIs";
    }

    public static String OF_SOAP__ShUpdate_Requests_for_Creation___business_Groups()
    {
        return "SOAP ShUpdate Requests for Creation business Groups";
    }

    public static String OF_SOAP__ShUpdate_Requests_for_Creation___business_Group_SIs()
    {
        return "SOAP ShUpdate Requests for Creation business Group SIs";
    }

    public static String OF_SOAP__ShUpdate_Requests_for_Creation___managed_Devices()
    {
        return "SOAP ShUpdate Requests for Creation managed Devices";
    }

    public static String OF_SOAP__ShUpdate_Requests_for_Creation___managed_Device_SIs()
    {
        return "SOAP ShUpdate Requests for Creation managed Device SIs";
    }

    public static String OF_SOAP__ShUpdate_Average_Creation_Response_Time___subscribers()
    {
        return "SOAP ShUpdate Average Creation Response Time subscribers";
    }

    public static String OF_SOAP__ShUpdate_Average_Creation_Response_Time___subscriber_SIs()
    {
        return "SOAP ShUpdate Average Creation Response Time subscriber SIs";
    }

    public static String OF_SOAP__ShUpdate_Average_Creation_Response_Time___business_Groups()
    {
        return "SOAP ShUpdate Average Creation Response Time business Groups";
    }

    public static String OF_SOAP__ShUpdate_Average_Creation_Response_Time___business_Group_SIs()
    {
        return "SOAP ShUpdate Average Creation Response Time business Group SIs";
    }

    public static String OF_SOAP__ShUpdate_Average_Creation_Response_Time___managed_Devices()
    {
        return "SOAP ShUpdate Average Creation Response Time managed Devices";
    }

    public static String OF_SOAP__ShUpdate_Average_Creation_Response_Time___managed_Device_SIs()
    {
        return "SOAP ShUpdate Average Creation Response Time managed Device SIs";
    }

    /**
     * Unlike the creation set, the update set ends with a transparent Data item.
     */
    public static String OF_SOAP__ShUpdate_Requests_for_Updates___total()
    {
        return "SOAP ShUpdate Requests for Updates total";
    }

    public static String OF_SOAP__ShUpdate_Requests_for_Updates___subscribers()
    {
        return "SOAP ShUpdate Requests for Updates subscribers";
    }

    public static String OF_SOAP__ShUpdate_Requests_for_Updates___subscriber_SIs()
    {
        return "SOAP ShUpdate Requests for Updates subscriber SIs";
    }

    public static String OF_SOAP__ShUpdate_Requests_for_Updates___business_Groups()
    {
        return "SOAP ShUpdate Requests for Updates business Groups";
    }

    public static String OF_SOAP__ShUpdate_Requests_for_Updates___business_Group_SIs()
    {
        return "SOAP ShUpdate Requests for Updates business Group SIs";
    }

    public static String OF_SOAP__ShUpdate_Requests_for_Updates___managed_Devices()
    {
        return "SOAP ShUpdate Requests for Updates managed Devices";
    }

    public static String OF_SOAP__ShUpdate_Requests_for_Updates___managed_Device_SIs()
    {
        return "SOAP ShUpdate Requests for Updates managed Device SIs";
    }

    public static String OF_SOAP__ShUpdate_Requests_for_Updates___transparent_Data()
    {
        return "SOAP ShUpdate Requests for Updates transparent Data";
    }

    /**
     * The average update response time set has a total item, which the average creation response
     * time set does not.
     */
    public static String OF_SOAP__ShUpdate_Average_Update_Response_Time___total()
    {
        return "SOAP ShUpdate Average Update Response Time total";
    }

    public static String OF_SOAP__ShUpdate_Average_Update_Response_Time___subscribers()
    {
        return "SOAP ShUpdate Average Update Response Time subscribers";
    }

    public static String OF_SOAP__ShUpdate_Average_Update_Response_Time___subscriber_Sis()
    {
        return "SOAP ShUpdate Average Update Response Time subscriber Sis";
    }

    public static String OF_SOAP__ShUpdate_Average_Update_Response_Time___business_Groups()
    {
        return "SOAP ShUpdate Average Update Response Time business Groups";
    }

    public static String OF_SOAP__ShUpdate_Average_Update_Response_Time___business_Group_SIs()
    {
        return "SOAP ShUpdate Average Update Response Time business Group SIs";
    }

    public static String OF_SOAP__ShUpdate_Average_Update_Response_Time___managed_Devices()
    {
        return "SOAP ShUpdate Average Update Response Time managed Devices";
    }

    public static String OF_SOAP__ShUpdate_Average_Update_Response_Time___managed_Device_SIs()
    {
        return "SOAP ShUpdate Average Update Response Time managed Device SIs";
    }

    public static String OF_SOAP__ShUpdate_Average_Update_Response_Time___transparent_Data()
    {
        return "SOAP ShUpdate Average Update Response Time transparent Data";
    }

    /**
     * The MetaView Web ShPull labels have no regular or cutdown split, unlike the SOAP ones, but
     * they keep the global Search and transparent Data items.
     */
    public static String OF_MetaView_Web__ShPull_Requests___total()
    {
        return "MetaView Web ShPull Requests total";
    }

    public static String OF_MetaView_Web__ShPull_Requests___subscribers()
    {
        return "MetaView Web ShPull Requests subscribers";
    }

    public static String OF_MetaView_Web__ShPull_Requests___subscriber_SIs()
    {
        return "MetaView Web ShPull Requests subscriber SIs";
    }

    public static String OF_MetaView_Web__ShPull_Requests___business_Groups()
    {
        return "MetaView Web ShPull Requests business Groups";
    }

    public static String OF_MetaView_Web__ShPull_Requests___business_Group_SIs()
    {
        return "MetaView Web ShPull Requests business Group SIs";
    }

    public static String OF_MetaView_Web__ShPull_Requests___managed_Devices()
    {
        return "MetaView Web ShPull Requests managed Devices";
    }

    public static String OF_MetaView_Web__ShPull_Requests___managed_Devices_SIs()
    {
        return "MetaView Web ShPull Requests managed Devices SIs";
    }

    public static String OF_MetaView_Web__ShPull_Requests___global_Search()
    {
        return "MetaView Web ShPull Requests global Search";
    }

    public static String OF_MetaView_Web__ShPull_Requests___transparent_Data()
    {
        return "MetaView Web ShPull Requests transparent Data";
    }

    /**
     * The MetaView Web creation labels use the same items as the SOAP creation set, with only the
     * section words changed.
     */
    public static String OF_MetaView_Web__ShUpdate_Requests_for_Creation___total()
    {
        return "MetaView Web ShUpdate Requests for Creation total";
    }

    public static String OF_MetaView_Web__ShUpdate_Requests_for_Creation___subscribers()
    {
        return "MetaView Web ShUpdate Requests for Creation subscribers";
    }

    public static String OF_MetaView_Web__ShUpdate_Requests_for_Creation___subscriber_SIs()
    {
        return "MetaView Web ShUpdate Requests for Creation subscriber SIs";
    }

    public static String OF_MetaView_Web__ShUpdate_Requests_for_Creation___business_Groups()
    {
        return "MetaView Web ShUpdate Requests for Creation business Groups";
    }

    public static String OF_MetaView_Web__ShUpdate_Requests_for_Creation___business_Group_SIs()
    {
        return "MetaView Web ShUpdate Requests for Creation business Group SIs";
    }

    public static String OF_MetaView_Web__ShUpdate_Requests_for_Creation___managed_Devices()
    {
        return "MetaView Web ShUpdate Requests for Creation managed Devices";
    }

    public static String OF_MetaView_Web__ShUpdate_Requests_for_Creation___managed_Device_SIs()
    {
        return "MetaView Web ShUpdate Requests for Creation managed Device SIs";
    }

    /**
     * The MetaView Web update labels end with transparent Data, matching the SOAP update set item
     * for item.
     */
    public static String OF_MetaView_Web__ShUpdate_Requests_for_Updates___total()
    {
        return "MetaView Web ShUpdate Requests for Updates total";
    }

    public static String OF_MetaView_Web__ShUpdate_Requests_for_Updates___subscribers()
    {
        return "MetaView Web ShUpdate Requests for Updates subscribers";
    }

    public static String OF_MetaView_Web__ShUpdate_Requests_for_Updates___subscriber_SIs()
    {
        return "MetaView Web ShUpdate Requests for Updates subscriber SIs";
    }

    public static String OF_MetaView_Web__ShUpdate_Requests_for_Updates___business_Groups()
    {
        return "MetaView Web ShUpdate Requests for Updates business Groups";
    }

    public static String OF_MetaView_Web__ShUpdate_Requests_for_Updates___business_Group_SIs()
    {
        return "MetaView Web ShUpdate Requests for Updates business Group SIs";
    }

    public static String OF_MetaView_Web__ShUpdate_Requests_for_Updates___managed_Devices()
    {
        return "MetaView Web ShUpdate Requests for Updates managed Devices";
    }

    public static String OF_MetaView_Web__ShUpdate_Requests_for_Updates___managed_Device_SIs()
    {
        return "MetaView Web ShUpdate Requests for Updates managed Device SIs";
    }

    public static String OF_MetaView_Web__ShUpdate_Requests_for_Updates___transparent_Data()
    {
        return "MetaView Web ShUpdate Requests for Updates transparent Data";
    }

    /**
     * The CommPortal Web ShPull labels keep the regular and cutdown split but have no global
     * Search or transparent Data items.
     */
    public static String OF_CommPortal_Web__ShPull_Requests___total()
    {
        return "CommPortal Web ShPull Requests total";
    }

    public static String OF_CommPortal_Web__ShPull_Requests___subscribers()
    {
        return "CommPortal Web ShPull Requests subscribers";
    }

    public static String OF_CommPortal_Web__ShPull_Requests___subscriber_SIs__regular_()
    {
        return "CommPortal Web ShPull Requests subscriber SIs regular";
    }

    public static String OF_CommPortal_Web__ShPull_Requests___subscriber_SIs__cutdown_()
    {
        return "CommPortal Web ShPull Requests subscriber SIs cutdown";
    }

    public static String OF_CommPortal_Web__ShPull_Requests___business_Groups()
    {
        return "CommPortal Web ShPull Requests business Groups";
    }

    public static String OF_CommPortal_Web__ShPull_Requests___business_Group_SIs__regular_()
    {
        return "CommPortal Web ShPull Requests business Group SIs regular";
    }

    public static String OF_CommPortal_Web__ShPull_Requests___business_Group_SIs__cutdown_()
    {
        return "CommPortal Web ShPull Requests business Group SIs cutdown";
    }

    public static String OF_CommPortal_Web__ShPull_Requests___managed_Devices()
    {
        return "CommPortal Web ShPull Requests managed Devices";
    }

    public static String OF_CommPortal_Web__ShPull_Requests___managed_Devices_SIs__regular_()
    {
        return "CommPortal Web ShPull Requests managed Devices SIs regular";
    }

    public static String OF_CommPortal_Web__ShPull_Requests___managed_Devices_SIs__cutdown_()
    {
        return "CommPortal Web ShPull Requests managed Devices SIs cutdown";
    }

    /**
     * CommPortal Web has only update-request labels here, with no creation or response-time
     * labels.
     */
    public static String OF_CommPortal_Web__ShUpdate_Requests_for_Updates___total()
    {
        return "CommPortal Web ShUpdate Requests for Updates total";
    }

    public static String OF_CommPortal_Web__ShUpdate_Requests_for_Updates___subscribers()
    {
        return "CommPortal Web ShUpdate Requests for Updates subscribers";
    }

    public static String OF_CommPortal_Web__ShUpdate_Requests_for_Updates___subscriber_SIs()
    {
        return "CommPortal Web ShUpdate Requests for Updates subscriber SIs";
    }

    public static String OF_CommPortal_Web__ShUpdate_Requests_for_Updates___business_Groups()
    {
        return "CommPortal Web ShUpdate Requests for Updates business Groups";
    }

    public static String OF_CommPortal_Web__ShUpdate_Requests_for_Updates___business_Group_SIs()
    {
        return "CommPortal Web ShUpdate Requests for Updates business Group SIs";
    }

    public static String OF_CommPortal_Web__ShUpdate_Requests_for_Updates___managed_Devices()
    {
        return "CommPortal Web ShUpdate Requests for Updates managed Devices";
    }

    public static String OF_CommPortal_Web__ShUpdate_Requests_for_Updates___managed_Device_SIs()
    {
        return "CommPortal Web ShUpdate Requests for Updates managed Device SIs";
    }

    /**
     * The CommPortal Assistant ShPull labels stop at business Group SIs and have no managed
     * Devices items.
     */
    public static String OF_CommPortal_Assistant__ShPull_Requests___total()
    {
        return "CommPortal Assistant ShPull Requests total";
    }

    public static String OF_CommPortal_Assistant__ShPull_Requests___subscribers()
    {
        return "CommPortal Assistant ShPull Requests subscribers";
    }

    public static String OF_CommPortal_Assistant__ShPull_Requests___subscriber_SIs__regular_()
    {
        return "CommPortal Assistant ShPull Requests subscriber SIs regular";
    }

    public static String OF_CommPortal_Assistant__ShPull_Requests___subscriber_SIs__cutdown_()
    {
        return "CommPortal Assistant ShPull Requests subscriber SIs cutdown";
    }

    public static String OF_CommPortal_Assistant__ShPull_Requests___business_Groups()
    {
        return "CommPortal Assistant ShPull Requests business Groups";
    }

    public static String OF_CommPortal_Assistant__ShPull_Requests___business_Group_SIs__regular_()
    {
        return "CommPortal Assistant ShPull Requests business Group SIs regular";
    }

    public static String OF_CommPortal_Assistant__ShPull_Requests___business_Group_SIs__cutdown_()
    {
        return "CommPortal Assistant ShPull Requests business Group SIs cutdown";
    }

    /**
     * The CommPortal Assistant update labels cover only total, subscribers and subscriber SIs.
     */
    public static String OF_CommPortal_Assistant__ShUpdate_Requests_for_Updates___total()
    {
        return "CommPortal Assistant ShUpdate Requests for Updates total";
    }

    public static String OF_CommPortal_Assistant__ShUpdate_Requests_for_Updates___subscribers()
    {
        return "CommPortal Assistant ShUpdate Requests for Updates subscribers";
    }

    public static String OF_CommPortal_Assistant__ShUpdate_Requests_for_Updates___subscriber_SIs()
    {
        return "CommPortal Assistant ShUpdate Requests for Updates subscriber SIs";
    }

    /**
     * The SIPPS ShPull labels keep the regular and cutdown split and end with transparent Data,
     * but have no global Search item.
     */
    public static String OF_SIPPS__ShPull_Requests___total()
    {
        return "SIPPS ShPull Requests total";
    }

    public static String OF_SIPPS__ShPull_Requests___subscribers()
    {
        return "SIPPS ShPull Requests subscribers";
    }

    public static String OF_SIPPS__ShPull_Requests___subscriber_SIs__regular_()
    {
        return "SIPPS ShPull Requests subscriber SIs regular";
    }

    public static String OF_SIPPS__ShPull_Requests___subscriber_SIs__cutdown_()
    {
        return "SIPPS ShPull Requests subscriber SIs cutdown";
    }

    public static String OF_SIPPS__ShPull_Requests___business_Groups()
    {
        return "SIPPS ShPull Requests business Groups";
    }

    public static String OF_SIPPS__ShPull_Requests___business_Group_SIs__regular_()
    {
        return "SIPPS ShPull Requests business Group SIs regular";
    }

    public static String OF_SIPPS__ShPull_Requests___business_Group_SIs__cutdown_()
    {
        return "SIPPS ShPull Requests business Group SIs cutdown";
    }

    public static String OF_SIPPS__ShPull_Requests___managed_Devices()
    {
        return "SIPPS ShPull Requests managed Devices";
    }

    public static String OF_SIPPS__ShPull_Requests___managed_Devices_SIs__regular_()
    {
        return "SIPPS ShPull Requests managed Devices SIs regular";
    }

    public static String OF_SIPPS__ShPull_Requests___managed_Devices_SIs__cutdown_()
    {
        return "SIPPS ShPull Requests managed Devices SIs cutdown";
    }

    public static String OF_SIPPS__ShPull_Requests___transparent_Data()
    {
        return "SIPPS ShPull Requests transparent Data";
    }

    /**
     * The SIPPS update labels skip business Groups and go straight from subscriber SIs to managed
     * Devices.
     */
    public static String OF_SIPPS__ShUpdate_Requests_for_Updates___total()
    {
        return "SIPPS ShUpdate Requests for Updates total";
    }

    public static String OF_SIPPS__ShUpdate_Requests_for_Updates___subscribers()
    {
        return "SIPPS ShUpdate Requests for Updates subscribers";
    }

    public static String OF_SIPPS__ShUpdate_Requests_for_Updates___subscriber_SIs()
    {
        return "SIPPS ShUpdate Requests for Updates subscriber SIs";
    }

    public static String OF_SIPPS__ShUpdate_Requests_for_Updates___managed_Devices()
    {
        return "SIPPS ShUpdate Requests for Updates managed Devices";
    }

    public static String OF_SIPPS__ShUpdate_Requests_for_Updates___managed_Device_SIs()
    {
        return "SIPPS ShUpdate Requests for Updates managed Device SIs";
    }

    public static String OF_SIPPS__ShUpdate_Requests_for_Updates___transparent_Data()
    {
        return "SIPPS ShUpdate Requests for Updates transparent Data";
    }

    /**
     * This OO-tagged element name, unlike the counter labels, has no section parts, so all its
     * underscores simply become spaces.
     */
    public static String OO_MetaView_Server_Statistics_Container_Object()
    {
        return "MetaView Server Statistics Container Object";
    }
}
