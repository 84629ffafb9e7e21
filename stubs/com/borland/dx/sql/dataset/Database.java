// Stands in for com.borland.dx.sql.dataset.Database of an IDE's data-set library (DataExpress):
// the database that data sets query, here holding the JDBC connection it is given.
package com.borland.dx.sql.dataset;

import com.borland.dx.dataset.DataSetException;

import java.sql.Connection;

/**
 * The database that data sets query, through the JDBC connection it holds.
 */
public class Database
{
    private Connection mConnection = null;

    /**
     * @param connection the open connection to hold
     */
    public void setJdbcConnection(Connection connection)
    {
        mConnection = connection;
    }

    /**
     * @return the connection held
     * @throws DataSetException if none is held
     */
    public Connection getJdbcConnection()
    {
        if (mConnection == null)
        {
            throw new DataSetException("The database has no connection", null);
        }
        return mConnection;
    }
}
