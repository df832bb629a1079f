/*
 * Maps HouseIssueLog entities to and from the HOUSE_ISSUE_LOG SQLite table through greenDAO's
 * AbstractDao, keyed by a String uuid that the caller supplies. Writes go through bindValues,
 * which fills 1-based statement slots in the column order of createTable. Reads go through
 * readEntity, which takes the same columns from a cursor starting at a 0-based offset, so slot n
 * always pairs with cursor column n-1 and Properties ordinal n-1. Three fields (media list,
 * detail, description attachments) are stored as JSON text through converter instances owned by
 * this DAO, while the other list-like fields are stored as plain strings. A lazily built, cached
 * query returns the logs of one issue uuid, backed by an index on ISSUE_UUID.
 */
package cn.nordalix.bizcore.db.dataobject;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.nordalix.bizcore.db.converter.MediaMd5ListJsonConverter;
import cn.nordalix.bizcore.converter.house.HouseIssueLogDetailConverter;
import cn.nordalix.bizcore.converter.house.DocumentFileInfoListConverter;
import cn.nordalix.bizcore.db.dataobject.common.DocumentFileInfo;
import cn.nordalix.bizcore.db.dataobject.common.MediaMd5;
import cn.nordalix.bizcore.db.dataobject.house.HouseIssueLog;
import cn.nordalix.bizcore.db.dataobject.house.HouseIssueLogDetail;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "HOUSE_ISSUE_LOG".
 */
public class HouseIssueLogDao extends AbstractDao<HouseIssueLog, String> {

    /**
     * Must match the quoted table name used in createTable and dropTable, which spell it out
     * literally rather than using this constant.
     */
    public static final String TABLENAME = "HOUSE_ISSUE_LOG";
    /**
     * Converter for the {@link HouseIssueLog#media_md5_list} property.
     */
    private final MediaMd5ListJsonConverter media_md5_listConverter = new MediaMd5ListJsonConverter();
    /**
     * Converter for the {@link HouseIssueLog#detail} property.
     */
    private final HouseIssueLogDetailConverter detailConverter = new HouseIssueLogDetailConverter();
    /**
     * Converter for the {@link HouseIssueLog#desc_attachment_md5_list} property.
     */
    private final DocumentFileInfoListConverter desc_attachment_md5_listConverter = new DocumentFileInfoListConverter();
    /**
     * Internal query to resolve the "houseIssue_issueLogs" to-many relationship of HouseIssue.
     */
    private Query<HouseIssueLog> houseIssue_IssueLogsQuery;

    public HouseIssueLogDao(DaoConfig config) {
        super(config);
    }

    /**
     * Passes the session up to AbstractDao together with the config; otherwise the same as the
     * config-only constructor.
     */
    public HouseIssueLogDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // The prefix carries its own trailing space, so "CREATE TABLE IF NOT EXISTS
        // \"HOUSE_ISSUE_LOG\"" or "CREATE TABLE \"HOUSE_ISSUE_LOG\"" both come out well formed;
        // with true, a second call on an existing table does nothing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The trailing "n:" notes give the 0-based cursor index of each column, and the bind slot
        // is that index plus one. UPLOAD_FLAG is the only NOT NULL column apart from the key,
        // matching its primitive int field.
        db.execSQL("CREATE TABLE " + constraint + "\"HOUSE_ISSUE_LOG\" (" +
                "\"UUID\" TEXT PRIMARY KEY NOT NULL ," + // 0: uuid
                "\"PROJECT_ID\" INTEGER," + // 1: project_id
                "\"TASK_ID\" INTEGER," + // 2: task_id
                "\"ISSUE_UUID\" TEXT," + // 3: issue_uuid
                "\"SENDER_ID\" INTEGER," + // 4: sender_id
                "\"DESC\" TEXT," + // 5: desc
                "\"STATUS\" INTEGER," + // 6: status
                "\"ATTACHMENT_MD5_LIST\" TEXT," + // 7: attachment_md5_list
                "\"MEDIA_MD5_LIST\" TEXT," + // 8: media_md5_list
                "\"AUDIO_MD5_LIST\" TEXT," + // 9: audio_md5_list
                "\"MEMO_AUDIO_MD5_LIST\" TEXT," + // 10: memo_audio_md5_list
                "\"CLIENT_CREATE_AT\" INTEGER," + // 11: client_create_at
                "\"UPDATE_AT\" INTEGER," + // 12: update_at
                "\"DELETE_AT\" INTEGER," + // 13: delete_at
                "\"UPLOAD_FLAG\" INTEGER NOT NULL ," + // 14: upload_flag
                "\"DETAIL\" TEXT," + // 15: detail
                "\"DESC_ATTACHMENT_MD5_LIST\" TEXT);"); // 16: desc_attachment_md5_list
        // The index serves the ISSUE_UUID equality lookup in _queryHouseIssue_IssueLogs. It reuses
        // the same prefix, so with ifNotExists true the index step is repeatable as well.
        db.execSQL("CREATE INDEX " + constraint + "IDX_HOUSE_ISSUE_LOG_ISSUE_UUID ON \"HOUSE_ISSUE_LOG\"" +
                " (\"ISSUE_UUID\" ASC);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOUSE_ISSUE_LOG\"";
        db.execSQL(sql);
    }

    /**
     * Internal query to resolve the "houseIssue_issueLogs" to-many relationship of HouseIssue.
     */
    public List<HouseIssueLog> _queryHouseIssue_IssueLogs(String issue_uuid) {
        // The lock makes concurrent first callers build the shared template only once; later calls
        // skip the build but still pass through the lock.
        synchronized (this) {
            if (houseIssue_IssueLogsQuery == null) {
                QueryBuilder<HouseIssueLog> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0 in the template; the real value is set per
                // call on a thread-local copy below.
                queryBuilder.where(Properties.Issue_uuid.eq(null));
                houseIssue_IssueLogsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own instance, so setting parameter 0 here cannot
        // overwrite the value another thread is using with the same cached template.
        Query<HouseIssueLog> query = houseIssue_IssueLogsQuery.forCurrentThread();
        query.setParameter(0, issue_uuid);
        // Runs the query and loads every row whose ISSUE_UUID equals the given value; the result
        // is empty when none match.
        return query.list();
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HouseIssueLog entity) {
        // A compiled statement may be reused across entities, so clearing first keeps values of
        // the previous entity out of slots this call leaves unbound. Each null field below stays
        // unbound and is stored as NULL.
        stmt.clearBindings();

        // A null uuid leaves slot 1 NULL, and the NOT NULL primary key then makes the insert fail.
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

        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(6, desc);
        }

        Integer status = entity.getStatus();
        if (status != null) {
            // The Integer status is widened into the long slot; readEntity reads it back with
            // getInt.
            stmt.bindLong(7, status);
        }

        // Stored exactly as given, unlike the media list in slot 9, which goes through a
        // converter.
        String attachment_md5_list = entity.getAttachment_md5_list();
        if (attachment_md5_list != null) {
            stmt.bindString(8, attachment_md5_list);
        }

        List<MediaMd5> media_md5_list = entity.getMedia_md5_list();
        if (media_md5_list != null) {
            // The list is written as JSON text from media_md5_listConverter; readEntity turns
            // cursor column offset+8 back into a list with the same converter.
            stmt.bindString(9, media_md5_listConverter.toJson(media_md5_list));
        }

        String audio_md5_list = entity.getAudio_md5_list();
        if (audio_md5_list != null) {
            stmt.bindString(10, audio_md5_list);
        }

        String memo_audio_md5_list = entity.getMemo_audio_md5_list();
        if (memo_audio_md5_list != null) {
            stmt.bindString(11, memo_audio_md5_list);
        }

        Long client_create_at = entity.getClient_create_at();
        if (client_create_at != null) {
            stmt.bindLong(12, client_create_at);
        }

        Long update_at = entity.getUpdate_at();
        if (update_at != null) {
            stmt.bindLong(13, update_at);
        }

        Long delete_at = entity.getDelete_at();
        if (delete_at != null) {
            stmt.bindLong(14, delete_at);
        }
        // Bound without a null check because the field is a primitive, so the NOT NULL UPLOAD_FLAG
        // column always gets a value.
        stmt.bindLong(15, entity.getUpload_flag());

        HouseIssueLogDetail detail = entity.getDetail();
        if (detail != null) {
            // The detail object is stored as JSON text in DETAIL and rebuilt by
            // detailConverter.fromJson on read.
            stmt.bindString(16, detailConverter.toJson(detail));
        }

        List<DocumentFileInfo> desc_attachment_md5_list = entity.getDesc_attachment_md5_list();
        if (desc_attachment_md5_list != null) {
            // The last slot, 17, pairs with cursor column offset+16 and Properties ordinal 16.
            stmt.bindString(17, desc_attachment_md5_listConverter.toJson(desc_attachment_md5_list));
        }
    }

    /**
     * Same slot layout as the SQLiteStatement overload, for greenDAO's Database abstraction. Both
     * overloads, createTable and readEntity must change together when a column is added or
     * reordered.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, HouseIssueLog entity) {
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

        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(6, desc);
        }

        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(7, status);
        }

        String attachment_md5_list = entity.getAttachment_md5_list();
        if (attachment_md5_list != null) {
            stmt.bindString(8, attachment_md5_list);
        }

        List<MediaMd5> media_md5_list = entity.getMedia_md5_list();
        if (media_md5_list != null) {
            stmt.bindString(9, media_md5_listConverter.toJson(media_md5_list));
        }

        String audio_md5_list = entity.getAudio_md5_list();
        if (audio_md5_list != null) {
            stmt.bindString(10, audio_md5_list);
        }

        String memo_audio_md5_list = entity.getMemo_audio_md5_list();
        if (memo_audio_md5_list != null) {
            stmt.bindString(11, memo_audio_md5_list);
        }

        Long client_create_at = entity.getClient_create_at();
        if (client_create_at != null) {
            stmt.bindLong(12, client_create_at);
        }

        Long update_at = entity.getUpdate_at();
        if (update_at != null) {
            stmt.bindLong(13, update_at);
        }

        Long delete_at = entity.getDelete_at();
        if (delete_at != null) {
            stmt.bindLong(14, delete_at);
        }
        stmt.bindLong(15, entity.getUpload_flag());

        HouseIssueLogDetail detail = entity.getDetail();
        if (detail != null) {
            stmt.bindString(16, detailConverter.toJson(detail));
        }

        List<DocumentFileInfo> desc_attachment_md5_list = entity.getDesc_attachment_md5_list();
        if (desc_attachment_md5_list != null) {
            stmt.bindString(17, desc_attachment_md5_listConverter.toJson(desc_attachment_md5_list));
        }
    }

    /**
     * The key is the caller-assigned uuid, so the SQLite rowId is ignored and the entity is left
     * unchanged.
     */
    @Override
    protected final String updateKeyAfterInsert(HouseIssueLog entity, long rowId) {
        return entity.getUuid();
    }

    @Override
    public String getKey(HouseIssueLog entity) {
        if (entity != null) {
            return entity.getUuid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HouseIssueLog entity) {
        return entity.getUuid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * The offset lets a row be read from a wider cursor. For example, with offset 5, uuid is read
     * from column 5 and upload_flag from column 19. Each nullable column is tested with isNull
     * first, so SQL NULL becomes Java null rather than 0 or an empty value.
     */
    @Override
    public HouseIssueLog readEntity(Cursor cursor, int offset) {
        // upload_flag at offset+14 is read without an isNull check because its column is NOT NULL.
        HouseIssueLog entity = new HouseIssueLog(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uuid
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // project_id
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // task_id
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // issue_uuid
                cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // sender_id
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // desc
                cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // status
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // attachment_md5_list
                cursor.isNull(offset + 8) ? null : media_md5_listConverter.fromJson(cursor.getString(offset + 8)), // media_md5_list
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // audio_md5_list
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // memo_audio_md5_list
                cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // client_create_at
                cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // update_at
                cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // delete_at
                cursor.getInt(offset + 14), // upload_flag
                cursor.isNull(offset + 15) ? null : detailConverter.fromJson(cursor.getString(offset + 15)), // detail
                cursor.isNull(offset + 16) ? null : desc_attachment_md5_listConverter.fromJson(cursor.getString(offset + 16)) // desc_attachment_md5_list
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing instance in place, using the same column mapping as
     * the constructor-based overload, so an entity that is already held can be refreshed.
     */
    @Override
    public void readEntity(Cursor cursor, HouseIssueLog entity, int offset) {
        entity.setUuid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setProject_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTask_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setIssue_uuid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSender_id(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setDesc(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStatus(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setAttachment_md5_list(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMedia_md5_list(cursor.isNull(offset + 8) ? null : media_md5_listConverter.fromJson(cursor.getString(offset + 8)));
        entity.setAudio_md5_list(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setMemo_audio_md5_list(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setClient_create_at(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setUpdate_at(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setDelete_at(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setUpload_flag(cursor.getInt(offset + 14));
        entity.setDetail(cursor.isNull(offset + 15) ? null : detailConverter.fromJson(cursor.getString(offset + 15)));
        // A NULL column sets the list to null; fromJson runs only when the column has text.
        entity.setDesc_attachment_md5_list(cursor.isNull(offset + 16) ? null : desc_attachment_md5_listConverter.fromJson(cursor.getString(offset + 16)));
    }

    /**
     * Reads only the key column at offset+0, so the key can be found without building the whole
     * entity.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * Entity properties. Can be used to build type-safe queries.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal matching the cursor offset; true marks the
         * primary key, and the last argument is the SQL column name.
         */
        public final static Property Uuid = new Property(0, String.class, "uuid", true, "UUID");
        public final static Property Project_id = new Property(1, Long.class, "project_id", false, "PROJECT_ID");
        public final static Property Task_id = new Property(2, Long.class, "task_id", false, "TASK_ID");
        public final static Property Issue_uuid = new Property(3, String.class, "issue_uuid", false, "ISSUE_UUID");
        public final static Property Sender_id = new Property(4, Long.class, "sender_id", false, "SENDER_ID");
        public final static Property Desc = new Property(5, String.class, "desc", false, "DESC");
        public final static Property Status = new Property(6, Integer.class, "status", false, "STATUS");
        public final static Property Attachment_md5_list = new Property(7, String.class, "attachment_md5_list", false, "ATTACHMENT_MD5_LIST");
        /**
         * Declared as String.class because the column holds the converter's JSON text, so query
         * conditions compare against that text and not against a list.
         */
        public final static Property Media_md5_list = new Property(8, String.class, "media_md5_list", false, "MEDIA_MD5_LIST");
        public final static Property Audio_md5_list = new Property(9, String.class, "audio_md5_list", false, "AUDIO_MD5_LIST");
        public final static Property Memo_audio_md5_list = new Property(10, String.class, "memo_audio_md5_list", false, "MEMO_AUDIO_MD5_LIST");
        public final static Property Client_create_at = new Property(11, Long.class, "client_create_at", false, "CLIENT_CREATE_AT");
        public final static Property Update_at = new Property(12, Long.class, "update_at", false, "UPDATE_AT");
        public final static Property Delete_at = new Property(13, Long.class, "delete_at", false, "DELETE_AT");
        /**
         * Uses int.class, matching the primitive field and the NOT NULL column.
         */
        public final static Property Upload_flag = new Property(14, int.class, "upload_flag", false, "UPLOAD_FLAG");
        /**
         * Holds JSON text written by detailConverter, hence String.class.
         */
        public final static Property Detail = new Property(15, String.class, "detail", false, "DETAIL");
        public final static Property Desc_attachment_md5_list = new Property(16, String.class, "desc_attachment_md5_list", false, "DESC_ATTACHMENT_MD5_LIST");
    }

}
