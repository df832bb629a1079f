/*
 * Maps PollingIssueLog entities to rows of the POLLING_ISSUE_LOG table through greenDAO's
 * AbstractDao, keyed by a text UUID instead of SQLite's row id. createTable and dropTable manage
 * the schema and its ISSUE_UUID index. bindValues writes the entity into insert and update
 * statements, and readKey and readEntity rebuild entities from cursor rows. The column order is
 * shared by the CREATE TABLE text, the bind parameter indices, the cursor offsets and the
 * Properties ordinals, so all four must change together. A lazily built, cached query returns the
 * log rows that belong to one issue UUID.
 */
package cn.nordalix.bizcore.db.dataobject;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.nordalix.bizcore.db.dataobject.polling.PollingIssueLog;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO whose key type is String: the entity's uuid is the primary key.
 */
public class PollingIssueLogDao extends AbstractDao<PollingIssueLog, String> {

    /**
     * Must equal the table name hard-coded in the SQL of createTable and dropTable.
     */
    public static final String TABLENAME = "POLLING_ISSUE_LOG";

    /**
     * Builds the DAO from its table configuration alone, with no DaoSession attached.
     */
    public PollingIssueLogDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    /**
     * Same as the config-only constructor, but also attaches the DaoSession that owns this DAO.
     */
    public PollingIssueLogDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement starts with "CREATE TABLE IF NOT EXISTS
        // "POLLING_ISSUE_LOG"". The same prefix is put on the index, so calling this on a database
        // that already has both does not fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Columns 0 to 20 here line up with Properties ordinals, and with bind parameters 1 to 21.
        // DELETE_AT and UPLOAD_FLAG are NOT NULL because the entity holds them as a primitive long
        // and boolean.
        db.execSQL("CREATE TABLE " + constraint + "\"POLLING_ISSUE_LOG\" (" +
                "\"UUID\" TEXT PRIMARY KEY NOT NULL ," + // 0: uuid
                "\"PROJECT_ID\" INTEGER," + // 1: project_id
                "\"TASK_ID\" INTEGER," + // 2: task_id
                "\"ISSUE_UUID\" TEXT," + // 3: issue_uuid
                "\"SENDER_ID\" INTEGER," + // 4: sender_id
                "\"STATUS\" INTEGER," + // 5: status
                "\"DESC\" TEXT," + // 6: desc
                "\"AREA_ID\" INTEGER," + // 7: area_id
                "\"ATTACHMENT_MD5_LIST\" TEXT," + // 8: attachment_md5_list
                "\"AUDIO_MD5_LIST\" TEXT," + // 9: audio_md5_list
                "\"PLAN_END_ON\" INTEGER," + // 10: plan_end_on
                "\"END_ON\" INTEGER," + // 11: end_on
                "\"DRAWING_MD5\" TEXT," + // 12: drawing_md5
                "\"POS_X\" INTEGER," + // 13: pos_x
                "\"POS_Y\" INTEGER," + // 14: pos_y
                "\"REPAIRER_ID\" INTEGER," + // 15: repairer_id
                "\"REPAIRER_FOLLOWER_IDS\" TEXT," + // 16: repairer_follower_ids
                "\"CONDITION\" INTEGER," + // 17: condition
                "\"CREATE_TIME\" INTEGER," + // 18: create_time
                "\"DELETE_AT\" INTEGER NOT NULL ," + // 19: delete_at
                "\"UPLOAD_FLAG\" INTEGER NOT NULL );"); // 20: upload_flag
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_POLLING_ISSUE_LOG_ISSUE_UUID"
                + " ON \"POLLING_ISSUE_LOG\"" + " (\"ISSUE_UUID\" ASC);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists true this becomes DROP TABLE IF EXISTS "POLLING_ISSUE_LOG"; with false it
        // throws if the table is absent. SQLite drops the ISSUE_UUID index together with the
        // table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"POLLING_ISSUE_LOG\"";
        db.execSQL(sql);
    }

    /**
     * After an insert the key comes from the entity's own uuid, so the SQLite rowId passed in is
     * ignored.
     */
    @Override
     protected final String updateKeyAfterInsert(PollingIssueLog entity, long rowId) {
         return entity.getUuid();
     } 

    @Override
     public String getKey(PollingIssueLog entity) {
         // A null entity yields a null key rather than an exception.
         if(entity != null) {
             return entity.getUuid();
         } else {
             return null;
         }
     }

    @Override
    public boolean hasKey(PollingIssueLog entity) {
        // Unlike getKey, this dereferences the entity, so it must not be null. An entity whose
        // uuid is still null counts as having no key.
        return entity.getUuid() != null;
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PollingIssueLog entity) {
        // Clearing first matters because a statement may be reused. Without it, a null field would
        // keep the value bound by the previous entity instead of becoming SQL NULL.
        stmt.clearBindings();
 
        // Bind indices are 1-based, one more than the Property ordinal; for example, uuid is
        // ordinal 0 and parameter 1.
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
 
        String issue_uuid = entity.getIssue_uuid();
        if (issue_uuid != null) {
            stmt.bindString(4, issue_uuid);
        }
 
        Long sender_id = entity.getSender_id();
        if (sender_id != null) {
            stmt.bindLong(5, sender_id);
        }
 
        // Integer fields such as status, pos_x, pos_y and condition are widened to long for
        // binding. They are read back with getInt.
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(6, status);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(7, desc);
        }
 
        Long area_id = entity.getArea_id();
        if (area_id != null) {
            stmt.bindLong(8, area_id);
        }
 
        String attachment_md5_list = entity.getAttachment_md5_list();
        if (attachment_md5_list != null) {
            stmt.bindString(9, attachment_md5_list);
        }
 
        String audio_md5_list = entity.getAudio_md5_list();
        if (audio_md5_list != null) {
            stmt.bindString(10, audio_md5_list);
        }
 
        Long plan_end_on = entity.getPlan_end_on();
        if (plan_end_on != null) {
            stmt.bindLong(11, plan_end_on);
        }
 
        Long end_on = entity.getEnd_on();
        if (end_on != null) {
            stmt.bindLong(12, end_on);
        }
 
        String drawing_md5 = entity.getDrawing_md5();
        if (drawing_md5 != null) {
            stmt.bindString(13, drawing_md5);
        }
 
        Integer pos_x = entity.getPos_x();
        if (pos_x != null) {
            stmt.bindLong(14, pos_x);
        }
 
        Integer pos_y = entity.getPos_y();
        if (pos_y != null) {
            stmt.bindLong(15, pos_y);
        }
 
        Long repairer_id = entity.getRepairer_id();
        if (repairer_id != null) {
            stmt.bindLong(16, repairer_id);
        }
 
        String repairer_follower_ids = entity.getRepairer_follower_ids();
        if (repairer_follower_ids != null) {
            stmt.bindString(17, repairer_follower_ids);
        }
 
        Integer condition = entity.getCondition();
        if (condition != null) {
            stmt.bindLong(18, condition);
        }
 
        Long create_time = entity.getCreate_time();
        if (create_time != null) {
            stmt.bindLong(19, create_time);
        }
        // delete_at is a primitive and is bound without a null check, matching its NOT NULL
        // column.
        stmt.bindLong(20, entity.getDelete_at());
        // The boolean is stored as an integer, 1 for true and 0 for false. readEntity turns any
        // nonzero value back into true.
        stmt.bindLong(21, entity.getUpload_flag() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PollingIssueLog entity) {
        // Mirrors the DatabaseStatement overload for the Android SQLiteStatement type. Both must
        // keep the same index-to-field mapping, or inserts and updates will disagree.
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
 
        String issue_uuid = entity.getIssue_uuid();
        if (issue_uuid != null) {
            stmt.bindString(4, issue_uuid);
        }
 
        Long sender_id = entity.getSender_id();
        if (sender_id != null) {
            stmt.bindLong(5, sender_id);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(6, status);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(7, desc);
        }
 
        Long area_id = entity.getArea_id();
        if (area_id != null) {
            stmt.bindLong(8, area_id);
        }
 
        String attachment_md5_list = entity.getAttachment_md5_list();
        if (attachment_md5_list != null) {
            stmt.bindString(9, attachment_md5_list);
        }
 
        String audio_md5_list = entity.getAudio_md5_list();
        if (audio_md5_list != null) {
            stmt.bindString(10, audio_md5_list);
        }
 
        Long plan_end_on = entity.getPlan_end_on();
        if (plan_end_on != null) {
            stmt.bindLong(11, plan_end_on);
        }
 
        Long end_on = entity.getEnd_on();
        if (end_on != null) {
            stmt.bindLong(12, end_on);
        }
 
        String drawing_md5 = entity.getDrawing_md5();
        if (drawing_md5 != null) {
            stmt.bindString(13, drawing_md5);
        }
 
        Integer pos_x = entity.getPos_x();
        if (pos_x != null) {
            stmt.bindLong(14, pos_x);
        }
 
        Integer pos_y = entity.getPos_y();
        if (pos_y != null) {
            stmt.bindLong(15, pos_y);
        }
 
        Long repairer_id = entity.getRepairer_id();
        if (repairer_id != null) {
            stmt.bindLong(16, repairer_id);
        }
 
        String repairer_follower_ids = entity.getRepairer_follower_ids();
        if (repairer_follower_ids != null) {
            stmt.bindString(17, repairer_follower_ids);
        }
 
        Integer condition = entity.getCondition();
        if (condition != null) {
            stmt.bindLong(18, condition);
        }
 
        Long create_time = entity.getCreate_time();
        if (create_time != null) {
            stmt.bindLong(19, create_time);
        }
        stmt.bindLong(20, entity.getDelete_at());
        stmt.bindLong(21, entity.getUpload_flag() ? 1L: 0L);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row; the key is its first
        // column, UUID. A NULL UUID is returned as null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public PollingIssueLog readEntity(Cursor cursor, int offset) {
        // Constructor arguments are passed in column order 0 to 20, so they must match the
        // PollingIssueLog constructor's parameter order. Nullable columns map SQL NULL to a Java
        // null. delete_at and upload_flag are read directly, relying on their NOT NULL constraint;
        // a stored upload_flag of 1 gives true.
        PollingIssueLog entity = new PollingIssueLog(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uuid
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // project_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // task_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // issue_uuid
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // sender_id
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // status
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // desc
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // area_id
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // attachment_md5_list
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // audio_md5_list
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // plan_end_on
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // end_on
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // drawing_md5
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // pos_x
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // pos_y
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // repairer_id
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // repairer_follower_ids
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // condition
            cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18), // create_time
            cursor.getLong(offset + 19), // delete_at
            cursor.getShort(offset + 20) != 0 // upload_flag
        );
        // Returns a new entity instance; the overload below refills an existing one instead.
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PollingIssueLog entity, int offset) {
        // Overwrites every field of the given entity from the row, including the key. A NULL
        // column sets the field to null rather than leaving the old value.
        entity.setUuid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setProject_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTask_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setIssue_uuid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSender_id(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setStatus(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setDesc(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setArea_id(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setAttachment_md5_list(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAudio_md5_list(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPlan_end_on(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setEnd_on(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setDrawing_md5(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setPos_x(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setPos_y(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setRepairer_id(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setRepairer_follower_ids(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setCondition(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setCreate_time(cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18));
        // Read without a null check; the column is NOT NULL, and for a primitive long a NULL would
        // come back as 0 from the cursor.
        entity.setDelete_at(cursor.getLong(offset + 19));
        // Any nonzero stored value becomes true, so 1 yields true and 0 yields false.
        entity.setUpload_flag(cursor.getShort(offset + 20) != 0);
     }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao run update and refresh operations on this entity type.
        return true;
    }

    /**
     * Returns every log row whose ISSUE_UUID equals the argument, using the ISSUE_UUID index.
     * Passing null binds a null parameter, and SQL "= NULL" matches no rows, so the list is empty.
     */
    public List<PollingIssueLog> _queryPollingIssue_IssueLogs(String issue_uuid) {
        synchronized (this) {
            // The query is built only once. Checking and building happen under the DAO's lock, so
            // two threads cannot both build it.
            if (pollingIssue_IssueLogsQuery == null) {
                QueryBuilder<PollingIssueLog> queryBuilder = queryBuilder();
                // eq(null) only reserves a placeholder as parameter 0; the real value is set per
                // call below.
                queryBuilder.where(Properties.Issue_uuid.eq(null));
                pollingIssue_IssueLogsQuery = queryBuilder.build();
            }
         }
        // forCurrentThread gives this thread its own copy of the cached query. That way
        // setParameter here cannot clash with another thread running the same query.
        Query<PollingIssueLog> query = pollingIssue_IssueLogsQuery.forCurrentThread();
        // Index 0 is the first and only where-condition, the ISSUE_UUID equality.
        query.setParameter(0, issue_uuid);
        return query.list();
    }
    /**
     * Null until the first call to _queryPollingIssue_IssueLogs, then reused; it is only assigned
     * inside synchronized (this).
     */
    private Query<PollingIssueLog> pollingIssue_IssueLogsQuery;

    /**
     * Each Property gives, in order, the ordinal that equals the column's cursor position, the
     * Java type, the entity field name, whether it is the primary key, and the column name. These
     * are used to build where-conditions such as Issue_uuid.eq(...).
     */
    public static class Properties{
        /**
         * The only property marked as primary key, in line with UUID TEXT PRIMARY KEY NOT NULL.
         */
        public final static Property Uuid = new Property(0, String.class, "uuid", true, "UUID");
        public final static Property Project_id = new Property(1, Long.class, "project_id", false, "PROJECT_ID");
        public final static Property Task_id = new Property(2, Long.class, "task_id", false, "TASK_ID");
        public final static Property Issue_uuid = new Property(3, String.class, "issue_uuid", false, "ISSUE_UUID");
        public final static Property Sender_id = new Property(4, Long.class, "sender_id", false, "SENDER_ID");
        public final static Property Status = new Property(5, Integer.class, "status", false, "STATUS");
        public final static Property Desc = new Property(6, String.class, "desc", false, "DESC");
        public final static Property Area_id = new Property(7, Long.class, "area_id", false, "AREA_ID");
        public final static Property Attachment_md5_list = new Property(8, String.class, "attachment_md5_list", false, "ATTACHMENT_MD5_LIST");
        public final static Property Audio_md5_list = new Property(9, String.class, "audio_md5_list", false, "AUDIO_MD5_LIST");
        public final static Property Plan_end_on = new Property(10, Long.class, "plan_end_on", false, "PLAN_END_ON");
        public final static Property End_on = new Property(11, Long.class, "end_on", false, "END_ON");
        public final static Property Drawing_md5 = new Property(12, String.class, "drawing_md5", false, "DRAWING_MD5");
        public final static Property Pos_x = new Property(13, Integer.class, "pos_x", false, "POS_X");
        public final static Property Pos_y = new Property(14, Integer.class, "pos_y", false, "POS_Y");
        public final static Property Repairer_id = new Property(15, Long.class, "repairer_id", false, "REPAIRER_ID");
        public final static Property Repairer_follower_ids = new Property(16, String.class, "repairer_follower_ids", false, "REPAIRER_FOLLOWER_IDS");
        public final static Property Condition = new Property(17, Integer.class, "condition", false, "CONDITION");
        public final static Property Create_time = new Property(18, Long.class, "create_time", false, "CREATE_TIME");
        /**
         * Declared with primitive long.class rather than Long, matching its NOT NULL column and
         * the unconditional bind and read.
         */
        public final static Property Delete_at = new Property(19, long.class, "delete_at", false, "DELETE_AT");
        /**
         * Primitive boolean stored in an INTEGER column as 1 or 0.
         */
        public final static Property Upload_flag = new Property(20, boolean.class, "upload_flag", false, "UPLOAD_FLAG");
    }

}
