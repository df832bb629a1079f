/*
 * Maps ScheduleTaskLog objects to the SCHEDULE_TASK_LOG table for greenDAO's AbstractDao, keyed by
 * the log_uuid string rather than by SQLite's row id. The two bindValues overloads write the 13
 * fields into slots 1 to 13, and the readEntity overloads read them from cursor offsets 0 to 12,
 * with the ordinals in Properties equal to those offsets. The image list is the one field not
 * stored as-is: imageListConverter turns the List<String> into a single TEXT value on write and
 * back into a list on read. Because the key comes from the entity, log_uuid must be set before
 * insert; updateKeyAfterInsert only returns it.
 */
package cn.nordalix.bizcore.db.dataobject;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleTaskLog;
import cn.nordalix.bizcore.converter.names.ValueListConverter;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SCHEDULE_TASK_LOG".
 */
public class ScheduleTaskLogDao extends AbstractDao<ScheduleTaskLog, String> {

    public static final String TABLENAME = "SCHEDULE_TASK_LOG";

    public ScheduleTaskLogDao(DaoConfig config) {
        super(config);
    }

    public ScheduleTaskLogDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS lets this run against a database that already has the table without
        // failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // DESC is quoted like every other column name, which lets this SQL keyword serve as a
        // column name. LOG_UUID is a TEXT key, so SQLite keeps its own row id apart from it and
        // the key is never taken from the row id.
        db.execSQL("CREATE TABLE " + constraint + "\"SCHEDULE_TASK_LOG\" (" +
                "\"LOG_UUID\" TEXT PRIMARY KEY NOT NULL ," + // 0: log_uuid
                "\"TASK_ID\" INTEGER NOT NULL ," + // 1: task_id
                "\"PROGRESS_VALUE\" INTEGER NOT NULL ," + // 2: progress_value
                "\"DESC\" TEXT," + // 3: desc
                "\"ATTACHMENT_MD5_LIST\" TEXT," + // 4: attachment_md5_list
                "\"LOG_TIME\" INTEGER NOT NULL ," + // 5: log_time
                "\"STATUS\" INTEGER NOT NULL ," + // 6: status
                "\"DELAY_REASON\" TEXT," + // 7: delay_reason
                "\"AUDITOR_ID\" INTEGER NOT NULL ," + // 8: auditor_id
                "\"REPORTER_ID\" INTEGER NOT NULL ," + // 9: reporter_id
                "\"DELETE_AT\" INTEGER NOT NULL ," + // 10: delete_at
                "\"AUDIT_FAILURE_REASON\" TEXT," + // 11: audit_failure_reason
                "\"IMAGE_LIST\" TEXT);"); // 12: imageList
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL fail; with true it is a
        // no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCHEDULE_TASK_LOG\"";
        db.execSQL(sql);
    }

    /**
     * One converter per DAO instance, shared by both bindValues overloads and both readEntity
     * overloads, so IMAGE_LIST is written and read in the same format.
     */
    private final ValueListConverter imageListConverter = new ValueListConverter();

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ScheduleTaskLog entity) {
        // Clears bindings left from the previous row, so nullable slots skipped below end up NULL
        // instead of keeping old values.
        stmt.clearBindings();

        // A null log_uuid leaves slot 1 NULL, which the NOT NULL primary key rejects, so an entity
        // must carry its uuid before it is inserted.
        String log_uuid = entity.getLog_uuid();
        if (log_uuid != null) {
            stmt.bindString(1, log_uuid);
        }
        stmt.bindLong(2, entity.getTask_id());
        stmt.bindLong(3, entity.getProgress_value());

        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(4, desc);
        }

        String attachment_md5_list = entity.getAttachment_md5_list();
        if (attachment_md5_list != null) {
            stmt.bindString(5, attachment_md5_list);
        }
        stmt.bindLong(6, entity.getLog_time());
        stmt.bindLong(7, entity.getStatus());

        String delay_reason = entity.getDelay_reason();
        if (delay_reason != null) {
            stmt.bindString(8, delay_reason);
        }
        stmt.bindLong(9, entity.getAuditor_id());
        stmt.bindLong(10, entity.getReporter_id());
        stmt.bindLong(11, entity.getDelete_at());

        String audit_failure_reason = entity.getAudit_failure_reason();
        if (audit_failure_reason != null) {
            stmt.bindString(12, audit_failure_reason);
        }

        // The list is bound as the converter's single string form; a null list leaves slot 13 NULL
        // and the converter is not called.
        List<String> imageList = entity.getImageList();
        if (imageList != null) {
            stmt.bindString(13, imageListConverter.convertToDatabaseValue(imageList));
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ScheduleTaskLog entity) {
        // Same bindings as the DatabaseStatement overload, for Android's SQLiteStatement; slot
        // numbers, null handling and converter use have to change in both together.
        stmt.clearBindings();

        String log_uuid = entity.getLog_uuid();
        if (log_uuid != null) {
            stmt.bindString(1, log_uuid);
        }
        stmt.bindLong(2, entity.getTask_id());
        stmt.bindLong(3, entity.getProgress_value());

        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(4, desc);
        }

        String attachment_md5_list = entity.getAttachment_md5_list();
        if (attachment_md5_list != null) {
            stmt.bindString(5, attachment_md5_list);
        }
        stmt.bindLong(6, entity.getLog_time());
        stmt.bindLong(7, entity.getStatus());

        String delay_reason = entity.getDelay_reason();
        if (delay_reason != null) {
            stmt.bindString(8, delay_reason);
        }
        stmt.bindLong(9, entity.getAuditor_id());
        stmt.bindLong(10, entity.getReporter_id());
        stmt.bindLong(11, entity.getDelete_at());

        String audit_failure_reason = entity.getAudit_failure_reason();
        if (audit_failure_reason != null) {
            stmt.bindString(12, audit_failure_reason);
        }

        List<String> imageList = entity.getImageList();
        if (imageList != null) {
            stmt.bindString(13, imageListConverter.convertToDatabaseValue(imageList));
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Unlike ScheduleTaskDao's long key, this key is read with an isNull check and can come
        // back as null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public ScheduleTaskLog readEntity(Cursor cursor, int offset) {
        // Offset 12 goes through the converter only when the column is non-null, so a NULL
        // IMAGE_LIST gives a null list without calling the converter.
        ScheduleTaskLog entity = new ScheduleTaskLog( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // log_uuid
                cursor.getLong(offset + 1), // task_id
                cursor.getInt(offset + 2), // progress_value
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // desc
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // attachment_md5_list
                cursor.getLong(offset + 5), // log_time
                cursor.getInt(offset + 6), // status
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // delay_reason
                cursor.getLong(offset + 8), // auditor_id
                cursor.getLong(offset + 9), // reporter_id
                cursor.getLong(offset + 10), // delete_at
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // audit_failure_reason
                cursor.isNull(offset + 12) ? null : imageListConverter.convertToEntityProperty(cursor.getString(offset + 12)) // imageList
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, ScheduleTaskLog entity, int offset) {
        // Refills an existing entity using the same offset mapping, null checks and converter step
        // as the constructor-based readEntity.
        entity.setLog_uuid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTask_id(cursor.getLong(offset + 1));
        entity.setProgress_value(cursor.getInt(offset + 2));
        entity.setDesc(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAttachment_md5_list(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLog_time(cursor.getLong(offset + 5));
        entity.setStatus(cursor.getInt(offset + 6));
        entity.setDelay_reason(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAuditor_id(cursor.getLong(offset + 8));
        entity.setReporter_id(cursor.getLong(offset + 9));
        entity.setDelete_at(cursor.getLong(offset + 10));
        entity.setAudit_failure_reason(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setImageList(cursor.isNull(offset + 12) ? null : imageListConverter.convertToEntityProperty(cursor.getString(offset + 12)));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final String updateKeyAfterInsert(ScheduleTaskLog entity, long rowId) {
        // rowId is ignored because the key is the entity's own log_uuid, which the insert does not
        // change, so it is returned as is.
        return entity.getLog_uuid();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(ScheduleTaskLog entity) {
        // Returns null both for a null entity and for one whose log_uuid is unset.
        if (entity != null) {
            return entity.getLog_uuid();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(ScheduleTaskLog entity) {
        // Any non-null log_uuid counts as having a key, which the base class can use to choose
        // between update and insert; a log with its uuid set takes the update path in save.
        return entity.getLog_uuid() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        // Tells the base class that entity objects may be changed in place, as the in-place
        // readEntity overload does.
        return true;
    }

    /**
     * Properties of entity ScheduleTaskLog.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals equal the cursor offsets used in readEntity; only Log_uuid is flagged as the
         * primary key.
         */
        public final static Property Log_uuid = new Property(0, String.class, "log_uuid", true, "LOG_UUID");
        public final static Property Task_id = new Property(1, long.class, "task_id", false, "TASK_ID");
        public final static Property Progress_value = new Property(2, int.class, "progress_value", false, "PROGRESS_VALUE");
        public final static Property Desc = new Property(3, String.class, "desc", false, "DESC");
        public final static Property Attachment_md5_list = new Property(4, String.class, "attachment_md5_list", false, "ATTACHMENT_MD5_LIST");
        public final static Property Log_time = new Property(5, long.class, "log_time", false, "LOG_TIME");
        public final static Property Status = new Property(6, int.class, "status", false, "STATUS");
        public final static Property Delay_reason = new Property(7, String.class, "delay_reason", false, "DELAY_REASON");
        public final static Property Auditor_id = new Property(8, long.class, "auditor_id", false, "AUDITOR_ID");
        public final static Property Reporter_id = new Property(9, long.class, "reporter_id", false, "REPORTER_ID");
        public final static Property Delete_at = new Property(10, long.class, "delete_at", false, "DELETE_AT");
        public final static Property Audit_failure_reason = new Property(11, String.class, "audit_failure_reason", false, "AUDIT_FAILURE_REASON");
        /**
         * Typed as String because the column holds the converter's text form, while the entity
         * field itself is a List<String>.
         */
        public final static Property ImageList = new Property(12, String.class, "imageList", false, "IMAGE_LIST");
    }

}
