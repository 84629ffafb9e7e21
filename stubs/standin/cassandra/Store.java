// Part of the Cassandra stand-in (see CassandraStandIn): the keyspaces and column families held
// in memory, and the schema version that every schema change renews.
package standin.cassandra;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.cassandra.thrift.CfDef;
import org.apache.cassandra.thrift.InvalidRequestException;
import org.apache.cassandra.thrift.KsDef;

/**
 * All data of one stand-in server. Every connection's handler works on it while holding its lock
 * ({@code synchronized (store)}), so a batch is applied whole before any other call sees it.
 */
final class Store
{
    private static final String LOCATOR = "org.apache.cassandra.locator.";

    /** A keyspace: its definition (without column families) and its column families by name. */
    static final class Keyspace
    {
        final KsDef mDef;
        final Map<String, ColumnFamilyData> mColumnFamilies = new LinkedHashMap<>();

        Keyspace(KsDef def)
        {
            mDef = def;
        }

        /** @return the definition with its column families, as describe_keyspace reports it */
        KsDef describe()
        {
            KsDef def = new KsDef(mDef);
            List<CfDef> cfDefs = new ArrayList<>();
            for (ColumnFamilyData cf : mColumnFamilies.values())
            {
                cfDefs.add(cf.getDef());
            }
            def.setCf_defs(cfDefs);
            return def;
        }
    }

    private final Map<String, Keyspace> mKeyspaces = new LinkedHashMap<>();
    private UUID mSchemaVersion = UUID.randomUUID();

    /** @return the keyspace of that name, or null */
    Keyspace getKeyspace(String name)
    {
        return mKeyspaces.get(name);
    }

    /** @return the current schema version */
    String getSchemaVersion()
    {
        return mSchemaVersion.toString();
    }

    /**
     * Add a keyspace with the column families its definition lists.
     *
     * @return the new schema version
     */
    String addKeyspace(KsDef given) throws InvalidRequestException
    {
        // Only a missing or empty name is refused here, whereas Cassandra also refuses keyspace
        // names that hold characters other than letters, digits and underscores.
        if (given.getName() == null || given.getName().isEmpty())
        {
            throw new InvalidRequestException("Keyspace name must not be empty");
        }
        for (String existing : mKeyspaces.keySet())
        {
            if (existing.equalsIgnoreCase(given.getName()))
            {
                throw new InvalidRequestException("Keyspace names must be case-insensitively unique (\""
                        + given.getName() + "\" conflicts with \"" + existing + "\")");
            }
        }
        // Only the presence of strategy_class is checked here: the class is never loaded and
        // strategy_options are kept as given, whereas Cassandra refuses a strategy class it cannot
        // load.
        if (given.getStrategy_class() == null)
        {
            throw new InvalidRequestException("strategy_class is required");
        }
        KsDef def = new KsDef(given);
        def.setCf_defs(new ArrayList<>());
        if (def.getStrategy_class().indexOf('.') < 0)
        {
            def.setStrategy_class(LOCATOR + def.getStrategy_class());
        }
        Keyspace keyspace = new Keyspace(def);
        if (given.getCf_defs() != null)
        {
            for (CfDef cfDef : given.getCf_defs())
            {
                if (cfDef.getKeyspace() != null && !cfDef.getKeyspace().equals(def.getName()))
                {
                    throw new InvalidRequestException("CfDef (" + cfDef.getName()
                            + ") had a keyspace definition that did not match KsDef");
                }
                addColumnFamily(keyspace, new CfDef(cfDef).setKeyspace(def.getName()));
            }
        }
        mKeyspaces.put(def.getName(), keyspace);
        return newSchemaVersion();
    }

    /**
     * Add a column family to the keyspace its definition names.
     *
     * @return the new schema version
     */
    String addColumnFamily(CfDef def) throws InvalidRequestException
    {
        Keyspace keyspace = mKeyspaces.get(def.getKeyspace());
        if (keyspace == null)
        {
            throw new InvalidRequestException("Keyspace '" + def.getKeyspace() + "' does not exist");
        }
        addColumnFamily(keyspace, def);
        return newSchemaVersion();
    }

    private static void addColumnFamily(Keyspace keyspace, CfDef def) throws InvalidRequestException
    {
        // As with keyspaces, only a missing or empty name is refused here, whereas Cassandra also
        // refuses column family names with characters other than letters, digits and underscores.
        if (def.getName() == null || def.getName().isEmpty())
        {
            throw new InvalidRequestException("Column family name must not be empty");
        }
        if (keyspace.mColumnFamilies.containsKey(def.getName()))
        {
            throw new InvalidRequestException("Cannot add already existing column family \"" + def.getName()
                    + "\" to keyspace \"" + keyspace.mDef.getName() + "\"");
        }
        keyspace.mColumnFamilies.put(def.getName(), new ColumnFamilyData(def));
    }

    private String newSchemaVersion()
    {
        mSchemaVersion = UUID.randomUUID();
        return mSchemaVersion.toString();
    }
}
