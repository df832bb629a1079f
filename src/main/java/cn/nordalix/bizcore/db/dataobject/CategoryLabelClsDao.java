/*
 * Maps CategoryLabelCls entities to and from the CATEGORY_LABEL_CLS table through greenDAO's
 * AbstractDao. The three List<String> fields are stored as JSON text, using a
 * StringListJsonConverter per field on both write and read. Boolean fields are stored as 0 or 1.
 * Object-typed fields are bound only when non-null, while the primitive fields map to NOT NULL
 * columns and are always bound. Bind positions 1 to 16 equal the Properties ordinal plus one and
 * the cursor offset plus one, and all must stay aligned.
 */
package cn.nordalix.bizcore.db.dataobject;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.nordalix.bizcore.db.converter.StringListJsonConverter;
import cn.nordalix.bizcore.db.dataobject.common.CategoryLabelCls;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CATEGORY_LABEL_CLS".
 */
public class CategoryLabelClsDao extends AbstractDao<CategoryLabelCls, Long> {

    public static final String TABLENAME = "CATEGORY_LABEL_CLS";

    /**
     * Properties of entity CategoryLabelCls.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Desc = new Property(2, String.class, "desc", false, "DESC");
        /**
         * Declared as String because the column holds the converted JSON text, so queries on this
         * property compare against that text rather than individual list elements.
         */
        public final static Property En_names = new Property(3, String.class, "en_names", false, "EN_NAMES");
        public final static Property Label_types = new Property(4, String.class, "label_types", false, "LABEL_TYPES");
        public final static Property Category_cls = new Property(5, String.class, "category_cls", false, "CATEGORY_CLS");
        /**
         * The primitive types from here on have no null, which is why their columns are created
         * NOT NULL.
         */
        public final static Property Status = new Property(6, boolean.class, "status", false, "STATUS");
        public final static Property Is_alternative = new Property(7, boolean.class, "is_alternative", false, "IS_ALTERNATIVE");
        public final static Property Group_id = new Property(8, long.class, "group_id", false, "GROUP_ID");
        public final static Property Team_id = new Property(9, long.class, "team_id", false, "TEAM_ID");
        public final static Property Project_id = new Property(10, long.class, "project_id", false, "PROJECT_ID");
        public final static Property Order_by = new Property(11, int.class, "order_by", false, "ORDER_BY");
        public final static Property Operator_id = new Property(12, long.class, "operator_id", false, "OPERATOR_ID");
        public final static Property Create_at = new Property(13, long.class, "create_at", false, "CREATE_AT");
        public final static Property Update_at = new Property(14, long.class, "update_at", false, "UPDATE_AT");
        public final static Property Delete_at = new Property(15, long.class, "delete_at", false, "DELETE_AT");
    }

    /**
     * Each converter turns a list into JSON in bindValues and turns it back in readEntity. One
     * instance per list field keeps the write and read of that column on the same converter.
     */
    private final StringListJsonConverter en_namesConverter = new StringListJsonConverter();
    private final StringListJsonConverter label_typesConverter = new StringListJsonConverter();
    private final StringListJsonConverter category_clsConverter = new StringListJsonConverter();

    public CategoryLabelClsDao(DaoConfig config) {
        super(config);
    }

    /**
     * The session variant passes the DaoSession to AbstractDao alongside the config.
     */
    public CategoryLabelClsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins "CREATE TABLE IF NOT EXISTS ", so a repeated
        // call leaves an existing table untouched.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only the id and the five text columns accept NULL. Booleans and numbers are INTEGER NOT
        // NULL, matching the primitive entity fields. "_id INTEGER PRIMARY KEY" lets SQLite assign
        // the row id when none is bound.
        db.execSQL("CREATE TABLE " + constraint + "\"CATEGORY_LABEL_CLS\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"DESC\" TEXT," + // 2: desc
                "\"EN_NAMES\" TEXT," + // 3: en_names
                "\"LABEL_TYPES\" TEXT," + // 4: label_types
                "\"CATEGORY_CLS\" TEXT," + // 5: category_cls
                "\"STATUS\" INTEGER NOT NULL ," + // 6: status
                "\"IS_ALTERNATIVE\" INTEGER NOT NULL ," + // 7: is_alternative
                "\"GROUP_ID\" INTEGER NOT NULL ," + // 8: group_id
                "\"TEAM_ID\" INTEGER NOT NULL ," + // 9: team_id
                "\"PROJECT_ID\" INTEGER NOT NULL ," + // 10: project_id
                "\"ORDER_BY\" INTEGER NOT NULL ," + // 11: order_by
                "\"OPERATOR_ID\" INTEGER NOT NULL ," + // 12: operator_id
                "\"CREATE_AT\" INTEGER NOT NULL ," + // 13: create_at
                "\"UPDATE_AT\" INTEGER NOT NULL ," + // 14: update_at
                "\"DELETE_AT\" INTEGER NOT NULL );"); // 15: delete_at
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CATEGORY_LABEL_CLS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement statement, CategoryLabelCls entity) {
        // Clearing first matters because null object fields are skipped. Without it, a value from
        // a previous entity could remain on a skipped position; after the clear, that position is
        // written as NULL.
        statement.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            statement.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            statement.bindString(2, name);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            statement.bindString(3, desc);
        }
 
        // A null list is left as NULL. Any non-null list, including an empty one, goes through
        // toJson and is stored as text.
        List<String> en_names = entity.getEn_names();
        if (en_names != null) {
            statement.bindString(4, en_namesConverter.toJson(en_names));
        }
 
        List<String> label_types = entity.getLabel_types();
        if (label_types != null) {
            statement.bindString(5, label_typesConverter.toJson(label_types));
        }
 
        List<String> category_cls = entity.getCategory_cls();
        if (category_cls != null) {
            statement.bindString(6, category_clsConverter.toJson(category_cls));
        }
        // true is stored as 1 and false as 0. readEntity reverses this with getShort(...) != 0, so
        // any nonzero stored value reads back as true.
        statement.bindLong(7, entity.getStatus() ? 1L: 0L);
        statement.bindLong(8, entity.getIs_alternative() ? 1L: 0L);
        // Primitive getters cannot return null, so these positions are always bound and satisfy
        // the NOT NULL constraints.
        statement.bindLong(9, entity.getGroup_id());
        statement.bindLong(10, entity.getTeam_id());
        statement.bindLong(11, entity.getProject_id());
        // The int order value is widened to long for binding.
        statement.bindLong(12, entity.getOrder_by());
        statement.bindLong(13, entity.getOperator_id());
        statement.bindLong(14, entity.getCreate_at());
        statement.bindLong(15, entity.getUpdate_at());
        statement.bindLong(16, entity.getDelete_at());
    }

    /**
     * Mirrors the DatabaseStatement version for the raw Android SQLiteStatement. Both methods must
     * use the same positions and conversions and be changed together.
     */
    @Override
    protected final void bindValues(SQLiteStatement statement, CategoryLabelCls entity) {
        statement.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            statement.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            statement.bindString(2, name);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            statement.bindString(3, desc);
        }
 
        List<String> en_names = entity.getEn_names();
        if (en_names != null) {
            statement.bindString(4, en_namesConverter.toJson(en_names));
        }
 
        List<String> label_types = entity.getLabel_types();
        if (label_types != null) {
            statement.bindString(5, label_typesConverter.toJson(label_types));
        }
 
        List<String> category_cls = entity.getCategory_cls();
        if (category_cls != null) {
            statement.bindString(6, category_clsConverter.toJson(category_cls));
        }
        statement.bindLong(7, entity.getStatus() ? 1L: 0L);
        statement.bindLong(8, entity.getIs_alternative() ? 1L: 0L);
        statement.bindLong(9, entity.getGroup_id());
        statement.bindLong(10, entity.getTeam_id());
        statement.bindLong(11, entity.getProject_id());
        statement.bindLong(12, entity.getOrder_by());
        statement.bindLong(13, entity.getOperator_id());
        statement.bindLong(14, entity.getCreate_at());
        statement.bindLong(15, entity.getUpdate_at());
        statement.bindLong(16, entity.getDelete_at());
    }

    @Override    
    public CategoryLabelCls readEntity(Cursor cursor, int offset) {
        // Columns 0 to 5 are checked for NULL, and a NULL list column yields a null list without
        // calling fromJson. Columns 6 to 15 are read directly, relying on their NOT NULL
        // constraints. The offset shifts every column, for example offset 2 reads the id from
        // column 2.
        CategoryLabelCls entity = new CategoryLabelCls( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // desc
            cursor.isNull(offset + 3) ? null : en_namesConverter.fromJson(cursor.getString(offset + 3)), // en_names
            cursor.isNull(offset + 4) ? null : label_typesConverter.fromJson(cursor.getString(offset + 4)), // label_types
            cursor.isNull(offset + 5) ? null : category_clsConverter.fromJson(cursor.getString(offset + 5)), // category_cls
            cursor.getShort(offset + 6) != 0, // status
            cursor.getShort(offset + 7) != 0, // is_alternative
            cursor.getLong(offset + 8), // group_id
            cursor.getLong(offset + 9), // team_id
            cursor.getLong(offset + 10), // project_id
            cursor.getInt(offset + 11), // order_by
            cursor.getLong(offset + 12), // operator_id
            cursor.getLong(offset + 13), // create_at
            cursor.getLong(offset + 14), // update_at
            cursor.getLong(offset + 15) // delete_at
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CategoryLabelCls entity, int offset) {
        // Refreshes an existing instance in place with the same mapping, converters and boolean
        // rule as the constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDesc(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEn_names(cursor.isNull(offset + 3) ? null : en_namesConverter.fromJson(cursor.getString(offset + 3)));
        entity.setLabel_types(cursor.isNull(offset + 4) ? null : label_typesConverter.fromJson(cursor.getString(offset + 4)));
        entity.setCategory_cls(cursor.isNull(offset + 5) ? null : category_clsConverter.fromJson(cursor.getString(offset + 5)));
        entity.setStatus(cursor.getShort(offset + 6) != 0);
        entity.setIs_alternative(cursor.getShort(offset + 7) != 0);
        entity.setGroup_id(cursor.getLong(offset + 8));
        entity.setTeam_id(cursor.getLong(offset + 9));
        entity.setProject_id(cursor.getLong(offset + 10));
        entity.setOrder_by(cursor.getInt(offset + 11));
        entity.setOperator_id(cursor.getLong(offset + 12));
        entity.setCreate_at(cursor.getLong(offset + 13));
        entity.setUpdate_at(cursor.getLong(offset + 14));
        entity.setDelete_at(cursor.getLong(offset + 15));
     }
    
    @Override
    public Long getKey(CategoryLabelCls entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(CategoryLabelCls entity) {
        // This dereferences the entity directly, so the entity must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final Long updateKeyAfterInsert(CategoryLabelCls entity, long rowId) {
        // Copies the row id returned by the insert into the entity. For example, an insert with a
        // null id that SQLite assigns 12 leaves getId() returning 12.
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
