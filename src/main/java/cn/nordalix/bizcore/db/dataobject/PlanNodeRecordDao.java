/*
 * Maps PlanNodeRecord entities to rows of the PLAN_NODE_RECORD table for greenDAO's AbstractDao,
 * keyed by the text UUID column rather than the integer ID column. createTable fixes the column
 * order. Both bindValues overloads write fields into 1-based statement parameters in that order.
 * readKey and the two readEntity methods read them back from 0-based cursor positions shifted by
 * an offset, so the column at position n is bound at index n+1 and read at offset+n. Each
 * attachment list is stored as JSON text through its own StringListJsonConverter, and a null
 * string or list leaves its column NULL.
 */
package cn.nordalix.bizcore.db.dataobject;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.nordalix.bizcore.db.converter.StringListJsonConverter;
import cn.nordalix.bizcore.db.dataobject.plan.PlanNodeRecord;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class PlanNodeRecordDao extends AbstractDao<PlanNodeRecord, String> {

    public static final String TABLENAME = "PLAN_NODE_RECORD";
    /**
     * One converter per list column: bindValues calls its toJson on write and both readEntity
     * methods call fromJson on read, each only when the value is non-null.
     */
    private final StringListJsonConverter attachment_md5sConverter;
    private final StringListJsonConverter attachment_urlsConverter;

    /**
     * Both constructors create the two converters, since every bind and read path below calls them
     * with no null check on the converter itself.
     */
    public PlanNodeRecordDao(DaoConfig daoConfig) {
        super(daoConfig);
        this.attachment_md5sConverter = new StringListJsonConverter();
        this.attachment_urlsConverter = new StringListJsonConverter();
    }

    public PlanNodeRecordDao(DaoConfig daoConfig, DaoSession daoSession) {
        super(daoConfig, daoSession);
        this.attachment_md5sConverter = new StringListJsonConverter();
        this.attachment_urlsConverter = new StringListJsonConverter();
    }

    /**
     * The column order here is the contract for every positional index below. Adding or moving a
     * column means changing the bind indexes, cursor offsets, constructor argument order and
     * Properties ordinals together. With ifNotExists true, IF NOT EXISTS is prepended, so the call
     * does nothing on an existing table instead of failing.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ID is a plain NOT NULL integer, not the key. UUID is the TEXT primary key, so rows are
        // identified by the uuid string.
        db.execSQL("CREATE TABLE " + constraint + "\"PLAN_NODE_RECORD\" (" +
                "\"ID\" INTEGER NOT NULL ," + // 0: id
                "\"UUID\" TEXT PRIMARY KEY NOT NULL ," + // 1: uuid
                "\"NODE_ID\" INTEGER NOT NULL ," + // 2: node_id
                "\"PROJECT_ID\" INTEGER NOT NULL ," + // 3: project_id
                "\"RECORD_TIME\" INTEGER NOT NULL ," + // 4: record_time
                "\"RECORDER_ID\" INTEGER NOT NULL ," + // 5: recorder_id
                "\"TYPE\" INTEGER NOT NULL ," + // 6: type
                "\"DESC\" TEXT," + // 7: desc
                "\"ATTACHMENT_MD5S\" TEXT," + // 8: attachment_md5s
                "\"CREATE_AT\" INTEGER NOT NULL ," + // 9: create_at
                "\"UPDATE_AT\" INTEGER NOT NULL ," + // 10: update_at
                "\"RECORDER_NAME\" TEXT," + // 11: recorder_name
                "\"ATTACHMENT_URLS\" TEXT," + // 12: attachment_urls
                "\"UPLOAD_FLAG\" INTEGER NOT NULL );"); // 13: upload_flag
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PLAN_NODE_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PlanNodeRecord entity) {
        // Clearing first resets every parameter to NULL. When the statement is reused, this keeps
        // a previous entity's value out of any column this entity leaves unbound, which is how
        // null text and list fields end up stored as NULL.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());

        String uuid = entity.getUuid();
        // A null uuid leaves parameter 2 NULL, which the PRIMARY KEY NOT NULL constraint on UUID
        // rejects, so an entity needs its uuid set before it is inserted.
        if (uuid != null) {
            stmt.bindString(2, uuid);
        }
        stmt.bindLong(3, entity.getNode_id());
        stmt.bindLong(4, entity.getProject_id());
        stmt.bindLong(5, entity.getRecord_time());
        stmt.bindLong(6, entity.getRecorder_id());
        stmt.bindLong(7, entity.getType());

        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(8, desc);
        }

        // A non-null list is written as JSON text. A null list is left NULL and reads back as null
        // without the converter being called.
        List<String> attachment_md5s = entity.getAttachment_md5s();
        if (attachment_md5s != null) {
            stmt.bindString(9, attachment_md5sConverter.toJson(attachment_md5s));
        }
        stmt.bindLong(10, entity.getCreate_at());
        stmt.bindLong(11, entity.getUpdate_at());

        String recorder_name = entity.getRecorder_name();
        if (recorder_name != null) {
            stmt.bindString(12, recorder_name);
        }

        List<String> attachment_urls = entity.getAttachment_urls();
        if (attachment_urls != null) {
            stmt.bindString(13, attachment_urlsConverter.toJson(attachment_urls));
        }
        stmt.bindLong(14, entity.getUpload_flag());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PlanNodeRecord entity) {
        // Mirrors the DatabaseStatement overload parameter for parameter, so any column change has
        // to be made in both.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());

        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(2, uuid);
        }
        stmt.bindLong(3, entity.getNode_id());
        stmt.bindLong(4, entity.getProject_id());
        stmt.bindLong(5, entity.getRecord_time());
        stmt.bindLong(6, entity.getRecorder_id());
        stmt.bindLong(7, entity.getType());

        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(8, desc);
        }

        List<String> attachment_md5s = entity.getAttachment_md5s();
        if (attachment_md5s != null) {
            stmt.bindString(9, attachment_md5sConverter.toJson(attachment_md5s));
        }
        stmt.bindLong(10, entity.getCreate_at());
        stmt.bindLong(11, entity.getUpdate_at());

        String recorder_name = entity.getRecorder_name();
        if (recorder_name != null) {
            stmt.bindString(12, recorder_name);
        }

        List<String> attachment_urls = entity.getAttachment_urls();
        if (attachment_urls != null) {
            stmt.bindString(13, attachment_urlsConverter.toJson(attachment_urls));
        }
        stmt.bindLong(14, entity.getUpload_flag());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the UUID column at position 1, not ID. For example, with offset 3, as when
        // this row's columns start after three others in a joined cursor, it reads cursor column
        // 4.
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }

    @Override
    public void readEntity(Cursor cursor, PlanNodeRecord entity, int offset) {
        // Refills an existing entity in place, using the same positions as the constructor path
        // below. The integer columns are all NOT NULL and are read directly, while only the text
        // and list columns check isNull and map NULL to null.
        entity.setId(cursor.getLong(offset + 0));
        entity.setUuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNode_id(cursor.getLong(offset + 2));
        entity.setProject_id(cursor.getLong(offset + 3));
        entity.setRecord_time(cursor.getLong(offset + 4));
        entity.setRecorder_id(cursor.getLong(offset + 5));
        entity.setType(cursor.getInt(offset + 6));
        entity.setDesc(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAttachment_md5s(cursor.isNull(offset + 8) ? null : attachment_md5sConverter.fromJson(cursor.getString(offset + 8)));
        entity.setCreate_at(cursor.getLong(offset + 9));
        entity.setUpdate_at(cursor.getLong(offset + 10));
        entity.setRecorder_name(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setAttachment_urls(cursor.isNull(offset + 12) ? null : attachment_urlsConverter.fromJson(cursor.getString(offset + 12)));
        entity.setUpload_flag(cursor.getInt(offset + 13));
    }

    @Override
    public PlanNodeRecord readEntity(Cursor cursor, int offset) {
        // The argument order must match both the PlanNodeRecord constructor's parameter order and
        // the column positions.
        PlanNodeRecord entity = new PlanNodeRecord(
                cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uuid
                cursor.getLong(offset + 2), // node_id
                cursor.getLong(offset + 3), // project_id
                cursor.getLong(offset + 4), // record_time
                cursor.getLong(offset + 5), // recorder_id
                cursor.getInt(offset + 6), // type
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // desc
                cursor.isNull(offset + 8) ? null : attachment_md5sConverter.fromJson(cursor.getString(offset + 8)), // attachment_md5s
                cursor.getLong(offset + 9), // create_at
                cursor.getLong(offset + 10), // update_at
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // recorder_name
                cursor.isNull(offset + 12) ? null : attachment_urlsConverter.fromJson(cursor.getString(offset + 12)), // attachment_urls
                cursor.getInt(offset + 13) // upload_flag
        );
        return entity;
    }

    @Override
    public String getKey(PlanNodeRecord entity) {
        // A null entity yields a null key rather than a NullPointerException.
        if (entity != null) {
            return entity.getUuid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PlanNodeRecord entity) {
        // An entity counts as keyed only once its uuid is set, because the key is supplied by the
        // caller rather than assigned by SQLite.
        return entity.getUuid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Entities are mutable objects that are changed in place after creation, as the
        // three-argument readEntity does.
        return true;
    }

    @Override
    protected final String updateKeyAfterInsert(PlanNodeRecord entity, long rowId) {
        // The SQLite rowId is ignored. The key already lives in the entity as its uuid, so that
        // uuid is returned unchanged and ID is left as it was.
        return entity.getUuid();
    }

    /**
     * Ordinals match column positions, and only Uuid is flagged as the primary key. The two
     * attachment properties are typed String because their columns hold JSON text, so query
     * conditions on them compare against that text.
     */
    public static class Properties {
        public final static Property Id = new Property(0, long.class, "id", false, "ID");
        public final static Property Uuid = new Property(1, String.class, "uuid", true, "UUID");
        public final static Property Node_id = new Property(2, long.class, "node_id", false, "NODE_ID");
        public final static Property Project_id = new Property(3, long.class, "project_id", false, "PROJECT_ID");
        public final static Property Record_time = new Property(4, long.class, "record_time", false, "RECORD_TIME");
        public final static Property Recorder_id = new Property(5, long.class, "recorder_id", false, "RECORDER_ID");
        public final static Property Type = new Property(6, int.class, "type", false, "TYPE");
        public final static Property Desc = new Property(7, String.class, "desc", false, "DESC");
        public final static Property Attachment_md5s = new Property(8, String.class, "attachment_md5s", false, "ATTACHMENT_MD5S");
        public final static Property Create_at = new Property(9, long.class, "create_at", false, "CREATE_AT");
        public final static Property Update_at = new Property(10, long.class, "update_at", false, "UPDATE_AT");
        public final static Property Recorder_name = new Property(11, String.class, "recorder_name", false, "RECORDER_NAME");
        public final static Property Attachment_urls = new Property(12, String.class, "attachment_urls", false, "ATTACHMENT_URLS");
        public final static Property Upload_flag = new Property(13, int.class, "upload_flag", false, "UPLOAD_FLAG");
    }

}
