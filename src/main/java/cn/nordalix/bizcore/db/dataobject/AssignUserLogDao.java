/*
 * Maps AssignUserLog objects to rows of a five-column SQLite table keyed by an auto-incremented
 * "_id", building on greenDAO's AbstractDao. The Properties ordinals, the createTable column
 * order, the bind indexes (ordinal + 1) and the cursor offsets (offset + ordinal) all run 0..4
 * together and must change as one. bindValues fills insert and update statements, and readEntity
 * turns cursor rows back into objects. After an insert, updateKeyAfterInsert copies the new row id
 * into id.
 */
package cn.nordalix.bizcore.db.dataobject;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.nordalix.bizcore.db.dataobject.common.AssignUserLog;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ASSIGN_USER_LOG".
 */
public class AssignUserLogDao extends AbstractDao<AssignUserLog, Long> {

    public static final String TABLENAME = "ASSIGN_USER_LOG";

    /**
     * Properties of entity AssignUserLog.
     */
    public static class Properties {
        /**
         * The id property lives in the "_id" column, and it is the only primary-key property.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Area_id = new Property(1, Long.class, "area_id", false, "AREA_ID");
        public final static Property Category_key = new Property(2, String.class, "category_key", false, "CATEGORY_KEY");
        public final static Property Check_item_key = new Property(3, String.class, "check_item_key", false, "CHECK_ITEM_KEY");
        public final static Property User_id = new Property(4, Long.class, "user_id", false, "USER_ID");
    }


    public AssignUserLogDao(DaoConfig config) {
        super(config);
    }
    
    public AssignUserLogDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite hand out ids above any it has used before in this table, so
        // ids of deleted rows are not reused; SQLite keeps that counter in the sqlite_sequence
        // table.
        db.execSQL("CREATE TABLE " + constraint + "\"ASSIGN_USER_LOG\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"AREA_ID\" INTEGER," + // 1: area_id
                "\"CATEGORY_KEY\" TEXT," + // 2: category_key
                "\"CHECK_ITEM_KEY\" TEXT," + // 3: check_item_key
                "\"USER_ID\" INTEGER);"); // 4: user_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ASSIGN_USER_LOG\"";
        db.execSQL(sql);
    }

    /**
     * Fills a statement from the entity, binding each property at its ordinal + 1 and skipping
     * null fields; for example, check_item_key (ordinal 3) is bound at parameter 4.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, AssignUserLog entity) {
        // Clearing first turns each skipped null field into NULL, instead of leaving the value
        // bound for an earlier entity on the reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 NULL, so SQLite generates the key on insert.
            stmt.bindLong(1, id);
        }
 
        Long area_id = entity.getArea_id();
        if (area_id != null) {
            stmt.bindLong(2, area_id);
        }
 
        String category_key = entity.getCategory_key();
        if (category_key != null) {
            stmt.bindString(3, category_key);
        }
 
        String check_item_key = entity.getCheck_item_key();
        if (check_item_key != null) {
            stmt.bindString(4, check_item_key);
        }
 
        Long user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindLong(5, user_id);
        }
    }

    /**
     * Same binding for a plain Android SQLiteStatement, and both overloads have to stay in step
     * when columns change.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AssignUserLog entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long area_id = entity.getArea_id();
        if (area_id != null) {
            stmt.bindLong(2, area_id);
        }
 
        String category_key = entity.getCategory_key();
        if (category_key != null) {
            stmt.bindString(3, category_key);
        }
 
        String check_item_key = entity.getCheck_item_key();
        if (check_item_key != null) {
            stmt.bindString(4, check_item_key);
        }
 
        Long user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindLong(5, user_id);
        }
    }

    /**
     * Reads the key alone from the column at offset, returning null when it is NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AssignUserLog readEntity(Cursor cursor, int offset) {
        // Builds a new entity from five columns starting at offset, turning NULL columns into null
        // fields rather than 0.
        AssignUserLog entity = new AssignUserLog( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // area_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // category_key
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // check_item_key
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // user_id
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AssignUserLog entity, int offset) {
        // Overwrites all five fields of an existing entity and nulls any field whose column is
        // NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setArea_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCategory_key(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCheck_item_key(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUser_id(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(AssignUserLog entity, long rowId) {
        // Copies the generated row id (for example 42) into id, so the same object can then be
        // updated or deleted by key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AssignUserLog entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(AssignUserLog entity) {
        // Needs a non-null entity, and is false until an id has been set by hand or assigned by an
        // insert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    
}
