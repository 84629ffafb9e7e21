// Part of the Cassandra stand-in (see CassandraStandIn): one column family of a keyspace held in
// memory, its rows and their columns, kept in the order of the column family's comparator.
package standin.cassandra;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

import org.apache.cassandra.thrift.CfDef;
import org.apache.cassandra.thrift.Column;
import org.apache.cassandra.thrift.InvalidRequestException;
import org.apache.cassandra.thrift.SlicePredicate;
import org.apache.cassandra.thrift.SliceRange;

/**
 * The rows of one column family. Each write and delete carries the client's timestamp, and the
 * newer one wins as in Cassandra: a deletion shadows every column whose timestamp is not later
 * than its own, and a column with a time to live disappears when it expires. The caller (the
 * {@link Store}) holds the store's lock around every call.
 */
final class ColumnFamilyData
{
    private static final String MARSHAL = "org.apache.cassandra.db.marshal.";
    private static final String BYTES_TYPE = MARSHAL + "BytesType";
    private static final String UTF8_TYPE = MARSHAL + "UTF8Type";
    private static final String ASCII_TYPE = MARSHAL + "AsciiType";
    private static final String TIME_UUID_TYPE = MARSHAL + "TimeUUIDType";

    /** One column as stored: a live value or, when {@code mDeleted}, a column tombstone. */
    private static final class Cell
    {
        final byte[] mValue;
        final long mTimestamp;
        final boolean mDeleted;
        final int mTtl;
        final long mExpiresAtMillis;

        Cell(byte[] value, long timestamp, boolean deleted, int ttl, long expiresAtMillis)
        {
            mValue = value;
            mTimestamp = timestamp;
            mDeleted = deleted;
            mTtl = ttl;
            mExpiresAtMillis = expiresAtMillis;
        }

        boolean isLive(long nowMillis)
        {
            return !mDeleted && (mExpiresAtMillis == 0 || nowMillis < mExpiresAtMillis);
        }
    }

    /** One row: its columns in comparator order and the time of its latest row deletion. */
    private static final class Row
    {
        final TreeMap<byte[], Cell> mCells;
        long mDeletedAt = Long.MIN_VALUE;

        Row(Comparator<byte[]> comparator)
        {
            mCells = new TreeMap<>(comparator);
        }
    }

    private final CfDef mDef;
    private final Comparator<byte[]> mComparator;
    private final boolean mTimeUuidNames;
    private final Map<ByteBuffer, Row> mRows = new HashMap<>();

    /**
     * @param def the definition as given to system_add_column_family or system_add_keyspace; its
     *        comparator is written back in full ("org.apache.cassandra.db.marshal.UTF8Type") as
     *        Cassandra reports it
     * @throws InvalidRequestException if the column family is not a standard one or its
     *         comparator is not one the stand-in sorts by
     */
    ColumnFamilyData(CfDef def) throws InvalidRequestException
    {
        mDef = new CfDef(def);
        if (mDef.isSetColumn_type() && !"Standard".equals(mDef.getColumn_type()))
        {
            throw new InvalidRequestException("not supported: column_type " + mDef.getColumn_type());
        }
        mDef.setColumn_type("Standard");
        String comparator = fullTypeName(mDef.isSetComparator_type() ? mDef.getComparator_type() : "BytesType");
        mDef.setComparator_type(comparator);
        if (BYTES_TYPE.equals(comparator) || UTF8_TYPE.equals(comparator) || ASCII_TYPE.equals(comparator))
        {
            // UTF-8 and ASCII sort by code point, which is the order of their bytes taken unsigned.
            mComparator = ColumnFamilyData::compareUnsigned;
            mTimeUuidNames = false;
        }
        else if (TIME_UUID_TYPE.equals(comparator))
        {
            mComparator = ColumnFamilyData::compareTimeUuids;
            mTimeUuidNames = true;
        }
        else
        {
            throw new InvalidRequestException("not supported: comparator " + comparator);
        }
        for (String validator : new String[] {mDef.getDefault_validation_class(), mDef.getKey_validation_class()})
        {
            if (validator != null && validator.contains("("))
            {
                throw new InvalidRequestException("not supported: validator " + validator);
            }
        }
        if (mDef.isSetDefault_validation_class())
        {
            mDef.setDefault_validation_class(fullTypeName(mDef.getDefault_validation_class()));
        }
        if (mDef.isSetKey_validation_class())
        {
            mDef.setKey_validation_class(fullTypeName(mDef.getKey_validation_class()));
        }
    }

    /** @return a copy of the definition, as describe_keyspace reports it */
    CfDef getDef()
    {
        return new CfDef(mDef);
    }

    /**
     * Read one column.
     *
     * @return the column, or null if the row has no live column of that name
     */
    Column get(byte[] key, byte[] name) throws InvalidRequestException
    {
        validateName(name, "column name");
        Row row = mRows.get(ByteBuffer.wrap(key));
        if (row == null)
        {
            return null;
        }
        Cell cell = row.mCells.get(name);
        return cell != null && cell.isLive(System.currentTimeMillis()) ? toColumn(name, cell) : null;
    }

    /**
     * Read the columns of a row that a predicate selects: the named columns, or a range of them
     * in comparator order (backwards if reversed), at most count of them.
     */
    List<Column> slice(byte[] key, SlicePredicate predicate) throws InvalidRequestException
    {
        validatePredicate(predicate);
        List<Column> result = new ArrayList<>();
        Row row = mRows.get(ByteBuffer.wrap(key));
        if (row == null)
        {
            return result;
        }
        long now = System.currentTimeMillis();
        if (predicate.isSetColumn_names())
        {
            TreeMap<byte[], Cell> selected = new TreeMap<>(mComparator);
            for (ByteBuffer nameBuffer : predicate.getColumn_names())
            {
                byte[] name = bytes(nameBuffer);
                Cell cell = row.mCells.get(name);
                if (cell != null && cell.isLive(now))
                {
                    selected.put(name, cell);
                }
            }
            for (Map.Entry<byte[], Cell> entry : selected.entrySet())
            {
                result.add(toColumn(entry.getKey(), entry.getValue()));
            }
            return result;
        }
        SliceRange range = predicate.getSlice_range();
        for (Map.Entry<byte[], Cell> entry : range(row, range).entrySet())
        {
            if (result.size() >= range.getCount())
            {
                break;
            }
            if (entry.getValue().isLive(now))
            {
                result.add(toColumn(entry.getKey(), entry.getValue()));
            }
        }
        return result;
    }

    /** Check a column given for insertion, before any mutation of a batch is applied. */
    void validateInsert(Column column) throws InvalidRequestException
    {
        if (!column.isSetName())
        {
            throw new InvalidRequestException("Column name is required");
        }
        validateName(column.getName(), "column name");
        // Cassandra checks the value against the column family's default_validation_class and
        // rejects, for instance, bytes that are not valid UTF-8 under UTF8Type. No such check is
        // made here, so any value is accepted.
        if (!column.isSetValue())
        {
            throw new InvalidRequestException("Column value is required");
        }
        if (!column.isSetTimestamp())
        {
            throw new InvalidRequestException("Column timestamp is required");
        }
        // Only the lower bound of the ttl is checked here. Cassandra also rejects a ttl above
        // twenty years with "ttl is too large".
        if (column.isSetTtl() && column.getTtl() <= 0)
        {
            throw new InvalidRequestException("ttl must be positive");
        }
    }

    /** Check the predicate of a deletion, before any mutation of a batch is applied. */
    void validateDeletion(SlicePredicate predicate) throws InvalidRequestException
    {
        if (predicate == null)
        {
            return;
        }
        if (predicate.isSetSlice_range())
        {
            throw new InvalidRequestException("Deletion does not yet support SliceRange predicates.");
        }
        if (!predicate.isSetColumn_names())
        {
            throw new InvalidRequestException("A SlicePredicate must be given a list of Columns");
        }
        for (ByteBuffer name : predicate.getColumn_names())
        {
            validateName(bytes(name), "column name");
        }
    }

    /** Write a column (checked by {@link #validateInsert}) unless a newer write or deletion holds. */
    void insert(byte[] key, Column column)
    {
        Row row = mRows.computeIfAbsent(ByteBuffer.wrap(key.clone()), k -> new Row(mComparator));
        long timestamp = column.getTimestamp();
        if (timestamp <= row.mDeletedAt)
        {
            return;
        }
        byte[] name = column.getName();
        byte[] value = column.getValue();
        Cell old = row.mCells.get(name);
        if (old != null && (old.mTimestamp > timestamp
                || old.mTimestamp == timestamp && (old.mDeleted || compareUnsigned(old.mValue, value) >= 0)))
        {
            // Equal timestamps: a deletion wins, and between two values the greater one.
            return;
        }
        int ttl = column.isSetTtl() ? column.getTtl() : 0;
        long expiresAt = ttl > 0 ? System.currentTimeMillis() + ttl * 1000L : 0;
        row.mCells.put(name, new Cell(value, timestamp, false, ttl, expiresAt));
    }

    /**
     * Delete the named columns of a row, or the whole row when the predicate is null, as of the
     * given timestamp.
     */
    void delete(byte[] key, SlicePredicate predicate, long timestamp)
    {
        Row row = mRows.computeIfAbsent(ByteBuffer.wrap(key.clone()), k -> new Row(mComparator));
        if (predicate == null)
        {
            row.mDeletedAt = Math.max(row.mDeletedAt, timestamp);
            row.mCells.values().removeIf(cell -> cell.mTimestamp <= row.mDeletedAt);
        }
        else
        {
            for (ByteBuffer nameBuffer : predicate.getColumn_names())
            {
                byte[] name = bytes(nameBuffer);
                Cell old = row.mCells.get(name);
                if (timestamp > row.mDeletedAt && (old == null || old.mTimestamp <= timestamp))
                {
                    row.mCells.put(name, new Cell(null, timestamp, true, 0, 0));
                }
            }
        }
        if (row.mCells.isEmpty() && row.mDeletedAt == Long.MIN_VALUE)
        {
            mRows.remove(ByteBuffer.wrap(key));
        }
    }

    private NavigableMap<byte[], Cell> range(Row row, SliceRange range) throws InvalidRequestException
    {
        byte[] start = range.isSetStart() ? range.getStart() : new byte[0];
        byte[] finish = range.isSetFinish() ? range.getFinish() : new byte[0];
        NavigableMap<byte[], Cell> cells = range.isReversed() ? row.mCells.descendingMap() : row.mCells;
        if (start.length > 0 && finish.length > 0)
        {
            return cells.subMap(start, true, finish, true);
        }
        if (start.length > 0)
        {
            return cells.tailMap(start, true);
        }
        if (finish.length > 0)
        {
            return cells.headMap(finish, true);
        }
        return cells;
    }

    private void validatePredicate(SlicePredicate predicate) throws InvalidRequestException
    {
        if (predicate == null || predicate.isSetColumn_names() == predicate.isSetSlice_range())
        {
            throw new InvalidRequestException(
                    "A SlicePredicate must be given a list of Columns or a SliceRange, not both");
        }
        if (predicate.isSetColumn_names())
        {
            for (ByteBuffer name : predicate.getColumn_names())
            {
                validateName(bytes(name), "column name");
            }
            return;
        }
        SliceRange range = predicate.getSlice_range();
        if (range.getCount() < 0)
        {
            throw new InvalidRequestException("get_slice requires non-negative count");
        }
        byte[] start = range.isSetStart() ? range.getStart() : new byte[0];
        byte[] finish = range.isSetFinish() ? range.getFinish() : new byte[0];
        if (start.length > 0)
        {
            validateName(start, "slice start");
        }
        if (finish.length > 0)
        {
            validateName(finish, "slice finish");
        }
        if (start.length > 0 && finish.length > 0)
        {
            int order = mComparator.compare(start, finish);
            if (range.isReversed() ? order < 0 : order > 0)
            {
                throw new InvalidRequestException("range finish must come after start in the order of traversal");
            }
        }
    }

    private void validateName(byte[] name, String what) throws InvalidRequestException
    {
        if (name.length == 0)
        {
            throw new InvalidRequestException(what + " must not be empty");
        }
        if (mTimeUuidNames && (name.length != 16 || (name[6] & 0xF0) != 0x10))
        {
            throw new InvalidRequestException(what + " is not a version 1 UUID for TimeUUIDType");
        }
    }

    private static Column toColumn(byte[] name, Cell cell)
    {
        Column column = new Column(ByteBuffer.wrap(name.clone()));
        column.setValue(cell.mValue.clone());
        column.setTimestamp(cell.mTimestamp);
        if (cell.mTtl > 0)
        {
            column.setTtl(cell.mTtl);
        }
        return column;
    }

    private static byte[] bytes(ByteBuffer buffer)
    {
        byte[] result = new byte[buffer.remaining()];
        buffer.duplicate().get(result);
        return result;
    }

    private static String fullTypeName(String type)
    {
        return type.indexOf('.') < 0 ? MARSHAL + type : type;
    }

    private static int compareUnsigned(byte[] a, byte[] b)
    {
        int common = Math.min(a.length, b.length);
        for (int i = 0; i < common; i++)
        {
            int diff = (a[i] & 0xFF) - (b[i] & 0xFF);
            if (diff != 0)
            {
                return diff;
            }
        }
        return a.length - b.length;
    }

    /**
     * Time-based UUIDs sort by the 60-bit time they carry (time_hi, then time_mid, then
     * time_low); two with the same time sort by their bytes, each taken as a signed byte.
     */
    private static int compareTimeUuids(byte[] a, byte[] b)
    {
        int order = Long.compare(uuidTime(a), uuidTime(b));
        if (order != 0)
        {
            return order;
        }
        int common = Math.min(a.length, b.length);
        for (int i = 0; i < common; i++)
        {
            if (a[i] != b[i])
            {
                return Byte.compare(a[i], b[i]);
            }
        }
        return a.length - b.length;
    }

    private static long uuidTime(byte[] uuid)
    {
        return (uuid[6] & 0x0FL) << 56 | (uuid[7] & 0xFFL) << 48
                | (uuid[4] & 0xFFL) << 40 | (uuid[5] & 0xFFL) << 32
                | (uuid[0] & 0xFFL) << 24 | (uuid[1] & 0xFFL) << 16
                | (uuid[2] & 0xFFL) << 8 | (uuid[3] & 0xFFL);
    }
}
