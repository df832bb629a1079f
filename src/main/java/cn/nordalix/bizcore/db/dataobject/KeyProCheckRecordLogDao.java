/*
 * Maps KeyProCheckRecordLog objects to rows of a SQLite table through greenDAO. createTable and
 * dropTable manage the schema, the two bindValues overloads write an entity's nineteen fields into
 * statement parameters, and readKey and the readEntity overloads turn cursor rows back into keys
 * or objects. The row key is the UUID text column, not ID, so the uuid must be set before insert,
 * and updateKeyAfterInsert ignores the SQLite row id. One column order is shared by the Properties
 * ordinals, the CREATE TABLE list, the bind indexes (ordinal plus one) and the cursor offsets, so
 * adding or moving a column means changing all four together.
 */
package cn.nordalix.bizcore.db.dataobject;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProCheckRecordLog;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "KEY_PRO_CHECK_RECORD_LOG".
 */
public class KeyProCheckRecordLogDao extends AbstractDao<KeyProCheckRecordLog, String> {

    /**
     * Holds the same table name as the quoted literal in createTable and dropTable; keep them
     * equal if the table is renamed.
     */
    public static final String TABLENAME = "KEY_PRO_CHECK_RECORD_LOG";
    /**
     * Properties of entity KeyProCheckRecordLog.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, field name, primary-key flag and column name.
         * The ordinal is the column's position after the cursor offset and one less than its bind
         * index. Id is flagged as not the key: it is an ordinary nullable INTEGER column.
         */
        public final static Property Id = new Property(0, Long.class, "id", false, "ID");
        /**
         * Uuid is the only property flagged as primary key, which is why the DAO is keyed by
         * String and readKey reads ordinal 1.
         */
        public final static Property Uuid = new Property(1, String.class, "uuid", true, "UUID");
        /**
         * Project, big task, task and sender ids are plain INTEGER columns with no foreign-key
         * constraint in the table definition.
         */
        public final static Property Project_id = new Property(2, Long.class, "project_id", false, "PROJECT_ID");
        public final static Property Big_task_id = new Property(3, Long.class, "big_task_id", false, "BIG_TASK_ID");
        public final static Property Task_id = new Property(4, Long.class, "task_id", false, "TASK_ID");
        public final static Property Check_times = new Property(5, Integer.class, "check_times", false, "CHECK_TIMES");
        public final static Property Role_type = new Property(6, Integer.class, "role_type", false, "ROLE_TYPE");
        public final static Property Sender_id = new Property(7, Long.class, "sender_id", false, "SENDER_ID");
        public final static Property Log_type = new Property(8, Integer.class, "log_type", false, "LOG_TYPE");
        public final static Property Check_result = new Property(9, Integer.class, "check_result", false, "CHECK_RESULT");
        public final static Property Desc = new Property(10, String.class, "desc", false, "DESC");
        public final static Property Attachment_md5_list = new Property(11, String.class, "attachment_md5_list", false, "ATTACHMENT_MD5_LIST");
        public final static Property Photo_info = new Property(12, String.class, "photo_info", false, "PHOTO_INFO");
        public final static Property Client_create_at = new Property(13, Long.class, "client_create_at", false, "CLIENT_CREATE_AT");
        public final static Property Create_at = new Property(14, Long.class, "create_at", false, "CREATE_AT");
        public final static Property Update_at = new Property(15, Long.class, "update_at", false, "UPDATE_AT");
        public final static Property Delete_at = new Property(16, Long.class, "delete_at", false, "DELETE_AT");
        /**
         * Upload_flag and Sync_flag use primitive types to match their NOT NULL columns: they are
         * always bound and never read back as null.
         */
        public final static Property Upload_flag = new Property(17, int.class, "upload_flag", false, "UPLOAD_FLAG");
        public final static Property Sync_flag = new Property(18, boolean.class, "sync_flag", false, "SYNC_FLAG");
    }

    /**
     * Passes only the config to AbstractDao; the second constructor also hands over the owning
     * DaoSession.
     */
    public KeyProCheckRecordLogDao(DaoConfig config) {
        super(config);
    }

    public KeyProCheckRecordLogDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, calling this on a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Names are double-quoted so that DESC, an SQL keyword, is accepted as a column name. UUID
        // is TEXT PRIMARY KEY NOT NULL, so a null uuid breaks NOT NULL and a repeated one the
        // primary key on a plain insert; ID is an ordinary INTEGER column and gets no automatic
        // value.
        db.execSQL("CREATE TABLE " + constraint + "\"KEY_PRO_CHECK_RECORD_LOG\" (" +
                "\"ID\" INTEGER," + // 0: id
                "\"UUID\" TEXT PRIMARY KEY NOT NULL ," + // 1: uuid
                "\"PROJECT_ID\" INTEGER," + // 2: project_id
                "\"BIG_TASK_ID\" INTEGER," + // 3: big_task_id
                "\"TASK_ID\" INTEGER," + // 4: task_id
                "\"CHECK_TIMES\" INTEGER," + // 5: check_times
                "\"ROLE_TYPE\" INTEGER," + // 6: role_type
                "\"SENDER_ID\" INTEGER," + // 7: sender_id
                "\"LOG_TYPE\" INTEGER," + // 8: log_type
                "\"CHECK_RESULT\" INTEGER," + // 9: check_result
                "\"DESC\" TEXT," + // 10: desc
                "\"ATTACHMENT_MD5_LIST\" TEXT," + // 11: attachment_md5_list
                "\"PHOTO_INFO\" TEXT," + // 12: photo_info
                "\"CLIENT_CREATE_AT\" INTEGER," + // 13: client_create_at
                "\"CREATE_AT\" INTEGER," + // 14: create_at
                "\"UPDATE_AT\" INTEGER," + // 15: update_at
                "\"DELETE_AT\" INTEGER," + // 16: delete_at
                "\"UPLOAD_FLAG\" INTEGER NOT NULL ," + // 17: upload_flag
                "\"SYNC_FLAG\" INTEGER NOT NULL );"); // 18: sync_flag
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent is an SQL error rather than a
        // no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"KEY_PRO_CHECK_RECORD_LOG\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement statement, KeyProCheckRecordLog entity) {
        // Resets every parameter to NULL first. The null checks below skip binding, so without
        // this a field that is null now would keep the value bound for an earlier entity on the
        // same statement.
        statement.clearBindings();
 
        // Bind index is the property ordinal plus one because SQLite parameters start at 1: id has
        // ordinal 0 and binds to 1, and uuid has ordinal 1 and binds to 2.
        Long id = entity.getId();
        if (id != null) {
            statement.bindLong(1, id);
        }
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            statement.bindString(2, uuid);
        }
 
        Long project_id = entity.getProject_id();
        if (project_id != null) {
            statement.bindLong(3, project_id);
        }
 
        Long big_task_id = entity.getBig_task_id();
        if (big_task_id != null) {
            statement.bindLong(4, big_task_id);
        }
 
        Long task_id = entity.getTask_id();
        if (task_id != null) {
            statement.bindLong(5, task_id);
        }
 
        // Integer fields are widened to long for bindLong; the column is INTEGER either way.
        Integer check_times = entity.getCheck_times();
        if (check_times != null) {
            statement.bindLong(6, check_times);
        }
 
        Integer role_type = entity.getRole_type();
        if (role_type != null) {
            statement.bindLong(7, role_type);
        }
 
        Long sender_id = entity.getSender_id();
        if (sender_id != null) {
            statement.bindLong(8, sender_id);
        }
 
        Integer log_type = entity.getLog_type();
        if (log_type != null) {
            statement.bindLong(9, log_type);
        }
 
        Integer check_result = entity.getCheck_result();
        if (check_result != null) {
            statement.bindLong(10, check_result);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            statement.bindString(11, desc);
        }
 
        String attachment_md5_list = entity.getAttachment_md5_list();
        if (attachment_md5_list != null) {
            statement.bindString(12, attachment_md5_list);
        }
 
        String photo_info = entity.getPhoto_info();
        if (photo_info != null) {
            statement.bindString(13, photo_info);
        }
 
        Long client_create_at = entity.getClient_create_at();
        if (client_create_at != null) {
            statement.bindLong(14, client_create_at);
        }
 
        Long create_at = entity.getCreate_at();
        if (create_at != null) {
            statement.bindLong(15, create_at);
        }
 
        Long update_at = entity.getUpdate_at();
        if (update_at != null) {
            statement.bindLong(16, update_at);
        }
 
        Long delete_at = entity.getDelete_at();
        if (delete_at != null) {
            statement.bindLong(17, delete_at);
        }
        // Upload_flag is a primitive int, so it is bound unconditionally, which keeps the NOT NULL
        // column filled.
        statement.bindLong(18, entity.getUpload_flag());
        // The boolean is stored as 1 or 0 in an INTEGER column.
        statement.bindLong(19, entity.getSync_flag() ? 1L: 0L);
    }

    /**
     * Does the same binding as the DatabaseStatement overload, but on Android's SQLiteStatement
     * type; both must keep identical indexes and null handling.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, KeyProCheckRecordLog entity) {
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
 
        Integer check_times = entity.getCheck_times();
        if (check_times != null) {
            stmt.bindLong(6, check_times);
        }
 
        Integer role_type = entity.getRole_type();
        if (role_type != null) {
            stmt.bindLong(7, role_type);
        }
 
        Long sender_id = entity.getSender_id();
        if (sender_id != null) {
            stmt.bindLong(8, sender_id);
        }
 
        Integer log_type = entity.getLog_type();
        if (log_type != null) {
            stmt.bindLong(9, log_type);
        }
 
        Integer check_result = entity.getCheck_result();
        if (check_result != null) {
            stmt.bindLong(10, check_result);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(11, desc);
        }
 
        String attachment_md5_list = entity.getAttachment_md5_list();
        if (attachment_md5_list != null) {
            stmt.bindString(12, attachment_md5_list);
        }
 
        String photo_info = entity.getPhoto_info();
        if (photo_info != null) {
            stmt.bindString(13, photo_info);
        }
 
        Long client_create_at = entity.getClient_create_at();
        if (client_create_at != null) {
            stmt.bindLong(14, client_create_at);
        }
 
        Long create_at = entity.getCreate_at();
        if (create_at != null) {
            stmt.bindLong(15, create_at);
        }
 
        Long update_at = entity.getUpdate_at();
        if (update_at != null) {
            stmt.bindLong(16, update_at);
        }
 
        Long delete_at = entity.getDelete_at();
        if (delete_at != null) {
            stmt.bindLong(17, delete_at);
        }
        stmt.bindLong(18, entity.getUpload_flag());
        stmt.bindLong(19, entity.getSync_flag() ? 1L: 0L);
    }

    /**
     * Reads only the key column. Uuid sits at ordinal 1, so with offset 0 it reads column 1, and
     * with offset 5 (five columns of another table first) it reads column 6. A NULL column yields
     * null instead of a string.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }    
 
    /**
     * @inheritdoc
     */
    @Override
    public KeyProCheckRecordLog readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the columns that start at offset. Constructor arguments follow
        // the property ordinals, and each nullable column is checked with isNull so that SQL NULL
        // becomes a Java null rather than 0.
        KeyProCheckRecordLog entity = new KeyProCheckRecordLog(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uuid
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // project_id
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // big_task_id
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // task_id
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // check_times
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // role_type
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // sender_id
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // log_type
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // check_result
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // desc
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // attachment_md5_list
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // photo_info
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // client_create_at
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // create_at
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // update_at
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // delete_at
            cursor.getInt(offset + 17), // upload_flag
            cursor.getShort(offset + 18) != 0 // sync_flag
        );
        // Returns a fresh object on every call and never moves the cursor; the caller positions it
        // on the row first.
        return entity;
    }
     
    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, KeyProCheckRecordLog entity, int offset) {
        // Refills an existing entity in place. Every field is set, including null for NULL
        // columns, so nothing from the entity's previous state survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setProject_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setBig_task_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setTask_id(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setCheck_times(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setRole_type(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setSender_id(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setLog_type(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setCheck_result(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setDesc(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setAttachment_md5_list(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setPhoto_info(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setClient_create_at(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setCreate_at(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setUpdate_at(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setDelete_at(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        // Upload_flag and sync_flag are read without null checks because their columns are NOT
        // NULL; for sync_flag, any nonzero stored value reads as true and 0 reads as false.
        entity.setUpload_flag(cursor.getInt(offset + 17));
        entity.setSync_flag(cursor.getShort(offset + 18) != 0);
     }
    
    /**
     * @inheritdoc
     */
    @Override
    protected final String updateKeyAfterInsert(KeyProCheckRecordLog entity, long rowId) {
        // The key is the uuid already on the entity; the rowId from the insert is not used, since
        // the table's key is UUID and not a rowid alias.
        return entity.getUuid();
    }
    
    /**
     * @inheritdoc
     */
    @Override
    public String getKey(KeyProCheckRecordLog entity) {
        // A null entity gives a null key here rather than an exception.
        if(entity != null) {
            return entity.getUuid();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Fixed true for every instance; it does not inspect the entity.
        return true;
    }
    
    /**
     * @inheritdoc
     */
    @Override    
    public boolean hasKey(KeyProCheckRecordLog entity) {
        // An entity with no uuid counts as having no key; unlike getKey, this expects a non-null
        // entity.
        return entity.getUuid() != null;
    }

}
