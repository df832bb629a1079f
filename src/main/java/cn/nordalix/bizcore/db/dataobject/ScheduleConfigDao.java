/*
 * Maps ScheduleConfig objects to the SCHEDULE_CONFIG table through greenDAO, with a numeric key
 * that the database assigns. When an entity's id is null, it is inserted with _id left NULL,
 * SQLite's AUTOINCREMENT picks the key, and updateKeyAfterInsert stores that key back on the
 * entity. Nullable text fields are written as NULL when absent and read back as null. The three
 * privilege flags are stored as the integers 1 or 0. Property ordinals, column order, bind indices
 * and cursor offsets line up one to one, so adding a column means changing all of them together.
 */
package cn.nordalix.bizcore.db.dataobject;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleConfig;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

public class ScheduleConfigDao extends AbstractDao<ScheduleConfig, Long> {

    public static final String TABLENAME = "SCHEDULE_CONFIG";

    /**
     * Properties of entity ScheduleConfig.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is a boxed Long so that it can be null before the database assigns one. The other
         * numeric and boolean fields are primitives backed by NOT NULL columns.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ProjectId = new Property(1, long.class, "projectId", false, "PROJECT_ID");
        public final static Property UserId = new Property(2, long.class, "userId", false, "USER_ID");
        public final static Property WeekPlanSource = new Property(3, String.class, "weekPlanSource", false, "WEEK_PLAN_SOURCE");
        public final static Property MonthPlanSource = new Property(4, String.class, "monthPlanSource", false, "MONTH_PLAN_SOURCE");
        public final static Property WorkDay = new Property(5, String.class, "workDay", false, "WORK_DAY");
        public final static Property CheckTime = new Property(6, long.class, "checkTime", false, "CHECK_TIME");
        /**
         * Boolean properties map to INTEGER columns: bindValues writes 1 or 0, and readEntity
         * treats any non-zero value as true.
         */
        public final static Property ApprovalPrivilege = new Property(7, boolean.class, "approvalPrivilege", false, "APPROVAL_PRIVILEGE");
        public final static Property AdjustPrivilege = new Property(8, boolean.class, "adjustPrivilege", false, "ADJUST_PRIVILEGE");
        public final static Property FeedbackPrivilege = new Property(9, boolean.class, "feedbackPrivilege", false, "FEEDBACK_PRIVILEGE");
    }


    public ScheduleConfigDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public ScheduleConfigDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With AUTOINCREMENT, SQLite assigns ids larger than any it has used before in this table,
        // so the ids of deleted rows are not reused.
        db.execSQL("CREATE TABLE " + constraint + "\"SCHEDULE_CONFIG\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PROJECT_ID\" INTEGER NOT NULL ," + // 1: projectId
                "\"USER_ID\" INTEGER NOT NULL ," + // 2: userId
                "\"WEEK_PLAN_SOURCE\" TEXT," + // 3: weekPlanSource
                "\"MONTH_PLAN_SOURCE\" TEXT," + // 4: monthPlanSource
                "\"WORK_DAY\" TEXT," + // 5: workDay
                "\"CHECK_TIME\" INTEGER NOT NULL ," + // 6: checkTime
                "\"APPROVAL_PRIVILEGE\" INTEGER NOT NULL ," + // 7: approvalPrivilege
                "\"ADJUST_PRIVILEGE\" INTEGER NOT NULL ," + // 8: adjustPrivilege
                "\"FEEDBACK_PRIVILEGE\" INTEGER NOT NULL );"); // 9: feedbackPrivilege
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCHEDULE_CONFIG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ScheduleConfig entity) {
        // Clearing bindings first makes each skipped null field (the id or any of the three
        // strings) go in as NULL instead of keeping a value from the previous entity.
        stmt.clearBindings();

        // A null id is left unbound so the database generates the key; a set id is written as
        // given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getProjectId());
        stmt.bindLong(3, entity.getUserId());
 
        String weekPlanSource = entity.getWeekPlanSource();
        if (weekPlanSource != null) {
            stmt.bindString(4, weekPlanSource);
        }
 
        String monthPlanSource = entity.getMonthPlanSource();
        if (monthPlanSource != null) {
            stmt.bindString(5, monthPlanSource);
        }
 
        String workDay = entity.getWorkDay();
        if (workDay != null) {
            stmt.bindString(6, workDay);
        }
        stmt.bindLong(7, entity.getCheckTime());
        // true binds 1L and false binds 0L, matching the != 0 test used when reading.
        stmt.bindLong(8, entity.getApprovalPrivilege() ? 1L: 0L);
        stmt.bindLong(9, entity.getAdjustPrivilege() ? 1L: 0L);
        stmt.bindLong(10, entity.getFeedbackPrivilege() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ScheduleConfig entity) {
        // Same binding as the SQLiteStatement overload, for greenDAO's database-neutral statement
        // type; keep both in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getProjectId());
        stmt.bindLong(3, entity.getUserId());
 
        String weekPlanSource = entity.getWeekPlanSource();
        if (weekPlanSource != null) {
            stmt.bindString(4, weekPlanSource);
        }
 
        String monthPlanSource = entity.getMonthPlanSource();
        if (monthPlanSource != null) {
            stmt.bindString(5, monthPlanSource);
        }
 
        String workDay = entity.getWorkDay();
        if (workDay != null) {
            stmt.bindString(6, workDay);
        }
        stmt.bindLong(7, entity.getCheckTime());
        stmt.bindLong(8, entity.getApprovalPrivilege() ? 1L: 0L);
        stmt.bindLong(9, entity.getAdjustPrivilege() ? 1L: 0L);
        stmt.bindLong(10, entity.getFeedbackPrivilege() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id maps to a null key rather than to 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
    
    @Override
    public ScheduleConfig readEntity(Cursor cursor, int offset) {
        // Arguments follow column order. Text columns check isNull so that absent values come back
        // as null, and a flag stored as 2 would still read as true.
        ScheduleConfig entity = new ScheduleConfig(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // projectId
            cursor.getLong(offset + 2), // userId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // weekPlanSource
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // monthPlanSource
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // workDay
            cursor.getLong(offset + 6), // checkTime
            cursor.getShort(offset + 7) != 0, // approvalPrivilege
            cursor.getShort(offset + 8) != 0, // adjustPrivilege
            cursor.getShort(offset + 9) != 0 // feedbackPrivilege
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ScheduleConfig entity, int offset) {
        // Refreshes an existing instance using the same offsets and conversions as the constructor
        // form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProjectId(cursor.getLong(offset + 1));
        entity.setUserId(cursor.getLong(offset + 2));
        entity.setWeekPlanSource(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMonthPlanSource(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setWorkDay(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCheckTime(cursor.getLong(offset + 6));
        entity.setApprovalPrivilege(cursor.getShort(offset + 7) != 0);
        entity.setAdjustPrivilege(cursor.getShort(offset + 8) != 0);
        entity.setFeedbackPrivilege(cursor.getShort(offset + 9) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ScheduleConfig entity, long rowId) {
        // Example: if a config with a null id is inserted and the database assigns row 7, the
        // entity's id becomes 7 and 7 is returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ScheduleConfig entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(ScheduleConfig entity) {
        // Returns false while the id is null, the state in which an insert lets the database
        // assign one; entity itself must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
