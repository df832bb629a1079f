/*
 * Maps GroupYzkfrSetting objects, a Long group_id plus a nullable Boolean res, to the
 * GROUP_YZKFR_SETTING SQLite table through greenDAO's AbstractDao. The key lives in an INTEGER
 * PRIMARY KEY column named "_id", so SQLite can assign it on insert. updateKeyAfterInsert then
 * copies the assigned value back into the entity. res is stored as an INTEGER 1 or 0, and NULL
 * keeps its null state.
 */
package cn.nordalix.bizcore.db.dataobject;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.nordalix.bizcore.db.dataobject.common.GroupYzkfrSetting;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GROUP_YZKFR_SETTING".
*/
public class GroupYzkfrSettingDao extends AbstractDao<GroupYzkfrSetting, Long> {

    public static final String TABLENAME = "GROUP_YZKFR_SETTING";

    /**
     * Properties of entity GroupYzkfrSetting.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The column is "_id" rather than a name derived from group_id. As an INTEGER PRIMARY KEY
         * it is the table's rowid.
         */
        public final static Property Group_id = new Property(0, Long.class, "group_id", true, "_id");
        /**
         * A Boolean object, so the column accepts NULL and three states round-trip: true, false
         * and null.
         */
        public final static Property Res = new Property(1, Boolean.class, "res", false, "RES");
    }


    public GroupYzkfrSettingDao(DaoConfig config) {
        super(config);
    }
    
    public GroupYzkfrSettingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" has no NOT NULL, so an insert whose key parameter is left NULL gets a rowid
        // assigned by SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_YZKFR_SETTING\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: group_id
                "\"RES\" INTEGER);"); // 1: res
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP_YZKFR_SETTING\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GroupYzkfrSetting entity) {
        stmt.clearBindings();
 
        Long group_id = entity.getGroup_id();
        if (group_id != null) {
            // When group_id is null the parameter stays NULL after clearBindings, which lets
            // SQLite choose the key.
            stmt.bindLong(1, group_id);
        }
 
        Boolean res = entity.getRes();
        if (res != null) {
            // Encodes true as 1 and false as 0. A null res is not bound, so it is stored as NULL.
            stmt.bindLong(2, res ? 1L: 0L);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement values, GroupYzkfrSetting entity) {
        values.clearBindings();
        Long group_id = entity.getGroup_id();
        if (group_id != null) {
            values.bindLong(1, group_id);
        }
 
        Boolean res = entity.getRes();
        if (res != null) {
            values.bindLong(2, res ? 1L: 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GroupYzkfrSetting readEntity(Cursor cursor, int offset) {
        // For res, any nonzero value reads as true. For example, a stored 1 or 2 gives true, 0
        // gives false and NULL gives null.
        GroupYzkfrSetting entity = new GroupYzkfrSetting(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // group_id
            cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0 // res
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GroupYzkfrSetting entity, int offset) {
        entity.setGroup_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Uses the same decoding as the constructor form: isNull decides null, otherwise a nonzero
        // short means true.
        entity.setRes(cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0);
     }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GroupYzkfrSetting entity) {
        if(entity != null) {
            return entity.getGroup_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */    
    @Override
    public boolean hasKey(GroupYzkfrSetting entity) {
        return entity.getGroup_id() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(GroupYzkfrSetting entity, long rowId) {
        // Because "_id" is the rowid, the rowId returned by the insert is the key. It is written
        // back so that an entity inserted with a null group_id ends up holding it; for example, if
        // SQLite assigns 42, getGroup_id() then returns 42.
        entity.setGroup_id(rowId);
        return rowId;
    }
    
}
