/*
 * Maps BuildingDailyCheckVersion objects to rows of one SQLite table through greenDAO's
 * AbstractDao, keyed by the Long column "_id" held in local_id. The static createTable and
 * dropTable build and remove the table. The bindValues overloads copy the fourteen entity fields
 * into statement parameters 1 to 14. readKey and both readEntity overloads read the same fourteen
 * columns back from a cursor starting at a given offset. updateKeyAfterInsert, getKey and hasKey
 * keep local_id in step with the row id. Column order in the CREATE TABLE text, the Properties
 * ordinals, the bind indexes and the cursor offsets must all agree.
 */
package cn.nordalix.bizcore.db.dataobject;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.nordalix.bizcore.db.dataobject.building.BuildingDailyCheckVersion;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "BUILDING_DAILY_CHECK_VERSION".
*/
public class BuildingDailyCheckVersionDao extends AbstractDao<BuildingDailyCheckVersion, Long> {

    /**
     * The same table name is also written out literally in the createTable and dropTable SQL, so a
     * rename has to change all three places.
     */
    public static final String TABLENAME = "BUILDING_DAILY_CHECK_VERSION";

    /**
     * Properties of entity BuildingDailyCheckVersion.
    */
    public static class Properties {
        /**
         * The first argument is the column ordinal: bindValues binds this field at ordinal + 1 and
         * readEntity reads it at offset + ordinal. Only this property has the primary-key flag
         * set, and it maps to the "_id" column rather than to a column named after the field.
         */
        public final static Property Local_id = new Property(0, Long.class, "local_id", true, "_id");
        /**
         * id is an ordinary nullable INTEGER column with no uniqueness constraint, separate from
         * the local_id key.
         */
        public final static Property Id = new Property(1, Long.class, "id", false, "ID");
        public final static Property Category_cls = new Property(2, Integer.class, "category_cls", false, "CATEGORY_CLS");
        public final static Property Category_keys = new Property(3, String.class, "category_keys", false, "CATEGORY_KEYS");
        public final static Property Check_at = new Property(4, String.class, "check_at", false, "CHECK_AT");
        public final static Property Client_create_at = new Property(5, String.class, "client_create_at", false, "CLIENT_CREATE_AT");
        public final static Property Client_update_at = new Property(6, String.class, "client_update_at", false, "CLIENT_UPDATE_AT");
        public final static Property Create_at = new Property(7, String.class, "create_at", false, "CREATE_AT");
        public final static Property Project_id = new Property(8, Long.class, "project_id", false, "PROJECT_ID");
        public final static Property Uuid = new Property(9, String.class, "uuid", false, "UUID");
        public final static Property Update_at = new Property(10, String.class, "update_at", false, "UPDATE_AT");
        public final static Property Timestamp = new Property(11, Long.class, "timestamp", false, "TIMESTAMP");
        public final static Property Is_update = new Property(12, Integer.class, "is_update", false, "IS_UPDATE");
        public final static Property Sender_id = new Property(13, Long.class, "sender_id", false, "SENDER_ID");
    }


    /**
     * Builds the DAO from its config alone, with no owning session.
     */
    public BuildingDailyCheckVersionDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the config-only constructor, but also passes the owning DaoSession to the base
     * class.
     */
    public BuildingDailyCheckVersionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL begins CREATE TABLE IF NOT EXISTS
        // "BUILDING_DAILY_CHECK_VERSION", so repeating the call on an existing table does not
        // fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because "_id" is declared INTEGER PRIMARY KEY it acts as SQLite's rowid, which is the
        // value later handed to updateKeyAfterInsert; the remaining columns have no NOT NULL or
        // UNIQUE constraints.
        db.execSQL("CREATE TABLE " + constraint + "\"BUILDING_DAILY_CHECK_VERSION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: local_id
                "\"ID\" INTEGER," + // 1: id
                "\"CATEGORY_CLS\" INTEGER," + // 2: category_cls
                "\"CATEGORY_KEYS\" TEXT," + // 3: category_keys
                "\"CHECK_AT\" TEXT," + // 4: check_at
                "\"CLIENT_CREATE_AT\" TEXT," + // 5: client_create_at
                "\"CLIENT_UPDATE_AT\" TEXT," + // 6: client_update_at
                "\"CREATE_AT\" TEXT," + // 7: create_at
                "\"PROJECT_ID\" INTEGER," + // 8: project_id
                "\"UUID\" TEXT," + // 9: uuid
                "\"UPDATE_AT\" TEXT," + // 10: update_at
                "\"TIMESTAMP\" INTEGER," + // 11: timestamp
                "\"IS_UPDATE\" INTEGER," + // 12: is_update
                "\"SENDER_ID\" INTEGER);"); // 13: sender_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false the text is DROP TABLE "BUILDING_DAILY_CHECK_VERSION", which makes
        // SQLite report an error when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BUILDING_DAILY_CHECK_VERSION\"";
        db.execSQL(sql);
    }

    /**
     * Fills parameters 1 to 14 in Properties order; Integer fields go through bindLong and String
     * fields through bindString.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, BuildingDailyCheckVersion entity) {
        // The statement object can be reused for several entities, so old values are cleared
        // first; without this, a null field would keep the previous entity's value instead of
        // becoming NULL.
        stmt.clearBindings();
 
        // A null field is simply left unbound, and SQLite treats an unbound parameter as NULL. For
        // local_id that means an insert with a null key lets SQLite pick a fresh rowid.
        Long local_id = entity.getLocal_id();
        if (local_id != null) {
            stmt.bindLong(1, local_id);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
 
        // The Integer is unboxed and widened to long for bindLong; readEntity reads it back with
        // getInt.
        Integer category_cls = entity.getCategory_cls();
        if (category_cls != null) {
            stmt.bindLong(3, category_cls);
        }
 
        String category_keys = entity.getCategory_keys();
        if (category_keys != null) {
            stmt.bindString(4, category_keys);
        }
 
        String check_at = entity.getCheck_at();
        if (check_at != null) {
            stmt.bindString(5, check_at);
        }
 
        String client_create_at = entity.getClient_create_at();
        if (client_create_at != null) {
            stmt.bindString(6, client_create_at);
        }
 
        String client_update_at = entity.getClient_update_at();
        if (client_update_at != null) {
            stmt.bindString(7, client_update_at);
        }
 
        String create_at = entity.getCreate_at();
        if (create_at != null) {
            stmt.bindString(8, create_at);
        }
 
        Long project_id = entity.getProject_id();
        if (project_id != null) {
            stmt.bindLong(9, project_id);
        }
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(10, uuid);
        }
 
        String update_at = entity.getUpdate_at();
        if (update_at != null) {
            stmt.bindString(11, update_at);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(12, timestamp);
        }
 
        Integer is_update = entity.getIs_update();
        if (is_update != null) {
            stmt.bindLong(13, is_update);
        }
 
        Long sender_id = entity.getSender_id();
        if (sender_id != null) {
            stmt.bindLong(14, sender_id);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, but for the platform SQLiteStatement; both
     * overloads must stay identical in index order and null handling.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BuildingDailyCheckVersion entity) {
        stmt.clearBindings();
 
        Long local_id = entity.getLocal_id();
        if (local_id != null) {
            stmt.bindLong(1, local_id);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
 
        Integer category_cls = entity.getCategory_cls();
        if (category_cls != null) {
            stmt.bindLong(3, category_cls);
        }
 
        String category_keys = entity.getCategory_keys();
        if (category_keys != null) {
            stmt.bindString(4, category_keys);
        }
 
        String check_at = entity.getCheck_at();
        if (check_at != null) {
            stmt.bindString(5, check_at);
        }
 
        String client_create_at = entity.getClient_create_at();
        if (client_create_at != null) {
            stmt.bindString(6, client_create_at);
        }
 
        String client_update_at = entity.getClient_update_at();
        if (client_update_at != null) {
            stmt.bindString(7, client_update_at);
        }
 
        String create_at = entity.getCreate_at();
        if (create_at != null) {
            stmt.bindString(8, create_at);
        }
 
        Long project_id = entity.getProject_id();
        if (project_id != null) {
            stmt.bindLong(9, project_id);
        }
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(10, uuid);
        }
 
        String update_at = entity.getUpdate_at();
        if (update_at != null) {
            stmt.bindString(11, update_at);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(12, timestamp);
        }
 
        Integer is_update = entity.getIs_update();
        if (is_update != null) {
            stmt.bindLong(13, is_update);
        }
 
        Long sender_id = entity.getSender_id();
        if (sender_id != null) {
            stmt.bindLong(14, sender_id);
        }
    }

    /**
     * Reads the "_id" column at offset + 0, giving null for a NULL column. The offset lets this
     * work when the entity's columns start after other columns in the same cursor.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public BuildingDailyCheckVersion readEntity(Cursor cursor, int offset) {
        // The constructor arguments follow column order 0 to 13, and each NULL column becomes a
        // null argument rather than 0 or an empty string.
        BuildingDailyCheckVersion entity = new BuildingDailyCheckVersion( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // local_id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // category_cls
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // category_keys
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // check_at
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // client_create_at
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // client_update_at
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // create_at
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // project_id
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // uuid
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // update_at
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // timestamp
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // is_update
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13) // sender_id
        );
        return entity;
    }
     
    /**
     * Refreshes an existing instance in place, overwriting every field, including setting fields
     * to null where the column is NULL.
     */
    @Override
    public void readEntity(Cursor cursor, BuildingDailyCheckVersion entity, int offset) {
        entity.setLocal_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCategory_cls(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setCategory_keys(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCheck_at(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setClient_create_at(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setClient_update_at(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCreate_at(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setProject_id(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setUuid(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUpdate_at(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTimestamp(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setIs_update(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setSender_id(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
     }
    
    /**
     * Since "_id" is the rowid alias, rowId is the new key: inserting an entity whose local_id was
     * null and getting rowId 5 sets local_id to 5 and returns 5.
     */
    @Override
    protected final Long updateKeyAfterInsert(BuildingDailyCheckVersion entity, long rowId) {
        entity.setLocal_id(rowId);
        return rowId;
    }
    
    /**
     * Null-safe for the entity itself; returns null both for a null entity and for one not yet
     * inserted.
     */
    @Override
    public Long getKey(BuildingDailyCheckVersion entity) {
        if(entity != null) {
            return entity.getLocal_id();
        } else {
            return null;
        }
    }

    /**
     * True once local_id is set, either by the caller or by updateKeyAfterInsert after an insert.
     */
    @Override
    public boolean hasKey(BuildingDailyCheckVersion entity) {
        return entity.getLocal_id() != null;
    }

    /**
     * Reports to the base class that entities of this type may be updated.
     */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
