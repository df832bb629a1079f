/*
 * Maps KeyProWorkTaskLog entities to rows of an SQLite table keyed by a text UUID, as a greenDAO
 * AbstractDao. createTable and dropTable manage the schema. Both bindValues methods write an
 * entity's sixteen fields into an insert or update statement, and readKey and the readEntity
 * methods rebuild entities from cursor columns. Properties, the CREATE TABLE statement, the bind
 * positions and the cursor offsets must all use the same column order: property index n is bind
 * position n+1 and cursor column offset+n. A cached query lists the logs whose parent_uuid matches
 * a given task, serving a to-many relation from KeyProWorkTask.
 */
package cn.nordalix.bizcore.db.dataobject;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProWorkTaskLog;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "KEY_PRO_WORK_TASK_LOG".
 */
 public class KeyProWorkTaskLogDao extends AbstractDao<KeyProWorkTaskLog, String> {

    /**
     * The same name is also spelled out literally inside createTable and dropTable, so renaming
     * the table means changing all three places.
     */
    public static final String TABLENAME = "KEY_PRO_WORK_TASK_LOG";

    /**
     * Properties of entity KeyProWorkTaskLog.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds its 0-based ordinal, Java type, field name, a primary-key flag and
         * the column name, and Uuid is the only one flagged as key. The ordinals fix bind
         * positions and cursor offsets, so moving one property means updating createTable, both
         * bindValues methods and both readEntity methods together.
         */
        public final static Property Uuid = new Property(0, String.class, "uuid", true, "UUID");
        public final static Property Parent_uuid = new Property(1, String.class, "parent_uuid", false, "PARENT_UUID");
        public final static Property Project_id = new Property(2, Long.class, "project_id", false, "PROJECT_ID");
        public final static Property Big_task_id = new Property(3, Long.class, "big_task_id", false, "BIG_TASK_ID");
        public final static Property Task_id = new Property(4, Long.class, "task_id", false, "TASK_ID");
        public final static Property Sender_id = new Property(5, Long.class, "sender_id", false, "SENDER_ID");
        public final static Property Desc = new Property(6, String.class, "desc", false, "DESC");
        public final static Property Attachment_md5_list = new Property(7, String.class, "attachment_md5_list", false, "ATTACHMENT_MD5_LIST");
        public final static Property Photo_info = new Property(8, String.class, "photo_info", false, "PHOTO_INFO");
        public final static Property Status = new Property(9, Integer.class, "status", false, "STATUS");
        public final static Property Client_create_at = new Property(10, Long.class, "client_create_at", false, "CLIENT_CREATE_AT");
        public final static Property Create_at = new Property(11, Long.class, "create_at", false, "CREATE_AT");
        public final static Property Update_at = new Property(12, Long.class, "update_at", false, "UPDATE_AT");
        public final static Property Delete_at = new Property(13, Long.class, "delete_at", false, "DELETE_AT");
        /**
         * Unlike the boxed types above, these two use primitive types and can never be null. They
         * match the NOT NULL columns in createTable and are bound unconditionally.
         */
        public final static Property Upload_flag = new Property(14, int.class, "upload_flag", false, "UPLOAD_FLAG");
        public final static Property Sync_flag = new Property(15, boolean.class, "sync_flag", false, "SYNC_FLAG");
    }

    /**
     * Built on the first relation lookup and reused after that; creation is guarded by
     * synchronizing on this DAO.
     */
    private Query<KeyProWorkTaskLog> keyProWorkTask_WorkTaskLogsQuery;

    public KeyProWorkTaskLogDao(DaoConfig config) {
        super(config);
    }
    
    public KeyProWorkTaskLogDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing schema does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"KEY_PRO_WORK_TASK_LOG\" (" + //
                "\"UUID\" TEXT PRIMARY KEY NOT NULL ," + // 0: uuid
                "\"PARENT_UUID\" TEXT," + // 1: parent_uuid
                "\"PROJECT_ID\" INTEGER," + // 2: project_id
                "\"BIG_TASK_ID\" INTEGER," + // 3: big_task_id
                "\"TASK_ID\" INTEGER," + // 4: task_id
                "\"SENDER_ID\" INTEGER," + // 5: sender_id
                "\"DESC\" TEXT," + // 6: desc
                "\"ATTACHMENT_MD5_LIST\" TEXT," + // 7: attachment_md5_list
                "\"PHOTO_INFO\" TEXT," + // 8: photo_info
                "\"STATUS\" INTEGER," + // 9: status
                "\"CLIENT_CREATE_AT\" INTEGER," + // 10: client_create_at
                "\"CREATE_AT\" INTEGER," + // 11: create_at
                "\"UPDATE_AT\" INTEGER," + // 12: update_at
                "\"DELETE_AT\" INTEGER," + // 13: delete_at
                "\"UPLOAD_FLAG\" INTEGER NOT NULL ," + // 14: upload_flag
                "\"SYNC_FLAG\" INTEGER NOT NULL );"); // 15: sync_flag
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that isn't there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"KEY_PRO_WORK_TASK_LOG\"";
        db.execSQL(sql);
    }

    /**
     * Fills the statement's sixteen 1-based parameters in column order, and skips binding a boxed
     * field that is null. Because clearBindings has reset every parameter to NULL, a skipped slot
     * is written as NULL rather than reusing a value left by the previous entity on a reused
     * statement. A null uuid therefore reaches the PRIMARY KEY NOT NULL column as NULL, and the
     * constraint rejects the row.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, KeyProWorkTaskLog entity) {
        // clears previous bindings
        stmt.clearBindings();
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(1, uuid);
        }
        String parent_uuid = entity.getParent_uuid();
        if (parent_uuid != null) {
            stmt.bindString(2, parent_uuid);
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
        Long sender_id = entity.getSender_id();
        if (sender_id != null) {
            stmt.bindLong(6, sender_id);
        }
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(7, desc);
        }
        String attachment_md5_list = entity.getAttachment_md5_list();
        if (attachment_md5_list != null) {
            stmt.bindString(8, attachment_md5_list);
        }
        String photo_info = entity.getPhoto_info();
        if (photo_info != null) {
            stmt.bindString(9, photo_info);
        }
        Integer status = entity.getStatus();
        if (status != null) {
            // status is an Integer widened to long for binding; readEntity reads it back with
            // getInt.
            stmt.bindLong(10, status);
        }
        Long client_create_at = entity.getClient_create_at();
        if (client_create_at != null) {
            stmt.bindLong(11, client_create_at);
        }
        Long create_at = entity.getCreate_at();
        if (create_at != null) {
            stmt.bindLong(12, create_at);
        }
        Long update_at = entity.getUpdate_at();
        if (update_at != null) {
            stmt.bindLong(13, update_at);
        }
        Long delete_at = entity.getDelete_at();
        if (delete_at != null) {
            stmt.bindLong(14, delete_at);
        }
        stmt.bindLong(15, entity.getUpload_flag());
        // sync_flag is stored as 1 or 0, so true binds 1L and false binds 0L.
        stmt.bindLong(16, entity.getSync_flag() ? 1L: 0L);
    }

    /**
     * Same binding as the DatabaseStatement overload, but for Android's SQLiteStatement. When a
     * column changes, both overloads must be changed the same way.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, KeyProWorkTaskLog entity) {
        stmt.clearBindings();
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(1, uuid);
        }
        String parent_uuid = entity.getParent_uuid();
        if (parent_uuid != null) {
            stmt.bindString(2, parent_uuid);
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
        Long sender_id = entity.getSender_id();
        if (sender_id != null) {
            stmt.bindLong(6, sender_id);
        }
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(7, desc);
        }
        String attachment_md5_list = entity.getAttachment_md5_list();
        if (attachment_md5_list != null) {
            stmt.bindString(8, attachment_md5_list);
        }
        String photo_info = entity.getPhoto_info();
        if (photo_info != null) {
            stmt.bindString(9, photo_info);
        }
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(10, status);
        }
        Long client_create_at = entity.getClient_create_at();
        if (client_create_at != null) {
            stmt.bindLong(11, client_create_at);
        }
        Long create_at = entity.getCreate_at();
        if (create_at != null) {
            stmt.bindLong(12, create_at);
        }
        Long update_at = entity.getUpdate_at();
        if (update_at != null) {
            stmt.bindLong(13, update_at);
        }
        Long delete_at = entity.getDelete_at();
        if (delete_at != null) {
            stmt.bindLong(14, delete_at);
        }
        stmt.bindLong(15, entity.getUpload_flag());
        stmt.bindLong(16, entity.getSync_flag() ? 1L: 0L);
    }

    /**
     * offset is where this entity's columns begin in the cursor row. It is 0 for a plain query and
     * larger when these columns follow another table's columns. The key is column offset+0, the
     * uuid.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /**
     * Builds a new entity through the all-fields constructor, whose argument order must match the
     * column order. The isNull checks keep SQL NULL as Java null for the boxed fields, so a row
     * with NULL STATUS gives getStatus() == null, not 0.
     */
    @Override
    public KeyProWorkTaskLog readEntity(Cursor cursor, int offset) {
        KeyProWorkTaskLog entity = new KeyProWorkTaskLog( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uuid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // parent_uuid
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // project_id
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // big_task_id
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // task_id
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // sender_id
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // desc
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // attachment_md5_list
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // photo_info
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // status
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // client_create_at
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // create_at
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // update_at
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // delete_at
            cursor.getInt(offset + 14), // upload_flag
            cursor.getShort(offset + 15) != 0 // sync_flag
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing instance from the row at offset, with the same columns
     * and null handling as the constructor form.
     */
    @Override
    public void readEntity(Cursor cursor, KeyProWorkTaskLog entity, int offset) {
        entity.setUuid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setParent_uuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setProject_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setBig_task_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setTask_id(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setSender_id(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setDesc(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAttachment_md5_list(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPhoto_info(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setStatus(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setClient_create_at(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setCreate_at(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setUpdate_at(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setDelete_at(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setUpload_flag(cursor.getInt(offset + 14));
        // Any nonzero stored value reads back as true; a row holding 2 still gives sync_flag true.
        entity.setSync_flag(cursor.getShort(offset + 15) != 0);
     }
    
    @Override
    public String getKey(KeyProWorkTaskLog entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getUuid();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(KeyProWorkTaskLog entity) {
        // The entity is dereferenced directly, so it must not be null. An entity without a uuid
        // counts as having no key.
        return entity.getUuid() != null;
    }

    @Override
    protected final String updateKeyAfterInsert(KeyProWorkTaskLog entity, long rowId) {
        // The key is the entity's own UUID text, not the SQLite rowid, so rowId is ignored and the
        // entity keeps the uuid it had. The uuid must therefore be set before inserting.
        return entity.getUuid();
    }
    
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the work task logs to-many relationship of KeyProWorkTask. */
    public List<KeyProWorkTaskLog> _queryKeyProWorkTask_WorkTaskLogs(String parent_uuid) {
        // Synchronizing on the DAO makes sure that concurrent first callers build the shared query
        // only once.
        synchronized (this) {
            if (keyProWorkTask_WorkTaskLogsQuery == null) {
                QueryBuilder<KeyProWorkTaskLog> _queryBuilder = queryBuilder();
                // placeholder condition; parameter 0 is bound to parent_uuid on each call
                _queryBuilder.where(Properties.Parent_uuid.eq(null));
                keyProWorkTask_WorkTaskLogsQuery = _queryBuilder.build();
            }
        }
        // forCurrentThread returns a query instance for the calling thread, so setting parameter 0
        // here doesn't change the value another thread is using.
        Query<KeyProWorkTaskLog> query = keyProWorkTask_WorkTaskLogsQuery.forCurrentThread();
        // The condition compares with = and not IS NULL, so passing a null parent_uuid matches no
        // rows and the list comes back empty.
        query.setParameter(0, parent_uuid);
        return query.list();
    }

}
