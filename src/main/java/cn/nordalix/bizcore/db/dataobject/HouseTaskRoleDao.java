/*
 * Maps HouseTaskRole objects to rows of the HOUSE_TASK_ROLE SQLite table for greenDAO, keyed by a
 * Long id stored in the _id column. createTable and dropTable manage the schema. The bindValues
 * overloads write the eleven fields into a statement, and readKey and readEntity read them back
 * from a cursor, all in the column order set by the Properties ordinals. Because _id is an INTEGER
 * PRIMARY KEY, an entity saved without an id gets one from SQLite, and updateKeyAfterInsert copies
 * that row id back into the entity.
 */
package cn.nordalix.bizcore.db.dataobject;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.nordalix.bizcore.db.dataobject.house.HouseTaskRole;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "HOUSE_TASK_ROLE".
 */
public class HouseTaskRoleDao extends AbstractDao<HouseTaskRole, Long> {

    /**
     * Table name for the generated SQL; createTable and dropTable repeat it literally, so renaming
     * it means changing those strings too.
     */
    public static final String TABLENAME = "HOUSE_TASK_ROLE";

    /**
     * Properties of entity HouseTaskRole.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The _id column is declared INTEGER PRIMARY KEY, which in SQLite aliases the row id, so a
         * NULL id on insert is replaced by a newly assigned row id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * User_id, Role_type and Task_id map to NOT NULL columns and are bound without a null
         * check; every later property may be null.
         */
        public final static Property User_id = new Property(1, Long.class, "user_id", false, "USER_ID");
        public final static Property Role_type = new Property(2, Integer.class, "role_type", false, "ROLE_TYPE");
        public final static Property Task_id = new Property(3, Long.class, "task_id", false, "TASK_ID");
        public final static Property Squad_id = new Property(4, Long.class, "squad_id", false, "SQUAD_ID");
        /**
         * The four flag and status properties are nullable Integers, stored in INTEGER columns and
         * read back with getInt.
         */
        public final static Property Can_approve = new Property(5, Integer.class, "can_approve", false, "CAN_APPROVE");
        public final static Property Can_direct_approve = new Property(6, Integer.class, "can_direct_approve", false, "CAN_DIRECT_APPROVE");
        public final static Property Can_reassign = new Property(7, Integer.class, "can_reassign", false, "CAN_REASSIGN");
        public final static Property Adminer_status = new Property(8, Integer.class, "adminer_status", false, "ADMINER_STATUS");
        /**
         * Update_at and Delete_at are nullable Longs with no column default, so when they are
         * unset they stay NULL.
         */
        public final static Property Update_at = new Property(9, Long.class, "update_at", false, "UPDATE_AT");
        public final static Property Delete_at = new Property(10, Long.class, "delete_at", false, "DELETE_AT");
    }


    public HouseTaskRoleDao(DaoConfig config) {
        super(config);
    }

    public HouseTaskRoleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // This table has no index, so the optional IF NOT EXISTS prefix applies to the CREATE
        // TABLE alone. With ifNotExists false, a second call fails because the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"HOUSE_TASK_ROLE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_ID\" INTEGER NOT NULL ," + // 1: user_id
                "\"ROLE_TYPE\" INTEGER NOT NULL ," + // 2: role_type
                "\"TASK_ID\" INTEGER NOT NULL ," + // 3: task_id
                "\"SQUAD_ID\" INTEGER," + // 4: squad_id
                "\"CAN_APPROVE\" INTEGER," + // 5: can_approve
                "\"CAN_DIRECT_APPROVE\" INTEGER," + // 6: can_direct_approve
                "\"CAN_REASSIGN\" INTEGER," + // 7: can_reassign
                "\"ADMINER_STATUS\" INTEGER," + // 8: adminer_status
                "\"UPDATE_AT\" INTEGER," + // 9: update_at
                "\"DELETE_AT\" INTEGER);"); // 10: delete_at
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOUSE_TASK_ROLE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, HouseTaskRole entity) {
        // Clearing first matters because null fields are skipped below. A skipped slot must read
        // as NULL rather than keep the previous entity's value when the statement is reused.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves slot 1 NULL, which SQLite replaces with a new row id on insert; an id
        // that is set is written as it is.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Indexes 2 to 4 are bound without a null check, matching their NOT NULL columns;
        // role_type is widened to long for bindLong.
        stmt.bindLong(2, entity.getUser_id());
        stmt.bindLong(3, entity.getRole_type());
        stmt.bindLong(4, entity.getTask_id());
 
        Long squad_id = entity.getSquad_id();
        if (squad_id != null) {
            stmt.bindLong(5, squad_id);
        }
 
        // Each nullable field binds only when set. For example, a null can_approve leaves index 6
        // NULL, and readEntity maps that NULL back to null.
        Integer can_approve = entity.getCan_approve();
        if (can_approve != null) {
            stmt.bindLong(6, can_approve);
        }
 
        Integer can_direct_approve = entity.getCan_direct_approve();
        if (can_direct_approve != null) {
            stmt.bindLong(7, can_direct_approve);
        }
 
        Integer can_reassign = entity.getCan_reassign();
        if (can_reassign != null) {
            stmt.bindLong(8, can_reassign);
        }
 
        Integer adminer_status = entity.getAdminer_status();
        if (adminer_status != null) {
            stmt.bindLong(9, adminer_status);
        }
 
        Long update_at = entity.getUpdate_at();
        if (update_at != null) {
            stmt.bindLong(10, update_at);
        }
 
        Long delete_at = entity.getDelete_at();
        if (delete_at != null) {
            stmt.bindLong(11, delete_at);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, but for Android's SQLiteStatement. The two
     * must stay identical, or rows would differ depending on which statement type is used.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, HouseTaskRole entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUser_id());
        stmt.bindLong(3, entity.getRole_type());
        stmt.bindLong(4, entity.getTask_id());
 
        Long squad_id = entity.getSquad_id();
        if (squad_id != null) {
            stmt.bindLong(5, squad_id);
        }
 
        Integer can_approve = entity.getCan_approve();
        if (can_approve != null) {
            stmt.bindLong(6, can_approve);
        }
 
        Integer can_direct_approve = entity.getCan_direct_approve();
        if (can_direct_approve != null) {
            stmt.bindLong(7, can_direct_approve);
        }
 
        Integer can_reassign = entity.getCan_reassign();
        if (can_reassign != null) {
            stmt.bindLong(8, can_reassign);
        }
 
        Integer adminer_status = entity.getAdminer_status();
        if (adminer_status != null) {
            stmt.bindLong(9, adminer_status);
        }
 
        Long update_at = entity.getUpdate_at();
        if (update_at != null) {
            stmt.bindLong(10, update_at);
        }
 
        Long delete_at = entity.getDelete_at();
        if (delete_at != null) {
            stmt.bindLong(11, delete_at);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at offset+0, and a NULL _id column is returned as null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public HouseTaskRole readEntity(Cursor cursor, int offset) {
        // Constructor arguments come in ordinal order from offset+ordinal, for example squad_id
        // from offset+4. The three NOT NULL columns are read without an isNull check.
        HouseTaskRole entity = new HouseTaskRole(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // user_id
            cursor.getInt(offset + 2), // role_type
            cursor.getLong(offset + 3), // task_id
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // squad_id
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // can_approve
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // can_direct_approve
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // can_reassign
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // adminer_status
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // update_at
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10) // delete_at
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, HouseTaskRole entity, int offset) {
        // Overwrites every field of an existing object, using the same columns and null handling
        // as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUser_id(cursor.getLong(offset + 1));
        entity.setRole_type(cursor.getInt(offset + 2));
        entity.setTask_id(cursor.getLong(offset + 3));
        entity.setSquad_id(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setCan_approve(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setCan_direct_approve(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setCan_reassign(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setAdminer_status(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setUpdate_at(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setDelete_at(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(HouseTaskRole entity, long rowId) {
        // Writes the SQLite-assigned row id into the entity so that getKey returns it for later
        // updates and deletes. For example, a role saved with a null id and stored as row 7 ends
        // up with id 7.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(HouseTaskRole entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(HouseTaskRole entity) {
        // True when an id is present, which holds after an insert through this DAO because
        // updateKeyAfterInsert sets it; the argument must not be null.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Always true for this entity; the three-argument readEntity above writes into an existing
        // object through its setters.
        return true;
    }
    
}
