package dcl.vpems.bse;

import com.google.common.base.Joiner;
import com.google.common.collect.ImmutableMap;
import com.netflix.astyanax.AstyanaxContext;
import com.netflix.astyanax.ColumnListMutation;
import com.netflix.astyanax.Keyspace;
import com.netflix.astyanax.MutationBatch;
import com.netflix.astyanax.connectionpool.NodeDiscoveryType;
import com.netflix.astyanax.connectionpool.OperationResult;
import com.netflix.astyanax.connectionpool.exceptions.BadRequestException;
import com.netflix.astyanax.connectionpool.exceptions.ConnectionException;
import com.netflix.astyanax.connectionpool.exceptions.InterruptedOperationException;
import com.netflix.astyanax.connectionpool.exceptions.NoAvailableHostsException;
import com.netflix.astyanax.connectionpool.exceptions.NotFoundException;
import com.netflix.astyanax.connectionpool.exceptions.SchemaDisagreementException;
import com.netflix.astyanax.connectionpool.impl.ConnectionPoolConfigurationImpl;
import com.netflix.astyanax.connectionpool.impl.ConnectionPoolType;
import com.netflix.astyanax.connectionpool.impl.CountingConnectionPoolMonitor;
import com.netflix.astyanax.connectionpool.impl.EmaLatencyScoreStrategyImpl;
import com.netflix.astyanax.ddl.ColumnFamilyDefinition;
import com.netflix.astyanax.ddl.KeyspaceDefinition;
import com.netflix.astyanax.ddl.SchemaChangeResult;
import com.netflix.astyanax.impl.AstyanaxConfigurationImpl;
import com.netflix.astyanax.model.Column;
import com.netflix.astyanax.model.ColumnFamily;
import com.netflix.astyanax.model.ColumnList;
import com.netflix.astyanax.model.ConsistencyLevel;
import com.netflix.astyanax.query.RowQuery;
import com.netflix.astyanax.retry.RunOnce;
import com.netflix.astyanax.serializers.BytesArraySerializer;
import com.netflix.astyanax.serializers.StringSerializer;
import com.netflix.astyanax.serializers.TimeUUIDSerializer;
import com.netflix.astyanax.thrift.ThriftFamilyFactory;
import com.netflix.astyanax.util.RangeBuilder;

import dcl.vpems.bse.OBSDataSourceHelper.CFSInfo;
import dcl.vpems.faults.AlarmInformation;
import dcl.vpems.faults.FaultSourceSuper;
import dcl.vpems.oml.BOOEmsSE;
import dcl.vpems.oml.MIBToBOONameConverter;
import dcl.vpems.oml.OMLKnowledgeMaintenance;
import dcl.vpems.secorba.UnrecognizedNLSIIDException;
import dcl.vpems.standby.StandbyConnection;
import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;
import dcl.vpmscom.dirnums.DN;
import dcl.vpmscom.dirnums.DNBlock;
import dcl.vpmscom.dirnums.DNStatus;
import dcl.vpmscom.nls.NLS;
import dcl.vpmscom.utils.Empty;
import dcl.vpmscom.utils.LogUtilities;
import dcl.vpmscom.utils.ThreadHelper;

import java.math.BigInteger;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * State is static and shared by all instances. Polls each CFS keyspace's UpdatedObjects table for
 * snapshotted OIDs, audits the matching OML elements and deletes processed OIDs. Also keeps the
 * DNsInUse store and checks generated indices across sites. Connection loss is reported through
 * the OBS_CONN_LOST_LOG_ID alarm.
 */
public class OBSMonitor extends FaultSourceSuper {

    //trace
    private static final TraceClass traceClass = new TraceClass(OBSMonitor.class);
    private static final TFunction tOBSMonitor = traceClass.tFunction("OBSMonitor");
    private static final TFunction tStartOBSCFSPolling = traceClass.tFunction("startOBSCFSPolling");
    private static final TFunction tShutdown = traceClass.tFunction("shutdown");
    private static final TFunction tMaybeInitialize = traceClass.tFunction("maybeInitialize");
    private static final TFunction tUpdateObsConfig = traceClass.tFunction("updateObsConfig");
    private static final TFunction tObsIpAddressesUpdated = traceClass.tFunction("obsIpAddressesUpdated");
    private static final TFunction tGetAllocatedDns = traceClass.tFunction("getAllocatedDns");
    private static final TFunction tGetAllocatedDns_tfi = traceClass.tFunction("getAllocatedDns_tfi", 2, 600000);
    private static final TFunction tGetUnknownDns = traceClass.tFunction("getUnknownDns");
    private static final TFunction tGetUnknownDns_tfi = traceClass.tFunction("getUnknownDns_tfi", 2, 600000);
    private static final TFunction tUpdateDN = traceClass.tFunction("updateDN");
    private static final TFunction tUpdateDN_tfi = traceClass.tFunction("updateDN_tfi", 2, 600000);
    private static final TFunction tGetDN = traceClass.tFunction("getDN");
    private static final TFunction tGetDN_tfi = traceClass.tFunction("getDN_tfi", 2, 600000);
    private static final TFunction tMaybeSetupDNsInUseKeyspaceConnection =
            traceClass.tFunction("maybeSetupDNsInUseKeyspaceConnection");
    private static final TFunction tMaybeCreateDNsColumnFamily =
            traceClass.tFunction("maybeCreateDNsColumnFamily");
    private static final TFunction tGetDns = traceClass.tFunction("getDns");
    private static final TFunction tScheduleNextPoll = traceClass.tFunction("scheduleNextPoll");
    private static final TFunction tgetAstyanaxContext = traceClass.tFunction("getAstyanaxContext");
    private static final TFunction tRun = traceClass.tFunction("run");
    private static final TFunction tfiRun = traceClass.tFunction("run_tfi", 2, 600000);
    private static final TFunction tSetupCFSKeyspaceConnections =
            traceClass.tFunction("setupCFSKeyspaceConnections");
    private static final TFunction tGetOIDsFromCFSKeyspace =
            traceClass.tFunction("getOIDsFromCFSKeyspace");
    private static final TFunction tDeleteProcessedOIDs = traceClass.tFunction("deleteProcessedOIDs");
    private static final TFunction tGetResult = traceClass.tFunction("getResult");
    private static final TFunction tGetOMLElementNameFromOID = traceClass.tFunction("getOMLElementNameFromOID");
    private static final TFunction tAlarmsDBInitialized = traceClass.tFunction("alarmsDBInitialized");
    private static final TFunction tFillInAlarmDetails = traceClass.tFunction("fillInAlarmDetails");
    private static final TFunction tMaybeRaiseAlarm = traceClass.tFunction("maybeRaiseAlarm");
    private static final TFunction tMaybeClearAlarm = traceClass.tFunction("maybeClearAlarm");
    private static final TFunction tResetOBSMonitor = traceClass.tFunction("resetOBSMonitor");
    private static final TFunction tRegisterForSnapshotChanges =
            traceClass.tFunction("registerForSnapshotChanges");
    private static final TFunction tObsDataChanged = traceClass.tFunction("obsDataChanged");
    private static final TFunction tRegisterForIPAddressChanges =
            traceClass.tFunction("registerForIPAddressChanges");
    private static final TFunction tIsIndexInUse = traceClass.tFunction("isIndexInUse");
    private static final TFunction tIsIndexInUse_tfi = traceClass.tFunction("isIndexInUse_tfi", 2, 600000);
    private static final TFunction tGenerateUniqueIndex = traceClass.tFunction("generateUniqueIndex");
    private static final TFunction tVerifyConnections = traceClass.tFunction("verifyConnections");
    private static final TFunction tHandleConnectionException =
            traceClass.tFunction("handleConnectionException");

    //polling
    public static final String MVS_OBS_POOL = "MVSOBSPool";
    public static final int DB_PORT = 9160;
    private static final int INTERVAL_POLL = 10000;
    private static final int INTERVAL_CONN_RETRY = 60000;
    private static final String UPDATED_OBJS_DB_COL_FAM_NAME = "UpdatedObjects";
    private static final String CFS_DB_ROW = "CFS";
    private static final String PROCESSED_DB_ROW = "ProcessedUUIDs";
    public static final int REPLICAS_PER_SITE = 2;
    private static final int MAX_CONNS_PER_HOST = 3;
    private static final String DNS_IN_USE_KEYSPACE = "DNsInUse";
    private static final String DNS_DB_COL_FAM_NAME = "DNs";
    private static final String DNS_DB_ROW = "DNs";
    private static final String INDICES_DB_COL_FAM_NAME = "IndicesInUse";

    //events
    private static final String OBS_MONITOR_SOURCE_ID = "O_MON";
    static final int OBS_CONN_LOST_LOG_ID = 206;

    // Column range limit used for paged queries
    private static final int COLUMN_RANGE_LIMIT = 100;

    enum PollResult {
        OK,
        BAD_REQUEST,
        CONNECTION_ERROR,
        UNHANDLED_EXCEPTION
    }

    private static String sSeeds;
    private static final ThriftFamilyFactory sThriftFact = ThriftFamilyFactory.getInstance();
    private static final ColumnFamily<String, UUID> sUpdatedObjsDBColFam = new ColumnFamily<>(
            UPDATED_OBJS_DB_COL_FAM_NAME, StringSerializer.get(), TimeUUIDSerializer.get());
    private static final ColumnFamily<String, String> sDNsDBColFam = new ColumnFamily<>(DNS_DB_COL_FAM_NAME,
            StringSerializer.get(), StringSerializer.get(), StringSerializer.get());
    private static final ColumnFamily<String, byte[]> sIndicesInUseDBColFam =
            new ColumnFamily<>(INDICES_DB_COL_FAM_NAME, StringSerializer.get(), BytesArraySerializer.get());
    private static Timer sTimer;
    private static ConcurrentHashMap<String, AstyanaxContext<Keyspace>> sCFSKeyspaceConnections =
            new ConcurrentHashMap<>();
    private static AstyanaxContext<Keyspace> sDNsInUseConnection = null;
    private static boolean sInitialized = false;
    public static final Object sObsLock = new Object();

    /**
     * Enum for the {@link #generateUniqueIndex(IndexType)} method, to determine into which Row Key we will
     * place the generated index, and what range it must be into.
     */
    public enum IndexType {
        Media_Gateway("MCMediaGateways", 0x20000000, 0x3FFFFFFF),
        Business_Group("BusinessGroups", 0x00000001, 0x3FFFFFFF),
        MC_Port("MCPorts", 0x20000000, 0x3FFFFFFF);

        private String mRowKey;
        private int mMinValue;
        private int mMaxValue;

        IndexType(String rowKey, int minValue, int maxValue) {
            this.mRowKey = rowKey;
            this.mMinValue = minValue;
            this.mMaxValue = maxValue;
        }

        public String getRowKey() {
            return mRowKey;
        }

        public int getMinValue() {
            return mMinValue;
        }

        public int getMaxValue() {
            return mMaxValue;
        }
    }

    /**
     * List of snapshot change listeners.
     */
    private static List<SnapshotChangeListenerInterface> sListeners = new ArrayList<>();

    /**
     * List of IP address change listeners.
     */
    private static List<OBSIPAddressChangeListenerInterface> sIPAddressListeners = new ArrayList<>();

    /**
     * Retrieve OIDs from Cassandra database and convert to OML names.
     */
    class OBSCFSPollTask extends TimerTask {
        //result of poll - variable part of lifecycle of an instance of this class
        private PollResult mResult;

        /**
         * run method for timer.
         */
        @Override
        public void run() {
            TFunction t = tRun;
            TFunction tfi = tfiRun;
            if (t.entry) {
                t.entry(this, "{ Running OBS CFS Poll Task");
            }
            try {
                // Initialization happens lazily on every poll until seeds are found. Until then
                // each poll ends as CONNECTION_ERROR, with the alarm raised and a 60 s retry.
                if (maybeInitialize()) {
                    //Set up keyspace connections
                    if (t.normal) {
                        t.normal(this, "Initialized - do poll");
                    }
                    HashMap<String, CFSInfo> cfsList = setupCFSKeyspaceConnections();
                    boolean allRequestsOK = true;
                    for (String cfs: sCFSKeyspaceConnections.keySet()) {
                        if (t.debug) {
                            t.debug(this, "Run query for CFS: " + cfs);
                        }
                        //Need to convert system ID here
                        String key = convertObsIdToCfsId(cfs);
                        CFSInfo info = cfsList.get(key);
                        int cfsVersion = info.getVersion();
                        try {
                            ArrayList<UUID> completedUuids = new ArrayList<>();
                            ArrayList<Column<UUID>> columnsToRepeat = new ArrayList<>();
                            List<ColumnList<UUID>> columnLists = getOIDsFromCFSKeyspace(cfs);
                            for (ColumnList<UUID> columns : columnLists) {
                                if (t.debug) {
                                    t.debug(this, "Got a ColumnList.");
                                }
                                for (Iterator<Column<UUID>> iterator = columns.iterator(); iterator.hasNext();) {
                                    Column<UUID> column = iterator.next();
                                    UUID uuid = column.getName();
                                    byte[] oid = column.getByteArrayValue();
                                    if (t.debug) {
                                        t.debug(this, "Retrieved OID " + oid + " from column "
                                                + uuid.toString());
                                    }
                                    //Convert to OML name
                                    String omlElementName = getOMLElementNameFromOID(oid, cfs);
                                    //Perform big bang audit
                                    boolean repeat = false;
                                    // An OID that cannot be translated leaves repeat false, so it
                                    // is treated like a permanent error and deleted rather than
                                    // retried forever.
                                    if (!Empty.isNullOrEmpty(omlElementName)) {
                                        if (t.normal) {
                                            t.normal(this, "Got OMLElementName, audit it: "
                                                    + omlElementName);
                                        }
                                        repeat = OMLKnowledgeMaintenance.getInstance()
                                                .knowledgeCorrectionSynchronous(omlElementName,
                                                    OMLKnowledgeMaintenance.Scope.ElementAndAllDescendants,
                                                    cfsVersion);
                                    }
                                    if (repeat) {
                                        //Something went wrong - should not delete OID
                                        if (tfi.alert) {
                                            tfi.alert(this, "Failed to update SCD for OID: "
                                                   + oid.toString() + ", elementName: " + omlElementName);
                                        }
                                        columnsToRepeat.add(column);

                                    } else {
                                        if (t.debug) {
                                            t.debug(this, "Object audited successfully or hit permanent error"
                                                    + " - will delete OID");
                                        }
                                        completedUuids.add(uuid);
                                    }
                                }
                            }
                            //Create UUIDs to repeat
                            ArrayList<UUID> uuidsToRepeat = new ArrayList<>();
                            // This is the mixed case: some audits passed and some asked to repeat.
                            // Each failure is audited once more straight away. A retried UUID that
                            // passes is marked completed and deleted; one that fails again is kept
                            // to be read again on a later poll.
                            if (!completedUuids.isEmpty() && !columnsToRepeat.isEmpty()) {
                                //If some have passed and some need repeating, need to retry the failures.
                                if (t.alert) {
                                    t.alert(this, "Some but not all SCD updates should be repeated.");
                                }
                                for (Column<UUID> column : columnsToRepeat) {
                                    UUID uuid = column.getName();
                                    byte[] oid = column.getByteArrayValue();
                                    if (t.alert) {
                                        t.alert(this, "Retrying OID " + oid + " from column "
                                                + uuid.toString());
                                    }
                                    //Convert to OML name
                                    String omlElementName = getOMLElementNameFromOID(oid, cfs);
                                    //Perform big bang audit
                                    boolean repeat = false;
                                    if (!Empty.isNullOrEmpty(omlElementName)) {
                                        if (t.normal) {
                                            t.normal(this, "Got OMLElementName, audit it: "
                                                    + omlElementName);
                                        }
                                        repeat = OMLKnowledgeMaintenance.getInstance()
                                            .knowledgeCorrectionSynchronous(omlElementName,
                                                    OMLKnowledgeMaintenance.Scope.ElementAndAllDescendants,
                                                    cfsVersion);
                                    }
                                    if (repeat) {
                                        uuidsToRepeat.add(uuid);
                                    } else {
                                        completedUuids.add(uuid);
                                    }
                                }
                            } else if (!columnsToRepeat.isEmpty()) {
                                //If all SCD calls are failing, keep them to be read again on a later poll.
                                if (t.debug) {
                                    t.debug(this, "Creating uuidsToRepeat.");
                                }
                                for (Column<UUID> column : columnsToRepeat) {
                                    UUID uuid = column.getName();
                                    uuidsToRepeat.add(uuid);
                                }
                            }

                            //Delete OIDs
                            if (!completedUuids.isEmpty() || !uuidsToRepeat.isEmpty()) {
                                if (t.debug) {
                                    t.debug(this, "Deleting OIDs now");
                                }
                                deleteProcessedOIDs(cfs, completedUuids, uuidsToRepeat);
                            }
                        } catch (BadRequestException brEx) {
                            if (tfi.alert) {
                                tfi.alert(this, "Problem with OBS request", brEx);
                            }
                            allRequestsOK = false;
                        }
                    }
                    if (allRequestsOK) {
                        if (t.debug) {
                            t.debug(this, "All requests OK");
                        }
                        mResult = PollResult.OK;
                    } else {
                        if (t.debug) {
                            t.debug(this, "Hit request failures");
                        }
                        mResult = PollResult.BAD_REQUEST;
                    }
                } else {
                    if (t.debug) {
                        t.debug(this, "Initialization failed");
                    }
                    if (tfi.alert) {
                        tfi.alert(this, "Initialization failed");
                    }
                    maybeRaiseAlarm();
                    mResult = PollResult.CONNECTION_ERROR;
                }
            } catch (BadRequestException e) {
                if (tfi.alert) {
                    tfi.alert(this, "Problem with OBS request", e);
                }
                mResult = PollResult.BAD_REQUEST;
            } catch (ConnectionException e) {
                if (tfi.alert) {
                    tfi.alert(this, "Could not connect to OBS database", e);
                }
                mResult = PollResult.CONNECTION_ERROR;
                // handleConnectionException always throws once it has raised the alarm or reset
                // connections. The throw is expected here and only logged, so that
                // scheduleNextPoll below still runs.
                try {
                    handleConnectionException(e);
                } catch (OBSConnectionFailedException e1) {
                    if (t.normal) {
                        t.normal(this, "Handled ConnectionException: " + e1);
                    }
                }
            } catch (Throwable thr) {
                if (tfi.alert) {
                    tfi.alert(this, "Uncaught throwable", thr);
                }
                mResult = PollResult.UNHANDLED_EXCEPTION;
            }
            //Clean up, schedule new poll
            scheduleNextPoll(mResult);
            if (t.entry) {
                t.entry(this, "}");
            }
        }

        PollResult getResult() {
            TFunction t = tGetResult;
            if (t.entry) {
                t.entry(this, "{ Entering getResult");
            }
            return mResult;
        }

        /**
         * create any new connections needed & delete connections to CFS's that no longer exist
         * @return current list of CFS's
         */
        HashMap<String, CFSInfo> setupCFSKeyspaceConnections() {
            TFunction t = tSetupCFSKeyspaceConnections;
            if (t.entry) {
                t.entry(this, "{ Entering setupCFSKeyspaceConnections");
            }

            //Convert CFS system IDs to keyspace names
            HashSet<String> currentCFSs = new HashSet<>();
            HashMap<String, CFSInfo> cfsList = OBSDataSources.getCFSList();
            for (String cfsID : cfsList.keySet()) {
                if (t.debug) {
                    t.debug(this, "Converting CFS ID: " + cfsID);
                }
                currentCFSs.add(convertCfsIdToObsId(cfsID));
            }

            //iterate over the sCFSKeyspaceConnections list, delete old CFS connections
            Set<String> keyset = new HashSet<>();
            for (String key : sCFSKeyspaceConnections.keySet()) {
                if (t.debug) {
                    t.debug(this, "Got key for CFS: " + key);
                }
                //Can add directly to new list, we know this will have been converted
                keyset.add(key);
            }
            for (String oldCFS : keyset) {
                if (t.debug) {
                    t.debug(this, "Check old CFS: " + oldCFS);
                }
                // Connections to CFSs no longer in the list are shut down before being dropped, so
                // their pools do not stay open.
                if (!currentCFSs.contains(oldCFS)) {
                    if (t.debug) {
                        t.debug(this, "Remove unused CFS: " + oldCFS);
                    }
                    sCFSKeyspaceConnections.get(oldCFS).shutdown();
                    sCFSKeyspaceConnections.remove(oldCFS);
                }
            }

            //add any new CFSs
            for (String currentCFS : currentCFSs) {
                if (t.debug) {
                    t.debug(this, "Check current CFS: " + currentCFS);
                }
                if (!sCFSKeyspaceConnections.keySet().contains(currentCFS)) {
                    if (t.debug) {
                        t.debug(this, "Create new connection");
                    }
                    AstyanaxContext<Keyspace> context = getAstyanaxContext(currentCFS);
                    // A context is stored only after start() succeeds. A failed CFS is therefore
                    // tried again on the next poll, and until then verifyConnections reports
                    // false.
                    try {
                        context.start();
                        sCFSKeyspaceConnections.put(currentCFS, context);
                    } catch (Throwable throwable) {
                        if (t.alert) {
                            t.alert(this, "Caught throwable", throwable);
                        }
                    }
                }
            }
            if (t.entry) {
                t.entry(this, "}");
            }

            return cfsList;
        }

        /**
         * Retrieve the list of OIDs from a given keyspace
         * @param cfsSystemID CFS Keyspace name
         * @return list of OID column lists
         * @throws ConnectionException
         */
        List<ColumnList<UUID>> getOIDsFromCFSKeyspace(String cfsSystemID) throws ConnectionException {
            TFunction t = tGetOIDsFromCFSKeyspace;
            if (t.entry) {
                t.entry(this, "{ Entering getOIDsFromCFSKeyspace"
                        + "\n  CFS system ID: " + cfsSystemID);

            }
            Keyspace keyspace = sCFSKeyspaceConnections.get(cfsSystemID).getClient();

            //get info about which column should be read from
            RangeBuilder rangeBuilder = new RangeBuilder().setLimit(COLUMN_RANGE_LIMIT);
            RowQuery<String, UUID> lastReadQuery = keyspace.prepareQuery(sUpdatedObjsDBColFam)
                    .getKey(PROCESSED_DB_ROW);
            OperationResult<ColumnList<UUID>> lastReadResult = lastReadQuery.execute();
            // The ProcessedUUIDs row holds the marker written by deleteProcessedOIDs. Its column
            // name becomes the inclusive start of the range read from the CFS row. Columns before
            // it are skipped, and the marker column itself is read again if it was not deleted.
            if (lastReadResult != null && !lastReadResult.getResult().isEmpty()) {
                if (t.debug) {
                    t.debug(this, "Got results from ");
                }
                //There should only be one column - last read UUID
                ColumnList<UUID> columnList = lastReadResult.getResult();
                for (Iterator<Column<UUID>> iterator = columnList.iterator(); iterator.hasNext();) {
                    Column<UUID> column = iterator.next();
                    UUID uuid = column.getName();
                    if (t.debug) {
                        t.debug(this, "Last UUID was " + uuid.toString());
                    }
                    //set range from UUID onwards
                    rangeBuilder.setStart(uuid);
                }
            } else if (t.debug) {
                t.debug(this, "No last read result.");
            }

            List<ColumnList<UUID>> allColumns = new ArrayList<>();
            RowQuery<String, UUID> query = keyspace.prepareQuery(sUpdatedObjsDBColFam)
                    .getKey(CFS_DB_ROW).autoPaginate(true)
                    .withColumnRange(rangeBuilder.build());

            ColumnList<UUID> columns;
            // With autoPaginate, each execute() returns the next page of up to COLUMN_RANGE_LIMIT
            // columns. An empty page marks the end. All pages are collected before any OID is
            // processed, so the whole backlog since the marker is loaded into memory.
            while (!(columns = query.execute().getResult()).isEmpty()) {
                if (t.debug) {
                    t.debug(this, "Got more columns: " + columns.getColumnNames().size());
                }
                allColumns.add(columns);
            }
            if (t.entry) {
                t.entry(this, "}");
            }
            return allColumns;
        }

        /**
         * Delete processed OIDs from the DB
         * @param cfsSystemID system ID of CFS Keyspace to delete
         * @param columnNames list of UUID columns
         * @param uuidsToRepeat to keep track of failing OIDs
         * @throws ConnectionException
         */
        void deleteProcessedOIDs(String cfsSystemID, Iterable<UUID> columnNames,
                ArrayList<UUID> uuidsToRepeat) throws ConnectionException {
            TFunction t = tDeleteProcessedOIDs;
            if (t.entry) {
                t.entry(this, "{ Entering deleteProcessedOIDs");

            }
            AstyanaxContext<Keyspace> context = sCFSKeyspaceConnections.get(cfsSystemID);
            if (context != null) {
                if (t.debug) {
                    t.debug(this, "Context not null - get keyspace");
                }
                Keyspace keyspace = context.getClient();
                if (keyspace != null) {
                    if (t.debug) {
                        t.debug(this, "Keyspace not null - delete OIDs");
                    }
                    //delete all OIDs
                    MutationBatch mutBatch = keyspace.prepareMutationBatch();
                    ColumnListMutation<UUID> rowMutation = mutBatch
                            .withRow(sUpdatedObjsDBColFam, CFS_DB_ROW);

                    UUID lastProcessed = null;
                    // lastProcessed ends as the last UUID in list order. In the mixed case that may be
                    // a retried UUID older than the newest success. Because every listed UUID is
                    // deleted in this batch, an earlier start only re-scans deleted ground.
                    for (UUID columnName : columnNames) {
                        rowMutation.deleteColumn(columnName);
                        if (t.debug) {
                            t.debug(this, "Deleted column " + columnName);
                        }
                        lastProcessed = columnName;
                    }

                    //If any need repeating need to fix the ProcesedUUID row, to change
                    //where the end of reading is.
                    if (!uuidsToRepeat.isEmpty()) {
                        UUID firstFailure = uuidsToRepeat.get(0);
                        if (t.alert) {
                            t.alert(this, "Need to repeat UUIDs starting from " + firstFailure);
                        }
                        lastProcessed = firstFailure;
                    }

                    //update CassandraDB with last column read
                    if (lastProcessed != null) {
                        if (t.normal) {
                            t.normal(this, "Setting last processed column to " + lastProcessed);
                        }
                        ColumnListMutation<UUID> processedMutation = mutBatch
                                .withRow(sUpdatedObjsDBColFam, PROCESSED_DB_ROW);
                        // The marker row is cleared and rewritten in one batch, so that
                        // getOIDsFromCFSKeyspace finds the new start column. Only the column name
                        // is read back; the boolean value is never used.
                        processedMutation.delete();
                        //boolean is dummy field we won't get to read away - can't add empty columns
                        processedMutation.putColumn(lastProcessed, false);
                    }

                    if (t.debug) {
                        t.debug(this, "Executing update");
                    }
                    // The column deletes and the marker move go in one batch, so one execute
                    // applies both. A ConnectionException here leaves every OID in place, and they
                    // are audited again on a later poll.
                    mutBatch.execute();
                }
            }
            if (t.entry) {
                t.entry(this, "}");
            }
        }

        /**
         * Query MIB database to get corresponding OML element name for given OID
         * @param obsCFSSystemID system ID of CFS to query
         * @param oidBytes byte[] of the OID for this object
         * @return resulting OML element name
         */
        String getOMLElementNameFromOID(byte[] oidBytes, String obsCFSSystemID) {
            TFunction t = tGetOMLElementNameFromOID;
            if (t.entry) {
                t.entry(this, "Get OML element name for: " + oidBytes);
            }
            //Need to convert CFS ID
            final String cfsSystemID = convertObsIdToCfsId(obsCFSSystemID);
            final CFSInfo cfsInfo = OBSDataSources.getCFSList().get(cfsSystemID);
            //post-big bang audit
            String omlElementName = MIBToBOONameConverter.getOMLElementNameFromOID(oidBytes, -1, true,
                    false, null, null, cfsInfo.getConnIndex(), cfsInfo.getVersion(), -1, true, false);
            if (Empty.isNullOrEmpty(omlElementName)) {
                if (t.error) {
                    t.error(this, "Failed to translate OID to OML element name: " + oidBytes);
                }
            }
            return omlElementName;
        }
    }

    OBSMonitor() {
        if (tOBSMonitor.entry) {
            tOBSMonitor.entry(this, "Creating OBSMonitor");
        }

        // The timer is static, so building another instance replaces it. Each poll task schedules
        // its successor on whatever sTimer holds at that moment.
        OBSMonitor.sTimer = new Timer();
    }

    /**
     * Start timer to regularly poll Cassandra CFS Keyspaces to get the newly snapshotted OIDs.
     */
    void startOBSCFSPolling() {
        TFunction t = tStartOBSCFSPolling;
        if (t.entry) {
            t.entry(this, "{ Entering startOBSCFSPolling");
        }

        // Delay 0 starts the first poll at once; later polls are chained by scheduleNextPoll.
        sTimer.schedule(new OBSCFSPollTask(), 0);
        if (t.entry) {
            t.entry(this, "}");
        }
    }

    /**
     * shutdown OBSMonitor
     */
    void shutdown() {
        TFunction t = tShutdown;
        if (t.entry) {
            t.entry(this, "{ Entering shutdown");
        }
        // Cancelling the timer stops the poll chain before connections are shut down.
        OBSMonitor.sTimer.cancel();
        resetOBSMonitor();
        if (t.entry) {
            t.entry(this, "}");
        }
    }

    /**
     * If not yet initialized, read the OBS IP addresses and, if there are any, mark the monitor
     * as initialized.
     *
     * <p>
     * This is meant to be called whenever we try and use the OBS connection.
     *
     * @return whether initialization succeeded
     */
    protected boolean maybeInitialize() {
        // Once initialized, the seeds are not read again. Only resetOBSMonitor clears the flag,
        // which forces a fresh read of the addresses on the next call.
        TFunction t = tMaybeInitialize;
        if (!sInitialized) {
            if (t.normal) {
                t.normal(this, "Not yet initialized");
            }

            //get & save off IP addresses
            updateObsConfig();
            if (!Empty.isNullOrEmpty(sSeeds)) {
                //We have seeds so can initialize
                if (t.alert) {
                    t.alert(this, "OBS Monitor initialized, seeds: " + sSeeds);
                }
                sInitialized = true;
                ThreadHelper.printThreadsMatchingString("RetryService");
                ThreadHelper.printThreadsMatchingString("RingDescribeAutoDiscovery");
            } else {
                if (t.debug) {
                    t.debug(this, "No OBS IP addresses found");
                }
            }
        }
        return sInitialized;
    }

    /**
     * Update the OBS configuration
     */
    private synchronized void updateObsConfig() {
        TFunction t = tUpdateObsConfig;
        ArrayList<String> ips = OBSDataSources.getOBSIPAddresses();
        if (ips.isEmpty() || Empty.isNullOrEmpty(ips.get(0))) {
            if (t.debug) {
                t.debug(this, "No ip addresses found");
            }
            sSeeds = null;
        } else {
            if (t.debug) {
                t.debug(this, "OBS IPs are " + Arrays.toString(ips.toArray()));
            }
            sSeeds = Joiner.on(',').join(ips);
        }
    }

    /**
     * Set up the next {@link OBSCFSPollTask} to poll in the future, based on the result of the last
     * poll that was performed.
     *
     * @param result
     *        Result of last {@link OBSCFSPollTask} poll.
     */
    private void scheduleNextPoll(PollResult result) {
        TFunction t = tScheduleNextPoll;
        if (t.entry) {
            t.entry(this, "{ Entering scheduleNextPoll"
                    + "\n  Last poll result: " + result);
        }

        // OK and BAD_REQUEST both count as a reachable database: the alarm is cleared and the next
        // poll runs in INTERVAL_POLL (10 s). Connection failures and unexpected exceptions raise
        // the alarm and back off to INTERVAL_CONN_RETRY (60 s).
        switch (result) {
            case OK:
                // Fall through to BAD_REQUEST
            case BAD_REQUEST :
                if (t.debug) {
                    t.debug(this, "Poll ok or bad request: next poll in " + INTERVAL_POLL);
                }
                maybeClearAlarm();
                sTimer.schedule(new OBSCFSPollTask(), INTERVAL_POLL);
                break;
            case UNHANDLED_EXCEPTION:
                // Fall through to CONNECTION_ERROR
            case CONNECTION_ERROR :
                if (t.debug) {
                    t.debug(this, "Poll failed: next poll in " + INTERVAL_CONN_RETRY);
                }
                sTimer.schedule(new OBSCFSPollTask(), INTERVAL_CONN_RETRY);
                maybeRaiseAlarm();
                break;

            default :
                break;
        }
        if (t.entry) {
            t.entry(this, "}");
        }
    }

    /**
     * Get database context, with specified keyspace name, that can link to Cassandra DB.
     *
     * @param keyspace
     *        Keyspace name to connect to
     * @return
     */
    private AstyanaxContext<Keyspace> getAstyanaxContext(String keyspace) {
        TFunction t = tgetAstyanaxContext;
        if (t.entry) {
            t.entry(this, "{ Entering getAstyanaxContext");
        }

        ConnectionPoolConfigurationImpl poolConfiguration = new ConnectionPoolConfigurationImpl(MVS_OBS_POOL)
        .setPort(DB_PORT)
        .setConnectTimeout(1000)
        .setSocketTimeout(10000)
        .setMaxTimeoutWhenExhausted(1000)
        .setMaxConnsPerHost(MAX_CONNS_PER_HOST)
        .setLatencyScoreStrategy(new EmaLatencyScoreStrategyImpl(1000, 0, 20))
        .setSeeds(sSeeds);

        //set local DC
        int siteId = ManagedNetworkHelper.getInstance().getLocalSiteID();
        if (t.debug) {
            t.debug(this, "Local site ID: " + siteId);
        }
        // A site ID of -4 leaves the local datacenter unset. Any other ID names it "DC" + siteId,
        // the same form as the DC1..DC31 replication options given to the DNsInUse keyspace.
        if (siteId != ManagedNetworkHelper.NO_SITE_ID) {
            if (t.debug) {
                t.debug(this, "Setting local datacentre");
            }
            poolConfiguration.setLocalDatacenter("DC" + siteId);
        }

        AstyanaxContext.Builder builder = new AstyanaxContext.Builder()
                .forKeyspace(keyspace)
                .withAstyanaxConfiguration(new AstyanaxConfigurationImpl()
                        .setTargetCassandraVersion("2.0")
                        .setRetryPolicy(new RunOnce())
                        .setDiscoveryType(NodeDiscoveryType.RING_DESCRIBE)
                        //read from and write to local DC only
                        .setDefaultWriteConsistencyLevel(ConsistencyLevel.CL_LOCAL_ONE)
                        .setDefaultReadConsistencyLevel(ConsistencyLevel.CL_LOCAL_ONE)
                        .setConnectionPoolType(ConnectionPoolType.TOKEN_AWARE)
                )
                .withConnectionPoolConfiguration(poolConfiguration)
                .withConnectionPoolMonitor(new CountingConnectionPoolMonitor());

        AstyanaxContext<Keyspace> context = builder.buildKeyspace(sThriftFact);

        if (t.entry) {
            t.entry(this, "}");
        }

        return context;
    }

    /**
     * Update OBS IP addresses.
     * If the IP address(es) have changed, then reset all connections.
     */
    public void obsIpAddressesUpdated() {
        TFunction t = tObsIpAddressesUpdated;
        if (t.normal) {
            t.normal(this, "IP addresses maybe updated");
        }

        //Reset connections if there are no seeds now or before, or if the seeds have changed.
        String oldSeeds = sSeeds;
        updateObsConfig();
        // A reset happens if the seeds are empty now, were empty before, or differ. When both old
        // and new seeds are empty, listeners are still told of a change.
        if (Empty.isNullOrEmpty(sSeeds) || Empty.isNullOrEmpty(oldSeeds) || !oldSeeds.equals(sSeeds)) {
            if (t.normal) {
                t.normal(this, "Seeds have changed or no seeds, reset OBS monitor");
            }
            resetOBSMonitor();

            //If these IPs have changed tell the listeners
            if (t.debug) {
                t.debug(this, "Informing listeners");
            }
            for (OBSIPAddressChangeListenerInterface listener : sIPAddressListeners) {
                listener.obsIPAddressChanged();
            }
        }
    }

    /**
     * Getter for sCFSKeyspaceConnections.
     * @return
     */
    public static ConcurrentHashMap<String, AstyanaxContext<Keyspace>> getConnections() {
        return sCFSKeyspaceConnections;
    }

    //public methods

    /**
     * Get the list of DNs which are currently allocated according to the Object Backup Store.
     *
     * @return The list of DNs which are currently allocated
     * @throws OBSConnectionFailedException
     *         if you cannot get connections to any OBS databases.
     */
    public ArrayList<String> getAllocatedDNs() throws OBSConnectionFailedException {
        TFunction t = tGetAllocatedDns;
        TFunction tfi = tGetAllocatedDns_tfi;
        if (t.normal) {
            t.normal(this, "Getting allocated DNs");
        }

        ArrayList<String> allocatedDns = new ArrayList<>();

        try {
            if (!maybeInitialize()) {
                if (tfi.alert) {
                    tfi.alert(this, "Failed to initialize");
                }
                maybeRaiseAlarm();
                throw new OBSConnectionFailedException(NLSText.OBSInitFailed());
            } else {
                if (t.debug) {
                    t.debug(this, "Initialized");
                }
            }

            //Set up connection
            maybeSetupDNsInUseKeyspaceConnection();

            //Iterate over all columns in the row getting all with status allocated
            allocatedDns = getDns(DNStatus.ALLOCATED);
        } catch (ConnectionException e) {
            // Alert tracing of the exception is skipped while unit tests run; the exception is
            // still handled.
            if (!UnitTestHelper.isRunningUTs() && tfi.alert) {
                tfi.alert(this, "Connection exception connecting to OBS", e);
            }
            handleConnectionException(e);
        }
        // This is reached only on success, because handleConnectionException always throws.
        maybeClearAlarm();
        if (t.normal) {
            t.normal(this, "Returning DNs: " + allocatedDns);
        }
        return allocatedDns;
    }

    /**
     * Get the DNs which are currently marked as unknown in OBS.
     *
     * @return
     *         the {@link ArrayList} of {@link String} values that represent the DNs that are currently marked
     *         as unknown in OBS.
     * @throws OBSConnectionFailedException
     */
    public ArrayList<String> getUnknownDNs() throws OBSConnectionFailedException {
        TFunction t = tGetUnknownDns;
        TFunction tfi = tGetUnknownDns_tfi;
        if (t.normal) {
            t.normal(this, "Getting unknown DNs");
        }

        ArrayList<String> unknownDns = new ArrayList<>();

        try {
            if (!maybeInitialize()) {
                if (tfi.alert) {
                    tfi.alert(this, "Failed to initialize");
                }
                maybeRaiseAlarm();
                throw new OBSConnectionFailedException(NLSText.OBSInitFailed());
            } else {
                if (t.debug) {
                    t.debug(this, "Initialized");
                }
            }

            //Set up connection
            maybeSetupDNsInUseKeyspaceConnection();

            //Iterate over all columns in the row getting all with status unknown
            unknownDns = getDns(DNStatus.UNKNOWN);
        } catch (ConnectionException e) {
            if (tfi.alert) {
                tfi.alert(this, "Connection exception connecting to OBS", e);
            }
            handleConnectionException(e);
        }
        maybeClearAlarm();
        if (t.normal) {
            t.normal(this, "Returning DNs: " + unknownDns);
        }
        return unknownDns;
    }

    /**
     * This method allows the DNs in use to be updated.
     *
     * @param dnBlock
     *            The DNBlock whose status is to be updated.
     * @param status
     *            The new DN status to be placed into OBS for the given DN/DNBlock.
     * @throws OBSConnectionFailedException thrown if cannot connect to OBS database
     */
    public void updateDNBlock(DNBlock dnBlock, DNStatus status) throws OBSConnectionFailedException {
        TFunction t = tUpdateDN;
        TFunction tfi = tUpdateDN_tfi;
        if (t.normal) {
            t.normal(this, "Updating DNBlock in OBS: " + dnBlock + ", new status: " + status);
        }

        if (maybeInitialize()) {
            if (t.debug) {
                t.debug(this, "Initialised");
            }
            // Each DN is written in its own batch. If a connection fails part way through a block,
            // the DNs before it stay updated and the exception stops the rest.
            if (dnBlock.getSize().equals(BigInteger.ONE)) {
                if (t.debug) {
                    t.debug(this, "Single DN to update");
                }
                updateDN(dnBlock.getFirstDN().toString(), status);
            } else {
                if (t.debug) {
                    t.debug(this, "Update all DNs in block.");
                }
                for (DN dn : dnBlock.getAllDNs()) {
                    updateDN(dn.toString(), status);
                }
            }
        } else {
            if (tfi.alert) {
                tfi.alert(this, "Failed to initialize");
            }
            maybeRaiseAlarm();
            throw new OBSConnectionFailedException(NLSText.OBSInitFailed());
        }
    }

    /**
     * See if DN is in use and get status if it is.
     * @param dn to look for
     * @return DNStatus associated with the given DN
     * @throws OBSConnectionFailedException 
     */
    public DNStatus getDN(String dn) throws OBSConnectionFailedException {
        TFunction t = tGetDN;
        TFunction tfi = tGetDN_tfi;
        if (t.normal) {
            t.normal(this, "Getting DN from OBS: " + dn);
        }

        // If we don't find the DN in OBS, it is not in use
        DNStatus status = DNStatus.FREED; 

        if (maybeInitialize()) {
            if (t.debug) {
                t.debug(this, "Initialised");
            }

            try {
                //Get column with name 'dn', if it exists
                maybeSetupDNsInUseKeyspaceConnection();
                Keyspace keyspace = sDNsInUseConnection.getClient();
                Column<String> result = keyspace.prepareQuery(sDNsDBColFam).getKey(DNS_DB_ROW)
                        .getColumn(dn).execute().getResult();
                if (t.debug) {
                    t.debug(this, "Found result for dn: " + dn);
                }
                // The stored value must be the exact name of a DNStatus constant, because valueOf
                // throws IllegalArgumentException for any other string.
                status = DNStatus.valueOf(result.getStringValue());
            } catch (NotFoundException e) {
                if (t.normal) {
                    t.normal(this, "DN not found in OBS: " + dn);
                }
            } catch (ConnectionException e) {
                if (tfi.alert) {
                    tfi.alert(this, "Connection ex connecting to OBS", e);
                }
                handleConnectionException(e);
            }
            maybeClearAlarm();
        } else {
            if (tfi.alert) {
                tfi.alert(this, "Failed to initialize");
            }
            maybeRaiseAlarm();
            throw new OBSConnectionFailedException(NLSText.OBSInitFailed());
        }
        return status;
    }

    /**
     * Generate a unique index - used for naming MC resources.
     *
     * This method will make up an index within the range of the given index type
     * until it gets an index which is not in use in any Cassandra database (i.e. on any site).
     *
     * @param indexType the area in which the index should be looked up.
     * @return the string representation of the unique index
     * @throws OBSConnectionFailedException
     */
    public String generateUniqueIndex(IndexType indexType) throws OBSConnectionFailedException {
        TFunction t = tGenerateUniqueIndex;
        int minIndexValue = indexType.getMinValue();
        // The minimum and maximum are inclusive bounds taken from the IndexType.
        int maxIndexValue = indexType.getMaxValue();
        Random rand = new Random();
        boolean indexInUse = true;
        int newIndex = 0;

        // This loop has no retry limit. It ends only when an index is found free everywhere, or
        // when isIndexInUse throws OBSConnectionFailedException.
        while (indexInUse) {
            // The bound is max - min + 1, which is 0x20000000 or 0x3FFFFFFF for the shown types.
            // It stays positive and does not overflow int, and the result lies in [min, max]
            // inclusive.
            newIndex = rand.nextInt((maxIndexValue - minIndexValue) + 1) + minIndexValue;
            if (t.debug) {
                t.debug(this, "Random index is " + newIndex);
            }

            //Append the site ID
            int siteID = ManagedNetworkHelper.getInstance().getLocalSiteID();
            // The low five bits of every generated index carry the local site ID, so two sites can
            // never pick the same index. Only a clash within one site's own history needs the
            // database check. Example: random 0x2ABCDE57 with site 3 becomes (0x2ABCDE57 & ~0x1F)
            // | 3 = 0x2ABCDE43.
            final int FIVE_BITS = 0x1F;
            //Get rid of the bottom five bits, and replace with site ID.
            newIndex = (newIndex & ~FIVE_BITS) | (siteID & FIVE_BITS);

            //Verify that the newIndex is between the min index value and the max index value
            if ((minIndexValue <= newIndex) && (newIndex <= maxIndexValue)) {
                if (t.debug) {
                    t.debug(this, "New index between min and max.");
                }
                indexInUse = isIndexInUse(newIndex, indexType);
            }

            if (t.debug) {
                t.debug(this, "siteID: " + siteID
                              + ", index: " + newIndex
                              + ", indexInUse: " + indexInUse);
            }
        }
        return Integer.toString(newIndex);
    }

    /**
     * Determine if the given index is in use on any site.
     *
     * @param index
     * the index to look up
     * @param indexType
     * @return
     * @throws OBSConnectionFailedException
     */
    private boolean isIndexInUse(int index, IndexType indexType) throws OBSConnectionFailedException {
        TFunction t = tIsIndexInUse;
        TFunction tfi = tIsIndexInUse_tfi;
        // The index is stored as a 4-byte big-endian column name in the IndicesInUse row for its
        // type. For example, 0x20000003 becomes bytes 20 00 00 03. The hex string is only built
        // when debug tracing is on, because it is used only in debug output.
        byte[] indexBytes = ByteBuffer.allocate(4).putInt(index).array();
        StringBuilder indexHex = new StringBuilder();
        if (t.debug) {
            for (byte c : indexBytes) {
                indexHex.append(String.format("%02x", c));
            }
        }
        boolean isIndexInUse = false;

        // Every CFS in the current list must have a connection. Otherwise an index could look free
        // while it is in use at a site we cannot see, so a missing connection fails the call
        // instead.
        if (maybeInitialize() && verifyConnections()) {
            try {
                // The entries are read from the map installed at the time of the loop. A
                // resetOBSMonitor during the loop swaps in a new map without changing this
                // iteration.
                for (Map.Entry<String, AstyanaxContext<Keyspace>> entry : sCFSKeyspaceConnections.entrySet()) {
                    if (entry == null) {
                        if (tfi.alert) {
                            tfi.alert(this, "Got null connection entry");
                        }
                        throw new OBSConnectionFailedException(NLSText.OBSInitFailed());
                    }
                    if (t.debug) {
                        t.debug(this, "Using keyspace: " + entry.getKey());
                    }
                    AstyanaxContext<Keyspace> context = entry.getValue();
                    if (context == null) {
                        if (tfi.alert) {
                            tfi.alert(this, "Got null context");
                        }
                        throw new OBSConnectionFailedException(NLSText.OBSInitFailed());
                    } else {
                        try {
                            Keyspace keyspace = context.getClient();
                            // execute() returning normally means the column exists, so the index
                            // is taken. An absent column surfaces as NotFoundException, which is
                            // caught below. The first site holding the index ends the search.
                            keyspace.prepareQuery(sIndicesInUseDBColFam).getKey(indexType.getRowKey())
                                    .getColumn(indexBytes).execute();

                            if (t.debug) {
                                t.debug(this, "Index is in use in OBS: " + index + ", " + indexHex);
                            }
                            isIndexInUse = true;
                            break;
                        } catch (NotFoundException e) {
                            if (t.debug) {
                                t.debug(this, "Index not found in OBS: " + index + ", " + indexHex);
                            }
                        }
                    }
                }
            } catch (ConnectionException e) {
                if (tfi.alert) {
                    tfi.alert(this, "Connection ex connecting to OBS", e);
                }
                // handleConnectionException always throws, so maybeClearAlarm below runs only when
                // every query completed.
                handleConnectionException(e);
            }
            maybeClearAlarm();
        } else {
            if (tfi.alert) {
                tfi.alert(this, "Failed to initialize or verify connections");
            }
            maybeRaiseAlarm();
            throw new OBSConnectionFailedException(NLSText.OBSInitFailed());
        }

        if (t.debug) {
            t.debug(this, "Is Index in use? " + isIndexInUse);
        }

        return isIndexInUse;
    }

    /**
     * Utility to register listeners for OBSMonitor events.
     *
     * @param listener
     */
    public void registerForSnapshotChanges(SnapshotChangeListenerInterface listener) {
        TFunction t = tRegisterForSnapshotChanges;
        if (t.normal) {
            t.normal(this, "Adding SnapshotChangeListener: " + listener);
        }
        // Add listener's method to sListeners list
        sListeners.add(listener);
    }

    /**
     * OBS data has changed so inform listeners.
     */
    public void obsDataChanged() {
        TFunction t = tObsDataChanged;
        if (t.normal) {
            t.normal(this, "OBS data changed, inform listeners");
        }

        for (SnapshotChangeListenerInterface listener : sListeners) {
            // Call associated method associated with each listener
            listener.newSnapshotAvailable(false);
        }
    }

    /**
     * Register for OBS IP address changes.
     * @param listener the listener
     */
    public void registerForIPAddressChanges(OBSIPAddressChangeListenerInterface listener) {
        TFunction t = tRegisterForIPAddressChanges;
        if (t.normal) {
            t.normal(this, "Adding OBSIPAddressChangeListener: " + listener);
        }
        sIPAddressListeners.add(listener);
    }

    /**
     * Reset the connections if initialized, shutting down all existing ones.
     */
    private void resetOBSMonitor() {
        TFunction t = tResetOBSMonitor;
        if (t.debug) {
            t.debug(this, "Maybe resetting OBS Monitor");
        }

        if (sInitialized) {
            if (t.alert) {
                t.alert(this, "Resetting OBS monitor");
            }
            // The flag is cleared first, so the next maybeInitialize re-reads the addresses and
            // connections are rebuilt from the new seeds.
            sInitialized = false;
            if (sDNsInUseConnection != null) {
                if (t.debug) {
                    t.debug(this, "Resetting DNsInUse connection");
                }
                sDNsInUseConnection.shutdown();
            }

            for (AstyanaxContext<Keyspace> context : sCFSKeyspaceConnections.values()) {
                if (t.debug) {
                    t.debug(this, "Resetting another CFS connection");
                }
                context.shutdown();
            }

            sDNsInUseConnection = null;
            // A fresh map is installed instead of clearing the old one, after every context in the
            // old map has been shut down. setupCFSKeyspaceConnections refills it on the next
            // initialized poll.
            sCFSKeyspaceConnections = new ConcurrentHashMap<>();
        }
    }

    /**
     * The connection is kept only once the keyspace and column family steps have passed without a
     * ConnectionException. After any failure it stays null and the whole setup is tried again on
     * the next call.
     */
    void maybeSetupDNsInUseKeyspaceConnection() throws ConnectionException {
        TFunction t = tMaybeSetupDNsInUseKeyspaceConnection;
        if (t.entry) {
            t.entry(this, "{ Entering maybeSetupDNsInUseKSConnection");
        }

        if (sDNsInUseConnection == null) {
            // The lock is public, so other holders of sObsLock are serialised against this
            // connection setup.
            synchronized (sObsLock) {
                // Another thread may have set the connection up while this one waited for the lock.
                if (sDNsInUseConnection != null) {
                    return;
                }
                if (t.debug) {
                    t.debug(this, "Create new connection");
                }
                AstyanaxContext<Keyspace> context = getAstyanaxContext(DNS_IN_USE_KEYSPACE);
                context.start();
                // A context that is not kept, because a step below failed, is shut down so that
                // its connection pool and threads end.
                try {
                    Keyspace keyspace = context.getClient();

                    //create keyspace if we don't have one
                    if (t.debug) {
                        t.debug(this, "Try to create keyspace");
                    }
                    try {
                        ImmutableMap.Builder<String, Object> optionsBuilder = new ImmutableMap.Builder<>();
                        // Two replicas are requested in each of DC1 to DC31 under
                        // NetworkTopologyStrategy. A BadRequestException from this call is only
                        // traced, and setup goes on to the column family step.
                        for (int site = 1; site <= 31; site++) {
                            optionsBuilder.put("DC" + site,
                                    String.valueOf(REPLICAS_PER_SITE));
                        }

                        OperationResult<SchemaChangeResult> result = keyspace.createKeyspaceIfNotExists(ImmutableMap
                                .<String, Object> builder().put("strategy_class", "NetworkTopologyStrategy")
                                .put("strategy_options", optionsBuilder.build()).build());
                        if (t.debug) {
                            t.debug(this, "Created keyspace " + result.getResult().getSchemaId());
                        }
                    } catch (BadRequestException e) {
                        if (t.debug) {
                            t.debug(this, "Couldn't create keyspace", e);
                        }
                    }

                    try {
                        // This pause gives the schema change time to spread before describeKeyspace
                        // reads it.
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        if (t.alert) {
                            t.alert(this, "Caught interrupted exception");
                        }
                    }

                    //Create DNs column family (if we don't have it)
                    try {
                        maybeCreateDNsColumnFamily(keyspace);
                    } catch (SchemaDisagreementException e) {
                        if (t.alert) {
                            t.alert(this, "Caught schema disagreement exception", e);
                        }
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException ex) {
                            if (t.alert) {
                                t.alert(this, "Caught interrupted exception");
                            }
                        }
                        maybeCreateDNsColumnFamily(keyspace);
                    }
                    //No exception, so keep the connection
                    sDNsInUseConnection = context;
                } finally {
                    if (sDNsInUseConnection != context) {
                        context.shutdown();
                    }
                }
            }
        }
        if (t.entry) {
            t.entry(this, "}");
        }
    }

    /**
     * Create DNs column family if it doesn't exist yet
     *
     * @param keyspace
     * @throws SchemaDisagreementException
     *         caught for retry
     */
    private void maybeCreateDNsColumnFamily(Keyspace keyspace) throws ConnectionException {
        TFunction t = tMaybeCreateDNsColumnFamily;
        if (t.entry) {
            t.entry(this, "{ Entering createDNsColumnFamily");
        }

        //check if column family exists
        if (t.debug) {
            t.debug(this, "Check if column family exists");
        }
        KeyspaceDefinition ksDefn = keyspace.describeKeyspace();
        ColumnFamilyDefinition cfDefn = ksDefn.getColumnFamily(DNS_DB_COL_FAM_NAME);
        // The column family is created only if describeKeyspace does not list it. A
        // BadRequestException on creation is only traced, and a 500 ms pause follows so the schema
        // can spread.
        if (cfDefn == null) {
            //column family doesn't exist so create it
            if (t.debug) {
                t.debug(this, "Column family does not exist, try to create");
            }
            try {
                OperationResult<SchemaChangeResult> result = keyspace
                        .createColumnFamily(sDNsDBColFam, null);

                if (t.debug) {
                    t.debug(this, "Created column family " + result.getResult().getSchemaId());
                }
            } catch (BadRequestException e) {
                if (t.debug) {
                    t.debug(this, "Couldn't create column family", e);
                }
            }

            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                if (t.alert) {
                    t.alert(this, "Caught interrupted exception");
                }
            }
        }
        if (t.entry) {
            t.entry(this, "}");
        }
    }

    /**
     * Private method for implementation of {@link #getAllocatedDNs} and {@link #getUnknownDNs}
     * @param status status of the DNs we want to get - pass in DNStatus.ALLOCATED or DNStatus.UNKNOWN
     * @return list of DNs corresponding to the given status
     * @throws ConnectionException 
     */
    private ArrayList<String> getDns(DNStatus status) throws ConnectionException {
        TFunction t = tGetDns;
        if (t.normal) {
            t.normal(this, "Get DNs for status: " + status);
        }

        ArrayList<String> dns = new ArrayList<>();

        //Get all columns
        Keyspace keyspace = sDNsInUseConnection.getClient();
        List<ColumnList<String>> allColumns = new ArrayList<>();
        RowQuery<String, String> query = keyspace.prepareQuery(sDNsDBColFam)
                .getKey(DNS_DB_ROW).autoPaginate(true)
                .withColumnRange(new RangeBuilder().setLimit(COLUMN_RANGE_LIMIT).build());
        ColumnList<String> tempColumns;
        while (!(tempColumns = query.execute().getResult()).isEmpty()) {
            if (t.debug) {
                t.debug(this, "Got more columns: " + tempColumns.getColumnNames().size());
            }
            allColumns.add(tempColumns);
        }

        //Iterate over all columns in the row, getting all with given status
        String dnStatus = status.toString();
        for (ColumnList<String> columns : allColumns) {
            for (Iterator<Column<String>> iterator = columns.iterator(); iterator.hasNext();) {
                Column<String> column = iterator.next();
                String dn = column.getName();
                String obsStatus = column.getStringValue();
                if (obsStatus.equals(dnStatus)) {
                    if (t.debug) {
                        t.debug(this, "Found DN matching status: " + dn);
                    }
                    dns.add(dn);
                }
            }
        }

        if (t.normal) {
            t.normal(this, "Returning DNs: " + dns);
        }

        return dns;
    }

    /**
     * updates the Object Backup Store DNs in use list via a
     * mutation batch insert command.
     *
     * @param dn
     *        Directory Number to be updated.
     * @param status
     *        The new DN status to be placed into OBS for the given DN.
     */
    private void updateDN(String dn, DNStatus status) throws OBSConnectionFailedException {
        TFunction t = tUpdateDN;
        if (t.normal) {
            t.normal(this, "Updating DN in OBS: " + dn + ", new status: " + status);
        }

        try {
            maybeSetupDNsInUseKeyspaceConnection();
            Keyspace keyspace = sDNsInUseConnection.getClient();
            //Add or remove DN depending on status
            MutationBatch mutBatch = keyspace.prepareMutationBatch();
            // Freeing deletes the column so that getDN's FREED default holds. Every other status
            // is written as its enum name with a null TTL, so the entry does not expire.
            if (status == DNStatus.FREED) {
                if (t.debug) {
                    t.debug(this, "DN is freed - delete from OBS");
                }
                mutBatch.withRow(sDNsDBColFam, DNS_DB_ROW).deleteColumn(dn);
            } else {
                if (t.debug) {
                    t.debug(this, "Adding/updating DN");
                }
                mutBatch.withRow(sDNsDBColFam, DNS_DB_ROW).putColumn(dn, status.toString(),
                    null);
            }
            mutBatch.execute();
        } catch (ConnectionException e) {
            if (t.alert) {
                t.alert(this, "Connection exception connecting to OBS", e);
            }
            handleConnectionException(e);
        }
        maybeClearAlarm();
    }

    /**
     * Raise alarm for loss of OBS connection
     */
    private void maybeRaiseAlarm() {
        TFunction t = tMaybeRaiseAlarm;
        if (t.debug) {
            t.debug(this, "Maybe raise alarm");
        }
        createAlarm(OBS_CONN_LOST_LOG_ID, 2);
    }

    /**
     * Clear alarm for loss of OBS connection
     */
    private void maybeClearAlarm() {
        TFunction t = tMaybeClearAlarm;
        if (t.debug) {
            t.debug(this, "Maybe clear alarm");
        }
        clearAlarm(OBS_CONN_LOST_LOG_ID);
    }

    /**
     * Create the queue for alarms that have yet to be sent and mark the alarms database
     * as initialized.
     */
    public void alarmsDBInitialized() {
        TFunction t = tAlarmsDBInitialized;
        if (t.debug) {
            t.debug(this, "Setting alarms initialized flag.");
        }
        mAlarmsQueue = createAlarmsToSendQueue("OBSMonitor");
        setAlarmsDBInitialized(true);

        //Clear out the OBSMonitor alarm if this is a standby server
        if (StandbyConnection.getInstance().isAStandbyServer()) {
            maybeClearAlarm();
        }
    }

    /**
     * Create alarm information for the OBS database connection fault
     *
     * @param logId log ID of alarm to create
     * @param alarmState Raised or Cleared
     */
    protected AlarmInformation fillInAlarmDetails(int logId, int alarmState,
            ManagedNodeHelper nodeHelper) {
        TFunction t = tFillInAlarmDetails;
        if (t.debug) {
            t.debug(this, "Creating alarm information object");
        }

        String[] indices = {"0", "default"};
        String elementName = SENameHelper.createNameWithIndices(null, "BOOEmsSE",
                indices);
        elementName = SENameHelper.createNameWithIndices(elementName,
                "BOOConnectionToOBSSE", Empty.stringArray);

        String displayName = dcl.vpems.oml.NLSText.OO_Connection_to_Object_Backup_Store();
        String groupName = dcl.vpems.oml.NLSText.OO_Element_Management_System();

        // The log ID is combined into the fault ID by OR. For example, OBS_CONN_LOST_LOG_ID 206
        // (0xCE) gives 0x300200CE, which is also used for the severity and NLS lookups below.
        int mainLogID = 0x30020000 | logId;

        if (t.debug) {
            t.debug(this, "Alarm has logId " + mainLogID);
        }
        AlarmInformation alarmInfo = new AlarmInformation(elementName, displayName, groupName,
                48, "");
        alarmInfo.setExtraInfo(Integer.toString(mainLogID)); // Extra info = log ID of the fault
        //Set the identifier explicitly
        final String identifier = AlarmInformation.formIdentifier(OBS_MONITOR_SOURCE_ID,
                alarmInfo.getElementName(), null, alarmInfo.getExtraInfo());
        alarmInfo.mIdentifier = identifier;
        alarmInfo.setSourceID(OBS_MONITOR_SOURCE_ID);
        alarmInfo.setAlarmFaultGroup(1);
        //Set timestamp to now
        alarmInfo.setTimeStamp(System.currentTimeMillis());
        //Set severity
        alarmInfo.setSeverityInt(LogUtilities.getDefaultSeverityFromFaultID(mainLogID));

        String ipAddress = null;
        try {
            // If the local address cannot be resolved, the equipment is recorded with a null
            // address instead of failing the alarm.
            ipAddress = InetAddress.getLocalHost().getHostAddress();
        } catch (Exception e) {
            if (t.error) {
                t.error(this, "Unable to obtain IP address: " + e);
            }
        }

        if (t.debug) {
            t.debug(this, "IP Address: " + ipAddress);
        }
        final ClientSession allVersionCS = ClientSessionManager.ALL_VERSIONS_FULL_PERMIT_SESSION;
        alarmInfo.setEquipment(100,
            BOOEmsSE.getEMSSEName(allVersionCS), ipAddress, BOOEmsSE.getEMSSEUID(allVersionCS),
            SEVersionHelper.EMS_NATIVE_VERSION);
        if (t.debug) {
            t.debug(this, "Setting alarm state for " + identifier + " to " + alarmState);
        }
        alarmInfo.setAlarmState(alarmState);

        // Get corresponding strings for log message
        alarmInfo.setMainLogID(mainLogID);
        try {
            alarmInfo.setMainDescription(NLS.makeDisplayTextFromNLSIID(mainLogID, Empty.stringArray));
            // The additional NLS resources at indices 3, 4 and 5 supply the cause, effect and
            // action text.
            alarmInfo.setMainCause(
                    NLS.getAdditionalNLSResources(new int[] {mainLogID}, 3)[0]);
            alarmInfo.setMainEffect(
                    NLS.getAdditionalNLSResources(new int[] {mainLogID}, 4)[0]);
            alarmInfo.setMainAction(
                  NLS.getAdditionalNLSResources(new int[] {mainLogID}, 5)[0]);
        } catch (UnrecognizedNLSIIDException e) {
            t.assertUnexpectedException(this, e);
        }

        return alarmInfo;
    }

    private String convertCfsIdToObsId(String cfsID) {
        // This turns a CFS system ID into a keyspace and connection key, for example "1:2" becomes
        // "1_2". Every ':' is replaced.
        return cfsID.replace(":", "_");
    }

    private String convertObsIdToCfsId(String obsID) {
        // This is the inverse of convertCfsIdToObsId. Every '_' becomes ':', so an ID that already
        // held '_' does not round-trip.
        return obsID.replace("_", ":");
    }

    /**
     * Check that we have connections to all CFSes
     * @return whether all current CFS connections exist.
     */
    private boolean verifyConnections() {
        TFunction t = tVerifyConnections;
        if (t.debug) {
            t.debug(this, "Verifying that we have all connections");
        }
        HashMap<String, CFSInfo> cfsList = OBSDataSources.getCFSList();
        for (String cfsID : cfsList.keySet()) {
            if (t.debug) {
                t.debug(this, "Verifying existence of connection for: " + cfsID);
            }
            if (!sCFSKeyspaceConnections.containsKey(convertCfsIdToObsId(cfsID))) {
                // A CFS counts as connected only if its ':'-to-'_' converted key is present. Its
                // absence fails the whole check.
                if (t.normal) {
                    t.normal(this, "Could not find connection for: " + cfsID);
                }
                return false;
            }
        }
        if (t.debug) {
            t.debug(this, "No missing connections");
        }
        return true;
    }

    /**
     * This always throws OBSConnectionFailedException, so no code after a call to it runs. An
     * interrupted operation raises no alarm. NoAvailableHostsException also resets all
     * connections, so the next use re-reads the seeds instead of waiting for a poll to fail.
     */
    private void handleConnectionException(ConnectionException exception) throws
            OBSConnectionFailedException {
        TFunction t = tHandleConnectionException;
        if (t.normal) {
            t.normal(this, "Handling connection exception: " + exception);
        }

        if (exception instanceof InterruptedOperationException) {
            if (t.debug) {
                t.debug(this, "InterruptedOperationException: do not raise alarm");
            }
        } else {
            if (t.debug) {
                t.debug(this, "Not an InterruptedOperationException: raise alarm");
            }
            maybeRaiseAlarm();
            if (exception instanceof NoAvailableHostsException) {
                if (t.debug) {
                    t.debug(this, "NoAvailableHostsException: reset OBSMonitor");
                }
                //Don't wait for polling to set off reset of connections.
                resetOBSMonitor();
            }
        }
        throw new OBSConnectionFailedException(NLSText.OBSConnectionException(exception.getMessage()));
    }

    //Getters
    String getSeeds() {
        return sSeeds;
    }

    boolean isInitialized() {
        return sInitialized;
    }

    AstyanaxContext<Keyspace> getDNsInUseConnection() {
        return sDNsInUseConnection;
    }
}
