/*
 * Maps KeyProInspectionLot objects to an eight-column SQLite table through greenDAO, with ID as a
 * Long primary key. createTable and dropTable manage the schema, the two bindValues overloads copy
 * fields into statement parameters, and readKey and the readEntity overloads rebuild keys and
 * objects from cursor rows. Because ID is an INTEGER PRIMARY KEY, SQLite fills it in when an
 * entity is inserted with a null id, and updateKeyAfterInsert copies that row id back onto the
 * entity. The Properties ordinals, the CREATE TABLE column list, the bind indexes and the cursor
 * offsets share one order.
 */
package cn.nordalix.bizcore.db.dataobject;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProInspectionLot;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "KEY_PRO_INSPECTION_LOT".
 */
public class KeyProInspectionLotDao extends AbstractDao<KeyProInspectionLot, Long> {

    /**
     * Holds the same table name as the quoted literal in createTable and dropTable.
     */
    public static final String TABLENAME = "KEY_PRO_INSPECTION_LOT";
    /**
     * Properties of entity KeyProInspectionLot.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the only property flagged as primary key; every other column is nullable and
         * declared without NOT NULL.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Project_id = new Property(1, Long.class, "project_id", false, "PROJECT_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Desc = new Property(3, String.class, "desc", false, "DESC");
        public final static Property Area_ids = new Property(4, String.class, "area_ids", false, "AREA_IDS");
        public final static Property Area_path_and_ids = new Property(5, String.class, "area_path_and_ids", false, "AREA_PATH_AND_IDS");
        public final static Property Update_at = new Property(6, Long.class, "update_at", false, "UPDATE_AT");
        public final static Property Delete_at = new Property(7, Long.class, "delete_at", false, "DELETE_AT");
    }

    /**
     * Passes only the config to AbstractDao; the second constructor also hands over the owning
     * DaoSession.
     */
    public KeyProInspectionLotDao(DaoConfig config) {
        super(config);
    }

    public KeyProInspectionLotDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left as it is instead of causing an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ID INTEGER PRIMARY KEY makes the column an alias of SQLite's rowid: an insert with NULL
        // there gets a new rowid, and one with a value uses it and conflicts if that row exists.
        // DESC is quoted because it is an SQL keyword.
        db.execSQL("CREATE TABLE " + constraint + "\"KEY_PRO_INSPECTION_LOT\" (" +
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PROJECT_ID\" INTEGER," + // 1: project_id
                "\"NAME\" TEXT," + // 2: name
                "\"DESC\" TEXT," + // 3: desc
                "\"AREA_IDS\" TEXT," + // 4: area_ids
                "\"AREA_PATH_AND_IDS\" TEXT," + // 5: area_path_and_ids
                "\"UPDATE_AT\" INTEGER," + // 6: update_at
                "\"DELETE_AT\" INTEGER);"); // 7: delete_at
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping an absent table is an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"KEY_PRO_INSPECTION_LOT\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement statement, KeyProInspectionLot entity) {
        // Clearing first leaves skipped null fields as NULL; in particular, a null id binds NULL,
        // which lets SQLite assign the row id on insert.
        statement.clearBindings();
 
        // Bind index is the ordinal plus one: name has ordinal 2 and binds to parameter 3.
        Long id = entity.getId();
        if (id != null) {
            statement.bindLong(1, id);
        }
 
        Long project_id = entity.getProject_id();
        if (project_id != null) {
            statement.bindLong(2, project_id);
        }
 
        String name = entity.getName();
        if (name != null) {
            statement.bindString(3, name);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            statement.bindString(4, desc);
        }
 
        String area_ids = entity.getArea_ids();
        if (area_ids != null) {
            statement.bindString(5, area_ids);
        }
 
        String area_path_and_ids = entity.getArea_path_and_ids();
        if (area_path_and_ids != null) {
            statement.bindString(6, area_path_and_ids);
        }
 
        Long update_at = entity.getUpdate_at();
        if (update_at != null) {
            statement.bindLong(7, update_at);
        }
 
        Long delete_at = entity.getDelete_at();
        if (delete_at != null) {
            statement.bindLong(8, delete_at);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for Android's SQLiteStatement; indexes and null
     * checks must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, KeyProInspectionLot entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long project_id = entity.getProject_id();
        if (project_id != null) {
            stmt.bindLong(2, project_id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(4, desc);
        }
 
        String area_ids = entity.getArea_ids();
        if (area_ids != null) {
            stmt.bindString(5, area_ids);
        }
 
        String area_path_and_ids = entity.getArea_path_and_ids();
        if (area_path_and_ids != null) {
            stmt.bindString(6, area_path_and_ids);
        }
 
        Long update_at = entity.getUpdate_at();
        if (update_at != null) {
            stmt.bindLong(7, update_at);
        }
 
        Long delete_at = entity.getDelete_at();
        if (delete_at != null) {
            stmt.bindLong(8, delete_at);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, so with offset 0 it reads column 0,
        // and a NULL id gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
 
    /**
     * @inheritdoc
     */
    @Override
    public KeyProInspectionLot readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the property ordinals; isNull turns each SQL NULL into a
        // Java null instead of 0.
        KeyProInspectionLot entity = new KeyProInspectionLot(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // project_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // desc
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // area_ids
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // area_path_and_ids
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // update_at
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7) // delete_at
        );
        return entity;
    }
     
    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, KeyProInspectionLot entity, int offset) {
        // Overwrites every field of the existing entity and sets to null any whose column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProject_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDesc(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setArea_ids(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setArea_path_and_ids(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUpdate_at(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setDelete_at(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
     }
    
    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(KeyProInspectionLot entity, long rowId) {
        // Inserting an entity whose id is null, which SQLite stores as row 42, sets the entity's
        // id to 42 and returns 42 as its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(KeyProInspectionLot entity) {
        // Returns null both for a null entity and for one whose id has not been set yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Fixed true for every instance; it does not inspect the entity.
        return true;
    }
    
    /**
     * @inheritdoc
     */
    @Override    
    public boolean hasKey(KeyProInspectionLot entity) {
        // A null id means the entity has no key yet; unlike getKey, this expects a non-null
        // entity.
        return entity.getId() != null;
    }

}
