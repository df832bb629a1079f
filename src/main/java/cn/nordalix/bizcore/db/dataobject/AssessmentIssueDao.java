/*
 * Maps AssessmentIssue objects to and from rows of the SQLite table ASSESSMENT_ISSUE for
 * greenDAO's AbstractDao, which calls these methods when it inserts, updates, loads or refreshes
 * entities. Each of the 58 columns has one ordinal that is shared by four things: its Properties
 * entry, its place in the CREATE TABLE column list, its 1-based statement index (ordinal plus one)
 * in both bindValues overloads, and its cursor position (offset plus ordinal) in both readEntity
 * methods. A column that is added or moved must therefore be changed in all of them together. Nine
 * list-valued fields pass through per-column converter fields, using toJson on write and fromJson
 * on read. The text UUID column, not ID, is the primary key, and the four key methods all work
 * from it.
 */
package cn.nordalix.bizcore.db.dataobject;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.nordalix.bizcore.db.converter.AreaInfoListJsonConverter;
import cn.nordalix.bizcore.db.converter.CheckItemInfoListJsonConverter;
import cn.nordalix.bizcore.db.converter.MediaMd5ListJsonConverter;
import cn.nordalix.bizcore.db.converter.MediaUrlListJsonConverter;
import cn.nordalix.bizcore.db.converter.StringListJsonConverter;
import cn.nordalix.bizcore.db.converter.UserInfoListJsonConverter;
import cn.nordalix.bizcore.db.dataobject.assessment.AssessmentIssue;
import cn.nordalix.bizcore.db.dataobject.common.AreaInfo;
import cn.nordalix.bizcore.db.dataobject.common.CheckItemInfo;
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
 * DAO for table "ASSESSMENT_ISSUE".
 */
public class AssessmentIssueDao extends AbstractDao<AssessmentIssue, String> {

    /**
     * The quoted table name in createTable, dropTable and the Properties column names must stay in
     * step with this constant, because those statements spell the name out rather than reading it
     * from here.
     */
    public static final String TABLENAME = "ASSESSMENT_ISSUE";
    /**
     * Properties of entity AssessmentIssue.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The Property arguments are, in order: the ordinal, the Java type, the entity property
         * name, the primary-key flag and the column name. ID has the flag set to false and is
         * declared as a plain nullable INTEGER. Because of that, SQLite does not make it an alias
         * of the rowid and never fills it in; it holds only what the entity carries.
         */
        public final static Property Id = new Property(0, Long.class, "id", false, "ID");
        /**
         * This is the only entry with the primary-key flag set. Its column is TEXT PRIMARY KEY NOT
         * NULL, so the key type of this DAO is String, matching the second type argument of
         * AbstractDao.
         */
        public final static Property Uuid = new Property(1, String.class, "uuid", true, "UUID");
        public final static Property Project_id = new Property(2, Long.class, "project_id", false, "PROJECT_ID");
        public final static Property Task_uuid = new Property(3, String.class, "task_uuid", false, "TASK_UUID");
        /**
         * Properties typed int.class (and boolean.class for Upload_flag) back primitive entity
         * fields. Those fields can never be null, so their columns are declared NOT NULL and every
         * write binds them without a null check.
         */
        public final static Property Round = new Property(4, int.class, "round", false, "ROUND");
        public final static Property Check_area_id = new Property(5, Long.class, "check_area_id", false, "CHECK_AREA_ID");
        public final static Property Root_category_id = new Property(6, Long.class, "root_category_id", false, "ROOT_CATEGORY_ID");
        public final static Property Desc = new Property(7, String.class, "desc", false, "DESC");
        public final static Property Advice = new Property(8, String.class, "advice", false, "ADVICE");
        public final static Property Src = new Property(9, int.class, "src", false, "SRC");
        public final static Property Typ = new Property(10, int.class, "typ", false, "TYP");
        /**
         * The *_md5s properties hold plain strings and are stored as written. Their *_urls
         * counterparts are lists on the entity and go through converters.
         */
        public final static Property Attachment_md5s = new Property(11, String.class, "attachment_md5s", false, "ATTACHMENT_MD5S");
        /**
         * Converted list columns are declared String.class here because the column holds the
         * converter's text. A query built on this Property therefore compares against stored text,
         * not against list elements.
         */
        public final static Property Attachment_urls = new Property(12, String.class, "attachment_urls", false, "ATTACHMENT_URLS");
        public final static Property Audio_md5s = new Property(13, String.class, "audio_md5s", false, "AUDIO_MD5S");
        public final static Property Audio_urls = new Property(14, String.class, "audio_urls", false, "AUDIO_URLS");
        public final static Property Media_md5_list = new Property(15, String.class, "media_md5_list", false, "MEDIA_MD5_LIST");
        public final static Property Media_url_list = new Property(16, String.class, "media_url_list", false, "MEDIA_URL_LIST");
        public final static Property Area_id = new Property(17, Long.class, "area_id", false, "AREA_ID");
        public final static Property Area_path_and_id = new Property(18, String.class, "area_path_and_id", false, "AREA_PATH_AND_ID");
        public final static Property Area_info = new Property(19, String.class, "area_info", false, "AREA_INFO");
        public final static Property Drawing_md5 = new Property(20, String.class, "drawing_md5", false, "DRAWING_MD5");
        public final static Property Drawing_url = new Property(21, String.class, "drawing_url", false, "DRAWING_URL");
        public final static Property Pos_x = new Property(22, int.class, "pos_x", false, "POS_X");
        public final static Property Pos_y = new Property(23, int.class, "pos_y", false, "POS_Y");
        public final static Property Check_item_key = new Property(24, String.class, "check_item_key", false, "CHECK_ITEM_KEY");
        public final static Property Check_item_name = new Property(25, String.class, "check_item_name", false, "CHECK_ITEM_NAME");
        public final static Property Category_path = new Property(26, String.class, "category_path", false, "CATEGORY_PATH");
        public final static Property Category_info = new Property(27, String.class, "category_info", false, "CATEGORY_INFO");
        public final static Property Order_of_severity = new Property(28, int.class, "order_of_severity", false, "ORDER_OF_SEVERITY");
        public final static Property Head_repairer_id = new Property(29, Long.class, "head_repairer_id", false, "HEAD_REPAIRER_ID");
        public final static Property Head_repairer_name = new Property(30, String.class, "head_repairer_name", false, "HEAD_REPAIRER_NAME");
        public final static Property Repairer_ids = new Property(31, String.class, "repairer_ids", false, "REPAIRER_IDS");
        public final static Property Repairer_info = new Property(32, String.class, "repairer_info", false, "REPAIRER_INFO");
        public final static Property Recipient_ids = new Property(33, String.class, "recipient_ids", false, "RECIPIENT_IDS");
        public final static Property Recipient_info = new Property(34, String.class, "recipient_info", false, "RECIPIENT_INFO");
        public final static Property Plan_begin_on = new Property(35, Long.class, "plan_begin_on", false, "PLAN_BEGIN_ON");
        public final static Property Plan_end_on = new Property(36, Long.class, "plan_end_on", false, "PLAN_END_ON");
        public final static Property Actual_repairer_id = new Property(37, Long.class, "actual_repairer_id", false, "ACTUAL_REPAIRER_ID");
        public final static Property Actual_repairer_name = new Property(38, String.class, "actual_repairer_name", false, "ACTUAL_REPAIRER_NAME");
        public final static Property Actual_begin_time = new Property(39, Long.class, "actual_begin_time", false, "ACTUAL_BEGIN_TIME");
        public final static Property Actual_end_time = new Property(40, Long.class, "actual_end_time", false, "ACTUAL_END_TIME");
        public final static Property Repair_result = new Property(41, int.class, "repair_result", false, "REPAIR_RESULT");
        public final static Property Auditor_id = new Property(42, Long.class, "auditor_id", false, "AUDITOR_ID");
        public final static Property Auditor_name = new Property(43, String.class, "auditor_name", false, "AUDITOR_NAME");
        public final static Property Audit_result = new Property(44, int.class, "audit_result", false, "AUDIT_RESULT");
        public final static Property Audit_time = new Property(45, Long.class, "audit_time", false, "AUDIT_TIME");
        /**
         * Worked mapping for one column: Status has ordinal 46, so bindValues binds it at index
         * 47. Both readEntity methods read it at cursor column offset + 46, which is column 46
         * when the entity starts at offset 0.
         */
        public final static Property Status = new Property(46, int.class, "status", false, "STATUS");
        public final static Property Sender_id = new Property(47, Long.class, "sender_id", false, "SENDER_ID");
        public final static Property Sender_name = new Property(48, String.class, "sender_name", false, "SENDER_NAME");
        public final static Property Operator_id = new Property(49, Long.class, "operator_id", false, "OPERATOR_ID");
        public final static Property Operator_name = new Property(50, String.class, "operator_name", false, "OPERATOR_NAME");
        public final static Property Repair_desc = new Property(51, String.class, "repair_desc", false, "REPAIR_DESC");
        public final static Property Repair_attachment_md5s = new Property(52, String.class, "repair_attachment_md5s", false, "REPAIR_ATTACHMENT_MD5S");
        public final static Property Repair_attachment_urls = new Property(53, String.class, "repair_attachment_urls", false, "REPAIR_ATTACHMENT_URLS");
        public final static Property Create_at = new Property(54, Long.class, "create_at", false, "CREATE_AT");
        public final static Property Update_at = new Property(55, Long.class, "update_at", false, "UPDATE_AT");
        public final static Property Delete_at = new Property(56, Long.class, "delete_at", false, "DELETE_AT");
        /**
         * Ordinal 57 is the last column. The boolean is stored as INTEGER 1 or 0 and read back as
         * true for any non-zero value.
         */
        public final static Property Upload_flag = new Property(57, boolean.class, "upload_flag", false, "UPLOAD_FLAG");
    }

    /**
     * There is one converter instance per list column, including columns that share a converter
     * type. Each is created once per DAO and reused on every bind and read, turning the entity's
     * list into the TEXT column value and back.
     */
    private final StringListJsonConverter attachment_urlsConverter = new StringListJsonConverter();
    private final StringListJsonConverter audio_urlsConverter = new StringListJsonConverter();
    private final MediaMd5ListJsonConverter media_md5_listConverter = new MediaMd5ListJsonConverter();
    private final MediaUrlListJsonConverter media_url_listConverter = new MediaUrlListJsonConverter();
    private final AreaInfoListJsonConverter area_infoConverter = new AreaInfoListJsonConverter();
    private final CheckItemInfoListJsonConverter category_infoConverter = new CheckItemInfoListJsonConverter();
    private final UserInfoListJsonConverter repairer_infoConverter = new UserInfoListJsonConverter();
    /**
     * Repairer and recipient lists both hold UserInfo items, yet each column has its own converter
     * field. This keeps the write and read code for every column paired with exactly one field.
     */
    private final UserInfoListJsonConverter recipient_infoConverter = new UserInfoListJsonConverter();
    private final StringListJsonConverter repair_attachment_urlsConverter = new StringListJsonConverter();

    /**
     * Passes the config, which carries the table and column metadata, to AbstractDao without a
     * session.
     */
    public AssessmentIssueDao(DaoConfig config) {
        super(config);
    }

    /**
     * This variant also hands AbstractDao the DaoSession that created this DAO. AbstractDao keeps
     * the session alongside the config.
     */
    public AssessmentIssueDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, the statement becomes CREATE TABLE IF NOT EXISTS. Running it again
        // against an existing table is then a no-op instead of an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The columns are listed in ordinal order, 0 to 57, matching the Properties entries. The
        // trailing comment on each line gives that ordinal. Primitive-backed columns carry NOT
        // NULL, and UUID alone is the primary key.
        db.execSQL("CREATE TABLE " + constraint + "\"ASSESSMENT_ISSUE\" (" +
                "\"ID\" INTEGER," + // 0: id
                "\"UUID\" TEXT PRIMARY KEY NOT NULL ," + // 1: uuid
                "\"PROJECT_ID\" INTEGER," + // 2: project_id
                "\"TASK_UUID\" TEXT," + // 3: task_uuid
                "\"ROUND\" INTEGER NOT NULL ," + // 4: round
                "\"CHECK_AREA_ID\" INTEGER," + // 5: check_area_id
                "\"ROOT_CATEGORY_ID\" INTEGER," + // 6: root_category_id
                "\"DESC\" TEXT," + // 7: desc
                "\"ADVICE\" TEXT," + // 8: advice
                "\"SRC\" INTEGER NOT NULL ," + // 9: src
                "\"TYP\" INTEGER NOT NULL ," + // 10: typ
                "\"ATTACHMENT_MD5S\" TEXT," + // 11: attachment_md5s
                "\"ATTACHMENT_URLS\" TEXT," + // 12: attachment_urls
                "\"AUDIO_MD5S\" TEXT," + // 13: audio_md5s
                "\"AUDIO_URLS\" TEXT," + // 14: audio_urls
                "\"MEDIA_MD5_LIST\" TEXT," + // 15: media_md5_list
                "\"MEDIA_URL_LIST\" TEXT," + // 16: media_url_list
                "\"AREA_ID\" INTEGER," + // 17: area_id
                "\"AREA_PATH_AND_ID\" TEXT," + // 18: area_path_and_id
                "\"AREA_INFO\" TEXT," + // 19: area_info
                "\"DRAWING_MD5\" TEXT," + // 20: drawing_md5
                "\"DRAWING_URL\" TEXT," + // 21: drawing_url
                "\"POS_X\" INTEGER NOT NULL ," + // 22: pos_x
                "\"POS_Y\" INTEGER NOT NULL ," + // 23: pos_y
                "\"CHECK_ITEM_KEY\" TEXT," + // 24: check_item_key
                "\"CHECK_ITEM_NAME\" TEXT," + // 25: check_item_name
                "\"CATEGORY_PATH\" TEXT," + // 26: category_path
                "\"CATEGORY_INFO\" TEXT," + // 27: category_info
                "\"ORDER_OF_SEVERITY\" INTEGER NOT NULL ," + // 28: order_of_severity
                "\"HEAD_REPAIRER_ID\" INTEGER," + // 29: head_repairer_id
                "\"HEAD_REPAIRER_NAME\" TEXT," + // 30: head_repairer_name
                "\"REPAIRER_IDS\" TEXT," + // 31: repairer_ids
                "\"REPAIRER_INFO\" TEXT," + // 32: repairer_info
                "\"RECIPIENT_IDS\" TEXT," + // 33: recipient_ids
                "\"RECIPIENT_INFO\" TEXT," + // 34: recipient_info
                "\"PLAN_BEGIN_ON\" INTEGER," + // 35: plan_begin_on
                "\"PLAN_END_ON\" INTEGER," + // 36: plan_end_on
                "\"ACTUAL_REPAIRER_ID\" INTEGER," + // 37: actual_repairer_id
                "\"ACTUAL_REPAIRER_NAME\" TEXT," + // 38: actual_repairer_name
                "\"ACTUAL_BEGIN_TIME\" INTEGER," + // 39: actual_begin_time
                "\"ACTUAL_END_TIME\" INTEGER," + // 40: actual_end_time
                "\"REPAIR_RESULT\" INTEGER NOT NULL ," + // 41: repair_result
                "\"AUDITOR_ID\" INTEGER," + // 42: auditor_id
                "\"AUDITOR_NAME\" TEXT," + // 43: auditor_name
                "\"AUDIT_RESULT\" INTEGER NOT NULL ," + // 44: audit_result
                "\"AUDIT_TIME\" INTEGER," + // 45: audit_time
                "\"STATUS\" INTEGER NOT NULL ," + // 46: status
                "\"SENDER_ID\" INTEGER," + // 47: sender_id
                "\"SENDER_NAME\" TEXT," + // 48: sender_name
                "\"OPERATOR_ID\" INTEGER," + // 49: operator_id
                "\"OPERATOR_NAME\" TEXT," + // 50: operator_name
                "\"REPAIR_DESC\" TEXT," + // 51: repair_desc
                "\"REPAIR_ATTACHMENT_MD5S\" TEXT," + // 52: repair_attachment_md5s
                "\"REPAIR_ATTACHMENT_URLS\" TEXT," + // 53: repair_attachment_urls
                "\"CREATE_AT\" INTEGER," + // 54: create_at
                "\"UPDATE_AT\" INTEGER," + // 55: update_at
                "\"DELETE_AT\" INTEGER," + // 56: delete_at
                "\"UPLOAD_FLAG\" INTEGER NOT NULL );"); // 57: upload_flag
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists set, dropping a table that is not there succeeds silently; without it,
        // SQLite raises an error. All stored rows are lost either way.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ASSESSMENT_ISSUE\"";
        db.execSQL(sql);
    }

    /**
     * Fills a prepared insert or update statement from the entity, one parameter per column, at
     * index ordinal plus one. Nullable fields are bound only when non-null. Primitive fields are
     * always bound. List fields are bound as their converter's toJson result.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, AssessmentIssue entity) {
        // Statements are reused across entities. Clearing first resets every parameter to NULL, so
        // a field that is null on this entity is written as NULL rather than keeping the value
        // bound for the previous entity.
        stmt.clearBindings();
 
        // SQLite parameters are 1-based, so ordinal 0 (id) binds at index 1. A null id is left
        // unbound and stored as NULL.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // The uuid is bound at index 2. If it is null, the slot stays NULL after clearBindings,
        // and the NOT NULL primary key makes SQLite reject the insert.
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(2, uuid);
        }
 
        Long project_id = entity.getProject_id();
        if (project_id != null) {
            stmt.bindLong(3, project_id);
        }
 
        String task_uuid = entity.getTask_uuid();
        if (task_uuid != null) {
            stmt.bindString(4, task_uuid);
        }
        // Round is an int, so it is bound unconditionally. Its column is NOT NULL, and a primitive
        // field cannot be null.
        stmt.bindLong(5, entity.getRound());
 
        Long check_area_id = entity.getCheck_area_id();
        if (check_area_id != null) {
            stmt.bindLong(6, check_area_id);
        }
 
        Long root_category_id = entity.getRoot_category_id();
        if (root_category_id != null) {
            stmt.bindLong(7, root_category_id);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(8, desc);
        }
 
        String advice = entity.getAdvice();
        if (advice != null) {
            stmt.bindString(9, advice);
        }
        // The src and typ fields take indexes 10 and 11, for ordinals 9 and 10, and are always
        // bound because they are primitive.
        stmt.bindLong(10, entity.getSrc());
        stmt.bindLong(11, entity.getTyp());
 
        String attachment_md5s = entity.getAttachment_md5s();
        if (attachment_md5s != null) {
            stmt.bindString(12, attachment_md5s);
        }
 
        // Only a null list is stored as NULL. An empty list still goes through toJson and is
        // stored as whatever text the converter returns, and on read that text is handed back to
        // fromJson rather than becoming null.
        List<String> attachment_urls = entity.getAttachment_urls();
        if (attachment_urls != null) {
            stmt.bindString(13, attachment_urlsConverter.toJson(attachment_urls));
        }
 
        String audio_md5s = entity.getAudio_md5s();
        if (audio_md5s != null) {
            stmt.bindString(14, audio_md5s);
        }
 
        List<String> audio_urls = entity.getAudio_urls();
        if (audio_urls != null) {
            stmt.bindString(15, audio_urlsConverter.toJson(audio_urls));
        }
 
        // The media md5 and media url lists use their own converter types, one per element type,
        // but follow the same null rule as the other list columns.
        List<MediaMd5> media_md5_list = entity.getMedia_md5_list();
        if (media_md5_list != null) {
            stmt.bindString(16, media_md5_listConverter.toJson(media_md5_list));
        }
 
        List<MediaUrl> media_url_list = entity.getMedia_url_list();
        if (media_url_list != null) {
            stmt.bindString(17, media_url_listConverter.toJson(media_url_list));
        }
 
        Long area_id = entity.getArea_id();
        if (area_id != null) {
            stmt.bindLong(18, area_id);
        }
 
        String area_path_and_id = entity.getArea_path_and_id();
        if (area_path_and_id != null) {
            stmt.bindString(19, area_path_and_id);
        }
 
        // The area info list binds at index 20, for ordinal 19, right after the plain area path
        // string.
        List<AreaInfo> area_info = entity.getArea_info();
        if (area_info != null) {
            stmt.bindString(20, area_infoConverter.toJson(area_info));
        }
 
        String drawing_md5 = entity.getDrawing_md5();
        if (drawing_md5 != null) {
            stmt.bindString(21, drawing_md5);
        }
 
        String drawing_url = entity.getDrawing_url();
        if (drawing_url != null) {
            stmt.bindString(22, drawing_url);
        }
        // The drawing position coordinates are primitive ints, so they are always bound, at
        // indexes 23 and 24.
        stmt.bindLong(23, entity.getPos_x());
        stmt.bindLong(24, entity.getPos_y());
 
        String check_item_key = entity.getCheck_item_key();
        if (check_item_key != null) {
            stmt.bindString(25, check_item_key);
        }
 
        String check_item_name = entity.getCheck_item_name();
        if (check_item_name != null) {
            stmt.bindString(26, check_item_name);
        }
 
        String category_path = entity.getCategory_path();
        if (category_path != null) {
            stmt.bindString(27, category_path);
        }
 
        // The category info list holds CheckItemInfo items and is converted by
        // category_infoConverter before binding at index 28.
        List<CheckItemInfo> category_info = entity.getCategory_info();
        if (category_info != null) {
            stmt.bindString(28, category_infoConverter.toJson(category_info));
        }
        // Order of severity is primitive, so it is always bound, at index 29 for ordinal 28.
        stmt.bindLong(29, entity.getOrder_of_severity());
 
        Long head_repairer_id = entity.getHead_repairer_id();
        if (head_repairer_id != null) {
            stmt.bindLong(30, head_repairer_id);
        }
 
        String head_repairer_name = entity.getHead_repairer_name();
        if (head_repairer_name != null) {
            stmt.bindString(31, head_repairer_name);
        }
 
        String repairer_ids = entity.getRepairer_ids();
        if (repairer_ids != null) {
            stmt.bindString(32, repairer_ids);
        }
 
        // Repairer ids stay a plain string at index 32, while the repairer info list is converted
        // and bound next to it at index 33. The two are written independently, so nothing here
        // keeps them consistent with each other.
        List<UserInfo> repairer_info = entity.getRepairer_info();
        if (repairer_info != null) {
            stmt.bindString(33, repairer_infoConverter.toJson(repairer_info));
        }
 
        String recipient_ids = entity.getRecipient_ids();
        if (recipient_ids != null) {
            stmt.bindString(34, recipient_ids);
        }
 
        List<UserInfo> recipient_info = entity.getRecipient_info();
        if (recipient_info != null) {
            stmt.bindString(35, recipient_infoConverter.toJson(recipient_info));
        }
 
        Long plan_begin_on = entity.getPlan_begin_on();
        if (plan_begin_on != null) {
            stmt.bindLong(36, plan_begin_on);
        }
 
        Long plan_end_on = entity.getPlan_end_on();
        if (plan_end_on != null) {
            stmt.bindLong(37, plan_end_on);
        }
 
        Long actual_repairer_id = entity.getActual_repairer_id();
        if (actual_repairer_id != null) {
            stmt.bindLong(38, actual_repairer_id);
        }
 
        String actual_repairer_name = entity.getActual_repairer_name();
        if (actual_repairer_name != null) {
            stmt.bindString(39, actual_repairer_name);
        }
 
        Long actual_begin_time = entity.getActual_begin_time();
        if (actual_begin_time != null) {
            stmt.bindLong(40, actual_begin_time);
        }
 
        Long actual_end_time = entity.getActual_end_time();
        if (actual_end_time != null) {
            stmt.bindLong(41, actual_end_time);
        }
        // The primitive results and status fields (repair_result, audit_result, status) bind at
        // indexes 42, 45 and 47 with no null check, in between the nullable auditor and audit time
        // fields.
        stmt.bindLong(42, entity.getRepair_result());
 
        Long auditor_id = entity.getAuditor_id();
        if (auditor_id != null) {
            stmt.bindLong(43, auditor_id);
        }
 
        String auditor_name = entity.getAuditor_name();
        if (auditor_name != null) {
            stmt.bindString(44, auditor_name);
        }
        stmt.bindLong(45, entity.getAudit_result());
 
        Long audit_time = entity.getAudit_time();
        if (audit_time != null) {
            stmt.bindLong(46, audit_time);
        }
        stmt.bindLong(47, entity.getStatus());
 
        Long sender_id = entity.getSender_id();
        if (sender_id != null) {
            stmt.bindLong(48, sender_id);
        }
 
        String sender_name = entity.getSender_name();
        if (sender_name != null) {
            stmt.bindString(49, sender_name);
        }
 
        Long operator_id = entity.getOperator_id();
        if (operator_id != null) {
            stmt.bindLong(50, operator_id);
        }
 
        String operator_name = entity.getOperator_name();
        if (operator_name != null) {
            stmt.bindString(51, operator_name);
        }
 
        String repair_desc = entity.getRepair_desc();
        if (repair_desc != null) {
            stmt.bindString(52, repair_desc);
        }
 
        String repair_attachment_md5s = entity.getRepair_attachment_md5s();
        if (repair_attachment_md5s != null) {
            stmt.bindString(53, repair_attachment_md5s);
        }
 
        // The repair attachment urls are the last converted list, at index 54, for ordinal 53.
        List<String> repair_attachment_urls = entity.getRepair_attachment_urls();
        if (repair_attachment_urls != null) {
            stmt.bindString(54, repair_attachment_urlsConverter.toJson(repair_attachment_urls));
        }
 
        Long create_at = entity.getCreate_at();
        if (create_at != null) {
            stmt.bindLong(55, create_at);
        }
 
        Long update_at = entity.getUpdate_at();
        if (update_at != null) {
            stmt.bindLong(56, update_at);
        }
 
        Long delete_at = entity.getDelete_at();
        if (delete_at != null) {
            stmt.bindLong(57, delete_at);
        }
        // The boolean flag becomes 1 or 0 at the final index, 58, which matches the INTEGER NOT
        // NULL column.
        stmt.bindLong(58, entity.getUpload_flag() ? 1L: 0L);
    }

    /**
     * This overload binds the same values as the DatabaseStatement version but targets a raw
     * Android SQLiteStatement. The two bodies must stay identical column for column, or rows
     * written through one path would differ from rows written through the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AssessmentIssue entity) {
        // Clearing bindings here has the same purpose as in the other overload: it resets stale
        // parameters from a previously bound entity to NULL.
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
 
        String task_uuid = entity.getTask_uuid();
        if (task_uuid != null) {
            stmt.bindString(4, task_uuid);
        }
        // Primitive fields are bound without checks in this overload too, at the same indexes as
        // in the DatabaseStatement version.
        stmt.bindLong(5, entity.getRound());
 
        Long check_area_id = entity.getCheck_area_id();
        if (check_area_id != null) {
            stmt.bindLong(6, check_area_id);
        }
 
        Long root_category_id = entity.getRoot_category_id();
        if (root_category_id != null) {
            stmt.bindLong(7, root_category_id);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(8, desc);
        }
 
        String advice = entity.getAdvice();
        if (advice != null) {
            stmt.bindString(9, advice);
        }
        stmt.bindLong(10, entity.getSrc());
        stmt.bindLong(11, entity.getTyp());
 
        String attachment_md5s = entity.getAttachment_md5s();
        if (attachment_md5s != null) {
            stmt.bindString(12, attachment_md5s);
        }
 
        // As in the other overload, only a null list becomes NULL, while an empty list is stored
        // as converter text.
        List<String> attachment_urls = entity.getAttachment_urls();
        if (attachment_urls != null) {
            stmt.bindString(13, attachment_urlsConverter.toJson(attachment_urls));
        }
 
        String audio_md5s = entity.getAudio_md5s();
        if (audio_md5s != null) {
            stmt.bindString(14, audio_md5s);
        }
 
        List<String> audio_urls = entity.getAudio_urls();
        if (audio_urls != null) {
            stmt.bindString(15, audio_urlsConverter.toJson(audio_urls));
        }
 
        List<MediaMd5> media_md5_list = entity.getMedia_md5_list();
        if (media_md5_list != null) {
            stmt.bindString(16, media_md5_listConverter.toJson(media_md5_list));
        }
 
        List<MediaUrl> media_url_list = entity.getMedia_url_list();
        if (media_url_list != null) {
            stmt.bindString(17, media_url_listConverter.toJson(media_url_list));
        }
 
        Long area_id = entity.getArea_id();
        if (area_id != null) {
            stmt.bindLong(18, area_id);
        }
 
        String area_path_and_id = entity.getArea_path_and_id();
        if (area_path_and_id != null) {
            stmt.bindString(19, area_path_and_id);
        }
 
        List<AreaInfo> area_info = entity.getArea_info();
        if (area_info != null) {
            stmt.bindString(20, area_infoConverter.toJson(area_info));
        }
 
        String drawing_md5 = entity.getDrawing_md5();
        if (drawing_md5 != null) {
            stmt.bindString(21, drawing_md5);
        }
 
        String drawing_url = entity.getDrawing_url();
        if (drawing_url != null) {
            stmt.bindString(22, drawing_url);
        }
        stmt.bindLong(23, entity.getPos_x());
        stmt.bindLong(24, entity.getPos_y());
 
        String check_item_key = entity.getCheck_item_key();
        if (check_item_key != null) {
            stmt.bindString(25, check_item_key);
        }
 
        String check_item_name = entity.getCheck_item_name();
        if (check_item_name != null) {
            stmt.bindString(26, check_item_name);
        }
 
        String category_path = entity.getCategory_path();
        if (category_path != null) {
            stmt.bindString(27, category_path);
        }
 
        List<CheckItemInfo> category_info = entity.getCategory_info();
        if (category_info != null) {
            stmt.bindString(28, category_infoConverter.toJson(category_info));
        }
        stmt.bindLong(29, entity.getOrder_of_severity());
 
        Long head_repairer_id = entity.getHead_repairer_id();
        if (head_repairer_id != null) {
            stmt.bindLong(30, head_repairer_id);
        }
 
        String head_repairer_name = entity.getHead_repairer_name();
        if (head_repairer_name != null) {
            stmt.bindString(31, head_repairer_name);
        }
 
        String repairer_ids = entity.getRepairer_ids();
        if (repairer_ids != null) {
            stmt.bindString(32, repairer_ids);
        }
 
        List<UserInfo> repairer_info = entity.getRepairer_info();
        if (repairer_info != null) {
            stmt.bindString(33, repairer_infoConverter.toJson(repairer_info));
        }
 
        String recipient_ids = entity.getRecipient_ids();
        if (recipient_ids != null) {
            stmt.bindString(34, recipient_ids);
        }
 
        List<UserInfo> recipient_info = entity.getRecipient_info();
        if (recipient_info != null) {
            stmt.bindString(35, recipient_infoConverter.toJson(recipient_info));
        }
 
        Long plan_begin_on = entity.getPlan_begin_on();
        if (plan_begin_on != null) {
            stmt.bindLong(36, plan_begin_on);
        }
 
        Long plan_end_on = entity.getPlan_end_on();
        if (plan_end_on != null) {
            stmt.bindLong(37, plan_end_on);
        }
 
        Long actual_repairer_id = entity.getActual_repairer_id();
        if (actual_repairer_id != null) {
            stmt.bindLong(38, actual_repairer_id);
        }
 
        String actual_repairer_name = entity.getActual_repairer_name();
        if (actual_repairer_name != null) {
            stmt.bindString(39, actual_repairer_name);
        }
 
        Long actual_begin_time = entity.getActual_begin_time();
        if (actual_begin_time != null) {
            stmt.bindLong(40, actual_begin_time);
        }
 
        Long actual_end_time = entity.getActual_end_time();
        if (actual_end_time != null) {
            stmt.bindLong(41, actual_end_time);
        }
        stmt.bindLong(42, entity.getRepair_result());
 
        Long auditor_id = entity.getAuditor_id();
        if (auditor_id != null) {
            stmt.bindLong(43, auditor_id);
        }
 
        String auditor_name = entity.getAuditor_name();
        if (auditor_name != null) {
            stmt.bindString(44, auditor_name);
        }
        stmt.bindLong(45, entity.getAudit_result());
 
        Long audit_time = entity.getAudit_time();
        if (audit_time != null) {
            stmt.bindLong(46, audit_time);
        }
        stmt.bindLong(47, entity.getStatus());
 
        Long sender_id = entity.getSender_id();
        if (sender_id != null) {
            stmt.bindLong(48, sender_id);
        }
 
        String sender_name = entity.getSender_name();
        if (sender_name != null) {
            stmt.bindString(49, sender_name);
        }
 
        Long operator_id = entity.getOperator_id();
        if (operator_id != null) {
            stmt.bindLong(50, operator_id);
        }
 
        String operator_name = entity.getOperator_name();
        if (operator_name != null) {
            stmt.bindString(51, operator_name);
        }
 
        String repair_desc = entity.getRepair_desc();
        if (repair_desc != null) {
            stmt.bindString(52, repair_desc);
        }
 
        String repair_attachment_md5s = entity.getRepair_attachment_md5s();
        if (repair_attachment_md5s != null) {
            stmt.bindString(53, repair_attachment_md5s);
        }
 
        List<String> repair_attachment_urls = entity.getRepair_attachment_urls();
        if (repair_attachment_urls != null) {
            stmt.bindString(54, repair_attachment_urlsConverter.toJson(repair_attachment_urls));
        }
 
        Long create_at = entity.getCreate_at();
        if (create_at != null) {
            stmt.bindLong(55, create_at);
        }
 
        Long update_at = entity.getUpdate_at();
        if (update_at != null) {
            stmt.bindLong(56, update_at);
        }
 
        Long delete_at = entity.getDelete_at();
        if (delete_at != null) {
            stmt.bindLong(57, delete_at);
        }
        // The flag is stored as 1L or 0L at index 58, as in the other overload.
        stmt.bindLong(58, entity.getUpload_flag() ? 1L: 0L);
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(AssessmentIssue entity) {
        // The uuid serves as the identity key. A null entity yields a null key instead of an
        // exception, and an entity that has not been given a uuid also yields null.
        if(entity != null) {
            return entity.getUuid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(AssessmentIssue entity) {
        // Reports whether the entity already carries a primary key. Unlike getKey, it dereferences
        // the entity directly, so callers must pass a non-null entity.
        return entity.getUuid() != null;
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key lives in column 1 of the entity, not column 0. With offset 0 it is read from
        // cursor column 1, and with offset 10 (the entity starting later in a wider cursor) it is
        // read from column 11. A NULL is returned as null.
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }    

    /** @inheritdoc */
    @Override
    public AssessmentIssue readEntity(Cursor cursor, int offset) {
        // Builds a new entity through its all-fields constructor. The arguments appear in column
        // order, so the constructor's parameter order must match the ordinals exactly. Because
        // Cursor getters on a NULL column are implementation-defined, each nullable column is
        // tested with isNull and mapped to a Java null. NOT NULL columns are read directly, and
        // list columns are passed to fromJson only when present.
        AssessmentIssue entity = new AssessmentIssue(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uuid
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // project_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // task_uuid
            cursor.getInt(offset + 4), // round
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // check_area_id
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // root_category_id
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // desc
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // advice
            cursor.getInt(offset + 9), // src
            cursor.getInt(offset + 10), // typ
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // attachment_md5s
            cursor.isNull(offset + 12) ? null : attachment_urlsConverter.fromJson(cursor.getString(offset + 12)), // attachment_urls
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // audio_md5s
            cursor.isNull(offset + 14) ? null : audio_urlsConverter.fromJson(cursor.getString(offset + 14)), // audio_urls
            cursor.isNull(offset + 15) ? null : media_md5_listConverter.fromJson(cursor.getString(offset + 15)), // media_md5_list
            cursor.isNull(offset + 16) ? null : media_url_listConverter.fromJson(cursor.getString(offset + 16)), // media_url_list
            cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17), // area_id
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // area_path_and_id
            cursor.isNull(offset + 19) ? null : area_infoConverter.fromJson(cursor.getString(offset + 19)), // area_info
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // drawing_md5
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // drawing_url
            cursor.getInt(offset + 22), // pos_x
            cursor.getInt(offset + 23), // pos_y
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // check_item_key
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // check_item_name
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // category_path
            cursor.isNull(offset + 27) ? null : category_infoConverter.fromJson(cursor.getString(offset + 27)), // category_info
            cursor.getInt(offset + 28), // order_of_severity
            cursor.isNull(offset + 29) ? null : cursor.getLong(offset + 29), // head_repairer_id
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // head_repairer_name
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // repairer_ids
            cursor.isNull(offset + 32) ? null : repairer_infoConverter.fromJson(cursor.getString(offset + 32)), // repairer_info
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // recipient_ids
            cursor.isNull(offset + 34) ? null : recipient_infoConverter.fromJson(cursor.getString(offset + 34)), // recipient_info
            cursor.isNull(offset + 35) ? null : cursor.getLong(offset + 35), // plan_begin_on
            cursor.isNull(offset + 36) ? null : cursor.getLong(offset + 36), // plan_end_on
            cursor.isNull(offset + 37) ? null : cursor.getLong(offset + 37), // actual_repairer_id
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // actual_repairer_name
            cursor.isNull(offset + 39) ? null : cursor.getLong(offset + 39), // actual_begin_time
            cursor.isNull(offset + 40) ? null : cursor.getLong(offset + 40), // actual_end_time
            cursor.getInt(offset + 41), // repair_result
            cursor.isNull(offset + 42) ? null : cursor.getLong(offset + 42), // auditor_id
            cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43), // auditor_name
            cursor.getInt(offset + 44), // audit_result
            cursor.isNull(offset + 45) ? null : cursor.getLong(offset + 45), // audit_time
            cursor.getInt(offset + 46), // status
            cursor.isNull(offset + 47) ? null : cursor.getLong(offset + 47), // sender_id
            cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48), // sender_name
            cursor.isNull(offset + 49) ? null : cursor.getLong(offset + 49), // operator_id
            cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50), // operator_name
            cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51), // repair_desc
            cursor.isNull(offset + 52) ? null : cursor.getString(offset + 52), // repair_attachment_md5s
            cursor.isNull(offset + 53) ? null : repair_attachment_urlsConverter.fromJson(cursor.getString(offset + 53)), // repair_attachment_urls
            cursor.isNull(offset + 54) ? null : cursor.getLong(offset + 54), // create_at
            cursor.isNull(offset + 55) ? null : cursor.getLong(offset + 55), // update_at
            cursor.isNull(offset + 56) ? null : cursor.getLong(offset + 56), // delete_at
            cursor.getShort(offset + 57) != 0 // upload_flag
        );
        // The entity holds only this row's values and does not come from greenDAO's identity
        // scope; AbstractDao decides whether to cache it.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AssessmentIssue entity, int offset) {
        // Overwrites every field of an existing entity from the cursor row, using the same offsets
        // and null rules as the constructor-based readEntity. greenDAO uses this form to refresh
        // an object in place, so every column must be assigned here, or a refreshed entity would
        // keep stale values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setProject_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setTask_uuid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRound(cursor.getInt(offset + 4));
        entity.setCheck_area_id(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setRoot_category_id(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setDesc(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAdvice(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSrc(cursor.getInt(offset + 9));
        entity.setTyp(cursor.getInt(offset + 10));
        entity.setAttachment_md5s(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        // Converted columns are passed to fromJson only when non-NULL. A NULL column sets the list
        // to null without calling the converter.
        entity.setAttachment_urls(cursor.isNull(offset + 12) ? null : attachment_urlsConverter.fromJson(cursor.getString(offset + 12)));
        entity.setAudio_md5s(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setAudio_urls(cursor.isNull(offset + 14) ? null : audio_urlsConverter.fromJson(cursor.getString(offset + 14)));
        entity.setMedia_md5_list(cursor.isNull(offset + 15) ? null : media_md5_listConverter.fromJson(cursor.getString(offset + 15)));
        entity.setMedia_url_list(cursor.isNull(offset + 16) ? null : media_url_listConverter.fromJson(cursor.getString(offset + 16)));
        entity.setArea_id(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
        entity.setArea_path_and_id(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setArea_info(cursor.isNull(offset + 19) ? null : area_infoConverter.fromJson(cursor.getString(offset + 19)));
        entity.setDrawing_md5(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setDrawing_url(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setPos_x(cursor.getInt(offset + 22));
        entity.setPos_y(cursor.getInt(offset + 23));
        entity.setCheck_item_key(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setCheck_item_name(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setCategory_path(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setCategory_info(cursor.isNull(offset + 27) ? null : category_infoConverter.fromJson(cursor.getString(offset + 27)));
        entity.setOrder_of_severity(cursor.getInt(offset + 28));
        entity.setHead_repairer_id(cursor.isNull(offset + 29) ? null : cursor.getLong(offset + 29));
        entity.setHead_repairer_name(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setRepairer_ids(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setRepairer_info(cursor.isNull(offset + 32) ? null : repairer_infoConverter.fromJson(cursor.getString(offset + 32)));
        entity.setRecipient_ids(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setRecipient_info(cursor.isNull(offset + 34) ? null : recipient_infoConverter.fromJson(cursor.getString(offset + 34)));
        entity.setPlan_begin_on(cursor.isNull(offset + 35) ? null : cursor.getLong(offset + 35));
        entity.setPlan_end_on(cursor.isNull(offset + 36) ? null : cursor.getLong(offset + 36));
        entity.setActual_repairer_id(cursor.isNull(offset + 37) ? null : cursor.getLong(offset + 37));
        entity.setActual_repairer_name(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setActual_begin_time(cursor.isNull(offset + 39) ? null : cursor.getLong(offset + 39));
        entity.setActual_end_time(cursor.isNull(offset + 40) ? null : cursor.getLong(offset + 40));
        // These primitive columns are NOT NULL, so getInt is used without an isNull check,
        // matching how bindValues always writes them.
        entity.setRepair_result(cursor.getInt(offset + 41));
        entity.setAuditor_id(cursor.isNull(offset + 42) ? null : cursor.getLong(offset + 42));
        entity.setAuditor_name(cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43));
        entity.setAudit_result(cursor.getInt(offset + 44));
        entity.setAudit_time(cursor.isNull(offset + 45) ? null : cursor.getLong(offset + 45));
        entity.setStatus(cursor.getInt(offset + 46));
        entity.setSender_id(cursor.isNull(offset + 47) ? null : cursor.getLong(offset + 47));
        entity.setSender_name(cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48));
        entity.setOperator_id(cursor.isNull(offset + 49) ? null : cursor.getLong(offset + 49));
        entity.setOperator_name(cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50));
        entity.setRepair_desc(cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51));
        entity.setRepair_attachment_md5s(cursor.isNull(offset + 52) ? null : cursor.getString(offset + 52));
        entity.setRepair_attachment_urls(cursor.isNull(offset + 53) ? null : repair_attachment_urlsConverter.fromJson(cursor.getString(offset + 53)));
        entity.setCreate_at(cursor.isNull(offset + 54) ? null : cursor.getLong(offset + 54));
        entity.setUpdate_at(cursor.isNull(offset + 55) ? null : cursor.getLong(offset + 55));
        entity.setDelete_at(cursor.isNull(offset + 56) ? null : cursor.getLong(offset + 56));
        // The flag is read as a short and compared with zero, so the stored 1 gives true and 0
        // gives false, mirroring the 1L and 0L written by bindValues.
        entity.setUpload_flag(cursor.getShort(offset + 57) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(AssessmentIssue entity, long rowId) {
        // After an insert, greenDAO asks for the entity's key. Because the key is the text uuid,
        // which the caller supplied, the SQLite rowId is ignored and the existing uuid is
        // returned. The rowid is not copied into the ID field either.
        return entity.getUuid();
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that entities of this type have setters and can be
        // updated and refreshed in place. The setter-based readEntity above relies on this.
        return true;
    }
    
}
