/*
 * Maps BuildingDailyCheck objects to and from the SQLite table BUILDING_DAILY_CHECK through
 * greenDAO's AbstractDao, keyed by a Long held in local_id. The 18 columns share one fixed order
 * in four places: the Properties ordinals, the CREATE TABLE column list, the cursor offsets in
 * readKey and both readEntity methods, and the one-based parameter indexes in both bindValues
 * overloads. On insert, greenDAO binds the entity's fields with bindValues, runs the statement and
 * passes the new row id to updateKeyAfterInsert, which writes it back into local_id. On query,
 * each cursor row is turned into a new entity or copied into an existing one, reading columns from
 * a caller-given offset.
 */
package cn.nordalix.bizcore.db.dataobject;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.nordalix.bizcore.db.dataobject.building.BuildingDailyCheck;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "BUILDING_DAILY_CHECK".
 */
public class BuildingDailyCheckDao extends AbstractDao<BuildingDailyCheck, Long> {

    /**
     * The SQL in createTable and dropTable repeats this name as a literal rather than reading the
     * constant, so a rename has to change all three.
     */
    public static final String TABLENAME = "BUILDING_DAILY_CHECK";

    /**
     * Properties of entity BuildingDailyCheck.<br/>
     */
    public static class Properties {
        /**
         * The first Property argument is the zero-based column position: readEntity reads column
         * offset + ordinal and bindValues binds parameter ordinal + 1. Local_id is the only
         * property flagged as primary key, and its column is named "_id" rather than its property
         * name.
         */
        public final static Property Local_id = new Property(0, Long.class, "local_id", true, "_id");
        public final static Property Uuid = new Property(1, String.class, "uuid", false, "UUID");
        public final static Property Project_id = new Property(2, Long.class, "project_id", false, "PROJECT_ID");
        public final static Property Check_at = new Property(3, String.class, "check_at", false, "CHECK_AT");
        public final static Property Category_cls = new Property(4, Integer.class, "category_cls", false, "CATEGORY_CLS");
        public final static Property Sender_id = new Property(5, Long.class, "sender_id", false, "SENDER_ID");
        public final static Property Category_key = new Property(6, String.class, "category_key", false, "CATEGORY_KEY");
        public final static Property Check_item_key = new Property(7, String.class, "check_item_key", false, "CHECK_ITEM_KEY");
        public final static Property Item_key = new Property(8, String.class, "item_key", false, "ITEM_KEY");
        public final static Property Task_id = new Property(9, Long.class, "task_id", false, "TASK_ID");
        /**
         * This column is named lowercase "status", unlike the uppercase names of the other
         * columns, and createTable uses the same lowercase name, so queries built from this
         * Property still match the schema.
         */
        public final static Property Status = new Property(10, Integer.class, "status", false, "status");
        public final static Property Is_update = new Property(11, Integer.class, "is_update", false, "IS_UPDATE");
        public final static Property Temp_id = new Property(12, String.class, "temp_id", false, "TEMP_ID");
        public final static Property Client_update_at = new Property(13, Long.class, "client_update_at", false, "CLIENT_UPDATE_AT");
        public final static Property Client_create_at = new Property(14, Long.class, "client_create_at", false, "CLIENT_CREATE_AT");
        public final static Property Create_at = new Property(15, Long.class, "create_at", false, "CREATE_AT");
        public final static Property Delete_at = new Property(16, Long.class, "delete_at", false, "DELETE_AT");
        public final static Property Update_at = new Property(17, Long.class, "update_at", false, "UPDATE_AT");
    }


    /**
     * Builds the DAO without a DaoSession; the second constructor passes the session on to
     * AbstractDao.
     */
    public BuildingDailyCheckDao(DaoConfig config) {
        super(config);
    }

    public BuildingDailyCheckDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, calling this on a database that already has the table does
        // nothing; with false, SQLite raises an error when the table exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The column order here fixes the cursor positions that readEntity relies on (for example
        // CHECK_AT is column 3 and UPDATE_AT is column 17). No column is NOT NULL, so every field
        // may be stored as NULL, matching the wrapper types on the entity. AUTOINCREMENT makes
        // SQLite hand out _id values that are never reused after a row is deleted.
        db.execSQL("CREATE TABLE " + constraint + "\"BUILDING_DAILY_CHECK\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: local_id
                "\"UUID\" TEXT," + // 1: uuid
                "\"PROJECT_ID\" INTEGER," + // 2: project_id
                "\"CHECK_AT\" TEXT," + // 3: check_at
                "\"CATEGORY_CLS\" INTEGER," + // 4: category_cls
                "\"SENDER_ID\" INTEGER," + // 5: sender_id
                "\"CATEGORY_KEY\" TEXT," + // 6: category_key
                "\"CHECK_ITEM_KEY\" TEXT," + // 7: check_item_key
                "\"ITEM_KEY\" TEXT," + // 8: item_key
                "\"TASK_ID\" INTEGER," + // 9: task_id
                "\"status\" INTEGER," + // 10: status
                "\"IS_UPDATE\" INTEGER," + // 11: is_update
                "\"TEMP_ID\" TEXT," + // 12: temp_id
                "\"CLIENT_UPDATE_AT\" INTEGER," + // 13: client_update_at
                "\"CLIENT_CREATE_AT\" INTEGER," + // 14: client_create_at
                "\"CREATE_AT\" INTEGER," + // 15: create_at
                "\"DELETE_AT\" INTEGER," + // 16: delete_at
                "\"UPDATE_AT\" INTEGER);"); // 17: update_at
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // For example, dropTable(db, true) runs DROP TABLE IF EXISTS "BUILDING_DAILY_CHECK", while
        // false omits IF EXISTS and fails on a missing table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BUILDING_DAILY_CHECK\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, BuildingDailyCheck entity) {
        // Clearing first sets every parameter to NULL, so a field that is null on this entity and
        // is skipped below is stored as NULL rather than keeping a value bound for a previous
        // entity on the same statement.
        stmt.clearBindings();
 
        // When local_id is null, parameter 1 stays NULL and SQLite assigns the next _id on insert;
        // when it is set, the row is stored under that exact id.
        Long local_id = entity.getLocal_id();
        if (local_id != null) {
            stmt.bindLong(1, local_id);
        }
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(2, uuid);
        }
 
        Long project_id = entity.getProject_id();
        if (project_id != null) {
            stmt.bindLong(3, project_id);
        }
 
        String check_at = entity.getCheck_at();
        if (check_at != null) {
            stmt.bindString(4, check_at);
        }
 
        // The Integer is widened to long for bindLong; readEntity reads it back with getInt, so
        // values outside the int range would not round-trip.
        Integer category_cls = entity.getCategory_cls();
        if (category_cls != null) {
            stmt.bindLong(5, category_cls);
        }
 
        Long sender_id = entity.getSender_id();
        if (sender_id != null) {
            stmt.bindLong(6, sender_id);
        }
 
        String category_key = entity.getCategory_key();
        if (category_key != null) {
            stmt.bindString(7, category_key);
        }
 
        String check_item_key = entity.getCheck_item_key();
        if (check_item_key != null) {
            stmt.bindString(8, check_item_key);
        }
 
        String item_key = entity.getItem_key();
        if (item_key != null) {
            stmt.bindString(9, item_key);
        }
 
        Long task_id = entity.getTask_id();
        if (task_id != null) {
            stmt.bindLong(10, task_id);
        }
 
        // Parameter 11 is ordinal 10 plus one, matching the lowercase "status" column in
        // createTable.
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(11, status);
        }
 
        Integer is_update = entity.getIs_update();
        if (is_update != null) {
            stmt.bindLong(12, is_update);
        }
 
        String temp_id = entity.getTemp_id();
        if (temp_id != null) {
            stmt.bindString(13, temp_id);
        }
 
        Long client_update_at = entity.getClient_update_at();
        if (client_update_at != null) {
            stmt.bindLong(14, client_update_at);
        }
 
        Long client_create_at = entity.getClient_create_at();
        if (client_create_at != null) {
            stmt.bindLong(15, client_create_at);
        }
 
        Long create_at = entity.getCreate_at();
        if (create_at != null) {
            stmt.bindLong(16, create_at);
        }
 
        Long delete_at = entity.getDelete_at();
        if (delete_at != null) {
            stmt.bindLong(17, delete_at);
        }
 
        // The last parameter is 18, one past the highest ordinal 17; a column added to the schema
        // needs a new parameter here and in the SQLiteStatement overload below.
        Long update_at = entity.getUpdate_at();
        if (update_at != null) {
            stmt.bindLong(18, update_at);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at offset, so the key can be checked without building the
        // entity; a NULL _id gives a null key. The offset is nonzero when this table's columns
        // follow other columns in the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * @inheritdoc
     */
    @Override
    public BuildingDailyCheck readEntity(Cursor cursor, int offset) {
        // Arguments follow column order 0 to 17 and must match the parameter order of the
        // BuildingDailyCheck constructor. Each isNull check keeps SQL NULL as Java null, because
        // getLong and getInt would otherwise return 0 for a NULL column.
        BuildingDailyCheck entity = new BuildingDailyCheck( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // local_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uuid
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // project_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // check_at
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // category_cls
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // sender_id
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // category_key
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // check_item_key
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // item_key
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // task_id
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // status
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // is_update
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // temp_id
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // client_update_at
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // client_create_at
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // create_at
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // delete_at
            cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17) // update_at
        );
        return entity;
    }
     
    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, BuildingDailyCheck entity, int offset) {
        // Overwrites every field of an existing entity, including with null, so no value from an
        // earlier state of the object survives a refresh from the row.
        entity.setLocal_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setProject_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setCheck_at(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCategory_cls(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setSender_id(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setCategory_key(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCheck_item_key(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setItem_key(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTask_id(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setStatus(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setIs_update(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setTemp_id(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setClient_update_at(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setClient_create_at(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setCreate_at(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setDelete_at(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        entity.setUpdate_at(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
     }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(BuildingDailyCheck entity, long rowId) {
        // Because _id is declared INTEGER PRIMARY KEY, SQLite's row id is the _id value. Storing
        // it in the entity lets later updates and deletes by key find this row. For example, an
        // insert returning row id 42 sets local_id to 42 and returns 42.
        entity.setLocal_id(rowId);
        return rowId;
    }
    
    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(BuildingDailyCheck entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getLocal_id();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(BuildingDailyCheck entity) {
        // True once local_id is set, either by the caller before insert or by updateKeyAfterInsert
        // after it.
        return entity.getLocal_id() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells greenDAO that entities of this type may be changed with UPDATE
        // statements and not only inserted or deleted.
        return true;
    }
    

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BuildingDailyCheck entity) {
        // Same binding as the DatabaseStatement overload, written against Android's
        // SQLiteStatement. The two overloads use identical parameter indexes, so any change to the
        // columns has to be made in both of them, in createTable and in both readEntity methods.
        stmt.clearBindings();
 
        // As in the other overload, a null local_id leaves parameter 1 NULL so that the insert
        // gets an id assigned by SQLite.
        Long local_id = entity.getLocal_id();
        if (local_id != null) {
            stmt.bindLong(1, local_id);
        }
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(2, uuid);
        }
 
        Long project_id = entity.getProject_id();
        if (project_id != null) {
            stmt.bindLong(3, project_id);
        }
 
        String check_at = entity.getCheck_at();
        if (check_at != null) {
            stmt.bindString(4, check_at);
        }
 
        Integer category_cls = entity.getCategory_cls();
        if (category_cls != null) {
            stmt.bindLong(5, category_cls);
        }
 
        Long sender_id = entity.getSender_id();
        if (sender_id != null) {
            stmt.bindLong(6, sender_id);
        }
 
        String category_key = entity.getCategory_key();
        if (category_key != null) {
            stmt.bindString(7, category_key);
        }
 
        String check_item_key = entity.getCheck_item_key();
        if (check_item_key != null) {
            stmt.bindString(8, check_item_key);
        }
 
        String item_key = entity.getItem_key();
        if (item_key != null) {
            stmt.bindString(9, item_key);
        }
 
        Long task_id = entity.getTask_id();
        if (task_id != null) {
            stmt.bindLong(10, task_id);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(11, status);
        }
 
        Integer is_update = entity.getIs_update();
        if (is_update != null) {
            stmt.bindLong(12, is_update);
        }
 
        String temp_id = entity.getTemp_id();
        if (temp_id != null) {
            stmt.bindString(13, temp_id);
        }
 
        Long client_update_at = entity.getClient_update_at();
        if (client_update_at != null) {
            stmt.bindLong(14, client_update_at);
        }
 
        Long client_create_at = entity.getClient_create_at();
        if (client_create_at != null) {
            stmt.bindLong(15, client_create_at);
        }
 
        Long create_at = entity.getCreate_at();
        if (create_at != null) {
            stmt.bindLong(16, create_at);
        }
 
        Long delete_at = entity.getDelete_at();
        if (delete_at != null) {
            stmt.bindLong(17, delete_at);
        }
 
        // The final parameter index 18 matches the one in the other bindValues overload and
        // UPDATE_AT's ordinal 17.
        Long update_at = entity.getUpdate_at();
        if (update_at != null) {
            stmt.bindLong(18, update_at);
        }
    }
}
