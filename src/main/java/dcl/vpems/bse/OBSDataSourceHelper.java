/*
 * Holds what is known of one CFS that the Object Backup Store keeps the objects of: the index of
 * the server's connection to it and the version of its software. The outer class cannot be
 * instantiated and only groups CFSInfo. OBSDataSources.getCFSList builds CFSInfo values, keys them
 * by system ID and returns them. Both fields are final and set once in the constructor, so a
 * CFSInfo never changes after it is built.
 */
package dcl.vpems.bse;

import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

/**
 * What the server knows of the data sources of the Object Backup Store (OBS): the CFSs whose
 * objects the OBS keeps, each in a keyspace of its own. OBSDataSources lists them.
 */
public class OBSDataSourceHelper
{
    /**
     * Private and empty, so the outer class is never instantiated; only its nested CFSInfo is
     * used.
     */
    private OBSDataSourceHelper() {}

    /**
     * One CFS that the OBS keeps the objects of: the index of the server's connection to it, and
     * the version of its software.
     */
    public static class CFSInfo
    {
        static final TraceClass traceClass = new TraceClass(CFSInfo.class);
        private static final TFunction tGetConnIndex = traceClass.tFunction("getConnIndex");
        private static final TFunction tGetVersion = traceClass.tFunction("getVersion");

        /// The index of the server's connection to the CFS.
        private final int mConnIndex;

        /// The version of the CFS's software, such as 0x09030000 for 9.3.
        private final int mVersion;

        /**
         * @param connIndex the index of the server's connection to the CFS
         * @param version the version of the CFS's software
         */
        CFSInfo(int connIndex, int version)
        {
            mConnIndex = connIndex;
            mVersion = version;
        }

        /**
         * @return the index of the server's connection to the CFS, the first index of the
         * CFS's elements.
         */
        public int getConnIndex()
        {
            final TFunction t = tGetConnIndex;
            return mConnIndex;
        }

        /**
         * @return the version of the CFS's software.
         */
        public int getVersion()
        {
            final TFunction t = tGetVersion;
            return mVersion;
        }

        @Override
        public String toString()
        {
            // The version is printed as bare hex, with no 0x and no leading zeros, so CFSInfo(2,
            // 0x09030000) prints as CFSInfo[2, 9030000].
            return "CFSInfo[" + mConnIndex + ", " + Integer.toHexString(mVersion) + "]";
        }
    }
}
