/*
 * Maps CombineNotice entities to the 19-column COMBINE_NOTICE SQLite table, with greenDAO's
 * AbstractDao calling the overridden hooks to insert, update, load and key entities. Every column
 * keeps one position everywhere: Property ordinal and cursor offset 0 to 18 when reading,
 * statement parameter 1 to 19 when binding. Adding or moving a column therefore means changing
 * createTable, Properties, both bindValues overloads and both readEntity methods together. Most
 * columns are nullable boxed numbers or text that are skipped when null. APP_ID and BEHAVIOR_TYPE
 * are NOT NULL primitives that are always bound and read without a null check. The rowid assigned
 * on insert is written back as the entity's key.
 */
package cn.nordalix.bizcore.db.dataobject;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.nordalix.bizcore.db.dataobject.combine.CombineNotice;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "COMBINE_NOTICE".
*/
public class CombineNoticeDao extends AbstractDao<CombineNotice, Long> {

    /**
     * Table name for this DAO; createTable and dropTable repeat the literal rather than use this
     * constant, so renaming touches all three.
     */
    public static final String TABLENAME = "COMBINE_NOTICE";

    /**
     * Properties of entity CombineNotice.
    */
    public static class Properties {
        /**
         * The only primary-key property, ordinal 0 on "_id", the position readKey reads and
         * bindValues binds at index 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Team_id = new Property(1, Long.class, "team_id", false, "TEAM_ID");
        public final static Property Team_name = new Property(2, String.class, "team_name", false, "TEAM_NAME");
        public final static Property Project_id = new Property(3, Long.class, "project_id", false, "PROJECT_ID");
        public final static Property Project_name = new Property(4, String.class, "project_name", false, "PROJECT_NAME");
        public final static Property Src_user_id = new Property(5, Long.class, "src_user_id", false, "SRC_USER_ID");
        public final static Property Src_user_name = new Property(6, String.class, "src_user_name", false, "SRC_USER_NAME");
        public final static Property Des_user_id = new Property(7, Long.class, "des_user_id", false, "DES_USER_ID");
        public final static Property Des_user_name = new Property(8, String.class, "des_user_name", false, "DES_USER_NAME");
        /**
         * Example of the shared position rule: title has ordinal 9, so bindValues binds it with
         * bindString at index 10, and readEntity reads it with getString at offset + 9.
         */
        public final static Property Title = new Property(9, String.class, "title", false, "TITLE");
        public final static Property Description = new Property(10, String.class, "description", false, "DESCRIPTION");
        public final static Property Notice_type = new Property(11, Integer.class, "notice_type", false, "NOTICE_TYPE");
        /**
         * Declared with primitive long.class, unlike its neighbours, which matches the NOT NULL
         * APP_ID column and the unconditional bind and read below.
         */
        public final static Property App_id = new Property(12, long.class, "app_id", false, "APP_ID");
        public final static Property Content = new Property(13, String.class, "content", false, "CONTENT");
        /**
         * Primitive int with a NOT NULL column, like app_id, so it is never skipped when binding
         * and never null-checked when reading.
         */
        public final static Property Behavior_type = new Property(14, int.class, "behavior_type", false, "BEHAVIOR_TYPE");
        public final static Property Behavior_name = new Property(15, String.class, "behavior_name", false, "BEHAVIOR_NAME");
        public final static Property Extra_info = new Property(16, String.class, "extra_info", false, "EXTRA_INFO");
        public final static Property Report_at = new Property(17, Long.class, "report_at", false, "REPORT_AT");
        /**
         * Last ordinal, 18; it binds at index 19 and reads at offset + 18, so a new column would
         * take ordinal 19 and index 20.
         */
        public final static Property Read_status = new Property(18, Integer.class, "read_status", false, "READ_STATUS");
    }


    public CombineNoticeDao(DaoConfig config) {
        super(config);
    }
    
    public CombineNoticeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS and leaves an
        // existing table untouched instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id INTEGER PRIMARY KEY" aliases SQLite's rowid, so an insert that leaves index 1
        // unbound gets a new row id. The two NOT NULL columns reject any row whose value there is
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"COMBINE_NOTICE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TEAM_ID\" INTEGER," + // 1: team_id
                "\"TEAM_NAME\" TEXT," + // 2: team_name
                "\"PROJECT_ID\" INTEGER," + // 3: project_id
                "\"PROJECT_NAME\" TEXT," + // 4: project_name
                "\"SRC_USER_ID\" INTEGER," + // 5: src_user_id
                "\"SRC_USER_NAME\" TEXT," + // 6: src_user_name
                "\"DES_USER_ID\" INTEGER," + // 7: des_user_id
                "\"DES_USER_NAME\" TEXT," + // 8: des_user_name
                "\"TITLE\" TEXT," + // 9: title
                "\"DESCRIPTION\" TEXT," + // 10: description
                "\"NOTICE_TYPE\" INTEGER," + // 11: notice_type
                "\"APP_ID\" INTEGER NOT NULL ," + // 12: app_id
                "\"CONTENT\" TEXT," + // 13: content
                "\"BEHAVIOR_TYPE\" INTEGER NOT NULL ," + // 14: behavior_type
                "\"BEHAVIOR_NAME\" TEXT," + // 15: behavior_name
                "\"EXTRA_INFO\" TEXT," + // 16: extra_info
                "\"REPORT_AT\" INTEGER," + // 17: report_at
                "\"READ_STATUS\" INTEGER);"); // 18: read_status
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COMBINE_NOTICE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CombineNotice entity) {
        // The statement can be reused across entities, and null fields skip their bind; clearing
        // first turns each skipped parameter into NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indices are 1-based and run one above the Property ordinals, ending at 19 for
            // read_status.
            stmt.bindLong(1, id);
        }
 
        Long team_id = entity.getTeam_id();
        if (team_id != null) {
            stmt.bindLong(2, team_id);
        }
 
        String team_name = entity.getTeam_name();
        if (team_name != null) {
            // Text columns use bindString; a null string is skipped and so stored as NULL.
            stmt.bindString(3, team_name);
        }
 
        Long project_id = entity.getProject_id();
        if (project_id != null) {
            stmt.bindLong(4, project_id);
        }
 
        String project_name = entity.getProject_name();
        if (project_name != null) {
            stmt.bindString(5, project_name);
        }
 
        Long src_user_id = entity.getSrc_user_id();
        if (src_user_id != null) {
            stmt.bindLong(6, src_user_id);
        }
 
        String src_user_name = entity.getSrc_user_name();
        if (src_user_name != null) {
            stmt.bindString(7, src_user_name);
        }
 
        Long des_user_id = entity.getDes_user_id();
        if (des_user_id != null) {
            stmt.bindLong(8, des_user_id);
        }
 
        String des_user_name = entity.getDes_user_name();
        if (des_user_name != null) {
            stmt.bindString(9, des_user_name);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(10, title);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(11, description);
        }
 
        Integer notice_type = entity.getNotice_type();
        if (notice_type != null) {
            // The Integer is widened to long for bindLong; the INTEGER column holds it and the
            // readers narrow it back with getInt.
            stmt.bindLong(12, notice_type);
        }
        // Bound with no null check because getApp_id feeds a NOT NULL column.
        stmt.bindLong(13, entity.getApp_id());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(14, content);
        }
        // Always bound for the same reason as app_id; the int is widened to long for bindLong.
        stmt.bindLong(15, entity.getBehavior_type());
 
        String behavior_name = entity.getBehavior_name();
        if (behavior_name != null) {
            stmt.bindString(16, behavior_name);
        }
 
        String extra_info = entity.getExtra_info();
        if (extra_info != null) {
            stmt.bindString(17, extra_info);
        }
 
        Long report_at = entity.getReport_at();
        if (report_at != null) {
            stmt.bindLong(18, report_at);
        }
 
        Integer read_status = entity.getRead_status();
        if (read_status != null) {
            stmt.bindLong(19, read_status);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CombineNotice entity) {
        // Same mapping as the DatabaseStatement overload but for Android's native statement type;
        // any change to indices or null handling must be made in both.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long team_id = entity.getTeam_id();
        if (team_id != null) {
            stmt.bindLong(2, team_id);
        }
 
        String team_name = entity.getTeam_name();
        if (team_name != null) {
            stmt.bindString(3, team_name);
        }
 
        Long project_id = entity.getProject_id();
        if (project_id != null) {
            stmt.bindLong(4, project_id);
        }
 
        String project_name = entity.getProject_name();
        if (project_name != null) {
            stmt.bindString(5, project_name);
        }
 
        Long src_user_id = entity.getSrc_user_id();
        if (src_user_id != null) {
            stmt.bindLong(6, src_user_id);
        }
 
        String src_user_name = entity.getSrc_user_name();
        if (src_user_name != null) {
            stmt.bindString(7, src_user_name);
        }
 
        Long des_user_id = entity.getDes_user_id();
        if (des_user_id != null) {
            stmt.bindLong(8, des_user_id);
        }
 
        String des_user_name = entity.getDes_user_name();
        if (des_user_name != null) {
            stmt.bindString(9, des_user_name);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(10, title);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(11, description);
        }
 
        Integer notice_type = entity.getNotice_type();
        if (notice_type != null) {
            stmt.bindLong(12, notice_type);
        }
        stmt.bindLong(13, entity.getApp_id());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(14, content);
        }
        stmt.bindLong(15, entity.getBehavior_type());
 
        String behavior_name = entity.getBehavior_name();
        if (behavior_name != null) {
            stmt.bindString(16, behavior_name);
        }
 
        String extra_info = entity.getExtra_info();
        if (extra_info != null) {
            stmt.bindString(17, extra_info);
        }
 
        Long report_at = entity.getReport_at();
        if (report_at != null) {
            stmt.bindLong(18, report_at);
        }
 
        Integer read_status = entity.getRead_status();
        if (read_status != null) {
            stmt.bindLong(19, read_status);
        }
    }

    @Override
    protected final Long updateKeyAfterInsert(CombineNotice entity, long rowId) {
        // rowId is what SQLite assigned on insert; storing it makes hasKey true afterwards so
        // later updates and deletes target this row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CombineNotice entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CombineNotice entity) {
        // False for an entity that has not been inserted and was created without an id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class refresh an existing instance through the setters in
        // the three-argument readEntity rather than only creating new ones.
        return true;
    }
    
    @Override
    public CombineNotice readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column; with offset 0, read_status
        // comes from index 18, and with offset 5 from index 23. Nullable columns are checked with
        // isNull before reading. app_id and behavior_type are read directly, relying on their NOT
        // NULL constraints.
        CombineNotice entity = new CombineNotice(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // team_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // team_name
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // project_id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // project_name
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // src_user_id
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // src_user_name
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // des_user_id
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // des_user_name
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // title
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // description
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // notice_type
            cursor.getLong(offset + 12), // app_id
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // content
            cursor.getInt(offset + 14), // behavior_type
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // behavior_name
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // extra_info
            cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17), // report_at
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18) // read_status
        );
        // Arguments are passed positionally in ordinal order, so they must stay in step with the
        // CombineNotice constructor's parameter order.
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CombineNotice entity, int offset) {
        // Overwrites every field of the given instance, writing null wherever the cursor holds
        // NULL, so no value from before the refresh remains.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTeam_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTeam_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setProject_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setProject_name(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSrc_user_id(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setSrc_user_name(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDes_user_id(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setDes_user_name(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTitle(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDescription(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setNotice_type(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        // No isNull check, matching the NOT NULL APP_ID column and the primitive setter.
        entity.setApp_id(cursor.getLong(offset + 12));
        entity.setContent(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        // Read directly like app_id, since BEHAVIOR_TYPE is NOT NULL and the setter takes an int.
        entity.setBehavior_type(cursor.getInt(offset + 14));
        entity.setBehavior_name(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setExtra_info(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setReport_at(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
        // Last column, offset + 18; the readers consume exactly 19 columns starting at offset.
        entity.setRead_status(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
     }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the id column at offset, letting the base class get the key without building
        // an entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    

}
