/*
 * Maps SafetyCheckRecord objects to rows of the SAFETY_CHECK_RECORD SQLite table for the greenDAO
 * AbstractDao base class, which calls these overrides when it inserts, updates, loads and
 * refreshes records. The seventeen Properties ordinals give each column's cursor offset in the two
 * readEntity methods and, plus one, its parameter index in the two bindValues methods. All four
 * methods and the CREATE TABLE text must therefore keep one column order. The key is the uuid text
 * that the caller sets, so nothing is written back into the entity after an insert.
 */
package cn.nordalix.bizcore.db.dataobject;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.nordalix.bizcore.db.dataobject.safety.SafetyCheckRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Keyed by String: the entity's uuid is the primary key, and SQLite's rowid is not used as the
 * identity here.
 */
public class SafetyCheckRecordDao extends AbstractDao<SafetyCheckRecord, String> {

    /**
     * Same name as the quoted table name in createTable and dropTable; a rename must change all
     * three.
     */
    public static final String TABLENAME = "SAFETY_CHECK_RECORD";

    /**
     * Properties of entity SafetyCheckRecord.
     */
    public static class Properties {
        /**
         * Each Property holds ordinal, Java type, field name, primary-key flag and column name;
         * the ordinal is the cursor offset in readEntity and one less than the bind index in
         * bindValues, e.g. Check_at has ordinal 3 and binds at index 4.
         */
        public final static Property Uuid = new Property(0, String.class, "uuid", true, "UUID");
        public final static Property Attachment_md5s = new Property(1, String.class, "attachment_md5s", false, "ATTACHMENT_MD5S");
        /**
         * DESC is an SQL keyword; the double quotes around every column name in createTable keep
         * it usable as a column name.
         */
        public final static Property Desc = new Property(2, String.class, "desc", false, "DESC");
        public final static Property Check_at = new Property(3, long.class, "check_at", false, "CHECK_AT");
        /**
         * Boxed Long properties such as this one match nullable INTEGER columns and are read with
         * an isNull check, while primitive long, int and boolean properties match NOT NULL columns
         * and are read directly.
         */
        public final static Property Check_start_time = new Property(4, Long.class, "check_start_time", false, "CHECK_START_TIME");
        public final static Property Check_end_time = new Property(5, Long.class, "check_end_time", false, "CHECK_END_TIME");
        public final static Property Checker_id = new Property(6, long.class, "checker_id", false, "CHECKER_ID");
        public final static Property Check_status = new Property(7, int.class, "check_status", false, "CHECK_STATUS");
        public final static Property Project_id = new Property(8, long.class, "project_id", false, "PROJECT_ID");
        public final static Property Task_id = new Property(9, long.class, "task_id", false, "TASK_ID");
        public final static Property Classification_id = new Property(10, long.class, "classification_id", false, "CLASSIFICATION_ID");
        public final static Property Inspection_object_id = new Property(11, long.class, "inspection_object_id", false, "INSPECTION_OBJECT_ID");
        public final static Property Inspection_object_name = new Property(12, String.class, "inspection_object_name", false, "INSPECTION_OBJECT_NAME");
        public final static Property Exec_task_id = new Property(13, Long.class, "exec_task_id", false, "EXEC_TASK_ID");
        public final static Property Time_out_value = new Property(14, Long.class, "time_out_value", false, "TIME_OUT_VALUE");
        public final static Property Upload_flag = new Property(15, int.class, "upload_flag", false, "UPLOAD_FLAG");
        /**
         * Stored as INTEGER 1 or 0 and turned back into a boolean by testing for nonzero.
         */
        public final static Property Sync_flag = new Property(16, boolean.class, "sync_flag", false, "SYNC_FLAG");
    }


    public SafetyCheckRecordDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Also hands the DaoSession to the base class; the one-argument constructor builds the DAO
     * without a session.
     */
    public SafetyCheckRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this on a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Uuid is the only NOT NULL text column; the nullable INTEGER columns correspond to the
        // boxed Long properties and stay NULL when their getter returns null.
        db.execSQL("CREATE TABLE " + constraint + "\"SAFETY_CHECK_RECORD\" (" +
                "\"UUID\" TEXT PRIMARY KEY NOT NULL ," + // 0: uuid
                "\"ATTACHMENT_MD5S\" TEXT," + // 1: attachment_md5s
                "\"DESC\" TEXT," + // 2: desc
                "\"CHECK_AT\" INTEGER NOT NULL ," + // 3: check_at
                "\"CHECK_START_TIME\" INTEGER," + // 4: check_start_time
                "\"CHECK_END_TIME\" INTEGER," + // 5: check_end_time
                "\"CHECKER_ID\" INTEGER NOT NULL ," + // 6: checker_id
                "\"CHECK_STATUS\" INTEGER NOT NULL ," + // 7: check_status
                "\"PROJECT_ID\" INTEGER NOT NULL ," + // 8: project_id
                "\"TASK_ID\" INTEGER NOT NULL ," + // 9: task_id
                "\"CLASSIFICATION_ID\" INTEGER NOT NULL ," + // 10: classification_id
                "\"INSPECTION_OBJECT_ID\" INTEGER NOT NULL ," + // 11: inspection_object_id
                "\"INSPECTION_OBJECT_NAME\" TEXT," + // 12: inspection_object_name
                "\"EXEC_TASK_ID\" INTEGER," + // 13: exec_task_id
                "\"TIME_OUT_VALUE\" INTEGER," + // 14: time_out_value
                "\"UPLOAD_FLAG\" INTEGER NOT NULL ," + // 15: upload_flag
                "\"SYNC_FLAG\" INTEGER NOT NULL );"); // 16: sync_flag
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SAFETY_CHECK_RECORD\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public String getKey(SafetyCheckRecord entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getUuid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(SafetyCheckRecord entity) {
        // Unlike getKey this dereferences entity directly, so it needs a non-null entity; a record
        // counts as keyed once its uuid is set.
        return entity.getUuid() != null;
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row: a plain select uses 0,
        // while a joined query can place them later, e.g. offset 5 reads the uuid from column 5
        // and check_at from column 8.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(SafetyCheckRecord entity, long rowId) {
        // The rowid SQLite reports is ignored; the key stays the uuid bound as parameter 1, so the
        // entity is left unchanged.
        return entity.getUuid();
    }
    
    /** @inheritdoc */
    @Override
    public SafetyCheckRecord readEntity(Cursor cursor, int offset) {
        // Builds a new object from columns offset through offset+16 in Properties order; nullable
        // columns go through isNull so they arrive as null rather than 0, and sync_flag is true
        // for any nonzero value.
        SafetyCheckRecord entity = new SafetyCheckRecord(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uuid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // attachment_md5s
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // desc
            cursor.getLong(offset + 3), // check_at
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // check_start_time
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // check_end_time
            cursor.getLong(offset + 6), // checker_id
            cursor.getInt(offset + 7), // check_status
            cursor.getLong(offset + 8), // project_id
            cursor.getLong(offset + 9), // task_id
            cursor.getLong(offset + 10), // classification_id
            cursor.getLong(offset + 11), // inspection_object_id
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // inspection_object_name
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // exec_task_id
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // time_out_value
            cursor.getInt(offset + 15), // upload_flag
            cursor.getShort(offset + 16) != 0 // sync_flag
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SafetyCheckRecord entity, int offset) {
        // Overwrites every field of an existing instance through its setters, reading the same
        // columns as the constructor form, so the two readers must change together.
        entity.setUuid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAttachment_md5s(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDesc(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCheck_at(cursor.getLong(offset + 3));
        entity.setCheck_start_time(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setCheck_end_time(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setChecker_id(cursor.getLong(offset + 6));
        entity.setCheck_status(cursor.getInt(offset + 7));
        entity.setProject_id(cursor.getLong(offset + 8));
        entity.setTask_id(cursor.getLong(offset + 9));
        entity.setClassification_id(cursor.getLong(offset + 10));
        entity.setInspection_object_id(cursor.getLong(offset + 11));
        entity.setInspection_object_name(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setExec_task_id(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setTime_out_value(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setUpload_flag(cursor.getInt(offset + 15));
        entity.setSync_flag(cursor.getShort(offset + 16) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SafetyCheckRecord entity) {
        // Clearing first matters because null fields are skipped below: without it a reused
        // statement would keep the previous record's value at that index instead of NULL.
        stmt.clearBindings();
 
        // A null uuid leaves parameter 1 NULL, which the NOT NULL primary key rejects.
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(1, uuid);
        }
 
        String attachment_md5s = entity.getAttachment_md5s();
        if (attachment_md5s != null) {
            stmt.bindString(2, attachment_md5s);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(3, desc);
        }
        // check_at and the other primitive fields have no null case and are bound on every call.
        stmt.bindLong(4, entity.getCheck_at());
 
        // Nullable Long fields bind only when present; a record with no end time, for example,
        // leaves parameter 6 NULL.
        Long check_start_time = entity.getCheck_start_time();
        if (check_start_time != null) {
            stmt.bindLong(5, check_start_time);
        }
 
        Long check_end_time = entity.getCheck_end_time();
        if (check_end_time != null) {
            stmt.bindLong(6, check_end_time);
        }
        stmt.bindLong(7, entity.getChecker_id());
        // int values such as check_status and upload_flag widen to long for binding.
        stmt.bindLong(8, entity.getCheck_status());
        stmt.bindLong(9, entity.getProject_id());
        stmt.bindLong(10, entity.getTask_id());
        stmt.bindLong(11, entity.getClassification_id());
        stmt.bindLong(12, entity.getInspection_object_id());
 
        String inspection_object_name = entity.getInspection_object_name();
        if (inspection_object_name != null) {
            stmt.bindString(13, inspection_object_name);
        }
 
        Long exec_task_id = entity.getExec_task_id();
        if (exec_task_id != null) {
            stmt.bindLong(14, exec_task_id);
        }
 
        Long time_out_value = entity.getTime_out_value();
        if (time_out_value != null) {
            stmt.bindLong(15, time_out_value);
        }
        stmt.bindLong(16, entity.getUpload_flag());
        // true binds 1 and false binds 0, the values readEntity turns back into a boolean with a
        // nonzero test.
        stmt.bindLong(17, entity.getSync_flag() ? 1L: 0L);
    }

    /**
     * Returning true tells the base class these entities are mutable, so existing instances can be
     * filled in place through the setter-based readEntity overload.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** @inheritdoc */
    @Override    
    protected final void bindValues(DatabaseStatement values, SafetyCheckRecord entity) {
        // Same bindings as the SQLiteStatement overload, but through greenDAO's DatabaseStatement;
        // both must use identical indices, or rows written by one path read back with values in
        // the wrong fields.
        values.clearBindings();
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            values.bindString(1, uuid);
        }
 
        String attachment_md5s = entity.getAttachment_md5s();
        if (attachment_md5s != null) {
            values.bindString(2, attachment_md5s);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            values.bindString(3, desc);
        }
        values.bindLong(4, entity.getCheck_at());
 
        Long check_start_time = entity.getCheck_start_time();
        if (check_start_time != null) {
            values.bindLong(5, check_start_time);
        }
 
        Long check_end_time = entity.getCheck_end_time();
        if (check_end_time != null) {
            values.bindLong(6, check_end_time);
        }
        values.bindLong(7, entity.getChecker_id());
        values.bindLong(8, entity.getCheck_status());
        values.bindLong(9, entity.getProject_id());
        values.bindLong(10, entity.getTask_id());
        values.bindLong(11, entity.getClassification_id());
        values.bindLong(12, entity.getInspection_object_id());
 
        String inspection_object_name = entity.getInspection_object_name();
        if (inspection_object_name != null) {
            values.bindString(13, inspection_object_name);
        }
 
        Long exec_task_id = entity.getExec_task_id();
        if (exec_task_id != null) {
            values.bindLong(14, exec_task_id);
        }
 
        Long time_out_value = entity.getTime_out_value();
        if (time_out_value != null) {
            values.bindLong(15, time_out_value);
        }
        values.bindLong(16, entity.getUpload_flag());
        values.bindLong(17, entity.getSync_flag() ? 1L: 0L);
    }
}
