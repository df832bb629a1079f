/*
 * Maps HouseAcceptanceItem objects to the HOUSE_ACCEPTANCE_ITEM SQLite table through greenDAO's
 * AbstractDao, using Void as the key type because the table declares no primary key. readKey,
 * getKey and updateKeyAfterInsert always return null, and hasKey always returns false, so the DAO
 * keeps no link between an entity and its row. Writing and loading still work through bindValues
 * and readEntity. Both follow the column order of createTable, with property ordinal n at cursor
 * column offset+n and statement parameter n+1.
 */
package cn.nordalix.bizcore.db.dataobject;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.nordalix.bizcore.db.dataobject.house.HouseAcceptanceItem;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "HOUSE_ACCEPTANCE_ITEM".
*/
public class HouseAcceptanceItemDao extends AbstractDao<HouseAcceptanceItem, Void> {

    public static final String TABLENAME = "HOUSE_ACCEPTANCE_ITEM";

    /**
     * Properties of entity HouseAcceptanceItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * item_id is a plain int column, not a key (the fourth argument is false), so several rows
         * may share the same ITEM_ID.
         */
        public final static Property Item_id = new Property(0, int.class, "item_id", false, "ITEM_ID");
        public final static Property Project_id = new Property(1, Long.class, "project_id", false, "PROJECT_ID");
        public final static Property Task_id = new Property(2, Long.class, "task_id", false, "TASK_ID");
        public final static Property Item_name = new Property(3, String.class, "item_name", false, "ITEM_NAME");
        /**
         * A primitive int like item_id, so INPUT_TYPE is NOT NULL and always bound.
         */
        public final static Property Input_type = new Property(4, int.class, "input_type", false, "INPUT_TYPE");
        public final static Property Sub_setting = new Property(5, String.class, "sub_setting", false, "SUB_SETTING");
    }


    public HouseAcceptanceItemDao(DaoConfig config) {
        super(config);
    }
    
    public HouseAcceptanceItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No PRIMARY KEY is declared on any column, so each insert adds a new row even when the
        // values repeat an existing one.
        db.execSQL("CREATE TABLE " + constraint + "\"HOUSE_ACCEPTANCE_ITEM\" (" +
                "\"ITEM_ID\" INTEGER NOT NULL ," + // 0: item_id
                "\"PROJECT_ID\" INTEGER," + // 1: project_id
                "\"TASK_ID\" INTEGER," + // 2: task_id
                "\"ITEM_NAME\" TEXT," + // 3: item_name
                "\"INPUT_TYPE\" INTEGER NOT NULL ," + // 4: input_type
                "\"SUB_SETTING\" TEXT);"); // 5: sub_setting
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOUSE_ACCEPTANCE_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HouseAcceptanceItem entity) {
        // Resets every parameter to NULL so that skipped null fields do not carry over the values
        // bound for the previous entity.
        stmt.clearBindings();
        // getItem_id returns a primitive, so it is bound without a null check at parameter 1,
        // matching the NOT NULL ITEM_ID column.
        stmt.bindLong(1, entity.getItem_id());
 
        Long project_id = entity.getProject_id();
        if (project_id != null) {
            stmt.bindLong(2, project_id);
        }
 
        Long task_id = entity.getTask_id();
        if (task_id != null) {
            stmt.bindLong(3, task_id);
        }
 
        String item_name = entity.getItem_name();
        if (item_name != null) {
            stmt.bindString(4, item_name);
        }
        // input_type is bound unconditionally at parameter 5, between the nullable item_name and
        // sub_setting.
        stmt.bindLong(5, entity.getInput_type());
 
        String sub_setting = entity.getSub_setting();
        if (sub_setting != null) {
            stmt.bindString(6, sub_setting);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement values, HouseAcceptanceItem entity) {
        // Mirrors the SQLiteStatement overload through greenDAO's DatabaseStatement. Both
        // overloads must bind the same six indexes.
        values.clearBindings();
        values.bindLong(1, entity.getItem_id());
 
        Long project_id = entity.getProject_id();
        if (project_id != null) {
            values.bindLong(2, project_id);
        }
 
        Long task_id = entity.getTask_id();
        if (task_id != null) {
            values.bindLong(3, task_id);
        }
 
        String item_name = entity.getItem_name();
        if (item_name != null) {
            values.bindString(4, item_name);
        }
        values.bindLong(5, entity.getInput_type());
 
        String sub_setting = entity.getSub_setting();
        if (sub_setting != null) {
            values.bindString(6, sub_setting);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column to read, so this returns null whatever the cursor holds.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public HouseAcceptanceItem readEntity(Cursor cursor, int offset) {
        // item_id and input_type are read with getInt and no isNull check, which relies on the NOT
        // NULL schema. The other four columns map SQL NULL to a Java null.
        HouseAcceptanceItem entity = new HouseAcceptanceItem(
            cursor.getInt(offset + 0), // item_id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // project_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // task_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // item_name
            cursor.getInt(offset + 4), // input_type
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // sub_setting
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, HouseAcceptanceItem entity, int offset) {
        // Overwrites every field of an existing instance, using the same six offsets as the
        // constructor form.
        entity.setItem_id(cursor.getInt(offset + 0));
        entity.setProject_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTask_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setItem_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setInput_type(cursor.getInt(offset + 4));
        entity.setSub_setting(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    public Void getKey(HouseAcceptanceItem entity) {
        // Returns null for every entity, including a null one, because none has a key property.
        return null;
    }

    /** @inheritdoc */    
    @Override
    public boolean hasKey(HouseAcceptanceItem entity) {
        // Always false, consistent with getKey returning null, so no entity is ever treated as
        // already having a key.
        return false;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(HouseAcceptanceItem entity, long rowId) {
        // The rowId produced by the insert is discarded and nothing is written into the entity,
        // since it has no field to hold a key.
        return null;
    }
    
}
