/*
 * Maps GroupFixingPreset objects to the GROUP_FIXING_PRESET SQLite table through greenDAO's
 * AbstractDao, keyed by a caller-supplied text ID. The schema in createTable, the ordinals in
 * Properties, the 1-based statement parameters in bindValues and the cursor offsets in readEntity
 * all follow one column order. AbstractDao calls bindValues on insert and update, readEntity when
 * loading rows, and getKey and hasKey to tie an entity to its row.
 */
package cn.nordalix.bizcore.db.dataobject;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.nordalix.bizcore.db.dataobject.common.GroupFixingPreset;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GROUP_FIXING_PRESET".
*/
public class GroupFixingPresetDao extends AbstractDao<GroupFixingPreset, String> {

    public static final String TABLENAME = "GROUP_FIXING_PRESET";

    /**
     * Properties of entity GroupFixingPreset.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, stored in column ID. Renumbering any property requires the
         * same change in createTable, bindValues and readEntity.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Root_category_key = new Property(1, String.class, "root_category_key", false, "ROOT_CATEGORY_KEY");
        public final static Property Category_key = new Property(2, String.class, "category_key", false, "CATEGORY_KEY");
        public final static Property Check_item_key = new Property(3, String.class, "check_item_key", false, "CHECK_ITEM_KEY");
        public final static Property Days = new Property(4, int.class, "days", false, "DAYS");
        /**
         * A primitive long, so DELETE_AT is NOT NULL and is always bound. An entity that never
         * sets it stores the Java default 0.
         */
        public final static Property Delete_at = new Property(5, long.class, "delete_at", false, "DELETE_AT");
    }


    public GroupFixingPresetDao(DaoConfig config) {
        super(config);
    }
    
    public GroupFixingPresetDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, "IF NOT EXISTS " is inserted right after CREATE TABLE, making
        // repeated creation harmless.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_FIXING_PRESET\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"ROOT_CATEGORY_KEY\" TEXT," + // 1: root_category_key
                "\"CATEGORY_KEY\" TEXT," + // 2: category_key
                "\"CHECK_ITEM_KEY\" TEXT," + // 3: check_item_key
                "\"DAYS\" INTEGER NOT NULL ," + // 4: days
                "\"DELETE_AT\" INTEGER NOT NULL );"); // 5: delete_at
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP_FIXING_PRESET\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GroupFixingPreset entity) {
        // Clears all parameters first so that a skipped null field is stored as NULL rather than
        // reusing a value from the previously bound entity.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String root_category_key = entity.getRoot_category_key();
        if (root_category_key != null) {
            stmt.bindString(2, root_category_key);
        }
 
        String category_key = entity.getCategory_key();
        if (category_key != null) {
            stmt.bindString(3, category_key);
        }
 
        String check_item_key = entity.getCheck_item_key();
        if (check_item_key != null) {
            stmt.bindString(4, check_item_key);
        }
        // days and delete_at are primitives, so they are bound with no null check, at parameters 5
        // and 6.
        stmt.bindLong(5, entity.getDays());
        stmt.bindLong(6, entity.getDelete_at());
    }

    @Override
    protected final void bindValues(DatabaseStatement values, GroupFixingPreset entity) {
        // Mirrors the SQLiteStatement overload through the DatabaseStatement wrapper. Both must
        // bind the same indexes.
        values.clearBindings();
        String id = entity.getId();
        if (id != null) {
            values.bindString(1, id);
        }
 
        String root_category_key = entity.getRoot_category_key();
        if (root_category_key != null) {
            values.bindString(2, root_category_key);
        }
 
        String category_key = entity.getCategory_key();
        if (category_key != null) {
            values.bindString(3, category_key);
        }
 
        String check_item_key = entity.getCheck_item_key();
        if (check_item_key != null) {
            values.bindString(4, check_item_key);
        }
        values.bindLong(5, entity.getDays());
        values.bindLong(6, entity.getDelete_at());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the text in the first column of this entity's block, at offset+0. SQL NULL
        // becomes a Java null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GroupFixingPreset readEntity(Cursor cursor, int offset) {
        // String columns are checked with isNull before reading. days and delete_at are read
        // directly with getInt and getLong because the schema forbids NULL there.
        GroupFixingPreset entity = new GroupFixingPreset(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // root_category_key
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // category_key
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // check_item_key
            cursor.getInt(offset + 4), // days
            cursor.getLong(offset + 5) // delete_at
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GroupFixingPreset entity, int offset) {
        // Refreshes an existing instance field by field, using the same offsets as the constructor
        // form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setRoot_category_key(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCategory_key(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCheck_item_key(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDays(cursor.getInt(offset + 4));
        entity.setDelete_at(cursor.getLong(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    public String getKey(GroupFixingPreset entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */    
    @Override
    public boolean hasKey(GroupFixingPreset entity) {
        // Dereferences the entity directly, so a null argument throws NullPointerException, unlike
        // getKey.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(GroupFixingPreset entity, long rowId) {
        // The text ID is set by the caller and SQLite does not assign it, so rowId is discarded
        // and the existing ID is returned.
        return entity.getId();
    }
    
}
