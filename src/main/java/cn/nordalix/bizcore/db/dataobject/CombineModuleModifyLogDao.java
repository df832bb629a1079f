/*
 * Maps CombineModuleModifyLog entities to the COMBINE_MODULE_MODIFY_LOG SQLite table, with
 * greenDAO's AbstractDao driving the overridden hooks to insert, update, load and key entities.
 * Each of the six columns keeps one position everywhere: Property ordinal and cursor offset 0 to 5
 * when reading, statement parameter 1 to 6 when binding. A column change must therefore be
 * mirrored in createTable, Properties, both bindValues overloads and both readEntity methods.
 * Every column is nullable, a null field is left unbound, and the row id assigned on insert
 * becomes the entity's Long key.
 */
package cn.nordalix.bizcore.db.dataobject;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.nordalix.bizcore.db.dataobject.combine.CombineModuleModifyLog;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "COMBINE_MODULE_MODIFY_LOG".
*/
public class CombineModuleModifyLogDao extends AbstractDao<CombineModuleModifyLog, Long> {

    /**
     * Table name for this DAO; the SQL strings in createTable and dropTable spell the name out
     * again rather than using this constant, so a rename has to touch all three.
     */
    public static final String TABLENAME = "COMBINE_MODULE_MODIFY_LOG";

    /**
     * Properties of entity CombineModuleModifyLog.
    */
    public static class Properties {
        /**
         * The only primary-key property, ordinal 0 on column "_id"; readKey reads this same
         * position, and bindValues binds it at index 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AppId = new Property(1, Long.class, "appId", false, "APP_ID");
        public final static Property TeamId = new Property(2, Long.class, "teamId", false, "TEAM_ID");
        public final static Property ProjectId = new Property(3, Long.class, "projectId", false, "PROJECT_ID");
        /**
         * Stored as INTEGER like the Long columns: bindValues widens the Integer through bindLong
         * and both readers narrow it back with getInt.
         */
        public final static Property AddOrDelete = new Property(4, Integer.class, "addOrDelete", false, "ADD_OR_DELETE");
        public final static Property Create_at = new Property(5, Long.class, "create_at", false, "CREATE_AT");
    }


    public CombineModuleModifyLogDao(DaoConfig config) {
        super(config);
    }
    
    public CombineModuleModifyLogDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so running it
        // against an existing schema does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id INTEGER PRIMARY KEY" makes the column an alias of SQLite's rowid, so an insert that
        // leaves index 1 unbound gets a fresh row id, which updateKeyAfterInsert copies into the
        // entity.
        db.execSQL("CREATE TABLE " + constraint + "\"COMBINE_MODULE_MODIFY_LOG\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"APP_ID\" INTEGER," + // 1: appId
                "\"TEAM_ID\" INTEGER," + // 2: teamId
                "\"PROJECT_ID\" INTEGER," + // 3: projectId
                "\"ADD_OR_DELETE\" INTEGER," + // 4: addOrDelete
                "\"CREATE_AT\" INTEGER);"); // 5: create_at
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COMBINE_MODULE_MODIFY_LOG\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CombineModuleModifyLog entity) {
        // The statement may be reused for several entities, and a null field skips its bind;
        // clearing first makes that parameter NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indices are 1-based, one above the Property ordinal: id is ordinal 0 and index
            // 1, create_at is ordinal 5 and index 6.
            stmt.bindLong(1, id);
        }
 
        Long appId = entity.getAppId();
        if (appId != null) {
            stmt.bindLong(2, appId);
        }
 
        Long teamId = entity.getTeamId();
        if (teamId != null) {
            stmt.bindLong(3, teamId);
        }
 
        Long projectId = entity.getProjectId();
        if (projectId != null) {
            stmt.bindLong(4, projectId);
        }
 
        Integer addOrDelete = entity.getAddOrDelete();
        if (addOrDelete != null) {
            stmt.bindLong(5, addOrDelete);
        }
 
        Long create_at = entity.getCreate_at();
        if (create_at != null) {
            stmt.bindLong(6, create_at);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CombineModuleModifyLog entity) {
        // Same mapping as the DatabaseStatement overload but for Android's native statement type;
        // the two must stay identical in order and null handling.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long appId = entity.getAppId();
        if (appId != null) {
            stmt.bindLong(2, appId);
        }
 
        Long teamId = entity.getTeamId();
        if (teamId != null) {
            stmt.bindLong(3, teamId);
        }
 
        Long projectId = entity.getProjectId();
        if (projectId != null) {
            stmt.bindLong(4, projectId);
        }
 
        Integer addOrDelete = entity.getAddOrDelete();
        if (addOrDelete != null) {
            stmt.bindLong(5, addOrDelete);
        }
 
        Long create_at = entity.getCreate_at();
        if (create_at != null) {
            stmt.bindLong(6, create_at);
        }
    }

    @Override
    protected final Long updateKeyAfterInsert(CombineModuleModifyLog entity, long rowId) {
        // rowId is the value SQLite assigned on insert; storing it makes hasKey true afterwards,
        // so later updates and deletes address this row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CombineModuleModifyLog entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CombineModuleModifyLog entity) {
        // False for an entity that was never inserted and was built without an id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class refresh an existing instance through the setters in
        // the three-argument readEntity instead of only building new objects.
        return true;
    }
    
    @Override
    public CombineModuleModifyLog readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, so rows whose columns do not
        // start at 0 can be read too; with offset 3, create_at comes from index 8. Each cell is
        // null-checked before getLong or getInt so a NULL becomes a null field instead of a
        // number.
        CombineModuleModifyLog entity = new CombineModuleModifyLog(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // appId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // teamId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // projectId
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // addOrDelete
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // create_at
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CombineModuleModifyLog entity, int offset) {
        // Overwrites every field of the given instance, setting it to null where the cursor holds
        // NULL, so no stale value survives a refresh.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAppId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTeamId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setProjectId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setAddOrDelete(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setCreate_at(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
     }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the id column at offset, so the base class can find the key without building
        // an entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    

}
