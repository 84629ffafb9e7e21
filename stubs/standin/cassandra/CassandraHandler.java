// Part of the Cassandra stand-in (see CassandraStandIn): the Thrift calls of one client
// connection, org.apache.cassandra.thrift.Cassandra.Iface of cassandra-thrift 2.0.17.
package standin.cassandra;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.cassandra.thrift.AuthenticationRequest;
import org.apache.cassandra.thrift.CASResult;
import org.apache.cassandra.thrift.Cassandra;
import org.apache.cassandra.thrift.CfDef;
import org.apache.cassandra.thrift.CfSplit;
import org.apache.cassandra.thrift.Column;
import org.apache.cassandra.thrift.ColumnOrSuperColumn;
import org.apache.cassandra.thrift.ColumnParent;
import org.apache.cassandra.thrift.ColumnPath;
import org.apache.cassandra.thrift.Compression;
import org.apache.cassandra.thrift.ConsistencyLevel;
import org.apache.cassandra.thrift.CounterColumn;
import org.apache.cassandra.thrift.CqlPreparedResult;
import org.apache.cassandra.thrift.CqlResult;
import org.apache.cassandra.thrift.Deletion;
import org.apache.cassandra.thrift.EndpointDetails;
import org.apache.cassandra.thrift.IndexClause;
import org.apache.cassandra.thrift.InvalidRequestException;
import org.apache.cassandra.thrift.KeyRange;
import org.apache.cassandra.thrift.KeySlice;
import org.apache.cassandra.thrift.KsDef;
import org.apache.cassandra.thrift.Mutation;
import org.apache.cassandra.thrift.NotFoundException;
import org.apache.cassandra.thrift.SlicePredicate;
import org.apache.cassandra.thrift.TokenRange;
import org.apache.thrift.TException;

/**
 * Serves one client connection. The keyspace chosen by set_keyspace belongs to the connection,
 * as in Cassandra; the data belongs to the {@link Store} shared by all connections, whose lock
 * every call holds. Only the calls that Astyanax makes for OBSMonitor's work are implemented;
 * every other call fails with InvalidRequestException("not supported").
 */
@SuppressWarnings("deprecation")
final class CassandraHandler implements Cassandra.Iface
{
    private final CassandraStandIn mServer;
    private final Store mStore;
    private String mKeyspace;

    CassandraHandler(CassandraStandIn server, Store store)
    {
        mServer = server;
        mStore = store;
    }

    // ---- schema and ring ----

    /** Choose the connection's keyspace, which must exist. */
    @Override
    public void set_keyspace(String keyspace) throws InvalidRequestException
    {
        synchronized (mStore)
        {
            if (mStore.getKeyspace(keyspace) == null)
            {
                // Astyanax's createKeyspaceIfNotExists looks for "Keyspace" and "does not exist".
                throw new InvalidRequestException("Keyspace '" + keyspace + "' does not exist");
            }
            mKeyspace = keyspace;
        }
    }

    /** @return the keyspace's definition with its column families */
    @Override
    public KsDef describe_keyspace(String keyspace) throws NotFoundException
    {
        synchronized (mStore)
        {
            Store.Keyspace found = mStore.getKeyspace(keyspace);
            if (found == null)
            {
                throw new NotFoundException();
            }
            return found.describe();
        }
    }

    /** @return the one schema version, held by this one node (Astyanax checks before DDL) */
    @Override
    public Map<String, List<String>> describe_schema_versions()
    {
        synchronized (mStore)
        {
            return Collections.singletonMap(mStore.getSchemaVersion(),
                    Collections.singletonList(mServer.getAdvertisedHost()));
        }
    }

    /**
     * This one node owns the whole ring (one range, from its token round to its token). It holds
     * the keyspace's data unless the keyspace is placed by NetworkTopologyStrategy and gives the
     * node's datacenter no replicas; then the range lists no endpoint.
     */
    @Override
    public List<TokenRange> describe_ring(String keyspace) throws InvalidRequestException
    {
        synchronized (mStore)
        {
            Store.Keyspace found = mStore.getKeyspace(keyspace);
            if (found == null)
            {
                throw new InvalidRequestException("There is no ring for the keyspace: " + keyspace);
            }
            String host = mServer.getAdvertisedHost();
            String datacenter = mServer.getDatacenter();
            boolean replica = true;
            if (found.mDef.getStrategy_class().endsWith("NetworkTopologyStrategy"))
            {
                Map<String, String> options = found.mDef.getStrategy_options();
                String replicas = options == null ? null : options.get(datacenter);
                replica = replicas != null && Integer.parseInt(replicas.trim()) > 0;
            }
            String token = CassandraStandIn.TOKEN;
            TokenRange range = new TokenRange(token, token, new ArrayList<>());
            range.setRpc_endpoints(new ArrayList<>());
            range.setEndpoint_details(new ArrayList<>());
            if (replica)
            {
                range.addToEndpoints(host);
                range.addToRpc_endpoints(host);
                range.addToEndpoint_details(new EndpointDetails(host, datacenter).setRack(CassandraStandIn.RACK));
            }
            return Collections.singletonList(range);
        }
    }

    /** Add a keyspace (with the column families it lists). @return the new schema version */
    @Override
    public String system_add_keyspace(KsDef def) throws InvalidRequestException
    {
        synchronized (mStore)
        {
            return mStore.addKeyspace(def);
        }
    }

    /** Add a column family to an existing keyspace. @return the new schema version */
    @Override
    public String system_add_column_family(CfDef def) throws InvalidRequestException
    {
        synchronized (mStore)
        {
            if (mKeyspace == null)
            {
                throw new InvalidRequestException("You have not set a keyspace for this session");
            }
            return mStore.addColumnFamily(def);
        }
    }

    // ---- reads ----

    /** @return one column of a row; NotFoundException if the row has no such live column */
    @Override
    public ColumnOrSuperColumn get(ByteBuffer key, ColumnPath columnPath, ConsistencyLevel consistencyLevel)
            throws InvalidRequestException, NotFoundException
    {
        // The consistency level is ignored here, in get_slice and in batch_mutate. Cassandra
        // throws UnavailableException when fewer replicas are alive than the level asks for, such
        // as TWO on one node.
        synchronized (mStore)
        {
            ColumnFamilyData cf = columnFamily(columnPath.getColumn_family());
            if (columnPath.isSetSuper_column())
            {
                throw new InvalidRequestException("not supported: super columns");
            }
            if (!columnPath.isSetColumn())
            {
                throw new InvalidRequestException("column parameter is not optional for standard CF "
                        + columnPath.getColumn_family());
            }
            Column column = cf.get(key(key), columnPath.getColumn());
            if (column == null)
            {
                throw new NotFoundException();
            }
            return new ColumnOrSuperColumn().setColumn(column);
        }
    }

    /** @return the columns of a row that the predicate selects (named ones, or a range) */
    @Override
    public List<ColumnOrSuperColumn> get_slice(ByteBuffer key, ColumnParent columnParent, SlicePredicate predicate,
            ConsistencyLevel consistencyLevel) throws InvalidRequestException
    {
        synchronized (mStore)
        {
            ColumnFamilyData cf = columnFamily(columnParent.getColumn_family());
            if (columnParent.isSetSuper_column())
            {
                throw new InvalidRequestException("not supported: super columns");
            }
            List<ColumnOrSuperColumn> result = new ArrayList<>();
            for (Column column : cf.slice(key(key), predicate))
            {
                result.add(new ColumnOrSuperColumn().setColumn(column));
            }
            return result;
        }
    }

    // ---- writes ----

    /**
     * Apply inserts and deletions (of named columns or of whole rows) to rows of the keyspace's
     * column families. Every mutation is checked before any is applied, and the store is locked
     * meanwhile, so a batch applies whole or not at all.
     */
    @Override
    public void batch_mutate(Map<ByteBuffer, Map<String, List<Mutation>>> mutationMap,
            ConsistencyLevel consistencyLevel) throws InvalidRequestException
    {
        synchronized (mStore)
        {
            for (Map.Entry<ByteBuffer, Map<String, List<Mutation>>> row : mutationMap.entrySet())
            {
                key(row.getKey());
                for (Map.Entry<String, List<Mutation>> cfMutations : row.getValue().entrySet())
                {
                    ColumnFamilyData cf = columnFamily(cfMutations.getKey());
                    for (Mutation mutation : cfMutations.getValue())
                    {
                        validate(cf, mutation);
                    }
                }
            }
            for (Map.Entry<ByteBuffer, Map<String, List<Mutation>>> row : mutationMap.entrySet())
            {
                byte[] key = key(row.getKey());
                for (Map.Entry<String, List<Mutation>> cfMutations : row.getValue().entrySet())
                {
                    ColumnFamilyData cf = columnFamily(cfMutations.getKey());
                    for (Mutation mutation : cfMutations.getValue())
                    {
                        if (mutation.isSetColumn_or_supercolumn())
                        {
                            cf.insert(key, mutation.getColumn_or_supercolumn().getColumn());
                        }
                        else
                        {
                            Deletion deletion = mutation.getDeletion();
                            cf.delete(key, deletion.getPredicate(), deletion.getTimestamp());
                        }
                    }
                }
            }
        }
    }

    private static void validate(ColumnFamilyData cf, Mutation mutation) throws InvalidRequestException
    {
        if (mutation.isSetColumn_or_supercolumn() == mutation.isSetDeletion())
        {
            throw new InvalidRequestException(
                    "Mutation must have one and only one of column_or_supercolumn or deletion");
        }
        if (mutation.isSetColumn_or_supercolumn())
        {
            ColumnOrSuperColumn cosc = mutation.getColumn_or_supercolumn();
            if (!cosc.isSetColumn() || cosc.isSetSuper_column() || cosc.isSetCounter_column()
                    || cosc.isSetCounter_super_column())
            {
                throw new InvalidRequestException("not supported: super and counter columns");
            }
            cf.validateInsert(cosc.getColumn());
        }
        else
        {
            Deletion deletion = mutation.getDeletion();
            if (deletion.isSetSuper_column())
            {
                throw new InvalidRequestException("not supported: super columns");
            }
            if (!deletion.isSetTimestamp())
            {
                throw new InvalidRequestException("Deletion timestamp is not optional for non-counter deletes");
            }
            cf.validateDeletion(deletion.getPredicate());
        }
    }

    // ---- helpers ----

    /** @return the column family of the connection's keyspace, which must both exist */
    private ColumnFamilyData columnFamily(String name) throws InvalidRequestException
    {
        if (mKeyspace == null)
        {
            throw new InvalidRequestException("You have not set a keyspace for this session");
        }
        Store.Keyspace keyspace = mStore.getKeyspace(mKeyspace);
        ColumnFamilyData cf = keyspace == null ? null : keyspace.mColumnFamilies.get(name);
        if (cf == null)
        {
            throw new InvalidRequestException("unconfigured columnfamily " + name);
        }
        return cf;
    }

    private static byte[] key(ByteBuffer key) throws InvalidRequestException
    {
        if (key == null || !key.hasRemaining())
        {
            throw new InvalidRequestException("Key may not be empty");
        }
        byte[] result = new byte[key.remaining()];
        key.duplicate().get(result);
        return result;
    }

    private static InvalidRequestException unsupported(String call)
    {
        System.err.println("cassandra stand-in: call not supported: " + call);
        return new InvalidRequestException("not supported");
    }

    // ---- calls that Astyanax does not make for OBSMonitor's work ----

    @Override
    public void add(ByteBuffer key, ColumnParent columnParent, CounterColumn column,
            ConsistencyLevel consistencyLevel) throws TException
    {
        throw unsupported("add");
    }

    @Override
    public void atomic_batch_mutate(Map<ByteBuffer, Map<String, List<Mutation>>> mutationMap,
            ConsistencyLevel consistencyLevel) throws TException
    {
        throw unsupported("atomic_batch_mutate");
    }

    @Override
    public CASResult cas(ByteBuffer key, String columnFamily, List<Column> expected, List<Column> updates,
            ConsistencyLevel serialConsistencyLevel, ConsistencyLevel commitConsistencyLevel) throws TException
    {
        throw unsupported("cas");
    }

    @Override
    public String describe_cluster_name() throws TException
    {
        throw unsupported("describe_cluster_name");
    }

    @Override
    public List<KsDef> describe_keyspaces() throws TException
    {
        throw unsupported("describe_keyspaces");
    }

    @Override
    public List<TokenRange> describe_local_ring(String keyspace) throws TException
    {
        throw unsupported("describe_local_ring");
    }

    @Override
    public String describe_partitioner() throws TException
    {
        throw unsupported("describe_partitioner");
    }

    @Override
    public String describe_snitch() throws TException
    {
        throw unsupported("describe_snitch");
    }

    @Override
    public List<String> describe_splits(String cfName, String startToken, String endToken, int keysPerSplit)
            throws TException
    {
        throw unsupported("describe_splits");
    }

    @Override
    public List<CfSplit> describe_splits_ex(String cfName, String startToken, String endToken,
            int keysPerSplit) throws TException
    {
        throw unsupported("describe_splits_ex");
    }

    @Override
    public Map<String, String> describe_token_map() throws TException
    {
        throw unsupported("describe_token_map");
    }

    @Override
    public String describe_version() throws TException
    {
        throw unsupported("describe_version");
    }

    @Override
    public CqlResult execute_cql3_query(ByteBuffer query, Compression compression,
            ConsistencyLevel consistency) throws TException
    {
        throw unsupported("execute_cql3_query");
    }

    @Override
    public CqlResult execute_cql_query(ByteBuffer query, Compression compression) throws TException
    {
        throw unsupported("execute_cql_query");
    }

    @Override
    public CqlResult execute_prepared_cql3_query(int itemId, List<ByteBuffer> values,
            ConsistencyLevel consistency) throws TException
    {
        throw unsupported("execute_prepared_cql3_query");
    }

    @Override
    public CqlResult execute_prepared_cql_query(int itemId, List<ByteBuffer> values) throws TException
    {
        throw unsupported("execute_prepared_cql_query");
    }

    @Override
    public int get_count(ByteBuffer key, ColumnParent columnParent, SlicePredicate predicate,
            ConsistencyLevel consistencyLevel) throws TException
    {
        throw unsupported("get_count");
    }

    @Override
    public List<KeySlice> get_indexed_slices(ColumnParent columnParent, IndexClause indexClause,
            SlicePredicate columnPredicate, ConsistencyLevel consistencyLevel) throws TException
    {
        throw unsupported("get_indexed_slices");
    }

    @Override
    public List<KeySlice> get_paged_slice(String columnFamily, KeyRange range, ByteBuffer startColumn,
            ConsistencyLevel consistencyLevel) throws TException
    {
        throw unsupported("get_paged_slice");
    }

    @Override
    public List<KeySlice> get_range_slices(ColumnParent columnParent, SlicePredicate predicate,
            KeyRange range, ConsistencyLevel consistencyLevel) throws TException
    {
        throw unsupported("get_range_slices");
    }

    @Override
    public void insert(ByteBuffer key, ColumnParent columnParent, Column column,
            ConsistencyLevel consistencyLevel) throws TException
    {
        throw unsupported("insert");
    }

    @Override
    public void login(AuthenticationRequest authRequest) throws TException
    {
        throw unsupported("login");
    }

    @Override
    public Map<ByteBuffer, Integer> multiget_count(List<ByteBuffer> keys, ColumnParent columnParent,
            SlicePredicate predicate, ConsistencyLevel consistencyLevel) throws TException
    {
        throw unsupported("multiget_count");
    }

    @Override
    public Map<ByteBuffer, List<ColumnOrSuperColumn>> multiget_slice(List<ByteBuffer> keys,
            ColumnParent columnParent, SlicePredicate predicate, ConsistencyLevel consistencyLevel)
            throws TException
    {
        throw unsupported("multiget_slice");
    }

    @Override
    public CqlPreparedResult prepare_cql3_query(ByteBuffer query, Compression compression) throws TException
    {
        throw unsupported("prepare_cql3_query");
    }

    @Override
    public CqlPreparedResult prepare_cql_query(ByteBuffer query, Compression compression) throws TException
    {
        throw unsupported("prepare_cql_query");
    }

    @Override
    public void remove(ByteBuffer key, ColumnPath columnPath, long timestamp,
            ConsistencyLevel consistencyLevel) throws TException
    {
        throw unsupported("remove");
    }

    @Override
    public void remove_counter(ByteBuffer key, ColumnPath path, ConsistencyLevel consistencyLevel)
            throws TException
    {
        throw unsupported("remove_counter");
    }

    @Override
    public void set_cql_version(String version) throws TException
    {
        throw unsupported("set_cql_version");
    }

    @Override
    public String system_drop_column_family(String columnFamily) throws TException
    {
        throw unsupported("system_drop_column_family");
    }

    @Override
    public String system_drop_keyspace(String keyspace) throws TException
    {
        throw unsupported("system_drop_keyspace");
    }

    @Override
    public String system_update_column_family(CfDef cfDef) throws TException
    {
        throw unsupported("system_update_column_family");
    }

    @Override
    public String system_update_keyspace(KsDef ksDef) throws TException
    {
        throw unsupported("system_update_keyspace");
    }

    @Override
    public ByteBuffer trace_next_query() throws TException
    {
        throw unsupported("trace_next_query");
    }

    @Override
    public void truncate(String cfname) throws TException
    {
        throw unsupported("truncate");
    }
}
