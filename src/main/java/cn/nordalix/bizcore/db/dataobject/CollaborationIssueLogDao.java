/*
 * Maps CollaborationIssueLog objects to rows of a 47-column SQLite table through greenDAO's
 * AbstractDao, keyed by the text UUID column rather than by the numeric ID column. The static
 * createTable and dropTable manage the schema. The two bindValues overloads turn an entity into
 * statement parameters for inserts and updates, and the readEntity overloads plus readKey turn
 * cursor rows back into entities or keys. List-valued fields pass through per-column JSON
 * converter instances, so they are stored as TEXT and restored as lists. Column order is the
 * shared contract: CREATE TABLE order, 1-based bind positions, 0-based cursor offsets and
 * Properties ordinals must stay aligned, and a new column has to be added in each of those places.
 */
package cn.nordalix.bizcore.db.dataobject;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.nordalix.bizcore.json.collaboration.IssueLogExtraInfoListJsonConverter;
import cn.nordalix.bizcore.db.converter.AreaInfoListJsonConverter;
import cn.nordalix.bizcore.db.converter.CheckItemInfoListJsonConverter;
import cn.nordalix.bizcore.db.converter.MapInfoListJsonConverter;
import cn.nordalix.bizcore.db.converter.MediaMd5ListJsonConverter;
import cn.nordalix.bizcore.db.converter.MediaUrlListJsonConverter;
import cn.nordalix.bizcore.db.converter.StringListJsonConverter;
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueLog;
import cn.nordalix.bizcore.db.dataobject.collaboration.IssueLogExtraInfo;
import cn.nordalix.bizcore.db.dataobject.common.AreaInfo;
import cn.nordalix.bizcore.db.dataobject.common.CheckItemInfo;
import cn.nordalix.bizcore.db.dataobject.common.MapInfo;
import cn.nordalix.bizcore.db.dataobject.common.MediaMd5;
import cn.nordalix.bizcore.db.dataobject.common.MediaUrl;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The key type is String because entities are identified by their uuid; keyed operations such as
 * load or delete by key use that value, never the nullable numeric id.
 */
public class CollaborationIssueLogDao extends AbstractDao<CollaborationIssueLog, String> {

    /**
     * createTable and dropTable spell this same table name as literals, so renaming the table
     * means changing all three places together.
     */
    public static final String TABLENAME = "COLLABORATION_ISSUE_LOG";

    /**
     * Each JSON column has its own converter field: toJson is used when binding in both bindValues
     * overloads and fromJson when reading in both readEntity overloads, so a column is always
     * decoded by the same instance that encodes it.
     */
    private final AreaInfoListJsonConverter area_infoConverter = new AreaInfoListJsonConverter();
    /**
     * category_info and check_item_info both hold CheckItemInfo lists, so two instances of one
     * converter class serve two different columns, bound at positions 24 and 26.
     */
    private final CheckItemInfoListJsonConverter category_infoConverter = new CheckItemInfoListJsonConverter();
    private final CheckItemInfoListJsonConverter check_item_infoConverter = new CheckItemInfoListJsonConverter();
    /**
     * extra_info and extra_info_v2 both hold IssueLogExtraInfo lists but are separate columns with
     * separate converter instances; writing one never touches the other.
     */
    private final IssueLogExtraInfoListJsonConverter extra_infoConverter = new IssueLogExtraInfoListJsonConverter();
    private final IssueLogExtraInfoListJsonConverter extra_info_v2Converter = new IssueLogExtraInfoListJsonConverter();
    /**
     * attachment_urls is stored as a JSON list of strings, whereas attachment_md5s is kept as a
     * single plain string with no converter.
     */
    private final StringListJsonConverter attachment_urlsConverter = new StringListJsonConverter();
    private final MediaMd5ListJsonConverter media_md5_listConverter = new MediaMd5ListJsonConverter();
    private final MediaUrlListJsonConverter media_url_listConverter = new MediaUrlListJsonConverter();
    private final MapInfoListJsonConverter custom_field_infoConverter = new MapInfoListJsonConverter();

    /**
     * Builds the DAO from its configuration alone, with no DaoSession handed to AbstractDao.
     */
    public CollaborationIssueLogDao(DaoConfig config) {
        super(config);
    }

    /**
     * Same as the other constructor but also passes the owning session through to AbstractDao.
     */
    public CollaborationIssueLogDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false the plain CREATE TABLE fails when the table already exists; with
        // true an existing table is left as is, including an older column set, since IF NOT EXISTS
        // adds no missing columns.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // UUID is the only PRIMARY KEY and is NOT NULL, so SQLite rejects a row whose uuid is
        // null; ID is an ordinary nullable INTEGER and not a rowid alias. Fields with primitive
        // Java types get NOT NULL columns, while boxed Long and String fields and every JSON list
        // column allow NULL. The number in each inline comment is the 0-based cursor offset that
        // readEntity uses for that column.
        db.execSQL("CREATE TABLE " + constraint + "\"COLLABORATION_ISSUE_LOG\" (" +
                "\"ID\" INTEGER," + // 0: id
                "\"ISSUE_GRP_ID\" INTEGER," + // 1: issue_grp_id
                "\"JOB_CLS_ID\" INTEGER," + // 2: job_cls_id
                "\"GROUP_ID\" INTEGER," + // 3: group_id
                "\"UUID\" TEXT PRIMARY KEY NOT NULL ," + // 4: uuid
                "\"ISSUE_UUID\" TEXT," + // 5: issue_uuid
                "\"ISSUE_NAME\" TEXT," + // 6: issue_name
                "\"PROJECT_ID\" INTEGER," + // 7: project_id
                "\"ISSUE_TYPE\" INTEGER NOT NULL ," + // 8: issue_type
                "\"RECORD_TIME\" INTEGER NOT NULL ," + // 9: record_time
                "\"RECORDER_ID\" INTEGER," + // 10: recorder_id
                "\"RECORDER_NAME\" TEXT," + // 11: recorder_name
                "\"TYP\" INTEGER NOT NULL ," + // 12: typ
                "\"AUDIT_RESULT\" INTEGER NOT NULL ," + // 13: audit_result
                "\"AREA_ID\" INTEGER NOT NULL ," + // 14: area_id
                "\"AREA_PATH_AND_ID\" TEXT," + // 15: area_path_and_id
                "\"AREA_INFO\" TEXT," + // 16: area_info
                "\"DRAWING_MD5\" TEXT," + // 17: drawing_md5
                "\"DRAWING_URL\" TEXT," + // 18: drawing_url
                "\"POS_X\" INTEGER NOT NULL ," + // 19: pos_x
                "\"POS_Y\" INTEGER NOT NULL ," + // 20: pos_y
                "\"CATEGORY_KEY\" TEXT," + // 21: category_key
                "\"CATEGORY_PATH_AND_KEY\" TEXT," + // 22: category_path_and_key
                "\"CATEGORY_INFO\" TEXT," + // 23: category_info
                "\"CHECK_ITEM_KEYS\" TEXT," + // 24: check_item_keys
                "\"CHECK_ITEM_INFO\" TEXT," + // 25: check_item_info
                "\"STAGE\" INTEGER NOT NULL ," + // 26: stage
                "\"DESC\" TEXT," + // 27: desc
                "\"EXTRA_INFO\" TEXT," + // 28: extra_info
                "\"EXTRA_INFO_V2\" TEXT," + // 29: extra_info_v2
                "\"ATTACHMENT_MD5S\" TEXT," + // 30: attachment_md5s
                "\"ATTACHMENT_URLS\" TEXT," + // 31: attachment_urls
                "\"MEDIA_MD5_LIST\" TEXT," + // 32: media_md5_list
                "\"MEDIA_URL_LIST\" TEXT," + // 33: media_url_list
                "\"EXTRA_STR_1\" TEXT," + // 34: extra_str_1
                "\"EXTRA_STR_2\" TEXT," + // 35: extra_str_2
                "\"EXTRA_STR_3\" TEXT," + // 36: extra_str_3
                "\"EXTRA_NUM_1\" REAL NOT NULL ," + // 37: extra_num_1
                "\"EXTRA_NUM_2\" REAL NOT NULL ," + // 38: extra_num_2
                "\"EXTRA_NUM_3\" REAL NOT NULL ," + // 39: extra_num_3
                "\"CUSTOM_FIELD_INFO\" TEXT," + // 40: custom_field_info
                "\"CREATE_AT\" INTEGER NOT NULL ," + // 41: create_at
                "\"UPDATE_AT\" INTEGER NOT NULL ," + // 42: update_at
                "\"DELETE_AT\" INTEGER NOT NULL ," + // 43: delete_at
                "\"UPLOAD_FLAG\" INTEGER NOT NULL ," + // 44: upload_flag
                "\"C_ACTUAL_START_TIME\" INTEGER," + // 45: c_actual_start_time
                "\"C_ACTUAL_END_TIME\" INTEGER);"); // 46: c_actual_end_time
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes the statement fail;
        // ifExists true turns that case into a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COLLABORATION_ISSUE_LOG\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement from the entity using 1-based positions that are always
     * one more than the column's cursor offset, e.g. uuid at offset 4 binds to position 5.
     * AbstractDao calls this overload or the SQLiteStatement one depending on the statement type
     * it holds, so both must bind the same values at the same positions.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CollaborationIssueLog entity) {
        // The statement is reused across entities and null fields below are simply skipped;
        // clearing first makes each skipped position bind as NULL instead of keeping the previous
        // entity's value.
        stmt.clearBindings();

        // Nullable Long fields bind only when non-null, so a null id leaves position 1 as NULL and
        // the ID column stores NULL.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long issue_grp_id = entity.getIssue_grp_id();
        if (issue_grp_id != null) {
            stmt.bindLong(2, issue_grp_id);
        }

        Long job_cls_id = entity.getJob_cls_id();
        if (job_cls_id != null) {
            stmt.bindLong(3, job_cls_id);
        }

        Long group_id = entity.getGroup_id();
        if (group_id != null) {
            stmt.bindLong(4, group_id);
        }

        // A null uuid leaves position 5 NULL, and because UUID is PRIMARY KEY NOT NULL the insert
        // then fails rather than storing a keyless row.
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(5, uuid);
        }

        String issue_uuid = entity.getIssue_uuid();
        if (issue_uuid != null) {
            stmt.bindString(6, issue_uuid);
        }

        String issue_name = entity.getIssue_name();
        if (issue_name != null) {
            stmt.bindString(7, issue_name);
        }

        Long project_id = entity.getProject_id();
        if (project_id != null) {
            stmt.bindLong(8, project_id);
        }
        // issue_type and record_time come from primitive getters, which cannot be null, so they
        // bind unconditionally into their NOT NULL columns.
        stmt.bindLong(9, entity.getIssue_type());
        stmt.bindLong(10, entity.getRecord_time());

        Long recorder_id = entity.getRecorder_id();
        if (recorder_id != null) {
            stmt.bindLong(11, recorder_id);
        }

        // recorder_name is optional text; recorder_id just above is an optional number, so either
        // may be present without the other.
        String recorder_name = entity.getRecorder_name();
        if (recorder_name != null) {
            stmt.bindString(12, recorder_name);
        }
        // typ, audit_result and area_id are primitives bound at 13 to 15 without null checks,
        // matching their NOT NULL columns.
        stmt.bindLong(13, entity.getTyp());
        stmt.bindLong(14, entity.getAudit_result());
        stmt.bindLong(15, entity.getArea_id());

        // area_path_and_id is stored as given, while area_info below is the JSON form of a list;
        // the two are bound independently.
        String area_path_and_id = entity.getArea_path_and_id();
        if (area_path_and_id != null) {
            stmt.bindString(16, area_path_and_id);
        }

        // A null list binds NULL; an empty list is still handed to toJson and stored as whatever
        // text that converter yields for it, so null and empty stay distinguishable in the table.
        List<AreaInfo> area_info = entity.getArea_info();
        if (area_info != null) {
            stmt.bindString(17, area_infoConverter.toJson(area_info));
        }

        // drawing_md5 and drawing_url are separate optional strings at positions 18 and 19.
        String drawing_md5 = entity.getDrawing_md5();
        if (drawing_md5 != null) {
            stmt.bindString(18, drawing_md5);
        }

        String drawing_url = entity.getDrawing_url();
        if (drawing_url != null) {
            stmt.bindString(19, drawing_url);
        }
        // pos_x and pos_y are int values widened to long for binding; readEntity reads them back
        // with getInt at offsets 19 and 20.
        stmt.bindLong(20, entity.getPos_x());
        stmt.bindLong(21, entity.getPos_y());

        // category_key and category_path_and_key are plain strings at 22 and 23, ahead of the JSON
        // category_info at 24.
        String category_key = entity.getCategory_key();
        if (category_key != null) {
            stmt.bindString(22, category_key);
        }

        String category_path_and_key = entity.getCategory_path_and_key();
        if (category_path_and_key != null) {
            stmt.bindString(23, category_path_and_key);
        }

        List<CheckItemInfo> category_info = entity.getCategory_info();
        if (category_info != null) {
            stmt.bindString(24, category_infoConverter.toJson(category_info));
        }

        // check_item_keys sits between two JSON columns and is bound as plain text at 25, with no
        // converter.
        String check_item_keys = entity.getCheck_item_keys();
        if (check_item_keys != null) {
            stmt.bindString(25, check_item_keys);
        }

        // Uses its own converter instance, separate from category_info's, even though both encode
        // the same element type.
        List<CheckItemInfo> check_item_info = entity.getCheck_item_info();
        if (check_item_info != null) {
            stmt.bindString(26, check_item_infoConverter.toJson(check_item_info));
        }
        // stage is a primitive int and always bound at 27.
        stmt.bindLong(27, entity.getStage());

        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(28, desc);
        }

        // The two extra-info lists are encoded separately into positions 29 and 30; a null in one
        // does not affect the other.
        List<IssueLogExtraInfo> extra_info = entity.getExtra_info();
        if (extra_info != null) {
            stmt.bindString(29, extra_infoConverter.toJson(extra_info));
        }

        List<IssueLogExtraInfo> extra_info_v2 = entity.getExtra_info_v2();
        if (extra_info_v2 != null) {
            stmt.bindString(30, extra_info_v2Converter.toJson(extra_info_v2));
        }

        // attachment_md5s is one string, while attachment_urls next is a list that goes through
        // JSON, so the two columns are stored in different formats.
        String attachment_md5s = entity.getAttachment_md5s();
        if (attachment_md5s != null) {
            stmt.bindString(31, attachment_md5s);
        }

        List<String> attachment_urls = entity.getAttachment_urls();
        if (attachment_urls != null) {
            stmt.bindString(32, attachment_urlsConverter.toJson(attachment_urls));
        }

        // Media hash and media URL lists are separate JSON columns at 33 and 34, each with its own
        // converter.
        List<MediaMd5> media_md5_list = entity.getMedia_md5_list();
        if (media_md5_list != null) {
            stmt.bindString(33, media_md5_listConverter.toJson(media_md5_list));
        }

        List<MediaUrl> media_url_list = entity.getMedia_url_list();
        if (media_url_list != null) {
            stmt.bindString(34, media_url_listConverter.toJson(media_url_list));
        }

        // The three extra_str values are optional plain strings at positions 35 to 37.
        String extra_str_1 = entity.getExtra_str_1();
        if (extra_str_1 != null) {
            stmt.bindString(35, extra_str_1);
        }

        String extra_str_2 = entity.getExtra_str_2();
        if (extra_str_2 != null) {
            stmt.bindString(36, extra_str_2);
        }

        String extra_str_3 = entity.getExtra_str_3();
        if (extra_str_3 != null) {
            stmt.bindString(37, extra_str_3);
        }
        // The extra_num values are primitive doubles bound with bindDouble into REAL NOT NULL
        // columns 38 to 40.
        stmt.bindDouble(38, entity.getExtra_num_1());
        stmt.bindDouble(39, entity.getExtra_num_2());
        stmt.bindDouble(40, entity.getExtra_num_3());

        // custom_field_info is the last JSON column, at position 41 and cursor offset 40.
        List<MapInfo> custom_field_info = entity.getCustom_field_info();
        if (custom_field_info != null) {
            stmt.bindString(41, custom_field_infoConverter.toJson(custom_field_info));
        }
        // create_at, update_at and delete_at are primitive longs and upload_flag an int widened to
        // long; all four are bound unconditionally at 42 to 45.
        stmt.bindLong(42, entity.getCreate_at());
        stmt.bindLong(43, entity.getUpdate_at());
        stmt.bindLong(44, entity.getDelete_at());
        stmt.bindLong(45, entity.getUpload_flag());

        // The two nullable time values take the final positions 46 and 47, which is why 47
        // parameters match the 47 columns in createTable.
        Long c_actual_start_time = entity.getC_actual_start_time();
        if (c_actual_start_time != null) {
            stmt.bindLong(46, c_actual_start_time);
        }

        Long c_actual_end_time = entity.getC_actual_end_time();
        if (c_actual_end_time != null) {
            stmt.bindLong(47, c_actual_end_time);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload above against Android's SQLiteStatement; any column
     * added, removed or reordered there has to be repeated here position by position.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CollaborationIssueLog entity) {
        // Needed for the same reason as in the other overload: skipped null fields must bind as
        // NULL, not as values left from the previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long issue_grp_id = entity.getIssue_grp_id();
        if (issue_grp_id != null) {
            stmt.bindLong(2, issue_grp_id);
        }

        Long job_cls_id = entity.getJob_cls_id();
        if (job_cls_id != null) {
            stmt.bindLong(3, job_cls_id);
        }

        Long group_id = entity.getGroup_id();
        if (group_id != null) {
            stmt.bindLong(4, group_id);
        }

        // Position 5 is the primary key here too; a null uuid leads to a NOT NULL failure on
        // insert.
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(5, uuid);
        }

        String issue_uuid = entity.getIssue_uuid();
        if (issue_uuid != null) {
            stmt.bindString(6, issue_uuid);
        }

        String issue_name = entity.getIssue_name();
        if (issue_name != null) {
            stmt.bindString(7, issue_name);
        }

        Long project_id = entity.getProject_id();
        if (project_id != null) {
            stmt.bindLong(8, project_id);
        }
        // Positions 9 and 10 correspond to cursor offsets 8 and 9 read in readEntity.
        stmt.bindLong(9, entity.getIssue_type());
        stmt.bindLong(10, entity.getRecord_time());

        Long recorder_id = entity.getRecorder_id();
        if (recorder_id != null) {
            stmt.bindLong(11, recorder_id);
        }

        String recorder_name = entity.getRecorder_name();
        if (recorder_name != null) {
            stmt.bindString(12, recorder_name);
        }
        stmt.bindLong(13, entity.getTyp());
        stmt.bindLong(14, entity.getAudit_result());
        stmt.bindLong(15, entity.getArea_id());

        String area_path_and_id = entity.getArea_path_and_id();
        if (area_path_and_id != null) {
            stmt.bindString(16, area_path_and_id);
        }

        // Same null-versus-empty handling as the other overload: null binds NULL, an empty list
        // becomes the converter's text.
        List<AreaInfo> area_info = entity.getArea_info();
        if (area_info != null) {
            stmt.bindString(17, area_infoConverter.toJson(area_info));
        }

        String drawing_md5 = entity.getDrawing_md5();
        if (drawing_md5 != null) {
            stmt.bindString(18, drawing_md5);
        }

        String drawing_url = entity.getDrawing_url();
        if (drawing_url != null) {
            stmt.bindString(19, drawing_url);
        }
        stmt.bindLong(20, entity.getPos_x());
        stmt.bindLong(21, entity.getPos_y());

        String category_key = entity.getCategory_key();
        if (category_key != null) {
            stmt.bindString(22, category_key);
        }

        String category_path_and_key = entity.getCategory_path_and_key();
        if (category_path_and_key != null) {
            stmt.bindString(23, category_path_and_key);
        }

        List<CheckItemInfo> category_info = entity.getCategory_info();
        if (category_info != null) {
            stmt.bindString(24, category_infoConverter.toJson(category_info));
        }

        String check_item_keys = entity.getCheck_item_keys();
        if (check_item_keys != null) {
            stmt.bindString(25, check_item_keys);
        }

        List<CheckItemInfo> check_item_info = entity.getCheck_item_info();
        if (check_item_info != null) {
            stmt.bindString(26, check_item_infoConverter.toJson(check_item_info));
        }
        stmt.bindLong(27, entity.getStage());

        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(28, desc);
        }

        List<IssueLogExtraInfo> extra_info = entity.getExtra_info();
        if (extra_info != null) {
            stmt.bindString(29, extra_infoConverter.toJson(extra_info));
        }

        // extra_info_v2 uses its own converter field, the same one readEntity uses to decode
        // position 30's column at offset 29.
        List<IssueLogExtraInfo> extra_info_v2 = entity.getExtra_info_v2();
        if (extra_info_v2 != null) {
            stmt.bindString(30, extra_info_v2Converter.toJson(extra_info_v2));
        }

        String attachment_md5s = entity.getAttachment_md5s();
        if (attachment_md5s != null) {
            stmt.bindString(31, attachment_md5s);
        }

        List<String> attachment_urls = entity.getAttachment_urls();
        if (attachment_urls != null) {
            stmt.bindString(32, attachment_urlsConverter.toJson(attachment_urls));
        }

        List<MediaMd5> media_md5_list = entity.getMedia_md5_list();
        if (media_md5_list != null) {
            stmt.bindString(33, media_md5_listConverter.toJson(media_md5_list));
        }

        List<MediaUrl> media_url_list = entity.getMedia_url_list();
        if (media_url_list != null) {
            stmt.bindString(34, media_url_listConverter.toJson(media_url_list));
        }

        String extra_str_1 = entity.getExtra_str_1();
        if (extra_str_1 != null) {
            stmt.bindString(35, extra_str_1);
        }

        String extra_str_2 = entity.getExtra_str_2();
        if (extra_str_2 != null) {
            stmt.bindString(36, extra_str_2);
        }

        String extra_str_3 = entity.getExtra_str_3();
        if (extra_str_3 != null) {
            stmt.bindString(37, extra_str_3);
        }
        // Doubles go through bindDouble so the REAL columns keep fractional values.
        stmt.bindDouble(38, entity.getExtra_num_1());
        stmt.bindDouble(39, entity.getExtra_num_2());
        stmt.bindDouble(40, entity.getExtra_num_3());

        List<MapInfo> custom_field_info = entity.getCustom_field_info();
        if (custom_field_info != null) {
            stmt.bindString(41, custom_field_infoConverter.toJson(custom_field_info));
        }
        stmt.bindLong(42, entity.getCreate_at());
        stmt.bindLong(43, entity.getUpdate_at());
        stmt.bindLong(44, entity.getDelete_at());
        stmt.bindLong(45, entity.getUpload_flag());

        // Last two nullable values; position 47 is the final parameter of the 47 columns.
        Long c_actual_start_time = entity.getC_actual_start_time();
        if (c_actual_start_time != null) {
            stmt.bindLong(46, c_actual_start_time);
        }

        Long c_actual_end_time = entity.getC_actual_end_time();
        if (c_actual_end_time != null) {
            stmt.bindLong(47, c_actual_end_time);
        }
    }

    /**
     * Returns the uuid as the key; a null entity yields null, and so does a non-null entity whose
     * uuid is unset.
     */
    @Override
    public String getKey(CollaborationIssueLog entity) {
        if (entity != null) {
            return entity.getUuid();
        } else {
            return null;
        }
    }

    /**
     * Only uuid decides whether the entity counts as keyed, and the numeric id is ignored; unlike
     * getKey, the entity must not be null here.
     */
    @Override
    public boolean hasKey(CollaborationIssueLog entity) {
        return entity.getUuid() != null;
    }

    /**
     * Reports that CollaborationIssueLog instances can be changed after creation, which the
     * setters used by the three-argument readEntity below rely on.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Builds a new entity from the row whose first column sits at offset, so the same code reads
     * plain rows (offset 0) and rows where this table's columns follow others: with offset 10,
     * uuid is read from cursor column 14. Nullable columns are checked with isNull and come back
     * as null; NOT NULL columns are read directly.
     */
    @Override
    public CollaborationIssueLog readEntity(Cursor cursor, int offset) {
        // The 47 arguments are passed positionally, so their order must match the
        // CollaborationIssueLog constructor exactly; a mismatch of two same-typed values would
        // compile but swap fields.
        CollaborationIssueLog entity = new CollaborationIssueLog(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // issue_grp_id
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // job_cls_id
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // group_id
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // uuid
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // issue_uuid
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // issue_name
                cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // project_id
                cursor.getInt(offset + 8), // issue_type
                cursor.getLong(offset + 9), // record_time
                cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // recorder_id
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // recorder_name
                cursor.getInt(offset + 12), // typ
                cursor.getInt(offset + 13), // audit_result
                cursor.getLong(offset + 14), // area_id
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // area_path_and_id
                cursor.isNull(offset + 16) ? null : area_infoConverter.fromJson(cursor.getString(offset + 16)), // area_info
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // drawing_md5
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // drawing_url
                cursor.getInt(offset + 19), // pos_x
                cursor.getInt(offset + 20), // pos_y
                cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // category_key
                cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // category_path_and_key
                cursor.isNull(offset + 23) ? null : category_infoConverter.fromJson(cursor.getString(offset + 23)), // category_info
                cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // check_item_keys
                cursor.isNull(offset + 25) ? null : check_item_infoConverter.fromJson(cursor.getString(offset + 25)), // check_item_info
                cursor.getInt(offset + 26), // stage
                cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // desc
                cursor.isNull(offset + 28) ? null : extra_infoConverter.fromJson(cursor.getString(offset + 28)), // extra_info
                cursor.isNull(offset + 29) ? null : extra_info_v2Converter.fromJson(cursor.getString(offset + 29)), // extra_info_v2
                cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // attachment_md5s
                cursor.isNull(offset + 31) ? null : attachment_urlsConverter.fromJson(cursor.getString(offset + 31)), // attachment_urls
                cursor.isNull(offset + 32) ? null : media_md5_listConverter.fromJson(cursor.getString(offset + 32)), // media_md5_list
                cursor.isNull(offset + 33) ? null : media_url_listConverter.fromJson(cursor.getString(offset + 33)), // media_url_list
                cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // extra_str_1
                cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // extra_str_2
                cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // extra_str_3
                cursor.getDouble(offset + 37), // extra_num_1
                cursor.getDouble(offset + 38), // extra_num_2
                cursor.getDouble(offset + 39), // extra_num_3
                cursor.isNull(offset + 40) ? null : custom_field_infoConverter.fromJson(cursor.getString(offset + 40)), // custom_field_info
                cursor.getLong(offset + 41), // create_at
                cursor.getLong(offset + 42), // update_at
                cursor.getLong(offset + 43), // delete_at
                cursor.getInt(offset + 44), // upload_flag
                cursor.isNull(offset + 45) ? null : cursor.getLong(offset + 45), // c_actual_start_time
                cursor.isNull(offset + 46) ? null : cursor.getLong(offset + 46) // c_actual_end_time
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing entity from the row at the given offset, using the
     * same offsets as the constructor form; a NULL column sets the field to null rather than
     * keeping the old value.
     */
    @Override
    public void readEntity(Cursor cursor, CollaborationIssueLog entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIssue_grp_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setJob_cls_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setGroup_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        // uuid is reset from the row as well, so reading a different row into the same instance
        // changes its key.
        entity.setUuid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIssue_uuid(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIssue_name(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setProject_id(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        // Primitive fields are read without an isNull check because their columns are NOT NULL.
        entity.setIssue_type(cursor.getInt(offset + 8));
        entity.setRecord_time(cursor.getLong(offset + 9));
        entity.setRecorder_id(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setRecorder_name(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setTyp(cursor.getInt(offset + 12));
        entity.setAudit_result(cursor.getInt(offset + 13));
        entity.setArea_id(cursor.getLong(offset + 14));
        entity.setArea_path_and_id(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        // fromJson only ever receives non-null text; a NULL column short-circuits to a null list
        // before the converter is called.
        entity.setArea_info(cursor.isNull(offset + 16) ? null : area_infoConverter.fromJson(cursor.getString(offset + 16)));
        entity.setDrawing_md5(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setDrawing_url(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setPos_x(cursor.getInt(offset + 19));
        entity.setPos_y(cursor.getInt(offset + 20));
        entity.setCategory_key(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setCategory_path_and_key(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setCategory_info(cursor.isNull(offset + 23) ? null : category_infoConverter.fromJson(cursor.getString(offset + 23)));
        entity.setCheck_item_keys(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setCheck_item_info(cursor.isNull(offset + 25) ? null : check_item_infoConverter.fromJson(cursor.getString(offset + 25)));
        entity.setStage(cursor.getInt(offset + 26));
        entity.setDesc(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        // The two extra-info columns at offsets 28 and 29 are decoded by their own converter
        // fields, mirroring bind positions 29 and 30.
        entity.setExtra_info(cursor.isNull(offset + 28) ? null : extra_infoConverter.fromJson(cursor.getString(offset + 28)));
        entity.setExtra_info_v2(cursor.isNull(offset + 29) ? null : extra_info_v2Converter.fromJson(cursor.getString(offset + 29)));
        entity.setAttachment_md5s(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setAttachment_urls(cursor.isNull(offset + 31) ? null : attachment_urlsConverter.fromJson(cursor.getString(offset + 31)));
        entity.setMedia_md5_list(cursor.isNull(offset + 32) ? null : media_md5_listConverter.fromJson(cursor.getString(offset + 32)));
        entity.setMedia_url_list(cursor.isNull(offset + 33) ? null : media_url_listConverter.fromJson(cursor.getString(offset + 33)));
        entity.setExtra_str_1(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setExtra_str_2(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setExtra_str_3(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        // getDouble restores the REAL values at offsets 37 to 39 into the primitive double fields.
        entity.setExtra_num_1(cursor.getDouble(offset + 37));
        entity.setExtra_num_2(cursor.getDouble(offset + 38));
        entity.setExtra_num_3(cursor.getDouble(offset + 39));
        entity.setCustom_field_info(cursor.isNull(offset + 40) ? null : custom_field_infoConverter.fromJson(cursor.getString(offset + 40)));
        // Timestamps and upload_flag at offsets 41 to 44 come from NOT NULL columns and are read
        // without null checks.
        entity.setCreate_at(cursor.getLong(offset + 41));
        entity.setUpdate_at(cursor.getLong(offset + 42));
        entity.setDelete_at(cursor.getLong(offset + 43));
        entity.setUpload_flag(cursor.getInt(offset + 44));
        // The two optional times are the last columns, at offsets 45 and 46, and keep null when
        // the row holds NULL.
        entity.setC_actual_start_time(cursor.isNull(offset + 45) ? null : cursor.getLong(offset + 45));
        entity.setC_actual_end_time(cursor.isNull(offset + 46) ? null : cursor.getLong(offset + 46));
    }

    /**
     * The rowId is ignored because the key is the uuid the caller set before inserting; the same
     * uuid is returned, so nothing is written back to the entity.
     */
    @Override
    protected final String updateKeyAfterInsert(CollaborationIssueLog entity, long rowId) {
        return entity.getUuid();
    }

    /**
     * Reads only the uuid column at offset + 4, matching Properties.Uuid ordinal 4 and bind
     * position 5, without building the entity.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
    }

    /**
     * Properties of entity CollaborationIssueLog.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property carries ordinal, Java type, field name, primary-key flag and column name;
         * ordinals equal the cursor offsets read in readEntity. Id is flagged false, so despite
         * its name it is not the key.
         */
        public final static Property Id = new Property(0, Long.class, "id", false, "ID");
        public final static Property Issue_grp_id = new Property(1, Long.class, "issue_grp_id", false, "ISSUE_GRP_ID");
        public final static Property Job_cls_id = new Property(2, Long.class, "job_cls_id", false, "JOB_CLS_ID");
        public final static Property Group_id = new Property(3, Long.class, "group_id", false, "GROUP_ID");
        /**
         * The only property with the primary-key flag set, matching UUID as the table's PRIMARY
         * KEY.
         */
        public final static Property Uuid = new Property(4, String.class, "uuid", true, "UUID");
        public final static Property Issue_uuid = new Property(5, String.class, "issue_uuid", false, "ISSUE_UUID");
        public final static Property Issue_name = new Property(6, String.class, "issue_name", false, "ISSUE_NAME");
        public final static Property Project_id = new Property(7, Long.class, "project_id", false, "PROJECT_ID");
        public final static Property Issue_type = new Property(8, int.class, "issue_type", false, "ISSUE_TYPE");
        public final static Property Record_time = new Property(9, long.class, "record_time", false, "RECORD_TIME");
        public final static Property Recorder_id = new Property(10, Long.class, "recorder_id", false, "RECORDER_ID");
        public final static Property Recorder_name = new Property(11, String.class, "recorder_name", false, "RECORDER_NAME");
        public final static Property Typ = new Property(12, int.class, "typ", false, "TYP");
        public final static Property Audit_result = new Property(13, int.class, "audit_result", false, "AUDIT_RESULT");
        public final static Property Area_id = new Property(14, long.class, "area_id", false, "AREA_ID");
        public final static Property Area_path_and_id = new Property(15, String.class, "area_path_and_id", false, "AREA_PATH_AND_ID");
        /**
         * JSON list columns are declared as String.class because the column holds the converter's
         * JSON text; query conditions built from these properties compare against that text, not
         * list elements.
         */
        public final static Property Area_info = new Property(16, String.class, "area_info", false, "AREA_INFO");
        public final static Property Drawing_md5 = new Property(17, String.class, "drawing_md5", false, "DRAWING_MD5");
        public final static Property Drawing_url = new Property(18, String.class, "drawing_url", false, "DRAWING_URL");
        public final static Property Pos_x = new Property(19, int.class, "pos_x", false, "POS_X");
        public final static Property Pos_y = new Property(20, int.class, "pos_y", false, "POS_Y");
        public final static Property Category_key = new Property(21, String.class, "category_key", false, "CATEGORY_KEY");
        public final static Property Category_path_and_key = new Property(22, String.class, "category_path_and_key", false, "CATEGORY_PATH_AND_KEY");
        public final static Property Category_info = new Property(23, String.class, "category_info", false, "CATEGORY_INFO");
        public final static Property Check_item_keys = new Property(24, String.class, "check_item_keys", false, "CHECK_ITEM_KEYS");
        public final static Property Check_item_info = new Property(25, String.class, "check_item_info", false, "CHECK_ITEM_INFO");
        public final static Property Stage = new Property(26, int.class, "stage", false, "STAGE");
        public final static Property Desc = new Property(27, String.class, "desc", false, "DESC");
        public final static Property Extra_info = new Property(28, String.class, "extra_info", false, "EXTRA_INFO");
        public final static Property Extra_info_v2 = new Property(29, String.class, "extra_info_v2", false, "EXTRA_INFO_V2");
        public final static Property Attachment_md5s = new Property(30, String.class, "attachment_md5s", false, "ATTACHMENT_MD5S");
        public final static Property Attachment_urls = new Property(31, String.class, "attachment_urls", false, "ATTACHMENT_URLS");
        public final static Property Media_md5_list = new Property(32, String.class, "media_md5_list", false, "MEDIA_MD5_LIST");
        public final static Property Media_url_list = new Property(33, String.class, "media_url_list", false, "MEDIA_URL_LIST");
        public final static Property Extra_str_1 = new Property(34, String.class, "extra_str_1", false, "EXTRA_STR_1");
        public final static Property Extra_str_2 = new Property(35, String.class, "extra_str_2", false, "EXTRA_STR_2");
        public final static Property Extra_str_3 = new Property(36, String.class, "extra_str_3", false, "EXTRA_STR_3");
        /**
         * The three extra_num properties use double.class, matching the REAL columns and the
         * bindDouble calls.
         */
        public final static Property Extra_num_1 = new Property(37, double.class, "extra_num_1", false, "EXTRA_NUM_1");
        public final static Property Extra_num_2 = new Property(38, double.class, "extra_num_2", false, "EXTRA_NUM_2");
        public final static Property Extra_num_3 = new Property(39, double.class, "extra_num_3", false, "EXTRA_NUM_3");
        public final static Property Custom_field_info = new Property(40, String.class, "custom_field_info", false, "CUSTOM_FIELD_INFO");
        public final static Property Create_at = new Property(41, long.class, "create_at", false, "CREATE_AT");
        public final static Property Update_at = new Property(42, long.class, "update_at", false, "UPDATE_AT");
        public final static Property Delete_at = new Property(43, long.class, "delete_at", false, "DELETE_AT");
        public final static Property Upload_flag = new Property(44, int.class, "upload_flag", false, "UPLOAD_FLAG");
        public final static Property C_actual_start_time = new Property(45, Long.class, "c_actual_start_time", false, "C_ACTUAL_START_TIME");
        /**
         * Ordinal 46 is the last of the 47 properties, matching the 47 columns in createTable and
         * the 47 bind positions.
         */
        public final static Property C_actual_end_time = new Property(46, Long.class, "c_actual_end_time", false, "C_ACTUAL_END_TIME");
    }

}
