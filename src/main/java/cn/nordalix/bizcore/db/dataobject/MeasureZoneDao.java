/*
 * Maps MeasureZone entities to the MEASURE_ZONE table through greenDAO, using the text UUID column
 * as the primary key. The static createTable and dropTable methods manage the table and its four
 * indexes. The bindValues pair writes the 17 fields into statement slots, and the readEntity pair
 * reads them back from cursor columns. The same column order is used in Properties, in the CREATE
 * TABLE string, in the bind indexes and in the cursor offsets, so all four must change together.
 * The "deep" methods build one SELECT that left-joins CATEGORY and MEASURE_REGION. They then read
 * each joined block by moving a cursor offset past each DAO's column count.
 */
package cn.nordalix.bizcore.db.dataobject;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.nordalix.bizcore.db.dataobject.measure.MeasureZone;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;

/**
 * DAO for table "MEASURE_ZONE".
*/
public class MeasureZoneDao extends AbstractDao<MeasureZone, String> {

    /**
     * Same name as the quoted table name written out in the SQL strings below.
     */
    public static final String TABLENAME = "MEASURE_ZONE";

    /**
     * Properties of entity MeasureZone.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column ordinal, which is the cursor offset in readEntity and
         * one less than the bind index in bindValues. The true flag on Uuid marks it as the
         * primary key; Id is an ordinary nullable column.
         */
        public final static Property Id = new Property(0, Long.class, "id", false, "ID");
        public final static Property Uuid = new Property(1, String.class, "uuid", true, "UUID");
        public final static Property Project_id = new Property(2, Long.class, "project_id", false, "PROJECT_ID");
        public final static Property Task_id = new Property(3, Long.class, "task_id", false, "TASK_ID");
        public final static Property Region_uuid = new Property(4, String.class, "region_uuid", false, "REGION_UUID");
        public final static Property Area_id = new Property(5, Long.class, "area_id", false, "AREA_ID");
        public final static Property Area_path_and_id = new Property(6, String.class, "area_path_and_id", false, "AREA_PATH_AND_ID");
        public final static Property Category_key = new Property(7, String.class, "category_key", false, "CATEGORY_KEY");
        public final static Property Category_path_and_key = new Property(8, String.class, "category_path_and_key", false, "CATEGORY_PATH_AND_KEY");
        /**
         * Primitive-typed properties map to NOT NULL columns, so they are bound and read without
         * null checks.
         */
        public final static Property Finish_status = new Property(9, int.class, "finish_status", false, "FINISH_STATUS");
        public final static Property Close_status = new Property(10, int.class, "close_status", false, "CLOSE_STATUS");
        public final static Property Src_type = new Property(11, int.class, "src_type", false, "SRC_TYPE");
        public final static Property Update_at = new Property(12, Long.class, "update_at", false, "UPDATE_AT");
        public final static Property Delete_at = new Property(13, Long.class, "delete_at", false, "DELETE_AT");
        public final static Property Upload_flag = new Property(14, int.class, "upload_flag", false, "UPLOAD_FLAG");
        /**
         * A Java boolean stored as INTEGER: written as 1 or 0, and read back as true for any
         * nonzero value.
         */
        public final static Property Conflict_flag = new Property(15, boolean.class, "conflict_flag", false, "CONFLICT_FLAG");
        public final static Property Conflict_type = new Property(16, int.class, "conflict_type", false, "CONFLICT_TYPE");
    }

    /**
     * Set only by the two-argument constructor. attachEntity and every deep-load method
     * dereference it, so those need a DAO built with a session.
     */
    private DaoSession daoSession;

    /**
     * Cached deep SELECT text, filled on the first call to getSelectDeep and reused after that.
     */
    private String selectDeep;

    public MeasureZoneDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps its own reference to the session for attachEntity and for reaching the category and
     * region DAOs.
     */
    public MeasureZoneDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the same prefix goes into the table and every index statement, so
        // calling this on an existing schema does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here must match the Properties ordinals. UUID is the TEXT primary key,
        // and the primitive-backed columns are NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"MEASURE_ZONE\" (" + //
                "\"ID\" INTEGER," + // 0: id
                "\"UUID\" TEXT PRIMARY KEY NOT NULL ," + // 1: uuid
                "\"PROJECT_ID\" INTEGER," + // 2: project_id
                "\"TASK_ID\" INTEGER," + // 3: task_id
                "\"REGION_UUID\" TEXT," + // 4: region_uuid
                "\"AREA_ID\" INTEGER," + // 5: area_id
                "\"AREA_PATH_AND_ID\" TEXT," + // 6: area_path_and_id
                "\"CATEGORY_KEY\" TEXT," + // 7: category_key
                "\"CATEGORY_PATH_AND_KEY\" TEXT," + // 8: category_path_and_key
                "\"FINISH_STATUS\" INTEGER NOT NULL ," + // 9: finish_status
                "\"CLOSE_STATUS\" INTEGER NOT NULL ," + // 10: close_status
                "\"SRC_TYPE\" INTEGER NOT NULL ," + // 11: src_type
                "\"UPDATE_AT\" INTEGER," + // 12: update_at
                "\"DELETE_AT\" INTEGER," + // 13: delete_at
                "\"UPLOAD_FLAG\" INTEGER NOT NULL ," + // 14: upload_flag
                "\"CONFLICT_FLAG\" INTEGER NOT NULL ," + // 15: conflict_flag
                "\"CONFLICT_TYPE\" INTEGER NOT NULL );"); // 16: conflict_type
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "index_zone_task_id ON \"MEASURE_ZONE\"" +
                " (\"TASK_ID\" ASC);");
        // REGION_UUID is the column the deep query joins to MEASURE_REGION, and CATEGORY_KEY is
        // the one joined to CATEGORY.
        db.execSQL("CREATE INDEX " + constraint + "index_zone_region_uuid ON \"MEASURE_ZONE\"" +
                " (\"REGION_UUID\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "index_zone_area_id ON \"MEASURE_ZONE\"" +
                " (\"AREA_ID\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "index_zone_category_key ON \"MEASURE_ZONE\"" +
                " (\"CATEGORY_KEY\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // In SQLite, dropping the table also removes the indexes created on it in createTable.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MEASURE_ZONE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MeasureZone entity) {
        // The statement is reused across entities and null fields are skipped below. Clearing
        // first makes a skipped slot bind as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // SQL parameters are 1-based, so ordinal n binds at n+1. For example, id (ordinal 0)
            // goes to 1 and uuid (ordinal 1) goes to 2.
            stmt.bindLong(1, id);
        }
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(2, uuid);
        }
 
        Long project_id = entity.getProject_id();
        if (project_id != null) {
            stmt.bindLong(3, project_id);
        }
 
        Long task_id = entity.getTask_id();
        if (task_id != null) {
            stmt.bindLong(4, task_id);
        }
 
        String region_uuid = entity.getRegion_uuid();
        if (region_uuid != null) {
            stmt.bindString(5, region_uuid);
        }
 
        Long area_id = entity.getArea_id();
        if (area_id != null) {
            stmt.bindLong(6, area_id);
        }
 
        String area_path_and_id = entity.getArea_path_and_id();
        if (area_path_and_id != null) {
            stmt.bindString(7, area_path_and_id);
        }
 
        String category_key = entity.getCategory_key();
        if (category_key != null) {
            stmt.bindString(8, category_key);
        }
 
        String category_path_and_key = entity.getCategory_path_and_key();
        if (category_path_and_key != null) {
            stmt.bindString(9, category_path_and_key);
        }
        // Primitive status and type fields are always bound because their columns reject NULL.
        stmt.bindLong(10, entity.getFinish_status());
        stmt.bindLong(11, entity.getClose_status());
        stmt.bindLong(12, entity.getSrc_type());
 
        Long update_at = entity.getUpdate_at();
        if (update_at != null) {
            stmt.bindLong(13, update_at);
        }
 
        Long delete_at = entity.getDelete_at();
        if (delete_at != null) {
            stmt.bindLong(14, delete_at);
        }
        stmt.bindLong(15, entity.getUpload_flag());
        // The boolean is converted to 1 or 0 to match the INTEGER column.
        stmt.bindLong(16, entity.getConflict_flag() ? 1L: 0L);
        stmt.bindLong(17, entity.getConflict_type());
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MeasureZone entity) {
        // Same binding for greenDAO's Database abstraction. It must stay identical to the
        // SQLiteStatement version above, slot for slot.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(2, uuid);
        }
 
        Long project_id = entity.getProject_id();
        if (project_id != null) {
            stmt.bindLong(3, project_id);
        }
 
        Long task_id = entity.getTask_id();
        if (task_id != null) {
            stmt.bindLong(4, task_id);
        }
 
        String region_uuid = entity.getRegion_uuid();
        if (region_uuid != null) {
            stmt.bindString(5, region_uuid);
        }
 
        Long area_id = entity.getArea_id();
        if (area_id != null) {
            stmt.bindLong(6, area_id);
        }
 
        String area_path_and_id = entity.getArea_path_and_id();
        if (area_path_and_id != null) {
            stmt.bindString(7, area_path_and_id);
        }
 
        String category_key = entity.getCategory_key();
        if (category_key != null) {
            stmt.bindString(8, category_key);
        }
 
        String category_path_and_key = entity.getCategory_path_and_key();
        if (category_path_and_key != null) {
            stmt.bindString(9, category_path_and_key);
        }
        stmt.bindLong(10, entity.getFinish_status());
        stmt.bindLong(11, entity.getClose_status());
        stmt.bindLong(12, entity.getSrc_type());
 
        Long update_at = entity.getUpdate_at();
        if (update_at != null) {
            stmt.bindLong(13, update_at);
        }
 
        Long delete_at = entity.getDelete_at();
        if (delete_at != null) {
            stmt.bindLong(14, delete_at);
        }
        stmt.bindLong(15, entity.getUpload_flag());
        stmt.bindLong(16, entity.getConflict_flag() ? 1L: 0L);
        stmt.bindLong(17, entity.getConflict_type());
    }

    @Override
    protected final void attachEntity(MeasureZone entity) {
        super.attachEntity(entity);
        // After the base class attaches the entity, the DAO's session is stored on it as well.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is read from offset+1 (UUID), not offset+0 (ID). The offset lets this read a
        // zone block that sits inside a wider joined row.
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }    

    /** @inheritdoc */
    @Override
    public MeasureZone readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order. The isNull checks turn SQL NULL into Java
        // null for nullable columns, and NOT NULL columns are read directly.
        MeasureZone entity = new MeasureZone( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uuid
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // project_id
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // task_id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // region_uuid
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // area_id
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // area_path_and_id
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // category_key
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // category_path_and_key
            cursor.getInt(offset + 9), // finish_status
            cursor.getInt(offset + 10), // close_status
            cursor.getInt(offset + 11), // src_type
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // update_at
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // delete_at
            cursor.getInt(offset + 14), // upload_flag
            cursor.getShort(offset + 15) != 0, // conflict_flag
            cursor.getInt(offset + 16) // conflict_type
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MeasureZone entity, int offset) {
        // Overwrites an existing instance in place, using the same offsets as the
        // constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setProject_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setTask_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setRegion_uuid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setArea_id(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setArea_path_and_id(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCategory_key(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCategory_path_and_key(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setFinish_status(cursor.getInt(offset + 9));
        entity.setClose_status(cursor.getInt(offset + 10));
        entity.setSrc_type(cursor.getInt(offset + 11));
        entity.setUpdate_at(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setDelete_at(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setUpload_flag(cursor.getInt(offset + 14));
        // Any nonzero stored value becomes true.
        entity.setConflict_flag(cursor.getShort(offset + 15) != 0);
        entity.setConflict_type(cursor.getInt(offset + 16));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(MeasureZone entity, long rowId) {
        // The key is the caller-supplied UUID, not a generated row id, so rowId is not used and
        // the entity is returned unchanged.
        return entity.getUuid();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(MeasureZone entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getUuid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class that existing rows can be updated by key.
        return true;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(MeasureZone entity) {
        // An entity whose UUID is null counts as having no key.
        return entity.getUuid() != null;
    }

    /** SELECT clause joining the category and region tables, built once. */
    protected String getSelectDeep() {
        // Aliases are T for the zone, T0 for category and T1 for region, and the columns are
        // listed in that order; loadCurrentDeep depends on this order. The trailing space lets
        // callers append a WHERE clause directly.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getCategoryDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getMeasureRegionDao().getAllColumns());
            builder.append(" FROM MEASURE_ZONE T");
            builder.append(" LEFT JOIN CATEGORY T0 ON T.\"CATEGORY_KEY\"=T0.\"KEY\"");
            // LEFT JOINs keep zones that have no matching category or region; the columns for the
            // missing side come back as NULL.
            builder.append(" LEFT JOIN MEASURE_REGION T1 ON T.\"REGION_UUID\"=T1.\"UUID\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected MeasureZone loadCurrentDeep(Cursor cursor, boolean lock) {
        // The zone columns start at 0. With 17 zone columns, the category block starts at offset
        // 17, and the region block starts at 17 plus the category column count.
        MeasureZone entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        // loadCurrentOther from the base class reads the category entity from the T0 column block.
        entity.setCategory(loadCurrentOther(daoSession.getCategoryDao(), cursor, offset));
        // Skips past the category columns so the next read lands on the T1 region block.
        offset += daoSession.getCategoryDao().getAllColumns().length;

        entity.setRegion(loadCurrentOther(daoSession.getMeasureRegionDao(), cursor, offset));

        return entity;    
    }

    public MeasureZone loadDeep(String key) {
        // Checks that there is a single key column, because the argument array below holds exactly
        // one value for the generated "=?" condition.
        assertSinglePk();
        // A null key returns null without running a query.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends the T-qualified UUID column equated to a "?" placeholder, which is filled from
        // keyArray.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // Zero rows returns null. More than one row throws with the row count, for example
            // "count was 2". The finally block closes the cursor on every path.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes true so this single read locks the identity scope itself, unlike the bulk
            // loader.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new MeasureZone objects. */
    public List<MeasureZone> loadAllDeepFromCursor(Cursor cursor) {
        // Sizes the list to the row count up front.
        int count = cursor.getCount();
        List<MeasureZone> list = new ArrayList<MeasureZone>(count);
        
        // An empty cursor returns an empty list without ever touching the identity scope.
        if (cursor.moveToFirst()) {
            // The scope is locked once for the whole loop, which is why loadCurrentDeep is called
            // with lock false. Reserving room for count entries happens under that same lock.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocks even if reading a row throws, so the scope is never left locked.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    /**
     * Closes the cursor after reading, including when reading fails.
     */
    protected List<MeasureZone> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<MeasureZone> queryDeep(String where, String... selectionArg) {
        // The where text is appended raw after the SELECT's trailing space, so it must start with
        // its own keyword, such as WHERE. Zone columns must be qualified with T, category columns
        // with T0 and region columns with T1. selectionArg fills its "?" placeholders in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }

}
