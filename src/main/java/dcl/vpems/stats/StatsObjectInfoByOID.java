/*
 * Holds a statistics definition whose fields are keyed by a 64-bit complete OID, built by
 * getCompleteOID from an object OID and a field number. Each key maps to the field's definitions
 * for several version ranges. The constructor keeps only the version range and this map and drops
 * the collector-side arguments. getStatsFieldInfosForVersion walks the map in insertion order and
 * picks, for each key, the StatsFieldInfoByOID for the version. A field can therefore appear,
 * change or vanish from one version to the next.
 */
package dcl.vpems.stats;

import dcl.vpems.bse.VersionRange;
import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;
import dcl.vpmscom.utils.VersionedObject;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * A statistics definition whose fields are known by their complete OIDs: the OID of the
 * statistics object and the field's number in it.
 */
public class StatsObjectInfoByOID extends StatsObjectInfo
{
    static final TraceClass traceClass = new TraceClass(StatsObjectInfoByOID.class);
    private static final TFunction tGetCompleteOID = traceClass.tFunction("getCompleteOID");
    private static final TFunction tGetStatsFieldInfosForVersion = traceClass.tFunction("getStatsFieldInfosForVersion");

    /// The definitions of the fields, each an array of StatsFieldInfoByOID for their version
    /// ranges, by complete OID, in the order of the definition.
    private final LinkedHashMap<Long, VersionedObject[]> mFieldInfos;

    /**
     * Of the arguments, the version range and the fields make the definition that this server
     * reads; the others tell the statistics collector where the figures are collected and
     * stored, and this server does not read them.
     *
     * @param versionRange the versions of the element type that collect these statistics
     * @param objectName the name of the statistics object
     * @param ids the names of the fields that identify an instance of the object
     * @param fieldInfos the fields, by complete OID, each an array of StatsFieldInfoByOID for
     *        their version ranges
     * @param displayName the name the statistics object is shown by
     * @param jmxObjectNames the names of the objects that the figures are collected from
     * @param seClassName the element type
     */
    public StatsObjectInfoByOID(VersionRange versionRange,
                                String objectName,
                                List<String> ids,
                                LinkedHashMap<Long, VersionedObject[]> fieldInfos,
                                String displayName,
                                List<String> jmxObjectNames,
                                int collectionType,
                                long flags,
                                String seClassName,
                                int storageType)
    {
        super(versionRange);
        // The map is kept by reference, not copied, so entries the caller adds or removes later
        // show up in getStatsFieldInfosForVersion. Its insertion order is the order in which
        // fields are returned.
        mFieldInfos = fieldInfos;
    }

    /**
     * @param objectOID the OID of a statistics object
     * @param fieldNumber the number of a field in the object
     * @return the field's complete OID: the object's OID in the top 32 bits and the field's
     * number in the bottom 32, so that no two fields share one.
     */
    public static long getCompleteOID(int objectOID, int fieldNumber)
    {
        final TFunction t = tGetCompleteOID;
        // The mask keeps a negative field number from sign-extending over the object bits. For
        // example, objectOID 3 and fieldNumber 7 give 0x0000000300000007 = 12884901895, and
        // fieldNumber -1 gives 0x00000003FFFFFFFF. A negative objectOID sets the top bit, so the
        // result is negative.
        return ((long) objectOID << 32) | (fieldNumber & 0xFFFFFFFFL);
    }

    @Override
    @SuppressWarnings("unchecked")
    public LinkedList<StatsFieldInfo> getStatsFieldInfosForVersion(int version)
    {
        final TFunction t = tGetStatsFieldInfosForVersion;
        LinkedList<StatsFieldInfo> fields = new LinkedList<StatsFieldInfo>();
        // values() follows the map's insertion order, so the result lists fields in definition
        // order; the keys are not read here.
        for (VersionedObject[] versionedFieldInfos : mFieldInfos.values())
        {
            // The cast needs the object picked from the array to be a StatsFieldInfo; any other
            // type throws ClassCastException.
            StatsFieldInfo field = (StatsFieldInfo) VersionedObject.getObjectForVersion(versionedFieldInfos, version);
            // A null pick is skipped, so the list holds only fields defined for the version and
            // may be empty.
            if (field != null)
            {
                fields.add(field);
            }
        }
        if (t.debug) t.debug(this, fields.size() + " fields at version " + Integer.toHexString(version));
        return fields;
    }

    /**
     * The definition of one field, known by its complete OID. Of the arguments of its
     * constructors, the label, the dashboard name and the column name make the definition that
     * this server reads. The others tell the statistics collector how to gather the figure (for a
     * figure worked out from two others, the columns of those two); this server does not read
     * them.
     */
    public static class StatsFieldInfoByOID extends StatsFieldInfo
    {
        /**
         * A field that the dashboard does not show.
         *
         * @param completeOID the field's complete OID
         * @param label the field's label
         * @param columnName the name of the field's column
         */
        public StatsFieldInfoByOID(long completeOID, String label, String columnName, int kind, int size, int unit)
        {
            // The complete OID, kind, size and unit are accepted but not kept, and the field gets
            // no dashboard name.
            super(label, null, columnName);
        }

        /**
         * A field that the dashboard does not show.
         *
         * @param completeOID the field's complete OID
         * @param label the field's label
         * @param columnName the name of the field's column
         */
        public StatsFieldInfoByOID(long completeOID, String label, String columnName, int kind, int size, int unit,
                                   int source, long flags)
        {
            // Works like the six-argument form; source and flags are dropped as well.
            super(label, null, columnName);
        }

        /**
         * A field that the dashboard does not show.
         *
         * @param completeOID the field's complete OID
         * @param label the field's label
         * @param columnName the name of the field's column
         */
        public StatsFieldInfoByOID(long completeOID, String label, String columnName, int kind, int size, int unit,
                                   int source, String sumColumnName, String countColumnName,
                                   int minCollectors, int maxCollectors)
        {
            // Works like the six-argument form; the source, the sum and count columns and the
            // collector bounds are dropped as well.
            super(label, null, columnName);
        }

        /**
         * A field that the dashboard may show.
         *
         * @param completeOID the field's complete OID
         * @param label the field's label
         * @param dashboardName the name the dashboard shows the field by, or null for none
         * @param columnName the name of the field's column
         */
        public StatsFieldInfoByOID(long completeOID, String label, String dashboardName, String columnName,
                                   int kind, int size, int unit, int source, long flags,
                                   String sumColumnName, String countColumnName, int minCollectors, int maxCollectors,
                                   String alarmName, int alarmThreshold, StatsRuleInfo[] rules)
        {
            // This is the only constructor that keeps a dashboard name. The alarm name, threshold
            // and rules are dropped with the other collector arguments.
            super(label, dashboardName, columnName);
        }
    }
}
