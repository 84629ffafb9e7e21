/*
 * Builds, once during class initialization, the static table of statistics field definitions for
 * the element keyed by MVS_ELEMENT_NAME, and publishes it in sMVSStatsObjectInfos. The static
 * block fills a local insertion-ordered map. Each key is a boxed complete OID, and each value is a
 * one-element VersionedObject array wrapping a StatsObjectInfoByOID.StatsFieldInfoByOID built from
 * that same OID, an NLSText label, a string field name and further settings. Some fields refer to
 * other fields of the same map by their string names, so those names act as cross-references. The
 * map, an ids list and a list of two name strings go into one StatsObjectInfoByOID container,
 * stored under MVS_ELEMENT_NAME for callers to read.
 */
package dcl.vpems.stats.statsinfo;

import dcl.vpems.bse.SEVersionHelper;
import dcl.vpems.bse.VersionRange;
import dcl.vpems.oml.BOOExclusiveMaxVersionedObject;
import dcl.vpems.oml.NLSText;
import dcl.vpems.stats.StatsObjectInfo;
import dcl.vpems.stats.StatsObjectInfoByOID;
import dcl.vpmscom.diag.TraceClass;
import dcl.vpmscom.utils.DashboardStaticInfo;
import dcl.vpmscom.utils.VersionedObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Holds only static members and has no constructor, so the class acts as a holder for the table.
 * Being abstract, it cannot be instantiated directly. The static block runs once per class loader,
 * on the first active use of the class, such as reading sMVSStatsObjectInfos or traceClass. It
 * does not run when another class reads MVS_ELEMENT_NAME or INTERNAL_STATS_START_ID, because
 * compile-time constants are inlined at their use sites. Code that needs the table must therefore
 * touch sMVSStatsObjectInfos itself rather than only the constants.
 */
public abstract class MVSStatsObjectInfo {
    /**
     * A TraceClass bound to this class, created before the static block runs because static
     * initializers execute in textual order. The field is not a compile-time constant, so reading
     * it from elsewhere in the package triggers class initialization and fills the statistics
     * table as a side effect.
     */
    static final TraceClass traceClass = new TraceClass(MVSStatsObjectInfo.class);
    /**
     * A String literal constant, so the compiler copies its value into every class that uses it.
     * Changing it requires those classes to be recompiled. The same value is used twice at the end
     * of the static block: once as the key in sMVSStatsObjectInfos and once as an argument to the
     * container. A lookup by this name therefore finds the container that also carries the name.
     */
    public static final String MVS_ELEMENT_NAME = "BOOEmsSE";
    /**
     * Public, static and non-final, so any caller can replace the map or add and remove entries
     * after initialization. Its initializer appears above the static block and static initializers
     * run top to bottom, so the map already exists when the block calls put on it. LinkedHashMap
     * keeps keys in insertion order. Here that order holds the single entry stored under
     * MVS_ELEMENT_NAME, unless callers later add more.
     */
    public static Map<String, StatsObjectInfo> sMVSStatsObjectInfos = new LinkedHashMap<>();

    /**
     * A primitive compile-time constant, so its value 1 is inlined into any class that reads it,
     * and reading it never triggers the static block. A changed value only reaches other classes
     * once they are recompiled.
     */
    public static final int INTERNAL_STATS_START_ID = 1;

    // Statistics field definitions for the MetaView Server, keyed by complete OID in insertion order.
    static {
        // Created empty and passed to the container at the end of the block. No element is added
        // to it anywhere in this block, so the container receives an empty LinkedList.
        LinkedList<String> ids = new LinkedList<>();
        // Maps each boxed complete OID to its versioned field definitions. Iteration follows
        // insertion order, not numeric key order, so the sequence of put calls below is the order
        // in which the container sees fields. Putting a key that is already present replaces the
        // value but keeps the key's first position. The value type is a raw VersionedObject array
        // because Java forbids creating arrays of a parameterized type; each element is still a
        // parameterized instance, with its type argument inferred by the diamond from the
        // field-info argument.
        LinkedHashMap<Long, VersionedObject[]> mvsStatsFieldInfos = new LinkedHashMap<>();
        // Every entry repeats one shape: getCompleteOID is called twice with the same pair, once
        // for the map key and once inside the field info. A change to either pair must be made to
        // both, or the key would no longer match the OID the field carries. The array holds one
        // VersionedObject spanning 17039360 to SEVersionHelper.EMS_NATIVE_VERSION, the same bounds
        // the container's VersionRange uses. Its string name MVS_CPU_USG_EVENTS is the second
        // field name referenced by every MVS CPU usage entry that takes two field names below.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083618, 33)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083618, 33),
                        NLSText.IOF_Server__CPU_usage___CPU_event_count(), "MVS_CPU_USG_EVENTS", 1, 4, 0, 1, null, null, 1, 1)) });

        // Uses the same 11-argument constructor form as the entry above. The string
        // MVS_CPU_USG_SUM is referenced by name from the MVS_CPU_USG entry further down, which
        // lists it together with MVS_CPU_USG_EVENTS. Renaming it here without updating that
        // reference would leave the later entry pointing at a name that exists nowhere in this
        // map.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083618, 34)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083618, 34),
                        NLSText.IOF_Server__CPU_usage___total_CPU_usage_sum(), "MVS_CPU_USG_SUM", 1, 4, 0, 1, null, null, 1, 1)) });

        // Wraps its field in BOOExclusiveMaxVersionedObject rather than VersionedObject. Its
        // bounds are SEVersionHelper.V9_2_10 and SEVersionHelper.INF_MAX_VERSION, not the 17039360
        // to EMS_NATIVE_VERSION bounds of the neighbouring entries. This is one of six entries
        // with that wrapper and those bounds: suffixes 59, 58, 51, 50, 55 and 54. Each of them is
        // still an element of the raw VersionedObject array, so BOOExclusiveMaxVersionedObject
        // must be assignable to VersionedObject for the array initializer to compile.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083618, 59)), new VersionedObject[]{
                new BOOExclusiveMaxVersionedObject<>(SEVersionHelper.V9_2_10, SEVersionHelper.INF_MAX_VERSION,
                        new StatsObjectInfoByOID.StatsFieldInfoByOID(
                                StatsObjectInfoByOID.getCompleteOID(822083618, 59),
                                NLSText.IOF_Server__CPU_usage___VPCN_and_VPSI_CPU_usage_sum(),
                                "MVS_CPU_USG_VPCN_VPSI_SUM", 1, 4, 0, 1, null, null, 1, 1)) });
        // Passes the integers 3, 4, 814813884 and 0 after its string name, followed by two field
        // names instead of the two nulls of the sum entries. The first name,
        // MVS_CPU_USG_VPCN_VPSI_SUM, is the entry inserted just above. The second,
        // MVS_CPU_USG_EVENTS, is the first entry of the map. Both referenced names belong to
        // entries inserted earlier, which is true of every name reference in this block. Its key
        // suffix 58 is inserted after suffix 59, so map order and suffix order differ here.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083618, 58)), new VersionedObject[]{
                new BOOExclusiveMaxVersionedObject<>(SEVersionHelper.V9_2_10, SEVersionHelper.INF_MAX_VERSION,
                        new StatsObjectInfoByOID.StatsFieldInfoByOID(
                                StatsObjectInfoByOID.getCompleteOID(822083618, 58),
                                NLSText.OF_Server__CPU_usage___VPCN_and_VPSI_CPU_usage(), "MVS_CPU_USG_VPCN_VPSI", 3,
                                4, 814813884, 0, "MVS_CPU_USG_VPCN_VPSI_SUM", "MVS_CPU_USG_EVENTS", 1, 1)) });
        // Sum entry for the VPCN pair, using the same version wrapper and bounds as the VPCN and
        // VPSI pair above. Its name MVS_CPU_USG_VPCN_SUM is referenced by the entry with suffix 50
        // that follows. The pattern is sum first, then the entry that names it, with the higher
        // suffix placed first.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083618, 51)), new VersionedObject[]{
                new BOOExclusiveMaxVersionedObject<>(SEVersionHelper.V9_2_10, SEVersionHelper.INF_MAX_VERSION,
                        new StatsObjectInfoByOID.StatsFieldInfoByOID(
                                StatsObjectInfoByOID.getCompleteOID(822083618, 51),
                                NLSText.IOF_Server__CPU_usage___VPCN_CPU_usage_sum(), "MVS_CPU_USG_VPCN_SUM", 1, 4,
                                0, 1, null, null, 1, 1)) });
        // References MVS_CPU_USG_VPCN_SUM from the entry just above and the shared
        // MVS_CPU_USG_EVENTS. Its label comes from an OF_ NLSText method, while the sum and
        // event-count entries it names use IOF_ methods. That split between OF_ and IOF_ labels
        // holds for each two-name entry and the entries it references in the MVS CPU group.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083618, 50)), new VersionedObject[]{
                new BOOExclusiveMaxVersionedObject<>(SEVersionHelper.V9_2_10, SEVersionHelper.INF_MAX_VERSION,
                        new StatsObjectInfoByOID.StatsFieldInfoByOID(
                                StatsObjectInfoByOID.getCompleteOID(822083618, 50),
                                NLSText.OF_Server__CPU_usage___VPCN_CPU_usage(), "MVS_CPU_USG_VPCN", 3, 4,
                                814813884, 0, "MVS_CPU_USG_VPCN_SUM", "MVS_CPU_USG_EVENTS", 1, 1)) });
        // Sum entry for the VPSI pair, suffix 55, with the same wrapper and bounds as the other
        // four entries in this run. Every NLSText call in the block runs during class
        // initialization, so each label object is obtained once and captured in the field info
        // built here.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083618, 55)), new VersionedObject[]{
                new BOOExclusiveMaxVersionedObject<>(SEVersionHelper.V9_2_10, SEVersionHelper.INF_MAX_VERSION,
                        new StatsObjectInfoByOID.StatsFieldInfoByOID(
                                StatsObjectInfoByOID.getCompleteOID(822083618, 55),
                                NLSText.IOF_Server__CPU_usage___VPSI_CPU_usage_sum(), "MVS_CPU_USG_VPSI_SUM", 1, 4,
                                0, 1, null, null, 1, 1)) });
        // Last of the six entries using BOOExclusiveMaxVersionedObject. It references
        // MVS_CPU_USG_VPSI_SUM from the entry above and the shared MVS_CPU_USG_EVENTS. All three
        // two-name entries in this run share the one event-count field while each has its own sum
        // field.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083618, 54)), new VersionedObject[]{
                new BOOExclusiveMaxVersionedObject<>(SEVersionHelper.V9_2_10, SEVersionHelper.INF_MAX_VERSION,
                        new StatsObjectInfoByOID.StatsFieldInfoByOID(
                                StatsObjectInfoByOID.getCompleteOID(822083618, 54),
                                NLSText.OF_Server__CPU_usage___VPSI_CPU_usage(), "MVS_CPU_USG_VPSI", 3, 4,
                                814813884, 0, "MVS_CPU_USG_VPSI_SUM", "MVS_CPU_USG_EVENTS", 1, 1)) });
        // Uses the 17-argument constructor form. A DashboardStaticInfo constant is added before
        // the string name, and 0L is inserted after the integer 0 ahead of the two referenced
        // names. The tail is 1, 1, null, 0 and a null cast to StatsObjectInfo.StatsRuleInfo[]. The
        // cast gives that null a static array type, so overload resolution among the constructor
        // forms can settle on one. The references MVS_CPU_USG_SUM and MVS_CPU_USG_EVENTS point to
        // the entries with suffixes 34 and 33, inserted at the top.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083618, 1)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083618, 1),
                        NLSText.OF_Server__CPU_usage___total_CPU_usage(), DashboardStaticInfo.S_RT_TOTAL_CPU,
                        "MVS_CPU_USG", 3, 4, 814813884, 0, 0L, "MVS_CPU_USG_SUM",
                        "MVS_CPU_USG_EVENTS", 1, 1, null, 0, (StatsObjectInfo.StatsRuleInfo[]) null)) });
        // Suffix 35, a sum entry in the 11-argument form with nulls where the derived entries pass
        // field names. Its name MVS_USR_CPU_USG_SUM is referenced by the entry with suffix 2 that
        // follows. As in the rest of this group, each sum is placed directly before the entry that
        // names it.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083618, 35)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083618, 35),
                        NLSText.IOF_Server__CPU_usage___user_space_CPU_usage_sum(), "MVS_USR_CPU_USG_SUM", 1, 4, 0, 1, null,
                        null, 1, 1)) });
        // Same 17-argument form as the total CPU entry, with its own DashboardStaticInfo constant.
        // The first reference is MVS_USR_CPU_USG_SUM from the entry just above, and the second is
        // the shared MVS_CPU_USG_EVENTS. Only the sum reference differs among suffixes 1 to 4, so
        // all four share one event-count field.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083618, 2)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083618, 2),
                        NLSText.OF_Server__CPU_usage___user_space_CPU_usage(), DashboardStaticInfo.S_RT_USER_SPACE_CPU,
                        "MVS_USR_CPU_USG", 3, 4, 814813884, 0, 0L, "MVS_USR_CPU_USG_SUM",
                        "MVS_CPU_USG_EVENTS", 1, 1, null, 0, (StatsObjectInfo.StatsRuleInfo[]) null)) });
        // Sum entry with suffix 36, named MVS_KERN_CPU_USG_SUM. It is referenced from the entry
        // with suffix 3 below. Like suffixes 33 to 37 generally, it sits ahead of the lower-suffix
        // entry that consumes it, so these keys are not inserted in numeric order.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083618, 36)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083618, 36),
                        NLSText.IOF_Server__CPU_usage___kernel_CPU_usage_sum(), "MVS_KERN_CPU_USG_SUM", 1, 4, 0, 1, null,
                        null, 1, 1)) });
        // Third 17-argument entry, adding DashboardStaticInfo.S_RT_KERNEL_CPU. It references
        // MVS_KERN_CPU_USG_SUM and MVS_CPU_USG_EVENTS. A new derived CPU field added in this style
        // needs its own sum entry, placed before it, with the exact string this entry passes.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083618, 3)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083618, 3),
                        NLSText.OF_Server__CPU_usage___kernel_CPU_usage(), DashboardStaticInfo.S_RT_KERNEL_CPU,
                        "MVS_KERN_CPU_USG", 3, 4, 814813884, 0, 0L, "MVS_KERN_CPU_USG_SUM",
                        "MVS_CPU_USG_EVENTS", 1, 1, null, 0, (StatsObjectInfo.StatsRuleInfo[]) null)) });
        // Sum entry with suffix 37 for the field with suffix 4. It is the last of the 11-argument
        // sum entries in this group that carry the integer 1 after the 0. The RPAS sum entries
        // further down use 4 in that position instead.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083618, 37)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083618, 37),
                        NLSText.IOF_Server__CPU_usage___I_O_wait_CPU_usage_sum(), "MVS_IO_CPU_USG_SUM", 1, 4, 0, 1, null,
                        null, 1, 1)) });
        // Last of the four derived CPU entries with a dashboard constant. It references
        // MVS_IO_CPU_USG_SUM and the shared event-count name. Across suffixes 1 to 4, the only
        // differences are the label, the dashboard constant, the string name and the sum
        // reference.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083618, 4)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083618, 4),
                        NLSText.OF_Server__CPU_usage___I_O_wait_CPU_usage(), DashboardStaticInfo.S_RT_IOWAIT_CPU,
                        "MVS_IO_CPU_USG", 3, 4, 814813884, 0, 0L, "MVS_IO_CPU_USG_SUM",
                        "MVS_CPU_USG_EVENTS", 1, 1, null, 0, (StatsObjectInfo.StatsRuleInfo[]) null)) });
        // Also uses the 17-argument form with a dashboard constant, but with 2 where the CPU
        // entries have 3, and 814813883 instead of 814813884. It passes null for both field-name
        // slots, so it references no other entry. The memory entries at suffixes 9 and 10 are the
        // only memory fields in this block given a dashboard constant.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083618, 9)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083618, 9),
                        NLSText.OF_Server__Total_memory_usage___total_physical_memory(),
                        DashboardStaticInfo.S_RT_PHYS_MEM, "MVS_PHYS_MEM", 2, 4, 814813883, 0, 0L, null,
                        null, 1, 1, null, 0, (StatsObjectInfo.StatsRuleInfo[]) null)) });
        // Same argument pattern as the physical memory entry above, with its own dashboard
        // constant and the name MVS_MEM_USG. It has no name references, so its position in the map
        // only affects iteration order.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083618, 10)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083618, 10),
                        NLSText.OF_Server__Total_memory_usage___physical_memory_usage(),
                        DashboardStaticInfo.S_RT_MEM_USAGE, "MVS_MEM_USG", 2, 4, 814813883, 0, 0L, null,
                        null, 1, 1, null, 0, (StatsObjectInfo.StatsRuleInfo[]) null)) });
        // Uses a shorter 7-argument form ending at 814813883, with no dashboard constant and no
        // version-related trailing arguments. Values for the settings that the longer forms pass
        // explicitly are left to that constructor overload.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083618, 11)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083618, 11),
                        NLSText.OF_Server__Total_memory_usage___swap_space_usage(), "MVS_SWP_USG", 2, 4,
                        814813883)) });
        // First of three entries whose OID pair starts with 822083619 instead of 822083618, with
        // suffixes 1 to 3. Suffix 1 also appears under 822083618 (the total CPU entry), so these
        // two keys are kept apart only by the first argument to getCompleteOID. Both calls must
        // keep the same first argument.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083619, 1)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083619, 1),
                        NLSText.OF_Server__VPSI_memory_usage___total_memory_allocated(), "MVS_VPSI_MEM", 2, 4,
                        814813883)) });
        // Same 7-argument form as the other memory entries. Its key pair is (822083619, 2); the
        // entry with the same second argument under 822083618 is the user-space CPU field, a
        // different key.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083619, 2)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083619, 2),
                        NLSText.OF_Server__VPSI_memory_usage___memory_allocated_to_N_BASE_memory_pools(),
                        "MVS_VPSI_NBASE_MEM", 2, 4, 814813883)) });
        // Closes the 822083619 run. The next entry switches back to 822083618, with suffixes 15 to
        // 17 for the VPCN memory fields. Those mirror this run's three labels under the other
        // first argument.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083619, 3)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083619, 3),
                        NLSText.OF_Server__VPSI_memory_usage___memory_assigned_by_N_BASE_to_processes(),
                        "MVS_VPSI_NBB_MEM", 2, 4, 814813883)) });
        // Returns to the 822083618 first argument with suffix 15. Each of the three VPCN memory
        // entries uses the 7-argument form ending in 814813883, like the VPSI entries above.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083618, 15)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083618, 15),
                        NLSText.OF_Server__VPCN_memory_usage___total_memory_allocated(), "MVS_VPCN_MEM", 2, 4,
                        814813883)) });
        // Suffix 16, paired by label with the (822083619, 2) entry. Both use identical integer
        // settings 2, 4 and 814813883.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083618, 16)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083618, 16),
                        NLSText.OF_Server__VPCN_memory_usage___memory_allocated_to_N_BASE_memory_pools(),
                        "MVS_VPCN_NBASE_MEM", 2, 4, 814813883)) });
        // Suffix 17, the last memory entry; the next entries cover disk usage at suffixes 21, 22
        // and 25. The gap between 17 and 21 has no entry in this map, so no key is defined for
        // suffixes 18 to 20 under this first argument.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083618, 17)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083618, 17),
                        NLSText.OF_Server__VPCN_memory_usage___memory_assigned_by_N_BASE_to_processes(),
                        "MVS_VPCN_NBB_MEM", 2, 4, 814813883)) });
        // Disk entry in the 17-argument form with a dashboard constant and null field names.
        // Unlike the memory entries it passes 814813884, the value the CPU entries also use,
        // alongside 2 rather than 3.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083618, 21)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083618, 21),
                        NLSText.OF_Server__Disk_usage___root_partition(), DashboardStaticInfo.S_RT_DISK_ROOT_PART,
                        "MVS_DSK_USG_ROOT", 2, 4, 814813884, 0, 0L, null, null,
                        1, 1, null, 0, (StatsObjectInfo.StatsRuleInfo[]) null)) });
        // Second disk entry with a dashboard constant, using the same settings as the root
        // partition entry. The next disk entry, suffix 25, has no dashboard constant and uses the
        // 7-argument form.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083618, 22)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083618, 22),
                        NLSText.OF_Server__Disk_usage___data(), DashboardStaticInfo.S_RT_DISK_SW_PART,
                        "MVS_DSK_USG_DATA", 2, 4, 814813884, 0, 0L, null, null,
                        1, 1, null, 0, (StatsObjectInfo.StatsRuleInfo[]) null)) });
        // Suffix 25 in the 7-argument form ending in 814813884. It completes the disk entries. No
        // entries are defined for suffixes 23 and 24 under 822083618.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083618, 25)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083618, 25),
                        NLSText.OF_Server__Disk_usage___temporary_partition(), "MVS_DSK_USG_TEMP", 2, 4,
                        814813884)) });
        // Starts the RPAS entries with suffixes 46 to 49 under 822083618. This one uses 134283264
        // as its lower bound instead of 17039360, and passes 4 where the MVS CPU sum entries pass
        // 1. Its name RPAS_CPU_EVENTS is referenced by the RPAS_CPU_USG entry with suffix 48.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083618, 46)), new VersionedObject[]{
                new VersionedObject<>(134283264, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083618, 46),
                        NLSText.IOF_Processor__RPAS_CPU_usage___CPU_event_count(), "RPAS_CPU_EVENTS", 1, 4,
                        0, 4, null, null, 1, 1)) });
        // Lower bound 117637120 differs from both its RPAS neighbours (134283264) and the common
        // 17039360. The version range over which the RPAS_CPU_USG entry references this field and
        // the range of this field itself are therefore not the same. Any change to the bounds of
        // either entry should take the other into account.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083618, 47)), new VersionedObject[]{
                new VersionedObject<>(117637120, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083618, 47),
                        NLSText.IOF_Processor_A__RPAS_CPU_usage_sum(), "RPAS_CPU_SUM", 1, 4, 0, 4, null,
                        null, 1, 1)) });
        // Passes 3, 6, 814813884 and 4, where the MVS CPU derived entries pass 3, 4, 814813884 and
        // 0. It references RPAS_CPU_SUM and RPAS_CPU_EVENTS, both inserted just above. Its upper
        // bound matches theirs, EMS_NATIVE_VERSION.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083618, 48)), new VersionedObject[]{
                new VersionedObject<>(134283264, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083618, 48),
                        NLSText.OF_Processor_A__CPU_usage___RPAS_CPU_usage(), "RPAS_CPU_USG", 3, 6,
                        814813884, 4, "RPAS_CPU_SUM", "RPAS_CPU_EVENTS", 1, 1)) });
        // Last RPAS entry, in the 11-argument form with 2, 4, 814813883 and 4 followed by two
        // nulls. It names no other field. The next entry switches the first OID argument to
        // 822083587.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083618, 49)), new VersionedObject[]{
                new VersionedObject<>(134283264, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083618, 49),
                        NLSText.OF_Processor_A__SRP_memory_usage___RPAS_component(), "RPAS_COMP_MEM", 2, 4,
                        814813883, 4, null, null, 1, 1)) });

        // Begins the long run under first argument 822083587. Nearly every entry from here uses
        // the 9-argument form with 2, 4, 0, 64 and the long 4611686018427387904L, and the bounds
        // 17039360 to EMS_NATIVE_VERSION. None of them references another field by name. Suffix 1
        // under this first argument is not defined; the run starts at 2.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 2)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 2),
                        NLSText.OF_Alarms__Received___core_alarm_traps(), "CORE_ALARM_TRAPS", 2, 4, 0, 64, 4611686018427387904L)) });
        // Same settings as its neighbours; only the suffix, label and name change. For these
        // uniform entries, adding a field means choosing an unused suffix under 822083587,
        // repeating that suffix in both getCompleteOID calls, and picking a string name not used
        // elsewhere in the map.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 3)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 3),
                        NLSText.OF_Alarms__Received___core_alarms(), "CORE_ALARMS", 2, 4, 0, 64, 4611686018427387904L)) });
        // Suffix 4 in the alarm-received group (suffixes 2 to 6). Placing new entries next to
        // their group only affects iteration order, because keys, not positions, identify fields
        // in the map.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 4)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 4),
                        NLSText.OF_Alarms__Received___stats_alarm_traps(), "STATS_ALARM_TRAPS", 2, 4, 0, 64, 4611686018427387904L)) });
        // Suffix 5, continuing the received alarms group with the same 9-argument settings.
        // Because each put builds a new field info, no two keys share a field-info object.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 5)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 5),
                        NLSText.OF_Alarms__Received___stats_alarms(), "STATS_ALARMS", 2, 4, 0, 64, 4611686018427387904L)) });
        // Suffix 6 closes the received alarms group. The labels for suffixes 2 to 6 come from
        // distinct NLSText methods, each called once during class initialization.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 6)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 6),
                        NLSText.OF_Alarms__Received___collective_alarms(), "COLLECTIVE_ALARMS", 2, 4, 0, 64, 4611686018427387904L)) });
        // Starts the alarm list group at suffix 7, running through 10. The string names here are
        // longer than the MVS entries' but serve the same role, so they must stay unique if other
        // entries or callers look fields up by name.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 7)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 7),
                        NLSText.OF_Alarms__Lists___alarms_in_master_list(), "ALARMS_IN_MASTER_LIST", 2, 4, 0, 64, 4611686018427387904L)) });
        // Suffix 8, continuing the alarm list group. The long argument is written on its own line
        // here, but it is the same value as on the one-line entries.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 8)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 8),
                        NLSText.OF_Alarms__Lists___alarms_on_search_for_logs_list(), "ALARMS_ON_SEARCH_FOR_LOGS_LIST", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 9, same settings as the other list entries.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 9)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 9),
                        NLSText.OF_Alarms__Lists___alarms_on_new_logs_list(), "ALARMS_ON_NEW_LOGS_LIST", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 10, closing the list group before the alarm update fields at suffixes 11 to 13.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 10)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 10),
                        NLSText.OF_Alarms__Lists___alarms_on_old_logs_list(), "ALARMS_ON_OLD_LOGS_LIST", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Starts the alarm update group at suffix 11. Its string name is spread over two lines,
        // which is purely layout; the argument order is unchanged.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 11)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 11),
                        NLSText.OF_Alarms__Updates___NE_complete_alarm_pending_updates(),
                        "NE_COMPLETE_ALARM_PENDING_UPDATES", 2, 4, 0, 64, 4611686018427387904L)) });
        // Suffix 12, an alarm update entry. Its name has a near twin at suffix 13, which differs
        // only by the SNMP part, so the two names must be kept distinct when editing.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 12)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 12),
                        NLSText.OF_Alarms__Updates___alarms_in_alarms_to_send_queue(), "ALARMS_IN_ALARMS_TO_SEND_QUEUE", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 13 ends the update group. The next entries, suffixes 14 to 18, are labelled with
        // the CS group methods.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 13)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 13),
                        NLSText.OF_Alarms__Updates___alarms_in_SNMP_alarms_to_send_queue(), "ALARMS_IN_SNMP_ALARMS_TO_SEND_QUEUE", 2,
                        4, 0, 64, 4611686018427387904L)) });
        // Suffix 14, the first CS entry, in the plain 9-argument form.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 14)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 14),
                        NLSText.OF_CS__Current___active_internal_css(), "ACTIVE_INTERNAL_CSS", 2, 4, 0, 64, 4611686018427387904L)) });
        // The only entry under 822083587 that uses the 17-argument form. It adds
        // DashboardStaticInfo.S_HST_NUM_USERS_LOGGED_IN and appends null, null, 1, 1, null, 0 and
        // a typed null after the long. The two nulls fill the field-name slots, so it references
        // nothing. As with the CPU entries, the cast on the final null lets the compiler pick
        // among the constructor overloads.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 15)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 15),
                        NLSText.OF_CS__Current___active_external_css(),
                        DashboardStaticInfo.S_HST_NUM_USERS_LOGGED_IN, "ACTIVE_EXTERNAL_CSS", 2, 4, 0, 64,
                        4611686018427387904L, null, null, 1, 1, null, 0, (StatsObjectInfo.StatsRuleInfo[]) null)) });
        // Back to the plain 9-argument form for suffix 16. A dashboard constant can only be
        // supplied through the longer form, so making this field dashboard-visible would require
        // rewriting it in that form.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 16)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 16),
                        NLSText.OF_CS__Current___css_pending_destroy(), "CSS_PENDING_DESTROY", 2, 4, 0, 64, 4611686018427387904L)) });
        // Suffix 17, a CS total entry. The CS total group covers suffixes 17 and 18 only.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 17)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 17),
                        NLSText.OF_CS__Total___css_created(), "CSS_CREATED", 2, 4, 0, 64, 4611686018427387904L)) });
        // Suffix 18 ends the CS entries. The next key jumps to suffix 74, and suffixes 19 to 73
        // appear further down, so insertion order here differs from numeric suffix order.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 18)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 18),
                        NLSText.OF_CS__Total___css_finalized(), "CSS_FINALIZED", 2, 4, 0, 64, 4611686018427387904L)) });
        // Suffix 74 is inserted before suffixes 19 and up. A reader iterating the map meets the
        // report and import/export fields before the database fields.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 74)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 74),
                        NLSText.OF_Reports__Reports___number_of_objects_in_reports(), "OBJS_IN_REPORTS", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 75, the imports field.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 75)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 75),
                        NLSText.OF_Imports_Exports__Imports___imports_carried_out(), "NUM_IMPORTS", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 76, the exports field. The JVM entries that follow continue at suffix 77, so
        // these three share one numeric run with the JVM fields.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 76)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 76),
                        NLSText.OF_Imports_Exports__Exports___exports_carried_out(), "NUM_EXPORTS", 2, 4, 0, 64,
                        4611686018427387904L)) });

        // Starts the JVM group at suffix 77, running through 89. Every entry in this group uses
        // the same 9-argument settings as the alarm fields, whatever its label.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 77)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 77),
                        NLSText.OF_JVM__Hardware___CPU_used(), "JVM_CPU_USG", 2, 4, 0, 64, 4611686018427387904L)) });
        // Suffix 78, with labels from the JVM hardware NLSText methods for suffixes 77 to 80.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 78)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 78),
                        NLSText.OF_JVM__Hardware___OS_free_swap_space(), "JVM_FREE_SWP_SPC", 2, 4, 0, 64, 4611686018427387904L)) });
        // Suffix 79, continuing the JVM hardware run.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 79)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 79),
                        NLSText.OF_JVM__Hardware___OS_free_physical_memory(), "JVM_FREE_PHYS_MEM", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 80 ends the hardware labels. Suffix 81 starts the JVM__JVM label methods.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 80)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 80),
                        NLSText.OF_JVM__Hardware___OS_committed_virtual_memory(), "JVM_COMMTD_VIRT_MEM", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 81, the first of the heap-related fields.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 81)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 81),
                        NLSText.OF_JVM__JVM___committed_heap_size(), "JVM_COMMTD_HEAP_MEM", 2, 4, 0, 64, 4611686018427387904L)) });
        // Suffix 82, paired by label with suffix 81.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 82)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 82),
                        NLSText.OF_JVM__JVM___used_heap_size(), "JVM_HEAP_MEM_USD", 2, 4, 0, 64, 4611686018427387904L)) });
        // Suffix 83. Suffixes 83 to 86 form two count and time pairs.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 83)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 83),
                        NLSText.OF_JVM__JVM___CMS_GC_collection_count(), "JVM_CMS_GC_COUNT", 2, 4, 0, 64, 4611686018427387904L)) });
        // Suffix 84, the time counterpart of suffix 83.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 84)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 84),
                        NLSText.OF_JVM__JVM___CMS_GC_collection_time(), "JVM_CMS_GC_TIME", 2, 4, 0, 64, 4611686018427387904L)) });
        // Suffix 85. Its string name is the lookup identity, independent of the label method named
        // here, so the two can be edited separately.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 85)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 85),
                        NLSText.OF_JVM__JVM___parallel_new_GC_collection_count(), "JVM_CMS_PRLL_NEW_GC_COUNT", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 86, the time counterpart of suffix 85.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 86)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 86),
                        NLSText.OF_JVM__JVM___parallel_new_GC_collection_time(), "JVM_CMS_PRLL_NEW_GC_TIME", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 87, one of three space-size fields running to suffix 89.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 87)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 87),
                        NLSText.OF_JVM__JVM___eden_space_committed_size(), "JVM_EDEN_SPC_COMMTD_SZ", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 88, continuing the space-size fields.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 88)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 88),
                        NLSText.OF_JVM__JVM___old_space_committed_size(), "JVM_OLD_SPC_COMMTD_SZ", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 89 closes the JVM group. The next entry returns to suffix 19, which starts the
        // database fields.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 89)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 89),
                        NLSText.OF_JVM__JVM___old_space_used_size(), "JVM_OLD_SPC_USD_SZ", 2, 4, 0, 64, 4611686018427387904L)) });

        // Starts the database log fields at suffix 19, running through 27. They are inserted after
        // the JVM fields even though their suffixes are lower.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 19)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 19),
                        NLSText.OF_Database__Logs___received(), "LOGS_RECEIVED", 2, 4, 0, 64, 4611686018427387904L)) });
        // Suffix 20, a database log counter with the shared 9-argument settings.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 20)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 20),
                        NLSText.OF_Database__Logs___skipped(), "LOGS_SKIPPED", 2, 4, 0, 64, 4611686018427387904L)) });
        // Suffix 21, continuing the log fields.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 21)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 21),
                        NLSText.OF_Database__Logs___can_add(), "LOGS_CAN_ADD", 2, 4, 0, 64, 4611686018427387904L)) });
        // Suffix 22, continuing the log fields.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 22)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 22),
                        NLSText.OF_Database__Logs___added(), "LOGS_ADDED", 2, 4, 0, 64, 4611686018427387904L)) });
        // Suffix 23, continuing the log fields.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 23)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 23),
                        NLSText.OF_Database__Logs___suppressed(), "LOGS_SUPPRESSED", 2, 4, 0, 64, 4611686018427387904L)) });
        // Suffix 24, whose string name uses a shortened form of its label.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 24)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 24),
                        NLSText.OF_Database__Logs___metaview_statistics_logs_received(), "LOGS_METASTATS", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 25, the first of three log collector fields (25 to 27).
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 25)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 25),
                        NLSText.OF_Database__Logs___log_collector_logs_raised(), "LOGS_LOGCOLLECTOR_RAISED", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 26, a log collector field.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 26)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 26),
                        NLSText.OF_Database__Logs___log_collector_logs_added(), "LOGS_LOGCOLLECTOR_ADDED", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 27 closes the log fields. Database alarm fields follow from suffix 28.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 27)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 27),
                        NLSText.OF_Database__Logs___log_collector_restarts(), "LOGS_LOGCOLLECTOR_RESTARTS", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Starts the database alarm fields, suffixes 28 to 33 plus 90.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 28)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 28),
                        NLSText.OF_Database__Alarms___attention_required_alarm_events_received(),
                        "ALARMS_ATTENTION_REQ_ALARM_EVENTS_RECEIVED", 2, 4, 0, 64, 4611686018427387904L)) });
        // Suffix 29, with the same 9-argument settings as suffix 28.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 29)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 29),
                        NLSText.OF_Database__Alarms___attend_dep_alarm_events_received(),
                        "ALARMS_ATTEND_DEP_ALARM_EVENTS_RECEIVED", 2, 4, 0, 64, 4611686018427387904L)) });
        // Suffix 30, one of the added, updated and deleted trio (30 to 32).
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 30)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 30),
                        NLSText.OF_Database__Alarms___added_to_database(), "ALARMS_ADDED_TO_DATABASE", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 31, the update member of that trio.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 31)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 31),
                        NLSText.OF_Database__Alarms___updated_in_database(), "ALARMS_UPDATED_IN_DATABASE", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 32, the delete member of that trio.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 32)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 32),
                        NLSText.OF_Database__Alarms___deleted_from_database(), "ALARMS_DELETED_FROM_DATABASE", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 33. Its string name differs in wording from its label method, which is harmless
        // because only the name identifies the field.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 33)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 33),
                        NLSText.OF_Database__Alarms___alarm_send_queue_length(),
                        "ALARMS_LENGTH_OF_ALARMS_TO_SEND_QUEUES", 2, 4, 0, 64, 4611686018427387904L)) });
        // Suffix 90 is placed among suffixes 28 to 33 so that its alarm time-to-vacuum field sits
        // with the other database alarm fields. Iteration order follows this placement, not the
        // suffix value.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 90)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 90),
                        NLSText.OF_Database__Alarms___time_to_vacuum(), "ALARMS_TIME_TO_VACUUM", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Starts the database statistics fields at suffix 34. Suffixes 91 to 93 are inserted after
        // suffix 36, grouped with them as the other vacuum fields are.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 34)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 34),
                        NLSText.OF_Database__Statistics___rows_received(), "STATS_ROWS_RECEIVED", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 35.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 35)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 35),
                        NLSText.OF_Database__Statistics___time_to_process_statistics_traps(),
                        "STATS_MAX_TIME_PROCESS_TRAPS_FOR_FIVE_MINS", 2, 4, 0, 64, 4611686018427387904L)) });
        // Suffix 36, the last low-suffix statistics field before the out-of-run 91 to 93.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 36)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 36),
                        NLSText.OF_Database__Statistics___statistics_traps_ignored(), "STATS_NUM_TIMES_TRAPS_IGNORED", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 91 follows suffix 36 in map order.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 91)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 91),
                        NLSText.OF_Database__Statistics___number_of_statistics_rows_dropped(), "STATS_NUM_ROWS_DROPPED", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 92.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 92)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 92),
                        NLSText.OF_Database__Statistics___number_of_statistics_rows_recorded_more_than_5_minutes_late(),
                        "STATS_ROWS_RECRD_FIVE_MINS_LATE", 2, 4, 0, 64, 4611686018427387904L)) });
        // Suffix 93, the statistics vacuum field. Each database group ends with a vacuum field
        // drawn from the 90 to 99 range: 90, 93, 94 and 99.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 93)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 93),
                        NLSText.OF_Database__Statistics___time_to_vacuum(), "STATS_TIME_TO_VACUUM", 2, 4, 0, 64,
                        4611686018427387904L)) });

        // Starts the transparent data fields at suffix 37, running to 41 plus 94.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 37)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 37),
                        NLSText.OF_Database__Transparent_Data___application_server_pull_requests(),
                        "TRANSPARENT_DATA_APP_SERVER_PULL_REQUESTS", 2, 4, 0, 64, 4611686018427387904L)) });
        // Suffix 38, paired by label with suffix 37.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 38)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 38),
                        NLSText.OF_Database__Transparent_Data___pull_request_size(),
                        "TRANSPARENT_DATA_PULL_REQUEST_SIZE", 2, 4, 0, 64, 4611686018427387904L)) });
        // Suffix 39.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 39)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 39),
                        NLSText.OF_Database__Transparent_Data___application_server_update_requests(),
                        "TRANSPARENT_DATA_APP_SERVER_UPDATE_REQUESTS", 2, 4, 0, 64, 4611686018427387904L)) });
        // Suffix 40, paired by label with suffix 39.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 40)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 40),
                        NLSText.OF_Database__Transparent_Data___update_request_size(),
                        "TRANSPARENT_DATA_UPDATE_REQUEST_SIZE", 2, 4, 0, 64, 4611686018427387904L)) });
        // Suffix 41 is the last low suffix in this group.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 41)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 41),
                        NLSText.OF_Database__Transparent_Data___application_server_deletes(),
                        "TRANSPARENT_DATA_APP_SERVER_DELETES", 2, 4, 0, 64, 4611686018427387904L)) });
        // Suffix 94, the transparent data vacuum field.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 94)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 94),
                        NLSText.OF_Database__Transparent_Data___time_to_vacuum(), "TD_TIME_TO_VACUUM", 2, 4, 0, 64,
                        4611686018427387904L)) });

        // Starts the shadow configuration fields at suffix 42, running to 49 plus 95 to 99.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 42)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 42),
                        NLSText.OF_Database__Shadow_Configuration___average_database_update_time(),
                        "SCD_AVERAGE_DATABASE_UPDATE_TIME", 2, 4, 0, 64, 4611686018427387904L)) });
        // Suffix 43.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 43)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 43),
                        NLSText.OF_Database__Shadow_Configuration___audits(), "SCD_AUDITS", 2, 4, 0, 64, 4611686018427387904L)) });
        // Suffix 44.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 44)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 44),
                        NLSText.OF_Database__Shadow_Configuration___updates(), "SCD_UPDATES", 2, 4, 0, 64, 4611686018427387904L)) });
        // Suffix 45.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 45)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 45),
                        NLSText.OF_Database__Shadow_Configuration___inserts(), "SCD_INSERTS", 2, 4, 0, 64, 4611686018427387904L)) });
        // Suffix 46. The same second argument 46 is also used under 822083618 for RPAS_CPU_EVENTS,
        // so only the first argument to getCompleteOID separates the two keys.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 46)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 46),
                        NLSText.OF_Database__Shadow_Configuration___deletes(), "SCD_DELETES", 2, 4, 0, 64, 4611686018427387904L)) });
        // Suffix 47, again shared as a second argument with an RPAS entry under the other first
        // argument.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 47)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 47),
                        NLSText.OF_Database__Shadow_Configuration___asynchronous(), "SCD_ASYNCHRONOUS", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 48, shared in the same way with RPAS_CPU_USG.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 48)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 48),
                        NLSText.OF_Database__Shadow_Configuration___reads(), "SCD_READS", 2, 4, 0, 64, 4611686018427387904L)) });
        // Suffix 49 ends the low shadow configuration suffixes. Suffixes 95 to 99 follow.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 49)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 49),
                        NLSText.OF_Database__Shadow_Configuration___connection_restarts(), "SCD_CONNECTION_RESTARTS", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 95, the first of five resync-related fields that jump ahead of suffixes 50 and up
        // in map order.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 95)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 95),
                        NLSText.OF_Database__Shadow_Configuration___resyncs_started(), "SCD_RESYNCS_STARTED", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 96.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 96)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 96),
                        NLSText.OF_Database__Shadow_Configuration___objects_synced(), "SCD_OBJS_SYNCED", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 97, which pairs with suffix 96 as success and failure counts by label.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 97)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 97),
                        NLSText.OF_Database__Shadow_Configuration___objects_sync_failed(), "SCD_OBJS_SYNC_FLD", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 98.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 98)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 98),
                        NLSText.OF_Database__Shadow_Configuration___time_spent_resyncing(), "SCD_TIME_SPENT_RESYNCING", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 99 closes the 90 to 99 range. Every value from 90 to 99 is placed inside the
        // database groups rather than after suffix 89.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 99)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 99),
                        NLSText.OF_Database__Shadow_Configuration___time_to_vacuum(), "SCD_TIME_TO_VACUUM", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Starts the SEA fields at suffix 50, running to 55.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 50)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 50),
                        NLSText.OF_SEA__SEAs___local(), "SEAS_LOCAL", 2, 4, 0, 64, 4611686018427387904L)) });
        // Suffix 51.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 51)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 51),
                        NLSText.OF_SEA__SEAs___corba(), "SEAS_CORBA", 2, 4, 0, 64, 4611686018427387904L)) });
        // Suffix 52.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 52)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 52),
                        NLSText.OF_SEA__SEAs___local_attached(), "SEAS_LOCAL_ATTACHED", 2, 4, 0, 64, 4611686018427387904L)) });
        // Suffix 53, the first of two totals counters.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 53)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 53),
                        NLSText.OF_SEA__SEAs___total_local_created(), "SEAS_TOTAL_LOCAL_CREATED", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 54.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 54)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 54),
                        NLSText.OF_SEA__SEAs___total_local_finalized(), "SEAS_TOTAL_LOCAL_FINALIZED", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 55 closes the SEA fields. SE fields continue at 56.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 55)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 55),
                        NLSText.OF_SEA__SEAs___average_local_response_time(), "SEAS_AVERAGE_LOCAL_RESPONSE_TIME", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Starts the current SE fields at suffix 56, running to 60.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 56)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 56),
                        NLSText.OF_SE__CURRENT_SEs___number(), "CURRENT_SES_NUMBER", 2, 4, 0, 64, 4611686018427387904L)) });
        // Suffix 57.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 57)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 57),
                        NLSText.OF_SE__CURRENT_SEs___active(), "CURRENT_SES_ACTIVE", 2, 4, 0, 64, 4611686018427387904L)) });
        // Suffix 58.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 58)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 58),
                        NLSText.OF_SE__CURRENT_SEs___persistent(), "CURRENT_SES_PERSISTENT", 2, 4, 0, 64, 4611686018427387904L)) });
        // Suffix 59.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 59)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 59),
                        NLSText.OF_SE__CURRENT_SEs___cached(), "CURRENT_SES_CACHED", 2, 4, 0, 64, 4611686018427387904L)) });
        // Suffix 60 ends the current SE fields.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 60)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 60),
                        NLSText.OF_SE__CURRENT_SEs___attached(), "CURRENT_SES_ATTACHED", 2, 4, 0, 64, 4611686018427387904L)) });
        // Starts the total SE fields at suffix 61, running to 66.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 61)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 61),
                        NLSText.OF_SE__TOTAL_SEs___created(), "TOTAL_SES_CREATED", 2, 4, 0, 64, 4611686018427387904L)) });
        // Suffix 62.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 62)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 62),
                        NLSText.OF_SE__TOTAL_SEs___finalized(), "TOTAL_SES_FINALIZED", 2, 4, 0, 64, 4611686018427387904L)) });
        // Suffix 63.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 63)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 63),
                        NLSText.OF_SE__TOTAL_SEs___deleted(), "TOTAL_SES_DELETED", 2, 4, 0, 64, 4611686018427387904L)) });
        // Suffix 64.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 64)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 64),
                        NLSText.OF_SE__TOTAL_SEs___gcd_removed_from_cache(), "TOTAL_SES_GCD_REMOVED_FROM_CACHE", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 65.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 65)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 65),
                        NLSText.OF_SE__TOTAL_SEs___expired(), "TOTAL_SES_EXPIRED", 2, 4, 0, 64, 4611686018427387904L)) });
        // Suffix 66. The next entries jump to suffix 100, while suffixes 67 to 73 are inserted
        // later, after the operation fields.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 66)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 66),
                        NLSText.OF_SE__TOTAL_SEs___reactivated(), "TOTAL_SES_REACTIVATED", 2, 4, 0, 64, 4611686018427387904L)) });

        // Starts the SE operation fields at suffix 100, running to 115 in created and updated
        // pairs.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 100)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 100),
                        NLSText.OF_SE__Operations___OML_objects_created(), "TOTAL_OML_SES_CREATED", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 101, the update partner of suffix 100.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 101)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 101),
                        NLSText.OF_SE__Operations___OML_objects_updated(), "TOTAL_OML_SES_UPDATED", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 102, starting the individual Line pair.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 102)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 102),
                        NLSText.OF_SE__Operations___individual_Lines_created(), "TOTAL_IND_LINES_CREATED", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 103.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 103)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 103),
                        NLSText.OF_SE__Operations___individual_Lines_and_children_updated(), "TOTAL_IND_LINES_UPDATED", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 104, starting the business Group Line pair.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 104)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 104),
                        NLSText.OF_SE__Operations___business_Group_Lines_created(), "TOTAL_BG_LINES_CREATED", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 105.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 105)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 105),
                        NLSText.OF_SE__Operations___business_Group_Lines_and_children_updated(), "TOTAL_BG_LINES_UPDATED", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 106, starting the business Group pair.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 106)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 106),
                        NLSText.OF_SE__Operations___business_Groups_created(), "TOTAL_BGS_CREATED", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 107.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 107)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 107),
                        NLSText.OF_SE__Operations___business_Groups_and_children_updated(), "TOTAL_BGS_UPDATED", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 108, starting the managed Device pair.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 108)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 108),
                        NLSText.OF_SE__Operations___managed_Devices_created(), "TOTAL_MNGD_DEV_CREATED", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 109.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 109)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 109),
                        NLSText.OF_SE__Operations___managed_Devices_and_children_updated(), "TOTAL_MNGD_DEV_UPDATED", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 110, starting the PBX pair.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 110)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 110),
                        NLSText.OF_SE__Operations___PBXs_created(), "TOTAL_PBXS_CREATED", 2, 4, 0, 64, 4611686018427387904L)) });
        // Suffix 111.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 111)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 111),
                        NLSText.OF_SE__Operations___PBXs_and_children_updated(), "TOTAL_PBXS_UPDATED", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 112, starting the subscriber Gateway pair.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 112)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 112),
                        NLSText.OF_SE__Operations___subscriber_Gateways_created(), "TOTAL_SUBGS_CREATED", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 113.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 113)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 113),
                        NLSText.OF_SE__Operations___subscriber_Gateways_and_children_updated(), "TOTAL_SUBGS_UPDATED", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 114, starting the last pair.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 114)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 114),
                        NLSText.OF_SE__Operations___ISDN_PRIs_created(), "TOTAL_ISDNPRIS_CREATED", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 115 ends the operation fields. The map then returns to suffix 67 for the MIB
        // fields.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 115)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 115),
                        NLSText.OF_SE__Operations___ISDN_PRIs_and_children_updated(), "TOTAL_ISDNPRIS_UPDATED", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 67, placed after suffix 115, starts the MIB fields running to 71.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 67)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 67),
                        NLSText.OF_MIBs__MIBs___all_gets(), "MIBS_ALL_GETS", 2, 4, 0, 64, 4611686018427387904L)) });
        // Suffix 68.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 68)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 68),
                        NLSText.OF_MIBs__MIBs___all_sets(), "MIBS_ALL_SETS", 2, 4, 0, 64, 4611686018427387904L)) });
        // Suffix 69.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 69)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 69),
                        NLSText.OF_MIBs__MIBs___normal_gets(), "MIBS_NORMAL_GETS", 2, 4, 0, 64, 4611686018427387904L)) });
        // Suffix 70.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 70)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 70),
                        NLSText.OF_MIBs__MIBs___factory_gets(), "MIBS_FACTORY_GETS", 2, 4, 0, 64, 4611686018427387904L)) });
        // Suffix 71 ends the MIB fields.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 71)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 71),
                        NLSText.OF_MIBs__MIBs___poll_gets(), "MIBS_POLL_GETS", 2, 4, 0, 64, 4611686018427387904L)) });
        // Suffix 72 starts the SOAP pull request fields, which then continue at 116 to 127,
        // skipping 73. Suffix 73 is used later as the first SOAP creation field.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 72)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 72),
                        NLSText.OF_SOAP__ShPull_Requests___total(), "SOAP_PULL_REQUESTS", 2, 4, 0, 64, 4611686018427387904L)) });
        // Suffix 116 follows suffix 72 directly in map order.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 116)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 116),
                        NLSText.OF_SOAP__ShPull_Requests___subscribers(), "SOAP_PULL_SUBS", 2, 4, 0, 64, 4611686018427387904L)) });
        // Suffix 117, the regular member of a regular and cutdown pair.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 117)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 117),
                        NLSText.OF_SOAP__ShPull_Requests___subscriber_SIs__regular_(), "SOAP_PULL_SUB_SIS_REG", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 118, the cutdown member of that pair.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 118)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 118),
                        NLSText.OF_SOAP__ShPull_Requests___subscriber_SIs__cutdown_(), "SOAP_PULL_SUB_SIS_CTDWN", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 119.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 119)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 119),
                        NLSText.OF_SOAP__ShPull_Requests___business_Groups(), "SOAP_PULL_BGS", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 120.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 120)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 120),
                        NLSText.OF_SOAP__ShPull_Requests___business_Group_SIs__regular_(), "SOAP_PULL_BGS_REG", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 121.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 121)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 121),
                        NLSText.OF_SOAP__ShPull_Requests___business_Group_SIs__cutdown_(), "SOAP_PULL_BGS_CTDWN", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 122.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 122)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 122),
                        NLSText.OF_SOAP__ShPull_Requests___managed_Devices(), "SOAP_PULL_MNGD_DEVS", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 123.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 123)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 123),
                        NLSText.OF_SOAP__ShPull_Requests___managed_Devices_SIs__regular_(), "SOAP_PULL_MNGD_DEVS_REG", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 124.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 124)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 124),
                        NLSText.OF_SOAP__ShPull_Requests___managed_Devices_SIs__cutdown_(), "SOAP_PULL_MNGD_DEVS_CTDWN", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 125.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 125)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 125),
                        NLSText.OF_SOAP__ShPull_Requests___unsupported_cutdown_requests(), "SOAP_PULL_UNSUPP_CTDWN", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 126.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 126)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 126),
                        NLSText.OF_SOAP__ShPull_Requests___global_Search(), "SOAP_PULL_GLOBAL_SEARCH", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 127 ends the SOAP pull request counts.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 127)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 127),
                        NLSText.OF_SOAP__ShPull_Requests___transparent_Data(), "SOAP_PULL_TD", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 128 starts the SOAP pull response-time fields, running to 138. Their labels
        // mirror the request fields one to one, except for the unsupported-cutdown entry.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 128)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 128),
                        NLSText.OF_SOAP__ShPull_Average_Response_Time___subscribers(), "SOAP_PULL_ART_SUBS", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 129.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 129)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 129),
                        NLSText.OF_SOAP__ShPull_Average_Response_Time___subscriber_SIs__regular_(), "SOAP_PULL_ART_SUBS_REG", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 130.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 130)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 130),
                        NLSText.OF_SOAP__ShPull_Average_Response_Time___subscriber_SIs__cutdown_(), "SOAP_PULL_ART_SUBS_CTDWN", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 131.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 131)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 131),
                        NLSText.OF_SOAP__ShPull_Average_Response_Time___business_Groups(), "SOAP_PULL_ART_BGS", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 132.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 132)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 132),
                        NLSText.OF_SOAP__ShPull_Average_Response_Time___business_Group_SIs__regular_(), "SOAP_PULL_ART_BGS_REG", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 133.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 133)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 133),
                        NLSText.OF_SOAP__ShPull_Average_Response_Time___business_Group_SIs__cutdown_(), "SOAP_PULL_ART_BGS_CTDWN", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 134.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 134)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 134),
                        NLSText.OF_SOAP__ShPull_Average_Response_Time___managed_Devices(), "SOAP_PULL_ART_MNGD_DEVS", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 135.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 135)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 135),
                        NLSText.OF_SOAP__ShPull_Average_Response_Time___managed_Devices_SIs__regular_(), "SOAP_PULL_ART_MNGD_DEVS_REG", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 136.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 136)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 136),
                        NLSText.OF_SOAP__ShPull_Average_Response_Time___managed_Devices_SIs__cutdown_(), "SOAP_PULL_ART_MNGD_DEVS_CTDWN", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 137.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 137)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 137),
                        NLSText.OF_SOAP__ShPull_Average_Response_Time___global_Search(), "SOAP_PULL_ART_GLOBAL_SEARCH", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 138 ends the response-time fields.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 138)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 138),
                        NLSText.OF_SOAP__ShPull_Average_Response_Time___transparent_Data(), "SOAP_PULL_ART_TD", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 73 is placed here rather than after suffix 72, starting the SOAP creation request
        // fields that continue at 139.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 73)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 73),
                        NLSText.OF_SOAP__ShUpdate_Requests_for_Creation___total(), "SOAP_UPD_CREATION_TOTAL", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 139.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 139)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 139),
                        NLSText.OF_SOAP__ShUpdate_Requests_for_Creation___subscribers(), "SOAP_UPD_CREATION_SUBS", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 140.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 140)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 140),
                        NLSText.OF_SOAP__ShUpdate_Requests_for_Creation___subscriber_SIs(), "SOAP_UPD_CREATION_SUB_SIS", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 141.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 141)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 141),
                        NLSText.OF_SOAP__ShUpdate_Requests_for_Creation___business_Groups(), "SOAP_UPD_CREATION_BGS", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 142.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 142)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 142),
                        NLSText.OF_SOAP__ShUpdate_Requests_for_Creation___business_Group_SIs(), "SOAP_UPD_CREATION_BG_SIS", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 143.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 143)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 143),
                        NLSText.OF_SOAP__ShUpdate_Requests_for_Creation___managed_Devices(), "SOAP_UPD_CREATION_MNGD_DEVS", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 144 ends the creation request counts.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 144)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 144),
                        NLSText.OF_SOAP__ShUpdate_Requests_for_Creation___managed_Device_SIs(), "SOAP_UPD_CREATION_MNGD_DEV_SIS", 2, 4, 0, 64,
                        4611686018427387904L)) });

        // Suffix 234 is the highest suffix in the map, yet it is inserted between 144 and 145 so
        // that its field comes first among the creation response-time fields. If the SIPPS run at
        // the end is extended, 234 is already taken.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 234)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 234),
                        NLSText.OF_SOAP__ShUpdate_Average_Creation_Response_Time___subscribers(), "SOAP_UPD_ACRT_SUBS", 2, 4, 0, 64,
                        4611686018427387904L)) });

        // Suffix 145 continues the creation response-time fields after 234.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 145)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 145),
                        NLSText.OF_SOAP__ShUpdate_Average_Creation_Response_Time___subscriber_SIs(), "SOAP_UPD_ACRT_SUB_SIS", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 146.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 146)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 146),
                        NLSText.OF_SOAP__ShUpdate_Average_Creation_Response_Time___business_Groups(), "SOAP_UPD_ACRT_BGS", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 147.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 147)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 147),
                        NLSText.OF_SOAP__ShUpdate_Average_Creation_Response_Time___business_Group_SIs(), "SOAP_UPD_ACRT_BG_SIS", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 148.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 148)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 148),
                        NLSText.OF_SOAP__ShUpdate_Average_Creation_Response_Time___managed_Devices(), "SOAP_UPD_ACRT_MNGD_DEV", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 149 ends the creation response-time fields.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 149)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 149),
                        NLSText.OF_SOAP__ShUpdate_Average_Creation_Response_Time___managed_Device_SIs(), "SOAP_UPD_ACRT_MNGD_DEV_SIS", 2, 4, 0, 64,
                        4611686018427387904L)) });

        // Suffix 150 starts the SOAP update request fields, running to 157.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 150)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 150),
                        NLSText.OF_SOAP__ShUpdate_Requests_for_Updates___total(), "SOAP_UPD_TOTAL", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 151.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 151)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 151),
                        NLSText.OF_SOAP__ShUpdate_Requests_for_Updates___subscribers(), "SOAP_UPD_SUBS", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 152.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 152)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 152),
                        NLSText.OF_SOAP__ShUpdate_Requests_for_Updates___subscriber_SIs(), "SOAP_UPD_SUB_SIS", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 153.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 153)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 153),
                        NLSText.OF_SOAP__ShUpdate_Requests_for_Updates___business_Groups(), "SOAP_UPD_BGS", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 154.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 154)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 154),
                        NLSText.OF_SOAP__ShUpdate_Requests_for_Updates___business_Group_SIs(), "SOAP_UPD_BG_SIS", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 155.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 155)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 155),
                        NLSText.OF_SOAP__ShUpdate_Requests_for_Updates___managed_Devices(), "SOAP_UPD_MNGD_DEVS", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 156.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 156)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 156),
                        NLSText.OF_SOAP__ShUpdate_Requests_for_Updates___managed_Device_SIs(), "SOAP_UPD_MNGD_DEV_SIS", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 157 ends the update request counts.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 157)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 157),
                        NLSText.OF_SOAP__ShUpdate_Requests_for_Updates___transparent_Data(), "SOAP_UPD_TD", 2, 4, 0, 64,
                        4611686018427387904L)) });

        // Suffix 158 starts the update response-time fields, running to 165.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 158)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 158),
                        NLSText.OF_SOAP__ShUpdate_Average_Update_Response_Time___total(), "SOAP_UPD_AURT_TOTAL", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 159.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 159)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 159),
                        NLSText.OF_SOAP__ShUpdate_Average_Update_Response_Time___subscribers(), "SOAP_UPD_AURT_SUBS", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 160.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 160)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 160),
                        NLSText.OF_SOAP__ShUpdate_Average_Update_Response_Time___subscriber_Sis(), "SOAP_UPD_AURT_SUB_SIS", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 161.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 161)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 161),
                        NLSText.OF_SOAP__ShUpdate_Average_Update_Response_Time___business_Groups(), "SOAP_UPD_AURT_BGS", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 162.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 162)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 162),
                        NLSText.OF_SOAP__ShUpdate_Average_Update_Response_Time___business_Group_SIs(), "SOAP_UPD_AURT_BG_SIS", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 163.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 163)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 163),
                        NLSText.OF_SOAP__ShUpdate_Average_Update_Response_Time___managed_Devices(), "SOAP_UPD_AURT_MNGD_DEVS", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 164.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 164)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 164),
                        NLSText.OF_SOAP__ShUpdate_Average_Update_Response_Time___managed_Device_SIs(), "SOAP_UPD_AURT_MNGD_DEV_SIS", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 165 ends the SOAP fields.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 165)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 165),
                        NLSText.OF_SOAP__ShUpdate_Average_Update_Response_Time___transparent_Data(), "SOAP_UPD_AURT_TD", 2, 4, 0, 64,
                        4611686018427387904L)) });

        // Suffix 166 starts the MetaView Web pull request fields, running to 174. This run has no
        // regular and cutdown split.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 166)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 166),
                        NLSText.OF_MetaView_Web__ShPull_Requests___total(), "MVWEB_PULL_TOTAL", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 167.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 167)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 167),
                        NLSText.OF_MetaView_Web__ShPull_Requests___subscribers(), "MVWEB_PULL_SUBS", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 168.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 168)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 168),
                        NLSText.OF_MetaView_Web__ShPull_Requests___subscriber_SIs(), "MVWEB_PULL_SUB_SIS", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 169.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 169)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 169),
                        NLSText.OF_MetaView_Web__ShPull_Requests___business_Groups(), "MVWEB_PULL_BGS", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 170.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 170)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 170),
                        NLSText.OF_MetaView_Web__ShPull_Requests___business_Group_SIs(), "MVWEB_PULL_BG_SIS", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 171.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 171)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 171),
                        NLSText.OF_MetaView_Web__ShPull_Requests___managed_Devices(), "MVWEB_PULL_MNGD_DEVS", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 172.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 172)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 172),
                        NLSText.OF_MetaView_Web__ShPull_Requests___managed_Devices_SIs(), "MVWEB_PULL_MNGD_DEV_SIS", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 173.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 173)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 173),
                        NLSText.OF_MetaView_Web__ShPull_Requests___global_Search(), "MVWEB_PULL_GLOBAL_SEARCH", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 174 ends the pull fields.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 174)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 174),
                        NLSText.OF_MetaView_Web__ShPull_Requests___transparent_Data(), "MVWEB_PULL_TD", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 175 starts the MetaView Web creation request fields, running to 181.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 175)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 175),
                        NLSText.OF_MetaView_Web__ShUpdate_Requests_for_Creation___total(), "MVWEB_UPD_CREATION_TOTAL", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 176.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 176)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 176),
                        NLSText.OF_MetaView_Web__ShUpdate_Requests_for_Creation___subscribers(), "MVWEB_UPD_CREATION_SUBS", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 177.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 177)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 177),
                        NLSText.OF_MetaView_Web__ShUpdate_Requests_for_Creation___subscriber_SIs(), "MVWEB_UPD_CREATION_SUB_SIS", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 178.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 178)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 178),
                        NLSText.OF_MetaView_Web__ShUpdate_Requests_for_Creation___business_Groups(), "MVWEB_UPD_CREATION_BGS", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 179.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 179)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 179),
                        NLSText.OF_MetaView_Web__ShUpdate_Requests_for_Creation___business_Group_SIs(), "MVWEB_UPD_CREATION_BG_SIS", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 180.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 180)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 180),
                        NLSText.OF_MetaView_Web__ShUpdate_Requests_for_Creation___managed_Devices(), "MVWEB_UPD_CREATION_MNGD_DEVS", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 181 ends the creation fields.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 181)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 181),
                        NLSText.OF_MetaView_Web__ShUpdate_Requests_for_Creation___managed_Device_SIs(), "MVWEB_UPD_CREATION_MNGD_DEV_SIS", 2, 4, 0, 64,
                        4611686018427387904L)) });

        // Suffix 182 starts the MetaView Web update request fields, running to 189.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 182)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 182),
                        NLSText.OF_MetaView_Web__ShUpdate_Requests_for_Updates___total(), "MVWEB_UPD_TOTAL", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 183.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 183)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 183),
                        NLSText.OF_MetaView_Web__ShUpdate_Requests_for_Updates___subscribers(), "MVWEB_UPD_SUBS", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 184.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 184)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 184),
                        NLSText.OF_MetaView_Web__ShUpdate_Requests_for_Updates___subscriber_SIs(), "MVWEB_UPD_SUB_SIS", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 185.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 185)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 185),
                        NLSText.OF_MetaView_Web__ShUpdate_Requests_for_Updates___business_Groups(), "MVWEB_UPD_BGS", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 186.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 186)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 186),
                        NLSText.OF_MetaView_Web__ShUpdate_Requests_for_Updates___business_Group_SIs(), "MVWEB_UPD_BG_SIS", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 187.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 187)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 187),
                        NLSText.OF_MetaView_Web__ShUpdate_Requests_for_Updates___managed_Devices(), "MVWEB_UPD_MNGD_DEVS", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 188.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 188)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 188),
                        NLSText.OF_MetaView_Web__ShUpdate_Requests_for_Updates___managed_Device_SIs(), "MVWEB_UPD_MNGD_DEV_SIS", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 189 ends the MetaView Web fields.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 189)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 189),
                        NLSText.OF_MetaView_Web__ShUpdate_Requests_for_Updates___transparent_Data(), "MVWEB_UPD_TD", 2, 4, 0, 64,
                        4611686018427387904L)) });

        // Suffix 190 starts the CommPortal Web pull request fields, running to 199, with the same
        // regular and cutdown split as the SOAP pulls.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 190)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 190),
                        NLSText.OF_CommPortal_Web__ShPull_Requests___total(), "COMMPW_PULL_TOTAL", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 191.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 191)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 191),
                        NLSText.OF_CommPortal_Web__ShPull_Requests___subscribers(), "COMMPW_PULL_SUBS", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 192.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 192)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 192),
                        NLSText.OF_CommPortal_Web__ShPull_Requests___subscriber_SIs__regular_(), "COMMPW_PULL_SUB_SIS_REG", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 193.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 193)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 193),
                        NLSText.OF_CommPortal_Web__ShPull_Requests___subscriber_SIs__cutdown_(), "COMMPW_PULL_SUB_SIS_CTDWN", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 194.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 194)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 194),
                        NLSText.OF_CommPortal_Web__ShPull_Requests___business_Groups(), "COMMPW_PULL_BGS", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 195.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 195)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 195),
                        NLSText.OF_CommPortal_Web__ShPull_Requests___business_Group_SIs__regular_(), "COMMPW_PULL_BG_SIS_REG", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 196.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 196)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 196),
                        NLSText.OF_CommPortal_Web__ShPull_Requests___business_Group_SIs__cutdown_(), "COMMPW_PULL_BG_SIS_CTDWN", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 197.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 197)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 197),
                        NLSText.OF_CommPortal_Web__ShPull_Requests___managed_Devices(), "COMMPW_PULL_MNGD_DEVS", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 198.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 198)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 198),
                        NLSText.OF_CommPortal_Web__ShPull_Requests___managed_Devices_SIs__regular_(), "COMMPW_PULL_MNGD_DEV_SIS_REG", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 199 ends the CommPortal Web pull fields.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 199)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 199),
                        NLSText.OF_CommPortal_Web__ShPull_Requests___managed_Devices_SIs__cutdown_(), "COMMPW_PULL_MNGD_DEV_SIS_CTDWN", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 200 starts the CommPortal Web update request fields, running to 206.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 200)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 200),
                        NLSText.OF_CommPortal_Web__ShUpdate_Requests_for_Updates___total(), "COMMPW_UPD_TOTAL", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 201.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 201)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 201),
                        NLSText.OF_CommPortal_Web__ShUpdate_Requests_for_Updates___subscribers(), "COMMPW_UPD_SUBS", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 202.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 202)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 202),
                        NLSText.OF_CommPortal_Web__ShUpdate_Requests_for_Updates___subscriber_SIs(), "COMMPW_UPD_SUB_SIS", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 203.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 203)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 203),
                        NLSText.OF_CommPortal_Web__ShUpdate_Requests_for_Updates___business_Groups(), "COMMPW_UPD_BGS", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 204.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 204)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 204),
                        NLSText.OF_CommPortal_Web__ShUpdate_Requests_for_Updates___business_Group_SIs(), "COMMPW_UPD_BG_SIS", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 205.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 205)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 205),
                        NLSText.OF_CommPortal_Web__ShUpdate_Requests_for_Updates___managed_Devices(), "COMMPW_UPD_MNGD_DEVS", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 206 ends the CommPortal Web update fields.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 206)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 206),
                        NLSText.OF_CommPortal_Web__ShUpdate_Requests_for_Updates___managed_Device_SIs(), "COMMPW_UPD_MNGD_DEV_SIS", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 207 starts the CommPortal Assistant pull request fields, running to 213.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 207)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 207),
                        NLSText.OF_CommPortal_Assistant__ShPull_Requests___total(), "COMMPA_PULL_TOTAL", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 208.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 208)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 208),
                        NLSText.OF_CommPortal_Assistant__ShPull_Requests___subscribers(), "COMMPA_PULL_SUBS", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 209.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 209)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 209),
                        NLSText.OF_CommPortal_Assistant__ShPull_Requests___subscriber_SIs__regular_(), "COMMPA_PULL_SUB_SIS_REG", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 210.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 210)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 210),
                        NLSText.OF_CommPortal_Assistant__ShPull_Requests___subscriber_SIs__cutdown_(), "COMMPA_PULL_SUB_SIS_CTDWN", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 211.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 211)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 211),
                        NLSText.OF_CommPortal_Assistant__ShPull_Requests___business_Groups(), "COMMPA_PULL_BGS", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 212.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 212)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 212),
                        NLSText.OF_CommPortal_Assistant__ShPull_Requests___business_Group_SIs__regular_(), "COMMPA_PULL_BG_SIS_REG", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 213 ends the Assistant pull fields.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 213)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 213),
                        NLSText.OF_CommPortal_Assistant__ShPull_Requests___business_Group_SIs__cutdown_(), "COMMPA_PULL_BG_SIS_CTDWN", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 214 starts the Assistant update request fields, which cover only suffixes 214 to
        // 216.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 214)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 214),
                        NLSText.OF_CommPortal_Assistant__ShUpdate_Requests_for_Updates___total(), "COMMPA_UPD_TOTAL", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 215.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 215)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 215),
                        NLSText.OF_CommPortal_Assistant__ShUpdate_Requests_for_Updates___subscribers(), "COMMPA_UPD_SUBS", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 216 ends the Assistant fields.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 216)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 216),
                        NLSText.OF_CommPortal_Assistant__ShUpdate_Requests_for_Updates___subscriber_SIs(), "COMMPA_UPD_SUB_SIS", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 217 starts the SIPPS pull request fields, running to 227.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 217)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 217),
                        NLSText.OF_SIPPS__ShPull_Requests___total(), "SIPPS_PULL_TOTAL", 2, 4, 0, 64, 4611686018427387904L)) });
        // Suffix 218.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 218)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 218),
                        NLSText.OF_SIPPS__ShPull_Requests___subscribers(), "SIPPS_PULL_SUBS", 2, 4, 0, 64, 4611686018427387904L)) });
        // Suffix 219.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 219)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 219),
                        NLSText.OF_SIPPS__ShPull_Requests___subscriber_SIs__regular_(), "SIPPS_PULL_SUB_SIS_REG", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 220.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 220)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 220),
                        NLSText.OF_SIPPS__ShPull_Requests___subscriber_SIs__cutdown_(), "SIPPS_PULL_SUB_SIS_CTDWN", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 221.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 221)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 221),
                        NLSText.OF_SIPPS__ShPull_Requests___business_Groups(), "SIPPS_PULL_BGS", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 222.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 222)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 222),
                        NLSText.OF_SIPPS__ShPull_Requests___business_Group_SIs__regular_(), "SIPPS_PULL_BG_SIS_REG", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 223.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 223)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 223),
                        NLSText.OF_SIPPS__ShPull_Requests___business_Group_SIs__cutdown_(), "SIPPS_PULL_BG_SIS_CTDWN", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 224.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 224)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 224),
                        NLSText.OF_SIPPS__ShPull_Requests___managed_Devices(), "SIPPS_PULL_MNGD_DEVS", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 225.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 225)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 225),
                        NLSText.OF_SIPPS__ShPull_Requests___managed_Devices_SIs__regular_(), "SIPPS_PULL_MNGD_DEV_SIS_REG", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 226.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 226)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 226),
                        NLSText.OF_SIPPS__ShPull_Requests___managed_Devices_SIs__cutdown_(), "SIPPS_PULL_MNGD_DEV_SIS_CTDWN", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 227 ends the SIPPS pull fields.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 227)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 227),
                        NLSText.OF_SIPPS__ShPull_Requests___transparent_Data(), "SIPPS_PULL_TD", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 228 starts the SIPPS update request fields, running to 233.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 228)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 228),
                        NLSText.OF_SIPPS__ShUpdate_Requests_for_Updates___total(), "SIPPS_UPD_TOTAL", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 229.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 229)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 229),
                        NLSText.OF_SIPPS__ShUpdate_Requests_for_Updates___subscribers(), "SIPPS_UPD_SUBS", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 230.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 230)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 230),
                        NLSText.OF_SIPPS__ShUpdate_Requests_for_Updates___subscriber_SIs(), "SIPPS_UPD_SUB_SIS", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 231.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 231)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 231),
                        NLSText.OF_SIPPS__ShUpdate_Requests_for_Updates___managed_Devices(), "SIPPS_UPD_MNGD_DEVS", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 232.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 232)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 232),
                        NLSText.OF_SIPPS__ShUpdate_Requests_for_Updates___managed_Device_SIs(), "SIPPS_UPD_MNGD_DEV_SIS", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Suffix 233 is the last entry inserted, so it comes last in iteration order. The
        // numerically larger suffix 234 sits much earlier in the map.
        mvsStatsFieldInfos.put(Long.valueOf(StatsObjectInfoByOID.getCompleteOID(822083587, 233)), new VersionedObject[]{
                new VersionedObject<>(17039360, SEVersionHelper.EMS_NATIVE_VERSION, new StatsObjectInfoByOID.StatsFieldInfoByOID(
                        StatsObjectInfoByOID.getCompleteOID(822083587, 233),
                        NLSText.OF_SIPPS__ShUpdate_Requests_for_Updates___transparent_Data(), "SIPPS_UPD_TD", 2, 4, 0, 64,
                        4611686018427387904L)) });
        // Collects the two name strings passed to the container alongside the field map. Its
        // ArrayList keeps them in the order added.
        List<String> jmxObjNames = new ArrayList<>();
        jmxObjNames.add("MIBVpcsVpcnInstanceSE");
        jmxObjNames.add("MIBVpcsVpmhInstanceASE");

        // Stores the single container under MVS_ELEMENT_NAME. Its VersionRange spans 17039360 to
        // EMS_NATIVE_VERSION; several entries use other bounds (V9_2_10 to INF_MAX_VERSION,
        // 134283264 and 117637120). The constructor receives the name METAVIEW_SERVER, the empty
        // ids list, the field map, a label, the name list, 16, 5371854848L, MVS_ELEMENT_NAME and
        // 2. If any expression in the static block throws, class initialization fails with
        // ExceptionInInitializerError, and later uses of the class get NoClassDefFoundError.
        sMVSStatsObjectInfos.put(MVS_ELEMENT_NAME, new StatsObjectInfoByOID(
                new VersionRange(17039360, SEVersionHelper.EMS_NATIVE_VERSION),
                "METAVIEW_SERVER",
                ids,
                mvsStatsFieldInfos,
                NLSText.OO_MetaView_Server_Statistics_Container_Object(),
                jmxObjNames,
                16,
                5371854848L,
                MVS_ELEMENT_NAME,
                2));
    }
}
