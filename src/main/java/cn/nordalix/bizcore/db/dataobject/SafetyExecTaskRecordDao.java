/*
 * Maps SafetyExecTaskRecord objects to rows of one SQLite table through greenDAO's AbstractDao,
 * and back again. Properties gives each field an ordinal. That ordinal is the cursor offset in
 * readEntity and one less than its bind position in bindValues, so the three must stay in step.
 * The uuid key may be null before insert: SQLite then assigns it, and updateKeyAfterInsert copies
 * it back into the entity. The exec_task_ids list is stored as one JSON TEXT column, written and
 * parsed by a single LongListJsonConverter instance.
 */
package cn.nordalix.bizcore.db.dataobject;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.nordalix.bizcore.db.converter.LongListJsonConverter;
import cn.nordalix.bizcore.db.dataobject.safety.SafetyExecTaskRecord;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Keys are boxed Long values so that an entity without a uuid can be inserted and given one.
 */
public class SafetyExecTaskRecordDao extends AbstractDao<SafetyExecTaskRecord, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "SAFETY_EXEC_TASK_RECORD";

    /**
     * Properties of entity SafetyExecTaskRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks uuid as the primary key, stored in SQLite's _id column.
         */
        public final static Property Uuid = new Property(0, Long.class, "uuid", true, "_id");
        public final static Property Task_id = new Property(1, long.class, "task_id", false, "TASK_ID");
        public final static Property Project_id = new Property(2, long.class, "project_id", false, "PROJECT_ID");
        public final static Property Inspection_object_id = new Property(3, long.class, "inspection_object_id", false, "INSPECTION_OBJECT_ID");
        /**
         * This is the only time column declared as a boxed Long, and its column is the only one of
         * the time columns left without NOT NULL.
         */
        public final static Property Next_check_start_time = new Property(4, Long.class, "next_check_start_time", false, "NEXT_CHECK_START_TIME");
        public final static Property Next_check_time = new Property(5, long.class, "next_check_time", false, "NEXT_CHECK_TIME");
        /**
         * Typed String because the column holds JSON text, while the entity holds a List<Long>.
         */
        public final static Property Exec_task_ids = new Property(6, String.class, "exec_task_ids", false, "EXEC_TASK_IDS");
    }

    /**
     * Property "exec_task_ids" converted using {@link LongListJsonConverter}.
     */
    private final LongListJsonConverter exec_task_idsConverter = new LongListJsonConverter();

    public SafetyExecTaskRecordDao(DaoConfig config) {
        super(config);
    }

    public SafetyExecTaskRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, the statement fails if the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT keeps SQLite from reusing the id of a deleted row when it assigns a key to
        // an entity whose uuid is null.
        db.execSQL("CREATE TABLE " + constraint + "\"SAFETY_EXEC_TASK_RECORD\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: uuid
                "\"TASK_ID\" INTEGER NOT NULL ," + // 1: task_id
                "\"PROJECT_ID\" INTEGER NOT NULL ," + // 2: project_id
                "\"INSPECTION_OBJECT_ID\" INTEGER NOT NULL ," + // 3: inspection_object_id
                "\"NEXT_CHECK_START_TIME\" INTEGER," + // 4: next_check_start_time
                "\"NEXT_CHECK_TIME\" INTEGER NOT NULL ," + // 5: next_check_time
                "\"EXEC_TASK_IDS\" TEXT);"); // 6: exec_task_ids
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SAFETY_EXEC_TASK_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SafetyExecTaskRecord entity) {
        // Clearing first sets every position to NULL. The skipped nullable positions below rely on
        // this, so that a reused statement does not keep the previous entity's values.
        stmt.clearBindings();

        Long uuid = entity.getUuid();
        // A null uuid leaves position 1 NULL, so SQLite assigns a new key on insert.
        if (uuid != null) {
            stmt.bindLong(1, uuid);
        }
        stmt.bindLong(2, entity.getTask_id());
        stmt.bindLong(3, entity.getProject_id());
        stmt.bindLong(4, entity.getInspection_object_id());

        Long next_check_start_time = entity.getNext_check_start_time();
        if (next_check_start_time != null) {
            stmt.bindLong(5, next_check_start_time);
        }
        stmt.bindLong(6, entity.getNext_check_time());

        List<Long> exec_task_ids = entity.getExec_task_ids();
        // A null list is stored as NULL, but an empty list is still written as JSON text.
        // readEntity keeps the same difference when reading.
        if (exec_task_ids != null) {
            stmt.bindString(7, exec_task_idsConverter.toJson(exec_task_ids));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SafetyExecTaskRecord entity) {
        // Same binding as the DatabaseStatement overload, for a raw SQLiteStatement; a change to
        // one needs the same change in the other.
        stmt.clearBindings();

        Long uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindLong(1, uuid);
        }
        stmt.bindLong(2, entity.getTask_id());
        stmt.bindLong(3, entity.getProject_id());
        stmt.bindLong(4, entity.getInspection_object_id());

        Long next_check_start_time = entity.getNext_check_start_time();
        if (next_check_start_time != null) {
            stmt.bindLong(5, next_check_start_time);
        }
        stmt.bindLong(6, entity.getNext_check_time());

        List<Long> exec_task_ids = entity.getExec_task_ids();
        if (exec_task_ids != null) {
            stmt.bindString(7, exec_task_idsConverter.toJson(exec_task_ids));
        }
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when _id is NULL, in line with the nullable uuid.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public SafetyExecTaskRecord readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's order. The offset lets the row start partway into a
        // cursor: with offset 3, task_id is read from column 4 and next_check_time from column 8.
        SafetyExecTaskRecord entity = new SafetyExecTaskRecord(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // uuid
                cursor.getLong(offset + 1), // task_id
                cursor.getLong(offset + 2), // project_id
                cursor.getLong(offset + 3), // inspection_object_id
                cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // next_check_start_time
                cursor.getLong(offset + 5), // next_check_time
                cursor.isNull(offset + 6) ? null : exec_task_idsConverter.fromJson(cursor.getString(offset + 6)) // exec_task_ids
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, SafetyExecTaskRecord entity, int offset) {
        // Fills an existing instance in place, using the same columns and null handling as the
        // constructor path above.
        entity.setUuid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTask_id(cursor.getLong(offset + 1));
        entity.setProject_id(cursor.getLong(offset + 2));
        entity.setInspection_object_id(cursor.getLong(offset + 3));
        entity.setNext_check_start_time(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setNext_check_time(cursor.getLong(offset + 5));
        entity.setExec_task_ids(cursor.isNull(offset + 6) ? null : exec_task_idsConverter.fromJson(cursor.getString(offset + 6)));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(SafetyExecTaskRecord entity, long rowId) {
        // Writes the SQLite-assigned row id into uuid, so later updates and deletes can find the
        // row.
        entity.setUuid(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(SafetyExecTaskRecord entity) {
        // A null entity yields null instead of an exception.
        if (entity != null) {
            return entity.getUuid();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(SafetyExecTaskRecord entity) {
        // True once the caller has set a uuid or an insert has written one back.
        return entity.getUuid() != null;
    }

}
