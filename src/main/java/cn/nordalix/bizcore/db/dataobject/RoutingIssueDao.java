/*
 * Maps RoutingIssue objects to rows of the ROUTING_ISSUE SQLite table through greenDAO, keyed by a
 * text UUID instead of the SQLite row id. The Properties ordinals fix the column order. That order
 * is repeated in createTable, in both bindValues overloads and in both readEntity methods, so
 * property n is bound at parameter n+1 and read at cursor column offset+n. Object-typed fields may
 * be null and map to nullable columns, while primitive fields map to NOT NULL columns. The
 * attachment URL list passes through one JSON converter on the way in and on the way out. Table
 * setup and teardown are static and separate from the per-entity methods.
 */
package cn.nordalix.bizcore.db.dataobject;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.nordalix.bizcore.db.converter.StringListJsonConverter;
import cn.nordalix.bizcore.db.dataobject.routing.RoutingIssue;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

/** 
 * DAO for table "ROUTING_ISSUE".
*/
public class RoutingIssueDao extends AbstractDao<RoutingIssue, String> {

    /**
     * Same name as the literal quoted in createTable and dropTable, so all three must change
     * together.
     */
    public static final String TABLENAME = "ROUTING_ISSUE";
    /**
     * Properties of entity RoutingIssue.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property gives its 0-based ordinal, Java type, field name, primary-key flag and
         * column name, and Uuid is the only key column. The ordinal is the cursor offset used by
         * readEntity and one less than the bind index.
         */
        public final static Property Uuid = new Property(0, String.class, "uuid", true, "UUID");
        public final static Property Id = new Property(1, Long.class, "id", false, "ID");
        public final static Property Task_id = new Property(2, Long.class, "task_id", false, "TASK_ID");
        public final static Property Task_name = new Property(3, String.class, "task_name", false, "TASK_NAME");
        public final static Property Check_item_key = new Property(4, String.class, "check_item_key", false, "CHECK_ITEM_KEY");
        public final static Property Check_item_name = new Property(5, String.class, "check_item_name", false, "CHECK_ITEM_NAME");
        public final static Property Desc = new Property(6, String.class, "desc", false, "DESC");
        /**
         * Stored and read as plain text with no conversion in this DAO, unlike attachment_url.
         */
        public final static Property Attachment_md5_list = new Property(7, String.class, "attachment_md5_list", false, "ATTACHMENT_MD5_LIST");
        /**
         * Declared as String because the column holds JSON text, while the entity field is a
         * List<String> converted by attachment_urlConverter.
         */
        public final static Property Attachment_url = new Property(8, String.class, "attachment_url", false, "ATTACHMENT_URL");
        public final static Property Client_create_at = new Property(9, Long.class, "client_create_at", false, "CLIENT_CREATE_AT");
        public final static Property Responsible_id = new Property(10, Long.class, "responsible_id", false, "RESPONSIBLE_ID");
        public final static Property Responsible_name = new Property(11, String.class, "responsible_name", false, "RESPONSIBLE_NAME");
        public final static Property Plan_end_on = new Property(12, Long.class, "plan_end_on", false, "PLAN_END_ON");
        /**
         * Status, attribute and check status are primitives, so their columns are NOT NULL and are
         * read without an isNull check.
         */
        public final static Property Status = new Property(13, int.class, "status", false, "STATUS");
        public final static Property Attribute = new Property(14, int.class, "attribute", false, "ATTRIBUTE");
        public final static Property Check_status = new Property(15, int.class, "check_status", false, "CHECK_STATUS");
        public final static Property Create_at = new Property(16, long.class, "create_at", false, "CREATE_AT");
        public final static Property Update_at = new Property(17, long.class, "update_at", false, "UPDATE_AT");
        public final static Property Delete_at = new Property(18, long.class, "delete_at", false, "DELETE_AT");
        /**
         * The boolean is stored as an INTEGER holding 0 or 1.
         */
        public final static Property Upload_flag = new Property(19, boolean.class, "upload_flag", false, "UPLOAD_FLAG");
    }

    /**
     * One converter instance is shared by every bind and read call of this DAO to turn the
     * attachment URL list into JSON text and back.
     */
    private final StringListJsonConverter attachment_urlConverter = new StringListJsonConverter();

    public RoutingIssueDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    /**
     * Variant that also attaches the DAO to a DaoSession.
     */
    public RoutingIssueDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // For example, ifNotExists=true yields CREATE TABLE IF NOT EXISTS "ROUTING_ISSUE" (...),
        // so calling it on a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order must match the Properties ordinals. Every identifier is quoted, and this
        // matters for DESC, which is an SQL keyword and would not parse bare.
        db.execSQL("CREATE TABLE " + constraint + "\"ROUTING_ISSUE\" (" + //
                "\"UUID\" TEXT PRIMARY KEY NOT NULL ," + // 0: uuid
                "\"ID\" INTEGER," + // 1: id
                "\"TASK_ID\" INTEGER," + // 2: task_id
                "\"TASK_NAME\" TEXT," + // 3: task_name
                "\"CHECK_ITEM_KEY\" TEXT," + // 4: check_item_key
                "\"CHECK_ITEM_NAME\" TEXT," + // 5: check_item_name
                "\"DESC\" TEXT," + // 6: desc
                "\"ATTACHMENT_MD5_LIST\" TEXT," + // 7: attachment_md5_list
                "\"ATTACHMENT_URL\" TEXT," + // 8: attachment_url
                "\"CLIENT_CREATE_AT\" INTEGER," + // 9: client_create_at
                "\"RESPONSIBLE_ID\" INTEGER," + // 10: responsible_id
                "\"RESPONSIBLE_NAME\" TEXT," + // 11: responsible_name
                "\"PLAN_END_ON\" INTEGER," + // 12: plan_end_on
                "\"STATUS\" INTEGER NOT NULL ," + // 13: status
                "\"ATTRIBUTE\" INTEGER NOT NULL ," + // 14: attribute
                "\"CHECK_STATUS\" INTEGER NOT NULL ," + // 15: check_status
                "\"CREATE_AT\" INTEGER NOT NULL ," + // 16: create_at
                "\"UPDATE_AT\" INTEGER NOT NULL ," + // 17: update_at
                "\"DELETE_AT\" INTEGER NOT NULL ," + // 18: delete_at
                "\"UPLOAD_FLAG\" INTEGER NOT NULL );"); // 19: upload_flag
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists=false, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ROUTING_ISSUE\"";
        db.execSQL(sql);
    }

    /**
     * Binds entity fields to the 20 placeholders of a prepared insert or update statement, using
     * 1-based indices that are one more than the Property ordinal. It must stay in step with the
     * SQLiteStatement overload below.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, RoutingIssue entity) {
        // The statement is reused, and a null field is skipped rather than bound. Without this
        // clear, a skipped parameter would keep the previous entity's value instead of becoming
        // NULL.
        stmt.clearBindings();
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(1, uuid);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
 
        Long task_id = entity.getTask_id();
        if (task_id != null) {
            stmt.bindLong(3, task_id);
        }
 
        String task_name = entity.getTask_name();
        if (task_name != null) {
            stmt.bindString(4, task_name);
        }
 
        String check_item_key = entity.getCheck_item_key();
        if (check_item_key != null) {
            stmt.bindString(5, check_item_key);
        }
 
        String check_item_name = entity.getCheck_item_name();
        if (check_item_name != null) {
            stmt.bindString(6, check_item_name);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(7, desc);
        }
 
        String attachment_md5_list = entity.getAttachment_md5_list();
        if (attachment_md5_list != null) {
            stmt.bindString(8, attachment_md5_list);
        }
 
        // Only a non-null list is serialized, so a null list leaves parameter 9 as NULL, and
        // readEntity turns that back into null.
        List<String> attachment_url = entity.getAttachment_url();
        if (attachment_url != null) {
            stmt.bindString(9, attachment_urlConverter.toJson(attachment_url));
        }
 
        Long client_create_at = entity.getClient_create_at();
        if (client_create_at != null) {
            stmt.bindLong(10, client_create_at);
        }
 
        Long responsible_id = entity.getResponsible_id();
        if (responsible_id != null) {
            stmt.bindLong(11, responsible_id);
        }
 
        String responsible_name = entity.getResponsible_name();
        if (responsible_name != null) {
            stmt.bindString(12, responsible_name);
        }
 
        Long plan_end_on = entity.getPlan_end_on();
        if (plan_end_on != null) {
            stmt.bindLong(13, plan_end_on);
        }
        // Primitive fields are bound unconditionally, which keeps their NOT NULL columns
        // satisfied.
        stmt.bindLong(14, entity.getStatus());
        stmt.bindLong(15, entity.getAttribute());
        stmt.bindLong(16, entity.getCheck_status());
        stmt.bindLong(17, entity.getCreate_at());
        stmt.bindLong(18, entity.getUpdate_at());
        stmt.bindLong(19, entity.getDelete_at());
        // true is written as 1 and false as 0.
        stmt.bindLong(20, entity.getUpload_flag() ? 1L: 0L);
    }

    /**
     * Returning true tells greenDAO that RoutingIssue objects can be modified by the DAO.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Returns null for a null entity instead of throwing.
     */
    @Override
    public String getKey(RoutingIssue entity) {
        if(entity != null) {
            return entity.getUuid();
        } else {
            return null;
        }
    }

    /**
     * An entity whose UUID is null counts as having no key.
     */
    @Override    
    public boolean hasKey(RoutingIssue entity) {
        return entity.getUuid() != null;
    }

    /**
     * The key is the text UUID, so the insert's rowId is ignored and the entity's own UUID is
     * returned. The UUID must be set before insert, because an unbound parameter 1 would put NULL
     * into a NOT NULL primary key and the insert would fail.
     */
    @Override
    protected final String updateKeyAfterInsert(RoutingIssue entity, long rowId) {
        return entity.getUuid();
    }
    
    /**
     * Reads only the key column, for example column 0 when offset is 0 on a plain query of this
     * table.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /**
     * Builds a new entity from 20 consecutive columns starting at offset and passes them
     * positionally to the constructor, so the argument order must match the constructor's
     * parameters. A non-zero offset lets these columns follow other columns in the same row.
     */
    @Override
    public RoutingIssue readEntity(Cursor cursor, int offset) {
        // Nullable columns are tested with isNull first so that a NULL becomes a null field; the
        // typed getters alone cannot report that the column was empty.
        RoutingIssue entity = new RoutingIssue( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uuid
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // task_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // task_name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // check_item_key
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // check_item_name
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // desc
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // attachment_md5_list
            cursor.isNull(offset + 8) ? null : attachment_urlConverter.fromJson(cursor.getString(offset + 8)), // attachment_url
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // client_create_at
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // responsible_id
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // responsible_name
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // plan_end_on
            cursor.getInt(offset + 13), // status
            cursor.getInt(offset + 14), // attribute
            cursor.getInt(offset + 15), // check_status
            cursor.getLong(offset + 16), // create_at
            cursor.getLong(offset + 17), // update_at
            cursor.getLong(offset + 18), // delete_at
            cursor.getShort(offset + 19) != 0 // upload_flag
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from the row at offset, refreshing it in place.
     * It must use the same column mapping as the constructor-based readEntity above.
     */
    @Override
    public void readEntity(Cursor cursor, RoutingIssue entity, int offset) {
        entity.setUuid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTask_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setTask_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCheck_item_key(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCheck_item_name(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDesc(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAttachment_md5_list(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // JSON is parsed only when the column is non-NULL; a NULL column leaves the list null.
        entity.setAttachment_url(cursor.isNull(offset + 8) ? null : attachment_urlConverter.fromJson(cursor.getString(offset + 8)));
        entity.setClient_create_at(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setResponsible_id(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setResponsible_name(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setPlan_end_on(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setStatus(cursor.getInt(offset + 13));
        entity.setAttribute(cursor.getInt(offset + 14));
        entity.setCheck_status(cursor.getInt(offset + 15));
        entity.setCreate_at(cursor.getLong(offset + 16));
        entity.setUpdate_at(cursor.getLong(offset + 17));
        entity.setDelete_at(cursor.getLong(offset + 18));
        // Any non-zero stored value reads as true, so 1 gives true and 0 gives false.
        entity.setUpload_flag(cursor.getShort(offset + 19) != 0);
     }
    
    /**
     * Same bindings as the DatabaseStatement overload, but for Android's SQLiteStatement; a column
     * change must be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, RoutingIssue entity) {
        stmt.clearBindings();
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(1, uuid);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
 
        Long task_id = entity.getTask_id();
        if (task_id != null) {
            stmt.bindLong(3, task_id);
        }
 
        String task_name = entity.getTask_name();
        if (task_name != null) {
            stmt.bindString(4, task_name);
        }
 
        String check_item_key = entity.getCheck_item_key();
        if (check_item_key != null) {
            stmt.bindString(5, check_item_key);
        }
 
        String check_item_name = entity.getCheck_item_name();
        if (check_item_name != null) {
            stmt.bindString(6, check_item_name);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(7, desc);
        }
 
        String attachment_md5_list = entity.getAttachment_md5_list();
        if (attachment_md5_list != null) {
            stmt.bindString(8, attachment_md5_list);
        }
 
        List<String> attachment_url = entity.getAttachment_url();
        if (attachment_url != null) {
            stmt.bindString(9, attachment_urlConverter.toJson(attachment_url));
        }
 
        Long client_create_at = entity.getClient_create_at();
        if (client_create_at != null) {
            stmt.bindLong(10, client_create_at);
        }
 
        Long responsible_id = entity.getResponsible_id();
        if (responsible_id != null) {
            stmt.bindLong(11, responsible_id);
        }
 
        String responsible_name = entity.getResponsible_name();
        if (responsible_name != null) {
            stmt.bindString(12, responsible_name);
        }
 
        Long plan_end_on = entity.getPlan_end_on();
        if (plan_end_on != null) {
            stmt.bindLong(13, plan_end_on);
        }
        // Indices 14 to 20 hold the seven primitive fields. For example, status has ordinal 13 and
        // lands on index 14.
        stmt.bindLong(14, entity.getStatus());
        stmt.bindLong(15, entity.getAttribute());
        stmt.bindLong(16, entity.getCheck_status());
        stmt.bindLong(17, entity.getCreate_at());
        stmt.bindLong(18, entity.getUpdate_at());
        stmt.bindLong(19, entity.getDelete_at());
        stmt.bindLong(20, entity.getUpload_flag() ? 1L: 0L);
    }

}
