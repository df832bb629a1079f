/*
 * Maps MeasureIssue objects to rows of the MEASURE_ISSUE table through greenDAO's AbstractDao,
 * keyed by the String uuid. Writes go through the two bindValues overloads, which fill statement
 * parameters 1 to 36 in column order. Reads go through readKey and the readEntity overloads, which
 * take cursor columns offset+0 to offset+35 in that same order. A second "deep" read path joins
 * each issue to its MEASURE_ZONE row on ZONE_UUID and sets the zone on the entity. That path needs
 * the DaoSession that only the two-argument constructor stores.
 */
package cn.nordalix.bizcore.db.dataobject;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.nordalix.bizcore.db.dataobject.measure.MeasureIssue;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;

/** 
 * DAO for table "MEASURE_ISSUE".
*/
public class MeasureIssueDao extends AbstractDao<MeasureIssue, String> {

    /**
     * Same name as the quoted table name in the createTable, dropTable and getSelectDeep SQL;
     * changing one without the others would point queries at a different table.
     */
    public static final String TABLENAME = "MEASURE_ISSUE";

    /**
     * Properties of entity MeasureIssue.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property's first argument is its ordinal, which equals both the column position in
         * createTable and the cursor offset used by readEntity, while bindValues uses ordinal plus
         * one; e.g. Task_id is ordinal 4, cursor column offset+4 and bind parameter 5. The fourth
         * argument true marks Uuid as the only primary key, matching "UUID TEXT PRIMARY KEY NOT
         * NULL".
         */
        public final static Property Uuid = new Property(0, String.class, "uuid", true, "UUID");
        public final static Property Project_id = new Property(1, Long.class, "project_id", false, "PROJECT_ID");
        public final static Property Category_key = new Property(2, String.class, "category_key", false, "CATEGORY_KEY");
        public final static Property Category_path_and_key = new Property(3, String.class, "category_path_and_key", false, "CATEGORY_PATH_AND_KEY");
        public final static Property Task_id = new Property(4, Long.class, "task_id", false, "TASK_ID");
        public final static Property Zone_uuid = new Property(5, String.class, "zone_uuid", false, "ZONE_UUID");
        public final static Property Region_uuid = new Property(6, String.class, "region_uuid", false, "REGION_UUID");
        public final static Property Squad_id = new Property(7, Long.class, "squad_id", false, "SQUAD_ID");
        public final static Property Sender_id = new Property(8, Long.class, "sender_id", false, "SENDER_ID");
        public final static Property Repairer_id = new Property(9, Long.class, "repairer_id", false, "REPAIRER_ID");
        public final static Property Area_id = new Property(10, Long.class, "area_id", false, "AREA_ID");
        public final static Property Area_path_and_id = new Property(11, String.class, "area_path_and_id", false, "AREA_PATH_AND_ID");
        public final static Property Type = new Property(12, Integer.class, "type", false, "TYPE");
        public final static Property Status = new Property(13, Integer.class, "status", false, "STATUS");
        public final static Property Plan_end_on = new Property(14, Long.class, "plan_end_on", false, "PLAN_END_ON");
        public final static Property End_on = new Property(15, Long.class, "end_on", false, "END_ON");
        public final static Property Drawing_md5 = new Property(16, String.class, "drawing_md5", false, "DRAWING_MD5");
        public final static Property Pos_x = new Property(17, Integer.class, "pos_x", false, "POS_X");
        public final static Property Pos_y = new Property(18, Integer.class, "pos_y", false, "POS_Y");
        public final static Property Desc = new Property(19, String.class, "desc", false, "DESC");
        public final static Property Condition = new Property(20, Integer.class, "condition", false, "CONDITION");
        public final static Property Attachment_md5_list = new Property(21, String.class, "attachment_md5_list", false, "ATTACHMENT_MD5_LIST");
        public final static Property Photo_info = new Property(22, String.class, "photo_info", false, "PHOTO_INFO");
        public final static Property Last_assigner = new Property(23, Long.class, "last_assigner", false, "LAST_ASSIGNER");
        public final static Property Last_assigner_at = new Property(24, Long.class, "last_assigner_at", false, "LAST_ASSIGNER_AT");
        public final static Property Destroy_user = new Property(25, Long.class, "destroy_user", false, "DESTROY_USER");
        public final static Property Destroy_at = new Property(26, Long.class, "destroy_at", false, "DESTROY_AT");
        public final static Property Close_user = new Property(27, Long.class, "close_user", false, "CLOSE_USER");
        public final static Property Close_time = new Property(28, Long.class, "close_time", false, "CLOSE_TIME");
        public final static Property Client_create_at = new Property(29, Long.class, "client_create_at", false, "CLIENT_CREATE_AT");
        public final static Property Update_at = new Property(30, Long.class, "update_at", false, "UPDATE_AT");
        public final static Property Delete_at = new Property(31, Long.class, "delete_at", false, "DELETE_AT");
        /**
         * The last four properties use primitive types (int, boolean), unlike the boxed types
         * above, which is why their columns are NOT NULL and why bindValues and readEntity handle
         * them without null checks.
         */
        public final static Property Upload_flag = new Property(32, int.class, "upload_flag", false, "UPLOAD_FLAG");
        /**
         * Booleans have no SQLite type, so sync_flag and conflict_flag are stored as INTEGER 1 or
         * 0 and turned back into booleans on read by comparing against zero.
         */
        public final static Property Sync_flag = new Property(33, boolean.class, "sync_flag", false, "SYNC_FLAG");
        public final static Property Conflict_flag = new Property(34, boolean.class, "conflict_flag", false, "CONFLICT_FLAG");
        public final static Property Conflict_type = new Property(35, int.class, "conflict_type", false, "CONFLICT_TYPE");
    }

    /**
     * Stays null when the one-argument constructor is used. attachEntity hands it to each loaded
     * entity, and getSelectDeep and loadCurrentDeep call getMeasureZoneDao() on it, so deep
     * loading only works on a DAO built with a session.
     */
    private DaoSession daoSession;


    /**
     * Builds a DAO without a session; plain load, insert and update work, but the deep query
     * methods below dereference daoSession and need the other constructor.
     */
    public MeasureIssueDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the session to AbstractDao and also keeps its own reference, because the deep-join
     * code needs the session's MeasureZoneDao for column lists and row parsing.
     */
    public MeasureIssueDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is reused for the table and for all four CREATE INDEX statements, so
        // with ifNotExists true the whole method can run again on an existing schema. With false,
        // any existing table or index makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here fixes the layout that every positional access in this class depends
        // on; inserting a column in the middle would shift every bind index and cursor offset
        // after it. Only the uuid and the four trailing flag columns are NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"MEASURE_ISSUE\" (" +
                "\"UUID\" TEXT PRIMARY KEY NOT NULL ," + // 0: uuid
                "\"PROJECT_ID\" INTEGER," + // 1: project_id
                "\"CATEGORY_KEY\" TEXT," + // 2: category_key
                "\"CATEGORY_PATH_AND_KEY\" TEXT," + // 3: category_path_and_key
                "\"TASK_ID\" INTEGER," + // 4: task_id
                "\"ZONE_UUID\" TEXT," + // 5: zone_uuid
                "\"REGION_UUID\" TEXT," + // 6: region_uuid
                "\"SQUAD_ID\" INTEGER," + // 7: squad_id
                "\"SENDER_ID\" INTEGER," + // 8: sender_id
                "\"REPAIRER_ID\" INTEGER," + // 9: repairer_id
                "\"AREA_ID\" INTEGER," + // 10: area_id
                "\"AREA_PATH_AND_ID\" TEXT," + // 11: area_path_and_id
                "\"TYPE\" INTEGER," + // 12: type
                "\"STATUS\" INTEGER," + // 13: status
                "\"PLAN_END_ON\" INTEGER," + // 14: plan_end_on
                "\"END_ON\" INTEGER," + // 15: end_on
                "\"DRAWING_MD5\" TEXT," + // 16: drawing_md5
                "\"POS_X\" INTEGER," + // 17: pos_x
                "\"POS_Y\" INTEGER," + // 18: pos_y
                "\"DESC\" TEXT," + // 19: desc
                "\"CONDITION\" INTEGER," + // 20: condition
                "\"ATTACHMENT_MD5_LIST\" TEXT," + // 21: attachment_md5_list
                "\"PHOTO_INFO\" TEXT," + // 22: photo_info
                "\"LAST_ASSIGNER\" INTEGER," + // 23: last_assigner
                "\"LAST_ASSIGNER_AT\" INTEGER," + // 24: last_assigner_at
                "\"DESTROY_USER\" INTEGER," + // 25: destroy_user
                "\"DESTROY_AT\" INTEGER," + // 26: destroy_at
                "\"CLOSE_USER\" INTEGER," + // 27: close_user
                "\"CLOSE_TIME\" INTEGER," + // 28: close_time
                "\"CLIENT_CREATE_AT\" INTEGER," + // 29: client_create_at
                "\"UPDATE_AT\" INTEGER," + // 30: update_at
                "\"DELETE_AT\" INTEGER," + // 31: delete_at
                "\"UPLOAD_FLAG\" INTEGER NOT NULL ," + // 32: upload_flag
                "\"SYNC_FLAG\" INTEGER NOT NULL ," + // 33: sync_flag
                "\"CONFLICT_FLAG\" INTEGER NOT NULL ," + // 34: conflict_flag
                "\"CONFLICT_TYPE\" INTEGER NOT NULL );"); // 35: conflict_type
        // Four single-column ascending indexes, on TASK_ID, ZONE_UUID, REGION_UUID and AREA_ID,
        // back lookups filtered by those foreign values; ZONE_UUID is also the join column used by
        // getSelectDeep.
        db.execSQL("CREATE INDEX " + constraint + "index_issue_task_id ON \"MEASURE_ISSUE\"" +
                " (\"TASK_ID\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "index_issue_zone_uuid ON \"MEASURE_ISSUE\"" +
                " (\"ZONE_UUID\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "index_issue_region_uuid ON \"MEASURE_ISSUE\"" +
                " (\"REGION_UUID\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "index_issue_area_id ON \"MEASURE_ISSUE\"" +
                " (\"AREA_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a table that is not there makes execSQL throw; with it the
        // call is a no-op on a missing table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MEASURE_ISSUE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MeasureIssue entity) {
        // Statements are reused across entities, and SQLite keeps a parameter's last bound value
        // until cleared. Clearing first means every nullable field skipped below is written as SQL
        // NULL, not as the previous entity's value.
        stmt.clearBindings();
 
        // A null uuid is left unbound and so becomes NULL, which the PRIMARY KEY NOT NULL
        // constraint on UUID rejects when the statement runs.
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(1, uuid);
        }
 
        Long project_id = entity.getProject_id();
        if (project_id != null) {
            stmt.bindLong(2, project_id);
        }
 
        String category_key = entity.getCategory_key();
        if (category_key != null) {
            stmt.bindString(3, category_key);
        }
 
        String category_path_and_key = entity.getCategory_path_and_key();
        if (category_path_and_key != null) {
            stmt.bindString(4, category_path_and_key);
        }
 
        Long task_id = entity.getTask_id();
        if (task_id != null) {
            stmt.bindLong(5, task_id);
        }
 
        String zone_uuid = entity.getZone_uuid();
        if (zone_uuid != null) {
            stmt.bindString(6, zone_uuid);
        }
 
        String region_uuid = entity.getRegion_uuid();
        if (region_uuid != null) {
            stmt.bindString(7, region_uuid);
        }
 
        Long squad_id = entity.getSquad_id();
        if (squad_id != null) {
            stmt.bindLong(8, squad_id);
        }
 
        Long sender_id = entity.getSender_id();
        if (sender_id != null) {
            stmt.bindLong(9, sender_id);
        }
 
        Long repairer_id = entity.getRepairer_id();
        if (repairer_id != null) {
            stmt.bindLong(10, repairer_id);
        }
 
        Long area_id = entity.getArea_id();
        if (area_id != null) {
            stmt.bindLong(11, area_id);
        }
 
        String area_path_and_id = entity.getArea_path_and_id();
        if (area_path_and_id != null) {
            stmt.bindString(12, area_path_and_id);
        }
 
        // Integer fields are bound with bindLong through unboxing and widening; SQLite stores them
        // in the same INTEGER column class as the Long fields.
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(13, type);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(14, status);
        }
 
        Long plan_end_on = entity.getPlan_end_on();
        if (plan_end_on != null) {
            stmt.bindLong(15, plan_end_on);
        }
 
        Long end_on = entity.getEnd_on();
        if (end_on != null) {
            stmt.bindLong(16, end_on);
        }
 
        String drawing_md5 = entity.getDrawing_md5();
        if (drawing_md5 != null) {
            stmt.bindString(17, drawing_md5);
        }
 
        Integer pos_x = entity.getPos_x();
        if (pos_x != null) {
            stmt.bindLong(18, pos_x);
        }
 
        Integer pos_y = entity.getPos_y();
        if (pos_y != null) {
            stmt.bindLong(19, pos_y);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(20, desc);
        }
 
        Integer condition = entity.getCondition();
        if (condition != null) {
            stmt.bindLong(21, condition);
        }
 
        String attachment_md5_list = entity.getAttachment_md5_list();
        if (attachment_md5_list != null) {
            stmt.bindString(22, attachment_md5_list);
        }
 
        String photo_info = entity.getPhoto_info();
        if (photo_info != null) {
            stmt.bindString(23, photo_info);
        }
 
        Long last_assigner = entity.getLast_assigner();
        if (last_assigner != null) {
            stmt.bindLong(24, last_assigner);
        }
 
        Long last_assigner_at = entity.getLast_assigner_at();
        if (last_assigner_at != null) {
            stmt.bindLong(25, last_assigner_at);
        }
 
        Long destroy_user = entity.getDestroy_user();
        if (destroy_user != null) {
            stmt.bindLong(26, destroy_user);
        }
 
        Long destroy_at = entity.getDestroy_at();
        if (destroy_at != null) {
            stmt.bindLong(27, destroy_at);
        }
 
        Long close_user = entity.getClose_user();
        if (close_user != null) {
            stmt.bindLong(28, close_user);
        }
 
        Long close_time = entity.getClose_time();
        if (close_time != null) {
            stmt.bindLong(29, close_time);
        }
 
        Long client_create_at = entity.getClient_create_at();
        if (client_create_at != null) {
            stmt.bindLong(30, client_create_at);
        }
 
        Long update_at = entity.getUpdate_at();
        if (update_at != null) {
            stmt.bindLong(31, update_at);
        }
 
        Long delete_at = entity.getDelete_at();
        if (delete_at != null) {
            stmt.bindLong(32, delete_at);
        }
        // The four primitive fields are bound unconditionally because they can never be null,
        // which satisfies the NOT NULL constraints on parameters 33 to 36.
        stmt.bindLong(33, entity.getUpload_flag());
        // true is stored as 1 and false as 0; readEntity reverses this by treating any non-zero
        // value as true.
        stmt.bindLong(34, entity.getSync_flag() ? 1L: 0L);
        stmt.bindLong(35, entity.getConflict_flag() ? 1L: 0L);
        stmt.bindLong(36, entity.getConflict_type());
    }

    /**
     * Does the same work as the DatabaseStatement overload, but for Android's native
     * SQLiteStatement. The two must keep identical parameter numbering, or inserts would write
     * different columns depending on which statement type greenDAO uses.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MeasureIssue entity) {
        // Same reason as in the other overload: leftover bindings from a previous entity would
        // leak into nullable columns this call skips.
        stmt.clearBindings();
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(1, uuid);
        }
 
        Long project_id = entity.getProject_id();
        if (project_id != null) {
            stmt.bindLong(2, project_id);
        }
 
        String category_key = entity.getCategory_key();
        if (category_key != null) {
            stmt.bindString(3, category_key);
        }
 
        String category_path_and_key = entity.getCategory_path_and_key();
        if (category_path_and_key != null) {
            stmt.bindString(4, category_path_and_key);
        }
 
        Long task_id = entity.getTask_id();
        if (task_id != null) {
            stmt.bindLong(5, task_id);
        }
 
        String zone_uuid = entity.getZone_uuid();
        if (zone_uuid != null) {
            stmt.bindString(6, zone_uuid);
        }
 
        String region_uuid = entity.getRegion_uuid();
        if (region_uuid != null) {
            stmt.bindString(7, region_uuid);
        }
 
        Long squad_id = entity.getSquad_id();
        if (squad_id != null) {
            stmt.bindLong(8, squad_id);
        }
 
        Long sender_id = entity.getSender_id();
        if (sender_id != null) {
            stmt.bindLong(9, sender_id);
        }
 
        Long repairer_id = entity.getRepairer_id();
        if (repairer_id != null) {
            stmt.bindLong(10, repairer_id);
        }
 
        Long area_id = entity.getArea_id();
        if (area_id != null) {
            stmt.bindLong(11, area_id);
        }
 
        String area_path_and_id = entity.getArea_path_and_id();
        if (area_path_and_id != null) {
            stmt.bindString(12, area_path_and_id);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(13, type);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(14, status);
        }
 
        Long plan_end_on = entity.getPlan_end_on();
        if (plan_end_on != null) {
            stmt.bindLong(15, plan_end_on);
        }
 
        Long end_on = entity.getEnd_on();
        if (end_on != null) {
            stmt.bindLong(16, end_on);
        }
 
        String drawing_md5 = entity.getDrawing_md5();
        if (drawing_md5 != null) {
            stmt.bindString(17, drawing_md5);
        }
 
        Integer pos_x = entity.getPos_x();
        if (pos_x != null) {
            stmt.bindLong(18, pos_x);
        }
 
        Integer pos_y = entity.getPos_y();
        if (pos_y != null) {
            stmt.bindLong(19, pos_y);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(20, desc);
        }
 
        Integer condition = entity.getCondition();
        if (condition != null) {
            stmt.bindLong(21, condition);
        }
 
        String attachment_md5_list = entity.getAttachment_md5_list();
        if (attachment_md5_list != null) {
            stmt.bindString(22, attachment_md5_list);
        }
 
        String photo_info = entity.getPhoto_info();
        if (photo_info != null) {
            stmt.bindString(23, photo_info);
        }
 
        Long last_assigner = entity.getLast_assigner();
        if (last_assigner != null) {
            stmt.bindLong(24, last_assigner);
        }
 
        Long last_assigner_at = entity.getLast_assigner_at();
        if (last_assigner_at != null) {
            stmt.bindLong(25, last_assigner_at);
        }
 
        Long destroy_user = entity.getDestroy_user();
        if (destroy_user != null) {
            stmt.bindLong(26, destroy_user);
        }
 
        Long destroy_at = entity.getDestroy_at();
        if (destroy_at != null) {
            stmt.bindLong(27, destroy_at);
        }
 
        Long close_user = entity.getClose_user();
        if (close_user != null) {
            stmt.bindLong(28, close_user);
        }
 
        Long close_time = entity.getClose_time();
        if (close_time != null) {
            stmt.bindLong(29, close_time);
        }
 
        Long client_create_at = entity.getClient_create_at();
        if (client_create_at != null) {
            stmt.bindLong(30, client_create_at);
        }
 
        Long update_at = entity.getUpdate_at();
        if (update_at != null) {
            stmt.bindLong(31, update_at);
        }
 
        Long delete_at = entity.getDelete_at();
        if (delete_at != null) {
            stmt.bindLong(32, delete_at);
        }
        // Parameters 33 to 36 mirror the other overload exactly: upload_flag and conflict_type as
        // their int values, the two booleans as 1 or 0.
        stmt.bindLong(33, entity.getUpload_flag());
        stmt.bindLong(34, entity.getSync_flag() ? 1L: 0L);
        stmt.bindLong(35, entity.getConflict_flag() ? 1L: 0L);
        stmt.bindLong(36, entity.getConflict_type());
    }

    /**
     * Runs each time AbstractDao attaches an entity to this DAO. After the superclass bookkeeping,
     * it gives the entity the session, which the entity can then use to resolve related objects.
     */
    @Override
    protected final void attachEntity(MeasureIssue entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /**
     * The primary key is the first column of this table's block in a row, so it is read from
     * offset+0. A NULL there yields a null key rather than the result of getString.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MeasureIssue readEntity(Cursor cursor, int offset) {
        // Builds a new entity from 36 consecutive columns starting at offset. The offset lets the
        // same code read a MeasureIssue that is one block inside a wider joined row. Nullable
        // columns become null when isNull is true. The four flag columns are read directly, since
        // their NOT NULL constraints guarantee a value.
        MeasureIssue entity = new MeasureIssue(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uuid
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // project_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // category_key
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // category_path_and_key
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // task_id
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // zone_uuid
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // region_uuid
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // squad_id
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // sender_id
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // repairer_id
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // area_id
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // area_path_and_id
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // type
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // status
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // plan_end_on
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // end_on
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // drawing_md5
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // pos_x
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // pos_y
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // desc
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // condition
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // attachment_md5_list
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // photo_info
            cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23), // last_assigner
            cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24), // last_assigner_at
            cursor.isNull(offset + 25) ? null : cursor.getLong(offset + 25), // destroy_user
            cursor.isNull(offset + 26) ? null : cursor.getLong(offset + 26), // destroy_at
            cursor.isNull(offset + 27) ? null : cursor.getLong(offset + 27), // close_user
            cursor.isNull(offset + 28) ? null : cursor.getLong(offset + 28), // close_time
            cursor.isNull(offset + 29) ? null : cursor.getLong(offset + 29), // client_create_at
            cursor.isNull(offset + 30) ? null : cursor.getLong(offset + 30), // update_at
            cursor.isNull(offset + 31) ? null : cursor.getLong(offset + 31), // delete_at
            cursor.getInt(offset + 32), // upload_flag
            cursor.getShort(offset + 33) != 0, // sync_flag
            cursor.getShort(offset + 34) != 0, // conflict_flag
            cursor.getInt(offset + 35) // conflict_type
        );
        // The returned entity is not yet attached; AbstractDao's loading code, which calls this,
        // handles identity scope and attachEntity.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MeasureIssue entity, int offset) {
        // Refreshes an existing instance in place with the same column-to-field mapping as the
        // constructor call above. A NULL column overwrites the field with null rather than keeping
        // the old value.
        entity.setUuid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setProject_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCategory_key(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCategory_path_and_key(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTask_id(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setZone_uuid(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRegion_uuid(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSquad_id(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setSender_id(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setRepairer_id(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setArea_id(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setArea_path_and_id(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setType(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setStatus(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setPlan_end_on(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setEnd_on(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setDrawing_md5(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setPos_x(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setPos_y(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setDesc(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setCondition(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setAttachment_md5_list(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setPhoto_info(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setLast_assigner(cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23));
        entity.setLast_assigner_at(cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24));
        entity.setDestroy_user(cursor.isNull(offset + 25) ? null : cursor.getLong(offset + 25));
        entity.setDestroy_at(cursor.isNull(offset + 26) ? null : cursor.getLong(offset + 26));
        entity.setClose_user(cursor.isNull(offset + 27) ? null : cursor.getLong(offset + 27));
        entity.setClose_time(cursor.isNull(offset + 28) ? null : cursor.getLong(offset + 28));
        entity.setClient_create_at(cursor.isNull(offset + 29) ? null : cursor.getLong(offset + 29));
        entity.setUpdate_at(cursor.isNull(offset + 30) ? null : cursor.getLong(offset + 30));
        entity.setDelete_at(cursor.isNull(offset + 31) ? null : cursor.getLong(offset + 31));
        // No isNull checks for the last four columns: they are NOT NULL, so getInt and getShort
        // always see stored values.
        entity.setUpload_flag(cursor.getInt(offset + 32));
        // The stored 1 or 0 is read as a short and compared with zero, so any non-zero integer in
        // the column reads as true.
        entity.setSync_flag(cursor.getShort(offset + 33) != 0);
        entity.setConflict_flag(cursor.getShort(offset + 34) != 0);
        entity.setConflict_type(cursor.getInt(offset + 35));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(MeasureIssue entity, long rowId) {
        // The rowId SQLite returns for an insert is ignored, because the key is the
        // client-supplied uuid string rather than an autoincrement row id; the entity's uuid is
        // returned as its key.
        return entity.getUuid();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(MeasureIssue entity) {
        // A null entity yields a null key instead of a NullPointerException.
        if(entity != null) {
            return entity.getUuid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao run update and refresh on MeasureIssue entities, in
        // addition to insert and delete.
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public boolean hasKey(MeasureIssue entity) {
        // A non-null uuid counts as having a key; the value is not checked against the table, so a
        // fresh entity with a client-made uuid already reports true.
        return entity.getUuid() != null;
    }

    /**
     * Holds the SELECT-with-join prefix, built lazily once per DAO instance and reused by loadDeep
     * and queryDeep.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        // Building the string needs daoSession.getMeasureZoneDao(), so it is deferred to first use
        // rather than done in the constructor.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Issue columns come first under alias T, so their positions match readEntity's
            // offsets starting at 0, which loadCurrentDeep relies on.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            // Zone columns follow under alias T0. Their block starts right after the 36 issue
            // columns, where loadCurrentDeep tells the zone DAO to start reading.
            SqlUtils.appendColumns(builder, "T0", daoSession.getMeasureZoneDao().getAllColumns());
            builder.append(" FROM MEASURE_ISSUE T");
            // LEFT JOIN keeps issues whose ZONE_UUID is NULL or matches no zone; for those rows
            // every T0 column is NULL.
            builder.append(" LEFT JOIN MEASURE_ZONE T0 ON T.\"ZONE_UUID\"=T0.\"UUID\"");
            // The trailing space lets callers append "WHERE ..." straight onto the cached string
            // without a separator; loadDeep and queryDeep both concatenate this way.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected MeasureIssue loadCurrentDeep(Cursor cursor, boolean lock) {
        // Reads the issue block at offset 0 through AbstractDao, which honours the identity scope
        // and the lock flag, so repeated keys can give back the same cached instance.
        MeasureIssue entity = loadCurrent(cursor, 0, lock);
        // The zone block begins right after this table's columns: with 36 issue columns, the
        // zone's first column is cursor column 36.
        int offset = getAllColumns().length;

        // The zone DAO parses its own block starting at the computed offset and the result is set
        // on the issue; this assumes the column order built in getSelectDeep.
        entity.setMeasureZone(loadCurrentOther(daoSession.getMeasureZoneDao(), cursor, offset));

        return entity;    
    }

    public MeasureIssue loadDeep(String key) {
        // Deep loading by a single key value only makes sense for a one-column primary key;
        // AbstractDao's check enforces that before building the WHERE clause.
        assertSinglePk();
        // A null key returns null right away, with no query run.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends T."UUID"=? using the primary key columns, so the single key value fills the one
        // placeholder.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // rawQuery takes its arguments as strings; the uuid is passed as one argument, not spliced
        // into the SQL.
        String[] keyArray = new String[] { key.toString() };
        // Uses the AbstractDao's db field directly. The cursor is closed in the finally block
        // below on every path, including the early null return and the exception.
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // moveToFirst returns false on an empty result, so an unknown uuid gives null instead
            // of an error.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                // The key is the primary key, so a second row means the join produced duplicates,
                // for example more than one MEASURE_ZONE row with the same UUID. The method fails
                // instead of picking one.
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes lock=true because this single-row path has not locked the identity scope
            // itself, unlike the list loader below.
            return loadCurrentDeep(cursor, true);
        } finally {
            // Runs on every exit path, so the cursor is released even after the
            // IllegalStateException or a null return.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new MeasureIssue objects. */
    public List<MeasureIssue> loadAllDeepFromCursor(Cursor cursor) {
        // count sizes the list and the identity-scope reservation up front; e.g. a 50-row cursor
        // gives a list with capacity 50 and room for 50 entries.
        int count = cursor.getCount();
        List<MeasureIssue> list = new ArrayList<MeasureIssue>(count);
        
        // An empty cursor skips locking and parsing and returns an empty list.
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole batch instead of once per row;
            // identityScope can be null when the session was configured without one.
            if (identityScope != null) {
                identityScope.lock();
                // Reserving room for count entries up front lets the scope take the whole batch
                // without growing row by row.
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    // lock=false because the scope is already held by this method; locking again
                    // per row would be redundant.
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // The unlock sits in finally so a parsing failure part-way through still releases
                // the scope for other threads.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        // The cursor is left open here; callers that want it closed use loadDeepAllAndCloseCursor.
        return list;
    }
    
    protected List<MeasureIssue> loadDeepAllAndCloseCursor(Cursor cursor) {
        // Wraps the list loader so the cursor is closed even if reading a row throws; queryDeep
        // relies on this for the cursors it opens.
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<MeasureIssue> queryDeep(String where, String... selectionArg) {
        // The where text is appended verbatim after the join and its trailing space, so it must
        // include its own WHERE keyword and qualify columns with the T or T0 aliases; selectionArg
        // fills its ? placeholders in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
