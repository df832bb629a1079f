/*
 * Maps ScheduleAdjustTaskLog objects to the SCHEDULE_ADJUST_TASK_LOG table through greenDAO, keyed
 * by a text uid that the caller supplies. createTable and dropTable manage the schema. The
 * bindValues pair writes an entity's five fields into an insert or update statement, and readKey
 * and the readEntity methods turn a cursor row back into a key or an entity. Property ordinals,
 * the table's column order, the 1-based bind indices and the cursor offsets all line up, so the
 * four must change together. The key is never generated, so updateKeyAfterInsert ignores the
 * SQLite row id.
 */
package cn.nordalix.bizcore.db.dataobject;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleAdjustTaskLog;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

public class ScheduleAdjustTaskLogDao extends AbstractDao<ScheduleAdjustTaskLog, String> {

    /**
     * The table name is repeated as a literal in the SQL of createTable and dropTable, so renaming
     * the table means changing all three places.
     */
    public static final String TABLENAME = "SCHEDULE_ADJUST_TASK_LOG";

    /**
     * Properties of entity ScheduleAdjustTaskLog.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's position: New_end_time, ordinal 3, is bound at index 4 and
         * read at cursor offset + 3. Only Uid is flagged as the primary key.
         */
        public final static Property Uid = new Property(0, String.class, "uid", true, "UID");
        public final static Property Task_id = new Property(1, long.class, "task_id", false, "TASK_ID");
        public final static Property New_start_time = new Property(2, long.class, "new_start_time", false, "NEW_START_TIME");
        public final static Property New_end_time = new Property(3, long.class, "new_end_time", false, "NEW_END_TIME");
        public final static Property Update_time = new Property(4, long.class, "update_time", false, "UPDATE_TIME");
    }


    public ScheduleAdjustTaskLogDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public ScheduleAdjustTaskLogDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it
        // against a schema that already has the table does not throw.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SCHEDULE_ADJUST_TASK_LOG\" (" +
                "\"UID\" TEXT PRIMARY KEY NOT NULL ," + // 0: uid
                "\"TASK_ID\" INTEGER NOT NULL ," + // 1: task_id
                "\"NEW_START_TIME\" INTEGER NOT NULL ," + // 2: new_start_time
                "\"NEW_END_TIME\" INTEGER NOT NULL ," + // 3: new_end_time
                "\"UPDATE_TIME\" INTEGER NOT NULL );"); // 4: update_time
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCHEDULE_ADJUST_TASK_LOG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ScheduleAdjustTaskLog entity) {
        // Clearing first matters because a null uid is skipped rather than bound. The parameter
        // then stays NULL instead of keeping a previous entity's value, and the NOT NULL primary
        // key rejects the row.
        stmt.clearBindings();

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(1, uid);
        }
        stmt.bindLong(2, entity.getTask_id());
        stmt.bindLong(3, entity.getNew_start_time());
        stmt.bindLong(4, entity.getNew_end_time());
        stmt.bindLong(5, entity.getUpdate_time());
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ScheduleAdjustTaskLog entity) {
        // Same binding as the SQLiteStatement overload, for greenDAO's database-neutral statement
        // type; the two overloads must stay identical.
        stmt.clearBindings();
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(1, uid);
        }
        stmt.bindLong(2, entity.getTask_id());
        stmt.bindLong(3, entity.getNew_start_time());
        stmt.bindLong(4, entity.getNew_end_time());
        stmt.bindLong(5, entity.getUpdate_time());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset + 0 is the UID column of this entity within the row; a NULL there yields a null
        // key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }
    
    @Override
    public ScheduleAdjustTaskLog readEntity(Cursor cursor, int offset) {
        ScheduleAdjustTaskLog entity = new ScheduleAdjustTaskLog(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uid
            cursor.getLong(offset + 1), // task_id
            cursor.getLong(offset + 2), // new_start_time
            cursor.getLong(offset + 3), // new_end_time
            cursor.getLong(offset + 4) // update_time
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ScheduleAdjustTaskLog entity, int offset) {
        // Refills an existing entity in place, using the same offsets as the constructor form
        // above.
        entity.setUid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTask_id(cursor.getLong(offset + 1));
        entity.setNew_start_time(cursor.getLong(offset + 2));
        entity.setNew_end_time(cursor.getLong(offset + 3));
        entity.setUpdate_time(cursor.getLong(offset + 4));
     }
    
    @Override
    protected final String updateKeyAfterInsert(ScheduleAdjustTaskLog entity, long rowId) {
        // rowId is ignored: the uid bound before the insert is already the key.
        return entity.getUid();
    }
    
    @Override
    public String getKey(ScheduleAdjustTaskLog entity) {
        if(entity != null) {
            return entity.getUid();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(ScheduleAdjustTaskLog entity) {
        // Unlike getKey, entity must not be null here.
        return entity.getUid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
