/*
 * Maps FigureProjectSetting entities to rows of the FIGURE_PROJECT_SETTING SQLite table through
 * greenDAO, with the project id as the primary key stored in the "_id" column. Plain numbers and
 * the flag go into INTEGER columns, while every list of ids and the nested last-check item are
 * turned into JSON text by a converter kept for that column. Writing and reading rely on one
 * shared column order: Properties ordinal n is cursor offset n and statement bind index n + 1.
 * Nullable fields are left unbound after the bindings are cleared, so they are stored as NULL and
 * read back as null.
 */
package cn.nordalix.bizcore.db.dataobject;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.nordalix.bizcore.db.converter.LongListJsonConverter;
import cn.nordalix.bizcore.json.progress_building_safety.FigureProjectSettingLastCheckItemJsonConverter;
import cn.nordalix.bizcore.db.dataobject.figureprogress.FigureProjectSetting;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The DAO key is a Long holding the project id, which the caller supplies rather than the database
 * generating it.
 */
public class FigureProjectSettingDao extends AbstractDao<FigureProjectSetting, Long> {

    public static final String TABLENAME = "FIGURE_PROJECT_SETTING";
    /**
     * Each JSON column has its own converter instance, used by toJson in both bindValues overloads
     * and by fromJson in both readEntity overloads, so a column is always encoded and decoded by
     * the same instance.
     */
    private final LongListJsonConverter viewerConverter = new LongListJsonConverter();
    private final LongListJsonConverter checkerConverter = new LongListJsonConverter();
    private final LongListJsonConverter recipientsConverter = new LongListJsonConverter();
    /**
     * Turns the nested LastCheckItem object into the JSON text of LAST_CHECK_ITEM and back.
     */
    private final FigureProjectSettingLastCheckItemJsonConverter lastCheckItemConverter = new FigureProjectSettingLastCheckItemJsonConverter();
    private final LongListJsonConverter all_user_idsConverter = new LongListJsonConverter();
    private final LongListJsonConverter summary_viewerConverter = new LongListJsonConverter();
    private final LongListJsonConverter ban_area_idsConverter = new LongListJsonConverter();

    /**
     * Properties of entity FigureProjectSetting.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0, and the only property flagged as primary key; its column name is "_id" rather
         * than PROJECT_ID, so queries must use this Property or "_id".
         */
        public final static Property Project_id = new Property(0, long.class, "project_id", true, "_id");
        public final static Property Root_category_id = new Property(1, long.class, "root_category_id", false, "ROOT_CATEGORY_ID");
        public final static Property Record_setting = new Property(2, int.class, "record_setting", false, "RECORD_SETTING");
        /**
         * Declared boolean but stored in an INTEGER column as 1 or 0.
         */
        public final static Property Record_pic_setting = new Property(3, boolean.class, "record_pic_setting", false, "RECORD_PIC_SETTING");
        public final static Property View_setting = new Property(4, int.class, "view_setting", false, "VIEW_SETTING");
        /**
         * String.class describes the stored column type, the JSON text, not the List<Long> the
         * entity holds.
         */
        public final static Property Viewer = new Property(5, String.class, "viewer", false, "VIEWER");
        public final static Property Check_setting = new Property(6, int.class, "check_setting", false, "CHECK_SETTING");
        public final static Property Checker = new Property(7, String.class, "checker", false, "CHECKER");
        public final static Property Recipients_setting = new Property(8, int.class, "recipients_setting", false, "RECIPIENTS_SETTING");
        public final static Property Recipients = new Property(9, String.class, "recipients", false, "RECIPIENTS");
        public final static Property Create_at = new Property(10, long.class, "create_at", false, "CREATE_AT");
        public final static Property Update_at = new Property(11, long.class, "update_at", false, "UPDATE_AT");
        public final static Property LastCheckItem = new Property(12, String.class, "lastCheckItem", false, "LAST_CHECK_ITEM");
        public final static Property All_user_ids = new Property(13, String.class, "all_user_ids", false, "ALL_USER_IDS");
        /**
         * Integer.class, not int.class, because this is the only numeric column without NOT NULL,
         * so the entity can carry null here.
         */
        public final static Property Summary_setting = new Property(14, Integer.class, "summary_setting", false, "SUMMARY_SETTING");
        public final static Property Summary_viewer = new Property(15, String.class, "summary_viewer", false, "SUMMARY_VIEWER");
        public final static Property Ban_area_ids = new Property(16, String.class, "ban_area_ids", false, "BAN_AREA_IDS");
    }


    public FigureProjectSettingDao(DaoConfig config) {
        super(config);
    }

    public FigureProjectSettingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table already exists; with
        // false it fails on an existing table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here must match the Properties ordinals, the bind indices and the cursor
        // offsets; inserting a column in the middle shifts all three.
        db.execSQL("CREATE TABLE " + constraint + "\"FIGURE_PROJECT_SETTING\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: project_id
                "\"ROOT_CATEGORY_ID\" INTEGER NOT NULL ," + // 1: root_category_id
                "\"RECORD_SETTING\" INTEGER NOT NULL ," + // 2: record_setting
                "\"RECORD_PIC_SETTING\" INTEGER NOT NULL ," + // 3: record_pic_setting
                "\"VIEW_SETTING\" INTEGER NOT NULL ," + // 4: view_setting
                "\"VIEWER\" TEXT," + // 5: viewer
                "\"CHECK_SETTING\" INTEGER NOT NULL ," + // 6: check_setting
                "\"CHECKER\" TEXT," + // 7: checker
                "\"RECIPIENTS_SETTING\" INTEGER NOT NULL ," + // 8: recipients_setting
                "\"RECIPIENTS\" TEXT," + // 9: recipients
                "\"CREATE_AT\" INTEGER NOT NULL ," + // 10: create_at
                "\"UPDATE_AT\" INTEGER NOT NULL ," + // 11: update_at
                "\"LAST_CHECK_ITEM\" TEXT," + // 12: lastCheckItem
                "\"ALL_USER_IDS\" TEXT," + // 13: all_user_ids
                "\"SUMMARY_SETTING\" INTEGER," + // 14: summary_setting
                "\"SUMMARY_VIEWER\" TEXT," + // 15: summary_viewer
                "\"BAN_AREA_IDS\" TEXT);"); // 16: ban_area_ids
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FIGURE_PROJECT_SETTING\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FigureProjectSetting entity) {
        // Clearing first means a field skipped below because it is null ends up NULL, instead of
        // keeping a value bound for an earlier entity if the statement is reused.
        stmt.clearBindings();
 
        // Bind indices are 1-based, so ordinal n binds at n + 1; for example viewer, ordinal 5,
        // binds at index 6.
        stmt.bindLong(1, entity.getProject_id());
        stmt.bindLong(2, entity.getRoot_category_id());
        stmt.bindLong(3, entity.getRecord_setting());
        // true becomes 1 and false becomes 0, matching the getShort(...) != 0 test in readEntity.
        stmt.bindLong(4, entity.getRecord_pic_setting() ? 1L : 0L);
        stmt.bindLong(5, entity.getView_setting());
 
        // A null list is left unbound and stored as NULL; an empty list still goes through the
        // converter, so it is stored as whatever text the converter makes of it.
        List<Long> viewer = entity.getViewer();
        if (viewer != null) {
            stmt.bindString(6, viewerConverter.toJson(viewer));
        }
        stmt.bindLong(7, entity.getCheck_setting());
 
        List<Long> checker = entity.getChecker();
        if (checker != null) {
            stmt.bindString(8, checkerConverter.toJson(checker));
        }
        stmt.bindLong(9, entity.getRecipients_setting());
 
        List<Long> recipients = entity.getRecipients();
        if (recipients != null) {
            stmt.bindString(10, recipientsConverter.toJson(recipients));
        }
        stmt.bindLong(11, entity.getCreate_at());
        stmt.bindLong(12, entity.getUpdate_at());
 
        FigureProjectSetting.LastCheckItem lastCheckItem = entity.getLastCheckItem();
        if (lastCheckItem != null) {
            stmt.bindString(13, lastCheckItemConverter.toJson(lastCheckItem));
        }
 
        List<Long> all_user_ids = entity.getAll_user_ids();
        if (all_user_ids != null) {
            stmt.bindString(14, all_user_idsConverter.toJson(all_user_ids));
        }
 
        // Unboxed to a long only when present, so a null summary setting is stored as NULL rather
        // than throwing on unboxing.
        Integer summary_setting = entity.getSummary_setting();
        if (summary_setting != null) {
            stmt.bindLong(15, summary_setting);
        }
 
        List<Long> summary_viewer = entity.getSummary_viewer();
        if (summary_viewer != null) {
            stmt.bindString(16, summary_viewerConverter.toJson(summary_viewer));
        }
 
        List<Long> ban_area_ids = entity.getBan_area_ids();
        if (ban_area_ids != null) {
            stmt.bindString(17, ban_area_idsConverter.toJson(ban_area_ids));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FigureProjectSetting entity) {
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getProject_id());
        stmt.bindLong(2, entity.getRoot_category_id());
        stmt.bindLong(3, entity.getRecord_setting());
        stmt.bindLong(4, entity.getRecord_pic_setting() ? 1L : 0L);
        stmt.bindLong(5, entity.getView_setting());
 
        List<Long> viewer = entity.getViewer();
        if (viewer != null) {
            stmt.bindString(6, viewerConverter.toJson(viewer));
        }
        stmt.bindLong(7, entity.getCheck_setting());
 
        List<Long> checker = entity.getChecker();
        if (checker != null) {
            stmt.bindString(8, checkerConverter.toJson(checker));
        }
        stmt.bindLong(9, entity.getRecipients_setting());
 
        List<Long> recipients = entity.getRecipients();
        if (recipients != null) {
            stmt.bindString(10, recipientsConverter.toJson(recipients));
        }
        stmt.bindLong(11, entity.getCreate_at());
        stmt.bindLong(12, entity.getUpdate_at());
 
        FigureProjectSetting.LastCheckItem lastCheckItem = entity.getLastCheckItem();
        if (lastCheckItem != null) {
            stmt.bindString(13, lastCheckItemConverter.toJson(lastCheckItem));
        }
 
        List<Long> all_user_ids = entity.getAll_user_ids();
        if (all_user_ids != null) {
            stmt.bindString(14, all_user_idsConverter.toJson(all_user_ids));
        }
 
        Integer summary_setting = entity.getSummary_setting();
        if (summary_setting != null) {
            stmt.bindLong(15, summary_setting);
        }
 
        List<Long> summary_viewer = entity.getSummary_viewer();
        if (summary_viewer != null) {
            stmt.bindString(16, summary_viewerConverter.toJson(summary_viewer));
        }
 
        List<Long> ban_area_ids = entity.getBan_area_ids();
        if (ban_area_ids != null) {
            stmt.bindString(17, ban_area_idsConverter.toJson(ban_area_ids));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at offset + 0, the "_id" column, the first column of this table in the
        // cursor.
        return cursor.getLong(offset + 0);
    }

    @Override
    public FigureProjectSetting readEntity(Cursor cursor, int offset) {
        // The offset lets these columns start later in a wider cursor; with offset 3, project_id
        // is read from column 3 and ban_area_ids from column 19.
        FigureProjectSetting entity = new FigureProjectSetting( //
                cursor.getLong(offset + 0), // project_id
                cursor.getLong(offset + 1), // root_category_id
                cursor.getInt(offset + 2), // record_setting
                cursor.getShort(offset + 3) != 0, // record_pic_setting
                cursor.getInt(offset + 4), // view_setting
                cursor.isNull(offset + 5) ? null : viewerConverter.fromJson(cursor.getString(offset + 5)), // viewer
                cursor.getInt(offset + 6), // check_setting
                cursor.isNull(offset + 7) ? null : checkerConverter.fromJson(cursor.getString(offset + 7)), // checker
                cursor.getInt(offset + 8), // recipients_setting
                cursor.isNull(offset + 9) ? null : recipientsConverter.fromJson(cursor.getString(offset + 9)), // recipients
                cursor.getLong(offset + 10), // create_at
                cursor.getLong(offset + 11), // update_at
                cursor.isNull(offset + 12) ? null : lastCheckItemConverter.fromJson(cursor.getString(offset + 12)), // lastCheckItem
                cursor.isNull(offset + 13) ? null : all_user_idsConverter.fromJson(cursor.getString(offset + 13)), // all_user_ids
                cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // summary_setting
                cursor.isNull(offset + 15) ? null : summary_viewerConverter.fromJson(cursor.getString(offset + 15)), // summary_viewer
                cursor.isNull(offset + 16) ? null : ban_area_idsConverter.fromJson(cursor.getString(offset + 16)) // ban_area_ids
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FigureProjectSetting entity, int offset) {
        // Refreshes an existing entity in place from the same offsets as the constructor form;
        // every field is overwritten, and nullable ones become null when their column is NULL.
        entity.setProject_id(cursor.getLong(offset + 0));
        entity.setRoot_category_id(cursor.getLong(offset + 1));
        entity.setRecord_setting(cursor.getInt(offset + 2));
        entity.setRecord_pic_setting(cursor.getShort(offset + 3) != 0);
        entity.setView_setting(cursor.getInt(offset + 4));
        entity.setViewer(cursor.isNull(offset + 5) ? null : viewerConverter.fromJson(cursor.getString(offset + 5)));
        entity.setCheck_setting(cursor.getInt(offset + 6));
        entity.setChecker(cursor.isNull(offset + 7) ? null : checkerConverter.fromJson(cursor.getString(offset + 7)));
        entity.setRecipients_setting(cursor.getInt(offset + 8));
        entity.setRecipients(cursor.isNull(offset + 9) ? null : recipientsConverter.fromJson(cursor.getString(offset + 9)));
        entity.setCreate_at(cursor.getLong(offset + 10));
        entity.setUpdate_at(cursor.getLong(offset + 11));
        entity.setLastCheckItem(cursor.isNull(offset + 12) ? null : lastCheckItemConverter.fromJson(cursor.getString(offset + 12)));
        entity.setAll_user_ids(cursor.isNull(offset + 13) ? null : all_user_idsConverter.fromJson(cursor.getString(offset + 13)));
        entity.setSummary_setting(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setSummary_viewer(cursor.isNull(offset + 15) ? null : summary_viewerConverter.fromJson(cursor.getString(offset + 15)));
        entity.setBan_area_ids(cursor.isNull(offset + 16) ? null : ban_area_idsConverter.fromJson(cursor.getString(offset + 16)));
     }

    @Override
    protected final Long updateKeyAfterInsert(FigureProjectSetting entity, long rowId) {
        // For an INTEGER PRIMARY KEY column SQLite's row id is the "_id" value, so after an insert
        // the entity's project id equals the stored key, the same id it was inserted with.
        entity.setProject_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(FigureProjectSetting entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getProject_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FigureProjectSetting entity) {
        // Any call throws, so code working with this DAO must not depend on hasKey.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells greenDAO that rows of this entity may be updated in place by key,
        // not only inserted or deleted.
        return true;
    }

}
