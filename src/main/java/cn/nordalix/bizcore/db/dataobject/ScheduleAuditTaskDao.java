/*
 * Maps ScheduleAuditTask objects, which hold only a task id, to the single-column
 * SCHEDULE_AUDIT_TASK table through greenDAO. The id is stored in _id, an INTEGER PRIMARY KEY and
 * therefore SQLite's row id, which lets updateKeyAfterInsert copy the row id straight back into
 * the entity. The rest follows the same pattern as the other DAOs: schema helpers, a pair of
 * bindValues methods and the cursor readers.
 */
package cn.nordalix.bizcore.db.dataobject;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleAuditTask;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

public class ScheduleAuditTaskDao extends AbstractDao<ScheduleAuditTask, Long> {

    public static final String TABLENAME = "SCHEDULE_AUDIT_TASK";

    /**
     * Properties of entity ScheduleAuditTask.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key is a primitive long, so an entity always carries one; 0 is bound like any other
         * value.
         */
        public final static Property Task_id = new Property(0, long.class, "task_id", true, "_id");
    }


    public ScheduleAuditTaskDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public ScheduleAuditTaskDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SCHEDULE_AUDIT_TASK\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL );"); // 0: task_id
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCHEDULE_AUDIT_TASK\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ScheduleAuditTask entity) {
        stmt.clearBindings();

        // The id is always bound, so SQLite stores the given value as the row id instead of
        // choosing one; inserting task 42 gives row id 42.
        stmt.bindLong(1, entity.getTask_id());
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ScheduleAuditTask entity) {
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getTask_id());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No null check is needed because the _id column is NOT NULL.
        return cursor.getLong(offset + 0);
    }
    
    @Override
    public ScheduleAuditTask readEntity(Cursor cursor, int offset) {
        ScheduleAuditTask entity = new ScheduleAuditTask(
            cursor.getLong(offset + 0) // task_id
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ScheduleAuditTask entity, int offset) {
        entity.setTask_id(cursor.getLong(offset + 0));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ScheduleAuditTask entity, long rowId) {
        // The bound task id became the row id, so this writes the same number back; for example,
        // 42 stays 42.
        entity.setTask_id(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ScheduleAuditTask entity) {
        if(entity != null) {
            return entity.getTask_id();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(ScheduleAuditTask entity) {
        // The key is a primitive long with no null state, so this DAO throws rather than answering
        // whether a key is present.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
