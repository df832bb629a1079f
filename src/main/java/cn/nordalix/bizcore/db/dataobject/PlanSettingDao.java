/*
 * Maps PlanSetting entities to the PLAN_SETTING table for greenDAO, with a long _id key, two long
 * columns, and a list of manager ids stored as JSON text through a LongListJsonAdapter. Writes
 * bind fields to 1-based parameters and reads take them from 0-based cursor positions plus an
 * offset, both in createTable's column order. The row id SQLite reports on insert is copied back
 * into the entity.
 */
package cn.nordalix.bizcore.db.dataobject;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.nordalix.bizcore.db.converter.LongListJsonAdapter;
import cn.nordalix.bizcore.db.dataobject.plan.PlanSetting;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class PlanSettingDao extends AbstractDao<PlanSetting, Long> {

    public static final String TABLENAME = "PLAN_SETTING";

    /**
     * A single converter for the manager_ids column, used by both bindValues overloads and both
     * readEntity methods, so each constructor must create it.
     */
    private final LongListJsonAdapter manager_idsConverter;
    /**
     * Properties of entity PlanSetting.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property Project_id = new Property(1, long.class, "project_id", false, "PROJECT_ID");
        public final static Property Plan_id = new Property(2, long.class, "plan_id", false, "PLAN_ID");
        /**
         * Typed String because the column holds JSON text, so query conditions on Manager_ids
         * match against that text, not against individual ids.
         */
        public final static Property Manager_ids = new Property(3, String.class, "manager_ids", false, "MANAGER_IDS");
    }


    public PlanSettingDao(DaoConfig config) {
        super(config);
        manager_idsConverter = new LongListJsonAdapter();
    }

    public PlanSettingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        manager_idsConverter = new LongListJsonAdapter();
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT only picks an id when NULL is inserted into _id. bindValues binds the
        // entity's id at index 1, so that bound value becomes the row id.
        db.execSQL("CREATE TABLE " + constraint + "\"PLAN_SETTING\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ," + // 0: id
                "\"PROJECT_ID\" INTEGER NOT NULL ," + // 1: project_id
                "\"PLAN_ID\" INTEGER NOT NULL ," + // 2: plan_id
                "\"MANAGER_IDS\" TEXT);"); // 3: manager_ids
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PLAN_SETTING\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, PlanSetting entity) {
        // Clearing first leaves parameter 4 NULL when manager_ids is null, rather than keeping a
        // previous entity's JSON on a reused statement.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getProject_id());
        stmt.bindLong(3, entity.getPlan_id());

        List<Long> managerIds = entity.getManager_ids();
        if (managerIds != null) {
            stmt.bindString(4, manager_idsConverter.toJson(managerIds));
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PlanSetting entity) {
        stmt.clearBindings();
        // Index 1 is _id, so whatever getId returns is the id the row is written with.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getProject_id());
        stmt.bindLong(3, entity.getPlan_id());

        List<Long> managerIds = entity.getManager_ids();
        if (managerIds != null) {
            stmt.bindString(4, manager_idsConverter.toJson(managerIds));
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // _id is NOT NULL at position 0, so no isNull check is needed. With offset 0 this reads
        // cursor column 0.
        return cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public PlanSetting readEntity(Cursor cursor, int offset) {
        // A NULL MANAGER_IDS cell yields a null list without calling the adapter.
        PlanSetting entity = new PlanSetting(
                cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // project_id
                cursor.getLong(offset + 2), // plan_id
                cursor.isNull(offset + 3) ? null : manager_idsConverter.fromJson(cursor.getString(offset + 3)) // manager_ids
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, PlanSetting entity, int offset) {
        // Same positions as the constructor path above; keep the two in step when columns change.
        entity.setId(cursor.getLong(offset + 0));
        entity.setProject_id(cursor.getLong(offset + 1));
        entity.setPlan_id(cursor.getLong(offset + 2));
        entity.setManager_ids(cursor.isNull(offset + 3) ? null : manager_idsConverter.fromJson(cursor.getString(offset + 3)));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(PlanSetting entity, long rowId) {
        // Copies the row id into the entity and returns it as the new key.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(PlanSetting entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(PlanSetting entity) {
        // Always throws, so any base-class call that first checks whether a PlanSetting already
        // has a key fails.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
