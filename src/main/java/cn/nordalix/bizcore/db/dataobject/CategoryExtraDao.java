/*
 * Maps CategoryExtra entities to and from rows of the CATEGORY_EXTRA table through greenDAO's
 * AbstractDao. createTable and dropTable manage the schema. The bindValues methods write entity
 * fields into statement positions 1 to 10, and the readEntity methods read cursor columns offset+0
 * to offset+9 back in the same order. The id serves as the primary key and is filled from the
 * SQLite row id after an insert. The column order must stay aligned across four places: the
 * Properties ordinals, the CREATE TABLE column list, the bind indexes and the cursor offsets.
 */
package cn.nordalix.bizcore.db.dataobject;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.nordalix.bizcore.db.dataobject.common.CategoryExtra;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CATEGORY_EXTRA".
 */
public class CategoryExtraDao extends AbstractDao<CategoryExtra, Long> {

    public static final String TABLENAME = "CATEGORY_EXTRA";

    /**
     * Properties of entity CategoryExtra.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's position, matching the cursor offset in readEntity
         * and one less than the bind index. The true flag marks this as the primary key, stored in
         * the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Key = new Property(1, String.class, "key", false, "KEY");
        public final static Property Root_category_key = new Property(2, String.class, "root_category_key", false, "ROOT_CATEGORY_KEY");
        public final static Property Group_id = new Property(3, Long.class, "group_id", false, "GROUP_ID");
        public final static Property Item_type = new Property(4, Integer.class, "item_type", false, "ITEM_TYPE");
        public final static Property Necessary_item = new Property(5, Integer.class, "necessary_item", false, "NECESSARY_ITEM");
        public final static Property Create_at = new Property(6, Long.class, "create_at", false, "CREATE_AT");
        public final static Property Update_at = new Property(7, Long.class, "update_at", false, "UPDATE_AT");
        public final static Property Delete_at = new Property(8, Long.class, "delete_at", false, "DELETE_AT");
        /**
         * ORDER is an SQL keyword, which is why every column name in the generated SQL is wrapped
         * in double quotes.
         */
        public final static Property Order = new Property(9, String.class, "order", false, "ORDER");
    }

    public CategoryExtraDao(DaoConfig config) {
        super(config);
    }

    /**
     * The session variant passes the DaoSession to AbstractDao alongside the config.
     */
    public CategoryExtraDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins "CREATE TABLE IF NOT EXISTS ". The same
        // prefix is applied to the index, so a repeated call does not fail on an existing table or
        // index.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Every column accepts NULL, matching the all-object field types. "_id INTEGER PRIMARY
        // KEY" makes the id the SQLite row id, so an insert with no id bound gets one assigned.
        db.execSQL("CREATE TABLE " + constraint + "\"CATEGORY_EXTRA\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"KEY\" TEXT," + // 1: key
                "\"ROOT_CATEGORY_KEY\" TEXT," + // 2: root_category_key
                "\"GROUP_ID\" INTEGER," + // 3: group_id
                "\"ITEM_TYPE\" INTEGER," + // 4: item_type
                "\"NECESSARY_ITEM\" INTEGER," + // 5: necessary_item
                "\"CREATE_AT\" INTEGER," + // 6: create_at
                "\"UPDATE_AT\" INTEGER," + // 7: update_at
                "\"DELETE_AT\" INTEGER," + // 8: delete_at
                "\"ORDER\" TEXT);"); // 9: order
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_CATEGORY_EXTRA_KEY ON \"CATEGORY_EXTRA\"" +
                " (\"KEY\" ASC);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent raises an SQL error instead of
        // doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CATEGORY_EXTRA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement statement, CategoryExtra entity) {
        // Clearing first matters because a null field is skipped rather than bound. Without the
        // clear, a value left from a previous entity would stay on that position; after the clear,
        // a skipped position is written as NULL.
        statement.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indexes are 1-based, so the id with property ordinal 0 goes to position 1.
            statement.bindLong(1, id);
        }
 
        String key = entity.getKey();
        if (key != null) {
            statement.bindString(2, key);
        }
 
        String root_category_key = entity.getRoot_category_key();
        if (root_category_key != null) {
            statement.bindString(3, root_category_key);
        }
 
        Long group_id = entity.getGroup_id();
        if (group_id != null) {
            statement.bindLong(4, group_id);
        }
 
        Integer item_type = entity.getItem_type();
        if (item_type != null) {
            // The Integer is widened to long because SQLite stores it in an INTEGER column either
            // way.
            statement.bindLong(5, item_type);
        }
 
        Integer necessary_item = entity.getNecessary_item();
        if (necessary_item != null) {
            statement.bindLong(6, necessary_item);
        }
 
        Long create_at = entity.getCreate_at();
        if (create_at != null) {
            statement.bindLong(7, create_at);
        }
 
        Long update_at = entity.getUpdate_at();
        if (update_at != null) {
            statement.bindLong(8, update_at);
        }
 
        Long delete_at = entity.getDelete_at();
        if (delete_at != null) {
            statement.bindLong(9, delete_at);
        }
 
        String order = entity.getOrder();
        if (order != null) {
            statement.bindString(10, order);
        }
    }

    /**
     * Mirrors the DatabaseStatement version for the raw Android SQLiteStatement. Both methods must
     * use the same positions and be changed together.
     */
    @Override
    protected final void bindValues(SQLiteStatement statement, CategoryExtra entity) {
        statement.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            statement.bindLong(1, id);
        }
 
        String key = entity.getKey();
        if (key != null) {
            statement.bindString(2, key);
        }
 
        String root_category_key = entity.getRoot_category_key();
        if (root_category_key != null) {
            statement.bindString(3, root_category_key);
        }
 
        Long group_id = entity.getGroup_id();
        if (group_id != null) {
            statement.bindLong(4, group_id);
        }
 
        Integer item_type = entity.getItem_type();
        if (item_type != null) {
            statement.bindLong(5, item_type);
        }
 
        Integer necessary_item = entity.getNecessary_item();
        if (necessary_item != null) {
            statement.bindLong(6, necessary_item);
        }
 
        Long create_at = entity.getCreate_at();
        if (create_at != null) {
            statement.bindLong(7, create_at);
        }
 
        Long update_at = entity.getUpdate_at();
        if (update_at != null) {
            statement.bindLong(8, update_at);
        }
 
        Long delete_at = entity.getDelete_at();
        if (delete_at != null) {
            statement.bindLong(9, delete_at);
        }
 
        String order = entity.getOrder();
        if (order != null) {
            statement.bindString(10, order);
        }
    }

    @Override    
    public CategoryExtra readEntity(Cursor cursor, int offset) {
        // The offset lets the entity's columns start partway through a row, for example offset 3
        // reads the id from column 3 and the order from column 12. The isNull checks turn SQL NULL
        // into Java null rather than 0 or an empty value.
        CategoryExtra entity = new CategoryExtra( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // key
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // root_category_key
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // group_id
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // item_type
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // necessary_item
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // create_at
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // update_at
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // delete_at
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // order
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CategoryExtra entity, int offset) {
        // Refreshes an existing instance in place with the same column-to-field mapping as the
        // constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRoot_category_key(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGroup_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setItem_type(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setNecessary_item(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setCreate_at(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setUpdate_at(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setDelete_at(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setOrder(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    @Override
    public Long getKey(CategoryExtra entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(CategoryExtra entity) {
        // Unlike getKey, this dereferences the entity directly, so the entity must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final Long updateKeyAfterInsert(CategoryExtra entity, long rowId) {
        // Copies the row id returned by the insert into the entity. For example, inserting with a
        // null id that SQLite assigns 5 leaves getId() returning 5.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the "_id" column at the given offset, keeping NULL as null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
        
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that entities of this type may be updated and refreshed
        // in place.
        return true;
    }
    
}
