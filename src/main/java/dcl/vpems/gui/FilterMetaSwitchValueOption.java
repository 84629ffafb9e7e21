/*
 * Extends a filter value with a switch's unique ID and table ID, so that a selection can be
 * carried over when the list of switches is reloaded: getSameMetaSwitchFromList finds the same
 * switch in the new list by its unique ID.
 */
package dcl.vpems.gui;

import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

import java.util.List;

/**
 * A switch that a log table's filter can match the logs' switch against: its table ID in the log
 * database is the value.
 */
public class FilterMetaSwitchValueOption extends FilterValueOption
{
    static final TraceClass traceClass = new TraceClass(FilterMetaSwitchValueOption.class);
    private static final TFunction tGetSameMetaSwitchFromList = traceClass.tFunction("getSameMetaSwitchFromList");

    private final String mUID;
    private final int mIndex;

    /**
     * @param value the switch's table ID, as text
     * @param displayName the switch's name shown to the user
     * @param uid the switch's unique ID
     * @param index the switch's table ID
     */
    public FilterMetaSwitchValueOption(String value, String displayName, String uid, int index)
    {
        super(value, displayName);
        mUID = uid;
        mIndex = index;
    }

    /**
     * @return the switch's unique ID.
     */
    public String getUID()
    {
        return mUID;
    }

    /**
     * @return the switch's table ID.
     */
    public int getIndex()
    {
        return mIndex;
    }

    /**
     * @param list switch options, of a newer list of the switches
     * @return the first option of the list with this switch's unique ID; null if there is none.
     */
    public FilterMetaSwitchValueOption getSameMetaSwitchFromList(List list)
    {
        final TFunction t = tGetSameMetaSwitchFromList;
        // Matching uses the unique ID only, so the switch is found even if its table ID or name
        // changed; every element must be a FilterMetaSwitchValueOption, or the cast throws
        // ClassCastException.
        for (Object option : list)
        {
            if (((FilterMetaSwitchValueOption) option).mUID.equals(mUID))
            {
                return (FilterMetaSwitchValueOption) option;
            }
        }
        if (t.debug) t.debug(this, "No longer listed: " + mUID);
        // Also reached for an empty list.
        return null;
    }
}
