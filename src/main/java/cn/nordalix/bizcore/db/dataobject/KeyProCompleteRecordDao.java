/*
 * Maps KeyProCompleteRecord objects to and from the KEY_PRO_COMPLETE_RECORD table through
 * greenDAO's AbstractDao, keyed by the UUID text column, which sits at index 1 after a nullable ID
 * column. createTable and dropTable manage the schema. The two bindValues overloads copy fields
 * into statement parameters, and readKey and the readEntity methods copy cursor columns back, all
 * in the order listed in Properties. upload_flag and sync_flag are primitives stored in NOT NULL
 * columns and are always bound, while every other column may be NULL. When built with a DaoSession
 * the DAO keeps it and hands it to each entity passed to attachEntity.
 */
package cn.nordalix.bizcore.db.dataobject;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProCompleteRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The String type argument is the key type, the uuid, returned by getKey, readKey and
 * updateKeyAfterInsert.
 */
public class KeyProCompleteRecordDao extends AbstractDao<KeyProCompleteRecord, String> {

    /**
     * Must equal the quoted table name used in the createTable and dropTable SQL strings.
     */
    public static final String TABLENAME = "KEY_PRO_COMPLETE_RECORD";

    /**
     * Properties of entity KeyProCompleteRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id takes index 0 but is not the key; Uuid at index 1 is the primary key, which is why
         * readKey reads offset plus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", false, "ID");
        public final static Property Uuid = new Property(1, String.class, "uuid", true, "UUID");
        public final static Property Project_id = new Property(2, Long.class, "project_id", false, "PROJECT_ID");
        public final static Property Big_task_id = new Property(3, Long.class, "big_task_id", false, "BIG_TASK_ID");
        public final static Property Task_id = new Property(4, Long.class, "task_id", false, "TASK_ID");
        public final static Property Category_key = new Property(5, String.class, "category_key", false, "CATEGORY_KEY");
        public final static Property Category_path_and_key = new Property(6, String.class, "category_path_and_key", false, "CATEGORY_PATH_AND_KEY");
        public final static Property Check_item_code = new Property(7, String.class, "check_item_code", false, "CHECK_ITEM_CODE");
        public final static Property Check_item_path_and_code = new Property(8, String.class, "check_item_path_and_code", false, "CHECK_ITEM_PATH_AND_CODE");
        /**
         * Role_type is an Integer, stored in an INTEGER column and bound through bindLong by
         * widening the int value.
         */
        public final static Property Role_type = new Property(9, Integer.class, "role_type", false, "ROLE_TYPE");
        public final static Property Sender_id = new Property(10, Long.class, "sender_id", false, "SENDER_ID");
        public final static Property Client_create_at = new Property(11, Long.class, "client_create_at", false, "CLIENT_CREATE_AT");
        public final static Property Create_at = new Property(12, Long.class, "create_at", false, "CREATE_AT");
        public final static Property Update_at = new Property(13, Long.class, "update_at", false, "UPDATE_AT");
        public final static Property Delete_at = new Property(14, Long.class, "delete_at", false, "DELETE_AT");
        /**
         * Upload_flag and Sync_flag are primitive int and boolean, so they can never be null and
         * their columns are NOT NULL.
         */
        public final static Property Upload_flag = new Property(15, int.class, "upload_flag", false, "UPLOAD_FLAG");
        public final static Property Sync_flag = new Property(16, boolean.class, "sync_flag", false, "SYNC_FLAG");
    }

    /**
     * Set only by the two-argument constructor; with the one-argument constructor it stays null
     * and attachEntity passes null to the entity.
     */
    private DaoSession daoSession;


    public KeyProCompleteRecordDao(DaoConfig config) {
        super(config);
    }

    public KeyProCompleteRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        // Kept so attachEntity can give each attached entity access to the session.
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing on an existing table; with false SQLite
        // raises an error if the table exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // UUID is the primary key; UPLOAD_FLAG and SYNC_FLAG are NOT NULL, matching their
        // primitive fields, and the remaining columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"KEY_PRO_COMPLETE_RECORD\" (" +
                "\"ID\" INTEGER," + // 0: id
                "\"UUID\" TEXT PRIMARY KEY NOT NULL ," + // 1: uuid
                "\"PROJECT_ID\" INTEGER," + // 2: project_id
                "\"BIG_TASK_ID\" INTEGER," + // 3: big_task_id
                "\"TASK_ID\" INTEGER," + // 4: task_id
                "\"CATEGORY_KEY\" TEXT," + // 5: category_key
                "\"CATEGORY_PATH_AND_KEY\" TEXT," + // 6: category_path_and_key
                "\"CHECK_ITEM_CODE\" TEXT," + // 7: check_item_code
                "\"CHECK_ITEM_PATH_AND_CODE\" TEXT," + // 8: check_item_path_and_code
                "\"ROLE_TYPE\" INTEGER," + // 9: role_type
                "\"SENDER_ID\" INTEGER," + // 10: sender_id
                "\"CLIENT_CREATE_AT\" INTEGER," + // 11: client_create_at
                "\"CREATE_AT\" INTEGER," + // 12: create_at
                "\"UPDATE_AT\" INTEGER," + // 13: update_at
                "\"DELETE_AT\" INTEGER," + // 14: delete_at
                "\"UPLOAD_FLAG\" INTEGER NOT NULL ," + // 15: upload_flag
                "\"SYNC_FLAG\" INTEGER NOT NULL );"); // 16: sync_flag
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"KEY_PRO_COMPLETE_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, KeyProCompleteRecord entity) {
        // Resets every parameter to NULL first, so nullable fields skipped below are stored as
        // NULL instead of keeping the previous entity's values on this reused statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String uuid = entity.getUuid();
        if (uuid != null) {
            // Parameters are 1-based, so uuid at column index 1 binds to parameter 2; every field
            // binds to its column index plus one.
            stmt.bindString(2, uuid);
        }

        Long project_id = entity.getProject_id();
        if (project_id != null) {
            stmt.bindLong(3, project_id);
        }

        Long big_task_id = entity.getBig_task_id();
        if (big_task_id != null) {
            stmt.bindLong(4, big_task_id);
        }

        Long task_id = entity.getTask_id();
        if (task_id != null) {
            stmt.bindLong(5, task_id);
        }

        String category_key = entity.getCategory_key();
        if (category_key != null) {
            stmt.bindString(6, category_key);
        }

        String category_path_and_key = entity.getCategory_path_and_key();
        if (category_path_and_key != null) {
            stmt.bindString(7, category_path_and_key);
        }

        String check_item_code = entity.getCheck_item_code();
        if (check_item_code != null) {
            stmt.bindString(8, check_item_code);
        }

        String check_item_path_and_code = entity.getCheck_item_path_and_code();
        if (check_item_path_and_code != null) {
            stmt.bindString(9, check_item_path_and_code);
        }

        Integer role_type = entity.getRole_type();
        if (role_type != null) {
            // The Integer is unboxed and widened to long for binding; readEntity reads it back
            // with getInt.
            stmt.bindLong(10, role_type);
        }

        Long sender_id = entity.getSender_id();
        if (sender_id != null) {
            stmt.bindLong(11, sender_id);
        }

        Long client_create_at = entity.getClient_create_at();
        if (client_create_at != null) {
            stmt.bindLong(12, client_create_at);
        }

        Long create_at = entity.getCreate_at();
        if (create_at != null) {
            stmt.bindLong(13, create_at);
        }

        Long update_at = entity.getUpdate_at();
        if (update_at != null) {
            stmt.bindLong(14, update_at);
        }

        Long delete_at = entity.getDelete_at();
        if (delete_at != null) {
            stmt.bindLong(15, delete_at);
        }
        // No null check is needed because the getter returns a primitive int; for example, an
        // upload_flag of 2 is bound as 2L to parameter 16.
        stmt.bindLong(16, entity.getUpload_flag());
        // SQLite has no boolean type, so true is stored as 1 and false as 0; readEntity turns any
        // non-zero value back into true.
        stmt.bindLong(17, entity.getSync_flag() ? 1L : 0L);
    }

    /**
     * Same binding as the DatabaseStatement overload on Android's SQLiteStatement; the two must
     * keep identical parameter numbers so both write paths store rows the same way.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, KeyProCompleteRecord entity) {
        // Same reason as the other overload: cleared parameters make skipped nullable fields NULL.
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

        Long big_task_id = entity.getBig_task_id();
        if (big_task_id != null) {
            stmt.bindLong(4, big_task_id);
        }

        Long task_id = entity.getTask_id();
        if (task_id != null) {
            stmt.bindLong(5, task_id);
        }

        String category_key = entity.getCategory_key();
        if (category_key != null) {
            stmt.bindString(6, category_key);
        }

        String category_path_and_key = entity.getCategory_path_and_key();
        if (category_path_and_key != null) {
            stmt.bindString(7, category_path_and_key);
        }

        String check_item_code = entity.getCheck_item_code();
        if (check_item_code != null) {
            stmt.bindString(8, check_item_code);
        }

        String check_item_path_and_code = entity.getCheck_item_path_and_code();
        if (check_item_path_and_code != null) {
            stmt.bindString(9, check_item_path_and_code);
        }

        Integer role_type = entity.getRole_type();
        if (role_type != null) {
            stmt.bindLong(10, role_type);
        }

        Long sender_id = entity.getSender_id();
        if (sender_id != null) {
            stmt.bindLong(11, sender_id);
        }

        Long client_create_at = entity.getClient_create_at();
        if (client_create_at != null) {
            stmt.bindLong(12, client_create_at);
        }

        Long create_at = entity.getCreate_at();
        if (create_at != null) {
            stmt.bindLong(13, create_at);
        }

        Long update_at = entity.getUpdate_at();
        if (update_at != null) {
            stmt.bindLong(14, update_at);
        }

        Long delete_at = entity.getDelete_at();
        if (delete_at != null) {
            stmt.bindLong(15, delete_at);
        }
        stmt.bindLong(16, entity.getUpload_flag());
        stmt.bindLong(17, entity.getSync_flag() ? 1L : 0L);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The uuid is the second column of the entity's block, so with offset 0 it reads column 1
        // and with offset 10 it reads column 11; a NULL column gives a null key.
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }

    @Override
    public KeyProCompleteRecord readEntity(Cursor cursor, int offset) {
        // Nullable columns are tested with isNull so a SQL NULL becomes Java null. upload_flag and
        // sync_flag are read directly because their columns are NOT NULL, and sync_flag becomes
        // true for any non-zero stored value.
        KeyProCompleteRecord entity = new KeyProCompleteRecord(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uuid
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // project_id
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // big_task_id
                cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // task_id
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // category_key
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // category_path_and_key
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // check_item_code
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // check_item_path_and_code
                cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // role_type
                cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // sender_id
                cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // client_create_at
                cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // create_at
                cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // update_at
                cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // delete_at
                cursor.getInt(offset + 15), // upload_flag
                cursor.getShort(offset + 16) != 0 // sync_flag
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, KeyProCompleteRecord entity, int offset) {
        // Refills an existing instance in place with the same column order and null handling as
        // the constructing overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setProject_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setBig_task_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setTask_id(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setCategory_key(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCategory_path_and_key(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCheck_item_code(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCheck_item_path_and_code(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setRole_type(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setSender_id(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setClient_create_at(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setCreate_at(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setUpdate_at(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setDelete_at(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        // No isNull test is needed because UPLOAD_FLAG is NOT NULL and the setter takes a
        // primitive.
        entity.setUpload_flag(cursor.getInt(offset + 15));
        // Any non-zero stored value reads as true, matching the 1 or 0 written by bindValues.
        entity.setSync_flag(cursor.getShort(offset + 16) != 0);
    }

    @Override
    protected final String updateKeyAfterInsert(KeyProCompleteRecord entity, long rowId) {
        // The key is the caller-supplied uuid, so the SQLite rowId from the insert is ignored and
        // the uuid is returned unchanged.
        return entity.getUuid();
    }

    @Override
    public String getKey(KeyProCompleteRecord entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getUuid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(KeyProCompleteRecord entity) {
        // Reads the entity without a null check, unlike getKey, so it needs a non-null entity; a
        // null uuid means the entity has no key.
        return entity.getUuid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class update existing rows for these entities by uuid.
        return true;
    }

    @Override
    protected final void attachEntity(KeyProCompleteRecord entity) {
        // Runs the base-class attach step first, then gives the entity the stored session.
        super.attachEntity(entity);
        // With the one-argument constructor the stored session is null, so the entity receives
        // null here.
        entity.__setDaoSession(daoSession);
    }

}
