/*
 * Base of the statistics definitions: each one holds the version range of its element type, and
 * subclasses supply the fields for a given version. getStatsObjectInfoForTypeAndVersion looks a
 * definition up by element type in MVSStatsObjectInfo's table and rejects it when the version is
 * outside its range. A caller then asks the definition for the fields of that version and reads
 * each StatsFieldInfo's names.
 */
package dcl.vpems.stats;

import dcl.vpems.bse.VersionRange;
import dcl.vpems.stats.statsinfo.MVSStatsObjectInfo;
import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

import java.util.LinkedList;

/**
 * The definition of the statistics that one element type collects: which fields it has, each
 * for its range of versions. The definitions are found by element type and version through
 * getStatsObjectInfoForTypeAndVersion.
 */
public abstract class StatsObjectInfo
{
    static final TraceClass traceClass = new TraceClass(StatsObjectInfo.class);
    private static final TFunction tGetStatsObjectInfoForTypeAndVersion =
        traceClass.tFunction("getStatsObjectInfoForTypeAndVersion");
    private static final TFunction tGetCompleteName = traceClass.tFunction("getCompleteName");
    private static final TFunction tGetDashboardName = traceClass.tFunction("getDashboardName");
    private static final TFunction tGetColumnName = traceClass.tFunction("getColumnName");

    /// The versions of the element type that collect these statistics.
    private final VersionRange mVersionRange;

    /**
     * @param versionRange the versions of the element type that collect these statistics
     */
    protected StatsObjectInfo(VersionRange versionRange)
    {
        // This range is read only by getStatsObjectInfoForTypeAndVersion. Per-field ranges are
        // left to getStatsFieldInfosForVersion.
        mVersionRange = versionRange;
    }

    /**
     * Finds the statistics definition of an element type at a version. The server's own
     * statistics, MVSStatsObjectInfo's, are the definitions that this server holds.
     *
     * @param elementType an element type, such as "BOOEmsSE"
     * @param version a version number
     * @return the definition, or null if the type has none or its definition does not cover the
     * version.
     */
    public static StatsObjectInfo getStatsObjectInfoForTypeAndVersion(String elementType, int version)
    {
        final TFunction t = tGetStatsObjectInfoForTypeAndVersion;
        StatsObjectInfo info = MVSStatsObjectInfo.sMVSStatsObjectInfos.get(elementType);
        // The type must be in the table and its range must hold the version. So an element of a
        // known type at an unsupported version gets null, just like an unknown type. The version
        // is traced in hex.
        if ((info != null) && !info.mVersionRange.isInRange(version))
        {
            if (t.debug) t.debug(null, elementType + " has no statistics at version " + Integer.toHexString(version));
            info = null;
        }
        return info;
    }

    /**
     * @param version a version number
     * @return the fields that the version collects, each by its definition for that version, in
     * the order of the definition.
     */
    public abstract LinkedList<StatsFieldInfo> getStatsFieldInfosForVersion(int version);

    /**
     * The definition of one statistics field.
     */
    public static class StatsFieldInfo
    {
        /// The field's label.
        private final String mCompleteName;

        /// The name the dashboard shows the field by, or null if the dashboard does not show it.
        private final String mDashboardName;

        /// The name of the field's column where the statistics are stored.
        private final String mColumnName;

        /**
         * @param completeName the field's label
         * @param dashboardName the name the dashboard shows the field by, or null for none
         * @param columnName the name of the field's column
         */
        protected StatsFieldInfo(String completeName, String dashboardName, String columnName)
        {
            // Each name is stored as given. A null dashboard name is what keeps a field off the
            // dashboard.
            mCompleteName = completeName;
            mDashboardName = dashboardName;
            mColumnName = columnName;
        }

        /**
         * @return the field's label.
         */
        public String getCompleteName()
        {
            final TFunction t = tGetCompleteName;
            return mCompleteName;
        }

        /**
         * @return the name the dashboard shows the field by, or null if the dashboard does not.
         */
        public String getDashboardName()
        {
            final TFunction t = tGetDashboardName;
            return mDashboardName;
        }

        /**
         * @return the name of the field's column where the statistics are stored.
         */
        public String getColumnName()
        {
            final TFunction t = tGetColumnName;
            return mColumnName;
        }

        @Override
        public String toString()
        {
            // Gives only the column name, so a list of fields prints as its column names.
            return mColumnName;
        }
    }

    /**
     * A rule that a statistics field's values are checked against. No field of this server's
     * definitions has one.
     */
    public static class StatsRuleInfo
    {
    }
}
