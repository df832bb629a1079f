/*
 * Maps PlanProjectSetting entities to the PLAN_PROJECT_SETTING table for greenDAO, keyed by the
 * long _id column. Four scalar longs are stored directly. The config object and three lists of
 * longs are turned into JSON text on write and parsed back on read, each by a dedicated converter
 * for its column. bindValues uses 1-based parameters and the read methods use 0-based cursor
 * positions plus an offset, both following the column order fixed in createTable. After an insert,
 * the SQLite row id is written back into the entity.
 */
package cn.nordalix.bizcore.db.dataobject;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.nordalix.bizcore.db.converter.LongListJsonConverter;
import cn.nordalix.bizcore.converter.plan.PlanProjectConfigInfoConverter;
import cn.nordalix.bizcore.db.dataobject.plan.PlanProjectConfigInfo;
import cn.nordalix.bizcore.db.dataobject.plan.PlanProjectSetting;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class PlanProjectSettingDao extends AbstractDao<PlanProjectSetting, Long> {

    public static final String TABLENAME = "PLAN_PROJECT_SETTING";
    /**
     * config_info has its own object converter, and each of the three long-list columns has a
     * separate LongListJsonConverter. The field used in bind and read for a column must be that
     * column's converter.
     */
    private final PlanProjectConfigInfoConverter config_infoConverter;
    private final LongListJsonConverter viewer_idsConverter;
    private final LongListJsonConverter create_doing_log_usersConverter;
    private final LongListJsonConverter create_done_log_usersConverter;

    public PlanProjectSettingDao(DaoConfig daoConfig) {
        super(daoConfig);
        this.config_infoConverter = new PlanProjectConfigInfoConverter();
        this.viewer_idsConverter = new LongListJsonConverter();
        this.create_doing_log_usersConverter = new LongListJsonConverter();
        this.create_done_log_usersConverter = new LongListJsonConverter();
    }

    public PlanProjectSettingDao(DaoConfig daoConfig, DaoSession daoSession) {
        super(daoConfig, daoSession);
        this.config_infoConverter = new PlanProjectConfigInfoConverter();
        this.viewer_idsConverter = new LongListJsonConverter();
        this.create_doing_log_usersConverter = new LongListJsonConverter();
        this.create_done_log_usersConverter = new LongListJsonConverter();
    }

    /**
     * _id is declared INTEGER PRIMARY KEY, which makes it SQLite's rowid alias. The four TEXT
     * columns are nullable, so a null object or list can be stored.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"PLAN_PROJECT_SETTING\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"PROJECT_ID\" INTEGER NOT NULL ," + // 1: project_id
                "\"CREATE_AT\" INTEGER NOT NULL ," + // 2: create_at
                "\"UPDATE_AT\" INTEGER NOT NULL ," + // 3: update_at
                "\"CONFIG_INFO\" TEXT," + // 4: config_info
                "\"VIEWER_IDS\" TEXT," + // 5: viewer_ids
                "\"CREATE_DOING_LOG_USERS\" TEXT," + // 6: create_doing_log_users
                "\"CREATE_DONE_LOG_USERS\" TEXT);"); // 7: create_done_log_users
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PLAN_PROJECT_SETTING\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PlanProjectSetting entity) {
        // Resetting every parameter to NULL first is what stores a null config or list as NULL.
        // Those branches simply skip binding, and without the reset a reused statement would keep
        // the previous entity's JSON.
        stmt.clearBindings();
        // The id is bound explicitly. Because _id aliases the rowid, the inserted row takes this
        // value as its row id.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getProject_id());
        stmt.bindLong(3, entity.getCreate_at());
        stmt.bindLong(4, entity.getUpdate_at());

        // Each non-null value is turned into JSON text with its column's converter. Parameters 5
        // to 8 correspond to column positions 4 to 7.
        PlanProjectConfigInfo config_info = entity.getConfig_info();
        if (config_info != null) {
            stmt.bindString(5, config_infoConverter.toJson(config_info));
        }

        List<Long> viewerIds = entity.getViewer_ids();
        if (viewerIds != null) {
            stmt.bindString(6, viewer_idsConverter.toJson(viewerIds));
        }

        List<Long> create_doing_logs = entity.getCreate_doing_log_users();
        if (create_doing_logs != null) {
            stmt.bindString(7, create_doing_log_usersConverter.toJson(create_doing_logs));
        }

        List<Long> create_done_logs = entity.getCreate_done_log_users();
        if (create_done_logs != null) {
            stmt.bindString(8, create_done_log_usersConverter.toJson(create_done_logs));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PlanProjectSetting entity) {
        // Mirrors the DatabaseStatement overload parameter for parameter, so any column change has
        // to be made in both.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getProject_id());
        stmt.bindLong(3, entity.getCreate_at());
        stmt.bindLong(4, entity.getUpdate_at());

        PlanProjectConfigInfo config_info = entity.getConfig_info();
        if (config_info != null) {
            stmt.bindString(5, config_infoConverter.toJson(config_info));
        }

        List<Long> viewerIds = entity.getViewer_ids();
        if (viewerIds != null) {
            stmt.bindString(6, viewer_idsConverter.toJson(viewerIds));
        }

        List<Long> create_doing_logs = entity.getCreate_doing_log_users();
        if (create_doing_logs != null) {
            stmt.bindString(7, create_doing_log_usersConverter.toJson(create_doing_logs));
        }

        List<Long> create_done_logs = entity.getCreate_done_log_users();
        if (create_done_logs != null) {
            stmt.bindString(8, create_done_log_usersConverter.toJson(create_done_logs));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at position 0, so with offset 2 it reads cursor column 2. _id is NOT NULL,
        // so no isNull check is made.
        return cursor.getLong(offset + 0);
    }

    @Override
    public void readEntity(Cursor cursor, PlanProjectSetting entity, int offset) {
        // Refills an existing entity in the same column order as the constructor path. Each of the
        // four JSON columns is parsed only when non-NULL; otherwise the field is set to null.
        entity.setId(cursor.getLong(offset + 0));
        entity.setProject_id(cursor.getLong(offset + 1));
        entity.setCreate_at(cursor.getLong(offset + 2));
        entity.setUpdate_at(cursor.getLong(offset + 3));
        entity.setConfig_info(cursor.isNull(offset + 4) ? null : config_infoConverter.fromJson(cursor.getString(offset + 4)));
        entity.setViewer_ids(cursor.isNull(offset + 5) ? null : viewer_idsConverter.fromJson(cursor.getString(offset + 5)));
        entity.setCreate_doing_log_users(cursor.isNull(offset + 6) ? null : create_doing_log_usersConverter.fromJson(cursor.getString(offset + 6)));
        entity.setCreate_done_log_users(cursor.isNull(offset + 7) ? null : create_done_log_usersConverter.fromJson(cursor.getString(offset + 7)));
    }

    @Override
    public PlanProjectSetting readEntity(Cursor cursor, int offset) {
        // Arguments follow the PlanProjectSetting constructor's parameter order, which here
        // matches column positions 0 to 7.
        PlanProjectSetting entity = new PlanProjectSetting(
                cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // project_id
                cursor.getLong(offset + 2), // create_at
                cursor.getLong(offset + 3), // update_at
                cursor.isNull(offset + 4) ? null : config_infoConverter.fromJson(cursor.getString(offset + 4)), // configInfo
                cursor.isNull(offset + 5) ? null : viewer_idsConverter.fromJson(cursor.getString(offset + 5)), // viewerIds
                cursor.isNull(offset + 6) ? null : create_doing_log_usersConverter.fromJson(cursor.getString(offset + 6)),
                cursor.isNull(offset + 7) ? null : create_done_log_usersConverter.fromJson(cursor.getString(offset + 7))
        );
        return entity;
    }

    @Override
    public Long getKey(PlanProjectSetting entity) {
        // A null entity gives a null key instead of a NullPointerException.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PlanProjectSetting entity) {
        // Every call throws, so any base-class path that first asks whether an entity already has
        // a key fails for this entity type. Writes have to go through calls that do not ask.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Entities are mutable objects changed in place after creation, as updateKeyAfterInsert
        // and the three-argument readEntity do.
        return true;
    }

    @Override
    protected final Long updateKeyAfterInsert(PlanProjectSetting entity, long rowId) {
        // Writes the row id back into the entity and returns it as the key. Since _id aliases the
        // rowid, this is the id bound at index 1; for example, an entity bound with id 42 gets
        // rowId 42 and keeps id 42.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Ordinals follow column positions, and only Id, mapped to column _id, is the primary key. The
     * four JSON columns are typed String, so query conditions on them compare against the stored
     * JSON text.
     */
    public static class Properties {
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property Project_id = new Property(1, long.class, "project_id", false, "PROJECT_ID");
        public final static Property Create_at = new Property(2, long.class, "create_at", false, "CREATE_AT");
        public final static Property Update_at = new Property(3, long.class, "update_at", false, "UPDATE_AT");
        public final static Property Config_info = new Property(4, String.class, "config_info", false, "CONFIG_INFO");
        public final static Property Viewer_ids = new Property(5, String.class, "viewer_ids", false, "VIEWER_IDS");
        public final static Property Create_doing_log_users = new Property(6, String.class, "create_doing_log_users", false, "CREATE_DOING_LOG_USERS");
        public final static Property Create_done_log_users = new Property(7, String.class, "create_done_log_users", false, "CREATE_DONE_LOG_USERS");
    }

}
