/*
 * Maps PollingZoneResult entities to rows of the POLLING_ZONE_RESULT SQLite table through
 * greenDAO's AbstractDao, keyed by a text UUID. Writes go through bindValues, which binds fourteen
 * columns in Properties order, turns the group-result list into text with the converter and stores
 * booleans as 1 or 0. readEntity reverses that mapping. The deep-load methods build one SELECT
 * that left-joins POLLING_ZONE on ZONE_UUID, read the result's columns first and the zone's
 * columns right after them, and set the zone on the result. Those methods use the DaoSession,
 * which only the two-argument constructor stores.
 */
package cn.nordalix.bizcore.db.dataobject;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.nordalix.bizcore.converter.list.PollingZoneGroupResultListConverter;
import cn.nordalix.bizcore.db.dataobject.polling.PollingZoneGroupResult;
import cn.nordalix.bizcore.db.dataobject.polling.PollingZoneResult;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;

/**
 * DAO for table "POLLING_ZONE_RESULT".
*/
public class PollingZoneResultDao extends AbstractDao<PollingZoneResult, String> {

    /**
     * The literal table name is repeated in createTable, dropTable and getSelectDeep, so a rename
     * must change every one of those strings too.
     */
    public static final String TABLENAME = "POLLING_ZONE_RESULT";

    /**
     * Properties of entity PollingZoneResult.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {

        /**
         * Each ordinal is the column's index in a row; readEntity reads it at offset plus the
         * ordinal, and bindValues binds it at the ordinal plus one. For example, Data has ordinal
         * 8, is read at offset+8 and is bound at index 9. Only Uuid is flagged as the primary key.
         */
        public final static Property Uuid = new Property(0, String.class, "uuid", true, "UUID");

        public final static Property Project_id = new Property(1, Long.class, "project_id", false, "PROJECT_ID");

        public final static Property Task_id = new Property(2, Long.class, "task_id", false, "TASK_ID");

        public final static Property Zone_uuid = new Property(3, String.class, "zone_uuid", false, "ZONE_UUID");

        public final static Property Area_id = new Property(4, Long.class, "area_id", false, "AREA_ID");

        public final static Property Area_path_and_id = new Property(5, String.class, "area_path_and_id", false, "AREA_PATH_AND_ID");

        public final static Property Category_key = new Property(6, String.class, "category_key", false, "CATEGORY_KEY");

        public final static Property Category_path_and_key = new Property(7, String.class, "category_path_and_key", false, "CATEGORY_PATH_AND_KEY");

        public final static Property Data = new Property(8, String.class, "data", false, "DATA");

        public final static Property Sender_id = new Property(9, Long.class, "sender_id", false, "SENDER_ID");

        public final static Property Client_create_at = new Property(10, Long.class, "client_create_at", false, "CLIENT_CREATE_AT");

        public final static Property Delete_at = new Property(11, Long.class, "delete_at", false, "DELETE_AT");

        /**
         * These two are primitive booleans backed by NOT NULL columns, so they are always written
         * and never read as null.
         */
        public final static Property Upload_flag = new Property(12, boolean.class, "upload_flag", false, "UPLOAD_FLAG");

        public final static Property Is_data_completed = new Property(13, boolean.class, "is_data_completed", false, "IS_DATA_COMPLETED");
    }

    /**
     * Cached SELECT prefix, built on the first call to getSelectDeep and reused for the life of
     * this DAO.
     */
    private String selectDeep;
    /**
     * One converter serves both directions: it turns the list into the DATA text on write and
     * parses that text back on read.
     */
    private final PollingZoneGroupResultListConverter dataConverter = new PollingZoneGroupResultListConverter();
    /**
     * Stays null when the one-argument constructor is used, yet attachEntity, getSelectDeep and
     * loadCurrentDeep all read it.
     */
    private DaoSession daoSession;


    /**
     * Leaves daoSession null, so entities get a null session and deep loading cannot reach the
     * zone DAO.
     */
    public PollingZoneResultDao(DaoConfig config) {
        super(config);
    }
    
    public PollingZoneResultDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix goes on the table and on all four indexes, so with ifNotExists true a
        // repeated call leaves existing objects in place.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must follow the Properties ordinals, because reads and binds address
        // columns by position.
        db.execSQL("CREATE TABLE " + constraint + "\"POLLING_ZONE_RESULT\" (" + //
                "\"UUID\" TEXT PRIMARY KEY NOT NULL ," + // 0: uuid
                "\"PROJECT_ID\" INTEGER," + // 1: project_id
                "\"TASK_ID\" INTEGER," + // 2: task_id
                "\"ZONE_UUID\" TEXT," + // 3: zone_uuid
                "\"AREA_ID\" INTEGER," + // 4: area_id
                "\"AREA_PATH_AND_ID\" TEXT," + // 5: area_path_and_id
                "\"CATEGORY_KEY\" TEXT," + // 6: category_key
                "\"CATEGORY_PATH_AND_KEY\" TEXT," + // 7: category_path_and_key
                "\"DATA\" TEXT," + // 8: data
                "\"SENDER_ID\" INTEGER," + // 9: sender_id
                "\"CLIENT_CREATE_AT\" INTEGER," + // 10: client_create_at
                "\"DELETE_AT\" INTEGER," + // 11: delete_at
                "\"UPLOAD_FLAG\" INTEGER NOT NULL ," + // 12: upload_flag
                "\"IS_DATA_COMPLETED\" INTEGER NOT NULL );"); // 13: is_data_completed
        // ZONE_UUID, indexed below, is also the join column used by getSelectDeep.
        db.execSQL("CREATE INDEX " + constraint + "IDX_POLLING_ZONE_RESULT_TASK_ID " +
                "ON \"POLLING_ZONE_RESULT\" (\"TASK_ID\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_POLLING_ZONE_RESULT_ZONE_UUID " +
                "ON \"POLLING_ZONE_RESULT\" (\"ZONE_UUID\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_POLLING_ZONE_RESULT_AREA_ID " +
                "ON \"POLLING_ZONE_RESULT\" (\"AREA_ID\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_POLLING_ZONE_RESULT_CATEGORY_KEY " +
                "ON \"POLLING_ZONE_RESULT\" (\"CATEGORY_KEY\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"POLLING_ZONE_RESULT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PollingZoneResult entity) {
        // Statements are reused, and a null field skips its bind. Without clearing, that slot
        // would keep the previous entity's value; after clearing it is written as NULL.
        stmt.clearBindings();
 
        String uuid = entity.getUuid();
        // Bind indexes are 1-based, one above the Property ordinal.
        if (uuid != null) {
            stmt.bindString(1, uuid);
        }
 
        Long project_id = entity.getProject_id();
        if (project_id != null) {
            stmt.bindLong(2, project_id);
        }
 
        Long task_id = entity.getTask_id();
        if (task_id != null) {
            stmt.bindLong(3, task_id);
        }
 
        String zone_uuid = entity.getZone_uuid();
        if (zone_uuid != null) {
            stmt.bindString(4, zone_uuid);
        }
 
        Long area_id = entity.getArea_id();
        if (area_id != null) {
            stmt.bindLong(5, area_id);
        }
 
        String area_path_and_id = entity.getArea_path_and_id();
        if (area_path_and_id != null) {
            stmt.bindString(6, area_path_and_id);
        }
 
        String category_key = entity.getCategory_key();
        if (category_key != null) {
            stmt.bindString(7, category_key);
        }
 
        String category_path_and_key = entity.getCategory_path_and_key();
        if (category_path_and_key != null) {
            stmt.bindString(8, category_path_and_key);
        }
 
        List<PollingZoneGroupResult> data = entity.getData();
        // A null list leaves DATA as NULL, while an empty or filled list is stored as whatever
        // string the converter returns.
        if (data != null) {
            stmt.bindString(9, dataConverter.convertToDatabaseValue(data));
        }
 
        Long sender_id = entity.getSender_id();
        if (sender_id != null) {
            stmt.bindLong(10, sender_id);
        }
 
        Long client_create_at = entity.getClient_create_at();
        if (client_create_at != null) {
            stmt.bindLong(11, client_create_at);
        }
 
        Long delete_at = entity.getDelete_at();
        if (delete_at != null) {
            stmt.bindLong(12, delete_at);
        }
        // Both flags are always bound, as true=1 and false=0, which satisfies their NOT NULL
        // columns.
        stmt.bindLong(13, entity.getUpload_flag() ? 1L: 0L);
        stmt.bindLong(14, entity.getIs_data_completed() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PollingZoneResult entity) {
        // Same binding for Android's SQLiteStatement. It must stay index-for-index identical to
        // the DatabaseStatement version, or rows written through the two paths would differ.
        stmt.clearBindings();
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(1, uuid);
        }
 
        Long project_id = entity.getProject_id();
        if (project_id != null) {
            stmt.bindLong(2, project_id);
        }
 
        Long task_id = entity.getTask_id();
        if (task_id != null) {
            stmt.bindLong(3, task_id);
        }
 
        String zone_uuid = entity.getZone_uuid();
        if (zone_uuid != null) {
            stmt.bindString(4, zone_uuid);
        }
 
        Long area_id = entity.getArea_id();
        if (area_id != null) {
            stmt.bindLong(5, area_id);
        }
 
        String area_path_and_id = entity.getArea_path_and_id();
        if (area_path_and_id != null) {
            stmt.bindString(6, area_path_and_id);
        }
 
        String category_key = entity.getCategory_key();
        if (category_key != null) {
            stmt.bindString(7, category_key);
        }
 
        String category_path_and_key = entity.getCategory_path_and_key();
        if (category_path_and_key != null) {
            stmt.bindString(8, category_path_and_key);
        }
 
        List<PollingZoneGroupResult> data = entity.getData();
        if (data != null) {
            stmt.bindString(9, dataConverter.convertToDatabaseValue(data));
        }
 
        Long sender_id = entity.getSender_id();
        if (sender_id != null) {
            stmt.bindLong(10, sender_id);
        }
 
        Long client_create_at = entity.getClient_create_at();
        if (client_create_at != null) {
            stmt.bindLong(11, client_create_at);
        }
 
        Long delete_at = entity.getDelete_at();
        if (delete_at != null) {
            stmt.bindLong(12, delete_at);
        }
        stmt.bindLong(13, entity.getUpload_flag() ? 1L: 0L);
        stmt.bindLong(14, entity.getIs_data_completed() ? 1L: 0L);
    }

    @Override
    protected final void attachEntity(PollingZoneResult entity) {
        super.attachEntity(entity);
        // Passes this DAO's session to each attached entity. With the one-argument constructor the
        // session passed is null.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the UUID in the first column of the entity's block, which may start past
        // column 0 in joined rows.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public PollingZoneResult readEntity(Cursor cursor, int offset) {
        // The offset lets one joined row hold several entities: loadCurrentDeep reads the result
        // at 0 and the zone at 14. Booleans use getShort != 0, so any nonzero stored value reads
        // as true.
        PollingZoneResult entity = new PollingZoneResult( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uuid
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // project_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // task_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // zone_uuid
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // area_id
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // area_path_and_id
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // category_key
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // category_path_and_key
            cursor.isNull(offset + 8) ? null : dataConverter.convertToEntityProperty(cursor.getString(offset + 8)), // data
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // sender_id
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // client_create_at
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // delete_at
            cursor.getShort(offset + 12) != 0, // upload_flag
            cursor.getShort(offset + 13) != 0 // is_data_completed
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PollingZoneResult entity, int offset) {
        // Refreshes an existing instance in place, with the same column mapping as the
        // constructor-based readEntity.
        entity.setUuid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setProject_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTask_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setZone_uuid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setArea_id(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setArea_path_and_id(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCategory_key(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCategory_path_and_key(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // DATA is parsed only when non-NULL, so a NULL column gives a null list rather than
        // passing null to the converter.
        entity.setData(cursor.isNull(offset + 8) ? null : dataConverter.convertToEntityProperty(cursor.getString(offset + 8)));
        entity.setSender_id(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setClient_create_at(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setDelete_at(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setUpload_flag(cursor.getShort(offset + 12) != 0);
        entity.setIs_data_completed(cursor.getShort(offset + 13) != 0);
     }
    
    @Override
    protected final String updateKeyAfterInsert(PollingZoneResult entity, long rowId) {
        // The key is the entity's own UUID, so the SQLite rowId is ignored and the key does not
        // change on insert.
        return entity.getUuid();
    }
    
    @Override
    public String getKey(PollingZoneResult entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getUuid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PollingZoneResult entity) {
        // An entity whose UUID is null counts as having no key.
        return entity.getUuid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets the base class update rows of this table in place.
        return true;
    }
    

    /** Builds the SELECT clause joining each result with its zone. */
    protected String getSelectDeep() {
        // Built lazily: the first call assembles the string and later calls return the cached
        // copy. With aliases T for results and T0 for zones, the shape is SELECT T.cols,T0.cols
        // FROM POLLING_ZONE_RESULT T LEFT JOIN POLLING_ZONE T0 ON the zone UUID.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            // The zone DAO's column list fixes how many columns follow the result's block, and
            // loadCurrentDeep relies on that order.
            SqlUtils.appendColumns(builder, "T0", daoSession.getPollingZoneDao().getAllColumns());
            builder.append(" FROM POLLING_ZONE_RESULT T");
            // A LEFT JOIN keeps results whose ZONE_UUID is null or matches no zone; the T0 columns
            // are then NULL.
            builder.append(" LEFT JOIN POLLING_ZONE T0 ON T.\"ZONE_UUID\"=T0.\"UUID\"");
            // The trailing space lets loadDeep append "WHERE " and queryDeep append the caller's
            // clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected PollingZoneResult loadCurrentDeep(Cursor cursor, boolean lock) {
        // The result's columns start at cursor column 0, and the lock flag goes straight through
        // to the base loader.
        PollingZoneResult entity = loadCurrent(cursor, 0, lock);
        // The zone's columns begin right after this entity's fourteen, so the offset is 14.
        int offset = getAllColumns().length;

        entity.setZone(loadCurrentOther(daoSession.getPollingZoneDao(), cursor, offset));

        return entity;    
    }

    public PollingZoneResult loadDeep(String key) {
        // The base class check requires a single primary-key column.
        assertSinglePk();
        // A null key returns null without running a query.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends an equality on T's primary-key column, UUID, with one placeholder, and the key
        // is bound to it.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row gives null, more than one row throws with the row count, and exactly one row
            // is loaded. The finally block closes the cursor on every one of these paths.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new PollingZoneResult objects. */
    public List<PollingZoneResult> loadAllDeepFromCursor(Cursor cursor) {
        // The list is presized to the row count, and an empty cursor returns it empty.
        int count = cursor.getCount();
        List<PollingZoneResult> list = new ArrayList<PollingZoneResult>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole batch and room is reserved for count
            // entries. Each row is then loaded with lock false, since the scope is already held.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // The unlock sits in finally, so the scope is released even if loading a row
                // throws.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    protected List<PollingZoneResult> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            // Closes the cursor whether loading succeeds or throws, so callers pass ownership of
            // the cursor here.
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<PollingZoneResult> queryDeep(String where, String... selectionArg) {
        // The where text is appended right after the prefix's trailing space, so it must begin
        // with WHERE (or another clause) and qualify columns with T or T0. Both tables have a UUID
        // column, which the join condition shows, so a bare UUID would be ambiguous.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
