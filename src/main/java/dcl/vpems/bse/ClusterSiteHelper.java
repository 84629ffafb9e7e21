/*
 * Represents one cluster site's connection by its index and display name, built by
 * ManagedNetworkHelper.getClusterSiteHelperByIndex from the site's configuration file. Equality
 * and hash code use the index alone, so the display name never affects whether two helpers match.
 */
package dcl.vpems.bse;

import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

/**
 * The helper of one cluster site's connection, known by its connection index; what the Cluster
 * Manager's alarms about the site are built from. ManagedNetworkHelper makes it from the site's
 * persisted configuration. Two helpers of the same connection index are equal, so that a site is
 * the same site however often it is looked up.
 */
public class ClusterSiteHelper extends ManagedNodeHelper
{
    static final TraceClass traceClass = new TraceClass(ClusterSiteHelper.class);
    private static final TFunction tGetConnDisplayName = traceClass.tFunction("getConnDisplayName");

    /// The name that the site's connection is shown by.
    private final String mConnDisplayName;

    /**
     * @param connIndex the index of the site's connection
     * @param connDisplayName the name that the site's connection is shown by
     */
    ClusterSiteHelper(int connIndex, String connDisplayName)
    {
        // mIndex is inherited from ManagedNodeHelper; equals and hashCode read it.
        mIndex = connIndex;
        mConnDisplayName = connDisplayName;
    }

    /**
     * @return the name that the site's connection is shown by.
     */
    public String getConnDisplayName()
    {
        final TFunction t = tGetConnDisplayName;
        return mConnDisplayName;
    }

    @Override
    public boolean equals(Object other)
    {
        return (other instanceof ClusterSiteHelper) && (((ClusterSiteHelper) other).mIndex == mIndex);
    }

    @Override
    public int hashCode()
    {
        // Returning the index gives equal helpers equal hash codes, as hash-based collections
        // require.
        return mIndex;
    }
}
