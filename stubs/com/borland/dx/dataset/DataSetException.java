// Stands in for com.borland.dx.dataset.DataSetException of an IDE's data-set library
// (DataExpress): a data set or its database failed; unchecked, as in the library.
package com.borland.dx.dataset;

/**
 * A data set or its database failed.
 */
public class DataSetException extends RuntimeException
{
    /**
     * @param message what failed
     * @param cause why, or null
     */
    public DataSetException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
