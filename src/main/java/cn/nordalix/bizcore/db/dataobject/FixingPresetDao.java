/*
 * Maps FixingPreset objects to rows of the FIXING_PRESET SQLite table through greenDAO's
 * AbstractDao, with a caller-supplied text UUID as the key. createTable defines the same eight
 * columns, in the same order, that Properties lists. The two bindValues overloads write an entity
 * into statement parameters, and the two readEntity methods rebuild one from a cursor. All of them
 * rely on one mapping: property ordinal n is cursor column offset+n and statement parameter n+1.
 * AbstractDao uses getKey, hasKey and updateKeyAfterInsert to track which row an entity belongs
 * to.
 */
package cn.nordalix.bizcore.db.dataobject;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.nordalix.bizcore.db.dataobject.common.FixingPreset;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "FIXING_PRESET".
*/
public class FixingPresetDao extends AbstractDao<FixingPreset, String> {

    public static final String TABLENAME = "FIXING_PRESET";

    /**
     * Properties of entity FixingPreset.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key (the fourth argument is true). Every ordinal here must
         * match the column order in createTable and the offsets used in readEntity.
         */
        public final static Property Uuid = new Property(0, String.class, "uuid", true, "UUID");
        public final static Property Project_id = new Property(1, Long.class, "project_id", false, "PROJECT_ID");
        public final static Property Area_id = new Property(2, Long.class, "area_id", false, "AREA_ID");
        public final static Property Root_category_key = new Property(3, String.class, "root_category_key", false, "ROOT_CATEGORY_KEY");
        public final static Property Category_key = new Property(4, String.class, "category_key", false, "CATEGORY_KEY");
        public final static Property Check_item_key = new Property(5, String.class, "check_item_key", false, "CHECK_ITEM_KEY");
        public final static Property User_ids = new Property(6, String.class, "user_ids", false, "USER_IDS");
        /**
         * Declared as primitive int, so the column is NOT NULL, and DAYS is bound and read without
         * a null check.
         */
        public final static Property Days = new Property(7, int.class, "days", false, "DAYS");
    }


    public FixingPresetDao(DaoConfig config) {
        super(config);
    }
    
    public FixingPresetDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL starts "CREATE TABLE IF NOT EXISTS \"FIXING_PRESET\" (",
        // so running it against a database that already has the table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"FIXING_PRESET\" (" +
                "\"UUID\" TEXT PRIMARY KEY NOT NULL ," + // 0: uuid
                "\"PROJECT_ID\" INTEGER," + // 1: project_id
                "\"AREA_ID\" INTEGER," + // 2: area_id
                "\"ROOT_CATEGORY_KEY\" TEXT," + // 3: root_category_key
                "\"CATEGORY_KEY\" TEXT," + // 4: category_key
                "\"CHECK_ITEM_KEY\" TEXT," + // 5: check_item_key
                "\"USER_IDS\" TEXT," + // 6: user_ids
                "\"DAYS\" INTEGER NOT NULL );"); // 7: days
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes execSQL throw; with true it
        // is a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FIXING_PRESET\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FixingPreset entity) {
        // Resets every parameter to NULL before binding. The statement is reused across entities
        // and null fields below are skipped rather than bound, so without this a null field would
        // keep the previous entity's value.
        stmt.clearBindings();
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            // Statement parameters are 1-based, so property ordinal 0 (uuid) goes to index 1, and
            // so on up to days at index 8.
            stmt.bindString(1, uuid);
        }
 
        Long project_id = entity.getProject_id();
        if (project_id != null) {
            stmt.bindLong(2, project_id);
        }
 
        Long area_id = entity.getArea_id();
        if (area_id != null) {
            stmt.bindLong(3, area_id);
        }
 
        String root_category_key = entity.getRoot_category_key();
        if (root_category_key != null) {
            stmt.bindString(4, root_category_key);
        }
 
        String category_key = entity.getCategory_key();
        if (category_key != null) {
            stmt.bindString(5, category_key);
        }
 
        String check_item_key = entity.getCheck_item_key();
        if (check_item_key != null) {
            stmt.bindString(6, check_item_key);
        }
 
        String user_ids = entity.getUser_ids();
        if (user_ids != null) {
            stmt.bindString(7, user_ids);
        }
        // getDays returns a primitive, so it is always bound, which satisfies the NOT NULL DAYS
        // column.
        stmt.bindLong(8, entity.getDays());
    }

    @Override
    protected final void bindValues(DatabaseStatement values, FixingPreset entity) {
        // Same mapping as the SQLiteStatement overload, written against greenDAO's
        // DatabaseStatement wrapper. A column change has to be made in both overloads.
        values.clearBindings();
        String uuid = entity.getUuid();
        if (uuid != null) {
            values.bindString(1, uuid);
        }
 
        Long project_id = entity.getProject_id();
        if (project_id != null) {
            values.bindLong(2, project_id);
        }
 
        Long area_id = entity.getArea_id();
        if (area_id != null) {
            values.bindLong(3, area_id);
        }
 
        String root_category_key = entity.getRoot_category_key();
        if (root_category_key != null) {
            values.bindString(4, root_category_key);
        }
 
        String category_key = entity.getCategory_key();
        if (category_key != null) {
            values.bindString(5, category_key);
        }
 
        String check_item_key = entity.getCheck_item_key();
        if (check_item_key != null) {
            values.bindString(6, check_item_key);
        }
 
        String user_ids = entity.getUser_ids();
        if (user_ids != null) {
            values.bindString(7, user_ids);
        }
        values.bindLong(8, entity.getDays());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in a possibly wider cursor row. For example,
        // with offset 3 the UUID is read from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FixingPreset readEntity(Cursor cursor, int offset) {
        // Each nullable column is checked with isNull first, because Cursor.getLong and getString
        // do not give a Java null for SQL NULL. DAYS is read directly since the schema forbids
        // NULL there.
        FixingPreset entity = new FixingPreset(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uuid
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // project_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // area_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // root_category_key
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // category_key
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // check_item_key
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // user_ids
            cursor.getInt(offset + 7) // days
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FixingPreset entity, int offset) {
        // Overwrites every field of an existing instance from the cursor instead of allocating a
        // new one. It uses the same offsets as the constructor form.
        entity.setUuid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setProject_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setArea_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setRoot_category_key(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCategory_key(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCheck_item_key(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUser_ids(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDays(cursor.getInt(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    public String getKey(FixingPreset entity) {
        // A null entity yields a null key here instead of throwing.
        if(entity != null) {
            return entity.getUuid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */    
    @Override
    public boolean hasKey(FixingPreset entity) {
        // Unlike getKey, this dereferences the entity without a null check, so a null argument
        // throws NullPointerException.
        return entity.getUuid() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(FixingPreset entity, long rowId) {
        // A TEXT primary key is not assigned by SQLite, so the rowId from the insert is ignored
        // and the UUID the caller set is returned unchanged as the key.
        return entity.getUuid();
    }
    
}
