/*
 * Maps ScheduleTask objects to rows of the SCHEDULE_TASK table and back for greenDAO's
 * AbstractDao, keyed by the task_id long held in the _id column. createTable and dropTable manage
 * the schema. The two bindValues overloads write an entity's 25 fields into statement slots 1 to
 * 25, and readKey and the readEntity overloads read the same fields from cursor columns offset+0
 * to offset+24. The column order in createTable, the bind indices, the cursor offsets and the
 * ordinals in Properties must stay in step: a field read at cursor offset n is bound at slot n+1
 * and has Property ordinal n. After an insert, updateKeyAfterInsert copies the new row id back
 * into the entity's task_id.
 */
package cn.nordalix.bizcore.db.dataobject;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleTask;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SCHEDULE_TASK".
 */
public class ScheduleTaskDao extends AbstractDao<ScheduleTask, Long> {

    /**
     * Table name for callers; createTable and dropTable spell the same name out in their SQL, so
     * renaming it here alone does not change the schema.
     */
    public static final String TABLENAME = "SCHEDULE_TASK";

    public ScheduleTaskDao(DaoConfig config) {
        super(config);
    }

    /**
     * Passes the owning DaoSession to the base class; the single-argument constructor gives it
     * none.
     */
    public ScheduleTaskDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL becomes CREATE TABLE IF NOT EXISTS "SCHEDULE_TASK" (...),
        // so running it against a database that already has the table does nothing instead of
        // failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Each NOT NULL column backs a primitive field and each nullable column backs a Long,
        // Integer or String field. _id declared INTEGER PRIMARY KEY is SQLite's alias for the row
        // id, which is what lets updateKeyAfterInsert treat the row id as task_id. The trailing
        // numbers are the cursor offsets readEntity uses.
        db.execSQL("CREATE TABLE " + constraint + "\"SCHEDULE_TASK\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: task_id
                "\"TASK_NAME\" TEXT," + // 1: task_name
                "\"PARENT_TASK_ID\" INTEGER NOT NULL ," + // 2: parent_task_id
                "\"TASK_PATH\" TEXT," + // 3: task_path
                "\"TASK_TYPE\" INTEGER NOT NULL ," + // 4: task_type
                "\"PROJECT_ID\" INTEGER NOT NULL ," + // 5: project_id
                "\"PLAN_START_TIME\" INTEGER NOT NULL ," + // 6: plan_start_time
                "\"PLAN_END_TIME\" INTEGER NOT NULL ," + // 7: plan_end_time
                "\"DURATION\" INTEGER NOT NULL ," + // 8: duration
                "\"REAL_START_TIME\" INTEGER NOT NULL ," + // 9: real_start_time
                "\"REAL_END_TIME\" INTEGER NOT NULL ," + // 10: real_end_time
                "\"BASE_TIME\" INTEGER NOT NULL ," + // 11: base_time
                "\"PROGRESS_VALUE\" INTEGER NOT NULL ," + // 12: progress_value
                "\"STATUS\" INTEGER NOT NULL ," + // 13: status
                "\"RESPONSIBLE_ID\" INTEGER," + // 14: responsible_id
                "\"RESPONSIBLE_NAME\" TEXT," + // 15: responsible_name
                "\"RESPONSIBLE_DEPARTMENT\" TEXT," + // 16: responsible_department
                "\"RESPONSIBLE_COMPANY\" TEXT," + // 17: responsible_company
                "\"PREDECESSORS\" TEXT," + // 18: predecessors
                "\"USER_PRIVILEGES\" INTEGER NOT NULL ," + // 19: user_privileges
                "\"UPDATE_AT\" INTEGER NOT NULL ," + // 20: update_at
                "\"DELETE_AT\" INTEGER NOT NULL ," + // 21: delete_at
                "\"PLAN_TYPE\" INTEGER," + // 22: plan_type
                "\"BACKUP_RESPONSIBLE_ID\" INTEGER," + // 23: backup_responsible_id
                "\"BACKUP_RESPONSIBLE_NAME\" TEXT);"); // 24: backup_responsible_name
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail; with true it
        // is a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCHEDULE_TASK\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ScheduleTask entity) {
        // Clears every slot first because the statement can be reused for row after row; a null
        // field becomes SQL NULL only by leaving its slot unbound, so without this a null
        // task_name would keep the previous row's value.
        stmt.clearBindings();

        // Slot 1 is the _id key and is bound from the entity's value with no null check, so the
        // stored key is whatever task_id holds, 0 included; SQLite is not left to assign one.
        stmt.bindLong(1, entity.getTask_id());

        // String and boxed fields are bound only when non-null; a skipped slot stays NULL after
        // clearBindings, matching the columns createTable leaves nullable.
        String task_name = entity.getTask_name();
        if (task_name != null) {
            stmt.bindString(2, task_name);
        }
        stmt.bindLong(3, entity.getParent_task_id());

        String task_path = entity.getTask_path();
        if (task_path != null) {
            stmt.bindString(4, task_path);
        }
        // Primitive fields from here to status fill slots 5 to 14 (TASK_TYPE to STATUS)
        // unconditionally, as their NOT NULL columns require.
        stmt.bindLong(5, entity.getTask_type());
        stmt.bindLong(6, entity.getProject_id());
        stmt.bindLong(7, entity.getPlan_start_time());
        stmt.bindLong(8, entity.getPlan_end_time());
        stmt.bindLong(9, entity.getDuration());
        stmt.bindLong(10, entity.getReal_start_time());
        stmt.bindLong(11, entity.getReal_end_time());
        stmt.bindLong(12, entity.getBase_time());
        stmt.bindLong(13, entity.getProgress_value());
        stmt.bindLong(14, entity.getStatus());

        // Worked example of the index shift: responsible_id is bound at slot 15, read back from
        // cursor offset 14 and declared as Property ordinal 14.
        Long responsible_id = entity.getResponsible_id();
        if (responsible_id != null) {
            stmt.bindLong(15, responsible_id);
        }

        String responsible_name = entity.getResponsible_name();
        if (responsible_name != null) {
            stmt.bindString(16, responsible_name);
        }

        String responsible_department = entity.getResponsible_department();
        if (responsible_department != null) {
            stmt.bindString(17, responsible_department);
        }

        String responsible_company = entity.getResponsible_company();
        if (responsible_company != null) {
            stmt.bindString(18, responsible_company);
        }

        String predecessors = entity.getPredecessors();
        if (predecessors != null) {
            stmt.bindString(19, predecessors);
        }
        stmt.bindLong(20, entity.getUser_privileges());
        stmt.bindLong(21, entity.getUpdate_at());
        stmt.bindLong(22, entity.getDelete_at());

        // plan_type is an Integer but goes through bindLong, widening to a long; readEntity reads
        // it back with getInt.
        Integer plan_type = entity.getPlan_type();
        if (plan_type != null) {
            stmt.bindLong(23, plan_type);
        }

        Long backup_responsible_id = entity.getBackup_responsible_id();
        if (backup_responsible_id != null) {
            stmt.bindLong(24, backup_responsible_id);
        }

        String backup_responsible_name = entity.getBackup_responsible_name();
        if (backup_responsible_name != null) {
            stmt.bindString(25, backup_responsible_name);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ScheduleTask entity) {
        // Same bindings as the DatabaseStatement overload, for the Android SQLiteStatement the
        // base class may hand in; slot numbers and null handling have to change in both overloads
        // together.
        stmt.clearBindings();

        stmt.bindLong(1, entity.getTask_id());

        String task_name = entity.getTask_name();
        if (task_name != null) {
            stmt.bindString(2, task_name);
        }
        stmt.bindLong(3, entity.getParent_task_id());

        String task_path = entity.getTask_path();
        if (task_path != null) {
            stmt.bindString(4, task_path);
        }
        stmt.bindLong(5, entity.getTask_type());
        stmt.bindLong(6, entity.getProject_id());
        stmt.bindLong(7, entity.getPlan_start_time());
        stmt.bindLong(8, entity.getPlan_end_time());
        stmt.bindLong(9, entity.getDuration());
        stmt.bindLong(10, entity.getReal_start_time());
        stmt.bindLong(11, entity.getReal_end_time());
        stmt.bindLong(12, entity.getBase_time());
        stmt.bindLong(13, entity.getProgress_value());
        stmt.bindLong(14, entity.getStatus());

        Long responsible_id = entity.getResponsible_id();
        if (responsible_id != null) {
            stmt.bindLong(15, responsible_id);
        }

        String responsible_name = entity.getResponsible_name();
        if (responsible_name != null) {
            stmt.bindString(16, responsible_name);
        }

        String responsible_department = entity.getResponsible_department();
        if (responsible_department != null) {
            stmt.bindString(17, responsible_department);
        }

        String responsible_company = entity.getResponsible_company();
        if (responsible_company != null) {
            stmt.bindString(18, responsible_company);
        }

        String predecessors = entity.getPredecessors();
        if (predecessors != null) {
            stmt.bindString(19, predecessors);
        }
        stmt.bindLong(20, entity.getUser_privileges());
        stmt.bindLong(21, entity.getUpdate_at());
        stmt.bindLong(22, entity.getDelete_at());

        Integer plan_type = entity.getPlan_type();
        if (plan_type != null) {
            stmt.bindLong(23, plan_type);
        }

        Long backup_responsible_id = entity.getBackup_responsible_id();
        if (backup_responsible_id != null) {
            stmt.bindLong(24, backup_responsible_id);
        }

        String backup_responsible_name = entity.getBackup_responsible_name();
        if (backup_responsible_name != null) {
            stmt.bindString(25, backup_responsible_name);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key column is NOT NULL, so it is read with getLong and no isNull check. offset marks
        // where this entity's columns begin in the cursor row, which lets the same code read rows
        // that carry other columns first.
        return cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public ScheduleTask readEntity(Cursor cursor, int offset) {
        // Builds a new entity through the constructor, whose parameter order must match offsets 0
        // to 24. For nullable columns the isNull check turns SQL NULL into a Java null, so those
        // fields round-trip with the unbound slots bindValues writes.
        ScheduleTask entity = new ScheduleTask( //
                cursor.getLong(offset + 0), // task_id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // task_name
                cursor.getLong(offset + 2), // parent_task_id
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // task_path
                cursor.getInt(offset + 4), // task_type
                cursor.getLong(offset + 5), // project_id
                cursor.getLong(offset + 6), // plan_start_time
                cursor.getLong(offset + 7), // plan_end_time
                cursor.getInt(offset + 8), // duration
                cursor.getLong(offset + 9), // real_start_time
                cursor.getLong(offset + 10), // real_end_time
                cursor.getLong(offset + 11), // base_time
                cursor.getInt(offset + 12), // progress_value
                cursor.getInt(offset + 13), // status
                cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // responsible_id
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // responsible_name
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // responsible_department
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // responsible_company
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // predecessors
                cursor.getInt(offset + 19), // user_privileges
                cursor.getLong(offset + 20), // update_at
                cursor.getLong(offset + 21), // delete_at
                cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22), // plan_type
                cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23), // backup_responsible_id
                cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24) // backup_responsible_name
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, ScheduleTask entity, int offset) {
        // Overwrites every field of an existing entity from the row at offset, using the same
        // offset mapping and null handling as the constructor-based readEntity.
        entity.setTask_id(cursor.getLong(offset + 0));
        entity.setTask_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setParent_task_id(cursor.getLong(offset + 2));
        entity.setTask_path(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTask_type(cursor.getInt(offset + 4));
        entity.setProject_id(cursor.getLong(offset + 5));
        entity.setPlan_start_time(cursor.getLong(offset + 6));
        entity.setPlan_end_time(cursor.getLong(offset + 7));
        entity.setDuration(cursor.getInt(offset + 8));
        entity.setReal_start_time(cursor.getLong(offset + 9));
        entity.setReal_end_time(cursor.getLong(offset + 10));
        entity.setBase_time(cursor.getLong(offset + 11));
        entity.setProgress_value(cursor.getInt(offset + 12));
        entity.setStatus(cursor.getInt(offset + 13));
        entity.setResponsible_id(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setResponsible_name(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setResponsible_department(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setResponsible_company(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setPredecessors(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setUser_privileges(cursor.getInt(offset + 19));
        entity.setUpdate_at(cursor.getLong(offset + 20));
        entity.setDelete_at(cursor.getLong(offset + 21));
        entity.setPlan_type(cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22));
        entity.setBackup_responsible_id(cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23));
        entity.setBackup_responsible_name(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(ScheduleTask entity, long rowId) {
        // Because _id is the row-id alias, the rowId returned by the insert is the stored key; for
        // example, inserting a task whose task_id is 42 yields rowId 42, which is written back and
        // returned for the base class to use.
        entity.setTask_id(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(ScheduleTask entity) {
        // Returns null only for a null entity; otherwise task_id is boxed, so a task whose id was
        // never set reports key 0, not null.
        if (entity != null) {
            return entity.getTask_id();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(ScheduleTask entity) {
        // Always throws, so any base-class path that asks whether an entity already has a key,
        // such as save, fails here with UnsupportedOperationException.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        // Tells the base class that entity objects may be changed in place, as
        // updateKeyAfterInsert and the in-place readEntity overload do.
        return true;
    }

    /**
     * Properties of entity ScheduleTask.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds the ordinal (equal to the cursor offset), the Java type, the field
         * name, a primary-key flag and the column name; only Task_id is flagged as key, and its
         * column is _id rather than TASK_ID.
         */
        public final static Property Task_id = new Property(0, long.class, "task_id", true, "_id");
        public final static Property Task_name = new Property(1, String.class, "task_name", false, "TASK_NAME");
        public final static Property Parent_task_id = new Property(2, long.class, "parent_task_id", false, "PARENT_TASK_ID");
        public final static Property Task_path = new Property(3, String.class, "task_path", false, "TASK_PATH");
        public final static Property Task_type = new Property(4, int.class, "task_type", false, "TASK_TYPE");
        public final static Property Project_id = new Property(5, long.class, "project_id", false, "PROJECT_ID");
        public final static Property Plan_start_time = new Property(6, long.class, "plan_start_time", false, "PLAN_START_TIME");
        public final static Property Plan_end_time = new Property(7, long.class, "plan_end_time", false, "PLAN_END_TIME");
        public final static Property Duration = new Property(8, int.class, "duration", false, "DURATION");
        public final static Property Real_start_time = new Property(9, long.class, "real_start_time", false, "REAL_START_TIME");
        public final static Property Real_end_time = new Property(10, long.class, "real_end_time", false, "REAL_END_TIME");
        public final static Property Base_time = new Property(11, long.class, "base_time", false, "BASE_TIME");
        public final static Property Progress_value = new Property(12, int.class, "progress_value", false, "PROGRESS_VALUE");
        public final static Property Status = new Property(13, int.class, "status", false, "STATUS");
        /**
         * Nullable columns use boxed types here (Long, Integer) while NOT NULL columns use
         * primitives, mirroring the isNull checks in readEntity.
         */
        public final static Property Responsible_id = new Property(14, Long.class, "responsible_id", false, "RESPONSIBLE_ID");
        public final static Property Responsible_name = new Property(15, String.class, "responsible_name", false, "RESPONSIBLE_NAME");
        public final static Property Responsible_department = new Property(16, String.class, "responsible_department", false, "RESPONSIBLE_DEPARTMENT");
        public final static Property Responsible_company = new Property(17, String.class, "responsible_company", false, "RESPONSIBLE_COMPANY");
        public final static Property Predecessors = new Property(18, String.class, "predecessors", false, "PREDECESSORS");
        public final static Property User_privileges = new Property(19, int.class, "user_privileges", false, "USER_PRIVILEGES");
        public final static Property Update_at = new Property(20, long.class, "update_at", false, "UPDATE_AT");
        public final static Property Delete_at = new Property(21, long.class, "delete_at", false, "DELETE_AT");
        public final static Property Plan_type = new Property(22, Integer.class, "plan_type", false, "PLAN_TYPE");
        public final static Property Backup_responsible_id = new Property(23, Long.class, "backup_responsible_id", false, "BACKUP_RESPONSIBLE_ID");
        public final static Property Backup_responsible_name = new Property(24, String.class, "backup_responsible_name", false, "BACKUP_RESPONSIBLE_NAME");
    }

}
