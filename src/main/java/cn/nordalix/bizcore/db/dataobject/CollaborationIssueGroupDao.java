/*
 * Maps CollaborationIssueGroup entities to rows of the COLLABORATION_ISSUE_GROUP SQLite table for
 * greenDAO's AbstractDao, which calls these hooks to create the schema, read rows and bind insert
 * or update statements. A single column order, ordinals 0 to 19 in Properties, is shared by
 * createTable, both readEntity methods and both bindValues methods. Readers use cursor position
 * offset plus ordinal, and binders use ordinal plus one because SQLite bind parameters are
 * 1-based. The config info, user id list and area list fields are stored as JSON text through the
 * converter fields, which decode on read and encode on bind. After an insert, updateKeyAfterInsert
 * copies the new row id back into the entity.
 */
package cn.nordalix.bizcore.db.dataobject;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueGroup;
import cn.nordalix.bizcore.db.dataobject.collaboration.GroupConfigInfo;
import cn.nordalix.bizcore.db.dataobject.common.AreaInfo;
import cn.nordalix.bizcore.json.collaboration.GroupConfigInfoJsonConverter;
import cn.nordalix.bizcore.db.converter.AreaInfoListJsonConverter;
import cn.nordalix.bizcore.db.converter.LongListJsonConverter;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "COLLABORATION_ISSUE_GROUP".
 */
public class CollaborationIssueGroupDao extends AbstractDao<CollaborationIssueGroup, Long> {

    /**
     * Must match the quoted table name written literally in createTable and dropTable; renaming
     * one without the others would point queries at a different table.
     */
    public static final String TABLENAME = "COLLABORATION_ISSUE_GROUP";
    /**
     * Each converter is used in both directions: fromJson when reading rows and toJson when
     * binding. The stored text is therefore whatever these instances produce, and a format change
     * affects rows already on disk.
     */
    private final GroupConfigInfoJsonConverter config_infoConverter = new GroupConfigInfoJsonConverter();
    private final LongListJsonConverter all_user_idsConverter = new LongListJsonConverter();
    private final AreaInfoListJsonConverter areaConverter = new AreaInfoListJsonConverter();

    /**
     * Properties of entity CollaborationIssueGroup.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The only property flagged as primary key, mapped to the "_id" column at ordinal 0;
         * readKey and getKey rely on that ordinal.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Job_cls_id = new Property(2, Long.class, "job_cls_id", false, "JOB_CLS_ID");
        public final static Property Group_id = new Property(3, Long.class, "group_id", false, "GROUP_ID");
        public final static Property Project_id = new Property(4, Long.class, "project_id", false, "PROJECT_ID");
        public final static Property Root_category_id = new Property(5, Long.class, "root_category_id", false, "ROOT_CATEGORY_ID");
        public final static Property Md5 = new Property(6, String.class, "md5", false, "MD5");
        /**
         * Declared as String because the column holds JSON text, although the entity field is a
         * GroupConfigInfo converted by config_infoConverter.
         */
        public final static Property Config_info = new Property(7, String.class, "config_info", false, "CONFIG_INFO");
        public final static Property Operator_id = new Property(8, Long.class, "operator_id", false, "OPERATOR_ID");
        /**
         * Ordinals 9 to 14 use primitive types, matching the NOT NULL columns, so they are read
         * and bound without null checks.
         */
        public final static Property Create_at = new Property(9, long.class, "create_at", false, "CREATE_AT");
        public final static Property Update_at = new Property(10, long.class, "update_at", false, "UPDATE_AT");
        public final static Property Total_cnt = new Property(11, int.class, "total_cnt", false, "TOTAL_CNT");
        public final static Property Finish_cnt = new Property(12, int.class, "finish_cnt", false, "FINISH_CNT");
        public final static Property Unfinished_cnt = new Property(13, int.class, "unfinished_cnt", false, "UNFINISHED_CNT");
        public final static Property Overdue_unfinished_cnt = new Property(14, int.class, "overdue_unfinished_cnt", false, "OVERDUE_UNFINISHED_CNT");
        /**
         * JSON text of a List<Long>, converted by all_user_idsConverter.
         */
        public final static Property All_user_ids = new Property(15, String.class, "all_user_ids", false, "ALL_USER_IDS");
        public final static Property Area_id = new Property(16, String.class, "area_id", false, "AREA_ID");
        public final static Property Skip_id = new Property(17, String.class, "skip_id", false, "SKIP_ID");
        public final static Property Category_key = new Property(18, String.class, "category_key", false, "CATEGORY_KEY");
        /**
         * JSON text of a List<AreaInfo>, converted by areaConverter; this is the last ordinal, so
         * it binds to parameter 20.
         */
        public final static Property Area = new Property(19, String.class, "area", false, "AREA");
    }


    public CollaborationIssueGroupDao(DaoConfig config) {
        super(config);
    }

    /**
     * Passes the session to AbstractDao along with the config.
     */
    public CollaborationIssueGroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }


    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins "CREATE TABLE IF NOT EXISTS", so calling it
        // when the table already exists does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // "_id" INTEGER PRIMARY KEY makes the column an alias of SQLite's rowid, so a row inserted
        // with a NULL id gets the next rowid. The column order here must match the Properties
        // ordinals and the bind indexes below.
        db.execSQL("CREATE TABLE " + constraint + "\"COLLABORATION_ISSUE_GROUP\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"JOB_CLS_ID\" INTEGER," + // 2: job_cls_id
                "\"GROUP_ID\" INTEGER," + // 3: group_id
                "\"PROJECT_ID\" INTEGER," + // 4: project_id
                "\"ROOT_CATEGORY_ID\" INTEGER," + // 5: root_category_id
                "\"MD5\" TEXT," + // 6: md5
                "\"CONFIG_INFO\" TEXT," + // 7: config_info
                "\"OPERATOR_ID\" INTEGER," + // 8: operator_id
                "\"CREATE_AT\" INTEGER NOT NULL ," + // 9: create_at
                "\"UPDATE_AT\" INTEGER NOT NULL ," + // 10: update_at
                "\"TOTAL_CNT\" INTEGER NOT NULL ," + // 11: total_cnt
                "\"FINISH_CNT\" INTEGER NOT NULL ," + // 12: finish_cnt
                "\"UNFINISHED_CNT\" INTEGER NOT NULL ," + // 13: unfinished_cnt
                "\"OVERDUE_UNFINISHED_CNT\" INTEGER NOT NULL ," + // 14: overdue_unfinished_cnt
                "\"ALL_USER_IDS\" TEXT," + // 15: all_user_ids
                "\"AREA_ID\" TEXT," + // 16: area_id
                "\"SKIP_ID\" TEXT," + // 17: skip_id
                "\"CATEGORY_KEY\" TEXT," + // 18: category_key
                "\"AREA\" TEXT);"); // 19: area
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true a missing table is not an error; with false, execSQL fails if the
        // table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COLLABORATION_ISSUE_GROUP\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(CollaborationIssueGroup entity) {
        // A null entity yields a null key instead of throwing.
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
    public boolean hasKey(CollaborationIssueGroup entity) {
        // Unlike getKey there is no null check, so a null entity throws NullPointerException. An
        // entity whose id is still null counts as having no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class update existing rows and refresh entity instances in
        // place.
        return true;
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is at offset + 0. A nonzero offset lets this entity's columns start later in a
        // wider cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public CollaborationIssueGroup readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull first so a SQL NULL stays null rather than
        // becoming a number or empty value. Converters are only called on non-null text. For
        // example, with offset 3, CONFIG_INFO is read from cursor column 10. The primitive columns
        // are NOT NULL in the schema and are read directly.
        CollaborationIssueGroup entity = new CollaborationIssueGroup( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // job_cls_id
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // group_id
                cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // project_id
                cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // root_category_id
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // md5
                cursor.isNull(offset + 7) ? null : config_infoConverter.fromJson(cursor.getString(offset + 7)), // config_info
                cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // operator_id
                cursor.getLong(offset + 9), // create_at
                cursor.getLong(offset + 10), // update_at
                cursor.getInt(offset + 11), // total_cnt
                cursor.getInt(offset + 12), // finish_cnt
                cursor.getInt(offset + 13), // unfinished_cnt
                cursor.getInt(offset + 14), // overdue_unfinished_cnt
                cursor.isNull(offset + 15) ? null : all_user_idsConverter.fromJson(cursor.getString(offset + 15)), // all_user_ids
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // area_id
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // skip_id
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // category_key
                cursor.isNull(offset + 19) ? null : areaConverter.fromJson(cursor.getString(offset + 19)) // area
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CollaborationIssueGroup entity, int offset) {
        // Same column mapping as the constructing variant, but it overwrites the fields of an
        // existing instance. Every field is reassigned, including setting nullable ones back to
        // null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setJob_cls_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setGroup_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setProject_id(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setRoot_category_id(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setMd5(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // The JSON is decoded on every refresh, so the entity receives whatever
        // config_infoConverter.fromJson returns for the stored text.
        entity.setConfig_info(cursor.isNull(offset + 7) ? null : config_infoConverter.fromJson(cursor.getString(offset + 7)));
        entity.setOperator_id(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        // NOT NULL columns, read without isNull checks.
        entity.setCreate_at(cursor.getLong(offset + 9));
        entity.setUpdate_at(cursor.getLong(offset + 10));
        entity.setTotal_cnt(cursor.getInt(offset + 11));
        entity.setFinish_cnt(cursor.getInt(offset + 12));
        entity.setUnfinished_cnt(cursor.getInt(offset + 13));
        entity.setOverdue_unfinished_cnt(cursor.getInt(offset + 14));
        entity.setAll_user_ids(cursor.isNull(offset + 15) ? null : all_user_idsConverter.fromJson(cursor.getString(offset + 15)));
        entity.setArea_id(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setSkip_id(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setCategory_key(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        // The last column, ordinal 19; a NULL stays null rather than becoming an empty list.
        entity.setArea(cursor.isNull(offset + 19) ? null : areaConverter.fromJson(cursor.getString(offset + 19)));
    }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(CollaborationIssueGroup entity, long rowId) {
        // Because "_id" aliases the rowid, the rowId returned by the insert is the primary key. It
        // is stored on the entity so that later updates and deletes through getKey address this
        // row.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CollaborationIssueGroup entity) {
        // The statement is reused across entities, and clearBindings resets every parameter to
        // NULL. Without it, a null field would keep the value bound for the previous entity,
        // because null fields are skipped below rather than bound.
        stmt.clearBindings();

        // Bind index is ordinal plus one, so id goes to parameter 1. A null id stays NULL, and
        // SQLite then assigns a rowid on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Long job_cls_id = entity.getJob_cls_id();
        if (job_cls_id != null) {
            stmt.bindLong(3, job_cls_id);
        }
 
        Long group_id = entity.getGroup_id();
        if (group_id != null) {
            stmt.bindLong(4, group_id);
        }
 
        Long project_id = entity.getProject_id();
        if (project_id != null) {
            stmt.bindLong(5, project_id);
        }
 
        Long root_category_id = entity.getRoot_category_id();
        if (root_category_id != null) {
            stmt.bindLong(6, root_category_id);
        }
 
        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(7, md5);
        }
 
        GroupConfigInfo config_info = entity.getConfig_info();
        if (config_info != null) {
            // The object is stored as JSON text. A null config is left unbound and so stored as
            // NULL.
            stmt.bindString(8, config_infoConverter.toJson(config_info));
        }
 
        Long operator_id = entity.getOperator_id();
        if (operator_id != null) {
            stmt.bindLong(9, operator_id);
        }
        // Parameters 10 to 15 come from primitive getters and are always bound. This satisfies the
        // NOT NULL constraints on those columns.
        stmt.bindLong(10, entity.getCreate_at());
        stmt.bindLong(11, entity.getUpdate_at());
        stmt.bindLong(12, entity.getTotal_cnt());
        stmt.bindLong(13, entity.getFinish_cnt());
        stmt.bindLong(14, entity.getUnfinished_cnt());
        stmt.bindLong(15, entity.getOverdue_unfinished_cnt());
 
        List<Long> all_user_ids = entity.getAll_user_ids();
        // Only null is stored as NULL. An empty list is non-null, so it is serialized by
        // all_user_idsConverter and stored as its JSON text.
        if (all_user_ids != null) {
            stmt.bindString(16, all_user_idsConverter.toJson(all_user_ids));
        }
 
        String area_id = entity.getArea_id();
        if (area_id != null) {
            stmt.bindString(17, area_id);
        }
 
        String skip_id = entity.getSkip_id();
        if (skip_id != null) {
            stmt.bindString(18, skip_id);
        }
 
        String category_key = entity.getCategory_key();
        if (category_key != null) {
            stmt.bindString(19, category_key);
        }
 
        List<AreaInfo> area = entity.getArea();
        if (area != null) {
            // Parameter 20 corresponds to the AREA column at ordinal 19, the last column in
            // createTable.
            stmt.bindString(20, areaConverter.toJson(area));
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CollaborationIssueGroup entity) {
        // Performs the same binding as the SQLiteStatement overload, but through greenDAO's
        // DatabaseStatement wrapper; the two overloads must be changed together. clearBindings
        // again resets the leftover parameters of a reused statement to NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Long job_cls_id = entity.getJob_cls_id();
        if (job_cls_id != null) {
            stmt.bindLong(3, job_cls_id);
        }
 
        Long group_id = entity.getGroup_id();
        if (group_id != null) {
            stmt.bindLong(4, group_id);
        }
 
        Long project_id = entity.getProject_id();
        if (project_id != null) {
            stmt.bindLong(5, project_id);
        }
 
        Long root_category_id = entity.getRoot_category_id();
        if (root_category_id != null) {
            stmt.bindLong(6, root_category_id);
        }
 
        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(7, md5);
        }
 
        GroupConfigInfo config_info = entity.getConfig_info();
        if (config_info != null) {
            // The config is serialized with the same converter instance that readEntity uses to
            // decode it.
            stmt.bindString(8, config_infoConverter.toJson(config_info));
        }
 
        Long operator_id = entity.getOperator_id();
        if (operator_id != null) {
            stmt.bindLong(9, operator_id);
        }
        // Always-bound primitive columns, matching parameters 10 to 15 in the other overload.
        stmt.bindLong(10, entity.getCreate_at());
        stmt.bindLong(11, entity.getUpdate_at());
        stmt.bindLong(12, entity.getTotal_cnt());
        stmt.bindLong(13, entity.getFinish_cnt());
        stmt.bindLong(14, entity.getUnfinished_cnt());
        stmt.bindLong(15, entity.getOverdue_unfinished_cnt());
 
        List<Long> all_user_ids = entity.getAll_user_ids();
        if (all_user_ids != null) {
            stmt.bindString(16, all_user_idsConverter.toJson(all_user_ids));
        }
 
        String area_id = entity.getArea_id();
        if (area_id != null) {
            stmt.bindString(17, area_id);
        }
 
        String skip_id = entity.getSkip_id();
        if (skip_id != null) {
            stmt.bindString(18, skip_id);
        }
 
        String category_key = entity.getCategory_key();
        if (category_key != null) {
            stmt.bindString(19, category_key);
        }
 
        List<AreaInfo> area = entity.getArea();
        if (area != null) {
            // The area list is serialized to JSON text; a null list leaves parameter 20 as NULL,
            // which readEntity turns back into null.
            stmt.bindString(20, areaConverter.toJson(area));
        }
    }

}
