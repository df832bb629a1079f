/*
 * Maps KeyProCompleteRecordLog entities to rows of the KEY_PRO_COMPLETE_RECORD_LOG table through
 * greenDAO's AbstractDao, keyed by the text uuid. createTable and dropTable manage the schema. The
 * two bindValues overloads write an entity into statement slots, and the readEntity overloads and
 * readKey read rows back from a cursor. One column order is shared by the Properties ordinals, the
 * CREATE TABLE list, the bind indices (ordinal + 1) and the cursor positions (offset + ordinal),
 * so adding or moving a column means changing all four together. A lazily built, cached query
 * lists the logs that point to a given parent uuid.
 */
package cn.nordalix.bizcore.db.dataobject;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProCompleteRecordLog;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "KEY_PRO_COMPLETE_RECORD_LOG".
*/
public class KeyProCompleteRecordLogDao extends AbstractDao<KeyProCompleteRecordLog, String> {

    /**
     * createTable and dropTable spell this name out as literals instead of using the constant, so
     * a rename has to touch those strings too.
     */
    public static final String TABLENAME = "KEY_PRO_COMPLETE_RECORD_LOG";

    /**
     * Properties of entity KeyProCompleteRecordLog.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal: cursor reads use offset + ordinal and binds
         * use ordinal + 1. The true flag marks uuid as the primary key, which getKey, hasKey and
         * readKey all return.
         */
        public final static Property Uuid = new Property(0, String.class, "uuid", true, "UUID");
        public final static Property Parent_uuid = new Property(1, String.class, "parent_uuid", false, "PARENT_UUID");
        public final static Property Project_id = new Property(2, Long.class, "project_id", false, "PROJECT_ID");
        public final static Property Big_task_id = new Property(3, Long.class, "big_task_id", false, "BIG_TASK_ID");
        public final static Property Task_id = new Property(4, Long.class, "task_id", false, "TASK_ID");
        public final static Property Category_key = new Property(5, String.class, "category_key", false, "CATEGORY_KEY");
        public final static Property Check_item_code = new Property(6, String.class, "check_item_code", false, "CHECK_ITEM_CODE");
        public final static Property Role_type = new Property(7, Integer.class, "role_type", false, "ROLE_TYPE");
        public final static Property Sender_id = new Property(8, Long.class, "sender_id", false, "SENDER_ID");
        public final static Property Desc = new Property(9, String.class, "desc", false, "DESC");
        public final static Property Attachment_md5_list = new Property(10, String.class, "attachment_md5_list", false, "ATTACHMENT_MD5_LIST");
        public final static Property Photo_info = new Property(11, String.class, "photo_info", false, "PHOTO_INFO");
        public final static Property Client_create_at = new Property(12, Long.class, "client_create_at", false, "CLIENT_CREATE_AT");
        public final static Property Create_at = new Property(13, Long.class, "create_at", false, "CREATE_AT");
        public final static Property Update_at = new Property(14, Long.class, "update_at", false, "UPDATE_AT");
        public final static Property Delete_at = new Property(15, Long.class, "delete_at", false, "DELETE_AT");
        /**
         * Upload_flag and Sync_flag have primitive types, which matches their NOT NULL columns.
         * Every other property is boxed and may be null.
         */
        public final static Property Upload_flag = new Property(16, int.class, "upload_flag", false, "UPLOAD_FLAG");
        /**
         * The boolean is stored in an INTEGER column as 1 or 0, written in bindValues and read
         * back through getShort in readEntity.
         */
        public final static Property Sync_flag = new Property(17, boolean.class, "sync_flag", false, "SYNC_FLAG");
    }

    /**
     * Built once on first use under this DAO's monitor and then reused. Each call takes a
     * per-thread copy, so the shared instance itself is never given parameters.
     */
    private Query<KeyProCompleteRecordLog> keyProCompleteRecord_CompleteRecordListQuery;

    public KeyProCompleteRecordLogDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the one-argument form, except that the session is also passed on to the base class.
     */
    public KeyProCompleteRecordLogDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL starts with CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of raising an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here must match the Properties ordinals, because reads and binds
        // address columns by position, not by name.
        db.execSQL("CREATE TABLE " + constraint + "\"KEY_PRO_COMPLETE_RECORD_LOG\" (" + //
                "\"UUID\" TEXT PRIMARY KEY NOT NULL ," + // 0: uuid
                "\"PARENT_UUID\" TEXT," + // 1: parent_uuid
                "\"PROJECT_ID\" INTEGER," + // 2: project_id
                "\"BIG_TASK_ID\" INTEGER," + // 3: big_task_id
                "\"TASK_ID\" INTEGER," + // 4: task_id
                "\"CATEGORY_KEY\" TEXT," + // 5: category_key
                "\"CHECK_ITEM_CODE\" TEXT," + // 6: check_item_code
                "\"ROLE_TYPE\" INTEGER," + // 7: role_type
                "\"SENDER_ID\" INTEGER," + // 8: sender_id
                "\"DESC\" TEXT," + // 9: desc
                "\"ATTACHMENT_MD5_LIST\" TEXT," + // 10: attachment_md5_list
                "\"PHOTO_INFO\" TEXT," + // 11: photo_info
                "\"CLIENT_CREATE_AT\" INTEGER," + // 12: client_create_at
                "\"CREATE_AT\" INTEGER," + // 13: create_at
                "\"UPDATE_AT\" INTEGER," + // 14: update_at
                "\"DELETE_AT\" INTEGER," + // 15: delete_at
                "\"UPLOAD_FLAG\" INTEGER NOT NULL ," + // 16: upload_flag
                "\"SYNC_FLAG\" INTEGER NOT NULL );"); // 17: sync_flag
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"KEY_PRO_COMPLETE_RECORD_LOG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, KeyProCompleteRecordLog entity) {
        // Statements are reused across entities, and a null field skips its bind. Clearing first
        // makes each skipped slot NULL; without it, the previous entity's value would stay in that
        // slot.
        stmt.clearBindings();
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            // Slot 1 is ordinal 0 plus one. If uuid is null the slot stays NULL, and the PRIMARY
            // KEY NOT NULL column rejects it.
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
 
        String category_key = entity.getCategory_key();
        if (category_key != null) {
            stmt.bindString(6, category_key);
        }
 
        String check_item_code = entity.getCheck_item_code();
        if (check_item_code != null) {
            stmt.bindString(7, check_item_code);
        }
 
        Integer role_type = entity.getRole_type();
        if (role_type != null) {
            // The Integer is widened to long, because SQLite binds all integer types through
            // bindLong.
            stmt.bindLong(8, role_type);
        }
 
        Long sender_id = entity.getSender_id();
        if (sender_id != null) {
            stmt.bindLong(9, sender_id);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(10, desc);
        }
 
        String attachment_md5_list = entity.getAttachment_md5_list();
        if (attachment_md5_list != null) {
            stmt.bindString(11, attachment_md5_list);
        }
 
        String photo_info = entity.getPhoto_info();
        if (photo_info != null) {
            stmt.bindString(12, photo_info);
        }
 
        Long client_create_at = entity.getClient_create_at();
        if (client_create_at != null) {
            stmt.bindLong(13, client_create_at);
        }
 
        Long create_at = entity.getCreate_at();
        if (create_at != null) {
            stmt.bindLong(14, create_at);
        }
 
        Long update_at = entity.getUpdate_at();
        if (update_at != null) {
            stmt.bindLong(15, update_at);
        }
 
        Long delete_at = entity.getDelete_at();
        if (delete_at != null) {
            stmt.bindLong(16, delete_at);
        }
        // This slot is always bound because upload_flag is a primitive int that cannot be null.
        stmt.bindLong(17, entity.getUpload_flag());
        // For example, sync_flag true is written as 1L and false as 0L.
        stmt.bindLong(18, entity.getSync_flag() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, KeyProCompleteRecordLog entity) {
        // Mirrors the DatabaseStatement overload slot for slot, so any change to one overload has
        // to be made in the other.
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
 
        String category_key = entity.getCategory_key();
        if (category_key != null) {
            stmt.bindString(6, category_key);
        }
 
        String check_item_code = entity.getCheck_item_code();
        if (check_item_code != null) {
            stmt.bindString(7, check_item_code);
        }
 
        Integer role_type = entity.getRole_type();
        if (role_type != null) {
            stmt.bindLong(8, role_type);
        }
 
        Long sender_id = entity.getSender_id();
        if (sender_id != null) {
            stmt.bindLong(9, sender_id);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(10, desc);
        }
 
        String attachment_md5_list = entity.getAttachment_md5_list();
        if (attachment_md5_list != null) {
            stmt.bindString(11, attachment_md5_list);
        }
 
        String photo_info = entity.getPhoto_info();
        if (photo_info != null) {
            stmt.bindString(12, photo_info);
        }
 
        Long client_create_at = entity.getClient_create_at();
        if (client_create_at != null) {
            stmt.bindLong(13, client_create_at);
        }
 
        Long create_at = entity.getCreate_at();
        if (create_at != null) {
            stmt.bindLong(14, create_at);
        }
 
        Long update_at = entity.getUpdate_at();
        if (update_at != null) {
            stmt.bindLong(15, update_at);
        }
 
        Long delete_at = entity.getDelete_at();
        if (delete_at != null) {
            stmt.bindLong(16, delete_at);
        }
        stmt.bindLong(17, entity.getUpload_flag());
        stmt.bindLong(18, entity.getSync_flag() ? 1L: 0L);
    }

    @Override
    protected final String updateKeyAfterInsert(KeyProCompleteRecordLog entity, long rowId) {
        // The SQLite rowid is ignored because the key is the uuid text, which the entity already
        // holds before insertion.
        return entity.getUuid();
    }
    
    @Override
    public String getKey(KeyProCompleteRecordLog entity) {
        // Returns null for a null entity, whereas hasKey dereferences the entity and throws on
        // null.
        if(entity != null) {
            return entity.getUuid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(KeyProCompleteRecordLog entity) {
        return entity.getUuid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class that instances are mutable, which the setter-based
        // readEntity below depends on.
        return true;
    }
    
    @Override
    public KeyProCompleteRecordLog readEntity(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin, and it is nonzero when
        // the row also carries other columns. For example, with offset 18, uuid is read from
        // column 18 and sync_flag from column 35. The last two columns are read without null
        // checks because they are NOT NULL, and any nonzero sync_flag value reads as true.
        KeyProCompleteRecordLog entity = new KeyProCompleteRecordLog( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uuid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // parent_uuid
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // project_id
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // big_task_id
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // task_id
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // category_key
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // check_item_code
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // role_type
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // sender_id
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // desc
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // attachment_md5_list
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // photo_info
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // client_create_at
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // create_at
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // update_at
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // delete_at
            cursor.getInt(offset + 16), // upload_flag
            cursor.getShort(offset + 17) != 0 // sync_flag
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, KeyProCompleteRecordLog entity, int offset) {
        // Overwrites every field of an existing instance, including the uuid, using the same
        // positions as the constructor-based overload.
        entity.setUuid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setParent_uuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setProject_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setBig_task_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setTask_id(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setCategory_key(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCheck_item_code(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRole_type(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setSender_id(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setDesc(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setAttachment_md5_list(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPhoto_info(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setClient_create_at(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setCreate_at(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setUpdate_at(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setDelete_at(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setUpload_flag(cursor.getInt(offset + 16));
        entity.setSync_flag(cursor.getShort(offset + 17) != 0);
     }
    
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset + 0, so callers can get the uuid without building an
        // entity.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    
     
    /** Lists the logs whose parent_uuid equals the given uuid. */
    public List<KeyProCompleteRecordLog> _queryKeyProCompleteRecord_CompleteRecordList(String uuid) {
        // The lock stops two threads from both seeing null and each building their own query. Only
        // the initialization is inside the lock, while execution runs outside it.
        synchronized (this) {
            if (keyProCompleteRecord_CompleteRecordListQuery == null) {
                QueryBuilder<KeyProCompleteRecordLog> queryBuilder = queryBuilder();
                // eq(null) here only reserves parameter 0. Each call fills in the real value with
                // setParameter before the query runs.
                queryBuilder.where(Properties.Parent_uuid.eq(null));
                keyProCompleteRecord_CompleteRecordListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy tied to the calling thread, so setting a parameter here
        // cannot change what another thread's call sees.
        Query<KeyProCompleteRecordLog> query = keyProCompleteRecord_CompleteRecordListQuery.forCurrentThread();
        // Binding a null uuid produces PARENT_UUID = NULL, which in SQL matches no row, so the
        // result is an empty list.
        query.setParameter(0, uuid);
        // Runs the query and loads every matching row into a fully built entity list.
        return query.list();
    }

}
