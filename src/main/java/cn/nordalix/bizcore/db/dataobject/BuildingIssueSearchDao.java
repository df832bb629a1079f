/*
 * Maps BuildingIssueSearch objects to and from rows of a SQLite table through greenDAO, keyed by a
 * text UUID column. The Properties ordinals, the column order in createTable, the 1-based bind
 * positions in both bindValues methods and the 0-based cursor offsets in both readEntity methods
 * all describe the same thirteen columns in the same order. A column added, removed or moved must
 * therefore change in every one of those places. Writes pass through bindValues, which binds only
 * non-null fields, and reads pass through readKey and readEntity, which turn SQL NULL back into
 * Java null. The key lives in the entity itself, so an insert never derives it from the SQLite row
 * id.
 */
package cn.nordalix.bizcore.db.dataobject;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.nordalix.bizcore.db.dataobject.building.BuildingIssueSearch;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The String type argument is the key type, matching the Uuid primary-key column rather than the
 * Long Id column.
 */
public class BuildingIssueSearchDao extends AbstractDao<BuildingIssueSearch, String> {

    /**
     * Must equal the table name written literally in createTable and dropTable, since those
     * statements do not use this constant.
     */
    public static final String TABLENAME = "BUILDING_ISSUE_SEARCH";

    /**
     * Properties of entity BuildingIssueSearch.<br/>
     */
    public static class Properties {
        /**
         * The true fourth argument marks this as the primary key; each ordinal here equals the
         * cursor offset used in readEntity and is one less than the bind position used in
         * bindValues.
         */
        public final static Property Uuid = new Property(0, String.class, "uuid", true, "UUID");
        /**
         * Despite its name, Id is not the key: it is an ordinary nullable INTEGER column and may
         * repeat or be absent.
         */
        public final static Property Id = new Property(1, Long.class, "id", false, "ID");
        public final static Property Project_id = new Property(2, Long.class, "project_id", false, "PROJECT_ID");
        public final static Property Task_id = new Property(3, Long.class, "task_id", false, "TASK_ID");
        public final static Property Area_id = new Property(4, Long.class, "area_id", false, "AREA_ID");
        public final static Property Area_path = new Property(5, String.class, "area_path", false, "AREA_PATH");
        public final static Property Category_key = new Property(6, String.class, "category_key", false, "CATEGORY_KEY");
        public final static Property Check_item_key = new Property(7, String.class, "check_item_key", false, "CHECK_ITEM_KEY");
        public final static Property Check_item_path = new Property(8, String.class, "check_item_path", false, "CHECK_ITEM_PATH");
        public final static Property Repairer_id = new Property(9, Long.class, "repairer_id", false, "REPAIRER_ID");
        public final static Property Repairer_name = new Property(10, String.class, "repairer_name", false, "REPAIRER_NAME");
        /**
         * Stored as a single TEXT column, so how several ids are packed into it is decided by
         * whatever code sets the value, not here.
         */
        public final static Property Repairer_follower_ids = new Property(11, String.class, "repairer_follower_ids", false, "REPAIRER_FOLLOWER_IDS");
        public final static Property Repairer_follower_name = new Property(12, String.class, "repairer_follower_name", false, "REPAIRER_FOLLOWER_NAME");
    }


    public BuildingIssueSearchDao(DaoConfig config) {
        super(config);
    }

    /**
     * Takes the session in addition to the config, for DAOs created as part of a DaoSession.
     */
    public BuildingIssueSearchDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With true the statement becomes CREATE TABLE IF NOT EXISTS "BUILDING_ISSUE_SEARCH" ...,
        // so calling it on an existing table does nothing; with false SQLite raises an error if
        // the table is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only UUID is NOT NULL; every other column accepts NULL, which is what the null checks in
        // bindValues rely on.
        db.execSQL("CREATE TABLE " + constraint + "\"BUILDING_ISSUE_SEARCH\" (" + //
                "\"UUID\" TEXT PRIMARY KEY NOT NULL ," + // 0: uuid
                "\"ID\" INTEGER," + // 1: id
                "\"PROJECT_ID\" INTEGER," + // 2: project_id
                "\"TASK_ID\" INTEGER," + // 3: task_id
                "\"AREA_ID\" INTEGER," + // 4: area_id
                "\"AREA_PATH\" TEXT," + // 5: area_path
                "\"CATEGORY_KEY\" TEXT," + // 6: category_key
                "\"CHECK_ITEM_KEY\" TEXT," + // 7: check_item_key
                "\"CHECK_ITEM_PATH\" TEXT," + // 8: check_item_path
                "\"REPAIRER_ID\" INTEGER," + // 9: repairer_id
                "\"REPAIRER_NAME\" TEXT," + // 10: repairer_name
                "\"REPAIRER_FOLLOWER_IDS\" TEXT," + // 11: repairer_follower_ids
                "\"REPAIRER_FOLLOWER_NAME\" TEXT);"); // 12: repairer_follower_name
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With true this yields DROP TABLE IF EXISTS "BUILDING_ISSUE_SEARCH"; with false, dropping
        // a table that is not there raises an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BUILDING_ISSUE_SEARCH\"";
        db.execSQL(sql);
    }

    /**
     * Binds for the platform SQLiteStatement; position n carries the column whose Property ordinal
     * is n - 1, for example REPAIRER_ID at ordinal 9 goes to position 10.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BuildingIssueSearch entity) {
        // The statement is reused between entities, so without this a field skipped because it is
        // null would keep the previous entity's value instead of being written as NULL.
        stmt.clearBindings();

        String uuid = entity.getUuid();
        // A null uuid leaves position 1 unbound, so it is written as NULL and the NOT NULL primary
        // key makes the insert fail.
        if (uuid != null) {
            stmt.bindString(1, uuid);
        }

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }

        Long project_id = entity.getProject_id();
        if (project_id != null) {
            stmt.bindLong(3, project_id);
        }

        Long task_id = entity.getTask_id();
        if (task_id != null) {
            stmt.bindLong(4, task_id);
        }

        Long area_id = entity.getArea_id();
        if (area_id != null) {
            stmt.bindLong(5, area_id);
        }

        String area_path = entity.getArea_path();
        if (area_path != null) {
            stmt.bindString(6, area_path);
        }

        String category_key = entity.getCategory_key();
        if (category_key != null) {
            stmt.bindString(7, category_key);
        }

        String check_item_key = entity.getCheck_item_key();
        if (check_item_key != null) {
            stmt.bindString(8, check_item_key);
        }

        String check_item_path = entity.getCheck_item_path();
        if (check_item_path != null) {
            stmt.bindString(9, check_item_path);
        }

        Long repairer_id = entity.getRepairer_id();
        if (repairer_id != null) {
            stmt.bindLong(10, repairer_id);
        }

        String repairer_name = entity.getRepairer_name();
        if (repairer_name != null) {
            stmt.bindString(11, repairer_name);
        }

        String repairer_follower_ids = entity.getRepairer_follower_ids();
        if (repairer_follower_ids != null) {
            stmt.bindString(12, repairer_follower_ids);
        }

        String repairer_follower_name = entity.getRepairer_follower_name();
        if (repairer_follower_name != null) {
            stmt.bindString(13, repairer_follower_name);
        }
    }

    /**
     * Same mapping as the SQLiteStatement overload but through greenDAO's statement wrapper; the
     * two must be kept identical or rows would differ depending on which statement type greenDAO
     * uses.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, BuildingIssueSearch entity) {
        // Cleared for the same reason as in the other overload, so nulls are never filled by stale
        // values.
        stmt.clearBindings();

        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(1, uuid);
        }

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }

        Long project_id = entity.getProject_id();
        if (project_id != null) {
            stmt.bindLong(3, project_id);
        }

        Long task_id = entity.getTask_id();
        if (task_id != null) {
            stmt.bindLong(4, task_id);
        }

        Long area_id = entity.getArea_id();
        if (area_id != null) {
            stmt.bindLong(5, area_id);
        }

        String area_path = entity.getArea_path();
        if (area_path != null) {
            stmt.bindString(6, area_path);
        }

        String category_key = entity.getCategory_key();
        if (category_key != null) {
            stmt.bindString(7, category_key);
        }

        String check_item_key = entity.getCheck_item_key();
        if (check_item_key != null) {
            stmt.bindString(8, check_item_key);
        }

        String check_item_path = entity.getCheck_item_path();
        if (check_item_path != null) {
            stmt.bindString(9, check_item_path);
        }

        Long repairer_id = entity.getRepairer_id();
        if (repairer_id != null) {
            stmt.bindLong(10, repairer_id);
        }

        String repairer_name = entity.getRepairer_name();
        if (repairer_name != null) {
            stmt.bindString(11, repairer_name);
        }

        String repairer_follower_ids = entity.getRepairer_follower_ids();
        if (repairer_follower_ids != null) {
            stmt.bindString(12, repairer_follower_ids);
        }

        String repairer_follower_name = entity.getRepairer_follower_name();
        if (repairer_follower_name != null) {
            stmt.bindString(13, repairer_follower_name);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads just the key column; offset lets the entity's columns start partway through a row,
        // for example after another table's columns in a joined query.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public BuildingIssueSearch readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order, which must match the column order;
        // the isNull test is needed because reading a NULL column with getLong is not guaranteed
        // to give null, and on Android's usual cursor it gives 0, so a missing id would come back
        // as 0.
        BuildingIssueSearch entity = new BuildingIssueSearch( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uuid
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // id
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // project_id
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // task_id
                cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // area_id
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // area_path
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // category_key
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // check_item_key
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // check_item_path
                cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // repairer_id
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // repairer_name
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // repairer_follower_ids
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // repairer_follower_name
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, BuildingIssueSearch entity, int offset) {
        // Refills an existing object in place with the same offsets as the constructor form,
        // overwriting every field, including setting absent ones to null.
        entity.setUuid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setProject_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setTask_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setArea_id(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setArea_path(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCategory_key(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCheck_item_key(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCheck_item_path(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setRepairer_id(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setRepairer_name(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setRepairer_follower_ids(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setRepairer_follower_name(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final String updateKeyAfterInsert(BuildingIssueSearch entity, long rowId) {
        // The rowId from the insert is ignored; the key is the uuid the caller already set, and
        // the entity is left unchanged.
        return entity.getUuid();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(BuildingIssueSearch entity) {
        // Returns null for a null entity rather than throwing.
        if (entity != null) {
            return entity.getUuid();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(BuildingIssueSearch entity) {
        // Unlike getKey, this calls getUuid directly, so it expects a non-null entity; an
        // empty-string uuid still counts as having a key.
        return entity.getUuid() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update operations for this entity type.
        return true;
    }

}
