/*
 * Pairs a log database column name with the name the user sees, so a filter can show the display
 * name while it matches against the column.
 */
package dcl.vpems.gui;

import dcl.vpmscom.diag.TraceClass;

/**
 * A column that a log table's filter can match against, with the name the user sees it by.
 */
public class FilterFieldOption
{
    static final TraceClass traceClass = new TraceClass(FilterFieldOption.class);

    /// The column's name in the log database.
    final String mFieldName;

    /// The name shown to the user.
    final String mDisplayName;

    /**
     * @param fieldName the column's name in the log database
     * @param displayName the name shown to the user
     */
    public FilterFieldOption(String fieldName, String displayName)
    {
        mFieldName = fieldName;
        mDisplayName = displayName;
    }
}
