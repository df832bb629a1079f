/*
 * Maps RoutingIssueLog objects to the ROUTING_ISSUE_LOG SQLite table through greenDAO, keyed by a
 * text UUID instead of the SQLite row id. The Properties ordinals fix the column order used by
 * createTable, both bindValues overloads and both readEntity methods: property n is parameter n+1
 * and cursor column offset+n. Object-typed fields map to nullable columns and primitives to NOT
 * NULL columns. The attachment URL list goes through one shared JSON converter. A log row refers
 * to an issue only through the ISSUE_UUID text column, and no foreign key is declared.
 */
package cn.nordalix.bizcore.db.dataobject;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.nordalix.bizcore.db.converter.StringListJsonConverter;
import cn.nordalix.bizcore.db.dataobject.routing.RoutingIssueLog;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

/** 
 * DAO for table "ROUTING_ISSUE_LOG".
*/
public class RoutingIssueLogDao extends AbstractDao<RoutingIssueLog, String> {

    /**
     * Same name as the literal quoted in createTable and dropTable, so all three must change
     * together.
     */
    public static final String TABLENAME = "ROUTING_ISSUE_LOG";
    /**
     * Properties of entity RoutingIssueLog.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals run from 0 to 9 and Uuid is the only key. Status sits at ordinal 1, before the
         * nullable fields, so it is bound at index 2 and read at offset+1 with no null check.
         */
        public final static Property Uuid = new Property(0, String.class, "uuid", true, "UUID");
        public final static Property Status = new Property(1, int.class, "status", false, "STATUS");
        /**
         * Holds a related issue's UUID as plain text; nothing in this table checks that the issue
         * exists.
         */
        public final static Property Issue_uuid = new Property(2, String.class, "issue_uuid", false, "ISSUE_UUID");
        public final static Property Desc = new Property(3, String.class, "desc", false, "DESC");
        public final static Property Client_create_at = new Property(4, Long.class, "client_create_at", false, "CLIENT_CREATE_AT");
        public final static Property Sender_id = new Property(5, Long.class, "sender_id", false, "SENDER_ID");
        public final static Property Sender_name = new Property(6, String.class, "sender_name", false, "SENDER_NAME");
        public final static Property Attachment_md5_list = new Property(7, String.class, "attachment_md5_list", false, "ATTACHMENT_MD5_LIST");
        /**
         * Declared as String because the column holds JSON text, while the entity field is a
         * List<String>.
         */
        public final static Property Attachment_url = new Property(8, String.class, "attachment_url", false, "ATTACHMENT_URL");
        /**
         * The boolean is stored as an INTEGER holding 0 or 1.
         */
        public final static Property Upload_flag = new Property(9, boolean.class, "upload_flag", false, "UPLOAD_FLAG");
    }

    /**
     * One converter instance serves every bind and read call of this DAO.
     */
    private final StringListJsonConverter attachment_urlConverter = new StringListJsonConverter();

    public RoutingIssueLogDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    /**
     * Variant that also attaches the DAO to a DaoSession.
     */
    public RoutingIssueLogDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // For example, ifNotExists=true yields CREATE TABLE IF NOT EXISTS "ROUTING_ISSUE_LOG"
        // (...), so calling it again does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order must match the Properties ordinals. DESC is quoted because it is an SQL
        // keyword.
        db.execSQL("CREATE TABLE " + constraint + "\"ROUTING_ISSUE_LOG\" (" + //
                "\"UUID\" TEXT PRIMARY KEY NOT NULL ," + // 0: uuid
                "\"STATUS\" INTEGER NOT NULL ," + // 1: status
                "\"ISSUE_UUID\" TEXT," + // 2: issue_uuid
                "\"DESC\" TEXT," + // 3: desc
                "\"CLIENT_CREATE_AT\" INTEGER," + // 4: client_create_at
                "\"SENDER_ID\" INTEGER," + // 5: sender_id
                "\"SENDER_NAME\" TEXT," + // 6: sender_name
                "\"ATTACHMENT_MD5_LIST\" TEXT," + // 7: attachment_md5_list
                "\"ATTACHMENT_URL\" TEXT," + // 8: attachment_url
                "\"UPLOAD_FLAG\" INTEGER NOT NULL );"); // 9: upload_flag
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists=false, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ROUTING_ISSUE_LOG\"";
        db.execSQL(sql);
    }

    /**
     * Binds the 10 placeholders, each at its Property ordinal plus one. It must stay in step with
     * the SQLiteStatement overload.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, RoutingIssueLog entity) {
        // The statement is reused, and skipped null fields must end up NULL instead of keeping the
        // previous entity's values.
        stmt.clearBindings();
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(1, uuid);
        }
        stmt.bindLong(2, entity.getStatus());
 
        String issue_uuid = entity.getIssue_uuid();
        if (issue_uuid != null) {
            stmt.bindString(3, issue_uuid);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(4, desc);
        }
 
        Long client_create_at = entity.getClient_create_at();
        if (client_create_at != null) {
            stmt.bindLong(5, client_create_at);
        }
 
        Long sender_id = entity.getSender_id();
        if (sender_id != null) {
            stmt.bindLong(6, sender_id);
        }
 
        String sender_name = entity.getSender_name();
        if (sender_name != null) {
            stmt.bindString(7, sender_name);
        }
 
        String attachment_md5_list = entity.getAttachment_md5_list();
        if (attachment_md5_list != null) {
            stmt.bindString(8, attachment_md5_list);
        }
 
        List<String> attachment_url = entity.getAttachment_url();
        if (attachment_url != null) {
            // A null list leaves parameter 9 as NULL, and reading it back yields null.
            stmt.bindString(9, attachment_urlConverter.toJson(attachment_url));
        }
        // true is written as 1 and false as 0.
        stmt.bindLong(10, entity.getUpload_flag() ? 1L: 0L);
    }

    /**
     * Returning true tells greenDAO that RoutingIssueLog objects can be modified by the DAO.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Returns null for a null entity instead of throwing.
     */
    @Override
    public String getKey(RoutingIssueLog entity) {
        if(entity != null) {
            return entity.getUuid();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(RoutingIssueLog entity) {
        return entity.getUuid() != null;
    }

    /**
     * The rowId is ignored because the key is the UUID. The UUID must be set before insert, since
     * the primary key column is NOT NULL.
     */
    @Override
    protected final String updateKeyAfterInsert(RoutingIssueLog entity, long rowId) {
        return entity.getUuid();
    }
    
    /**
     * Reads only the key column at the given offset.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /**
     * Builds a new entity from 10 consecutive columns starting at offset, passed positionally, so
     * the order must match the constructor's parameters.
     */
    @Override
    public RoutingIssueLog readEntity(Cursor cursor, int offset) {
        // Nullable columns are tested with isNull first so that NULL becomes a null field instead
        // of a getter's default.
        RoutingIssueLog entity = new RoutingIssueLog( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uuid
            cursor.getInt(offset + 1), // status
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // issue_uuid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // desc
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // client_create_at
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // sender_id
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // sender_name
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // attachment_md5_list
            cursor.isNull(offset + 8) ? null : attachment_urlConverter.fromJson(cursor.getString(offset + 8)), // attachment_url
            cursor.getShort(offset + 9) != 0 // upload_flag
        );
        return entity;
    }
     
    /**
     * Refreshes an existing entity in place, using the same column mapping as the
     * constructor-based readEntity.
     */
    @Override
    public void readEntity(Cursor cursor, RoutingIssueLog entity, int offset) {
        entity.setUuid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setStatus(cursor.getInt(offset + 1));
        entity.setIssue_uuid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDesc(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setClient_create_at(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setSender_id(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setSender_name(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAttachment_md5_list(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAttachment_url(cursor.isNull(offset + 8) ? null : attachment_urlConverter.fromJson(cursor.getString(offset + 8)));
        // Any non-zero stored value reads as true.
        entity.setUpload_flag(cursor.getShort(offset + 9) != 0);
     }
    
    /**
     * Mirror of the DatabaseStatement overload for Android's SQLiteStatement; both must change
     * together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, RoutingIssueLog entity) {
        stmt.clearBindings();
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(1, uuid);
        }
        // Status is a primitive, so it is bound unconditionally, at index 2 just after the key.
        stmt.bindLong(2, entity.getStatus());
 
        String issue_uuid = entity.getIssue_uuid();
        if (issue_uuid != null) {
            stmt.bindString(3, issue_uuid);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(4, desc);
        }
 
        Long client_create_at = entity.getClient_create_at();
        if (client_create_at != null) {
            stmt.bindLong(5, client_create_at);
        }
 
        Long sender_id = entity.getSender_id();
        if (sender_id != null) {
            stmt.bindLong(6, sender_id);
        }
 
        String sender_name = entity.getSender_name();
        if (sender_name != null) {
            stmt.bindString(7, sender_name);
        }
 
        String attachment_md5_list = entity.getAttachment_md5_list();
        if (attachment_md5_list != null) {
            stmt.bindString(8, attachment_md5_list);
        }
 
        List<String> attachment_url = entity.getAttachment_url();
        if (attachment_url != null) {
            stmt.bindString(9, attachment_urlConverter.toJson(attachment_url));
        }
        stmt.bindLong(10, entity.getUpload_flag() ? 1L: 0L);
    }

}
