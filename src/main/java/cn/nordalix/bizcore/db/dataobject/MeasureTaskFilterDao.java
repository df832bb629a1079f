/*
 * Maps MeasureTaskFilter objects to rows of the MEASURE_TASK_FILTER table through greenDAO. Each
 * Properties entry gives a field's column ordinal, from 0 to 7, and createTable, bindValues and
 * readEntity must all follow that same order. Writing places ordinal N in statement slot N+1, and
 * reading takes cursor column offset+N. Booleans are stored as INTEGER 1 or 0, and null fields
 * stay unbound so they become SQL NULL. After an insert, the generated row id is copied back into
 * the entity.
 */
package cn.nordalix.bizcore.db.dataobject;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.nordalix.bizcore.db.dataobject.measure.MeasureTaskFilter;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "MEASURE_TASK_FILTER".
 */
public class MeasureTaskFilterDao extends AbstractDao<MeasureTaskFilter, Long> {

    public static final String TABLENAME = "MEASURE_TASK_FILTER";

    /**
     * Properties of entity MeasureTaskFilter.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, stored in the "_id" column, and readKey reads it at offset
         * + 0.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * task_id is a primitive long and the column is NOT NULL, so it is bound and read without
         * any null check.
         */
        public final static Property Task_id = new Property(1, long.class, "task_id", false, "TASK_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property KeepAreaIds = new Property(3, String.class, "keepAreaIds", false, "KEEP_AREA_IDS");
        public final static Property KeepCategoryKeys = new Property(4, String.class, "keepCategoryKeys", false, "KEEP_CATEGORY_KEYS");
        /**
         * The nullable Boolean flags are stored as INTEGER, so they have three states: 1, 0 or
         * NULL.
         */
        public final static Property KeepAllArea = new Property(5, Boolean.class, "keepAllArea", false, "KEEP_ALL_AREA");
        public final static Property KeepAllCategory = new Property(6, Boolean.class, "keepAllCategory", false, "KEEP_ALL_CATEGORY");
        public final static Property Update_at = new Property(7, Long.class, "update_at", false, "UPDATE_AT");
    }

    /**
     * Set only by the two-argument constructor; under the one-argument constructor attachEntity
     * passes null to the entity.
     */
    private DaoSession daoSession;


    public MeasureTaskFilterDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public MeasureTaskFilterDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The column list must keep the Properties ordinals, because reads use positional offsets;
        // moving a column would shift every later field.
        db.execSQL("CREATE TABLE " + constraint + "\"MEASURE_TASK_FILTER\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TASK_ID\" INTEGER NOT NULL ," + // 1: task_id
                "\"NAME\" TEXT," + // 2: name
                "\"KEEP_AREA_IDS\" TEXT," + // 3: keepAreaIds
                "\"KEEP_CATEGORY_KEYS\" TEXT," + // 4: keepCategoryKeys
                "\"KEEP_ALL_AREA\" INTEGER," + // 5: keepAllArea
                "\"KEEP_ALL_CATEGORY\" INTEGER," + // 6: keepAllCategory
                "\"UPDATE_AT\" INTEGER);"); // 7: update_at
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MEASURE_TASK_FILTER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void attachEntity(MeasureTaskFilter entity) {
        super.attachEntity(entity);
        // Gives each attached entity the session this DAO was built with.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long getKey(MeasureTaskFilter entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MeasureTaskFilter entity) {
        // A null id marks an entity that has no key yet; it gets one only through an insert.
        return entity.getId() != null;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(MeasureTaskFilter entity, long rowId) {
        // The row id returned by the insert becomes the entity's id, so an insert that returns 42
        // leaves getId() equal to 42.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MeasureTaskFilter entity) {
        // Statements are reused across entities, so clearing is needed: without it, a null field
        // would keep the previous entity's bound value instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Leaving slot 1 unbound when id is null lets AUTOINCREMENT choose the key.
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTask_id());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String keepAreaIds = entity.getKeepAreaIds();
        if (keepAreaIds != null) {
            stmt.bindString(4, keepAreaIds);
        }
 
        String keepCategoryKeys = entity.getKeepCategoryKeys();
        if (keepCategoryKeys != null) {
            stmt.bindString(5, keepCategoryKeys);
        }
 
        Boolean keepAllArea = entity.getKeepAllArea();
        if (keepAllArea != null) {
            // true is stored as 1 and false as 0; null leaves slot 6 NULL.
            stmt.bindLong(6, keepAllArea ? 1L : 0L);
        }
 
        Boolean keepAllCategory = entity.getKeepAllCategory();
        if (keepAllCategory != null) {
            stmt.bindLong(7, keepAllCategory ? 1L : 0L);
        }
 
        Long update_at = entity.getUpdate_at();
        if (update_at != null) {
            // update_at is bound only when set, so an unset timestamp is stored as NULL.
            stmt.bindLong(8, update_at);
        }
    }

    /**
     * Does the same binding as the DatabaseStatement variant but for the platform SQLiteStatement,
     * so the two methods must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MeasureTaskFilter entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTask_id());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String keepAreaIds = entity.getKeepAreaIds();
        if (keepAreaIds != null) {
            stmt.bindString(4, keepAreaIds);
        }
 
        String keepCategoryKeys = entity.getKeepCategoryKeys();
        if (keepCategoryKeys != null) {
            stmt.bindString(5, keepCategoryKeys);
        }
 
        Boolean keepAllArea = entity.getKeepAllArea();
        if (keepAllArea != null) {
            stmt.bindLong(6, keepAllArea ? 1L: 0L);
        }
 
        Boolean keepAllCategory = entity.getKeepAllCategory();
        if (keepAllCategory != null) {
            stmt.bindLong(7, keepAllCategory ? 1L: 0L);
        }
 
        Long update_at = entity.getUpdate_at();
        if (update_at != null) {
            stmt.bindLong(8, update_at);
        }
    }

    @Override
    public MeasureTaskFilter readEntity(Cursor cursor, int offset) {
        // Argument order must match the entity constructor's parameter order, and each column is
        // read at offset plus its ordinal.
        MeasureTaskFilter entity = new MeasureTaskFilter(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // task_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // keepAreaIds
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // keepCategoryKeys
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // keepAllArea
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // keepAllCategory
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7) // update_at
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MeasureTaskFilter entity, int offset) {
        // Refreshes an existing instance in place, using the same column offsets and null handling
        // as the constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTask_id(cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setKeepAreaIds(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setKeepCategoryKeys(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setKeepAllArea(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setKeepAllCategory(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setUpdate_at(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
     }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update operations on this table, where each row is matched by its
        // "_id" key.
        return true;
    }
    
}
