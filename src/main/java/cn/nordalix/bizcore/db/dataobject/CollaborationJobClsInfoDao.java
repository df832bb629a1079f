/*
 * Maps CollaborationJobClsInfo objects to and from the SQLite table COLLABORATION_JOB_CLS_INFO,
 * which has 21 columns, using the greenDAO base class. Properties gives each column an ordinal,
 * createTable builds the schema, bindValues writes an entity into 1-based statement parameters
 * (ordinal + 1), and readEntity reads cursor columns at offset + ordinal. Five list fields are
 * stored as JSON text, through converter instances held as fields and shared by the write and read
 * paths. Column order must stay the same in Properties, createTable, both bindValues methods and
 * both readEntity methods, or values land in the wrong columns.
 */
package cn.nordalix.bizcore.db.dataobject;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.nordalix.bizcore.json.collaboration.CollaborationJobClsFunctionConfigListJsonConverter;
import cn.nordalix.bizcore.json.collaboration.StatusWithPaperworkListJsonConverter;
import cn.nordalix.bizcore.json.collaboration.ValueSetListJsonConverter;
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationJobClsFunctionConfig;
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationJobClsInfo;
import cn.nordalix.bizcore.db.dataobject.collaboration.StatusWithPaperwork;
import cn.nordalix.bizcore.db.dataobject.common.ValueSet;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "COLLABORATION_JOB_CLS_INFO".
*/
public class CollaborationJobClsInfoDao extends AbstractDao<CollaborationJobClsInfo, Long> {

    /**
     * Table name as used unquoted; createTable and dropTable repeat the same name inside double
     * quotes, so a rename has to change all three places.
     */
    public static final String TABLENAME = "COLLABORATION_JOB_CLS_INFO";

    /**
     * Properties of entity CollaborationJobClsInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, primary-key flag and column name; only
         * this property sets the flag, and its column is named _id rather than ID.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Group_id = new Property(2, long.class, "group_id", false, "GROUP_ID");
        public final static Property Icon = new Property(3, String.class, "icon", false, "ICON");
        public final static Property Issue_types = new Property(4, String.class, "issue_types", false, "ISSUE_TYPES");
        public final static Property Audit_typ = new Property(5, int.class, "audit_typ", false, "AUDIT_TYP");
        /**
         * Declared boolean but stored in an INTEGER column as 1 or 0; bindValues writes that
         * encoding and readEntity turns any nonzero value back into true.
         */
        public final static Property Status = new Property(6, boolean.class, "status", false, "STATUS");
        public final static Property Template = new Property(7, int.class, "template", false, "TEMPLATE");
        public final static Property Root_category_ids = new Property(8, String.class, "root_category_ids", false, "ROOT_CATEGORY_IDS");
        public final static Property Custom_root_category_ids = new Property(9, String.class, "custom_root_category_ids", false, "CUSTOM_ROOT_CATEGORY_IDS");
        public final static Property Scene_desc_url = new Property(10, String.class, "scene_desc_url", false, "SCENE_DESC_URL");
        /**
         * Declared as String because the column holds JSON text, while the entity getter and
         * setter use List<StatusWithPaperwork>; the same holds for ISSUE_STATUS, ISSUE_GRP_STATUS,
         * SHOW_MODELS and FUNCTION_CONFIG.
         */
        public final static Property Filter_status = new Property(11, String.class, "filter_status", false, "FILTER_STATUS");
        public final static Property Issue_status = new Property(12, String.class, "issue_status", false, "ISSUE_STATUS");
        public final static Property Issue_grp_status = new Property(13, String.class, "issue_grp_status", false, "ISSUE_GRP_STATUS");
        public final static Property Operator_id = new Property(14, long.class, "operator_id", false, "OPERATOR_ID");
        public final static Property Create_at = new Property(15, long.class, "create_at", false, "CREATE_AT");
        public final static Property Update_at = new Property(16, long.class, "update_at", false, "UPDATE_AT");
        public final static Property Delete_at = new Property(17, long.class, "delete_at", false, "DELETE_AT");
        public final static Property Show_models = new Property(18, String.class, "show_models", false, "SHOW_MODELS");
        public final static Property Function_config = new Property(19, String.class, "function_config", false, "FUNCTION_CONFIG");
        /**
         * The only numeric property with a boxed type, which matches the only INTEGER column
         * created without NOT NULL, so a missing value can be kept as NULL instead of 0.
         */
        public final static Property Skip_id = new Property(20, Integer.class, "skip_id", false, "SKIP_ID");
    }

    /**
     * Each JSON column has its own converter instance; toJson is called when binding and fromJson
     * when reading, so a change of format in one converter changes both directions for that
     * column.
     */
    private final StatusWithPaperworkListJsonConverter filter_statusConverter = new StatusWithPaperworkListJsonConverter();
    private final StatusWithPaperworkListJsonConverter issue_statusConverter = new StatusWithPaperworkListJsonConverter();
    private final StatusWithPaperworkListJsonConverter issue_grp_statusConverter = new StatusWithPaperworkListJsonConverter();
    private final ValueSetListJsonConverter show_modelsConverter = new ValueSetListJsonConverter();
    private final CollaborationJobClsFunctionConfigListJsonConverter function_configConverter = new CollaborationJobClsFunctionConfigListJsonConverter();

    public CollaborationJobClsInfoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the one-argument constructor, but also passes the session on to the base class.
     */
    public CollaborationJobClsInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS ..., so a call
        // against a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns backed by primitive fields are NOT NULL; String, list and Integer fields get
        // nullable columns, which is what lets bindValues leave them unbound and readEntity return
        // null for them.
        db.execSQL("CREATE TABLE " + constraint + "\"COLLABORATION_JOB_CLS_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"GROUP_ID\" INTEGER NOT NULL ," + // 2: group_id
                "\"ICON\" TEXT," + // 3: icon
                "\"ISSUE_TYPES\" TEXT," + // 4: issue_types
                "\"AUDIT_TYP\" INTEGER NOT NULL ," + // 5: audit_typ
                "\"STATUS\" INTEGER NOT NULL ," + // 6: status
                "\"TEMPLATE\" INTEGER NOT NULL ," + // 7: template
                "\"ROOT_CATEGORY_IDS\" TEXT," + // 8: root_category_ids
                "\"CUSTOM_ROOT_CATEGORY_IDS\" TEXT," + // 9: custom_root_category_ids
                "\"SCENE_DESC_URL\" TEXT," + // 10: scene_desc_url
                "\"FILTER_STATUS\" TEXT," + // 11: filter_status
                "\"ISSUE_STATUS\" TEXT," + // 12: issue_status
                "\"ISSUE_GRP_STATUS\" TEXT," + // 13: issue_grp_status
                "\"OPERATOR_ID\" INTEGER NOT NULL ," + // 14: operator_id
                "\"CREATE_AT\" INTEGER NOT NULL ," + // 15: create_at
                "\"UPDATE_AT\" INTEGER NOT NULL ," + // 16: update_at
                "\"DELETE_AT\" INTEGER NOT NULL ," + // 17: delete_at
                "\"SHOW_MODELS\" TEXT," + // 18: show_models
                "\"FUNCTION_CONFIG\" TEXT," + // 19: function_config
                "\"SKIP_ID\" INTEGER);"); // 20: skip_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // For example, ifExists = true gives DROP TABLE IF EXISTS "COLLABORATION_JOB_CLS_INFO",
        // which does not fail when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COLLABORATION_JOB_CLS_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CollaborationJobClsInfo entity) {
        // Null fields are skipped rather than bound, so clearing first is what turns them into
        // NULL; without it, a reused statement would keep the previous entity's value at that
        // index.
        stmt.clearBindings();
        // Parameter indexes are the property ordinal plus one, so id (ordinal 0) goes to parameter
        // 1 and skip_id (ordinal 20) to parameter 21.
        stmt.bindLong(1, entity.getId());
 
        // A null name is left unbound, and after clearBindings it is written as SQL NULL.
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindLong(3, entity.getGroup_id());
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(4, icon);
        }
 
        String issue_types = entity.getIssue_types();
        if (issue_types != null) {
            stmt.bindString(5, issue_types);
        }
        stmt.bindLong(6, entity.getAudit_typ());
        // The boolean is encoded as 1 or 0 because the STATUS column is INTEGER.
        stmt.bindLong(7, entity.getStatus() ? 1L: 0L);
        stmt.bindLong(8, entity.getTemplate());
 
        String root_category_ids = entity.getRoot_category_ids();
        if (root_category_ids != null) {
            stmt.bindString(9, root_category_ids);
        }
 
        String custom_root_category_ids = entity.getCustom_root_category_ids();
        if (custom_root_category_ids != null) {
            stmt.bindString(10, custom_root_category_ids);
        }
 
        String scene_desc_url = entity.getScene_desc_url();
        if (scene_desc_url != null) {
            stmt.bindString(11, scene_desc_url);
        }
 
        // Only a non-null list is serialized; a null list leaves the column NULL, and readEntity
        // then restores null without calling fromJson.
        List<StatusWithPaperwork> filter_status = entity.getFilter_status();
        if (filter_status != null) {
            stmt.bindString(12, filter_statusConverter.toJson(filter_status));
        }
 
        List<StatusWithPaperwork> issue_status = entity.getIssue_status();
        if (issue_status != null) {
            stmt.bindString(13, issue_statusConverter.toJson(issue_status));
        }
 
        List<StatusWithPaperwork> issue_grp_status = entity.getIssue_grp_status();
        if (issue_grp_status != null) {
            stmt.bindString(14, issue_grp_statusConverter.toJson(issue_grp_status));
        }
        stmt.bindLong(15, entity.getOperator_id());
        stmt.bindLong(16, entity.getCreate_at());
        stmt.bindLong(17, entity.getUpdate_at());
        stmt.bindLong(18, entity.getDelete_at());
 
        // Same pattern as the status lists, but this column uses the ValueSet converter.
        List<ValueSet> show_models = entity.getShow_models();
        if (show_models != null) {
            stmt.bindString(19, show_modelsConverter.toJson(show_models));
        }
 
        List<CollaborationJobClsFunctionConfig> function_config = entity.getFunction_config();
        if (function_config != null) {
            stmt.bindString(20, function_configConverter.toJson(function_config));
        }
 
        // The boxed value is unboxed for bindLong only when present, so a null skip_id stays NULL
        // instead of throwing.
        Integer skip_id = entity.getSkip_id();
        if (skip_id != null) {
            stmt.bindLong(21, skip_id);
        }
    }

    /**
     * Mirrors the DatabaseStatement version line for line, but for the Android SQLiteStatement
     * type; any change to one binding order has to be made in the other as well.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CollaborationJobClsInfo entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindLong(3, entity.getGroup_id());
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(4, icon);
        }
 
        String issue_types = entity.getIssue_types();
        if (issue_types != null) {
            stmt.bindString(5, issue_types);
        }
        stmt.bindLong(6, entity.getAudit_typ());
        stmt.bindLong(7, entity.getStatus() ? 1L: 0L);
        stmt.bindLong(8, entity.getTemplate());
 
        String root_category_ids = entity.getRoot_category_ids();
        if (root_category_ids != null) {
            stmt.bindString(9, root_category_ids);
        }
 
        String custom_root_category_ids = entity.getCustom_root_category_ids();
        if (custom_root_category_ids != null) {
            stmt.bindString(10, custom_root_category_ids);
        }
 
        String scene_desc_url = entity.getScene_desc_url();
        if (scene_desc_url != null) {
            stmt.bindString(11, scene_desc_url);
        }
 
        List<StatusWithPaperwork> filter_status = entity.getFilter_status();
        if (filter_status != null) {
            stmt.bindString(12, filter_statusConverter.toJson(filter_status));
        }
 
        List<StatusWithPaperwork> issue_status = entity.getIssue_status();
        if (issue_status != null) {
            stmt.bindString(13, issue_statusConverter.toJson(issue_status));
        }
 
        List<StatusWithPaperwork> issue_grp_status = entity.getIssue_grp_status();
        if (issue_grp_status != null) {
            stmt.bindString(14, issue_grp_statusConverter.toJson(issue_grp_status));
        }
        stmt.bindLong(15, entity.getOperator_id());
        stmt.bindLong(16, entity.getCreate_at());
        stmt.bindLong(17, entity.getUpdate_at());
        stmt.bindLong(18, entity.getDelete_at());
 
        List<ValueSet> show_models = entity.getShow_models();
        if (show_models != null) {
            stmt.bindString(19, show_modelsConverter.toJson(show_models));
        }
 
        List<CollaborationJobClsFunctionConfig> function_config = entity.getFunction_config();
        if (function_config != null) {
            stmt.bindString(20, function_configConverter.toJson(function_config));
        }
 
        Integer skip_id = entity.getSkip_id();
        if (skip_id != null) {
            stmt.bindLong(21, skip_id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at the start of this entity's columns, giving the key without
        // building the whole object.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public Long getKey(CollaborationJobClsInfo entity) {
        // A null entity gives a null key; otherwise the primitive id is boxed, so a non-null
        // entity never yields null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CollaborationJobClsInfo entity) {
        // Any call throws UnsupportedOperationException, because the primitive long id has no null
        // state that could show whether a key is set.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final Long updateKeyAfterInsert(CollaborationJobClsInfo entity, long rowId) {
        // Because _id is declared INTEGER PRIMARY KEY, SQLite uses it as the rowid, so the row id
        // from the insert is the stored key and is copied back into the entity.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true, telling the base class that existing instances can be filled in place, as
        // the three-argument readEntity does.
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public CollaborationJobClsInfo readEntity(Cursor cursor, int offset) {
        // Column i of this entity is read at offset + i, so the entity's columns can start after
        // other columns in the cursor; with offset 3, name is read from cursor column 4. Only
        // nullable columns are checked with isNull; NOT NULL columns are read directly, and JSON
        // columns go through fromJson only when present.
        CollaborationJobClsInfo entity = new CollaborationJobClsInfo( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.getLong(offset + 2), // group_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // icon
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // issue_types
            cursor.getInt(offset + 5), // audit_typ
            cursor.getShort(offset + 6) != 0, // status
            cursor.getInt(offset + 7), // template
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // root_category_ids
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // custom_root_category_ids
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // scene_desc_url
            cursor.isNull(offset + 11) ? null : filter_statusConverter.fromJson(cursor.getString(offset + 11)), // filter_status
            cursor.isNull(offset + 12) ? null : issue_statusConverter.fromJson(cursor.getString(offset + 12)), // issue_status
            cursor.isNull(offset + 13) ? null : issue_grp_statusConverter.fromJson(cursor.getString(offset + 13)), // issue_grp_status
            cursor.getLong(offset + 14), // operator_id
            cursor.getLong(offset + 15), // create_at
            cursor.getLong(offset + 16), // update_at
            cursor.getLong(offset + 17), // delete_at
            cursor.isNull(offset + 18) ? null : show_modelsConverter.fromJson(cursor.getString(offset + 18)), // show_models
            cursor.isNull(offset + 19) ? null : function_configConverter.fromJson(cursor.getString(offset + 19)), // function_config
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20) // skip_id
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CollaborationJobClsInfo entity, int offset) {
        // Overwrites every field of an existing instance from the same columns and offsets as the
        // constructor-based readEntity, so both must change together.
        entity.setId(cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGroup_id(cursor.getLong(offset + 2));
        entity.setIcon(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIssue_types(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAudit_typ(cursor.getInt(offset + 5));
        // Any nonzero stored value counts as true, so for example 2 would also read as true.
        entity.setStatus(cursor.getShort(offset + 6) != 0);
        entity.setTemplate(cursor.getInt(offset + 7));
        entity.setRoot_category_ids(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCustom_root_category_ids(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setScene_desc_url(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        // A NULL column gives a null list rather than an empty one, which keeps it distinct from a
        // stored list that happens to be empty.
        entity.setFilter_status(cursor.isNull(offset + 11) ? null : filter_statusConverter.fromJson(cursor.getString(offset + 11)));
        entity.setIssue_status(cursor.isNull(offset + 12) ? null : issue_statusConverter.fromJson(cursor.getString(offset + 12)));
        entity.setIssue_grp_status(cursor.isNull(offset + 13) ? null : issue_grp_statusConverter.fromJson(cursor.getString(offset + 13)));
        entity.setOperator_id(cursor.getLong(offset + 14));
        entity.setCreate_at(cursor.getLong(offset + 15));
        entity.setUpdate_at(cursor.getLong(offset + 16));
        entity.setDelete_at(cursor.getLong(offset + 17));
        entity.setShow_models(cursor.isNull(offset + 18) ? null : show_modelsConverter.fromJson(cursor.getString(offset + 18)));
        entity.setFunction_config(cursor.isNull(offset + 19) ? null : function_configConverter.fromJson(cursor.getString(offset + 19)));
        // The isNull check keeps NULL from reaching getInt, whose result for NULL is left to the
        // Cursor implementation, and keeps a missing skip_id as null instead of 0.
        entity.setSkip_id(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
     }
    
}
