/*
 * Maps SafetyClassificationGroup objects to the SAFETY_CLASSIFICATION_GROUP table for greenDAO's
 * AbstractDao. As in the classification DAO, the primitive long id lives in the rowid-aliased _id
 * column. That id is bound on every write and copied back from the rowid after insert. Four text
 * columns (key, name, path, create_at) may be NULL and are read with isNull checks, while the rest
 * are NOT NULL and read directly. Property ordinals set cursor offsets in readEntity and, plus
 * one, bind indices in bindValues, so the nine columns must keep one order everywhere.
 */
package cn.nordalix.bizcore.db.dataobject;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.nordalix.bizcore.db.dataobject.safety.SafetyClassificationGroup;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class SafetyClassificationGroupDao extends AbstractDao<SafetyClassificationGroup, Long> {

    public static final String TABLENAME = "SAFETY_CLASSIFICATION_GROUP";

    /**
     * Properties of entity SafetyClassificationGroup.
     */
    public static class Properties {
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property Group_id = new Property(1, long.class, "group_id", false, "GROUP_ID");
        /**
         * Key, Name, Path and Create_at are the nullable text columns; each is bound only when
         * non-null.
         */
        public final static Property Key = new Property(2, String.class, "key", false, "KEY");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Path = new Property(4, String.class, "path", false, "PATH");
        public final static Property Parent_id = new Property(5, long.class, "parent_id", false, "PARENT_ID");
        /**
         * Is_valid and Is_leaf are each stored as INTEGER 1 or 0 and read back as true when
         * nonzero.
         */
        public final static Property Is_valid = new Property(6, boolean.class, "is_valid", false, "IS_VALID");
        public final static Property Is_leaf = new Property(7, boolean.class, "is_leaf", false, "IS_LEAF");
        /**
         * Text here, unlike the long CreateAt of the classification table; this DAO stores and
         * returns it without interpreting its contents.
         */
        public final static Property Create_at = new Property(8, String.class, "create_at", false, "CREATE_AT");
    }


    public SafetyClassificationGroupDao(DaoConfig config) {
        super(config);
    }
    
    public SafetyClassificationGroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left as it is instead of causing an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // KEY is quoted like every other column name, so SQL reads it as a column name; the column
        // order must match the Properties ordinals.
        db.execSQL("CREATE TABLE " + constraint + "\"SAFETY_CLASSIFICATION_GROUP\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"GROUP_ID\" INTEGER NOT NULL ," + // 1: group_id
                "\"KEY\" TEXT," + // 2: key
                "\"NAME\" TEXT," + // 3: name
                "\"PATH\" TEXT," + // 4: path
                "\"PARENT_ID\" INTEGER NOT NULL ," + // 5: parent_id
                "\"IS_VALID\" INTEGER NOT NULL ," + // 6: is_valid
                "\"IS_LEAF\" INTEGER NOT NULL ," + // 7: is_leaf
                "\"CREATE_AT\" TEXT);"); // 8: create_at
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SAFETY_CLASSIFICATION_GROUP\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public Long getKey(SafetyClassificationGroup entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(SafetyClassificationGroup entity) {
        // Throws on every call; a primitive long id has no null state that could mean unkeyed.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key directly with getLong, relying on the NOT NULL _id column.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(SafetyClassificationGroup entity, long rowId) {
        // If the entity was bound with id 12, SQLite reports rowid 12, and that same value is
        // stored back and returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public SafetyClassificationGroup readEntity(Cursor cursor, int offset) {
        // Builds from columns offset through offset+8; with offset 0, is_valid comes from column 6
        // and is_leaf from column 7.
        SafetyClassificationGroup entity = new SafetyClassificationGroup(
            cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // group_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // key
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // path
            cursor.getLong(offset + 5), // parent_id
            cursor.getShort(offset + 6) != 0, // is_valid
            cursor.getShort(offset + 7) != 0, // is_leaf
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // create_at
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SafetyClassificationGroup entity, int offset) {
        // Fills an existing instance in place from the same columns as the constructor form; the
        // two readers must change together.
        entity.setId(cursor.getLong(offset + 0));
        entity.setGroup_id(cursor.getLong(offset + 1));
        entity.setKey(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setParent_id(cursor.getLong(offset + 5));
        entity.setIs_valid(cursor.getShort(offset + 6) != 0);
        entity.setIs_leaf(cursor.getShort(offset + 7) != 0);
        entity.setCreate_at(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SafetyClassificationGroup entity) {
        // clearBindings runs first so any of key, name, path or create_at that is null ends up
        // NULL rather than keeping the value from the previous entity bound to this statement.
        stmt.clearBindings();
        // The id is bound on every write, so the caller's id becomes the row's rowid.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getGroup_id());
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(3, key);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(5, path);
        }
        stmt.bindLong(6, entity.getParent_id());
        // true binds 1 and false binds 0 for both flags.
        stmt.bindLong(7, entity.getIs_valid() ? 1L: 0L);
        stmt.bindLong(8, entity.getIs_leaf() ? 1L: 0L);
 
        // create_at is the last parameter, index 9, one more than its ordinal 8.
        String create_at = entity.getCreate_at();
        if (create_at != null) {
            stmt.bindString(9, create_at);
        }
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** @inheritdoc */
    @Override    
    protected final void bindValues(DatabaseStatement values, SafetyClassificationGroup entity) {
        // Mirror of the SQLiteStatement overload for greenDAO's DatabaseStatement; both must bind
        // the same nine indices.
        values.clearBindings();
        values.bindLong(1, entity.getId());
        values.bindLong(2, entity.getGroup_id());
 
        String key = entity.getKey();
        if (key != null) {
            values.bindString(3, key);
        }
 
        String name = entity.getName();
        if (name != null) {
            values.bindString(4, name);
        }
 
        String path = entity.getPath();
        if (path != null) {
            values.bindString(5, path);
        }
        values.bindLong(6, entity.getParent_id());
        values.bindLong(7, entity.getIs_valid() ? 1L: 0L);
        values.bindLong(8, entity.getIs_leaf() ? 1L: 0L);
 
        String create_at = entity.getCreate_at();
        if (create_at != null) {
            values.bindString(9, create_at);
        }
    }
}
