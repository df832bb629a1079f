/*
 * Maps MeasureIssueLog entities to rows of the MEASURE_ISSUE_LOG SQLite table through greenDAO's
 * AbstractDao, keyed by the String uuid rather than a numeric row id. createTable and dropTable
 * manage the schema, including an index on ISSUE_UUID. The two bindValues overloads write an
 * entity's 27 fields into statement parameters 1 to 27, and the two readEntity overloads read them
 * back from cursor columns offset+0 to offset+26. _queryMeasureIssue_IssueLogs lazily builds one
 * shared query filtered by ISSUE_UUID and hands each thread its own copy. The Properties ordinals,
 * the CREATE TABLE column order, the bind indexes and the cursor offsets must all change together,
 * or values land in the wrong fields.
 */
package cn.nordalix.bizcore.db.dataobject;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.nordalix.bizcore.db.dataobject.measure.MeasureIssueLog;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/** 
 * DAO for table "MEASURE_ISSUE_LOG".
*/
public class MeasureIssueLogDao extends AbstractDao<MeasureIssueLog, String> {

    /**
     * Matches the quoted table name written literally into the create, index and drop SQL below,
     * so renaming the table means editing all of them.
     */
    public static final String TABLENAME = "MEASURE_ISSUE_LOG";

    /**
     * Properties of entity MeasureIssueLog.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column ordinal that readEntity adds to its offset, and
         * bindValues uses ordinal + 1 as the parameter index, e.g. Desc has ordinal 5 and binds at
         * 6. The true here marks uuid as the primary key.
         */
        public final static Property Uuid = new Property(0, String.class, "uuid", true, "UUID");
        public final static Property Task_id = new Property(1, Long.class, "task_id", false, "TASK_ID");
        public final static Property Zone_uuid = new Property(2, String.class, "zone_uuid", false, "ZONE_UUID");
        public final static Property Issue_uuid = new Property(3, String.class, "issue_uuid", false, "ISSUE_UUID");
        public final static Property Sender_id = new Property(4, Long.class, "sender_id", false, "SENDER_ID");
        public final static Property Desc = new Property(5, String.class, "desc", false, "DESC");
        public final static Property Type = new Property(6, Integer.class, "type", false, "TYPE");
        public final static Property Status = new Property(7, Integer.class, "status", false, "STATUS");
        public final static Property Attachment_md5_list = new Property(8, String.class, "attachment_md5_list", false, "ATTACHMENT_MD5_LIST");
        public final static Property Photo_info = new Property(9, String.class, "photo_info", false, "PHOTO_INFO");
        public final static Property Plan_end_on = new Property(10, Long.class, "plan_end_on", false, "PLAN_END_ON");
        public final static Property End_on = new Property(11, Long.class, "end_on", false, "END_ON");
        public final static Property Repairer_id = new Property(12, Long.class, "repairer_id", false, "REPAIRER_ID");
        public final static Property Condition = new Property(13, Integer.class, "condition", false, "CONDITION");
        public final static Property Drawing_md5 = new Property(14, String.class, "drawing_md5", false, "DRAWING_MD5");
        public final static Property Pos_x = new Property(15, Integer.class, "pos_x", false, "POS_X");
        public final static Property Pos_y = new Property(16, Integer.class, "pos_y", false, "POS_Y");
        public final static Property Area_id = new Property(17, Long.class, "area_id", false, "AREA_ID");
        public final static Property Close_status = new Property(18, Integer.class, "close_status", false, "CLOSE_STATUS");
        public final static Property Close_user = new Property(19, Long.class, "close_user", false, "CLOSE_USER");
        public final static Property Close_time = new Property(20, Long.class, "close_time", false, "CLOSE_TIME");
        public final static Property Check_status = new Property(21, Integer.class, "check_status", false, "CHECK_STATUS");
        public final static Property Client_create_at = new Property(22, Long.class, "client_create_at", false, "CLIENT_CREATE_AT");
        public final static Property Update_at = new Property(23, Long.class, "update_at", false, "UPDATE_AT");
        public final static Property Delete_at = new Property(24, Long.class, "delete_at", false, "DELETE_AT");
        /**
         * Upload_flag and Sync_flag are the only primitive-typed properties, so they can never be
         * null; the table declares their columns NOT NULL and both bind and read them without null
         * checks.
         */
        public final static Property Upload_flag = new Property(25, int.class, "upload_flag", false, "UPLOAD_FLAG");
        /**
         * Stored in an INTEGER column as 1 for true and 0 for false.
         */
        public final static Property Sync_flag = new Property(26, boolean.class, "sync_flag", false, "SYNC_FLAG");
    }

    /**
     * Built on the first call to _queryMeasureIssue_IssueLogs and reused afterwards; it stays null
     * until then and is only created inside the DAO's monitor.
     */
    private Query<MeasureIssueLog> measureIssue_IssueLogsQuery;

    public MeasureIssueLogDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Also hands the owning DaoSession to the base class, alongside the table configuration.
     */
    public MeasureIssueLogDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, both the table and the index statements get IF NOT EXISTS, so a
        // repeated call on an existing schema does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // UUID is TEXT PRIMARY KEY NOT NULL; apart from it only UPLOAD_FLAG and SYNC_FLAG are NOT
        // NULL, matching the two primitive fields, and every other column accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"MEASURE_ISSUE_LOG\" (" +
                "\"UUID\" TEXT PRIMARY KEY NOT NULL ," + // 0: uuid
                "\"TASK_ID\" INTEGER," + // 1: task_id
                "\"ZONE_UUID\" TEXT," + // 2: zone_uuid
                "\"ISSUE_UUID\" TEXT," + // 3: issue_uuid
                "\"SENDER_ID\" INTEGER," + // 4: sender_id
                "\"DESC\" TEXT," + // 5: desc
                "\"TYPE\" INTEGER," + // 6: type
                "\"STATUS\" INTEGER," + // 7: status
                "\"ATTACHMENT_MD5_LIST\" TEXT," + // 8: attachment_md5_list
                "\"PHOTO_INFO\" TEXT," + // 9: photo_info
                "\"PLAN_END_ON\" INTEGER," + // 10: plan_end_on
                "\"END_ON\" INTEGER," + // 11: end_on
                "\"REPAIRER_ID\" INTEGER," + // 12: repairer_id
                "\"CONDITION\" INTEGER," + // 13: condition
                "\"DRAWING_MD5\" TEXT," + // 14: drawing_md5
                "\"POS_X\" INTEGER," + // 15: pos_x
                "\"POS_Y\" INTEGER," + // 16: pos_y
                "\"AREA_ID\" INTEGER," + // 17: area_id
                "\"CLOSE_STATUS\" INTEGER," + // 18: close_status
                "\"CLOSE_USER\" INTEGER," + // 19: close_user
                "\"CLOSE_TIME\" INTEGER," + // 20: close_time
                "\"CHECK_STATUS\" INTEGER," + // 21: check_status
                "\"CLIENT_CREATE_AT\" INTEGER," + // 22: client_create_at
                "\"UPDATE_AT\" INTEGER," + // 23: update_at
                "\"DELETE_AT\" INTEGER," + // 24: delete_at
                "\"UPLOAD_FLAG\" INTEGER NOT NULL ," + // 25: upload_flag
                "\"SYNC_FLAG\" INTEGER NOT NULL );"); // 26: sync_flag
        // Indexes ISSUE_UUID, the column _queryMeasureIssue_IssueLogs filters on, so looking up
        // the logs of one issue avoids a full table scan.
        db.execSQL("CREATE INDEX " + constraint + "index_issue_log_issue_uuid ON \"MEASURE_ISSUE_LOG\"" +
                " (\"ISSUE_UUID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists set, dropping a table that is not there is a no-op instead of an SQL
        // error; SQLite removes the ISSUE_UUID index together with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MEASURE_ISSUE_LOG\"";
        db.execSQL(sql);
    }

    /**
     * Copies every entity field into the prepared statement, one parameter per column, in the
     * order of Properties; index n here is ordinal n-1.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MeasureIssueLog entity) {
        // Statements are reused across entities and null fields skip their bind, so without
        // clearing, a null field would inherit the previous entity's value; after clearing it
        // stays SQL NULL.
        stmt.clearBindings();
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            // When uuid is null, parameter 1 stays NULL, and an insert then fails the NOT NULL
            // constraint on the primary key, so callers must set the uuid first.
            stmt.bindString(1, uuid);
        }
 
        Long task_id = entity.getTask_id();
        if (task_id != null) {
            stmt.bindLong(2, task_id);
        }
 
        String zone_uuid = entity.getZone_uuid();
        if (zone_uuid != null) {
            stmt.bindString(3, zone_uuid);
        }
 
        String issue_uuid = entity.getIssue_uuid();
        if (issue_uuid != null) {
            stmt.bindString(4, issue_uuid);
        }
 
        Long sender_id = entity.getSender_id();
        if (sender_id != null) {
            stmt.bindLong(5, sender_id);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(6, desc);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            // Integer fields are widened to long for bindLong; readEntity narrows them back with
            // getInt.
            stmt.bindLong(7, type);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(8, status);
        }
 
        String attachment_md5_list = entity.getAttachment_md5_list();
        if (attachment_md5_list != null) {
            stmt.bindString(9, attachment_md5_list);
        }
 
        String photo_info = entity.getPhoto_info();
        if (photo_info != null) {
            stmt.bindString(10, photo_info);
        }
 
        Long plan_end_on = entity.getPlan_end_on();
        if (plan_end_on != null) {
            stmt.bindLong(11, plan_end_on);
        }
 
        Long end_on = entity.getEnd_on();
        if (end_on != null) {
            stmt.bindLong(12, end_on);
        }
 
        Long repairer_id = entity.getRepairer_id();
        if (repairer_id != null) {
            stmt.bindLong(13, repairer_id);
        }
 
        Integer condition = entity.getCondition();
        if (condition != null) {
            stmt.bindLong(14, condition);
        }
 
        String drawing_md5 = entity.getDrawing_md5();
        if (drawing_md5 != null) {
            stmt.bindString(15, drawing_md5);
        }
 
        Integer pos_x = entity.getPos_x();
        if (pos_x != null) {
            stmt.bindLong(16, pos_x);
        }
 
        Integer pos_y = entity.getPos_y();
        if (pos_y != null) {
            stmt.bindLong(17, pos_y);
        }
 
        Long area_id = entity.getArea_id();
        if (area_id != null) {
            stmt.bindLong(18, area_id);
        }
 
        Integer close_status = entity.getClose_status();
        if (close_status != null) {
            stmt.bindLong(19, close_status);
        }
 
        Long close_user = entity.getClose_user();
        if (close_user != null) {
            stmt.bindLong(20, close_user);
        }
 
        Long close_time = entity.getClose_time();
        if (close_time != null) {
            stmt.bindLong(21, close_time);
        }
 
        Integer check_status = entity.getCheck_status();
        if (check_status != null) {
            stmt.bindLong(22, check_status);
        }
 
        Long client_create_at = entity.getClient_create_at();
        if (client_create_at != null) {
            stmt.bindLong(23, client_create_at);
        }
 
        Long update_at = entity.getUpdate_at();
        if (update_at != null) {
            stmt.bindLong(24, update_at);
        }
 
        Long delete_at = entity.getDelete_at();
        if (delete_at != null) {
            stmt.bindLong(25, delete_at);
        }
        // Bound without a null check because getUpload_flag returns a primitive int.
        stmt.bindLong(26, entity.getUpload_flag());
        // Encodes the boolean as 1 or 0; readEntity turns any nonzero value back into true.
        stmt.bindLong(27, entity.getSync_flag() ? 1L: 0L);
    }

    /**
     * Same binding for the platform SQLiteStatement type; it must stay identical to the
     * DatabaseStatement overload above, index for index, or the two paths would store different
     * rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MeasureIssueLog entity) {
        stmt.clearBindings();
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(1, uuid);
        }
 
        Long task_id = entity.getTask_id();
        if (task_id != null) {
            stmt.bindLong(2, task_id);
        }
 
        String zone_uuid = entity.getZone_uuid();
        if (zone_uuid != null) {
            stmt.bindString(3, zone_uuid);
        }
 
        String issue_uuid = entity.getIssue_uuid();
        if (issue_uuid != null) {
            stmt.bindString(4, issue_uuid);
        }
 
        Long sender_id = entity.getSender_id();
        if (sender_id != null) {
            stmt.bindLong(5, sender_id);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(6, desc);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(7, type);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(8, status);
        }
 
        String attachment_md5_list = entity.getAttachment_md5_list();
        if (attachment_md5_list != null) {
            stmt.bindString(9, attachment_md5_list);
        }
 
        String photo_info = entity.getPhoto_info();
        if (photo_info != null) {
            stmt.bindString(10, photo_info);
        }
 
        Long plan_end_on = entity.getPlan_end_on();
        if (plan_end_on != null) {
            stmt.bindLong(11, plan_end_on);
        }
 
        Long end_on = entity.getEnd_on();
        if (end_on != null) {
            stmt.bindLong(12, end_on);
        }
 
        Long repairer_id = entity.getRepairer_id();
        if (repairer_id != null) {
            stmt.bindLong(13, repairer_id);
        }
 
        Integer condition = entity.getCondition();
        if (condition != null) {
            stmt.bindLong(14, condition);
        }
 
        String drawing_md5 = entity.getDrawing_md5();
        if (drawing_md5 != null) {
            stmt.bindString(15, drawing_md5);
        }
 
        Integer pos_x = entity.getPos_x();
        if (pos_x != null) {
            stmt.bindLong(16, pos_x);
        }
 
        Integer pos_y = entity.getPos_y();
        if (pos_y != null) {
            stmt.bindLong(17, pos_y);
        }
 
        Long area_id = entity.getArea_id();
        if (area_id != null) {
            stmt.bindLong(18, area_id);
        }
 
        Integer close_status = entity.getClose_status();
        if (close_status != null) {
            stmt.bindLong(19, close_status);
        }
 
        Long close_user = entity.getClose_user();
        if (close_user != null) {
            stmt.bindLong(20, close_user);
        }
 
        Long close_time = entity.getClose_time();
        if (close_time != null) {
            stmt.bindLong(21, close_time);
        }
 
        Integer check_status = entity.getCheck_status();
        if (check_status != null) {
            stmt.bindLong(22, check_status);
        }
 
        Long client_create_at = entity.getClient_create_at();
        if (client_create_at != null) {
            stmt.bindLong(23, client_create_at);
        }
 
        Long update_at = entity.getUpdate_at();
        if (update_at != null) {
            stmt.bindLong(24, update_at);
        }
 
        Long delete_at = entity.getDelete_at();
        if (delete_at != null) {
            stmt.bindLong(25, delete_at);
        }
        stmt.bindLong(26, entity.getUpload_flag());
        stmt.bindLong(27, entity.getSync_flag() ? 1L: 0L);
    }

    /**
     * Overwrites every field of an existing entity from the current cursor row. offset is the
     * column where this table's data starts, e.g. with offset 3 uuid comes from column 3 and
     * sync_flag from column 29. Nullable columns are tested with isNull first so a NULL column
     * becomes null instead of whatever number getLong or getInt yields for it.
     */
    @Override
    public void readEntity(Cursor cursor, MeasureIssueLog entity, int offset) {
        entity.setUuid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTask_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setZone_uuid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIssue_uuid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSender_id(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setDesc(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setType(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setStatus(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setAttachment_md5_list(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPhoto_info(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPlan_end_on(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setEnd_on(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setRepairer_id(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setCondition(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setDrawing_md5(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setPos_x(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setPos_y(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setArea_id(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
        entity.setClose_status(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setClose_user(cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19));
        entity.setClose_time(cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20));
        entity.setCheck_status(cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21));
        entity.setClient_create_at(cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22));
        entity.setUpdate_at(cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23));
        entity.setDelete_at(cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24));
        // No isNull test: the column is NOT NULL and the setter takes a primitive int.
        entity.setUpload_flag(cursor.getInt(offset + 25));
        // Any nonzero stored value reads as true, the reverse of the 1/0 encoding in bindValues.
        entity.setSync_flag(cursor.getShort(offset + 26) != 0);
    }
     
    /**
     * Returns the uuid at column offset+0 as the key, or null when that column is NULL.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * The SQLite rowId is ignored because the key is the uuid the caller set before inserting; the
     * entity's existing uuid is returned unchanged.
     */
    @Override
    protected final String updateKeyAfterInsert(MeasureIssueLog entity, long rowId) {
        return entity.getUuid();
    }

    /**
     * Returns null for a null entity instead of throwing.
     */
    @Override
    public String getKey(MeasureIssueLog entity) {
        if (entity != null) {
            return entity.getUuid();
        } else {
            return null;
        }
    }

    /**
     * Reports whether a uuid is set; unlike getKey it dereferences entity directly, so a null
     * entity throws NullPointerException.
     */
    @Override
    public boolean hasKey(MeasureIssueLog entity) {
        return entity.getUuid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Returns all rows whose ISSUE_UUID equals the argument, loaded as entities.
     */
    public List<MeasureIssueLog> _queryMeasureIssue_IssueLogs(String issue_uuid) {
        // Guards the lazy build so two threads making the first call at once do not both create
        // and assign a query.
        synchronized (this) {
            if (measureIssue_IssueLogsQuery == null) {
                QueryBuilder<MeasureIssueLog> queryBuilder = queryBuilder();
                // The null is only a placeholder for parameter 0; the real value is supplied by
                // setParameter on every call, so the shared query is built once for any
                // issue_uuid.
                queryBuilder.where(Properties.Issue_uuid.eq(null));
                measureIssue_IssueLogsQuery = queryBuilder.build();
            }
        }
        // greenDAO queries belong to one thread; forCurrentThread gives this thread its own
        // instance, so setting the parameter here cannot change the value another thread is about
        // to run with.
        Query<MeasureIssueLog> query = measureIssue_IssueLogsQuery.forCurrentThread();
        // Parameter 0 is the single where condition added above.
        query.setParameter(0, issue_uuid);
        // Runs the query and loads every matching row into a list.
        return query.list();
    }

    /**
     * Builds a new entity from the cursor row at the given offset using the all-arguments
     * constructor, whose parameter order must match column ordinals 0 to 26.
     */
    @Override
    public MeasureIssueLog readEntity(Cursor cursor, int offset) {
        MeasureIssueLog entity = new MeasureIssueLog(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uuid
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // task_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // zone_uuid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // issue_uuid
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // sender_id
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // desc
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // type
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // status
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // attachment_md5_list
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // photo_info
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // plan_end_on
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // end_on
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // repairer_id
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // condition
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // drawing_md5
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // pos_x
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // pos_y
            cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17), // area_id
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // close_status
            cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19), // close_user
            cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20), // close_time
            cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21), // check_status
            cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22), // client_create_at
            cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23), // update_at
            cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24), // delete_at
            cursor.getInt(offset + 25), // upload_flag
            cursor.getShort(offset + 26) != 0 // sync_flag
        );
        // The entity is a fresh object, not one already held by the caller; the other readEntity
        // overload fills an existing one instead.
        return entity;
    }

}
