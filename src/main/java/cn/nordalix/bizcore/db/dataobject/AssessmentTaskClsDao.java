/*
 * Maps AssessmentTaskCls objects to rows of an SQLite table whose key is the integer "_id" column,
 * building on greenDAO's AbstractDao. The column order in createTable, the Properties ordinals,
 * the 1-based bind indexes in both bindValues methods and the cursor offsets in readKey and
 * readEntity all run 0..8 in step, so a schema change has to touch every one of them. Entities go
 * to statements through bindValues and come back through readEntity. After an insert,
 * updateKeyAfterInsert writes the row id that SQLite chose back into task_cls_id.
 */
package cn.nordalix.bizcore.db.dataobject;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.nordalix.bizcore.db.dataobject.assessment.AssessmentTaskCls;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ASSESSMENT_TASK_CLS".
 */
public class AssessmentTaskClsDao extends AbstractDao<AssessmentTaskCls, Long> {

    public static final String TABLENAME = "ASSESSMENT_TASK_CLS";

    /**
     * Properties of entity AssessmentTaskCls.
     */
    public static class Properties {
        /**
         * The Java property task_cls_id is stored in the column "_id", not in a column named after
         * it, so queries must use this Property or "_id".
         */
        public final static Property Task_cls_id = new Property(0, Long.class, "task_cls_id", true, "_id");
        public final static Property Group_id = new Property(1, Long.class, "group_id", false, "GROUP_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Set_id = new Property(3, Long.class, "set_id", false, "SET_ID");
        public final static Property Task_group_set_id = new Property(4, Long.class, "task_group_set_id", false, "TASK_GROUP_SET_ID");
        public final static Property Unit = new Property(5, Long.class, "unit", false, "UNIT");
        public final static Property Create_at = new Property(6, Long.class, "create_at", false, "CREATE_AT");
        public final static Property Update_at = new Property(7, Long.class, "update_at", false, "UPDATE_AT");
        public final static Property Delete_at = new Property(8, Long.class, "delete_at", false, "DELETE_AT");
    }


    public AssessmentTaskClsDao(DaoConfig config) {
        super(config);
    }
    
    public AssessmentTaskClsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" INTEGER PRIMARY KEY makes the column the SQLite rowid, so a row inserted with a
        // null key gets its id from SQLite. Without AUTOINCREMENT, SQLite picks one above the
        // current largest, and an id freed by deleting the highest row can be handed out again.
        db.execSQL("CREATE TABLE " + constraint + "\"ASSESSMENT_TASK_CLS\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: task_cls_id
                "\"GROUP_ID\" INTEGER," + // 1: group_id
                "\"NAME\" TEXT," + // 2: name
                "\"SET_ID\" INTEGER," + // 3: set_id
                "\"TASK_GROUP_SET_ID\" INTEGER," + // 4: task_group_set_id
                "\"UNIT\" INTEGER," + // 5: unit
                "\"CREATE_AT\" INTEGER," + // 6: create_at
                "\"UPDATE_AT\" INTEGER," + // 7: update_at
                "\"DELETE_AT\" INTEGER);"); // 8: delete_at
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ASSESSMENT_TASK_CLS\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement from the entity and skips null fields, with parameter n
     * holding ordinal n-1; for example, task_group_set_id (ordinal 4) goes to parameter 5.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, AssessmentTaskCls entity) {
        // A reused statement keeps its old bindings, and clearing them makes each skipped null
        // field go in as NULL rather than as the previous entity's value.
        stmt.clearBindings();
 
        Long task_cls_id = entity.getTask_cls_id();
        if (task_cls_id != null) {
            // When task_cls_id is null, the first parameter stays NULL, which lets SQLite assign
            // the row id on insert.
            stmt.bindLong(1, task_cls_id);
        }
 
        Long group_id = entity.getGroup_id();
        if (group_id != null) {
            stmt.bindLong(2, group_id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        Long set_id = entity.getSet_id();
        if (set_id != null) {
            stmt.bindLong(4, set_id);
        }
 
        Long task_group_set_id = entity.getTask_group_set_id();
        if (task_group_set_id != null) {
            stmt.bindLong(5, task_group_set_id);
        }
 
        Long unit = entity.getUnit();
        if (unit != null) {
            stmt.bindLong(6, unit);
        }
 
        Long create_at = entity.getCreate_at();
        if (create_at != null) {
            stmt.bindLong(7, create_at);
        }
 
        Long update_at = entity.getUpdate_at();
        if (update_at != null) {
            stmt.bindLong(8, update_at);
        }
 
        Long delete_at = entity.getDelete_at();
        if (delete_at != null) {
            // delete_at is written like any other column, and no rows are filtered by it here.
            stmt.bindLong(9, delete_at);
        }
    }

    /**
     * Same binding for an Android SQLiteStatement, and both overloads must list the same columns
     * in the same order.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AssessmentTaskCls entity) {
        stmt.clearBindings();
 
        Long task_cls_id = entity.getTask_cls_id();
        if (task_cls_id != null) {
            stmt.bindLong(1, task_cls_id);
        }
 
        Long group_id = entity.getGroup_id();
        if (group_id != null) {
            stmt.bindLong(2, group_id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        Long set_id = entity.getSet_id();
        if (set_id != null) {
            stmt.bindLong(4, set_id);
        }
 
        Long task_group_set_id = entity.getTask_group_set_id();
        if (task_group_set_id != null) {
            stmt.bindLong(5, task_group_set_id);
        }
 
        Long unit = entity.getUnit();
        if (unit != null) {
            stmt.bindLong(6, unit);
        }
 
        Long create_at = entity.getCreate_at();
        if (create_at != null) {
            stmt.bindLong(7, create_at);
        }
 
        Long update_at = entity.getUpdate_at();
        if (update_at != null) {
            stmt.bindLong(8, update_at);
        }
 
        Long delete_at = entity.getDelete_at();
        if (delete_at != null) {
            stmt.bindLong(9, delete_at);
        }
    }

    /**
     * Reads only the key, with the entity's columns starting at offset, and a NULL "_id" gives
     * null.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AssessmentTaskCls readEntity(Cursor cursor, int offset) {
        // Builds a new entity from nine columns starting at offset, turning NULL columns into null
        // fields, so a row with no unit gives getUnit() == null rather than 0.
        AssessmentTaskCls entity = new AssessmentTaskCls( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // task_cls_id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // group_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // set_id
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // task_group_set_id
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // unit
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // create_at
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // update_at
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8) // delete_at
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AssessmentTaskCls entity, int offset) {
        // Refreshes an existing entity in place with the same mapping and overwrites every field,
        // setting a field to null where its column is NULL.
        entity.setTask_cls_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroup_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSet_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setTask_group_set_id(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setUnit(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setCreate_at(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setUpdate_at(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setDelete_at(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(AssessmentTaskCls entity, long rowId) {
        // rowId is the value SQLite gave the row, which for this table is the "_id" column itself,
        // and storing it keys the entity for later updates and lookups. For example, inserting
        // with task_cls_id null and getting rowId 17 leaves task_cls_id at 17.
        entity.setTask_cls_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AssessmentTaskCls entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getTask_cls_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(AssessmentTaskCls entity) {
        // False means the entity has no id yet, as before its first insert, and the entity itself
        // must not be null.
        return entity.getTask_cls_id() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    
}
