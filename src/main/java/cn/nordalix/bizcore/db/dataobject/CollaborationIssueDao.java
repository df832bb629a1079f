/*
 * Maps CollaborationIssue objects to rows of the COLLABORATION_ISSUE SQLite table through
 * greenDAO's AbstractDao, keyed by the text uuid column rather than the numeric id. One column
 * order, ordinals 0 to 71, is shared by the Properties constants, the CREATE TABLE column list,
 * the 1-based bind positions in both bindValues overloads and the offset-based reads in both
 * readEntity methods, so a column change has to be made in all of them together. Ten list-valued
 * fields are stored as JSON text through converter instances owned by the DAO. Each is converted
 * on write in bindValues and parsed on read in readEntity. The base class drives these hooks:
 * bindValues for writes, readKey and readEntity for loads, and getKey, hasKey and
 * updateKeyAfterInsert for tracking entities by uuid.
 */
package cn.nordalix.bizcore.db.dataobject;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.nordalix.bizcore.db.converter.AreaInfoListJsonConverter;
import cn.nordalix.bizcore.db.converter.CheckItemInfoListJsonConverter;
import cn.nordalix.bizcore.db.converter.MapInfoListJsonConverter;
import cn.nordalix.bizcore.db.converter.MediaMd5ListJsonConverter;
import cn.nordalix.bizcore.db.converter.MediaUrlListJsonConverter;
import cn.nordalix.bizcore.db.converter.StringListJsonConverter;
import cn.nordalix.bizcore.db.converter.UserInfoListJsonConverter;
import cn.nordalix.bizcore.db.converter.CollaborationWarnDescListJsonConverter;
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssue;
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationWarnDesc;
import cn.nordalix.bizcore.db.dataobject.common.AreaInfo;
import cn.nordalix.bizcore.db.dataobject.common.CheckItemInfo;
import cn.nordalix.bizcore.db.dataobject.common.MapInfo;
import cn.nordalix.bizcore.db.dataobject.common.MediaMd5;
import cn.nordalix.bizcore.db.dataobject.common.MediaUrl;
import cn.nordalix.bizcore.db.dataobject.common.UserInfo;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "COLLABORATION_ISSUE".
*/
public class CollaborationIssueDao extends AbstractDao<CollaborationIssue, String> {

    /**
     * Table name as a constant for code that builds its own SQL; createTable and dropTable spell
     * the same name out literally, so renaming the table means changing all three places.
     */
    public static final String TABLENAME = "COLLABORATION_ISSUE";

    /**
     * Properties of entity CollaborationIssue.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds ordinal, Java type, field name, primary-key flag and column name.
         * The ordinal is the column's position in the CREATE TABLE list and its cursor offset in
         * readEntity, while bindValues uses ordinal plus one because SQLite binding positions
         * start at 1. For example, ID has ordinal 0, is bound at position 1 and is read at offset
         * + 0. Query conditions reference these constants, so a column renamed here but not in
         * createTable would produce SQL naming a column that does not exist.
         */
        public final static Property Id = new Property(0, long.class, "id", false, "ID");
        public final static Property Lot_uuid = new Property(1, String.class, "lot_uuid", false, "LOT_UUID");
        /**
         * Uuid is the only property flagged as primary key, which matches the DAO's String key
         * type and the TEXT PRIMARY KEY column; ID at ordinal 0 is an ordinary NOT NULL integer,
         * not the row key.
         */
        public final static Property Uuid = new Property(2, String.class, "uuid", true, "UUID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Desc = new Property(4, String.class, "desc", false, "DESC");
        public final static Property Issue_grp_id = new Property(5, long.class, "issue_grp_id", false, "ISSUE_GRP_ID");
        public final static Property Job_cls_id = new Property(6, long.class, "job_cls_id", false, "JOB_CLS_ID");
        public final static Property Issue_type = new Property(7, int.class, "issue_type", false, "ISSUE_TYPE");
        public final static Property Group_id = new Property(8, long.class, "group_id", false, "GROUP_ID");
        public final static Property Project_id = new Property(9, long.class, "project_id", false, "PROJECT_ID");
        public final static Property Src = new Property(10, int.class, "src", false, "SRC");
        public final static Property Attachment_md5s = new Property(11, String.class, "attachment_md5s", false, "ATTACHMENT_MD5S");
        /**
         * Attachment_urls and the other list-typed fields are declared as String here even though
         * the entity holds lists, because the column stores the JSON text produced by the matching
         * converter; a query condition on such a property compares against that raw JSON text.
         */
        public final static Property Attachment_urls = new Property(12, String.class, "attachment_urls", false, "ATTACHMENT_URLS");
        public final static Property Media_md5_list = new Property(13, String.class, "media_md5_list", false, "MEDIA_MD5_LIST");
        public final static Property Media_url_list = new Property(14, String.class, "media_url_list", false, "MEDIA_URL_LIST");
        public final static Property Manager_id = new Property(15, long.class, "manager_id", false, "MANAGER_ID");
        public final static Property Manager_name = new Property(16, String.class, "manager_name", false, "MANAGER_NAME");
        public final static Property Manage_result = new Property(17, int.class, "manage_result", false, "MANAGE_RESULT");
        public final static Property Manager_mobile = new Property(18, String.class, "manager_mobile", false, "MANAGER_MOBILE");
        public final static Property Auditor_ids = new Property(19, String.class, "auditor_ids", false, "AUDITOR_IDS");
        public final static Property Audit_info = new Property(20, String.class, "audit_info", false, "AUDIT_INFO");
        public final static Property Recipient_ids = new Property(21, String.class, "recipient_ids", false, "RECIPIENT_IDS");
        public final static Property Recipient_info = new Property(22, String.class, "recipient_info", false, "RECIPIENT_INFO");
        public final static Property Plan_start_time = new Property(23, long.class, "plan_start_time", false, "PLAN_START_TIME");
        public final static Property Plan_end_time = new Property(24, long.class, "plan_end_time", false, "PLAN_END_TIME");
        public final static Property Status = new Property(25, int.class, "status", false, "STATUS");
        public final static Property Actual_start_time = new Property(26, long.class, "actual_start_time", false, "ACTUAL_START_TIME");
        public final static Property Actual_end_time = new Property(27, long.class, "actual_end_time", false, "ACTUAL_END_TIME");
        public final static Property Area_id = new Property(28, long.class, "area_id", false, "AREA_ID");
        public final static Property Area_path_and_id = new Property(29, String.class, "area_path_and_id", false, "AREA_PATH_AND_ID");
        public final static Property Area_info = new Property(30, String.class, "area_info", false, "AREA_INFO");
        public final static Property Drawing_md5 = new Property(31, String.class, "drawing_md5", false, "DRAWING_MD5");
        public final static Property Drawing_url = new Property(32, String.class, "drawing_url", false, "DRAWING_URL");
        public final static Property Pos_x = new Property(33, int.class, "pos_x", false, "POS_X");
        public final static Property Pos_y = new Property(34, int.class, "pos_y", false, "POS_Y");
        public final static Property Category_key = new Property(35, String.class, "category_key", false, "CATEGORY_KEY");
        public final static Property Category_path_and_key = new Property(36, String.class, "category_path_and_key", false, "CATEGORY_PATH_AND_KEY");
        public final static Property Category_info = new Property(37, String.class, "category_info", false, "CATEGORY_INFO");
        public final static Property Check_item_keys = new Property(38, String.class, "check_item_keys", false, "CHECK_ITEM_KEYS");
        public final static Property Check_item_info = new Property(39, String.class, "check_item_info", false, "CHECK_ITEM_INFO");
        public final static Property Stage = new Property(40, int.class, "stage", false, "STAGE");
        public final static Property Priority = new Property(41, int.class, "priority", false, "PRIORITY");
        public final static Property Significance = new Property(42, int.class, "significance", false, "SIGNIFICANCE");
        public final static Property Order_of_severity = new Property(43, int.class, "order_of_severity", false, "ORDER_OF_SEVERITY");
        public final static Property Manage_party = new Property(44, String.class, "manage_party", false, "MANAGE_PARTY");
        public final static Property Num_of_people = new Property(45, int.class, "num_of_people", false, "NUM_OF_PEOPLE");
        public final static Property Fines = new Property(46, double.class, "fines", false, "FINES");
        public final static Property Amounts = new Property(47, double.class, "amounts", false, "AMOUNTS");
        public final static Property Extra_str_1 = new Property(48, String.class, "extra_str_1", false, "EXTRA_STR_1");
        public final static Property Extra_str_2 = new Property(49, String.class, "extra_str_2", false, "EXTRA_STR_2");
        public final static Property Extra_str_3 = new Property(50, String.class, "extra_str_3", false, "EXTRA_STR_3");
        public final static Property Extra_num_1 = new Property(51, double.class, "extra_num_1", false, "EXTRA_NUM_1");
        public final static Property Extra_num_2 = new Property(52, double.class, "extra_num_2", false, "EXTRA_NUM_2");
        public final static Property Extra_num_3 = new Property(53, double.class, "extra_num_3", false, "EXTRA_NUM_3");
        /**
         * Level uses the boxed Integer type, so unlike the int columns it may be null: its column
         * has no NOT NULL constraint, and bindValues leaves it unbound when the entity value is
         * null. Is_show and Delete_at follow the same pattern.
         */
        public final static Property Level = new Property(54, Integer.class, "level", false, "LEVEL");
        public final static Property Level_name = new Property(55, String.class, "level_name", false, "LEVEL_NAME");
        public final static Property Sender_id = new Property(56, long.class, "sender_id", false, "SENDER_ID");
        public final static Property Sender_name = new Property(57, String.class, "sender_name", false, "SENDER_NAME");
        public final static Property Sender_mobile = new Property(58, String.class, "sender_mobile", false, "SENDER_MOBILE");
        public final static Property Create_at = new Property(59, long.class, "create_at", false, "CREATE_AT");
        public final static Property Update_at = new Property(60, long.class, "update_at", false, "UPDATE_AT");
        public final static Property Delete_at = new Property(61, Long.class, "delete_at", false, "DELETE_AT");
        public final static Property State = new Property(62, int.class, "state", false, "STATE");
        public final static Property Show_status = new Property(63, int.class, "show_status", false, "SHOW_STATUS");
        public final static Property Over_days = new Property(64, int.class, "over_days", false, "OVER_DAYS");
        public final static Property Org_name = new Property(65, String.class, "org_name", false, "ORG_NAME");
        public final static Property Is_show = new Property(66, Integer.class, "is_show", false, "IS_SHOW");
        public final static Property Last_category_key = new Property(67, String.class, "last_category_key", false, "LAST_CATEGORY_KEY");
        public final static Property Custom_field_info = new Property(68, String.class, "custom_field_info", false, "CUSTOM_FIELD_INFO");
        public final static Property Upload_flag = new Property(69, int.class, "upload_flag", false, "UPLOAD_FLAG");
        public final static Property Warning_desc = new Property(70, String.class, "warning_desc", false, "WARNING_DESC");
        /**
         * Skip_id closes the list at ordinal 71, giving 72 columns. A new column would take
         * ordinal 72, bind position 73 and cursor offset + 72, and would need matching changes in
         * createTable, both bindValues overloads, both readEntity methods and the entity
         * constructor call.
         */
        public final static Property Skip_id = new Property(71, int.class, "skip_id", false, "SKIP_ID");
    }

    /**
     * Converters turn list fields into JSON text for binding and back into lists when reading;
     * each column has its own instance, and the same instance serves both the write and the read
     * path for that column.
     */
    private final StringListJsonConverter attachment_urlsConverter = new StringListJsonConverter();
    private final MediaMd5ListJsonConverter media_md5_listConverter = new MediaMd5ListJsonConverter();
    private final MediaUrlListJsonConverter media_url_listConverter = new MediaUrlListJsonConverter();
    /**
     * audit_info and recipient_info use two separate instances of the same converter class; each
     * column's text is produced and parsed only by its own instance.
     */
    private final UserInfoListJsonConverter audit_infoConverter = new UserInfoListJsonConverter();
    private final UserInfoListJsonConverter recipient_infoConverter = new UserInfoListJsonConverter();
    private final AreaInfoListJsonConverter area_infoConverter = new AreaInfoListJsonConverter();
    /**
     * category_info and check_item_info likewise share a converter type for CheckItemInfo lists,
     * with one instance per column.
     */
    private final CheckItemInfoListJsonConverter category_infoConverter = new CheckItemInfoListJsonConverter();
    private final CheckItemInfoListJsonConverter check_item_infoConverter = new CheckItemInfoListJsonConverter();
    private final MapInfoListJsonConverter custom_field_infoConverter = new MapInfoListJsonConverter();
    /**
     * warning_desc is the last JSON column, at ordinal 70. Converters are called only for non-null
     * values, so a null list is stored as SQL NULL and read back as null without ever reaching
     * fromJson.
     */
    private final CollaborationWarnDescListJsonConverter warning_descConverter = new CollaborationWarnDescListJsonConverter();

    /**
     * Builds the DAO from greenDAO's DaoConfig, which supplies the database and table metadata to
     * the base class; no session is attached in this form.
     */
    public CollaborationIssueDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the single-argument form, but also hands the owning DaoSession to the base class.
     */
    public CollaborationIssueDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Runs one CREATE TABLE statement whose column order matches the Properties ordinals. With
        // ifNotExists true the SQL begins CREATE TABLE IF NOT EXISTS, so a second call on an
        // existing table does nothing; with false, SQLite raises an error if the table is already
        // there. Columns fed by Java primitives carry NOT NULL, while text columns and the boxed
        // level, delete_at and is_show columns allow NULL.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // UUID is declared TEXT PRIMARY KEY NOT NULL, so each row needs a distinct, non-null uuid;
        // SQLite rejects a plain insert whose uuid duplicates an existing row.
        db.execSQL("CREATE TABLE " + constraint + "\"COLLABORATION_ISSUE\" (" +
                "\"ID\" INTEGER NOT NULL ," + // 0: id
                "\"LOT_UUID\" TEXT," + // 1: lot_uuid
                "\"UUID\" TEXT PRIMARY KEY NOT NULL ," + // 2: uuid
                "\"NAME\" TEXT," + // 3: name
                "\"DESC\" TEXT," + // 4: desc
                "\"ISSUE_GRP_ID\" INTEGER NOT NULL ," + // 5: issue_grp_id
                "\"JOB_CLS_ID\" INTEGER NOT NULL ," + // 6: job_cls_id
                "\"ISSUE_TYPE\" INTEGER NOT NULL ," + // 7: issue_type
                "\"GROUP_ID\" INTEGER NOT NULL ," + // 8: group_id
                "\"PROJECT_ID\" INTEGER NOT NULL ," + // 9: project_id
                "\"SRC\" INTEGER NOT NULL ," + // 10: src
                "\"ATTACHMENT_MD5S\" TEXT," + // 11: attachment_md5s
                "\"ATTACHMENT_URLS\" TEXT," + // 12: attachment_urls
                "\"MEDIA_MD5_LIST\" TEXT," + // 13: media_md5_list
                "\"MEDIA_URL_LIST\" TEXT," + // 14: media_url_list
                "\"MANAGER_ID\" INTEGER NOT NULL ," + // 15: manager_id
                "\"MANAGER_NAME\" TEXT," + // 16: manager_name
                "\"MANAGE_RESULT\" INTEGER NOT NULL ," + // 17: manage_result
                "\"MANAGER_MOBILE\" TEXT," + // 18: manager_mobile
                "\"AUDITOR_IDS\" TEXT," + // 19: auditor_ids
                "\"AUDIT_INFO\" TEXT," + // 20: audit_info
                "\"RECIPIENT_IDS\" TEXT," + // 21: recipient_ids
                "\"RECIPIENT_INFO\" TEXT," + // 22: recipient_info
                "\"PLAN_START_TIME\" INTEGER NOT NULL ," + // 23: plan_start_time
                "\"PLAN_END_TIME\" INTEGER NOT NULL ," + // 24: plan_end_time
                "\"STATUS\" INTEGER NOT NULL ," + // 25: status
                "\"ACTUAL_START_TIME\" INTEGER NOT NULL ," + // 26: actual_start_time
                "\"ACTUAL_END_TIME\" INTEGER NOT NULL ," + // 27: actual_end_time
                "\"AREA_ID\" INTEGER NOT NULL ," + // 28: area_id
                "\"AREA_PATH_AND_ID\" TEXT," + // 29: area_path_and_id
                "\"AREA_INFO\" TEXT," + // 30: area_info
                "\"DRAWING_MD5\" TEXT," + // 31: drawing_md5
                "\"DRAWING_URL\" TEXT," + // 32: drawing_url
                "\"POS_X\" INTEGER NOT NULL ," + // 33: pos_x
                "\"POS_Y\" INTEGER NOT NULL ," + // 34: pos_y
                "\"CATEGORY_KEY\" TEXT," + // 35: category_key
                "\"CATEGORY_PATH_AND_KEY\" TEXT," + // 36: category_path_and_key
                "\"CATEGORY_INFO\" TEXT," + // 37: category_info
                "\"CHECK_ITEM_KEYS\" TEXT," + // 38: check_item_keys
                "\"CHECK_ITEM_INFO\" TEXT," + // 39: check_item_info
                "\"STAGE\" INTEGER NOT NULL ," + // 40: stage
                "\"PRIORITY\" INTEGER NOT NULL ," + // 41: priority
                "\"SIGNIFICANCE\" INTEGER NOT NULL ," + // 42: significance
                "\"ORDER_OF_SEVERITY\" INTEGER NOT NULL ," + // 43: order_of_severity
                "\"MANAGE_PARTY\" TEXT," + // 44: manage_party
                "\"NUM_OF_PEOPLE\" INTEGER NOT NULL ," + // 45: num_of_people
                "\"FINES\" REAL NOT NULL ," + // 46: fines
                "\"AMOUNTS\" REAL NOT NULL ," + // 47: amounts
                "\"EXTRA_STR_1\" TEXT," + // 48: extra_str_1
                "\"EXTRA_STR_2\" TEXT," + // 49: extra_str_2
                "\"EXTRA_STR_3\" TEXT," + // 50: extra_str_3
                "\"EXTRA_NUM_1\" REAL NOT NULL ," + // 51: extra_num_1
                "\"EXTRA_NUM_2\" REAL NOT NULL ," + // 52: extra_num_2
                "\"EXTRA_NUM_3\" REAL NOT NULL ," + // 53: extra_num_3
                "\"LEVEL\" INTEGER," + // 54: level
                "\"LEVEL_NAME\" TEXT," + // 55: level_name
                "\"SENDER_ID\" INTEGER NOT NULL ," + // 56: sender_id
                "\"SENDER_NAME\" TEXT," + // 57: sender_name
                "\"SENDER_MOBILE\" TEXT," + // 58: sender_mobile
                "\"CREATE_AT\" INTEGER NOT NULL ," + // 59: create_at
                "\"UPDATE_AT\" INTEGER NOT NULL ," + // 60: update_at
                "\"DELETE_AT\" INTEGER," + // 61: delete_at
                "\"STATE\" INTEGER NOT NULL ," + // 62: state
                "\"SHOW_STATUS\" INTEGER NOT NULL ," + // 63: show_status
                "\"OVER_DAYS\" INTEGER NOT NULL ," + // 64: over_days
                "\"ORG_NAME\" TEXT," + // 65: org_name
                "\"IS_SHOW\" INTEGER," + // 66: is_show
                "\"LAST_CATEGORY_KEY\" TEXT," + // 67: last_category_key
                "\"CUSTOM_FIELD_INFO\" TEXT," + // 68: custom_field_info
                "\"UPLOAD_FLAG\" INTEGER NOT NULL ," + // 69: upload_flag
                "\"WARNING_DESC\" TEXT," + // 70: warning_desc
                "\"SKIP_ID\" INTEGER NOT NULL );"); // 71: skip_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true the statement becomes DROP TABLE IF EXISTS and does nothing when the
        // table is missing; with false, SQLite reports an error for a missing table. All stored
        // issues are lost either way.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COLLABORATION_ISSUE\"";
        db.execSQL(sql);
    }

    /**
     * Copies every entity field into a prepared statement whose placeholders follow the column
     * order, with position equal to Property ordinal + 1. Primitive fields are always bound, while
     * strings, lists and boxed numbers are bound only when non-null, otherwise the placeholder
     * stays NULL. List fields are bound as the JSON text returned by their converter. The
     * SQLiteStatement overload below must bind exactly the same positions in the same way.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CollaborationIssue entity) {
        // The statement may be reused across entities, so old bindings are cleared first. Without
        // this step, a field that is null on this entity would keep the previous entity's value
        // instead of becoming NULL, because null fields are simply skipped.
        stmt.clearBindings();
        // id is a primitive long, so it is always bound, zero included, at position 1 for ordinal
        // 0.
        stmt.bindLong(1, entity.getId());
 
        String lot_uuid = entity.getLot_uuid();
        if (lot_uuid != null) {
            stmt.bindString(2, lot_uuid);
        }
 
        // uuid is the primary key at position 3. If it is null, nothing is bound and the
        // placeholder stays NULL, which the PRIMARY KEY NOT NULL column rejects, so the entity
        // needs a uuid set before insert.
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(3, uuid);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(5, desc);
        }
        // Positions 6 to 11 are all primitive-backed, so they are written unconditionally; the int
        // getters for issue_type and src are widened to long for bindLong.
        stmt.bindLong(6, entity.getIssue_grp_id());
        stmt.bindLong(7, entity.getJob_cls_id());
        stmt.bindLong(8, entity.getIssue_type());
        stmt.bindLong(9, entity.getGroup_id());
        stmt.bindLong(10, entity.getProject_id());
        stmt.bindLong(11, entity.getSrc());
 
        // attachment_md5s is a plain string bound as is, while the next column, attachment_urls,
        // is a list that goes through a converter; the two are handled differently even though
        // their names pair up.
        String attachment_md5s = entity.getAttachment_md5s();
        if (attachment_md5s != null) {
            stmt.bindString(12, attachment_md5s);
        }
 
        // A null list leaves the column NULL; a non-null list, even an empty one, goes through
        // toJson and is bound as the returned text.
        List<String> attachment_urls = entity.getAttachment_urls();
        if (attachment_urls != null) {
            stmt.bindString(13, attachment_urlsConverter.toJson(attachment_urls));
        }
 
        List<MediaMd5> media_md5_list = entity.getMedia_md5_list();
        if (media_md5_list != null) {
            stmt.bindString(14, media_md5_listConverter.toJson(media_md5_list));
        }
 
        List<MediaUrl> media_url_list = entity.getMedia_url_list();
        if (media_url_list != null) {
            stmt.bindString(15, media_url_listConverter.toJson(media_url_list));
        }
        stmt.bindLong(16, entity.getManager_id());
 
        String manager_name = entity.getManager_name();
        if (manager_name != null) {
            stmt.bindString(17, manager_name);
        }
        stmt.bindLong(18, entity.getManage_result());
 
        String manager_mobile = entity.getManager_mobile();
        if (manager_mobile != null) {
            stmt.bindString(19, manager_mobile);
        }
 
        String auditor_ids = entity.getAuditor_ids();
        if (auditor_ids != null) {
            stmt.bindString(20, auditor_ids);
        }
 
        // audit_info at position 21 and recipient_info at 23 hold user lists as JSON, while the
        // neighbouring auditor_ids and recipient_ids are bound as plain strings exactly as the
        // entity holds them.
        List<UserInfo> audit_info = entity.getAudit_info();
        if (audit_info != null) {
            stmt.bindString(21, audit_infoConverter.toJson(audit_info));
        }
 
        String recipient_ids = entity.getRecipient_ids();
        if (recipient_ids != null) {
            stmt.bindString(22, recipient_ids);
        }
 
        List<UserInfo> recipient_info = entity.getRecipient_info();
        if (recipient_info != null) {
            stmt.bindString(23, recipient_infoConverter.toJson(recipient_info));
        }
        // Positions 24 to 29 are primitive longs and ints and are always written; time values are
        // stored as whatever long the entity holds, with no conversion here.
        stmt.bindLong(24, entity.getPlan_start_time());
        stmt.bindLong(25, entity.getPlan_end_time());
        stmt.bindLong(26, entity.getStatus());
        stmt.bindLong(27, entity.getActual_start_time());
        stmt.bindLong(28, entity.getActual_end_time());
        stmt.bindLong(29, entity.getArea_id());
 
        String area_path_and_id = entity.getArea_path_and_id();
        if (area_path_and_id != null) {
            stmt.bindString(30, area_path_and_id);
        }
 
        // area_info at position 31 is the area list as JSON; area_id at 29 and area_path_and_id at
        // 30 are bound separately, and nothing here checks that the three agree.
        List<AreaInfo> area_info = entity.getArea_info();
        if (area_info != null) {
            stmt.bindString(31, area_infoConverter.toJson(area_info));
        }
 
        String drawing_md5 = entity.getDrawing_md5();
        if (drawing_md5 != null) {
            stmt.bindString(32, drawing_md5);
        }
 
        String drawing_url = entity.getDrawing_url();
        if (drawing_url != null) {
            stmt.bindString(33, drawing_url);
        }
        stmt.bindLong(34, entity.getPos_x());
        stmt.bindLong(35, entity.getPos_y());
 
        String category_key = entity.getCategory_key();
        if (category_key != null) {
            stmt.bindString(36, category_key);
        }
 
        String category_path_and_key = entity.getCategory_path_and_key();
        if (category_path_and_key != null) {
            stmt.bindString(37, category_path_and_key);
        }
 
        // category_info and check_item_info, at positions 38 and 40, each use their own
        // CheckItemInfo converter instance, with the plain strings category_path_and_key and
        // check_item_keys interleaved at 37 and 39.
        List<CheckItemInfo> category_info = entity.getCategory_info();
        if (category_info != null) {
            stmt.bindString(38, category_infoConverter.toJson(category_info));
        }
 
        String check_item_keys = entity.getCheck_item_keys();
        if (check_item_keys != null) {
            stmt.bindString(39, check_item_keys);
        }
 
        List<CheckItemInfo> check_item_info = entity.getCheck_item_info();
        if (check_item_info != null) {
            stmt.bindString(40, check_item_infoConverter.toJson(check_item_info));
        }
        // Positions 41 to 44 and 46 are int fields widened to long; their columns are INTEGER NOT
        // NULL, so they are bound without any null test.
        stmt.bindLong(41, entity.getStage());
        stmt.bindLong(42, entity.getPriority());
        stmt.bindLong(43, entity.getSignificance());
        stmt.bindLong(44, entity.getOrder_of_severity());
 
        String manage_party = entity.getManage_party();
        if (manage_party != null) {
            stmt.bindString(45, manage_party);
        }
        stmt.bindLong(46, entity.getNum_of_people());
        // fines and amounts are primitive doubles bound with bindDouble into REAL NOT NULL
        // columns. Like the int columns they cannot hold NULL, so an absent amount can only be
        // stored as some chosen number.
        stmt.bindDouble(47, entity.getFines());
        stmt.bindDouble(48, entity.getAmounts());
 
        String extra_str_1 = entity.getExtra_str_1();
        if (extra_str_1 != null) {
            stmt.bindString(49, extra_str_1);
        }
 
        String extra_str_2 = entity.getExtra_str_2();
        if (extra_str_2 != null) {
            stmt.bindString(50, extra_str_2);
        }
 
        String extra_str_3 = entity.getExtra_str_3();
        if (extra_str_3 != null) {
            stmt.bindString(51, extra_str_3);
        }
        // The three extra numbers are primitive doubles at positions 52 to 54 and are always
        // bound, whereas the three extra strings just above are skipped when null.
        stmt.bindDouble(52, entity.getExtra_num_1());
        stmt.bindDouble(53, entity.getExtra_num_2());
        stmt.bindDouble(54, entity.getExtra_num_3());
 
        // level is a boxed Integer. A non-null value is unboxed and widened for bindLong at
        // position 55, and a null value leaves the LEVEL column NULL. The same pattern applies to
        // delete_at at 62 and is_show at 67.
        Integer level = entity.getLevel();
        if (level != null) {
            stmt.bindLong(55, level);
        }
 
        String level_name = entity.getLevel_name();
        if (level_name != null) {
            stmt.bindString(56, level_name);
        }
        stmt.bindLong(57, entity.getSender_id());
 
        String sender_name = entity.getSender_name();
        if (sender_name != null) {
            stmt.bindString(58, sender_name);
        }
 
        String sender_mobile = entity.getSender_mobile();
        if (sender_mobile != null) {
            stmt.bindString(59, sender_mobile);
        }
        // create_at and update_at are always bound as longs at positions 60 and 61; no timestamp
        // is generated here, so the entity must already carry the values wanted.
        stmt.bindLong(60, entity.getCreate_at());
        stmt.bindLong(61, entity.getUpdate_at());
 
        // delete_at is the only nullable Long. A null value leaves DELETE_AT as NULL, and
        // readEntity maps NULL back to null, so null and 0 stay distinguishable.
        Long delete_at = entity.getDelete_at();
        if (delete_at != null) {
            stmt.bindLong(62, delete_at);
        }
        stmt.bindLong(63, entity.getState());
        stmt.bindLong(64, entity.getShow_status());
        stmt.bindLong(65, entity.getOver_days());
 
        String org_name = entity.getOrg_name();
        if (org_name != null) {
            stmt.bindString(66, org_name);
        }
 
        Integer is_show = entity.getIs_show();
        if (is_show != null) {
            stmt.bindLong(67, is_show);
        }
 
        String last_category_key = entity.getLast_category_key();
        if (last_category_key != null) {
            stmt.bindString(68, last_category_key);
        }
 
        // custom_field_info at position 69 stores MapInfo lists as JSON, under the same null rule
        // as the other list columns.
        List<MapInfo> custom_field_info = entity.getCustom_field_info();
        if (custom_field_info != null) {
            stmt.bindString(69, custom_field_infoConverter.toJson(custom_field_info));
        }
        // upload_flag at position 70 is a primitive int and is always written.
        stmt.bindLong(70, entity.getUpload_flag());
 
        List<CollaborationWarnDesc> warning_desc = entity.getWarning_desc();
        if (warning_desc != null) {
            stmt.bindString(71, warning_descConverter.toJson(warning_desc));
        }
        // skip_id at position 72 is the last placeholder, matching the 72 columns declared in
        // createTable and the 72 properties in Properties.
        stmt.bindLong(72, entity.getSkip_id());
    }

    /**
     * Performs the same binding as the DatabaseStatement overload above, but for the platform
     * SQLiteStatement. Any change made to one overload must be repeated in the other; otherwise
     * the two write paths would store different rows for the same entity.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CollaborationIssue entity) {
        // Cleared for the same reason as in the other overload: skipped null fields must end up
        // NULL rather than keep earlier values.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        String lot_uuid = entity.getLot_uuid();
        if (lot_uuid != null) {
            stmt.bindString(2, lot_uuid);
        }
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(3, uuid);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(5, desc);
        }
        stmt.bindLong(6, entity.getIssue_grp_id());
        stmt.bindLong(7, entity.getJob_cls_id());
        stmt.bindLong(8, entity.getIssue_type());
        stmt.bindLong(9, entity.getGroup_id());
        stmt.bindLong(10, entity.getProject_id());
        stmt.bindLong(11, entity.getSrc());
 
        String attachment_md5s = entity.getAttachment_md5s();
        if (attachment_md5s != null) {
            stmt.bindString(12, attachment_md5s);
        }
 
        // Same JSON conversion as above: a null list leaves position 13 NULL, and a non-null one
        // is bound as its toJson text.
        List<String> attachment_urls = entity.getAttachment_urls();
        if (attachment_urls != null) {
            stmt.bindString(13, attachment_urlsConverter.toJson(attachment_urls));
        }
 
        List<MediaMd5> media_md5_list = entity.getMedia_md5_list();
        if (media_md5_list != null) {
            stmt.bindString(14, media_md5_listConverter.toJson(media_md5_list));
        }
 
        List<MediaUrl> media_url_list = entity.getMedia_url_list();
        if (media_url_list != null) {
            stmt.bindString(15, media_url_listConverter.toJson(media_url_list));
        }
        stmt.bindLong(16, entity.getManager_id());
 
        String manager_name = entity.getManager_name();
        if (manager_name != null) {
            stmt.bindString(17, manager_name);
        }
        stmt.bindLong(18, entity.getManage_result());
 
        String manager_mobile = entity.getManager_mobile();
        if (manager_mobile != null) {
            stmt.bindString(19, manager_mobile);
        }
 
        String auditor_ids = entity.getAuditor_ids();
        if (auditor_ids != null) {
            stmt.bindString(20, auditor_ids);
        }
 
        List<UserInfo> audit_info = entity.getAudit_info();
        if (audit_info != null) {
            stmt.bindString(21, audit_infoConverter.toJson(audit_info));
        }
 
        String recipient_ids = entity.getRecipient_ids();
        if (recipient_ids != null) {
            stmt.bindString(22, recipient_ids);
        }
 
        List<UserInfo> recipient_info = entity.getRecipient_info();
        if (recipient_info != null) {
            stmt.bindString(23, recipient_infoConverter.toJson(recipient_info));
        }
        stmt.bindLong(24, entity.getPlan_start_time());
        stmt.bindLong(25, entity.getPlan_end_time());
        stmt.bindLong(26, entity.getStatus());
        stmt.bindLong(27, entity.getActual_start_time());
        stmt.bindLong(28, entity.getActual_end_time());
        stmt.bindLong(29, entity.getArea_id());
 
        String area_path_and_id = entity.getArea_path_and_id();
        if (area_path_and_id != null) {
            stmt.bindString(30, area_path_and_id);
        }
 
        List<AreaInfo> area_info = entity.getArea_info();
        if (area_info != null) {
            stmt.bindString(31, area_infoConverter.toJson(area_info));
        }
 
        String drawing_md5 = entity.getDrawing_md5();
        if (drawing_md5 != null) {
            stmt.bindString(32, drawing_md5);
        }
 
        String drawing_url = entity.getDrawing_url();
        if (drawing_url != null) {
            stmt.bindString(33, drawing_url);
        }
        stmt.bindLong(34, entity.getPos_x());
        stmt.bindLong(35, entity.getPos_y());
 
        String category_key = entity.getCategory_key();
        if (category_key != null) {
            stmt.bindString(36, category_key);
        }
 
        String category_path_and_key = entity.getCategory_path_and_key();
        if (category_path_and_key != null) {
            stmt.bindString(37, category_path_and_key);
        }
 
        List<CheckItemInfo> category_info = entity.getCategory_info();
        if (category_info != null) {
            stmt.bindString(38, category_infoConverter.toJson(category_info));
        }
 
        String check_item_keys = entity.getCheck_item_keys();
        if (check_item_keys != null) {
            stmt.bindString(39, check_item_keys);
        }
 
        List<CheckItemInfo> check_item_info = entity.getCheck_item_info();
        if (check_item_info != null) {
            stmt.bindString(40, check_item_infoConverter.toJson(check_item_info));
        }
        stmt.bindLong(41, entity.getStage());
        stmt.bindLong(42, entity.getPriority());
        stmt.bindLong(43, entity.getSignificance());
        stmt.bindLong(44, entity.getOrder_of_severity());
 
        String manage_party = entity.getManage_party();
        if (manage_party != null) {
            stmt.bindString(45, manage_party);
        }
        stmt.bindLong(46, entity.getNum_of_people());
        stmt.bindDouble(47, entity.getFines());
        stmt.bindDouble(48, entity.getAmounts());
 
        String extra_str_1 = entity.getExtra_str_1();
        if (extra_str_1 != null) {
            stmt.bindString(49, extra_str_1);
        }
 
        String extra_str_2 = entity.getExtra_str_2();
        if (extra_str_2 != null) {
            stmt.bindString(50, extra_str_2);
        }
 
        String extra_str_3 = entity.getExtra_str_3();
        if (extra_str_3 != null) {
            stmt.bindString(51, extra_str_3);
        }
        stmt.bindDouble(52, entity.getExtra_num_1());
        stmt.bindDouble(53, entity.getExtra_num_2());
        stmt.bindDouble(54, entity.getExtra_num_3());
 
        // Boxed values are unboxed only after the null check; passing a null Integer straight to
        // bindLong would throw a NullPointerException during unboxing.
        Integer level = entity.getLevel();
        if (level != null) {
            stmt.bindLong(55, level);
        }
 
        String level_name = entity.getLevel_name();
        if (level_name != null) {
            stmt.bindString(56, level_name);
        }
        stmt.bindLong(57, entity.getSender_id());
 
        String sender_name = entity.getSender_name();
        if (sender_name != null) {
            stmt.bindString(58, sender_name);
        }
 
        String sender_mobile = entity.getSender_mobile();
        if (sender_mobile != null) {
            stmt.bindString(59, sender_mobile);
        }
        stmt.bindLong(60, entity.getCreate_at());
        stmt.bindLong(61, entity.getUpdate_at());
 
        Long delete_at = entity.getDelete_at();
        if (delete_at != null) {
            stmt.bindLong(62, delete_at);
        }
        stmt.bindLong(63, entity.getState());
        stmt.bindLong(64, entity.getShow_status());
        stmt.bindLong(65, entity.getOver_days());
 
        String org_name = entity.getOrg_name();
        if (org_name != null) {
            stmt.bindString(66, org_name);
        }
 
        Integer is_show = entity.getIs_show();
        if (is_show != null) {
            stmt.bindLong(67, is_show);
        }
 
        String last_category_key = entity.getLast_category_key();
        if (last_category_key != null) {
            stmt.bindString(68, last_category_key);
        }
 
        List<MapInfo> custom_field_info = entity.getCustom_field_info();
        if (custom_field_info != null) {
            stmt.bindString(69, custom_field_infoConverter.toJson(custom_field_info));
        }
        stmt.bindLong(70, entity.getUpload_flag());
 
        List<CollaborationWarnDesc> warning_desc = entity.getWarning_desc();
        if (warning_desc != null) {
            stmt.bindString(71, warning_descConverter.toJson(warning_desc));
        }
        // Final placeholder, position 72, as in the other overload.
        stmt.bindLong(72, entity.getSkip_id());
    }

    /**
     * Reads the primary key from the uuid column at ordinal 2, so with offset 0 it reads column 2
     * and with offset 10 it reads column 12.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // isNull guards getString, so a row without a uuid yields a null key.
        return cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
    }    

    /**
     * Builds a new entity from one cursor row, reading column offset + ordinal for each property;
     * the offset lets the same code read a row whose 72 columns do not start at column 0. Nullable
     * columns are tested with isNull first so that NULL becomes Java null. JSON columns are parsed
     * back into lists by the same converter instance that wrote them.
     */
    @Override
    public CollaborationIssue readEntity(Cursor cursor, int offset) {
        // The arguments are positional, so their order must match the CollaborationIssue
        // constructor's parameter order exactly; swapping two entries of the same type, such as
        // two long ids, would still compile but would load values into the wrong fields.
        CollaborationIssue entity = new CollaborationIssue(
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // lot_uuid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // uuid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // desc
            cursor.getLong(offset + 5), // issue_grp_id
            cursor.getLong(offset + 6), // job_cls_id
            cursor.getInt(offset + 7), // issue_type
            cursor.getLong(offset + 8), // group_id
            cursor.getLong(offset + 9), // project_id
            cursor.getInt(offset + 10), // src
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // attachment_md5s
            cursor.isNull(offset + 12) ? null : attachment_urlsConverter.fromJson(cursor.getString(offset + 12)), // attachment_urls
            cursor.isNull(offset + 13) ? null : media_md5_listConverter.fromJson(cursor.getString(offset + 13)), // media_md5_list
            cursor.isNull(offset + 14) ? null : media_url_listConverter.fromJson(cursor.getString(offset + 14)), // media_url_list
            cursor.getLong(offset + 15), // manager_id
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // manager_name
            cursor.getInt(offset + 17), // manage_result
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // manager_mobile
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // auditor_ids
            cursor.isNull(offset + 20) ? null : audit_infoConverter.fromJson(cursor.getString(offset + 20)), // audit_info
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // recipient_ids
            cursor.isNull(offset + 22) ? null : recipient_infoConverter.fromJson(cursor.getString(offset + 22)), // recipient_info
            cursor.getLong(offset + 23), // plan_start_time
            cursor.getLong(offset + 24), // plan_end_time
            cursor.getInt(offset + 25), // status
            cursor.getLong(offset + 26), // actual_start_time
            cursor.getLong(offset + 27), // actual_end_time
            cursor.getLong(offset + 28), // area_id
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // area_path_and_id
            cursor.isNull(offset + 30) ? null : area_infoConverter.fromJson(cursor.getString(offset + 30)), // area_info
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // drawing_md5
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // drawing_url
            cursor.getInt(offset + 33), // pos_x
            cursor.getInt(offset + 34), // pos_y
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // category_key
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // category_path_and_key
            cursor.isNull(offset + 37) ? null : category_infoConverter.fromJson(cursor.getString(offset + 37)), // category_info
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // check_item_keys
            cursor.isNull(offset + 39) ? null : check_item_infoConverter.fromJson(cursor.getString(offset + 39)), // check_item_info
            cursor.getInt(offset + 40), // stage
            cursor.getInt(offset + 41), // priority
            cursor.getInt(offset + 42), // significance
            cursor.getInt(offset + 43), // order_of_severity
            cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44), // manage_party
            cursor.getInt(offset + 45), // num_of_people
            cursor.getDouble(offset + 46), // fines
            cursor.getDouble(offset + 47), // amounts
            cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48), // extra_str_1
            cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49), // extra_str_2
            cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50), // extra_str_3
            cursor.getDouble(offset + 51), // extra_num_1
            cursor.getDouble(offset + 52), // extra_num_2
            cursor.getDouble(offset + 53), // extra_num_3
            cursor.isNull(offset + 54) ? null : cursor.getInt(offset + 54), // level
            cursor.isNull(offset + 55) ? null : cursor.getString(offset + 55), // level_name
            cursor.getLong(offset + 56), // sender_id
            cursor.isNull(offset + 57) ? null : cursor.getString(offset + 57), // sender_name
            cursor.isNull(offset + 58) ? null : cursor.getString(offset + 58), // sender_mobile
            cursor.getLong(offset + 59), // create_at
            cursor.getLong(offset + 60), // update_at
            cursor.isNull(offset + 61) ? null : cursor.getLong(offset + 61), // delete_at
            cursor.getInt(offset + 62), // state
            cursor.getInt(offset + 63), // show_status
            cursor.getInt(offset + 64), // over_days
            cursor.isNull(offset + 65) ? null : cursor.getString(offset + 65), // org_name
            cursor.isNull(offset + 66) ? null : cursor.getInt(offset + 66), // is_show
            cursor.isNull(offset + 67) ? null : cursor.getString(offset + 67), // last_category_key
            cursor.isNull(offset + 68) ? null : custom_field_infoConverter.fromJson(cursor.getString(offset + 68)), // custom_field_info
            cursor.getInt(offset + 69), // upload_flag
            cursor.isNull(offset + 70) ? null : warning_descConverter.fromJson(cursor.getString(offset + 70)), // warning_desc
            cursor.getInt(offset + 71) // skip_id
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from the row instead of allocating a new one,
     * using the same offset + ordinal layout and null handling as the other readEntity. Setters
     * are called for all 72 properties, so no field keeps a value from before the refresh.
     */
    @Override
    public void readEntity(Cursor cursor, CollaborationIssue entity, int offset) {
        // id is read with getLong and no null check because ID is declared NOT NULL.
        entity.setId(cursor.getLong(offset + 0));
        entity.setLot_uuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUuid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDesc(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIssue_grp_id(cursor.getLong(offset + 5));
        entity.setJob_cls_id(cursor.getLong(offset + 6));
        entity.setIssue_type(cursor.getInt(offset + 7));
        entity.setGroup_id(cursor.getLong(offset + 8));
        entity.setProject_id(cursor.getLong(offset + 9));
        entity.setSrc(cursor.getInt(offset + 10));
        entity.setAttachment_md5s(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        // JSON columns are parsed only when non-NULL; a NULL column sets the list to null rather
        // than to an empty list.
        entity.setAttachment_urls(cursor.isNull(offset + 12) ? null : attachment_urlsConverter.fromJson(cursor.getString(offset + 12)));
        entity.setMedia_md5_list(cursor.isNull(offset + 13) ? null : media_md5_listConverter.fromJson(cursor.getString(offset + 13)));
        entity.setMedia_url_list(cursor.isNull(offset + 14) ? null : media_url_listConverter.fromJson(cursor.getString(offset + 14)));
        entity.setManager_id(cursor.getLong(offset + 15));
        entity.setManager_name(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setManage_result(cursor.getInt(offset + 17));
        entity.setManager_mobile(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setAuditor_ids(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setAudit_info(cursor.isNull(offset + 20) ? null : audit_infoConverter.fromJson(cursor.getString(offset + 20)));
        entity.setRecipient_ids(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setRecipient_info(cursor.isNull(offset + 22) ? null : recipient_infoConverter.fromJson(cursor.getString(offset + 22)));
        entity.setPlan_start_time(cursor.getLong(offset + 23));
        entity.setPlan_end_time(cursor.getLong(offset + 24));
        entity.setStatus(cursor.getInt(offset + 25));
        entity.setActual_start_time(cursor.getLong(offset + 26));
        entity.setActual_end_time(cursor.getLong(offset + 27));
        entity.setArea_id(cursor.getLong(offset + 28));
        entity.setArea_path_and_id(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setArea_info(cursor.isNull(offset + 30) ? null : area_infoConverter.fromJson(cursor.getString(offset + 30)));
        entity.setDrawing_md5(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setDrawing_url(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setPos_x(cursor.getInt(offset + 33));
        entity.setPos_y(cursor.getInt(offset + 34));
        entity.setCategory_key(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setCategory_path_and_key(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setCategory_info(cursor.isNull(offset + 37) ? null : category_infoConverter.fromJson(cursor.getString(offset + 37)));
        entity.setCheck_item_keys(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setCheck_item_info(cursor.isNull(offset + 39) ? null : check_item_infoConverter.fromJson(cursor.getString(offset + 39)));
        entity.setStage(cursor.getInt(offset + 40));
        entity.setPriority(cursor.getInt(offset + 41));
        entity.setSignificance(cursor.getInt(offset + 42));
        entity.setOrder_of_severity(cursor.getInt(offset + 43));
        entity.setManage_party(cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44));
        entity.setNum_of_people(cursor.getInt(offset + 45));
        entity.setFines(cursor.getDouble(offset + 46));
        entity.setAmounts(cursor.getDouble(offset + 47));
        entity.setExtra_str_1(cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48));
        entity.setExtra_str_2(cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49));
        entity.setExtra_str_3(cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50));
        entity.setExtra_num_1(cursor.getDouble(offset + 51));
        entity.setExtra_num_2(cursor.getDouble(offset + 52));
        entity.setExtra_num_3(cursor.getDouble(offset + 53));
        // getInt returns a primitive that is boxed to Integer for setLevel; the isNull test is
        // what lets the field come back as null instead of a number.
        entity.setLevel(cursor.isNull(offset + 54) ? null : cursor.getInt(offset + 54));
        entity.setLevel_name(cursor.isNull(offset + 55) ? null : cursor.getString(offset + 55));
        entity.setSender_id(cursor.getLong(offset + 56));
        entity.setSender_name(cursor.isNull(offset + 57) ? null : cursor.getString(offset + 57));
        entity.setSender_mobile(cursor.isNull(offset + 58) ? null : cursor.getString(offset + 58));
        entity.setCreate_at(cursor.getLong(offset + 59));
        entity.setUpdate_at(cursor.getLong(offset + 60));
        // Likewise for delete_at: NULL in DELETE_AT restores a null Long, matching how bindValues
        // skipped it.
        entity.setDelete_at(cursor.isNull(offset + 61) ? null : cursor.getLong(offset + 61));
        entity.setState(cursor.getInt(offset + 62));
        entity.setShow_status(cursor.getInt(offset + 63));
        entity.setOver_days(cursor.getInt(offset + 64));
        entity.setOrg_name(cursor.isNull(offset + 65) ? null : cursor.getString(offset + 65));
        entity.setIs_show(cursor.isNull(offset + 66) ? null : cursor.getInt(offset + 66));
        entity.setLast_category_key(cursor.isNull(offset + 67) ? null : cursor.getString(offset + 67));
        entity.setCustom_field_info(cursor.isNull(offset + 68) ? null : custom_field_infoConverter.fromJson(cursor.getString(offset + 68)));
        entity.setUpload_flag(cursor.getInt(offset + 69));
        entity.setWarning_desc(cursor.isNull(offset + 70) ? null : warning_descConverter.fromJson(cursor.getString(offset + 70)));
        // skip_id at offset + 71 is the last column read, so the cursor must carry at least offset
        // + 72 columns.
        entity.setSkip_id(cursor.getInt(offset + 71));
     }
    
    /**
     * The row id SQLite assigns on insert is ignored because the key is the uuid text, not the
     * rowid; the key reported after insert is simply the uuid already on the entity.
     */
    @Override
    protected final String updateKeyAfterInsert(CollaborationIssue entity, long rowId) {
        return entity.getUuid();
    }
    
    /**
     * Returns the uuid as the entity's key, or null for a null entity.
     */
    @Override
    public String getKey(CollaborationIssue entity) {
        // The null check lets callers ask for the key of a null reference without getting a
        // NullPointerException.
        if(entity != null) {
            return entity.getUuid();
        } else {
            return null;
        }
    }

    /**
     * Reports whether the entity carries a key, which is true only for a non-null uuid. Unlike
     * getKey, it calls getUuid directly, so the entity passed in must not be null.
     */
    @Override
    public boolean hasKey(CollaborationIssue entity) {
        // Only the uuid decides; the numeric id plays no part in whether an entity counts as
        // keyed.
        return entity.getUuid() != null;
    }

    /**
     * Tells the base class that entities of this type may be updated through the DAO.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
