// Stands in for com.borland.dx.dataset.LoadListener of an IDE's data-set library (DataExpress):
// told when a data set has loaded its rows.
package com.borland.dx.dataset;

import java.util.EventListener;

/**
 * Told when a data set has loaded its rows.
 */
public interface LoadListener extends EventListener
{
    /**
     * The data set has loaded its rows.
     *
     * @param event names the data set
     */
    void dataLoaded(LoadEvent event);
}
