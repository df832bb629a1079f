/*
 * Maps HouseIssueSearch objects to and from the HOUSE_ISSUE_SEARCH SQLite table through greenDAO's
 * AbstractDao, keyed by the text UUID column. createTable and dropTable build and remove the
 * schema from fixed SQL. The bindValues overloads copy entity fields into prepared-statement
 * parameters, and readKey and the readEntity methods copy cursor columns back. All of them depend
 * on one column order, index 0 for UUID through 12 for REPAIRER_FOLLOWER_NAME, which Properties
 * also records, so adding or moving a column means changing every method together.
 */
package cn.nordalix.bizcore.db.dataobject;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.nordalix.bizcore.db.dataobject.house.HouseIssueSearch;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The String type argument is the key type, the UUID value, which getKey, readKey and
 * updateKeyAfterInsert all return.
 */
public class HouseIssueSearchDao extends AbstractDao<HouseIssueSearch, String> {

    /**
     * Must equal the quoted table name inside the createTable and dropTable SQL, since those
     * strings do not use this constant.
     */
    public static final String TABLENAME = "HOUSE_ISSUE_SEARCH";

    /**
     * Properties of entity HouseIssueSearch.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its column index: readEntity uses it as the cursor
         * offset and bindValues uses it plus one as the parameter index. Uuid is the only property
         * marked as primary key, matching PRIMARY KEY in createTable.
         */
        public final static Property Uuid = new Property(0, String.class, "uuid", true, "UUID");
        /**
         * ID is an ordinary nullable INTEGER column here, not the row key, so two rows may share
         * it or leave it NULL.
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
        public final static Property Repairer_follower_ids = new Property(11, String.class, "repairer_follower_ids", false, "REPAIRER_FOLLOWER_IDS");
        public final static Property Repairer_follower_name = new Property(12, String.class, "repairer_follower_name", false, "REPAIRER_FOLLOWER_NAME");
    }


    public HouseIssueSearchDao(DaoConfig config) {
        super(config);
    }

    /**
     * The session goes only to the superclass; no field or method in this class reads it.
     */
    public HouseIssueSearchDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing on an existing table; with false SQLite
        // raises an error if the table is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only UUID is declared NOT NULL, so every other column accepts the NULL that bindValues
        // leaves when a field is null.
        db.execSQL("CREATE TABLE " + constraint + "\"HOUSE_ISSUE_SEARCH\" (" +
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
        // With ifExists false, dropping a table that does not exist makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOUSE_ISSUE_SEARCH\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HouseIssueSearch entity) {
        // Clearing first resets every parameter to NULL, so a field skipped by a null check below
        // is written as NULL rather than keeping the value bound for the previous entity on this
        // reused statement.
        stmt.clearBindings();

        String uuid = entity.getUuid();
        if (uuid != null) {
            // SQL parameters are numbered from 1, so column index 0 (uuid) binds to parameter 1,
            // and each later field binds to its column index plus one.
            stmt.bindString(1, uuid);
        }

        Long id = entity.getId();
        if (id != null) {
            // The Long is unboxed only after the null check, so a null id never throws here.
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
     * Same binding as the DatabaseStatement overload but on Android's SQLiteStatement; both must
     * keep identical parameter numbers or rows written through one path would read back shifted.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, HouseIssueSearch entity) {
        // Same reason as the other overload: stale parameters from the previous entity must not
        // leak into null fields.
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
        // The key is column 0 of the entity's block, which starts at offset; for offset 4 the uuid
        // is read from cursor column 4. A NULL column gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public HouseIssueSearch readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull before reading, so a SQL NULL becomes a Java null
        // instead of a default number. Arguments are passed in column order 0 to 12, matching the
        // comments beside them.
        HouseIssueSearch entity = new HouseIssueSearch(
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

    @Override
    public void readEntity(Cursor cursor, HouseIssueSearch entity, int offset) {
        // Refills an existing instance in place rather than creating one, with the same null
        // handling and column order as the constructing overload.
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

    @Override
    protected final String updateKeyAfterInsert(HouseIssueSearch entity, long rowId) {
        // The key is the caller-supplied uuid, so the SQLite rowId produced by the insert is not
        // used and the entity's uuid is returned unchanged.
        return entity.getUuid();
    }

    @Override
    public String getKey(HouseIssueSearch entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getUuid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HouseIssueSearch entity) {
        // Unlike getKey, this reads the entity without a null check, so callers must pass a
        // non-null entity; an entity with a null uuid reports no key.
        return entity.getUuid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class update existing rows for these entities by their uuid
        // key.
        return true;
    }

}
