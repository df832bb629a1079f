/*
 * Maps PollingCategoryCheckResult objects to rows of one SQLite table through greenDAO, keyed by a
 * caller-supplied text id rather than a generated row id. createTable and dropTable manage the
 * schema, the two bindValues methods copy an entity's fields into a prepared statement, and
 * readEntity and readKey build or refill entities from a cursor. The column order is shared by
 * four places: the Properties ordinals, the CREATE TABLE list, the bind indices (ordinal plus one)
 * and the cursor offsets (offset plus ordinal). Reordering or inserting a column in any one of
 * them without the others shifts every later field.
 */
package cn.nordalix.bizcore.db.dataobject;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.nordalix.bizcore.db.dataobject.polling.PollingCategoryCheckResult;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The second type argument, String, is the key type, so every lookup, delete and cache entry uses
 * the entity's text id.
 */
public class PollingCategoryCheckResultDao extends AbstractDao<PollingCategoryCheckResult, String> {

    public static final String TABLENAME = "POLLING_CATEGORY_CHECK_RESULT";

    /**
     * Properties of entity PollingCategoryCheckResult.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's position in the table and in cursor reads, and only Id
         * passes true as the primary-key flag.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Category_key = new Property(1, String.class, "category_key", false, "CATEGORY_KEY");
        public final static Property Category_path_and_key = new Property(2, String.class, "category_path_and_key", false, "CATEGORY_PATH_AND_KEY");
        public final static Property Task_id = new Property(3, Long.class, "task_id", false, "TASK_ID");
        public final static Property Project_id = new Property(4, Long.class, "project_id", false, "PROJECT_ID");
        public final static Property Status = new Property(5, Integer.class, "status", false, "STATUS");
        public final static Property Pass_desc = new Property(6, String.class, "pass_desc", false, "PASS_DESC");
        public final static Property Pass_attachment_md5_list = new Property(7, String.class, "pass_attachment_md5_list", false, "PASS_ATTACHMENT_MD5_LIST");
        public final static Property Update_at = new Property(8, Long.class, "update_at", false, "UPDATE_AT");
        public final static Property Client_create_at = new Property(9, Long.class, "client_create_at", false, "CLIENT_CREATE_AT");
        public final static Property Last_update_user_id = new Property(10, Long.class, "last_update_user_id", false, "LAST_UPDATE_USER_ID");
        /**
         * Declared with primitive boolean, unlike the boxed types of the other columns, so this
         * field has no null state and its column is created NOT NULL.
         */
        public final static Property Upload_flag = new Property(11, boolean.class, "upload_flag", false, "UPLOAD_FLAG");
        public final static Property Weight = new Property(12, Integer.class, "weight", false, "WEIGHT");
    }


    /**
     * Builds the DAO without a session, so it has no DaoSession to hand to entities.
     */
    public PollingCategoryCheckResultDao(DaoConfig config) {
        super(config);
    }

    /**
     * Passes the session to AbstractDao, which keeps it for the entities this DAO handles.
     */
    public PollingCategoryCheckResultDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, calling this on a database that already has the table does
        // nothing instead of raising an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only ID and UPLOAD_FLAG are NOT NULL, so these two must always have a value when a row
        // is written.
        db.execSQL("CREATE TABLE " + constraint + "\"POLLING_CATEGORY_CHECK_RESULT\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"CATEGORY_KEY\" TEXT," + // 1: category_key
                "\"CATEGORY_PATH_AND_KEY\" TEXT," + // 2: category_path_and_key
                "\"TASK_ID\" INTEGER," + // 3: task_id
                "\"PROJECT_ID\" INTEGER," + // 4: project_id
                "\"STATUS\" INTEGER," + // 5: status
                "\"PASS_DESC\" TEXT," + // 6: pass_desc
                "\"PASS_ATTACHMENT_MD5_LIST\" TEXT," + // 7: pass_attachment_md5_list
                "\"UPDATE_AT\" INTEGER," + // 8: update_at
                "\"CLIENT_CREATE_AT\" INTEGER," + // 9: client_create_at
                "\"LAST_UPDATE_USER_ID\" INTEGER," + // 10: last_update_user_id
                "\"UPLOAD_FLAG\" INTEGER NOT NULL ," + // 11: upload_flag
                "\"WEIGHT\" INTEGER);"); // 12: weight
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error instead of being
        // ignored.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"POLLING_CATEGORY_CHECK_RESULT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PollingCategoryCheckResult entity) {
        // greenDAO reuses statements across entities, so clearing first stops a null field from
        // keeping the value bound for the previous entity.
        stmt.clearBindings();
 
        String id = entity.getId();
        // A null field is skipped, and the cleared slot then writes SQL NULL. For id this breaks
        // the NOT NULL primary key, so an insert of an entity without an id fails.
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String category_key = entity.getCategory_key();
        if (category_key != null) {
            stmt.bindString(2, category_key);
        }
 
        String category_path_and_key = entity.getCategory_path_and_key();
        if (category_path_and_key != null) {
            stmt.bindString(3, category_path_and_key);
        }
 
        Long task_id = entity.getTask_id();
        if (task_id != null) {
            stmt.bindLong(4, task_id);
        }
 
        Long project_id = entity.getProject_id();
        if (project_id != null) {
            stmt.bindLong(5, project_id);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            // The Integer is widened to long because the statement binds only long values for
            // INTEGER columns.
            stmt.bindLong(6, status);
        }
 
        String pass_desc = entity.getPass_desc();
        if (pass_desc != null) {
            stmt.bindString(7, pass_desc);
        }
 
        String pass_attachment_md5_list = entity.getPass_attachment_md5_list();
        if (pass_attachment_md5_list != null) {
            stmt.bindString(8, pass_attachment_md5_list);
        }
 
        Long update_at = entity.getUpdate_at();
        if (update_at != null) {
            stmt.bindLong(9, update_at);
        }
 
        Long client_create_at = entity.getClient_create_at();
        if (client_create_at != null) {
            stmt.bindLong(10, client_create_at);
        }
 
        Long last_update_user_id = entity.getLast_update_user_id();
        if (last_update_user_id != null) {
            stmt.bindLong(11, last_update_user_id);
        }
        // Always bound, never skipped, with true stored as 1 and false as 0, which satisfies the
        // NOT NULL constraint on UPLOAD_FLAG.
        stmt.bindLong(12, entity.getUpload_flag() ? 1L : 0L);
 
        Integer weight = entity.getWeight();
        if (weight != null) {
            stmt.bindLong(13, weight);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for the platform SQLiteStatement type. A
     * change to one must be mirrored in the other, or writes will differ depending on which
     * statement type greenDAO uses.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PollingCategoryCheckResult entity) {
        // Clears leftover bindings for the same reason as in the other overload, since this
        // statement is also reused.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String category_key = entity.getCategory_key();
        if (category_key != null) {
            stmt.bindString(2, category_key);
        }
 
        String category_path_and_key = entity.getCategory_path_and_key();
        if (category_path_and_key != null) {
            stmt.bindString(3, category_path_and_key);
        }
 
        Long task_id = entity.getTask_id();
        if (task_id != null) {
            stmt.bindLong(4, task_id);
        }
 
        Long project_id = entity.getProject_id();
        if (project_id != null) {
            stmt.bindLong(5, project_id);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(6, status);
        }
 
        String pass_desc = entity.getPass_desc();
        if (pass_desc != null) {
            stmt.bindString(7, pass_desc);
        }
 
        String pass_attachment_md5_list = entity.getPass_attachment_md5_list();
        if (pass_attachment_md5_list != null) {
            stmt.bindString(8, pass_attachment_md5_list);
        }
 
        Long update_at = entity.getUpdate_at();
        if (update_at != null) {
            stmt.bindLong(9, update_at);
        }
 
        Long client_create_at = entity.getClient_create_at();
        if (client_create_at != null) {
            stmt.bindLong(10, client_create_at);
        }
 
        Long last_update_user_id = entity.getLast_update_user_id();
        if (last_update_user_id != null) {
            stmt.bindLong(11, last_update_user_id);
        }
        stmt.bindLong(12, entity.getUpload_flag() ? 1L : 0L);
 
        Integer weight = entity.getWeight();
        if (weight != null) {
            stmt.bindLong(13, weight);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, so with offset 0 it reads column 0.
        // A NULL there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public PollingCategoryCheckResult readEntity(Cursor cursor, int offset) {
        // Columns are read at offset plus ordinal, so for a joined query where this entity starts
        // at offset 5, id comes from column 5 and weight from column 17. Each nullable column is
        // checked with isNull first, because getLong or getInt on NULL would return 0 instead of
        // null.
        PollingCategoryCheckResult entity = new PollingCategoryCheckResult(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // category_key
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // category_path_and_key
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // task_id
                cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // project_id
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // status
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // pass_desc
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // pass_attachment_md5_list
                cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // update_at
                cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // client_create_at
                cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // last_update_user_id
                cursor.getShort(offset + 11) != 0, // upload_flag
                cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12) // weight
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, PollingCategoryCheckResult entity, int offset) {
        // Overwrites every field of an existing object in place, in the same column order as the
        // constructor call above, so no earlier value survives the refresh.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCategory_key(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCategory_path_and_key(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTask_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setProject_id(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setStatus(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setPass_desc(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPass_attachment_md5_list(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUpdate_at(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setClient_create_at(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setLast_update_user_id(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        // Read without a null check, because the column is NOT NULL. Any nonzero stored value
        // becomes true.
        entity.setUpload_flag(cursor.getShort(offset + 11) != 0);
        entity.setWeight(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final String updateKeyAfterInsert(PollingCategoryCheckResult entity, long rowId) {
        // The generated SQLite rowId is ignored because the key is the text id already set before
        // the insert. The returned id is what greenDAO uses as the entity's key afterwards.
        return entity.getId();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(PollingCategoryCheckResult entity) {
        // A null entity gives a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(PollingCategoryCheckResult entity) {
        // Unlike getKey, this has no null check on the entity, so callers must pass a non-null
        // object. It returns true only when an id has been assigned.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update statements and refresh existing objects for this
        // entity, rather than treating rows as read-only.
        return true;
    }
    
}
