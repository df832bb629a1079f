/*
 * Maps HouseIssue entities to and from the HOUSE_ISSUE SQLite table through greenDAO's
 * AbstractDao, keyed by the text UUID column. createTable and dropTable manage the schema. The two
 * bindValues methods write an entity's fields into a prepared insert or update statement. readKey
 * and the two readEntity methods rebuild entities from cursor rows. The media list and the detail
 * object are stored as JSON text through two converter instances held by the DAO. Column positions
 * are fixed by the CREATE TABLE order, so the schema, both binders, both readers and Properties
 * must all list the 47 columns in the same sequence.
 */
package cn.nordalix.bizcore.db.dataobject;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.nordalix.bizcore.db.converter.MediaMd5ListJsonConverter;
import cn.nordalix.bizcore.converter.house.HouseIssueDetailConverter;
import cn.nordalix.bizcore.db.dataobject.common.MediaMd5;
import cn.nordalix.bizcore.db.dataobject.house.HouseIssue;
import cn.nordalix.bizcore.db.dataobject.house.HouseIssueDetail;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The key type is String because the primary key is the UUID text column, not a SQLite rowid
 * alias.
 */
public class HouseIssueDao extends AbstractDao<HouseIssue, String> {

    /**
     * The SQL strings below spell the table name out literally instead of using this constant, so
     * renaming the table means editing both the constant and every statement.
     */
    public static final String TABLENAME = "HOUSE_ISSUE";
    /**
     * Turns the entity's List<MediaMd5> into the text stored in MEDIA_MD5_LIST when binding, and
     * parses that text back when reading; each DAO instance owns its own converter.
     */
    private final MediaMd5ListJsonConverter mediaMd5ListConverter = new MediaMd5ListJsonConverter();
    /**
     * Does the same for the HouseIssueDetail object stored as text in the DETAIL column.
     */
    private final HouseIssueDetailConverter detailConverter = new HouseIssueDetailConverter();
    /**
     * Passed to each entity in attachEntity; it stays null when the DAO is built with the
     * config-only constructor.
     */
    private DaoSession daoSession;

    /**
     * With this constructor daoSession is never assigned, so attachEntity hands entities a null
     * session.
     */
    public HouseIssueDao(DaoConfig config) {
        super(config);
    }

    /**
     * Keeps its own reference to the session so attachEntity can pass it on to every entity it
     * attaches.
     */
    public HouseIssueDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix also goes on both CREATE INDEX statements. With true, a repeat call
        // leaves an existing table and its indexes as they are; with false, a second call fails
        // because the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Declaration order sets the column index used everywhere else, from 0 for UUID to 46 for
        // REFUND_AT. Only UUID, TYPE, STATUS, UPLOAD_FLAG and SYNC_FLAG are NOT NULL, and the last
        // four of these map to primitive entity fields that are bound and read without null
        // checks.
        db.execSQL("CREATE TABLE " + constraint + "\"HOUSE_ISSUE\" (" +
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
                "\"DRAWING_INFOS\" TEXT," + // 24: drawing_infos
                "\"MEDIA_MD5_LIST\" TEXT," + // 25: media_md5_list
                "\"CLIENT_CREATE_AT\" INTEGER," + // 26: client_create_at
                "\"LAST_ASSIGNER\" INTEGER," + // 27: last_assigner
                "\"LAST_ASSIGNER_AT\" INTEGER," + // 28: last_assigner_at
                "\"LAST_REPAIRER\" INTEGER," + // 29: last_repairer
                "\"LAST_REPAIRER_AT\" INTEGER," + // 30: last_repairer_at
                "\"DESTROY_AT\" INTEGER," + // 31: destroy_at
                "\"DESTROY_USER\" INTEGER," + // 32: destroy_user
                "\"DELETE_TIME\" INTEGER," + // 33: delete_time
                "\"REPAIRER_ID\" INTEGER," + // 34: repairer_id
                "\"REPAIRER_FOLLOWER_IDS\" TEXT," + // 35: repairer_follower_ids
                "\"UPDATE_AT\" INTEGER," + // 36: update_at
                "\"DELETE_AT\" INTEGER," + // 37: delete_at
                "\"UPLOAD_FLAG\" INTEGER NOT NULL ," + // 38: upload_flag
                "\"SYNC_FLAG\" INTEGER NOT NULL ," + // 39: sync_flag
                "\"DETAIL\" TEXT," + // 40: detail
                "\"TURN_DOWN_STATUS\" INTEGER," + // 41: turn_down_status
                "\"TURN_DOWN_ID\" INTEGER," + // 42: turn_down_id
                "\"TURN_DOWN_AT\" INTEGER," + // 43: turn_down_at
                "\"REFUND_STATUS\" INTEGER," + // 44: refund_status
                "\"REFUND_ID\" INTEGER," + // 45: refund_id
                "\"REFUND_AT\" INTEGER);"); // 46: refund_at
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_HOUSE_ISSUE_TASK_ID ON \"HOUSE_ISSUE\"" +
                " (\"TASK_ID\" ASC);");
        // These two indexes make lookups filtered by task or by area avoid a full table scan. They
        // belong to the table, so SQLite removes them when dropTable drops it.
        db.execSQL("CREATE INDEX " + constraint + "IDX_HOUSE_ISSUE_AREA_ID ON \"HOUSE_ISSUE\"" +
                " (\"AREA_ID\" ASC);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Only the table is named here; with ifExists false, calling this on a database that lacks
        // the table throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOUSE_ISSUE\"";
        db.execSQL(sql);
    }

    /**
     * Statement parameters are 1-based while column indexes are 0-based, so each column's
     * parameter is its index plus one; for example TYPE, column 18, is parameter 19. A null
     * wrapper field is skipped rather than bound, and after clearBindings an unbound parameter is
     * written as SQL NULL.
     */
    @Override
    protected final void bindValues(DatabaseStatement values, HouseIssue entity) {
        // clear old bindings before binding this entity
        values.clearBindings();

        // UUID is declared NOT NULL, so an entity whose uuid is null leaves parameter 1 unbound
        // and the insert fails on that constraint.
        String uuid = entity.getUuid();
        if (uuid != null) {
            values.bindString(1, uuid);
        }

        Long id = entity.getId();
        if (id != null) {
            values.bindLong(2, id);
        }

        Long project_id = entity.getProject_id();
        if (project_id != null) {
            values.bindLong(3, project_id);
        }

        Long task_id = entity.getTask_id();
        if (task_id != null) {
            values.bindLong(4, task_id);
        }

        Long sender_id = entity.getSender_id();
        if (sender_id != null) {
            values.bindLong(5, sender_id);
        }

        Long plan_end_on = entity.getPlan_end_on();
        if (plan_end_on != null) {
            values.bindLong(6, plan_end_on);
        }

        Long end_on = entity.getEnd_on();
        if (end_on != null) {
            values.bindLong(7, end_on);
        }

        Long area_id = entity.getArea_id();
        if (area_id != null) {
            values.bindLong(8, area_id);
        }

        String area_path_and_id = entity.getArea_path_and_id();
        if (area_path_and_id != null) {
            values.bindString(9, area_path_and_id);
        }

        // bindLong takes a long, so the Integer is unboxed and widened; for example a category_cls
        // of 3 is stored as the integer 3.
        Integer category_cls = entity.getCategory_cls();
        if (category_cls != null) {
            values.bindLong(10, category_cls);
        }

        String category_key = entity.getCategory_key();
        if (category_key != null) {
            values.bindString(11, category_key);
        }

        String category_path_and_key = entity.getCategory_path_and_key();
        if (category_path_and_key != null) {
            values.bindString(12, category_path_and_key);
        }

        String check_item_key = entity.getCheck_item_key();
        if (check_item_key != null) {
            values.bindString(13, check_item_key);
        }

        String check_item_path_and_key = entity.getCheck_item_path_and_key();
        if (check_item_path_and_key != null) {
            values.bindString(14, check_item_path_and_key);
        }

        String drawing_md5 = entity.getDrawing_md5();
        if (drawing_md5 != null) {
            values.bindString(15, drawing_md5);
        }

        Integer pos_x = entity.getPos_x();
        if (pos_x != null) {
            values.bindLong(16, pos_x);
        }

        Integer pos_y = entity.getPos_y();
        if (pos_y != null) {
            values.bindLong(17, pos_y);
        }

        String title = entity.getTitle();
        if (title != null) {
            values.bindString(18, title);
        }
        // type is a primitive int, so it is always bound; this matches the NOT NULL TYPE column.
        values.bindLong(19, entity.getType());

        String content = entity.getContent();
        if (content != null) {
            values.bindString(20, content);
        }

        Integer condition = entity.getCondition();
        if (condition != null) {
            values.bindLong(21, condition);
        }
        // status is bound unconditionally in the same way, matching the NOT NULL STATUS column.
        values.bindLong(22, entity.getStatus());

        String attachment_md5_list = entity.getAttachment_md5_list();
        if (attachment_md5_list != null) {
            values.bindString(23, attachment_md5_list);
        }

        String photo_info = entity.getPhoto_info();
        if (photo_info != null) {
            values.bindString(24, photo_info);
        }

        String drawing_infos = entity.getDrawing_infos();
        if (drawing_infos != null) {
            values.bindString(25, drawing_infos);
        }

        // Only a null list is skipped and leaves the column NULL. An empty list is still passed to
        // the converter, so an absent list and an empty one are stored differently.
        List<MediaMd5> mediaMd5List = entity.getMedia_md5_list();
        if (mediaMd5List != null) {
            values.bindString(26, mediaMd5ListConverter.toJson(mediaMd5List));
        }

        Long client_create_at = entity.getClient_create_at();
        if (client_create_at != null) {
            values.bindLong(27, client_create_at);
        }

        Long last_assigner = entity.getLast_assigner();
        if (last_assigner != null) {
            values.bindLong(28, last_assigner);
        }

        Long last_assigner_at = entity.getLast_assigner_at();
        if (last_assigner_at != null) {
            values.bindLong(29, last_assigner_at);
        }

        Long last_repairer = entity.getLast_repairer();
        if (last_repairer != null) {
            values.bindLong(30, last_repairer);
        }

        Long last_repairer_at = entity.getLast_repairer_at();
        if (last_repairer_at != null) {
            values.bindLong(31, last_repairer_at);
        }

        Long destroy_at = entity.getDestroy_at();
        if (destroy_at != null) {
            values.bindLong(32, destroy_at);
        }

        Long destroy_user = entity.getDestroy_user();
        if (destroy_user != null) {
            values.bindLong(33, destroy_user);
        }

        Long delete_time = entity.getDelete_time();
        if (delete_time != null) {
            values.bindLong(34, delete_time);
        }

        Long repairer_id = entity.getRepairer_id();
        if (repairer_id != null) {
            values.bindLong(35, repairer_id);
        }

        String repairer_follower_ids = entity.getRepairer_follower_ids();
        if (repairer_follower_ids != null) {
            values.bindString(36, repairer_follower_ids);
        }

        Long update_at = entity.getUpdate_at();
        if (update_at != null) {
            values.bindLong(37, update_at);
        }

        Long delete_at = entity.getDelete_at();
        if (delete_at != null) {
            values.bindLong(38, delete_at);
        }
        // The upload flag is a primitive int and is always written, which keeps the NOT NULL
        // UPLOAD_FLAG column filled.
        values.bindLong(39, entity.getUpload_flag());
        // SQLite has no boolean type, so true is stored as 1 and false as 0; readEntity turns any
        // nonzero value back into true.
        values.bindLong(40, entity.getSync_flag() ? 1L : 0L);

        // The detail object is serialised to text before binding; a null detail leaves DETAIL as
        // NULL, and readEntity then restores null without calling the converter.
        HouseIssueDetail detail = entity.getDetail();
        if (detail != null) {
            values.bindString(41, detailConverter.toJson(detail));
        }

        Integer turn_down_status = entity.getTurn_down_status();
        if (turn_down_status != null) {
            values.bindLong(42, turn_down_status);
        }

        Long turn_down_id = entity.getTurn_down_id();
        if (turn_down_id != null) {
            values.bindLong(43, turn_down_id);
        }

        Long turn_down_at = entity.getTurn_down_at();
        if (turn_down_at != null) {
            values.bindLong(44, turn_down_at);
        }

        Integer refund_status = entity.getRefund_status();
        if (refund_status != null) {
            values.bindLong(45, refund_status);
        }

        Long refund_id = entity.getRefund_id();
        if (refund_id != null) {
            values.bindLong(46, refund_id);
        }

        // REFUND_AT is column 46, so it is the last parameter, 47; a column added to the schema
        // would need parameter 48 here and in the other bindValues.
        Long refund_at = entity.getRefund_at();
        if (refund_at != null) {
            values.bindLong(47, refund_at);
        }
    }

    /**
     * This overload performs the same binding on a raw Android SQLiteStatement. Its parameter
     * numbers and null handling must stay identical to the DatabaseStatement version, or the two
     * statement paths would store the same entity differently.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, HouseIssue entity) {
        // Null fields are skipped, not bound, so a reused statement would otherwise keep the
        // previous entity's value in any parameter this entity leaves empty.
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
        // TYPE is parameter 19 here too, and it is always bound.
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

        String drawing_infos = entity.getDrawing_infos();
        if (drawing_infos != null) {
            stmt.bindString(25, drawing_infos);
        }

        List<MediaMd5> mediaMd5List = entity.getMedia_md5_list();
        if (mediaMd5List != null) {
            // Uses the same converter instance as the other binder, so both statement paths
            // produce the same JSON for a given list.
            stmt.bindString(26, mediaMd5ListConverter.toJson(mediaMd5List));
        }

        Long client_create_at = entity.getClient_create_at();
        if (client_create_at != null) {
            stmt.bindLong(27, client_create_at);
        }

        Long last_assigner = entity.getLast_assigner();
        if (last_assigner != null) {
            stmt.bindLong(28, last_assigner);
        }

        Long last_assigner_at = entity.getLast_assigner_at();
        if (last_assigner_at != null) {
            stmt.bindLong(29, last_assigner_at);
        }

        Long last_repairer = entity.getLast_repairer();
        if (last_repairer != null) {
            stmt.bindLong(30, last_repairer);
        }

        Long last_repairer_at = entity.getLast_repairer_at();
        if (last_repairer_at != null) {
            stmt.bindLong(31, last_repairer_at);
        }

        Long destroy_at = entity.getDestroy_at();
        if (destroy_at != null) {
            stmt.bindLong(32, destroy_at);
        }

        Long destroy_user = entity.getDestroy_user();
        if (destroy_user != null) {
            stmt.bindLong(33, destroy_user);
        }

        Long delete_time = entity.getDelete_time();
        if (delete_time != null) {
            stmt.bindLong(34, delete_time);
        }

        Long repairer_id = entity.getRepairer_id();
        if (repairer_id != null) {
            stmt.bindLong(35, repairer_id);
        }

        String repairer_follower_ids = entity.getRepairer_follower_ids();
        if (repairer_follower_ids != null) {
            stmt.bindString(36, repairer_follower_ids);
        }

        Long update_at = entity.getUpdate_at();
        if (update_at != null) {
            stmt.bindLong(37, update_at);
        }

        Long delete_at = entity.getDelete_at();
        if (delete_at != null) {
            stmt.bindLong(38, delete_at);
        }
        stmt.bindLong(39, entity.getUpload_flag());
        // The same 1/0 encoding as in the other binder, so rows written by either path read back
        // the same way.
        stmt.bindLong(40, entity.getSync_flag() ? 1L : 0L);

        HouseIssueDetail detail = entity.getDetail();
        if (detail != null) {
            // DETAIL is parameter 41, matching column 40 read by both readEntity methods.
            stmt.bindString(41, detailConverter.toJson(detail));
        }

        Integer turn_down_status = entity.getTurn_down_status();
        if (turn_down_status != null) {
            stmt.bindLong(42, turn_down_status);
        }

        Long turn_down_id = entity.getTurn_down_id();
        if (turn_down_id != null) {
            stmt.bindLong(43, turn_down_id);
        }

        Long turn_down_at = entity.getTurn_down_at();
        if (turn_down_at != null) {
            stmt.bindLong(44, turn_down_at);
        }

        Integer refund_status = entity.getRefund_status();
        if (refund_status != null) {
            stmt.bindLong(45, refund_status);
        }

        Long refund_id = entity.getRefund_id();
        if (refund_id != null) {
            stmt.bindLong(46, refund_id);
        }

        Long refund_at = entity.getRefund_at();
        if (refund_at != null) {
            stmt.bindLong(47, refund_at);
        }
    }

    /**
     * After the base class attaches the entity, the entity is given this DAO's session so it can
     * use it later; the call order keeps the session set on every entity this DAO attaches.
     */
    @Override
    protected final void attachEntity(HouseIssue entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /**
     * The key is column 0 shifted by offset; a NULL UUID gives a null key rather than an empty
     * string.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * Builds a new entity from the row at the cursor's current position. offset is the cursor
     * column where this entity's columns begin; it is 0 for a plain query on this table, and with,
     * say, five columns of another table selected first it is 5, so UUID is read from column 5 and
     * TYPE from column 23.
     */
    @Override
    public HouseIssue readEntity(Cursor cursor, int offset) {
        // Each nullable column is tested with isNull first, because calling getLong or getInt on a
        // NULL column would give a number instead of null.
        String uuid = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        Long id = cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
        Long project_id = cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2);
        Long task_id = cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3);
        Long sender_id = cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4);
        Long plan_end_on = cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5);
        Long end_on = cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6);
        Long area_id = cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7);
        String area_path_and_id = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        Integer category_cls = cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9);
        String category_key = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
        String category_path_and_key = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
        String check_item_key = cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12);
        String check_item_path_and_key = cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13);
        String drawing_md5 = cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14);
        Integer pos_x = cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15);
        Integer pos_y = cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16);
        String title = cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17);
        // TYPE is declared NOT NULL and maps to a primitive, so it is read without an isNull
        // check; STATUS and UPLOAD_FLAG below follow the same rule.
        int type = cursor.getInt(offset + 18);
        String content = cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19);
        Integer condition = cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20);
        int status = cursor.getInt(offset + 21);
        String attachment_md5_list = cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22);
        String photo_info = cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23);
        String drawing_infos = cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24);
        // The JSON text is parsed back into a list only when the column holds a value; a NULL
        // column becomes a null list and the converter is not called.
        List<MediaMd5> media_md5_list = cursor.isNull(offset + 25) ? null : mediaMd5ListConverter.fromJson(cursor.getString(offset + 25));
        Long client_create_at = cursor.isNull(offset + 26) ? null : cursor.getLong(offset + 26);
        Long last_assigner = cursor.isNull(offset + 27) ? null : cursor.getLong(offset + 27);
        Long last_assigner_at = cursor.isNull(offset + 28) ? null : cursor.getLong(offset + 28);
        Long last_repairer = cursor.isNull(offset + 29) ? null : cursor.getLong(offset + 29);
        Long last_repairer_at = cursor.isNull(offset + 30) ? null : cursor.getLong(offset + 30);
        Long destroy_at = cursor.isNull(offset + 31) ? null : cursor.getLong(offset + 31);
        Long destroy_user = cursor.isNull(offset + 32) ? null : cursor.getLong(offset + 32);
        Long delete_time = cursor.isNull(offset + 33) ? null : cursor.getLong(offset + 33);
        Long repairer_id = cursor.isNull(offset + 34) ? null : cursor.getLong(offset + 34);
        String repairer_follower_ids = cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35);
        Long update_at = cursor.isNull(offset + 36) ? null : cursor.getLong(offset + 36);
        Long delete_at = cursor.isNull(offset + 37) ? null : cursor.getLong(offset + 37);
        int upload_flag = cursor.getInt(offset + 38);
        // Reads the 1/0 value written by bindValues and turns any nonzero value into true.
        boolean sync_flag = cursor.getShort(offset + 39) != 0;
        // DETAIL text is parsed by the same converter instance that serialised it in bindValues.
        HouseIssueDetail detail = cursor.isNull(offset + 40) ? null : detailConverter.fromJson(cursor.getString(offset + 40));
        Integer turn_down_status = cursor.isNull(offset + 41) ? null : cursor.getInt(offset + 41);
        Long turn_down_id = cursor.isNull(offset + 42) ? null : cursor.getLong(offset + 42);
        Long turn_down_at = cursor.isNull(offset + 43) ? null : cursor.getLong(offset + 43);
        Integer refund_status = cursor.isNull(offset + 44) ? null : cursor.getInt(offset + 44);
        Long refund_id = cursor.isNull(offset + 45) ? null : cursor.getLong(offset + 45);
        Long refund_at = cursor.isNull(offset + 46) ? null : cursor.getLong(offset + 46);
        // Arguments are passed by position in column order, so the constructor's parameter list
        // must keep that same order.
        HouseIssue entity = new HouseIssue( //
                uuid, // uuid
                id, // id
                project_id, // project_id
                task_id, // task_id
                sender_id, // sender_id
                plan_end_on, // plan_end_on
                end_on, // end_on
                area_id, // area_id
                area_path_and_id, // area_path_and_id
                category_cls, // category_cls
                category_key, // category_key
                category_path_and_key, // category_path_and_key
                check_item_key, // check_item_key
                check_item_path_and_key, // check_item_path_and_key
                drawing_md5, // drawing_md5
                pos_x, // pos_x
                pos_y, // pos_y
                title, // title
                type, // type
                content, // content
                condition, // condition
                status, // status
                attachment_md5_list, // attachment_md5_list
                photo_info, // photo_info
                drawing_infos, // drawing_infos
                media_md5_list, // media_md5_list
                client_create_at, // client_create_at
                last_assigner, // last_assigner
                last_assigner_at, // last_assigner_at
                last_repairer, // last_repairer
                last_repairer_at, // last_repairer_at
                destroy_at, // destroy_at
                destroy_user, // destroy_user
                delete_time, // delete_time
                repairer_id, // repairer_id
                repairer_follower_ids, // repairer_follower_ids
                update_at, // update_at
                delete_at, // delete_at
                upload_flag, // upload_flag
                sync_flag, // sync_flag
                detail, // detail
                turn_down_status, // turn_down_status
                turn_down_id, // turn_down_id
                turn_down_at, // turn_down_at
                refund_status, // refund_status
                refund_id, // refund_id
                refund_at // refund_at
        );
        // The returned entity is not yet attached; the base class does that through attachEntity.
        return entity;
    }

    /**
     * Refills an existing entity from a row instead of allocating a new one. Every setter is
     * called, so a NULL column overwrites the field with null rather than keeping its old value.
     */
    @Override
    public void readEntity(Cursor cursor, HouseIssue entity, int offset) {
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
        entity.setType(cursor.getInt(offset + 18));
        entity.setContent(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setCondition(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setStatus(cursor.getInt(offset + 21));
        entity.setAttachment_md5_list(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setPhoto_info(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setDrawing_infos(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        // As in the other reader, only a NULL column yields a null list.
        entity.setMedia_md5_list(cursor.isNull(offset + 25) ? null : mediaMd5ListConverter.fromJson(cursor.getString(offset + 25)));
        entity.setClient_create_at(cursor.isNull(offset + 26) ? null : cursor.getLong(offset + 26));
        entity.setLast_assigner(cursor.isNull(offset + 27) ? null : cursor.getLong(offset + 27));
        entity.setLast_assigner_at(cursor.isNull(offset + 28) ? null : cursor.getLong(offset + 28));
        entity.setLast_repairer(cursor.isNull(offset + 29) ? null : cursor.getLong(offset + 29));
        entity.setLast_repairer_at(cursor.isNull(offset + 30) ? null : cursor.getLong(offset + 30));
        entity.setDestroy_at(cursor.isNull(offset + 31) ? null : cursor.getLong(offset + 31));
        entity.setDestroy_user(cursor.isNull(offset + 32) ? null : cursor.getLong(offset + 32));
        entity.setDelete_time(cursor.isNull(offset + 33) ? null : cursor.getLong(offset + 33));
        entity.setRepairer_id(cursor.isNull(offset + 34) ? null : cursor.getLong(offset + 34));
        entity.setRepairer_follower_ids(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setUpdate_at(cursor.isNull(offset + 36) ? null : cursor.getLong(offset + 36));
        entity.setDelete_at(cursor.isNull(offset + 37) ? null : cursor.getLong(offset + 37));
        // The primitive upload flag is set without a null check, like type and status above.
        entity.setUpload_flag(cursor.getInt(offset + 38));
        // Uses the same nonzero test as the other reader.
        entity.setSync_flag(cursor.getShort(offset + 39) != 0);
        // Replaces the entity's detail with a freshly parsed object, or with null when the column
        // is NULL.
        entity.setDetail(cursor.isNull(offset + 40) ? null : detailConverter.fromJson(cursor.getString(offset + 40)));
        entity.setTurn_down_status(cursor.isNull(offset + 41) ? null : cursor.getInt(offset + 41));
        entity.setTurn_down_id(cursor.isNull(offset + 42) ? null : cursor.getLong(offset + 42));
        entity.setTurn_down_at(cursor.isNull(offset + 43) ? null : cursor.getLong(offset + 43));
        entity.setRefund_status(cursor.isNull(offset + 44) ? null : cursor.getInt(offset + 44));
        entity.setRefund_id(cursor.isNull(offset + 45) ? null : cursor.getLong(offset + 45));
        // REFUND_AT is the last column, offset + 46, matching parameter 47 in both binders.
        entity.setRefund_at(cursor.isNull(offset + 46) ? null : cursor.getLong(offset + 46));
    }

    /**
     * The key is the caller-supplied UUID, not the SQLite rowid, so the rowid passed in is ignored
     * and the entity's own uuid is returned.
     */
    @Override
    protected final String updateKeyAfterInsert(HouseIssue entity, long rowId) {
        return entity.getUuid();
    }

    /**
     * A null entity yields a null key instead of throwing.
     */
    @Override
    public String getKey(HouseIssue entity) {
        if (entity != null) {
            return entity.getUuid();
        } else {
            return null;
        }
    }

    /**
     * An entity counts as keyed as soon as its uuid is set, whether or not a row with that uuid
     * exists yet.
     */
    @Override
    public boolean hasKey(HouseIssue entity) {
        return entity.getUuid() != null;
    }

    /**
     * Returning true lets the base class run update statements for this entity type, which go
     * through the same bindValues methods as inserts.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Properties of entity HouseIssue.
     */
    public static class Properties {
        /**
         * Each Property holds the column's ordinal, Java type, field name, primary-key flag and
         * column name; the ordinals match the cursor offsets in readEntity. Uuid is the only
         * property flagged as primary key.
         */
        public final static Property
                Uuid = new Property(0, String.class, "uuid", true, "UUID");
        public final static Property
                Id = new Property(1, Long.class, "id", false, "ID");
        public final static Property
                Project_id = new Property(2, Long.class, "project_id", false, "PROJECT_ID");
        public final static Property
                Task_id = new Property(3, Long.class, "task_id", false, "TASK_ID");
        public final static Property
                Sender_id = new Property(4, Long.class, "sender_id", false, "SENDER_ID");
        public final static Property
                Plan_end_on = new Property(5, Long.class, "plan_end_on", false, "PLAN_END_ON");
        public final static Property
                End_on = new Property(6, Long.class, "end_on", false, "END_ON");
        public final static Property
                Area_id = new Property(7, Long.class, "area_id", false, "AREA_ID");
        public final static Property
                Area_path_and_id = new Property(8, String.class, "area_path_and_id", false, "AREA_PATH_AND_ID");
        public final static Property
                Category_cls = new Property(9, Integer.class, "category_cls", false, "CATEGORY_CLS");
        public final static Property
                Category_key = new Property(10, String.class, "category_key", false, "CATEGORY_KEY");
        public final static Property
                Category_path_and_key = new Property(11, String.class, "category_path_and_key", false, "CATEGORY_PATH_AND_KEY");
        public final static Property
                Check_item_key = new Property(12, String.class, "check_item_key", false, "CHECK_ITEM_KEY");
        public final static Property
                Check_item_path_and_key = new Property(13, String.class, "check_item_path_and_key", false, "CHECK_ITEM_PATH_AND_KEY");
        public final static Property
                Drawing_md5 = new Property(14, String.class, "drawing_md5", false, "DRAWING_MD5");
        public final static Property
                Pos_x = new Property(15, Integer.class, "pos_x", false, "POS_X");
        public final static Property
                Pos_y = new Property(16, Integer.class, "pos_y", false, "POS_Y");
        public final static Property
                Title = new Property(17, String.class, "title", false, "TITLE");
        /**
         * Declared as a primitive int, matching the entity's type field and the NOT NULL TYPE
         * column.
         */
        public final static Property
                Type = new Property(18, int.class, "type", false, "TYPE");
        public final static Property
                Content = new Property(19, String.class, "content", false, "CONTENT");
        public final static Property
                Condition = new Property(20, Integer.class, "condition", false, "CONDITION");
        public final static Property
                Status = new Property(21, Integer.class, "status", false, "STATUS");
        public final static Property
                Attachment_md5_list = new Property(22, String.class, "attachment_md5_list", false, "ATTACHMENT_MD5_LIST");
        public final static Property
                Photo_info = new Property(23, String.class, "photo_info", false, "PHOTO_INFO");
        public final static Property
                Drawing_infos = new Property(24, String.class, "drawing_infos", false, "DRAWING_INFOS");
        /**
         * Declared as String because the column stores the converter's JSON text; query conditions
         * on this property compare against that text, not against list elements.
         */
        public final static Property
                Media_md5_list = new Property(25, String.class, "media_md5_list", false, "MEDIA_MD5_LIST");
        public final static Property
                Client_create_at = new Property(26, Long.class, "client_create_at", false, "CLIENT_CREATE_AT");
        public final static Property
                Last_assigner = new Property(27, Long.class, "last_assigner", false, "LAST_ASSIGNER");
        public final static Property
                Last_assigner_at = new Property(28, Long.class, "last_assigner_at", false, "LAST_ASSIGNER_AT");
        public final static Property
                Last_repairer = new Property(29, Long.class, "last_repairer", false, "LAST_REPAIRER");
        public final static Property
                Last_repairer_at = new Property(30, Long.class, "last_repairer_at", false, "LAST_REPAIRER_AT");
        public final static Property
                Destroy_at = new Property(31, Long.class, "destroy_at", false, "DESTROY_AT");
        public final static Property
                Destroy_user = new Property(32, Long.class, "destroy_user", false, "DESTROY_USER");
        public final static Property
                Delete_time = new Property(33, Long.class, "delete_time", false, "DELETE_TIME");
        public final static Property
                Repairer_id = new Property(34, Long.class, "repairer_id", false, "REPAIRER_ID");
        public final static Property
                Repairer_follower_ids = new Property(35, String.class, "repairer_follower_ids", false, "REPAIRER_FOLLOWER_IDS");
        public final static Property
                Update_at = new Property(36, Long.class, "update_at", false, "UPDATE_AT");
        public final static Property
                Delete_at = new Property(37, Long.class, "delete_at", false, "DELETE_AT");
        /**
         * A primitive int, always written, like Type.
         */
        public final static Property
                Upload_flag = new Property(38, int.class, "upload_flag", false, "UPLOAD_FLAG");
        /**
         * Declared as boolean although the column holds 1 or 0, the encoding used by bindValues
         * and readEntity.
         */
        public final static Property
                Sync_flag = new Property(39, boolean.class, "sync_flag", false, "SYNC_FLAG");
        /**
         * Also String, because DETAIL holds the serialised detail object rather than the object
         * itself.
         */
        public final static Property
                Detail = new Property(40, String.class, "detail", false, "DETAIL");
        public final static Property
                Turn_down_status = new Property(41, Integer.class, "turn_down_status", false, "TURN_DOWN_STATUS");
        public final static Property
                Turn_down_id = new Property(42, Long.class, "turn_down_id", false, "TURN_DOWN_ID");
        public final static Property
                Turn_down_at = new Property(43, Long.class, "turn_down_at", false, "TURN_DOWN_AT");
        public final static Property
                Refund_status = new Property(44, Integer.class, "refund_status", false, "REFUND_STATUS");
        public final static Property
                Refund_id = new Property(45, Long.class, "refund_id", false, "REFUND_ID");
        /**
         * Ordinal 46 is the last column; any column added later needs the next ordinal here and a
         * matching slot in the schema, both binders and both readers.
         */
        public final static Property
                Refund_at = new Property(46, Long.class, "refund_at", false, "REFUND_AT");
    }

}
