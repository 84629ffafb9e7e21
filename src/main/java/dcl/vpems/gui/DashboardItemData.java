/*
 * Holds one connection as the server sent it and turns its statistics text into a name-to-value
 * map once, in the constructor. Subclasses then call setSpecifics for each figure they show, which
 * copies the parsed value, or DashboardStaticInfo.S_NOT_AVAILABLE, into an ordered map.
 * DashboardItemPanel reads the getters and that map to build its rows. setSpecifics depends on the
 * values already being parsed, which Java's constructor order guarantees for calls made in
 * subclass constructors.
 */
package dcl.vpems.gui;

import dcl.vpems.secorba.ConnectionType;
import dcl.vpems.secorba.DashboardConnData;
import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;
import dcl.vpmscom.utils.DashboardStaticInfo;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * A dashboard item: one connection as the server sends it, and the specific figures that its
 * subclass, one per connection type, lists for its panel. The figures' values come from the
 * connection's data map: at DashboardStaticInfo.S_STAT_VALUE_IDX, entries separated by
 * S_STATS_SEPARATOR, each a figure's name, S_KEY_VALUE_SEPARATOR and its value.
 */
public class DashboardItemData
{
    static final TraceClass traceClass = new TraceClass(DashboardItemData.class);
    private static final TFunction tDashboardItemData = traceClass.tFunction("DashboardItemData");
    private static final TFunction tSetSpecifics = traceClass.tFunction("setSpecifics");

    private final DashboardConnData mConnData;

    /// The values the server sent, by figure name.
    private final HashMap<String, String> mValues = new HashMap<String, String>();

    /// The specific figures listed, in the order listed: each name and its value.
    private final LinkedHashMap<String, String> mSpecifics = new LinkedHashMap<String, String>();

    /**
     * @param connData the connection, as the server sends it
     */
    DashboardItemData(DashboardConnData connData)
    {
        final TFunction t = tDashboardItemData;
        mConnData = connData;
        // When the data map has no entry at S_STAT_VALUE_IDX, no values are parsed and every
        // figure later shows as not available.
        if (connData.dataMap.length > DashboardStaticInfo.S_STAT_VALUE_IDX)
        {
            // String.split treats S_STATS_SEPARATOR as a regular expression.
            for (String entry : connData.dataMap[DashboardStaticInfo.S_STAT_VALUE_IDX].split(DashboardStaticInfo.S_STATS_SEPARATOR))
            {
                int separator = entry.indexOf(DashboardStaticInfo.S_KEY_VALUE_SEPARATOR);
                // Entries without the separator (index -1) or starting with it (index 0, an empty
                // name) are skipped; the value is everything after the first separator, and a name
                // seen twice keeps its later value.
                if (separator > 0)
                {
                    mValues.put(entry.substring(0, separator), entry.substring(separator + 1));
                }
            }
        }
        if (t.debug) t.debug(this, connData.name + " has values " + mValues);
    }

    /**
     * Lists a specific figure, with the value the server sent, or
     * DashboardStaticInfo.S_NOT_AVAILABLE when it sent none.
     *
     * @param key the figure's name, a DashboardStaticInfo.S_RT_* text
     */
    protected void setSpecifics(String key)
    {
        final TFunction t = tSetSpecifics;
        // Listing a key twice replaces its value but keeps its first position in the order.
        mSpecifics.put(key, mValues.getOrDefault(key, DashboardStaticInfo.S_NOT_AVAILABLE));
    }

    ConnectionType getType()
    {
        return mConnData.type;
    }

    String getName()
    {
        return mConnData.name;
    }

    String getStatus()
    {
        return mConnData.status;
    }

    String getElementName()
    {
        return mConnData.elementName;
    }

    /**
     * @return the count of the connection's active alarms of each severity, at the severity's
     * index as LogUtilities numbers them.
     */
    int[] getAlarmsCount()
    {
        return mConnData.alarmsInfo.alarmsCount;
    }

    /**
     * @return the specific figures listed, in order: each name and its value.
     */
    LinkedHashMap<String, String> getSpecifics()
    {
        // Returns the map itself, not a copy, so changes made by a caller show in this item.
        return mSpecifics;
    }
}
