/*
 * Maps SafetyTask objects to and from the SAFETY_TASK SQLite table through greenDAO's AbstractDao,
 * with task_id as the Long primary key stored in the _id column. The Properties ordinals, the
 * CREATE TABLE column order, the 1-based bind indexes and the cursor offsets all describe the same
 * 33-column layout, so they must change together. On write, bindValues copies each field into a
 * prepared statement; on read, readEntity rebuilds or refills an entity from a cursor row. Two
 * list fields, exec_tasks and recordStatus, are held in TEXT columns as JSON through the two
 * converter fields, so one converter instance serves both directions.
 */
package cn.nordalix.bizcore.db.dataobject;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.nordalix.bizcore.json.progress_building_safety.SafetyExecTaskListJsonConverter;
import cn.nordalix.bizcore.json.progress_building_safety.SafetyTaskRecordStatusListJsonConverter;
import cn.nordalix.bizcore.db.dataobject.safety.SafetyExecTask;
import cn.nordalix.bizcore.db.dataobject.safety.SafetyTask;
import cn.nordalix.bizcore.db.dataobject.safety.SafetyTaskRecordStatus;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SAFETY_TASK".
 */
public class SafetyTaskDao extends AbstractDao<SafetyTask, Long> {

    /**
     * createTable and dropTable write the quoted table name literally instead of reading this
     * constant, so renaming the table means editing all three places.
     */
    public static final String TABLENAME = "SAFETY_TASK";

    /**
     * Properties of entity SafetyTask.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes an ordinal, a Java type, the entity field name, a primary-key flag
         * and the column name; the ordinal is the cursor offset used in readEntity and is one less
         * than the bind index, e.g. Name has ordinal 2, is bound at index 3 and read at offset +
         * 2.
         */
        public final static Property Project_id = new Property(0, long.class, "project_id", false, "PROJECT_ID");
        /**
         * This is the only property whose primary-key flag is true, and its column is "_id" rather
         * than a name derived from the field, which is what readKey, getKey and
         * updateKeyAfterInsert rely on.
         */
        public final static Property Task_id = new Property(1, long.class, "task_id", true, "_id");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Type = new Property(3, int.class, "type", false, "TYPE");
        public final static Property Category_cls = new Property(4, int.class, "category_cls", false, "CATEGORY_CLS");
        public final static Property Root_category_id = new Property(5, long.class, "root_category_id", false, "ROOT_CATEGORY_ID");
        public final static Property First_check_time = new Property(6, long.class, "first_check_time", false, "FIRST_CHECK_TIME");
        public final static Property Last_check_time = new Property(7, long.class, "last_check_time", false, "LAST_CHECK_TIME");
        public final static Property Plan_begin_on = new Property(8, long.class, "plan_begin_on", false, "PLAN_BEGIN_ON");
        public final static Property Plan_end_on = new Property(9, long.class, "plan_end_on", false, "PLAN_END_ON");
        public final static Property Frequency = new Property(10, int.class, "frequency", false, "FREQUENCY");
        public final static Property Inspection_object_ids = new Property(11, String.class, "inspection_object_ids", false, "INSPECTION_OBJECT_IDS");
        public final static Property Check_item_keys = new Property(12, String.class, "check_item_keys", false, "CHECK_ITEM_KEYS");
        public final static Property Record_setting = new Property(13, int.class, "record_setting", false, "RECORD_SETTING");
        /**
         * Boolean properties have no SQLite type of their own; they are stored in INTEGER NOT NULL
         * columns as 1 or 0 and read back as non-zero or zero.
         */
        public final static Property Record_pic_setting = new Property(14, boolean.class, "record_pic_setting", false, "RECORD_PIC_SETTING");
        public final static Property View_setting = new Property(15, int.class, "view_setting", false, "VIEW_SETTING");
        public final static Property Viewer = new Property(16, String.class, "viewer", false, "VIEWER");
        public final static Property Check_setting = new Property(17, int.class, "check_setting", false, "CHECK_SETTING");
        public final static Property Checker = new Property(18, String.class, "checker", false, "CHECKER");
        public final static Property Disqualification_notify_setting = new Property(19, int.class, "disqualification_notify_setting", false, "DISQUALIFICATION_NOTIFY_SETTING");
        public final static Property Disqualification_notify_receiver = new Property(20, String.class, "disqualification_notify_receiver", false, "DISQUALIFICATION_NOTIFY_RECEIVER");
        public final static Property Create_at = new Property(21, long.class, "create_at", false, "CREATE_AT");
        public final static Property Update_at = new Property(22, long.class, "update_at", false, "UPDATE_AT");
        /**
         * Declared as String because the column holds JSON text, while the entity getter and
         * setter use List<SafetyExecTask>; exec_tasksConverter translates between the two.
         */
        public final static Property Exec_tasks = new Property(23, String.class, "exec_tasks", false, "EXEC_TASKS");
        public final static Property Is_valid = new Property(24, boolean.class, "is_valid", false, "IS_VALID");
        /**
         * Link_id, Current_exec_task_id and Last_sync_time use boxed Long so that a Java null can
         * round-trip as SQL NULL; their columns are the only INTEGER ones created without NOT
         * NULL.
         */
        public final static Property Link_id = new Property(25, Long.class, "link_id", false, "LINK_ID");
        public final static Property Current_exec_task_id = new Property(26, Long.class, "current_exec_task_id", false, "CURRENT_EXEC_TASK_ID");
        public final static Property Authority = new Property(27, int.class, "authority", false, "AUTHORITY");
        public final static Property Need_update = new Property(28, boolean.class, "need_update", false, "NEED_UPDATE");
        public final static Property Had_update = new Property(29, boolean.class, "had_update", false, "HAD_UPDATE");
        public final static Property Forbidden_by_user = new Property(30, boolean.class, "forbidden_by_user", false, "FORBIDDEN_BY_USER");
        public final static Property Last_sync_time = new Property(31, Long.class, "last_sync_time", false, "LAST_SYNC_TIME");
        /**
         * The field name is camel case "recordStatus" while the column is RECORD_STATUS, so
         * queries must use this Property rather than a guessed column name.
         */
        public final static Property RecordStatus = new Property(32, String.class, "recordStatus", false, "RECORD_STATUS");
    }

    /**
     * Both converters are used by the bind and the read paths, so whatever toJson produces must be
     * accepted by fromJson, or stored rows stop loading.
     */
    private final SafetyExecTaskListJsonConverter exec_tasksConverter = new SafetyExecTaskListJsonConverter();
    private final SafetyTaskRecordStatusListJsonConverter recordStatusConverter = new SafetyTaskRecordStatusListJsonConverter();

    public SafetyTaskDao(DaoConfig config) {
        super(config);
    }

    public SafetyTaskDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set the statement becomes CREATE TABLE IF NOT EXISTS, which makes
        // repeated calls on an existing schema harmless instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Columns backed by primitives are NOT NULL, while String, boxed Long and JSON list
        // columns allow NULL; "_id INTEGER PRIMARY KEY" makes _id the SQLite rowid alias, which is
        // why the insert row id can be written back as the task id.
        db.execSQL("CREATE TABLE " + constraint + "\"SAFETY_TASK\" (" +
                "\"PROJECT_ID\" INTEGER NOT NULL ," + // 0: project_id
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 1: task_id
                "\"NAME\" TEXT," + // 2: name
                "\"TYPE\" INTEGER NOT NULL ," + // 3: type
                "\"CATEGORY_CLS\" INTEGER NOT NULL ," + // 4: category_cls
                "\"ROOT_CATEGORY_ID\" INTEGER NOT NULL ," + // 5: root_category_id
                "\"FIRST_CHECK_TIME\" INTEGER NOT NULL ," + // 6: first_check_time
                "\"LAST_CHECK_TIME\" INTEGER NOT NULL ," + // 7: last_check_time
                "\"PLAN_BEGIN_ON\" INTEGER NOT NULL ," + // 8: plan_begin_on
                "\"PLAN_END_ON\" INTEGER NOT NULL ," + // 9: plan_end_on
                "\"FREQUENCY\" INTEGER NOT NULL ," + // 10: frequency
                "\"INSPECTION_OBJECT_IDS\" TEXT," + // 11: inspection_object_ids
                "\"CHECK_ITEM_KEYS\" TEXT," + // 12: check_item_keys
                "\"RECORD_SETTING\" INTEGER NOT NULL ," + // 13: record_setting
                "\"RECORD_PIC_SETTING\" INTEGER NOT NULL ," + // 14: record_pic_setting
                "\"VIEW_SETTING\" INTEGER NOT NULL ," + // 15: view_setting
                "\"VIEWER\" TEXT," + // 16: viewer
                "\"CHECK_SETTING\" INTEGER NOT NULL ," + // 17: check_setting
                "\"CHECKER\" TEXT," + // 18: checker
                "\"DISQUALIFICATION_NOTIFY_SETTING\" INTEGER NOT NULL ," + // 19: disqualification_notify_setting
                "\"DISQUALIFICATION_NOTIFY_RECEIVER\" TEXT," + // 20: disqualification_notify_receiver
                "\"CREATE_AT\" INTEGER NOT NULL ," + // 21: create_at
                "\"UPDATE_AT\" INTEGER NOT NULL ," + // 22: update_at
                "\"EXEC_TASKS\" TEXT," + // 23: exec_tasks
                "\"IS_VALID\" INTEGER NOT NULL ," + // 24: is_valid
                "\"LINK_ID\" INTEGER," + // 25: link_id
                "\"CURRENT_EXEC_TASK_ID\" INTEGER," + // 26: current_exec_task_id
                "\"AUTHORITY\" INTEGER NOT NULL ," + // 27: authority
                "\"NEED_UPDATE\" INTEGER NOT NULL ," + // 28: need_update
                "\"HAD_UPDATE\" INTEGER NOT NULL ," + // 29: had_update
                "\"FORBIDDEN_BY_USER\" INTEGER NOT NULL ," + // 30: forbidden_by_user
                "\"LAST_SYNC_TIME\" INTEGER," + // 31: last_sync_time
                "\"RECORD_STATUS\" TEXT);"); // 32: recordStatus
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists set, dropping a table that is not there does nothing instead of raising an
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SAFETY_TASK\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SafetyTask entity) {
        // A statement can be executed again for another entity, and null fields below are skipped
        // rather than bound, so clearing first makes every skipped slot NULL instead of keeping
        // the previous entity's value.
        stmt.clearBindings();
        // Bind indexes are 1-based, one above each Property ordinal: project_id, ordinal 0, goes
        // to index 1.
        stmt.bindLong(1, entity.getProject_id());
        // The key is bound from a primitive, so an entity whose task id was never set is written
        // with _id 0 rather than letting SQLite choose one.
        stmt.bindLong(2, entity.getTask_id());

        String name = entity.getName();
        // A null name is left unbound, and after clearBindings that slot is written as SQL NULL,
        // which the nullable NAME column accepts.
        if (name != null) {
            stmt.bindString(3, name);
        }
        stmt.bindLong(4, entity.getType());
        stmt.bindLong(5, entity.getCategory_cls());
        stmt.bindLong(6, entity.getRoot_category_id());
        stmt.bindLong(7, entity.getFirst_check_time());
        stmt.bindLong(8, entity.getLast_check_time());
        stmt.bindLong(9, entity.getPlan_begin_on());
        stmt.bindLong(10, entity.getPlan_end_on());
        stmt.bindLong(11, entity.getFrequency());

        String inspection_object_ids = entity.getInspection_object_ids();
        if (inspection_object_ids != null) {
            stmt.bindString(12, inspection_object_ids);
        }

        String check_item_keys = entity.getCheck_item_keys();
        if (check_item_keys != null) {
            stmt.bindString(13, check_item_keys);
        }

        stmt.bindLong(14, entity.getRecord_setting());
        // Booleans are written as 1L or 0L; readEntity turns any non-zero value back into true.
        stmt.bindLong(15, entity.getRecord_pic_setting() ? 1L : 0L);
        stmt.bindLong(16, entity.getView_setting());

        String viewer = entity.getViewer();
        if (viewer != null) {
            stmt.bindString(17, viewer);
        }
        stmt.bindLong(18, entity.getCheck_setting());

        String checker = entity.getChecker();
        if (checker != null) {
            stmt.bindString(19, checker);
        }
        stmt.bindLong(20, entity.getDisqualification_notify_setting());

        String disqualification_notify_receiver = entity.getDisqualification_notify_receiver();
        if (disqualification_notify_receiver != null) {
            stmt.bindString(21, disqualification_notify_receiver);
        }
        stmt.bindLong(22, entity.getCreate_at());
        stmt.bindLong(23, entity.getUpdate_at());

        List<SafetyExecTask> exec_tasks = entity.getExec_tasks();
        if (exec_tasks != null) {
            // A non-null list, empty ones included, is passed to toJson and stored as text; only a
            // null list leaves EXEC_TASKS as NULL, so null and empty stay distinct on disk.
            stmt.bindString(24, exec_tasksConverter.toJson(exec_tasks));
        }
        stmt.bindLong(25, entity.getIs_valid() ? 1L : 0L);

        // Boxed values are unboxed only after the null check, so a null link_id becomes SQL NULL
        // instead of throwing during unboxing.
        Long link_id = entity.getLink_id();
        if (link_id != null) {
            stmt.bindLong(26, link_id);
        }

        Long current_exec_task_id = entity.getCurrent_exec_task_id();
        if (current_exec_task_id != null) {
            stmt.bindLong(27, current_exec_task_id);
        }
        stmt.bindLong(28, entity.getAuthority());
        stmt.bindLong(29, entity.getNeed_update() ? 1L : 0L);
        stmt.bindLong(30, entity.getHad_update() ? 1L : 0L);
        stmt.bindLong(31, entity.getForbidden_by_user() ? 1L : 0L);

        Long last_sync_time = entity.getLast_sync_time();
        if (last_sync_time != null) {
            stmt.bindLong(32, last_sync_time);
        }

        List<SafetyTaskRecordStatus> recordStatus = entity.getRecordStatus();
        if (recordStatus != null) {
            // Index 33 is the last column; any new column must be added after it here, in the
            // SQLiteStatement overload, in createTable and in both readEntity methods.
            stmt.bindString(33, recordStatusConverter.toJson(recordStatus));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SafetyTask entity) {
        // Same binding sequence as the DatabaseStatement overload, for callers holding a raw
        // Android SQLiteStatement; both overloads must stay identical in order and null handling.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getProject_id());
        stmt.bindLong(2, entity.getTask_id());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        stmt.bindLong(4, entity.getType());
        stmt.bindLong(5, entity.getCategory_cls());
        stmt.bindLong(6, entity.getRoot_category_id());
        stmt.bindLong(7, entity.getFirst_check_time());
        stmt.bindLong(8, entity.getLast_check_time());
        stmt.bindLong(9, entity.getPlan_begin_on());
        stmt.bindLong(10, entity.getPlan_end_on());
        stmt.bindLong(11, entity.getFrequency());

        String inspection_object_ids = entity.getInspection_object_ids();
        if (inspection_object_ids != null) {
            stmt.bindString(12, inspection_object_ids);
        }

        String check_item_keys = entity.getCheck_item_keys();
        if (check_item_keys != null) {
            stmt.bindString(13, check_item_keys);
        }

        stmt.bindLong(14, entity.getRecord_setting());
        stmt.bindLong(15, entity.getRecord_pic_setting() ? 1L : 0L);
        stmt.bindLong(16, entity.getView_setting());

        String viewer = entity.getViewer();
        if (viewer != null) {
            stmt.bindString(17, viewer);
        }
        stmt.bindLong(18, entity.getCheck_setting());

        String checker = entity.getChecker();
        if (checker != null) {
            stmt.bindString(19, checker);
        }
        stmt.bindLong(20, entity.getDisqualification_notify_setting());

        String disqualification_notify_receiver = entity.getDisqualification_notify_receiver();
        if (disqualification_notify_receiver != null) {
            stmt.bindString(21, disqualification_notify_receiver);
        }
        stmt.bindLong(22, entity.getCreate_at());
        stmt.bindLong(23, entity.getUpdate_at());

        List<SafetyExecTask> exec_tasks = entity.getExec_tasks();
        if (exec_tasks != null) {
            stmt.bindString(24, exec_tasksConverter.toJson(exec_tasks));
        }
        stmt.bindLong(25, entity.getIs_valid() ? 1L : 0L);

        Long link_id = entity.getLink_id();
        if (link_id != null) {
            stmt.bindLong(26, link_id);
        }

        Long current_exec_task_id = entity.getCurrent_exec_task_id();
        if (current_exec_task_id != null) {
            stmt.bindLong(27, current_exec_task_id);
        }
        stmt.bindLong(28, entity.getAuthority());
        stmt.bindLong(29, entity.getNeed_update() ? 1L : 0L);
        stmt.bindLong(30, entity.getHad_update() ? 1L : 0L);
        stmt.bindLong(31, entity.getForbidden_by_user() ? 1L : 0L);

        Long last_sync_time = entity.getLast_sync_time();
        if (last_sync_time != null) {
            stmt.bindLong(32, last_sync_time);
        }

        List<SafetyTaskRecordStatus> recordStatus = entity.getRecordStatus();
        if (recordStatus != null) {
            stmt.bindString(33, recordStatusConverter.toJson(recordStatus));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the second column, so it sits at offset + 1; the offset lets this entity's
        // columns start partway through a wider row, such as one produced by a join.
        return cursor.getLong(offset + 1);
    }

    @Override
    public SafetyTask readEntity(Cursor cursor, int offset) {
        // Arguments follow the SafetyTask constructor order, which matches the column ordinals;
        // nullable columns are tested with isNull first so a NULL yields Java null rather than a
        // numeric or string default, and booleans come from getShort compared with zero, e.g. a
        // stored 1 in RECORD_PIC_SETTING gives true.
        SafetyTask entity = new SafetyTask( //
                cursor.getLong(offset + 0), // project_id
                cursor.getLong(offset + 1), // task_id
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
                cursor.getInt(offset + 3), // type
                cursor.getInt(offset + 4), // category_cls
                cursor.getLong(offset + 5), // root_category_id
                cursor.getLong(offset + 6), // first_check_time
                cursor.getLong(offset + 7), // last_check_time
                cursor.getLong(offset + 8), // plan_begin_on
                cursor.getLong(offset + 9), // plan_end_on
                cursor.getInt(offset + 10), // frequency
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // inspection_object_ids
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // check_item_keys
                cursor.getInt(offset + 13), // record_setting
                cursor.getShort(offset + 14) != 0, // record_pic_setting
                cursor.getInt(offset + 15), // view_setting
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // viewer
                cursor.getInt(offset + 17), // check_setting
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // checker
                cursor.getInt(offset + 19), // disqualification_notify_setting
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // disqualification_notify_receiver
                cursor.getLong(offset + 21), // create_at
                cursor.getLong(offset + 22), // update_at
                cursor.isNull(offset + 23) ? null : exec_tasksConverter.fromJson(cursor.getString(offset + 23)), // exec_tasks
                cursor.getShort(offset + 24) != 0, // is_valid
                cursor.isNull(offset + 25) ? null : cursor.getLong(offset + 25), // link_id
                cursor.isNull(offset + 26) ? null : cursor.getLong(offset + 26), // current_exec_task_id
                cursor.getInt(offset + 27), // authority
                cursor.getShort(offset + 28) != 0, // need_update
                cursor.getShort(offset + 29) != 0, // had_update
                cursor.getShort(offset + 30) != 0, // forbidden_by_user
                cursor.isNull(offset + 31) ? null : cursor.getLong(offset + 31), // last_sync_time
                cursor.isNull(offset + 32) ? null : recordStatusConverter.fromJson(cursor.getString(offset + 32)) // recordStatus
        );
        // The returned object is new each call; the overload below refills an existing entity
        // instead of allocating one.
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SafetyTask entity, int offset) {
        // Fills an existing entity in place from the same column offsets as the constructor path,
        // so both readEntity methods must change together whenever a column is added or moved.
        entity.setProject_id(cursor.getLong(offset + 0));
        entity.setTask_id(cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.getInt(offset + 3));
        entity.setCategory_cls(cursor.getInt(offset + 4));
        entity.setRoot_category_id(cursor.getLong(offset + 5));
        entity.setFirst_check_time(cursor.getLong(offset + 6));
        entity.setLast_check_time(cursor.getLong(offset + 7));
        entity.setPlan_begin_on(cursor.getLong(offset + 8));
        entity.setPlan_end_on(cursor.getLong(offset + 9));
        entity.setFrequency(cursor.getInt(offset + 10));
        entity.setInspection_object_ids(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCheck_item_keys(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setRecord_setting(cursor.getInt(offset + 13));
        entity.setRecord_pic_setting(cursor.getShort(offset + 14) != 0);
        entity.setView_setting(cursor.getInt(offset + 15));
        entity.setViewer(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setCheck_setting(cursor.getInt(offset + 17));
        entity.setChecker(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setDisqualification_notify_setting(cursor.getInt(offset + 19));
        entity.setDisqualification_notify_receiver(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setCreate_at(cursor.getLong(offset + 21));
        entity.setUpdate_at(cursor.getLong(offset + 22));
        // A NULL column gives a null list, not an empty one, keeping the distinction bindValues
        // preserved when writing.
        entity.setExec_tasks(cursor.isNull(offset + 23) ? null : exec_tasksConverter.fromJson(cursor.getString(offset + 23)));
        entity.setIs_valid(cursor.getShort(offset + 24) != 0);
        entity.setLink_id(cursor.isNull(offset + 25) ? null : cursor.getLong(offset + 25));
        entity.setCurrent_exec_task_id(cursor.isNull(offset + 26) ? null : cursor.getLong(offset + 26));
        entity.setAuthority(cursor.getInt(offset + 27));
        entity.setNeed_update(cursor.getShort(offset + 28) != 0);
        entity.setHad_update(cursor.getShort(offset + 29) != 0);
        entity.setForbidden_by_user(cursor.getShort(offset + 30) != 0);
        entity.setLast_sync_time(cursor.isNull(offset + 31) ? null : cursor.getLong(offset + 31));
        // The recordStatus JSON is parsed only when the column is non-NULL, mirroring the write
        // side that skips binding a null list.
        entity.setRecordStatus(cursor.isNull(offset + 32) ? null : recordStatusConverter.fromJson(cursor.getString(offset + 32)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SafetyTask entity, long rowId) {
        // Because _id is the rowid alias, the row id SQLite reports after insert is the stored
        // primary key; copying it into task_id keeps the in-memory entity matched to its row.
        entity.setTask_id(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SafetyTask entity) {
        // A null entity gives a null key; a non-null entity always yields a value because task_id
        // is a primitive, 0 when never set.
        if(entity != null) {
            return entity.getTask_id();
        } else {
            return null;        }
    }

    @Override
    public boolean hasKey(SafetyTask entity) {
        // Every call throws, whatever entity is passed, so callers of this DAO cannot use hasKey
        // to test whether a key was assigned.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class apply update and refresh operations to existing
        // entities, the latter through the in-place readEntity overload.
        return true;
    }
    
}
