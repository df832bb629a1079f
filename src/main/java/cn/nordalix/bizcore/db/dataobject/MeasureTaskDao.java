/*
 * Maps MeasureTask objects to rows of the MEASURE_TASK SQLite table and back for greenDAO's
 * AbstractDao, keyed by the Long "_id" column. The fourteen Properties fix the column order shared
 * by createTable, both bindValues variants and both readEntity methods. Parameter n in bindValues
 * is cursor column offset+n-1 in readEntity. Nullable Long and String fields are bound only when
 * non-null and read back through isNull checks. The two int and two boolean fields are primitives,
 * declared NOT NULL, always bound, and read without a null check. Booleans are stored as INTEGER 0
 * or 1.
 */
package cn.nordalix.bizcore.db.dataobject;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.nordalix.bizcore.db.dataobject.measure.MeasureTask;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MEASURE_TASK".
*/
public class MeasureTaskDao extends AbstractDao<MeasureTask, Long> {

    /**
     * Must match the quoted name in createTable and dropTable.
     */
    public static final String TABLENAME = "MEASURE_TASK";

    /**
     * Properties of entity MeasureTask.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each first argument is the column position used as offset+index in readEntity and as
         * index+1 for bind parameters; only Id has the primary-key flag.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Project_id = new Property(1, Long.class, "project_id", false, "PROJECT_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        /**
         * int.class here, and boolean.class for Need_update and Had_update, are primitive types,
         * which is why those four columns are NOT NULL in createTable.
         */
        public final static Property Finish_status = new Property(3, int.class, "finish_status", false, "FINISH_STATUS");
        public final static Property Close_status = new Property(4, int.class, "close_status", false, "CLOSE_STATUS");
        public final static Property Plan_begin_on = new Property(5, Long.class, "plan_begin_on", false, "PLAN_BEGIN_ON");
        public final static Property Plan_end_on = new Property(6, Long.class, "plan_end_on", false, "PLAN_END_ON");
        public final static Property Area_ids = new Property(7, String.class, "area_ids", false, "AREA_IDS");
        public final static Property Root_category_key = new Property(8, String.class, "root_category_key", false, "ROOT_CATEGORY_KEY");
        public final static Property Update_at = new Property(9, Long.class, "update_at", false, "UPDATE_AT");
        public final static Property Delete_at = new Property(10, Long.class, "delete_at", false, "DELETE_AT");
        public final static Property Need_update = new Property(11, boolean.class, "need_update", false, "NEED_UPDATE");
        public final static Property Had_update = new Property(12, boolean.class, "had_update", false, "HAD_UPDATE");
        public final static Property Last_sync_time = new Property(13, Long.class, "last_sync_time", false, "LAST_SYNC_TIME");
    }


    public MeasureTaskDao(DaoConfig config) {
        super(config);
    }
    
    public MeasureTaskDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With true, an existing table is left as is instead of causing an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The NOT NULL columns are exactly the primitive fields, which bindValues always binds, so
        // inserts never violate them; "_id INTEGER PRIMARY KEY" aliases the rowid, so a NULL id
        // gets a new key from SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"MEASURE_TASK\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PROJECT_ID\" INTEGER," + // 1: project_id
                "\"NAME\" TEXT," + // 2: name
                "\"FINISH_STATUS\" INTEGER NOT NULL ," + // 3: finish_status
                "\"CLOSE_STATUS\" INTEGER NOT NULL ," + // 4: close_status
                "\"PLAN_BEGIN_ON\" INTEGER," + // 5: plan_begin_on
                "\"PLAN_END_ON\" INTEGER," + // 6: plan_end_on
                "\"AREA_IDS\" TEXT," + // 7: area_ids
                "\"ROOT_CATEGORY_KEY\" TEXT," + // 8: root_category_key
                "\"UPDATE_AT\" INTEGER," + // 9: update_at
                "\"DELETE_AT\" INTEGER," + // 10: delete_at
                "\"NEED_UPDATE\" INTEGER NOT NULL ," + // 11: need_update
                "\"HAD_UPDATE\" INTEGER NOT NULL ," + // 12: had_update
                "\"LAST_SYNC_TIME\" INTEGER);"); // 13: last_sync_time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MEASURE_TASK\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MeasureTask entity) {
        // Nullable fields are left unbound when null, so clearing first turns them into NULL
        // instead of keeping the previous entity's values on a reused statement.
        stmt.clearBindings();
 
        // A null id stays NULL so SQLite assigns the key on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long project_id = entity.getProject_id();
        if (project_id != null) {
            stmt.bindLong(2, project_id);
        }
 
        // Strings use bindString; a null name, area_ids or root_category_key is simply not bound
        // and stored as NULL.
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        // The primitive int fields cannot be null, so they are bound unconditionally.
        stmt.bindLong(4, entity.getFinish_status());
        stmt.bindLong(5, entity.getClose_status());
 
        Long plan_begin_on = entity.getPlan_begin_on();
        if (plan_begin_on != null) {
            stmt.bindLong(6, plan_begin_on);
        }
 
        Long plan_end_on = entity.getPlan_end_on();
        if (plan_end_on != null) {
            stmt.bindLong(7, plan_end_on);
        }
 
        String area_ids = entity.getArea_ids();
        if (area_ids != null) {
            stmt.bindString(8, area_ids);
        }
 
        String root_category_key = entity.getRoot_category_key();
        if (root_category_key != null) {
            stmt.bindString(9, root_category_key);
        }
 
        Long update_at = entity.getUpdate_at();
        if (update_at != null) {
            stmt.bindLong(10, update_at);
        }
 
        Long delete_at = entity.getDelete_at();
        if (delete_at != null) {
            stmt.bindLong(11, delete_at);
        }
        // Booleans are encoded as 1 for true and 0 for false, which keeps the NOT NULL INTEGER
        // columns filled.
        stmt.bindLong(12, entity.getNeed_update() ? 1L: 0L);
        stmt.bindLong(13, entity.getHad_update() ? 1L: 0L);
 
        Long last_sync_time = entity.getLast_sync_time();
        if (last_sync_time != null) {
            stmt.bindLong(14, last_sync_time);
        }
    }

    /**
     * Same binding as the DatabaseStatement variant, for Android's SQLiteStatement; both must
     * change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MeasureTask entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long project_id = entity.getProject_id();
        if (project_id != null) {
            stmt.bindLong(2, project_id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        stmt.bindLong(4, entity.getFinish_status());
        stmt.bindLong(5, entity.getClose_status());
 
        Long plan_begin_on = entity.getPlan_begin_on();
        if (plan_begin_on != null) {
            stmt.bindLong(6, plan_begin_on);
        }
 
        Long plan_end_on = entity.getPlan_end_on();
        if (plan_end_on != null) {
            stmt.bindLong(7, plan_end_on);
        }
 
        String area_ids = entity.getArea_ids();
        if (area_ids != null) {
            stmt.bindString(8, area_ids);
        }
 
        String root_category_key = entity.getRoot_category_key();
        if (root_category_key != null) {
            stmt.bindString(9, root_category_key);
        }
 
        Long update_at = entity.getUpdate_at();
        if (update_at != null) {
            stmt.bindLong(10, update_at);
        }
 
        Long delete_at = entity.getDelete_at();
        if (delete_at != null) {
            stmt.bindLong(11, delete_at);
        }
        stmt.bindLong(12, entity.getNeed_update() ? 1L: 0L);
        stmt.bindLong(13, entity.getHad_update() ? 1L: 0L);
 
        Long last_sync_time = entity.getLast_sync_time();
        if (last_sync_time != null) {
            stmt.bindLong(14, last_sync_time);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Key comes from column offset+0; SQL NULL yields null rather than getLong's 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MeasureTask readEntity(Cursor cursor, int offset) {
        // Argument order must match the MeasureTask constructor's parameter order, so a column
        // added to Properties needs the same slot here, in createTable and in both bindValues.
        MeasureTask entity = new MeasureTask(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // project_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.getInt(offset + 3), // finish_status
            cursor.getInt(offset + 4), // close_status
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // plan_begin_on
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // plan_end_on
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // area_ids
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // root_category_key
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // update_at
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // delete_at
            cursor.getShort(offset + 11) != 0, // need_update
            cursor.getShort(offset + 12) != 0, // had_update
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13) // last_sync_time
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MeasureTask entity, int offset) {
        // Refreshes an existing instance in place, overwriting every field, including back to null
        // for nullable columns.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProject_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // No isNull check is needed because the column is NOT NULL and the field is a primitive
        // int.
        entity.setFinish_status(cursor.getInt(offset + 3));
        entity.setClose_status(cursor.getInt(offset + 4));
        entity.setPlan_begin_on(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setPlan_end_on(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setArea_ids(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRoot_category_key(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUpdate_at(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setDelete_at(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        // Any nonzero stored value reads as true; e.g. 1 gives true and 0 gives false, matching
        // how bindValues writes them.
        entity.setNeed_update(cursor.getShort(offset + 11) != 0);
        entity.setHad_update(cursor.getShort(offset + 12) != 0);
        entity.setLast_sync_time(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MeasureTask entity, long rowId) {
        // Stores the rowid SQLite assigned; e.g. rowid 7 after inserting an entity with a null id
        // sets its id to 7 and returns 7.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MeasureTask entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MeasureTask entity) {
        // A null id means the entity has no key yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true declares that existing instances may be overwritten in place, as the
        // three-argument readEntity does.
        return true;
    }
    
}
