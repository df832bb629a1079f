/*
 * Maps BuildingIssue objects to and from rows of the SQLite table BUILDING_ISSUE, whose key is a
 * text UUID rather than an integer row id. Static helpers create and drop the table and its two
 * indexes. Writes go through bindValues, which copies every field into a numbered statement
 * parameter, and reads go through readEntity, which pulls cursor columns back in the same order.
 * Two fields, the media list and the detail object, are held as JSON text and converted by
 * converter instances owned by each DAO. Column position is shared by the Properties ordinals, the
 * CREATE TABLE list, the bind indexes and the cursor offsets, so adding, removing or reordering a
 * column means changing all four together.
 */
package cn.nordalix.bizcore.db.dataobject;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.nordalix.bizcore.json.progress_building_safety.BuildingIssueDetailJsonConverter;
import cn.nordalix.bizcore.db.converter.MediaMd5ListJsonConverter;
import cn.nordalix.bizcore.db.dataobject.building.BuildingIssue;
import cn.nordalix.bizcore.db.dataobject.building.BuildingIssueDetail;
import cn.nordalix.bizcore.db.dataobject.common.MediaMd5;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "BUILDING_ISSUE".
*/
public class BuildingIssueDao extends AbstractDao<BuildingIssue, String> {

    /**
     * The table name is also spelled out inside the SQL literals of createTable and dropTable,
     * which do not use this constant, so a rename has to touch those strings as well.
     */
    public static final String TABLENAME = "BUILDING_ISSUE";

    /**
     * Properties of entity BuildingIssue.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * Uuid is the only property whose primary-key flag is true. For every property here,
         * ordinal n is bound at statement index n+1 and read at cursor position offset+n. For
         * example, Title has ordinal 17, so it is bound at index 18 and read at offset+17.
         */
        public final static Property Uuid = new Property(0, String.class, "uuid", true, "UUID");
        public final static Property Id = new Property(1, Long.class, "id", false, "ID");
        public final static Property Project_id = new Property(2, Long.class, "project_id", false, "PROJECT_ID");
        public final static Property Task_id = new Property(3, Long.class, "task_id", false, "TASK_ID");
        public final static Property Sender_id = new Property(4, Long.class, "sender_id", false, "SENDER_ID");
        public final static Property Plan_end_on = new Property(5, Long.class, "plan_end_on", false, "PLAN_END_ON");
        public final static Property End_on = new Property(6, Long.class, "end_on", false, "END_ON");
        public final static Property Area_id = new Property(7, Long.class, "area_id", false, "AREA_ID");
        public final static Property Area_path_and_id = new Property(8, String.class, "area_path_and_id", false, "AREA_PATH_AND_ID");
        public final static Property Category_cls = new Property(9, Integer.class, "category_cls", false, "CATEGORY_CLS");
        public final static Property Category_key = new Property(10, String.class, "category_key", false, "CATEGORY_KEY");
        public final static Property Category_path_and_key = new Property(11, String.class, "category_path_and_key", false, "CATEGORY_PATH_AND_KEY");
        public final static Property Check_item_key = new Property(12, String.class, "check_item_key", false, "CHECK_ITEM_KEY");
        public final static Property Check_item_path_and_key = new Property(13, String.class, "check_item_path_and_key", false, "CHECK_ITEM_PATH_AND_KEY");
        public final static Property Drawing_md5 = new Property(14, String.class, "drawing_md5", false, "DRAWING_MD5");
        public final static Property Pos_x = new Property(15, Integer.class, "pos_x", false, "POS_X");
        public final static Property Pos_y = new Property(16, Integer.class, "pos_y", false, "POS_Y");
        public final static Property Title = new Property(17, String.class, "title", false, "TITLE");
        /**
         * Type uses the primitive int, so it can never hold null. Its column is NOT NULL, and it
         * is bound and read without any null check.
         */
        public final static Property Type = new Property(18, int.class, "type", false, "TYPE");
        public final static Property Content = new Property(19, String.class, "content", false, "CONTENT");
        public final static Property Condition = new Property(20, Integer.class, "condition", false, "CONDITION");
        public final static Property Status = new Property(21, Integer.class, "status", false, "STATUS");
        /**
         * Unlike Media_md5_list, this column has no converter, so the entity's String value is
         * stored and read back unchanged.
         */
        public final static Property Attachment_md5_list = new Property(22, String.class, "attachment_md5_list", false, "ATTACHMENT_MD5_LIST");
        public final static Property Photo_info = new Property(23, String.class, "photo_info", false, "PHOTO_INFO");
        public final static Property Score = new Property(24, Double.class, "score", false, "SCORE");
        public final static Property Control_stage = new Property(25, String.class, "control_stage", false, "CONTROL_STAGE");
        public final static Property Level = new Property(26, Integer.class, "level", false, "LEVEL");
        /**
         * Declared as String because the column stores JSON text, while the entity field is a
         * List<MediaMd5>. media_md5_listConverter converts between the two on every bind and read.
         */
        public final static Property Media_md5_list = new Property(27, String.class, "media_md5_list", false, "MEDIA_MD5_LIST");
        public final static Property Client_create_at = new Property(28, Long.class, "client_create_at", false, "CLIENT_CREATE_AT");
        public final static Property Last_assigner = new Property(29, Long.class, "last_assigner", false, "LAST_ASSIGNER");
        public final static Property Last_assigner_at = new Property(30, Long.class, "last_assigner_at", false, "LAST_ASSIGNER_AT");
        public final static Property Last_repairer = new Property(31, Long.class, "last_repairer", false, "LAST_REPAIRER");
        public final static Property Last_repairer_at = new Property(32, Long.class, "last_repairer_at", false, "LAST_REPAIRER_AT");
        public final static Property Destroy_at = new Property(33, Long.class, "destroy_at", false, "DESTROY_AT");
        public final static Property Destroy_user = new Property(34, Long.class, "destroy_user", false, "DESTROY_USER");
        public final static Property Delete_time = new Property(35, Long.class, "delete_time", false, "DELETE_TIME");
        public final static Property Repairer_id = new Property(36, Long.class, "repairer_id", false, "REPAIRER_ID");
        public final static Property Repairer_follower_ids = new Property(37, String.class, "repairer_follower_ids", false, "REPAIRER_FOLLOWER_IDS");
        public final static Property Update_at = new Property(38, Long.class, "update_at", false, "UPDATE_AT");
        public final static Property Delete_at = new Property(39, Long.class, "delete_at", false, "DELETE_AT");
        public final static Property Upload_flag = new Property(40, int.class, "upload_flag", false, "UPLOAD_FLAG");
        /**
         * A boolean kept in an INTEGER column: true is written as 1 and false as 0, and any
         * nonzero value reads back as true.
         */
        public final static Property Sync_flag = new Property(41, boolean.class, "sync_flag", false, "SYNC_FLAG");
        /**
         * Stored as JSON text; the entity holds a BuildingIssueDetail object, converted by
         * detailConverter.
         */
        public final static Property Detail = new Property(42, String.class, "detail", false, "DETAIL");
    }

    /**
     * Stays null when the DAO is built with the single-argument constructor, in which case
     * attachEntity hands null to each entity.
     */
    private DaoSession daoSession;

    /**
     * Both converters are created once per DAO and shared by the two bindValues overloads and the
     * two readEntity methods. Because they are initialised at field declaration, they exist before
     * the base class can call any of those methods.
     */
    private final MediaMd5ListJsonConverter media_md5_listConverter = new MediaMd5ListJsonConverter();
    private final BuildingIssueDetailJsonConverter detailConverter = new BuildingIssueDetailJsonConverter();

    /**
     * Leaves daoSession unset, so entities attached through a DAO built this way carry no session.
     */
    public BuildingIssueDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session goes to the base class and is also kept here, because attachEntity needs to pass
     * it to each entity.
     */
    public BuildingIssueDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is reused for the table and for both indexes, so one flag governs all
        // three statements. With ifNotExists true, the statement begins CREATE TABLE IF NOT EXISTS
        // "BUILDING_ISSUE". With false the prefix is empty, and creating an existing table or
        // index makes SQLite report an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column list follows the Properties ordinals 0 to 42 in order. Five columns are NOT
        // NULL: UUID as primary key, TYPE, STATUS, UPLOAD_FLAG and SYNC_FLAG. Every other column
        // accepts NULL, which is what an unbound parameter writes. SCORE is REAL, and
        // MEDIA_MD5_LIST and DETAIL hold converter JSON.
        db.execSQL("CREATE TABLE " + constraint + "\"BUILDING_ISSUE\" (" + //
                "\"UUID\" TEXT PRIMARY KEY NOT NULL ," + // 0: uuid
                "\"ID\" INTEGER," + // 1: id
                "\"PROJECT_ID\" INTEGER," + // 2: project_id
                "\"TASK_ID\" INTEGER," + // 3: task_id
                "\"SENDER_ID\" INTEGER," + // 4: sender_id
                "\"PLAN_END_ON\" INTEGER," + // 5: plan_end_on
                "\"END_ON\" INTEGER," + // 6: end_on
                "\"AREA_ID\" INTEGER," + // 7: area_id
                "\"AREA_PATH_AND_ID\" TEXT," + // 8: area_path_and_id
                "\"CATEGORY_CLS\" INTEGER," + // 9: category_cls
                "\"CATEGORY_KEY\" TEXT," + // 10: category_key
                "\"CATEGORY_PATH_AND_KEY\" TEXT," + // 11: category_path_and_key
                "\"CHECK_ITEM_KEY\" TEXT," + // 12: check_item_key
                "\"CHECK_ITEM_PATH_AND_KEY\" TEXT," + // 13: check_item_path_and_key
                "\"DRAWING_MD5\" TEXT," + // 14: drawing_md5
                "\"POS_X\" INTEGER," + // 15: pos_x
                "\"POS_Y\" INTEGER," + // 16: pos_y
                "\"TITLE\" TEXT," + // 17: title
                "\"TYPE\" INTEGER NOT NULL ," + // 18: type
                "\"CONTENT\" TEXT," + // 19: content
                "\"CONDITION\" INTEGER," + // 20: condition
                "\"STATUS\" INTEGER NOT NULL ," + // 21: status
                "\"ATTACHMENT_MD5_LIST\" TEXT," + // 22: attachment_md5_list
                "\"PHOTO_INFO\" TEXT," + // 23: photo_info
                "\"SCORE\" REAL," + // 24: score
                "\"CONTROL_STAGE\" TEXT," + // 25: control_stage
                "\"LEVEL\" INTEGER," + // 26: level
                "\"MEDIA_MD5_LIST\" TEXT," + // 27: media_md5_list
                "\"CLIENT_CREATE_AT\" INTEGER," + // 28: client_create_at
                "\"LAST_ASSIGNER\" INTEGER," + // 29: last_assigner
                "\"LAST_ASSIGNER_AT\" INTEGER," + // 30: last_assigner_at
                "\"LAST_REPAIRER\" INTEGER," + // 31: last_repairer
                "\"LAST_REPAIRER_AT\" INTEGER," + // 32: last_repairer_at
                "\"DESTROY_AT\" INTEGER," + // 33: destroy_at
                "\"DESTROY_USER\" INTEGER," + // 34: destroy_user
                "\"DELETE_TIME\" INTEGER," + // 35: delete_time
                "\"REPAIRER_ID\" INTEGER," + // 36: repairer_id
                "\"REPAIRER_FOLLOWER_IDS\" TEXT," + // 37: repairer_follower_ids
                "\"UPDATE_AT\" INTEGER," + // 38: update_at
                "\"DELETE_AT\" INTEGER," + // 39: delete_at
                "\"UPLOAD_FLAG\" INTEGER NOT NULL ," + // 40: upload_flag
                "\"SYNC_FLAG\" INTEGER NOT NULL ," + // 41: sync_flag
                "\"DETAIL\" TEXT);"); // 42: detail
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_BUILDING_ISSUE_TASK_ID ON \"BUILDING_ISSUE\"" +
                " (\"TASK_ID\" ASC);");
        // Both indexes are plain ascending, non-unique indexes, so several issues may share a task
        // id or an area id. They serve queries that filter or sort on those columns.
        db.execSQL("CREATE INDEX " + constraint + "IDX_BUILDING_ISSUE_AREA_ID ON \"BUILDING_ISSUE\"" +
                " (\"AREA_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true the SQL is DROP TABLE IF EXISTS "BUILDING_ISSUE"; with false,
        // dropping a table that is not there makes SQLite raise an error. SQLite removes the
        // table's indexes together with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BUILDING_ISSUE\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement through greenDAO's Database abstraction. Parameter n
     * receives the property with ordinal n-1, so the indexes here must match Properties and the
     * column list exactly. The SQLiteStatement overload below repeats this body line for line, and
     * the two must be kept identical.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, BuildingIssue entity) {
        // The statement object is reused across entities, and null fields are skipped rather than
        // bound. Clearing first resets every parameter to NULL, so a skipped field is stored as
        // NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        // A null uuid leaves parameter 1 as NULL. Because UUID is declared PRIMARY KEY NOT NULL,
        // SQLite then rejects the insert with a constraint error.
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(1, uuid);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
 
        Long project_id = entity.getProject_id();
        if (project_id != null) {
            stmt.bindLong(3, project_id);
        }
 
        Long task_id = entity.getTask_id();
        if (task_id != null) {
            stmt.bindLong(4, task_id);
        }
 
        Long sender_id = entity.getSender_id();
        if (sender_id != null) {
            stmt.bindLong(5, sender_id);
        }
 
        Long plan_end_on = entity.getPlan_end_on();
        if (plan_end_on != null) {
            stmt.bindLong(6, plan_end_on);
        }
 
        Long end_on = entity.getEnd_on();
        if (end_on != null) {
            stmt.bindLong(7, end_on);
        }
 
        Long area_id = entity.getArea_id();
        if (area_id != null) {
            stmt.bindLong(8, area_id);
        }
 
        String area_path_and_id = entity.getArea_path_and_id();
        if (area_path_and_id != null) {
            stmt.bindString(9, area_path_and_id);
        }
 
        // The Integer is widened to long for bindLong; readEntity narrows it back with getInt.
        Integer category_cls = entity.getCategory_cls();
        if (category_cls != null) {
            stmt.bindLong(10, category_cls);
        }
 
        String category_key = entity.getCategory_key();
        if (category_key != null) {
            stmt.bindString(11, category_key);
        }
 
        String category_path_and_key = entity.getCategory_path_and_key();
        if (category_path_and_key != null) {
            stmt.bindString(12, category_path_and_key);
        }
 
        String check_item_key = entity.getCheck_item_key();
        if (check_item_key != null) {
            stmt.bindString(13, check_item_key);
        }
 
        String check_item_path_and_key = entity.getCheck_item_path_and_key();
        if (check_item_path_and_key != null) {
            stmt.bindString(14, check_item_path_and_key);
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
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(18, title);
        }
        // Bound without a null check because getType returns a primitive int, which matches the
        // NOT NULL column.
        stmt.bindLong(19, entity.getType());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(20, content);
        }
 
        Integer condition = entity.getCondition();
        if (condition != null) {
            stmt.bindLong(21, condition);
        }
        // Bound unconditionally, the same way as type, which fills the NOT NULL STATUS column.
        stmt.bindLong(22, entity.getStatus());
 
        String attachment_md5_list = entity.getAttachment_md5_list();
        if (attachment_md5_list != null) {
            stmt.bindString(23, attachment_md5_list);
        }
 
        String photo_info = entity.getPhoto_info();
        if (photo_info != null) {
            stmt.bindString(24, photo_info);
        }
 
        // Stored in the REAL column through bindDouble and read back with getDouble.
        Double score = entity.getScore();
        if (score != null) {
            stmt.bindDouble(25, score);
        }
 
        String control_stage = entity.getControl_stage();
        if (control_stage != null) {
            stmt.bindString(26, control_stage);
        }
 
        Integer level = entity.getLevel();
        if (level != null) {
            stmt.bindLong(27, level);
        }
 
        // Only a null list leaves the column NULL. An empty list is still handed to the converter
        // and stored as whatever text it returns, so a null list and an empty list are written
        // differently.
        List<MediaMd5> media_md5_list = entity.getMedia_md5_list();
        if (media_md5_list != null) {
            stmt.bindString(28, media_md5_listConverter.toJson(media_md5_list));
        }
 
        Long client_create_at = entity.getClient_create_at();
        if (client_create_at != null) {
            stmt.bindLong(29, client_create_at);
        }
 
        Long last_assigner = entity.getLast_assigner();
        if (last_assigner != null) {
            stmt.bindLong(30, last_assigner);
        }
 
        Long last_assigner_at = entity.getLast_assigner_at();
        if (last_assigner_at != null) {
            stmt.bindLong(31, last_assigner_at);
        }
 
        Long last_repairer = entity.getLast_repairer();
        if (last_repairer != null) {
            stmt.bindLong(32, last_repairer);
        }
 
        Long last_repairer_at = entity.getLast_repairer_at();
        if (last_repairer_at != null) {
            stmt.bindLong(33, last_repairer_at);
        }
 
        Long destroy_at = entity.getDestroy_at();
        if (destroy_at != null) {
            stmt.bindLong(34, destroy_at);
        }
 
        Long destroy_user = entity.getDestroy_user();
        if (destroy_user != null) {
            stmt.bindLong(35, destroy_user);
        }
 
        Long delete_time = entity.getDelete_time();
        if (delete_time != null) {
            stmt.bindLong(36, delete_time);
        }
 
        Long repairer_id = entity.getRepairer_id();
        if (repairer_id != null) {
            stmt.bindLong(37, repairer_id);
        }
 
        String repairer_follower_ids = entity.getRepairer_follower_ids();
        if (repairer_follower_ids != null) {
            stmt.bindString(38, repairer_follower_ids);
        }
 
        Long update_at = entity.getUpdate_at();
        if (update_at != null) {
            stmt.bindLong(39, update_at);
        }
 
        Long delete_at = entity.getDelete_at();
        if (delete_at != null) {
            stmt.bindLong(40, delete_at);
        }
        // upload_flag has no null check and always fills its NOT NULL column, as type and status
        // do.
        stmt.bindLong(41, entity.getUpload_flag());
        // For example, a true flag is written as 1L and a false flag as 0L.
        stmt.bindLong(42, entity.getSync_flag() ? 1L: 0L);
 
        // The detail object is serialised to JSON for parameter 43, the last column. A null detail
        // leaves DETAIL as NULL.
        BuildingIssueDetail detail = entity.getDetail();
        if (detail != null) {
            stmt.bindString(43, detailConverter.toJson(detail));
        }
    }

    /**
     * Same mapping as the Database overload above, but for a raw Android SQLiteStatement. The
     * index numbers, null checks and conversions must match that overload exactly, or rows written
     * by one path will read back differently from rows written by the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BuildingIssue entity) {
        // Cleared for the same reason as in the other overload: skipped null fields must become
        // NULL, not the values left from the last entity.
        stmt.clearBindings();
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(1, uuid);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
 
        Long project_id = entity.getProject_id();
        if (project_id != null) {
            stmt.bindLong(3, project_id);
        }
 
        Long task_id = entity.getTask_id();
        if (task_id != null) {
            stmt.bindLong(4, task_id);
        }
 
        Long sender_id = entity.getSender_id();
        if (sender_id != null) {
            stmt.bindLong(5, sender_id);
        }
 
        Long plan_end_on = entity.getPlan_end_on();
        if (plan_end_on != null) {
            stmt.bindLong(6, plan_end_on);
        }
 
        Long end_on = entity.getEnd_on();
        if (end_on != null) {
            stmt.bindLong(7, end_on);
        }
 
        Long area_id = entity.getArea_id();
        if (area_id != null) {
            stmt.bindLong(8, area_id);
        }
 
        String area_path_and_id = entity.getArea_path_and_id();
        if (area_path_and_id != null) {
            stmt.bindString(9, area_path_and_id);
        }
 
        Integer category_cls = entity.getCategory_cls();
        if (category_cls != null) {
            stmt.bindLong(10, category_cls);
        }
 
        String category_key = entity.getCategory_key();
        if (category_key != null) {
            stmt.bindString(11, category_key);
        }
 
        String category_path_and_key = entity.getCategory_path_and_key();
        if (category_path_and_key != null) {
            stmt.bindString(12, category_path_and_key);
        }
 
        String check_item_key = entity.getCheck_item_key();
        if (check_item_key != null) {
            stmt.bindString(13, check_item_key);
        }
 
        String check_item_path_and_key = entity.getCheck_item_path_and_key();
        if (check_item_path_and_key != null) {
            stmt.bindString(14, check_item_path_and_key);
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
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(18, title);
        }
        stmt.bindLong(19, entity.getType());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(20, content);
        }
 
        Integer condition = entity.getCondition();
        if (condition != null) {
            stmt.bindLong(21, condition);
        }
        stmt.bindLong(22, entity.getStatus());
 
        String attachment_md5_list = entity.getAttachment_md5_list();
        if (attachment_md5_list != null) {
            stmt.bindString(23, attachment_md5_list);
        }
 
        String photo_info = entity.getPhoto_info();
        if (photo_info != null) {
            stmt.bindString(24, photo_info);
        }
 
        Double score = entity.getScore();
        if (score != null) {
            stmt.bindDouble(25, score);
        }
 
        String control_stage = entity.getControl_stage();
        if (control_stage != null) {
            stmt.bindString(26, control_stage);
        }
 
        Integer level = entity.getLevel();
        if (level != null) {
            stmt.bindLong(27, level);
        }
 
        List<MediaMd5> media_md5_list = entity.getMedia_md5_list();
        if (media_md5_list != null) {
            stmt.bindString(28, media_md5_listConverter.toJson(media_md5_list));
        }
 
        Long client_create_at = entity.getClient_create_at();
        if (client_create_at != null) {
            stmt.bindLong(29, client_create_at);
        }
 
        Long last_assigner = entity.getLast_assigner();
        if (last_assigner != null) {
            stmt.bindLong(30, last_assigner);
        }
 
        Long last_assigner_at = entity.getLast_assigner_at();
        if (last_assigner_at != null) {
            stmt.bindLong(31, last_assigner_at);
        }
 
        Long last_repairer = entity.getLast_repairer();
        if (last_repairer != null) {
            stmt.bindLong(32, last_repairer);
        }
 
        Long last_repairer_at = entity.getLast_repairer_at();
        if (last_repairer_at != null) {
            stmt.bindLong(33, last_repairer_at);
        }
 
        Long destroy_at = entity.getDestroy_at();
        if (destroy_at != null) {
            stmt.bindLong(34, destroy_at);
        }
 
        Long destroy_user = entity.getDestroy_user();
        if (destroy_user != null) {
            stmt.bindLong(35, destroy_user);
        }
 
        Long delete_time = entity.getDelete_time();
        if (delete_time != null) {
            stmt.bindLong(36, delete_time);
        }
 
        Long repairer_id = entity.getRepairer_id();
        if (repairer_id != null) {
            stmt.bindLong(37, repairer_id);
        }
 
        String repairer_follower_ids = entity.getRepairer_follower_ids();
        if (repairer_follower_ids != null) {
            stmt.bindString(38, repairer_follower_ids);
        }
 
        Long update_at = entity.getUpdate_at();
        if (update_at != null) {
            stmt.bindLong(39, update_at);
        }
 
        Long delete_at = entity.getDelete_at();
        if (delete_at != null) {
            stmt.bindLong(40, delete_at);
        }
        stmt.bindLong(41, entity.getUpload_flag());
        stmt.bindLong(42, entity.getSync_flag() ? 1L: 0L);
 
        BuildingIssueDetail detail = entity.getDetail();
        if (detail != null) {
            stmt.bindString(43, detailConverter.toJson(detail));
        }
    }

    /**
     * Runs the base class attach logic first, then gives the entity a reference to this DAO's
     * session.
     */
    @Override
    protected final void attachEntity(BuildingIssue entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /**
     * Only the key column at offset+0 is read, so the key can be taken without building an entity.
     * A NULL in that column yields a null key.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /**
     * Builds a new entity from one cursor row through the all-argument constructor. offset is the
     * cursor position of this entity's first column, which is nonzero when its columns follow
     * others in the same row. With offset 5, uuid is read from column 5, title from 22 and detail
     * from 47.
     */
    @Override
    public BuildingIssue readEntity(Cursor cursor, int offset) {
        // Arguments are passed by position, so their order must match the BuildingIssue
        // constructor's parameter list. Many neighbouring parameters share a type, such as the
        // runs of Long ids and times, so swapping two of them would still compile while storing
        // values in the wrong fields. Every nullable column is checked with isNull first, because
        // reading a primitive from a NULL column cannot produce null.
        BuildingIssue entity = new BuildingIssue( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uuid
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // project_id
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // task_id
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // sender_id
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // plan_end_on
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // end_on
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // area_id
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // area_path_and_id
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // category_cls
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // category_key
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // category_path_and_key
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // check_item_key
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // check_item_path_and_key
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // drawing_md5
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // pos_x
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // pos_y
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // title
            cursor.getInt(offset + 18), // type
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // content
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // condition
            cursor.getInt(offset + 21), // status
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // attachment_md5_list
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // photo_info
            cursor.isNull(offset + 24) ? null : cursor.getDouble(offset + 24), // score
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // control_stage
            cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26), // level
            cursor.isNull(offset + 27) ? null : media_md5_listConverter.fromJson(cursor.getString(offset + 27)), // media_md5_list
            cursor.isNull(offset + 28) ? null : cursor.getLong(offset + 28), // client_create_at
            cursor.isNull(offset + 29) ? null : cursor.getLong(offset + 29), // last_assigner
            cursor.isNull(offset + 30) ? null : cursor.getLong(offset + 30), // last_assigner_at
            cursor.isNull(offset + 31) ? null : cursor.getLong(offset + 31), // last_repairer
            cursor.isNull(offset + 32) ? null : cursor.getLong(offset + 32), // last_repairer_at
            cursor.isNull(offset + 33) ? null : cursor.getLong(offset + 33), // destroy_at
            cursor.isNull(offset + 34) ? null : cursor.getLong(offset + 34), // destroy_user
            cursor.isNull(offset + 35) ? null : cursor.getLong(offset + 35), // delete_time
            cursor.isNull(offset + 36) ? null : cursor.getLong(offset + 36), // repairer_id
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // repairer_follower_ids
            cursor.isNull(offset + 38) ? null : cursor.getLong(offset + 38), // update_at
            cursor.isNull(offset + 39) ? null : cursor.getLong(offset + 39), // delete_at
            cursor.getInt(offset + 40), // upload_flag
            cursor.getShort(offset + 41) != 0, // sync_flag
            cursor.isNull(offset + 42) ? null : detailConverter.fromJson(cursor.getString(offset + 42)) // detail
        );
        return entity;
    }
     
    /**
     * Refreshes an existing instance in place from a cursor row. It reads the same columns in the
     * same order as the constructor variant and overwrites every field, including uuid, so no
     * earlier field value survives the call.
     */
    @Override
    public void readEntity(Cursor cursor, BuildingIssue entity, int offset) {
        entity.setUuid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setProject_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setTask_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setSender_id(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setPlan_end_on(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setEnd_on(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setArea_id(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setArea_path_and_id(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCategory_cls(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setCategory_key(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCategory_path_and_key(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCheck_item_key(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCheck_item_path_and_key(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setDrawing_md5(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setPos_x(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setPos_y(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setTitle(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        // type is read with getInt and no isNull check, matching its primitive field and NOT NULL
        // column.
        entity.setType(cursor.getInt(offset + 18));
        entity.setContent(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setCondition(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        // status is read the same way as type, with no isNull check, in step with its
        // unconditional bind.
        entity.setStatus(cursor.getInt(offset + 21));
        entity.setAttachment_md5_list(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setPhoto_info(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setScore(cursor.isNull(offset + 24) ? null : cursor.getDouble(offset + 24));
        entity.setControl_stage(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setLevel(cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26));
        // The converter runs only when the column is not NULL, so fromJson is never handed a null
        // string, and a NULL column gives a null list.
        entity.setMedia_md5_list(cursor.isNull(offset + 27) ? null : media_md5_listConverter.fromJson(cursor.getString(offset + 27)));
        entity.setClient_create_at(cursor.isNull(offset + 28) ? null : cursor.getLong(offset + 28));
        entity.setLast_assigner(cursor.isNull(offset + 29) ? null : cursor.getLong(offset + 29));
        entity.setLast_assigner_at(cursor.isNull(offset + 30) ? null : cursor.getLong(offset + 30));
        entity.setLast_repairer(cursor.isNull(offset + 31) ? null : cursor.getLong(offset + 31));
        entity.setLast_repairer_at(cursor.isNull(offset + 32) ? null : cursor.getLong(offset + 32));
        entity.setDestroy_at(cursor.isNull(offset + 33) ? null : cursor.getLong(offset + 33));
        entity.setDestroy_user(cursor.isNull(offset + 34) ? null : cursor.getLong(offset + 34));
        entity.setDelete_time(cursor.isNull(offset + 35) ? null : cursor.getLong(offset + 35));
        entity.setRepairer_id(cursor.isNull(offset + 36) ? null : cursor.getLong(offset + 36));
        entity.setRepairer_follower_ids(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setUpdate_at(cursor.isNull(offset + 38) ? null : cursor.getLong(offset + 38));
        entity.setDelete_at(cursor.isNull(offset + 39) ? null : cursor.getLong(offset + 39));
        entity.setUpload_flag(cursor.getInt(offset + 40));
        // Reads the 0/1 integer written by bindValues; any nonzero value becomes true.
        entity.setSync_flag(cursor.getShort(offset + 41) != 0);
        // As with the media list, a NULL DETAIL column is left null without calling the converter.
        entity.setDetail(cursor.isNull(offset + 42) ? null : detailConverter.fromJson(cursor.getString(offset + 42)));
     }
    
    /**
     * The key is the text uuid, which is set on the entity before insert, so the SQLite row id
     * passed in is ignored and the entity's own uuid is returned unchanged.
     */
    @Override
    protected final String updateKeyAfterInsert(BuildingIssue entity, long rowId) {
        return entity.getUuid();
    }
    
    /**
     * Returns null both for a null entity and for an entity whose uuid is still null.
     */
    @Override
    public String getKey(BuildingIssue entity) {
        if(entity != null) {
            return entity.getUuid();
        } else {
            return null;
        }
    }

    /**
     * Reports whether the entity carries a key. An entity with a null uuid reports none.
     */
    @Override
    public boolean hasKey(BuildingIssue entity) {
        return entity.getUuid() != null;
    }

    /**
     * Reports that entities of this type can be updated.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
