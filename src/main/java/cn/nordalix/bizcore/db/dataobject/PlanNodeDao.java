/*
 * Maps PlanNode objects to rows of the PLAN_NODE table through greenDAO's AbstractDao, using the
 * same scheme of ordinal, column, bind index and cursor offset for all twenty fields. Five list
 * fields have no SQL type of their own. Each is turned into a string by its own converter instance
 * in bindValues and parsed back in readEntity, and each is stored in a TEXT column. A null list is
 * stored as NULL and is read back as null without calling the converter. createTable must run
 * before any bind or read, because both expect exactly this column layout.
 */
package cn.nordalix.bizcore.db.dataobject;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.nordalix.bizcore.db.converter.LongListJsonAdapter;
import cn.nordalix.bizcore.converter.plan.PlanUserInfoListConverter;
import cn.nordalix.bizcore.db.dataobject.plan.PlanNode;
import cn.nordalix.bizcore.db.dataobject.plan.PlanUserInfo;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class PlanNodeDao extends AbstractDao<PlanNode, Long> {// 计划节点对应实体类的dao


    /**
     * Must stay equal to the table name quoted in createTable and dropTable.
     */
    public static final String TABLENAME = "PLAN_NODE"; // 数据库中对应的表名


    /**
     * The ordinals run from 0 to 19 with no gaps. Auditor_ids has ordinal 18, so it is bound at
     * index 19 and read at cursor offset + 18. A new field must take the next ordinal and be added
     * at the same place in createTable, both bindValues methods and both readEntity methods.
     */
    public static class Properties { // 该实体类中的属性
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property Plan_id = new Property(1, long.class, "plan_id", false, "PLAN_ID");
        public final static Property Project_id = new Property(2, long.class, "project_id", false, "PROJECT_ID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Level = new Property(4, int.class, "level", false, "LEVEL");
        public final static Property Plan_start_time = new Property(5, long.class, "plan_start_time", false, "PLAN_START_TIME");
        public final static Property Plan_end_time = new Property(6, long.class, "plan_end_time", false, "PLAN_END_TIME");
        public final static Property Actual_start_time = new Property(7, long.class, "actual_start_time", false, "ACTUAL_START_TIME");
        public final static Property Actual_end_time = new Property(8, long.class, "actual_end_time", false, "ACTUAL_END_TIME");
        public final static Property Show_status = new Property(9, int.class, "show_status", false, "SHOW_STATUS");
        public final static Property Status = new Property(10, int.class, "status", false, "STATUS");
        public final static Property Create_at = new Property(11, long.class, "create_at", false, "CREATE_AT");
        public final static Property Update_at = new Property(12, long.class, "update_at", false, "UPDATE_AT");
        public final static Property Over_days = new Property(13, long.class, "over_days", false, "OVER_DAYS");
        public final static Property Audit_info = new Property(14, String.class, "audit_info", false, "AUDIT_INFO");
        public final static Property Manage_info = new Property(15, String.class, "manage_info", false, "MANAGE_INFO");
        public final static Property Recipient_info = new Property(16, String.class, "recipient_info", false, "RECIPIENT_INFO");
        public final static Property Manager_id = new Property(17, long.class, "manager_id", false, "MANAGER_ID");
        public final static Property Auditor_ids = new Property(18, String.class, "auditor_ids", false, "AUDITOR_IDS");
        public final static Property Recipient_ids = new Property(19, String.class, "recipient_ids", false, "RECIPIENT_IDS");
    }

    /**
     * Each list column has its own converter. The three PlanUserInfo lists use
     * PlanUserInfoListConverter, and the two id lists below use LongListJsonAdapter. The DAO
     * instance owns them and reuses them for every row it binds or reads.
     */
    private final PlanUserInfoListConverter audit_infoConverter = new PlanUserInfoListConverter();
    private final PlanUserInfoListConverter manage_infoConverter = new PlanUserInfoListConverter();
    private final PlanUserInfoListConverter recipient_infoConverter = new PlanUserInfoListConverter();
    private final LongListJsonAdapter auditor_idsConverter = new LongListJsonAdapter();
    private final LongListJsonAdapter recipient_idsConverter = new LongListJsonAdapter();

    public PlanNodeDao(DaoConfig config) {
        super(config);
    }

    public PlanNodeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }


    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The int fields level, show_status and status are stored as INTEGER like the longs. The
        // five converted list fields are TEXT and the only nullable columns besides NAME.
        db.execSQL("CREATE TABLE " + constraint + "\"PLAN_NODE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"PLAN_ID\" INTEGER NOT NULL ," + // 1: plan_id
                "\"PROJECT_ID\" INTEGER NOT NULL ," + // 2: project_id
                "\"NAME\" TEXT," + // 3: name
                "\"LEVEL\" INTEGER NOT NULL ," + // 4: level
                "\"PLAN_START_TIME\" INTEGER NOT NULL ," + // 5: plan_start_time
                "\"PLAN_END_TIME\" INTEGER NOT NULL ," + // 6: plan_end_time
                "\"ACTUAL_START_TIME\" INTEGER NOT NULL ," + // 7: actual_start_time
                "\"ACTUAL_END_TIME\" INTEGER NOT NULL ," + // 8: actual_end_time
                "\"SHOW_STATUS\" INTEGER NOT NULL ," + // 9: show_status
                "\"STATUS\" INTEGER NOT NULL ," + // 10: status
                "\"CREATE_AT\" INTEGER NOT NULL ," + // 11: create_at
                "\"UPDATE_AT\" INTEGER NOT NULL ," + // 12: update_at
                "\"OVER_DAYS\" INTEGER NOT NULL ," + // 13: over_days
                "\"AUDIT_INFO\" TEXT," + // 14: audit_info
                "\"MANAGE_INFO\" TEXT," + // 15: manage_info
                "\"RECIPIENT_INFO\" TEXT," + // 16: recipient_info
                "\"MANAGER_ID\" INTEGER NOT NULL ," + // 17: manager_id
                "\"AUDITOR_IDS\" TEXT," + // 18: auditor_ids
                "\"RECIPIENT_IDS\" TEXT);"); // 19: recipient_ids
    }


    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PLAN_NODE\"";
        db.execSQL(sql);
    }


    @Override
    protected final void bindValues(DatabaseStatement stmt, PlanNode entity) {
        // Clearing first resets every parameter to NULL. Each null name or null list is skipped
        // below, so its column stores NULL rather than a value left over from an earlier bind.
        stmt.clearBindings();

        // Bind indexes are 1-based, one above the ordinal. The id is always bound, so the row
        // keeps the entity's own id.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getPlan_id());
        stmt.bindLong(3, entity.getProject_id());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        // level, show_status and status are ints and are widened to long for bindLong. readEntity
        // narrows them back with getInt.
        stmt.bindLong(5, entity.getLevel());
        stmt.bindLong(6, entity.getPlan_start_time());
        stmt.bindLong(7, entity.getPlan_end_time());
        stmt.bindLong(8, entity.getActual_start_time());
        stmt.bindLong(9, entity.getActual_end_time());
        stmt.bindLong(10, entity.getShow_status());
        stmt.bindLong(11, entity.getStatus());
        stmt.bindLong(12, entity.getCreate_at());
        stmt.bindLong(13, entity.getUpdate_at());
        stmt.bindLong(14, entity.getOver_days());

        // The list goes through toJson only when it is non-null. A null list leaves parameter 15
        // as NULL, and readEntity turns that NULL back into a null list.
        List<PlanUserInfo> audit_info = entity.getAudit_info();
        if (audit_info != null) {
            stmt.bindString(15, audit_infoConverter.toJson(audit_info));
        }

        List<PlanUserInfo> manage_info = entity.getManage_info();
        if (manage_info != null) {
            stmt.bindString(16, manage_infoConverter.toJson(manage_info));
        }

        List<PlanUserInfo> recipient_info = entity.getRecipient_info();
        if (recipient_info != null) {
            stmt.bindString(17, recipient_infoConverter.toJson(recipient_info));
        }
        // manager_id sits between the user-info lists and the id lists. Its bind index 18 matches
        // ordinal 17, and shifting it would misplace the two id lists after it.
        stmt.bindLong(18, entity.getManager_id());

        // The two id lists use LongListJsonAdapter instead of the user-info converter, and they
        // are bound at indexes 19 and 20, the last two columns.
        List<Long> auditor_ids = entity.getAuditor_ids();
        if (auditor_ids != null) {
            stmt.bindString(19, auditor_idsConverter.toJson(auditor_ids));
        }

        List<Long> recipient_ids = entity.getRecipient_ids();
        if (recipient_ids != null) {
            stmt.bindString(20, recipient_idsConverter.toJson(recipient_ids));
        }
    }


    @Override
    protected final void bindValues(SQLiteStatement stmt, PlanNode entity) {
        stmt.clearBindings();

        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getPlan_id());
        stmt.bindLong(3, entity.getProject_id());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        stmt.bindLong(5, entity.getLevel());
        stmt.bindLong(6, entity.getPlan_start_time());
        stmt.bindLong(7, entity.getPlan_end_time());
        stmt.bindLong(8, entity.getActual_start_time());
        stmt.bindLong(9, entity.getActual_end_time());
        stmt.bindLong(10, entity.getShow_status());
        stmt.bindLong(11, entity.getStatus());
        stmt.bindLong(12, entity.getCreate_at());
        stmt.bindLong(13, entity.getUpdate_at());
        stmt.bindLong(14, entity.getOver_days());

        List<PlanUserInfo> audit_info = entity.getAudit_info();
        if (audit_info != null) {
            stmt.bindString(15, audit_infoConverter.toJson(audit_info));
        }

        List<PlanUserInfo> manage_info = entity.getManage_info();
        if (manage_info != null) {
            stmt.bindString(16, manage_infoConverter.toJson(manage_info));
        }

        List<PlanUserInfo> recipient_info = entity.getRecipient_info();
        if (recipient_info != null) {
            stmt.bindString(17, recipient_infoConverter.toJson(recipient_info));
        }
        stmt.bindLong(18, entity.getManager_id());

        List<Long> auditor_ids = entity.getAuditor_ids();
        if (auditor_ids != null) {
            stmt.bindString(19, auditor_idsConverter.toJson(auditor_ids));
        }

        List<Long> recipient_ids = entity.getRecipient_ids();
        if (recipient_ids != null) {
            stmt.bindString(20, recipient_idsConverter.toJson(recipient_ids));
        }
    }


    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of the entity's twenty columns, so offset + 0 is the _id column.
        return cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public PlanNode readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row. With offset 0, id is column 0
        // and recipient_ids is column 19; with offset 5 they move to 5 and 24. Each list column is
        // passed to fromJson only when it is not NULL, so a NULL column gives a null list and the
        // converter never receives null.
        PlanNode entity = new PlanNode( //
                cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // plan_id
                cursor.getLong(offset + 2), // project_id
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
                cursor.getInt(offset + 4), // level
                cursor.getLong(offset + 5), // plan_start_time
                cursor.getLong(offset + 6), // plan_end_time
                cursor.getLong(offset + 7), // actual_start_time
                cursor.getLong(offset + 8), // actual_end_time
                cursor.getInt(offset + 9), // show_status
                cursor.getInt(offset + 10), // status
                cursor.getLong(offset + 11), // create_at
                cursor.getLong(offset + 12), // update_at
                cursor.getLong(offset + 13), // over_days
                cursor.isNull(offset + 14) ? null : audit_infoConverter.fromJson(cursor.getString(offset + 14)), // audit_info
                cursor.isNull(offset + 15) ? null : manage_infoConverter.fromJson(cursor.getString(offset + 15)), // manage_info
                cursor.isNull(offset + 16) ? null : recipient_infoConverter.fromJson(cursor.getString(offset + 16)), // recipient_info
                cursor.getLong(offset + 17), // manager_id
                cursor.isNull(offset + 18) ? null : auditor_idsConverter.fromJson(cursor.getString(offset + 18)), // auditor_ids
                cursor.isNull(offset + 19) ? null : recipient_idsConverter.fromJson(cursor.getString(offset + 19)) // recipient_ids
        );
        return entity;
    }


    @Override
    public void readEntity(Cursor cursor, PlanNode entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setPlan_id(cursor.getLong(offset + 1));
        entity.setProject_id(cursor.getLong(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLevel(cursor.getInt(offset + 4));
        entity.setPlan_start_time(cursor.getLong(offset + 5));
        entity.setPlan_end_time(cursor.getLong(offset + 6));
        entity.setActual_start_time(cursor.getLong(offset + 7));
        entity.setActual_end_time(cursor.getLong(offset + 8));
        entity.setShow_status(cursor.getInt(offset + 9));
        entity.setStatus(cursor.getInt(offset + 10));
        entity.setCreate_at(cursor.getLong(offset + 11));
        entity.setUpdate_at(cursor.getLong(offset + 12));
        entity.setOver_days(cursor.getLong(offset + 13));
        entity.setAudit_info(cursor.isNull(offset + 14) ? null : audit_infoConverter.fromJson(cursor.getString(offset + 14)));
        entity.setManage_info(cursor.isNull(offset + 15) ? null : manage_infoConverter.fromJson(cursor.getString(offset + 15)));
        entity.setRecipient_info(cursor.isNull(offset + 16) ? null : recipient_infoConverter.fromJson(cursor.getString(offset + 16)));
        entity.setManager_id(cursor.getLong(offset + 17));
        entity.setAuditor_ids(cursor.isNull(offset + 18) ? null : auditor_idsConverter.fromJson(cursor.getString(offset + 18)));
        entity.setRecipient_ids(cursor.isNull(offset + 19) ? null : recipient_idsConverter.fromJson(cursor.getString(offset + 19)));
    }


    @Override
    protected final Long updateKeyAfterInsert(PlanNode entity, long rowId) {
        // Writes the row id from SQLite back into the entity, so the object carries the key it was
        // stored under.
        entity.setId(rowId);
        return rowId;
    }


    @Override
    public Long getKey(PlanNode entity) {
        // A null entity yields a null key. Otherwise the id is boxed into a Long.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }


    @Override
    public boolean hasKey(PlanNode entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }


    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
