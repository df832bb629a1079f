/*
 * Maps AssessmentIssueLog objects to and from rows of the ASSESSMENT_ISSUE_LOG SQLite table for
 * greenDAO's AbstractDao, which drives inserts, updates and queries through the overrides here.
 * Column order is defined once, by the Properties ordinals, and is repeated by createTable, by
 * both bindValues overloads (1-based parameter indexes) and by both readEntity methods (0-based
 * cursor columns past an offset), so all of them must change together. Five list-valued fields
 * pass through per-column converter instances: toJson when binding and fromJson when reading. The
 * key is the text ISSUE_LOG_UUID, not the integer ID column, so the rowid SQLite assigns on insert
 * never becomes the entity key.
 */
package cn.nordalix.bizcore.db.dataobject;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.nordalix.bizcore.json.assessment.IssueLogExtraInfoListJsonConverter;
import cn.nordalix.bizcore.db.converter.MediaMd5ListJsonConverter;
import cn.nordalix.bizcore.db.converter.MediaUrlListJsonConverter;
import cn.nordalix.bizcore.db.converter.StringListJsonConverter;
import cn.nordalix.bizcore.db.dataobject.assessment.AssessmentIssueLog;
import cn.nordalix.bizcore.db.dataobject.assessment.IssueLogExtraInfo;
import cn.nordalix.bizcore.db.dataobject.common.MediaMd5;
import cn.nordalix.bizcore.db.dataobject.common.MediaUrl;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ASSESSMENT_ISSUE_LOG".
 */
public class AssessmentIssueLogDao extends AbstractDao<AssessmentIssueLog, String> {

    /**
     * The table name is also written out as a literal in createTable and dropTable, which do not
     * read this constant, so a rename has to touch all three.
     */
    public static final String TABLENAME = "ASSESSMENT_ISSUE_LOG";

    /**
     * Properties of entity AssessmentIssueLog.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds an ordinal, a Java type, a field name, a primary-key flag and a
         * column name; the ordinal is the cursor column past the offset, and the ordinal plus one
         * is the bind index. ID has the primary-key flag false despite its name.
         */
        public final static Property Id = new Property(0, Long.class, "id", false, "ID");
        /**
         * This is the only property with the primary-key flag set. getKey, hasKey, readKey and
         * updateKeyAfterInsert all go through this field (ordinal 1, bind index 2).
         */
        public final static Property Issue_log_uuid = new Property(1, String.class, "issue_log_uuid", true, "ISSUE_LOG_UUID");
        public final static Property Issue_uuid = new Property(2, String.class, "issue_uuid", false, "ISSUE_UUID");
        public final static Property Project_id = new Property(3, Long.class, "project_id", false, "PROJECT_ID");
        public final static Property Task_uuid = new Property(4, String.class, "task_uuid", false, "TASK_UUID");
        /**
         * Primitive int because the column is NOT NULL, so it is bound and read without any null
         * check.
         */
        public final static Property Round = new Property(5, int.class, "round", false, "ROUND");
        public final static Property Check_area_id = new Property(6, Long.class, "check_area_id", false, "CHECK_AREA_ID");
        public final static Property Root_category_id = new Property(7, Long.class, "root_category_id", false, "ROOT_CATEGORY_ID");
        /**
         * DESC is an SQL keyword, which is why createTable double-quotes every column name.
         */
        public final static Property Desc = new Property(8, String.class, "desc", false, "DESC");
        public final static Property Typ = new Property(9, int.class, "typ", false, "TYP");
        public final static Property Record_time = new Property(10, Long.class, "record_time", false, "RECORD_TIME");
        public final static Property Recorder_id = new Property(11, Long.class, "recorder_id", false, "RECORDER_ID");
        public final static Property Recorder_name = new Property(12, String.class, "recorder_name", false, "RECORDER_NAME");
        /**
         * Declared as a single stored string, while Attachment_urls next to it holds a list that
         * the converter serialises into this kind of text column.
         */
        public final static Property Attachment_md5s = new Property(13, String.class, "attachment_md5s", false, "ATTACHMENT_MD5S");
        public final static Property Attachment_urls = new Property(14, String.class, "attachment_urls", false, "ATTACHMENT_URLS");
        public final static Property Audio_md5s = new Property(15, String.class, "audio_md5s", false, "AUDIO_MD5S");
        public final static Property Audio_urls = new Property(16, String.class, "audio_urls", false, "AUDIO_URLS");
        /**
         * Declared String.class because the column holds the converter's text, so QueryBuilder
         * conditions on it compare against that text and not against list elements.
         */
        public final static Property Media_md5_list = new Property(17, String.class, "media_md5_list", false, "MEDIA_MD5_LIST");
        public final static Property Media_url_list = new Property(18, String.class, "media_url_list", false, "MEDIA_URL_LIST");
        public final static Property Extra_info = new Property(19, String.class, "extra_info", false, "EXTRA_INFO");
        public final static Property Create_at = new Property(20, Long.class, "create_at", false, "CREATE_AT");
        public final static Property Update_at = new Property(21, Long.class, "update_at", false, "UPDATE_AT");
        public final static Property Delete_at = new Property(22, Long.class, "delete_at", false, "DELETE_AT");
        /**
         * Stored as INTEGER 1 or 0; see bindValues and readEntity.
         */
        public final static Property Upload_flag = new Property(23, boolean.class, "upload_flag", false, "UPLOAD_FLAG");
        public final static Property Head_repairer_id = new Property(24, Long.class, "head_repairer_id", false, "HEAD_REPAIRER_ID");
        public final static Property Repairer_ids = new Property(25, String.class, "repairer_ids", false, "REPAIRER_IDS");
        public final static Property Plan_end_on = new Property(26, Long.class, "plan_end_on", false, "PLAN_END_ON");
    }

    /**
     * One converter instance per list column, held for the DAO's lifetime and shared by both
     * bindValues overloads and both readEntity methods.
     */
    private final StringListJsonConverter attachment_urlsConverter = new StringListJsonConverter();
    private final StringListJsonConverter audio_urlsConverter = new StringListJsonConverter();
    private final MediaMd5ListJsonConverter media_md5_listConverter = new MediaMd5ListJsonConverter();
    private final MediaUrlListJsonConverter media_url_listConverter = new MediaUrlListJsonConverter();
    private final IssueLogExtraInfoListJsonConverter extra_infoConverter = new IssueLogExtraInfoListJsonConverter();

    public AssessmentIssueLogDao(DaoConfig config) {
        super(config);
    }

    /**
     * This overload also hands the DaoSession to the base class; the other passes only the config.
     */
    public AssessmentIssueLogDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so running it
        // against an existing schema does nothing instead of raising an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Columns are listed in Properties ordinal order. Because ISSUE_LOG_UUID is the TEXT
        // PRIMARY KEY, ID is an ordinary nullable INTEGER, not an alias of SQLite's rowid. The
        // three NOT NULL columns ROUND, TYP and UPLOAD_FLAG back the primitive fields.
        db.execSQL("CREATE TABLE " + constraint + "\"ASSESSMENT_ISSUE_LOG\" (" +
                "\"ID\" INTEGER," + // 0: id
                "\"ISSUE_LOG_UUID\" TEXT PRIMARY KEY NOT NULL ," + // 1: issue_log_uuid
                "\"ISSUE_UUID\" TEXT," + // 2: issue_uuid
                "\"PROJECT_ID\" INTEGER," + // 3: project_id
                "\"TASK_UUID\" TEXT," + // 4: task_uuid
                "\"ROUND\" INTEGER NOT NULL ," + // 5: round
                "\"CHECK_AREA_ID\" INTEGER," + // 6: check_area_id
                "\"ROOT_CATEGORY_ID\" INTEGER," + // 7: root_category_id
                "\"DESC\" TEXT," + // 8: desc
                "\"TYP\" INTEGER NOT NULL ," + // 9: typ
                "\"RECORD_TIME\" INTEGER," + // 10: record_time
                "\"RECORDER_ID\" INTEGER," + // 11: recorder_id
                "\"RECORDER_NAME\" TEXT," + // 12: recorder_name
                "\"ATTACHMENT_MD5S\" TEXT," + // 13: attachment_md5s
                "\"ATTACHMENT_URLS\" TEXT," + // 14: attachment_urls
                "\"AUDIO_MD5S\" TEXT," + // 15: audio_md5s
                "\"AUDIO_URLS\" TEXT," + // 16: audio_urls
                "\"MEDIA_MD5_LIST\" TEXT," + // 17: media_md5_list
                "\"MEDIA_URL_LIST\" TEXT," + // 18: media_url_list
                "\"EXTRA_INFO\" TEXT," + // 19: extra_info
                "\"CREATE_AT\" INTEGER," + // 20: create_at
                "\"UPDATE_AT\" INTEGER," + // 21: update_at
                "\"DELETE_AT\" INTEGER," + // 22: delete_at
                "\"UPLOAD_FLAG\" INTEGER NOT NULL ," + // 23: upload_flag
                "\"HEAD_REPAIRER_ID\" INTEGER," + // 24: head_repairer_id
                "\"REPAIRER_IDS\" TEXT," + // 25: repairer_ids
                "\"PLAN_END_ON\" INTEGER);"); // 26: plan_end_on
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL raise an SQL
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ASSESSMENT_ISSUE_LOG\"";
        db.execSQL(sql);
    }

    /**
     * Fills a prepared insert or update statement from the entity. The parameter index for each
     * field is its Property ordinal plus one, so upload_flag (ordinal 23) goes to index 24.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, AssessmentIssueLog entity) {
        // Statements are reused, and a null field skips its bind, so without this reset a slot
        // would keep the value bound for the previous entity instead of becoming NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Example: an entity whose id is null leaves parameter 1 unbound after clearBindings,
            // so ID is written as NULL.
            stmt.bindLong(1, id);
        }

        String issue_log_uuid = entity.getIssue_log_uuid();
        if (issue_log_uuid != null) {
            // A null uuid is left unbound here, and the NOT NULL primary key then rejects the row
            // when the statement runs.
            stmt.bindString(2, issue_log_uuid);
        }

        String issue_uuid = entity.getIssue_uuid();
        if (issue_uuid != null) {
            stmt.bindString(3, issue_uuid);
        }

        Long project_id = entity.getProject_id();
        if (project_id != null) {
            stmt.bindLong(4, project_id);
        }

        String task_uuid = entity.getTask_uuid();
        if (task_uuid != null) {
            stmt.bindString(5, task_uuid);
        }
        // round is a primitive int, so it is bound on every call, with no null branch.
        stmt.bindLong(6, entity.getRound());

        Long check_area_id = entity.getCheck_area_id();
        if (check_area_id != null) {
            stmt.bindLong(7, check_area_id);
        }

        Long root_category_id = entity.getRoot_category_id();
        if (root_category_id != null) {
            stmt.bindLong(8, root_category_id);
        }

        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(9, desc);
        }
        // Bound unconditionally like round, matching the NOT NULL TYP column.
        stmt.bindLong(10, entity.getTyp());

        Long record_time = entity.getRecord_time();
        if (record_time != null) {
            stmt.bindLong(11, record_time);
        }

        Long recorder_id = entity.getRecorder_id();
        if (recorder_id != null) {
            stmt.bindLong(12, recorder_id);
        }

        String recorder_name = entity.getRecorder_name();
        if (recorder_name != null) {
            stmt.bindString(13, recorder_name);
        }

        String attachment_md5s = entity.getAttachment_md5s();
        if (attachment_md5s != null) {
            // Stored exactly as the entity holds it, with no converter.
            stmt.bindString(14, attachment_md5s);
        }

        List<String> attachment_urls = entity.getAttachment_urls();
        if (attachment_urls != null) {
            // A null list leaves the column NULL. An empty list is not skipped and goes through
            // toJson like any other list, so the column then holds whatever text the converter
            // produces.
            stmt.bindString(15, attachment_urlsConverter.toJson(attachment_urls));
        }

        String audio_md5s = entity.getAudio_md5s();
        if (audio_md5s != null) {
            stmt.bindString(16, audio_md5s);
        }

        List<String> audio_urls = entity.getAudio_urls();
        if (audio_urls != null) {
            stmt.bindString(17, audio_urlsConverter.toJson(audio_urls));
        }

        List<MediaMd5> media_md5_list = entity.getMedia_md5_list();
        if (media_md5_list != null) {
            // The same null-or-convert pattern as the string lists, with converters typed by
            // element class, here MediaMd5.
            stmt.bindString(18, media_md5_listConverter.toJson(media_md5_list));
        }

        List<MediaUrl> media_url_list = entity.getMedia_url_list();
        if (media_url_list != null) {
            stmt.bindString(19, media_url_listConverter.toJson(media_url_list));
        }

        List<IssueLogExtraInfo> extra_info = entity.getExtra_info();
        if (extra_info != null) {
            // extra_info is a list of IssueLogExtraInfo, serialised by the converter from the json
            // package.
            stmt.bindString(20, extra_infoConverter.toJson(extra_info));
        }

        Long create_at = entity.getCreate_at();
        if (create_at != null) {
            stmt.bindLong(21, create_at);
        }

        Long update_at = entity.getUpdate_at();
        if (update_at != null) {
            stmt.bindLong(22, update_at);
        }

        Long delete_at = entity.getDelete_at();
        if (delete_at != null) {
            stmt.bindLong(23, delete_at);
        }
        // The boolean becomes 1 or 0. readEntity turns any non-zero value back into true.
        stmt.bindLong(24, entity.getUpload_flag() ? 1L: 0L);

        Long head_repairer_id = entity.getHead_repairer_id();
        if (head_repairer_id != null) {
            stmt.bindLong(25, head_repairer_id);
        }

        String repairer_ids = entity.getRepairer_ids();
        if (repairer_ids != null) {
            // Unlike the list fields, repairer_ids is kept as one plain string.
            stmt.bindString(26, repairer_ids);
        }

        Long plan_end_on = entity.getPlan_end_on();
        if (plan_end_on != null) {
            // Index 27 is the last parameter and matches the 27 columns of the table.
            stmt.bindLong(27, plan_end_on);
        }
    }

    /**
     * Performs the same bindings as the DatabaseStatement overload, but on Android's
     * SQLiteStatement directly. The two bodies must stay identical, or a row's stored values would
     * depend on which statement type the base class happened to use.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AssessmentIssueLog entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String issue_log_uuid = entity.getIssue_log_uuid();
        if (issue_log_uuid != null) {
            stmt.bindString(2, issue_log_uuid);
        }

        String issue_uuid = entity.getIssue_uuid();
        if (issue_uuid != null) {
            stmt.bindString(3, issue_uuid);
        }

        Long project_id = entity.getProject_id();
        if (project_id != null) {
            stmt.bindLong(4, project_id);
        }

        String task_uuid = entity.getTask_uuid();
        if (task_uuid != null) {
            stmt.bindString(5, task_uuid);
        }
        stmt.bindLong(6, entity.getRound());

        Long check_area_id = entity.getCheck_area_id();
        if (check_area_id != null) {
            stmt.bindLong(7, check_area_id);
        }

        Long root_category_id = entity.getRoot_category_id();
        if (root_category_id != null) {
            stmt.bindLong(8, root_category_id);
        }

        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(9, desc);
        }
        stmt.bindLong(10, entity.getTyp());

        Long record_time = entity.getRecord_time();
        if (record_time != null) {
            stmt.bindLong(11, record_time);
        }

        Long recorder_id = entity.getRecorder_id();
        if (recorder_id != null) {
            stmt.bindLong(12, recorder_id);
        }

        String recorder_name = entity.getRecorder_name();
        if (recorder_name != null) {
            stmt.bindString(13, recorder_name);
        }

        String attachment_md5s = entity.getAttachment_md5s();
        if (attachment_md5s != null) {
            stmt.bindString(14, attachment_md5s);
        }

        List<String> attachment_urls = entity.getAttachment_urls();
        if (attachment_urls != null) {
            stmt.bindString(15, attachment_urlsConverter.toJson(attachment_urls));
        }

        String audio_md5s = entity.getAudio_md5s();
        if (audio_md5s != null) {
            stmt.bindString(16, audio_md5s);
        }

        List<String> audio_urls = entity.getAudio_urls();
        if (audio_urls != null) {
            stmt.bindString(17, audio_urlsConverter.toJson(audio_urls));
        }

        List<MediaMd5> media_md5_list = entity.getMedia_md5_list();
        if (media_md5_list != null) {
            stmt.bindString(18, media_md5_listConverter.toJson(media_md5_list));
        }

        List<MediaUrl> media_url_list = entity.getMedia_url_list();
        if (media_url_list != null) {
            stmt.bindString(19, media_url_listConverter.toJson(media_url_list));
        }

        List<IssueLogExtraInfo> extra_info = entity.getExtra_info();
        if (extra_info != null) {
            stmt.bindString(20, extra_infoConverter.toJson(extra_info));
        }

        Long create_at = entity.getCreate_at();
        if (create_at != null) {
            stmt.bindLong(21, create_at);
        }

        Long update_at = entity.getUpdate_at();
        if (update_at != null) {
            stmt.bindLong(22, update_at);
        }

        Long delete_at = entity.getDelete_at();
        if (delete_at != null) {
            stmt.bindLong(23, delete_at);
        }
        stmt.bindLong(24, entity.getUpload_flag() ? 1L: 0L);

        Long head_repairer_id = entity.getHead_repairer_id();
        if (head_repairer_id != null) {
            stmt.bindLong(25, head_repairer_id);
        }

        String repairer_ids = entity.getRepairer_ids();
        if (repairer_ids != null) {
            stmt.bindString(26, repairer_ids);
        }

        Long plan_end_on = entity.getPlan_end_on();
        if (plan_end_on != null) {
            // A column added to the schema needs a matching bind both here and in the
            // DatabaseStatement overload, at index ordinal plus one.
            stmt.bindLong(27, plan_end_on);
        }
    }

    /**
     * Returns the uuid primary key that the base class uses for by-key operations, or null when no
     * entity is given.
     */
    @Override
    public String getKey(AssessmentIssueLog entity) {
        if(entity != null) {
            return entity.getIssue_log_uuid();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey this reads the uuid straight from the argument, so the entity must not be
     * null. A false result means the entity has no uuid yet.
     */
    @Override
    public boolean hasKey(AssessmentIssueLog entity) {
        return entity.getIssue_log_uuid() != null;
    }

    /**
     * Returning true tells the base class that entity instances are mutable, so it may write the
     * key back after an insert and refresh fields in place through the second readEntity.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Builds a new entity from one cursor row. offset is the index of this entity's first column
     * in the row, so the mapping still works when a query puts other columns first, and column
     * offset+k holds Property ordinal k. Example: with offset 3, upload_flag is read from cursor
     * column 26.
     */
    @Override
    public AssessmentIssueLog readEntity(Cursor cursor, int offset) {
        // Arguments must follow the AssessmentIssueLog constructor's parameter order. Each
        // nullable column is tested with isNull first, so a NULL becomes a Java null rather than
        // being read as a number or string.
        AssessmentIssueLog entity = new AssessmentIssueLog(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // issue_log_uuid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // issue_uuid
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // project_id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // task_uuid
            cursor.getInt(offset + 5), // round
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // check_area_id
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // root_category_id
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // desc
            cursor.getInt(offset + 9), // typ
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // record_time
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // recorder_id
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // recorder_name
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // attachment_md5s
            cursor.isNull(offset + 14) ? null : attachment_urlsConverter.fromJson(cursor.getString(offset + 14)), // attachment_urls
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // audio_md5s
            cursor.isNull(offset + 16) ? null : audio_urlsConverter.fromJson(cursor.getString(offset + 16)), // audio_urls
            cursor.isNull(offset + 17) ? null : media_md5_listConverter.fromJson(cursor.getString(offset + 17)), // media_md5_list
            cursor.isNull(offset + 18) ? null : media_url_listConverter.fromJson(cursor.getString(offset + 18)), // media_url_list
            cursor.isNull(offset + 19) ? null : extra_infoConverter.fromJson(cursor.getString(offset + 19)), // extra_info
            cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20), // create_at
            cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21), // update_at
            cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22), // delete_at
            cursor.getShort(offset + 23) != 0, // upload_flag
            cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24), // head_repairer_id
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // repairer_ids
            cursor.isNull(offset + 26) ? null : cursor.getLong(offset + 26) // plan_end_on
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing instance from the row, the key included, with the same
     * offsets and converters as the constructing readEntity. A NULL column sets the field to null
     * rather than keeping its old value.
     */
    @Override
    public void readEntity(Cursor cursor, AssessmentIssueLog entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIssue_log_uuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIssue_uuid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setProject_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setTask_uuid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRound(cursor.getInt(offset + 5));
        entity.setCheck_area_id(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setRoot_category_id(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setDesc(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTyp(cursor.getInt(offset + 9));
        entity.setRecord_time(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setRecorder_id(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setRecorder_name(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setAttachment_md5s(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        // fromJson is called only for non-NULL text, so it is never handed null, and a NULL column
        // stays a null list.
        entity.setAttachment_urls(cursor.isNull(offset + 14) ? null : attachment_urlsConverter.fromJson(cursor.getString(offset + 14)));
        entity.setAudio_md5s(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setAudio_urls(cursor.isNull(offset + 16) ? null : audio_urlsConverter.fromJson(cursor.getString(offset + 16)));
        entity.setMedia_md5_list(cursor.isNull(offset + 17) ? null : media_md5_listConverter.fromJson(cursor.getString(offset + 17)));
        entity.setMedia_url_list(cursor.isNull(offset + 18) ? null : media_url_listConverter.fromJson(cursor.getString(offset + 18)));
        entity.setExtra_info(cursor.isNull(offset + 19) ? null : extra_infoConverter.fromJson(cursor.getString(offset + 19)));
        entity.setCreate_at(cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20));
        entity.setUpdate_at(cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21));
        entity.setDelete_at(cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22));
        // getShort != 0 mirrors the 1/0 bind, so any non-zero stored value reads as true.
        entity.setUpload_flag(cursor.getShort(offset + 23) != 0);
        entity.setHead_repairer_id(cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24));
        entity.setRepairer_ids(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setPlan_end_on(cursor.isNull(offset + 26) ? null : cursor.getLong(offset + 26));
    }

    /**
     * rowId is ignored and the entity's own uuid is returned. The SQLite rowid is neither the
     * primary key here nor copied into the ID field.
     */
    @Override
    protected final String updateKeyAfterInsert(AssessmentIssueLog entity, long rowId) {
        return entity.getIssue_log_uuid();
    }

    /**
     * Reads only the uuid column at offset+1 (ordinal 1), so the base class can get a row's key
     * without building a whole entity.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }

}
