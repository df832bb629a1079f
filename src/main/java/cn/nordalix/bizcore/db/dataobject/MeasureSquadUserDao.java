/*
 * Maps MeasureSquadUser objects to rows of the MEASURE_SQUAD_USER SQLite table and back for
 * greenDAO's AbstractDao, with the Long "_id" column as the key. Properties fixes the column
 * order: position 0 is the id, followed by six nullable Long columns. createTable and dropTable
 * run the DDL. Both bindValues variants write the entity into statement parameters 1 to 7, and the
 * readEntity methods read cursor columns offset+0 to offset+6. Properties, createTable, bindValues
 * and readEntity must all keep the same column order, or values land in the wrong fields.
 */
package cn.nordalix.bizcore.db.dataobject;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.nordalix.bizcore.db.dataobject.measure.MeasureSquadUser;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MEASURE_SQUAD_USER".
*/
public class MeasureSquadUserDao extends AbstractDao<MeasureSquadUser, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable, because queries built
     * from this constant would otherwise target a different table.
     */
    public static final String TABLENAME = "MEASURE_SQUAD_USER";

    /**
     * Properties of entity MeasureSquadUser.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column position relative to the cursor offset, which
         * is the bind parameter index minus one; the true flag marks Id as the primary key stored
         * in "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Project_id = new Property(1, Long.class, "project_id", false, "PROJECT_ID");
        public final static Property Task_id = new Property(2, Long.class, "task_id", false, "TASK_ID");
        public final static Property Squad_id = new Property(3, Long.class, "squad_id", false, "SQUAD_ID");
        public final static Property User_id = new Property(4, Long.class, "user_id", false, "USER_ID");
        public final static Property Update_at = new Property(5, Long.class, "update_at", false, "UPDATE_AT");
        public final static Property Delete_at = new Property(6, Long.class, "delete_at", false, "DELETE_AT");
    }


    public MeasureSquadUserDao(DaoConfig config) {
        super(config);
    }
    
    public MeasureSquadUserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing true yields "CREATE TABLE IF NOT EXISTS", so running it on a database that
        // already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id INTEGER PRIMARY KEY" makes the id an alias of SQLite's rowid, so a row inserted
        // with a NULL id gets a new rowid, which updateKeyAfterInsert copies back into the entity.
        db.execSQL("CREATE TABLE " + constraint + "\"MEASURE_SQUAD_USER\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PROJECT_ID\" INTEGER," + // 1: project_id
                "\"TASK_ID\" INTEGER," + // 2: task_id
                "\"SQUAD_ID\" INTEGER," + // 3: squad_id
                "\"USER_ID\" INTEGER," + // 4: user_id
                "\"UPDATE_AT\" INTEGER," + // 5: update_at
                "\"DELETE_AT\" INTEGER);"); // 6: delete_at
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MEASURE_SQUAD_USER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MeasureSquadUser entity) {
        // Null fields are skipped rather than bound, so clearing first makes them NULL; without it
        // a reused statement would keep the previous entity's value for that parameter.
        stmt.clearBindings();
 
        // A null id stays unbound (NULL), letting SQLite assign the key on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long project_id = entity.getProject_id();
        if (project_id != null) {
            stmt.bindLong(2, project_id);
        }
 
        Long task_id = entity.getTask_id();
        if (task_id != null) {
            stmt.bindLong(3, task_id);
        }
 
        Long squad_id = entity.getSquad_id();
        if (squad_id != null) {
            stmt.bindLong(4, squad_id);
        }
 
        Long user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindLong(5, user_id);
        }
 
        Long update_at = entity.getUpdate_at();
        if (update_at != null) {
            stmt.bindLong(6, update_at);
        }
 
        Long delete_at = entity.getDelete_at();
        if (delete_at != null) {
            stmt.bindLong(7, delete_at);
        }
    }

    /**
     * Same binding as the DatabaseStatement variant for Android's SQLiteStatement; the two must be
     * changed together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MeasureSquadUser entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long project_id = entity.getProject_id();
        if (project_id != null) {
            stmt.bindLong(2, project_id);
        }
 
        Long task_id = entity.getTask_id();
        if (task_id != null) {
            stmt.bindLong(3, task_id);
        }
 
        Long squad_id = entity.getSquad_id();
        if (squad_id != null) {
            stmt.bindLong(4, squad_id);
        }
 
        Long user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindLong(5, user_id);
        }
 
        Long update_at = entity.getUpdate_at();
        if (update_at != null) {
            stmt.bindLong(6, update_at);
        }
 
        Long delete_at = entity.getDelete_at();
        if (delete_at != null) {
            stmt.bindLong(7, delete_at);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column offset+0; an SQL NULL gives a null key instead of getLong's 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MeasureSquadUser readEntity(Cursor cursor, int offset) {
        // Every column is checked with isNull so NULL becomes a null Long rather than 0; the
        // argument order must match the MeasureSquadUser constructor's parameter order.
        MeasureSquadUser entity = new MeasureSquadUser(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // project_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // task_id
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // squad_id
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // user_id
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // update_at
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6) // delete_at
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MeasureSquadUser entity, int offset) {
        // Overwrites every field of an existing instance, including setting fields back to null
        // when the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProject_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTask_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setSquad_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setUser_id(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setUpdate_at(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setDelete_at(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MeasureSquadUser entity, long rowId) {
        // Copies the rowid SQLite assigned into the entity; e.g. inserting with a null id and
        // receiving rowid 42 sets id to 42 and returns 42.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MeasureSquadUser entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MeasureSquadUser entity) {
        // A null id means the entity has no key yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true declares that existing instances may be overwritten in place, which the
        // three-argument readEntity does.
        return true;
    }
    
}
