/*
 * Pairs a filter value with its display name: toString gives the display name, which a combo box
 * shows, and toSQLString gives the value quoted for an SQL statement.
 */
package dcl.vpems.gui;

import dcl.vpmscom.diag.TraceClass;

/**
 * One value that a log table's filter can match a column against, with the name the user sees it
 * by in a combo box.
 */
public class FilterValueOption
{
    static final TraceClass traceClass = new TraceClass(FilterValueOption.class);

    /// The value, as text.
    final String mValue;

    /// The name shown to the user.
    final String mDisplayName;

    /**
     * @param value the value, as text
     * @param displayName the name shown to the user
     */
    public FilterValueOption(String value, String displayName)
    {
        mValue = value;
        mDisplayName = displayName;
    }

    /**
     * @return the value as an SQL text literal: in single quotes, with each single quote doubled.
     */
    public String toSQLString()
    {
        // For example, the value it's becomes 'it''s'.
        return "'" + mValue.replace("'", "''") + "'";
    }

    /**
     * @return the name shown to the user.
     */
    public String toString()
    {
        return mDisplayName;
    }
}
