/*
 * Maps HouseIssueRole entities to and from the HOUSE_ISSUE_ROLE SQLite table through greenDAO's
 * AbstractDao, keyed by a Long id stored in the "_id" column. The database can assign the key:
 * bindValues leaves slot 1 unbound when the id is null, and updateKeyAfterInsert writes the new
 * row id back into the entity. Four columns are NOT NULL and are bound and read without null
 * checks, while only the two timestamps are nullable.
 */
package cn.nordalix.bizcore.db.dataobject;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.nordalix.bizcore.db.dataobject.house.HouseIssueRole;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "HOUSE_ISSUE_ROLE".
 */
public class HouseIssueRoleDao extends AbstractDao<HouseIssueRole, Long> {

    public static final String TABLENAME = "HOUSE_ISSUE_ROLE";

    public HouseIssueRoleDao(DaoConfig config) {
        super(config);
    }

    public HouseIssueRoleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // "_id" INTEGER PRIMARY KEY becomes SQLite's rowid alias, so an insert with no bound id
        // receives a new row id automatically. The "n:" notes give the 0-based cursor index, and
        // the bind slot is that index plus one.
        db.execSQL("CREATE TABLE " + constraint + "\"HOUSE_ISSUE_ROLE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_ID\" INTEGER NOT NULL ," + // 1: user_id
                "\"ROLE_TYPE\" INTEGER NOT NULL ," + // 2: role_type
                "\"TASK_ID\" INTEGER NOT NULL ," + // 3: task_id
                "\"ISSUE_UUID\" TEXT NOT NULL ," + // 4: issue_uuid
                "\"UPDATE_AT\" INTEGER," + // 5: update_at
                "\"DELETE_AT\" INTEGER);"); // 6: delete_at
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOUSE_ISSUE_ROLE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HouseIssueRole entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // user_id, role_type and task_id are primitives and are always bound, matching their NOT
        // NULL columns.
        stmt.bindLong(2, entity.getUser_id());
        stmt.bindLong(3, entity.getRole_type());
        stmt.bindLong(4, entity.getTask_id());
        // Android's bindString rejects null with an IllegalArgumentException, so issue_uuid must
        // be non-null before an insert or update.
        stmt.bindString(5, entity.getIssue_uuid());

        Long update_at = entity.getUpdate_at();
        if (update_at != null) {
            stmt.bindLong(6, update_at);
        }

        Long delete_at = entity.getDelete_at();
        if (delete_at != null) {
            stmt.bindLong(7, delete_at);
        }
    }

    /**
     * Mirrors the SQLiteStatement overload slot for slot; the two must stay in step with each
     * other and with createTable.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, HouseIssueRole entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUser_id());
        stmt.bindLong(3, entity.getRole_type());
        stmt.bindLong(4, entity.getTask_id());
        stmt.bindString(5, entity.getIssue_uuid());

        Long update_at = entity.getUpdate_at();
        if (update_at != null) {
            stmt.bindLong(6, update_at);
        }

        Long delete_at = entity.getDelete_at();
        if (delete_at != null) {
            stmt.bindLong(7, delete_at);
        }
    }

    /**
     * Writes the row id SQLite assigned back into the entity. For example, an insert with a null
     * id that gets row 7 leaves the entity's id as 7 and returns 7.
     */
    @Override
    protected final Long updateKeyAfterInsert(HouseIssueRole entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(HouseIssueRole entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HouseIssueRole entity) {
        // A null id means the entity has not been inserted yet; the entity itself must not be
        // null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public HouseIssueRole readEntity(Cursor cursor, int offset) {
        // Columns offset+1 to offset+4 are read without isNull because they are NOT NULL in the
        // schema. A NULL there would read as 0 for the numeric fields instead of null.
        HouseIssueRole entity = new HouseIssueRole(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // user_id
                cursor.getInt(offset + 2), // role_type
                cursor.getLong(offset + 3), // task_id
                cursor.getString(offset + 4), // issue_uuid
                cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // update_at
                cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6) // delete_at
        );
        return entity;
    }

    /**
     * Refreshes an existing instance in place with the same column mapping as the
     * constructor-based overload.
     */
    @Override
    public void readEntity(Cursor cursor, HouseIssueRole entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUser_id(cursor.getLong(offset + 1));
        entity.setRole_type(cursor.getInt(offset + 2));
        entity.setTask_id(cursor.getLong(offset + 3));
        entity.setIssue_uuid(cursor.getString(offset + 4));
        entity.setUpdate_at(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setDelete_at(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset+0, returning null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Entity properties. Can be used to build type-safe queries.
     */
    public static class Properties {
        /**
         * The Java property is "id", but the column is "_id"; query conditions built from this
         * Property use the column name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property User_id = new Property(1, Long.class, "user_id", false, "USER_ID");
        public final static Property Role_type = new Property(2, Integer.class, "role_type", false, "ROLE_TYPE");
        public final static Property Task_id = new Property(3, Long.class, "task_id", false, "TASK_ID");
        public final static Property Issue_uuid = new Property(4, String.class, "issue_uuid", false, "ISSUE_UUID");
        public final static Property Update_at = new Property(5, Long.class, "update_at", false, "UPDATE_AT");
        public final static Property Delete_at = new Property(6, Long.class, "delete_at", false, "DELETE_AT");
    }

}
