// Stands in for com.borland.dx.dataset.LoadEvent of an IDE's data-set library (DataExpress): the
// event of a data set having loaded its rows.
package com.borland.dx.dataset;

import java.util.EventObject;

/**
 * A data set has loaded its rows.
 */
public class LoadEvent extends EventObject
{
    /**
     * @param source the data set
     */
    public LoadEvent(Object source)
    {
        super(source);
    }
}
