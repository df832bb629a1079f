/*
 * Maps KeyProIssueLog entities to rows of the KEY_PRO_ISSUE_LOG SQLite table through greenDAO,
 * with a String uuid as the primary key. Properties fixes one column order, 0 to 25, that
 * createTable, both bindValues methods and both readEntity methods must all follow; bind
 * parameters use that order shifted by one because SQLite parameters start at 1. Writes go from
 * entity getters into a reused statement, and reads go from a Cursor, at a caller-given column
 * offset, back into a new or existing entity. A cached, per-thread query loads every log row whose
 * issue_uuid matches a given value.
 */
package cn.nordalix.bizcore.db.dataobject;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProIssueLog;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "KEY_PRO_ISSUE_LOG".
*/
public class KeyProIssueLogDao extends AbstractDao<KeyProIssueLog, String> {

    /**
     * Table name shared with the quoted name in the CREATE and DROP statements, so a rename must
     * change all three.
     */
    public static final String TABLENAME = "KEY_PRO_ISSUE_LOG";

    /**
     * Properties of entity KeyProIssueLog.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, property name, primary-key flag and column name;
         * the ordinal must match the cursor position that readEntity reads (offset + ordinal) and
         * be one less than the bind index used in bindValues.
         */
        public final static Property Uuid = new Property(0, String.class, "uuid", true, "UUID");
        public final static Property Big_task_id = new Property(1, Long.class, "big_task_id", false, "BIG_TASK_ID");
        public final static Property Task_id = new Property(2, Long.class, "task_id", false, "TASK_ID");
        public final static Property Issue_uuid = new Property(3, String.class, "issue_uuid", false, "ISSUE_UUID");
        public final static Property Sender_id = new Property(4, Long.class, "sender_id", false, "SENDER_ID");
        public final static Property Desc = new Property(5, String.class, "desc", false, "DESC");
        public final static Property Typ = new Property(6, Integer.class, "typ", false, "TYP");
        public final static Property Status = new Property(7, Integer.class, "status", false, "STATUS");
        public final static Property Attachment_md5_list = new Property(8, String.class, "attachment_md5_list", false, "ATTACHMENT_MD5_LIST");
        public final static Property Photo_info = new Property(9, String.class, "photo_info", false, "PHOTO_INFO");
        public final static Property Inspection_lot_id = new Property(10, Long.class, "inspection_lot_id", false, "INSPECTION_LOT_ID");
        public final static Property Plan_end_on = new Property(11, Long.class, "plan_end_on", false, "PLAN_END_ON");
        public final static Property End_on = new Property(12, Long.class, "end_on", false, "END_ON");
        public final static Property Repairer_id = new Property(13, Long.class, "repairer_id", false, "REPAIRER_ID");
        public final static Property Condition = new Property(14, Integer.class, "condition", false, "CONDITION");
        public final static Property Check_item_code = new Property(15, String.class, "check_item_code", false, "CHECK_ITEM_CODE");
        public final static Property Drawing_md5 = new Property(16, String.class, "drawing_md5", false, "DRAWING_MD5");
        public final static Property Pos_x = new Property(17, Integer.class, "pos_x", false, "POS_X");
        public final static Property Pos_y = new Property(18, Integer.class, "pos_y", false, "POS_Y");
        public final static Property Area_id = new Property(19, Long.class, "area_id", false, "AREA_ID");
        public final static Property Client_create_at = new Property(20, Long.class, "client_create_at", false, "CLIENT_CREATE_AT");
        public final static Property Create_at = new Property(21, Long.class, "create_at", false, "CREATE_AT");
        public final static Property Update_at = new Property(22, Long.class, "update_at", false, "UPDATE_AT");
        public final static Property Delete_at = new Property(23, Long.class, "delete_at", false, "DELETE_AT");
        /**
         * Primitive int, unlike the boxed fields above, so it is never null; the column is
         * declared NOT NULL and is always bound and always read without a null check.
         */
        public final static Property Upload_flag = new Property(24, int.class, "upload_flag", false, "UPLOAD_FLAG");
        /**
         * Primitive boolean stored as INTEGER 0 or 1, since SQLite has no boolean type.
         */
        public final static Property Sync_flag = new Property(25, boolean.class, "sync_flag", false, "SYNC_FLAG");
    }

    /**
     * Built lazily on the first call to _queryKeyProIssue_IssueLogs and then reused for the DAO's
     * lifetime; guarded by synchronizing on this DAO.
     */
    private Query<KeyProIssueLog> keyProIssue_IssueLogsQuery;

    /**
     * Session-less form; the config carries the table, columns and database that AbstractDao works
     * with.
     */
    public KeyProIssueLogDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as above but tied to a DaoSession, which greenDAO uses for session-level features such
     * as related-entity lookups.
     */
    public KeyProIssueLogDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement starts "CREATE TABLE IF NOT EXISTS
        // "KEY_PRO_ISSUE_LOG" (", so calling it on an existing table does nothing instead of
        // throwing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column names are double-quoted so that words SQL reserves, such as DESC, can still be
        // used as names; UUID is the only nullable-looking key and is NOT NULL, so inserting an
        // entity whose uuid is null is rejected by SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"KEY_PRO_ISSUE_LOG\" (" +
                "\"UUID\" TEXT PRIMARY KEY NOT NULL ," + // 0: uuid
                "\"BIG_TASK_ID\" INTEGER," + // 1: big_task_id
                "\"TASK_ID\" INTEGER," + // 2: task_id
                "\"ISSUE_UUID\" TEXT," + // 3: issue_uuid
                "\"SENDER_ID\" INTEGER," + // 4: sender_id
                "\"DESC\" TEXT," + // 5: desc
                "\"TYP\" INTEGER," + // 6: typ
                "\"STATUS\" INTEGER," + // 7: status
                "\"ATTACHMENT_MD5_LIST\" TEXT," + // 8: attachment_md5_list
                "\"PHOTO_INFO\" TEXT," + // 9: photo_info
                "\"INSPECTION_LOT_ID\" INTEGER," + // 10: inspection_lot_id
                "\"PLAN_END_ON\" INTEGER," + // 11: plan_end_on
                "\"END_ON\" INTEGER," + // 12: end_on
                "\"REPAIRER_ID\" INTEGER," + // 13: repairer_id
                "\"CONDITION\" INTEGER," + // 14: condition
                "\"CHECK_ITEM_CODE\" TEXT," + // 15: check_item_code
                "\"DRAWING_MD5\" TEXT," + // 16: drawing_md5
                "\"POS_X\" INTEGER," + // 17: pos_x
                "\"POS_Y\" INTEGER," + // 18: pos_y
                "\"AREA_ID\" INTEGER," + // 19: area_id
                "\"CLIENT_CREATE_AT\" INTEGER," + // 20: client_create_at
                "\"CREATE_AT\" INTEGER," + // 21: create_at
                "\"UPDATE_AT\" INTEGER," + // 22: update_at
                "\"DELETE_AT\" INTEGER," + // 23: delete_at
                "\"UPLOAD_FLAG\" INTEGER NOT NULL ," + // 24: upload_flag
                "\"SYNC_FLAG\" INTEGER NOT NULL );"); // 25: sync_flag
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes execSQL throw; with true it
        // is a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"KEY_PRO_ISSUE_LOG\"";
        db.execSQL(sql);
    }

    /**
     * Returns null for a null entity instead of throwing, so callers can pass entities that may be
     * absent.
     */
    @Override
    public String getKey(KeyProIssueLog entity) {
        if (entity != null) {
            return entity.getUuid();
        }
        return null;
    }

    /**
     * A key is present only when uuid is set; the key is never generated by the database, so an
     * entity without a uuid cannot be found by key.
     */
    @Override
    public boolean hasKey(KeyProIssueLog entity) {
        return entity.getUuid() != null;
    }

    /**
     * Writes every column of the entity into a prepared INSERT or UPDATE through greenDAO's
     * DatabaseStatement wrapper; the bind index is the Property ordinal plus one, e.g. big_task_id
     * (ordinal 1) goes to parameter 2.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, KeyProIssueLog entity)
    {
        // Statements are reused across entities, so clearing first resets every parameter to NULL;
        // without it a field that is null and skipped below would keep the previous entity's
        // value.
        stmt.clearBindings();

        String uuid = entity.getUuid();
        if ( uuid != null )
        {
            // Skipping the bind for a null uuid leaves parameter 1 as NULL, which the NOT NULL
            // primary key then refuses.
            stmt.bindString(1, uuid);
        }

        Long bigTaskId = entity.getBig_task_id();
        if ( bigTaskId != null )
        {
            stmt.bindLong(2, bigTaskId.longValue());
        }

        Long taskId = entity.getTask_id();
        if ( taskId != null )
        {
            stmt.bindLong(3, taskId.longValue());
        }

        String issueUuid = entity.getIssue_uuid();
        if ( issueUuid != null )
        {
            stmt.bindString(4, issueUuid);
        }

        Long senderId = entity.getSender_id();
        if ( senderId != null )
        {
            stmt.bindLong(5, senderId.longValue());
        }

        String desc = entity.getDesc();
        if ( desc != null )
        {
            stmt.bindString(6, desc);
        }

        Integer typ = entity.getTyp();
        if ( typ != null )
        {
            // Integer values are widened to long because SQLite binds all integers as 64-bit; typ
            // 3 is bound as 3L.
            stmt.bindLong(7, typ.intValue());
        }

        Integer status = entity.getStatus();
        if ( status != null )
        {
            stmt.bindLong(8, status.intValue());
        }

        String attachmentMd5List = entity.getAttachment_md5_list();
        if ( attachmentMd5List != null )
        {
            stmt.bindString(9, attachmentMd5List);
        }

        String photoInfo = entity.getPhoto_info();
        if ( photoInfo != null )
        {
            stmt.bindString(10, photoInfo);
        }

        Long inspectionLotId = entity.getInspection_lot_id();
        if ( inspectionLotId != null )
        {
            stmt.bindLong(11, inspectionLotId.longValue());
        }

        Long planEndOn = entity.getPlan_end_on();
        if ( planEndOn != null )
        {
            stmt.bindLong(12, planEndOn.longValue());
        }

        Long endOn = entity.getEnd_on();
        if ( endOn != null )
        {
            stmt.bindLong(13, endOn.longValue());
        }

        Long repairerId = entity.getRepairer_id();
        if ( repairerId != null )
        {
            stmt.bindLong(14, repairerId.longValue());
        }

        Integer condition = entity.getCondition();
        if ( condition != null )
        {
            stmt.bindLong(15, condition.intValue());
        }

        String checkItemCode = entity.getCheck_item_code();
        if ( checkItemCode != null )
        {
            stmt.bindString(16, checkItemCode);
        }

        String drawingMd5 = entity.getDrawing_md5();
        if ( drawingMd5 != null )
        {
            stmt.bindString(17, drawingMd5);
        }

        Integer posX = entity.getPos_x();
        if ( posX != null )
        {
            stmt.bindLong(18, posX.intValue());
        }

        Integer posY = entity.getPos_y();
        if ( posY != null )
        {
            stmt.bindLong(19, posY.intValue());
        }

        Long areaId = entity.getArea_id();
        if ( areaId != null )
        {
            stmt.bindLong(20, areaId.longValue());
        }

        Long clientCreateAt = entity.getClient_create_at();
        if ( clientCreateAt != null )
        {
            stmt.bindLong(21, clientCreateAt.longValue());
        }

        Long createAt = entity.getCreate_at();
        if ( createAt != null )
        {
            stmt.bindLong(22, createAt.longValue());
        }

        Long updateAt = entity.getUpdate_at();
        if ( updateAt != null )
        {
            stmt.bindLong(23, updateAt.longValue());
        }

        Long deleteAt = entity.getDelete_at();
        if ( deleteAt != null )
        {
            stmt.bindLong(24, deleteAt.longValue());
        }

        // Bound unconditionally because the field is a primitive and the column is NOT NULL.
        stmt.bindLong(25, entity.getUpload_flag());
        // Encodes the flag as 1L for true and 0L for false, which readEntity turns back by testing
        // for non-zero.
        stmt.bindLong(26, ( entity.getSync_flag() ? 1L : 0L ));
    }

    /**
     * Same binding as the DatabaseStatement version but on Android's SQLiteStatement directly; the
     * two must keep identical index order and null handling or rows written by one path would read
     * back wrong.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, KeyProIssueLog entity)
    {
        // Clears leftovers from a previous entity so skipped null fields are written as NULL.
        stmt.clearBindings();

        String uuid = entity.getUuid();
        if ( uuid != null )
        {
            stmt.bindString(1, uuid);
        }

        Long bigTaskId = entity.getBig_task_id();
        if ( bigTaskId != null )
        {
            stmt.bindLong(2, bigTaskId.longValue());
        }

        Long taskId = entity.getTask_id();
        if ( taskId != null )
        {
            stmt.bindLong(3, taskId.longValue());
        }

        String issueUuid = entity.getIssue_uuid();
        if ( issueUuid != null )
        {
            stmt.bindString(4, issueUuid);
        }

        Long senderId = entity.getSender_id();
        if ( senderId != null )
        {
            stmt.bindLong(5, senderId.longValue());
        }

        String desc = entity.getDesc();
        if ( desc != null )
        {
            stmt.bindString(6, desc);
        }

        Integer typ = entity.getTyp();
        if ( typ != null )
        {
            stmt.bindLong(7, typ.intValue());
        }

        Integer status = entity.getStatus();
        if ( status != null )
        {
            stmt.bindLong(8, status.intValue());
        }

        String attachmentMd5List = entity.getAttachment_md5_list();
        if ( attachmentMd5List != null )
        {
            stmt.bindString(9, attachmentMd5List);
        }

        String photoInfo = entity.getPhoto_info();
        if ( photoInfo != null )
        {
            stmt.bindString(10, photoInfo);
        }

        Long inspectionLotId = entity.getInspection_lot_id();
        if ( inspectionLotId != null )
        {
            stmt.bindLong(11, inspectionLotId.longValue());
        }

        Long planEndOn = entity.getPlan_end_on();
        if ( planEndOn != null )
        {
            stmt.bindLong(12, planEndOn.longValue());
        }

        Long endOn = entity.getEnd_on();
        if ( endOn != null )
        {
            stmt.bindLong(13, endOn.longValue());
        }

        Long repairerId = entity.getRepairer_id();
        if ( repairerId != null )
        {
            stmt.bindLong(14, repairerId.longValue());
        }

        Integer condition = entity.getCondition();
        if ( condition != null )
        {
            stmt.bindLong(15, condition.intValue());
        }

        String checkItemCode = entity.getCheck_item_code();
        if ( checkItemCode != null )
        {
            stmt.bindString(16, checkItemCode);
        }

        String drawingMd5 = entity.getDrawing_md5();
        if ( drawingMd5 != null )
        {
            stmt.bindString(17, drawingMd5);
        }

        Integer posX = entity.getPos_x();
        if ( posX != null )
        {
            stmt.bindLong(18, posX.intValue());
        }

        Integer posY = entity.getPos_y();
        if ( posY != null )
        {
            stmt.bindLong(19, posY.intValue());
        }

        Long areaId = entity.getArea_id();
        if ( areaId != null )
        {
            stmt.bindLong(20, areaId.longValue());
        }

        Long clientCreateAt = entity.getClient_create_at();
        if ( clientCreateAt != null )
        {
            stmt.bindLong(21, clientCreateAt.longValue());
        }

        Long createAt = entity.getCreate_at();
        if ( createAt != null )
        {
            stmt.bindLong(22, createAt.longValue());
        }

        Long updateAt = entity.getUpdate_at();
        if ( updateAt != null )
        {
            stmt.bindLong(23, updateAt.longValue());
        }

        Long deleteAt = entity.getDelete_at();
        if ( deleteAt != null )
        {
            stmt.bindLong(24, deleteAt.longValue());
        }

        stmt.bindLong(25, entity.getUpload_flag());
        stmt.bindLong(26, ( entity.getSync_flag() ? 1L : 0L ));
    }

    @Override
    public String readKey( Cursor panel, int offset )
    {
        int keyIndex = offset + 0;
        // The key is the first of this entity's columns, so it sits at offset itself; a SQL NULL
        // gives a null key rather than an empty string.
        return !panel.isNull(keyIndex) ? panel.getString(keyIndex) : null;
    }

    /**
     * The uuid is set by the application, not by SQLite, so the returned row id is ignored and the
     * entity's own uuid is reported as the key.
     */
    @Override
    protected final String updateKeyAfterInsert(KeyProIssueLog entity, long rowId)
    {
        return entity.getUuid();
    }

    /**
     * Builds a new entity from one cursor row whose columns for this table start at offset; with
     * offset 0 uuid is column 0 and sync_flag column 25, with offset 5 they are columns 5 and 30,
     * which lets other columns come first in the same row.
     */
    @Override
    public KeyProIssueLog readEntity( Cursor panel, int offset )
    {
        // Index variables cover only the 24 nullable columns; the two NOT NULL flags are read
        // directly at offset + 24 and offset + 25.
        int uuidIndex = offset + 0;
        int bigTaskIdIndex = offset + 1;
        int taskIdIndex = offset + 2;
        int issueUuidIndex = offset + 3;
        int senderIdIndex = offset + 4;
        int descIndex = offset + 5;
        int typIndex = offset + 6;
        int statusIndex = offset + 7;
        int attachmentMd5ListIndex = offset + 8;
        int photoInfoIndex = offset + 9;
        int inspectionLotIdIndex = offset + 10;
        int planEndOnIndex = offset + 11;
        int endOnIndex = offset + 12;
        int repairerIdIndex = offset + 13;
        int conditionIndex = offset + 14;
        int checkItemCodeIndex = offset + 15;
        int drawingMd5Index = offset + 16;
        int posXIndex = offset + 17;
        int posYIndex = offset + 18;
        int areaIdIndex = offset + 19;
        int clientCreateAtIndex = offset + 20;
        int createAtIndex = offset + 21;
        int updateAtIndex = offset + 22;
        int deleteAtIndex = offset + 23;
        // Every boxed field is checked with isNull first, because getLong or getInt on a NULL
        // column returns 0 and would turn a missing value into a real zero.
        String uuid = !panel.isNull(uuidIndex) ? panel.getString(uuidIndex) : null;
        Long bigTaskId = !panel.isNull(bigTaskIdIndex) ? panel.getLong(bigTaskIdIndex) : null;
        Long taskId = !panel.isNull(taskIdIndex) ? panel.getLong(taskIdIndex) : null;
        String issueUuid = !panel.isNull(issueUuidIndex) ? panel.getString(issueUuidIndex) : null;
        Long senderId = !panel.isNull(senderIdIndex) ? panel.getLong(senderIdIndex) : null;
        String desc = !panel.isNull(descIndex) ? panel.getString(descIndex) : null;
        Integer typ = !panel.isNull(typIndex) ? panel.getInt(typIndex) : null;
        Integer status = !panel.isNull(statusIndex) ? panel.getInt(statusIndex) : null;
        String attachmentMd5List = !panel.isNull(attachmentMd5ListIndex) ? panel.getString(attachmentMd5ListIndex) : null;
        String photoInfo = !panel.isNull(photoInfoIndex) ? panel.getString(photoInfoIndex) : null;
        Long inspectionLotId = !panel.isNull(inspectionLotIdIndex) ? panel.getLong(inspectionLotIdIndex) : null;
        Long planEndOn = !panel.isNull(planEndOnIndex) ? panel.getLong(planEndOnIndex) : null;
        Long endOn = !panel.isNull(endOnIndex) ? panel.getLong(endOnIndex) : null;
        Long repairerId = !panel.isNull(repairerIdIndex) ? panel.getLong(repairerIdIndex) : null;
        Integer condition = !panel.isNull(conditionIndex) ? panel.getInt(conditionIndex) : null;
        String checkItemCode = !panel.isNull(checkItemCodeIndex) ? panel.getString(checkItemCodeIndex) : null;
        String drawingMd5 = !panel.isNull(drawingMd5Index) ? panel.getString(drawingMd5Index) : null;
        Integer posX = !panel.isNull(posXIndex) ? panel.getInt(posXIndex) : null;
        Integer posY = !panel.isNull(posYIndex) ? panel.getInt(posYIndex) : null;
        Long areaId = !panel.isNull(areaIdIndex) ? panel.getLong(areaIdIndex) : null;
        Long clientCreateAt = !panel.isNull(clientCreateAtIndex) ? panel.getLong(clientCreateAtIndex) : null;
        Long createAt = !panel.isNull(createAtIndex) ? panel.getLong(createAtIndex) : null;
        Long updateAt = !panel.isNull(updateAtIndex) ? panel.getLong(updateAtIndex) : null;
        Long deleteAt = !panel.isNull(deleteAtIndex) ? panel.getLong(deleteAtIndex) : null;
        // No null check: the column is NOT NULL, so a value is always present.
        int uploadFlag = panel.getInt(offset + 24);
        // Any non-zero value counts as true, so a stored 1 or 2 both read as true and only 0 reads
        // as false.
        boolean syncFlag = panel.getShort(offset + 25) != 0;
        // Constructor arguments follow the same 0 to 25 column order; a change to KeyProIssueLog's
        // constructor must keep this order.
        KeyProIssueLog entity = new KeyProIssueLog( uuid, bigTaskId, taskId, issueUuid, senderId, desc, typ, status, attachmentMd5List, photoInfo, inspectionLotId, planEndOn, endOn, repairerId, condition, checkItemCode, drawingMd5, posX, posY, areaId, clientCreateAt, createAt, updateAt, deleteAt, uploadFlag, syncFlag );
        return entity;
    }

    /**
     * Overwrites every field of an existing entity from the cursor row instead of allocating a new
     * one, using the same offset layout as the other readEntity; all 26 setters are called, so no
     * field keeps its earlier value.
     */
    @Override
    public void readEntity( Cursor panel, KeyProIssueLog entity, int offset )
    {
        int uuidIndex = offset + 0;
        int bigTaskIdIndex = offset + 1;
        int taskIdIndex = offset + 2;
        int issueUuidIndex = offset + 3;
        // stringValue is reused for each String column; every branch below assigns it before its
        // setter runs, so one column's value never carries into the next.
        boolean uuidIsNull = panel.isNull(uuidIndex);
        String noString = null;
        String stringValue;
        if ( uuidIsNull )
        {
            stringValue = null;
        }
        else
        {
            stringValue = panel.getString(uuidIndex);
        }

        // The uuid is overwritten too, so refreshing an entity from a row with a different key
        // changes the entity's identity.
        entity.setUuid(stringValue);
        Long bigTaskId;
        if ( panel.isNull(bigTaskIdIndex) )
        {
            bigTaskId = null;
        }
        else
        {
            bigTaskId = panel.getLong(bigTaskIdIndex);
        }

        entity.setBig_task_id(bigTaskId);
        Long taskId;
        if ( panel.isNull(taskIdIndex) )
        {
            taskId = null;
        }
        else
        {
            taskId = panel.getLong(taskIdIndex);
        }

        entity.setTask_id(taskId);
        if ( panel.isNull(issueUuidIndex) )
        {
            stringValue = null;
        }
        else
        {
            stringValue = panel.getString(issueUuidIndex);
        }

        entity.setIssue_uuid(stringValue);
        Long senderId;
        if ( panel.isNull(4 + offset) )
        {
            senderId = null;
        }
        else
        {
            senderId = panel.getLong(4 + offset);
        }

        entity.setSender_id(senderId);
        if ( panel.isNull(5 + offset) )
        {
            stringValue = null;
        }
        else
        {
            stringValue = panel.getString(5 + offset);
        }

        entity.setDesc(stringValue);
        Integer integerValue;
        if ( panel.isNull(6 + offset) )
        {
            integerValue = null;
        }
        else
        {
            integerValue = panel.getInt(6 + offset);
        }

        entity.setTyp(integerValue);
        if ( panel.isNull(7 + offset) )
        {
            integerValue = null;
        }
        else
        {
            integerValue = panel.getInt(7 + offset);
        }

        entity.setStatus(integerValue);
        if ( panel.isNull(8 + offset) )
        {
            stringValue = null;
        }
        else
        {
            stringValue = panel.getString(8 + offset);
        }

        entity.setAttachment_md5_list(stringValue);
        if ( panel.isNull(9 + offset) )
        {
            // noString is null, so a NULL photo_info column sets the field to null just like the
            // other String columns.
            stringValue = noString;
        }
        else
        {
            stringValue = panel.getString(9 + offset);
        }

        entity.setPhoto_info(stringValue);
        Long longValue;
        if ( panel.isNull(10 + offset) )
        {
            longValue = null;
        }
        else
        {
            longValue = panel.getLong(10 + offset);
        }

        entity.setInspection_lot_id(longValue);
        if ( panel.isNull(11 + offset) )
        {
            longValue = null;
        }
        else
        {
            longValue = panel.getLong(11 + offset);
        }

        entity.setPlan_end_on(longValue);
        if ( panel.isNull(12 + offset) )
        {
            longValue = null;
        }
        else
        {
            longValue = panel.getLong(12 + offset);
        }

        entity.setEnd_on(longValue);
        if ( panel.isNull(13 + offset) )
        {
            longValue = null;
        }
        else
        {
            longValue = panel.getLong(13 + offset);
        }

        entity.setRepairer_id(longValue);
        Integer condition;
        if ( panel.isNull(offset + 14) )
        {
            condition = null;
        }
        else
        {
            condition = panel.getInt(offset + 14);
        }

        entity.setCondition(condition);
        if ( panel.isNull(offset + 15) )
        {
            stringValue = null;
        }
        else
        {
            stringValue = panel.getString(offset + 15);
        }

        entity.setCheck_item_code(stringValue);
        if ( panel.isNull(16 + offset) )
        {
            stringValue = null;
        }
        else
        {
            stringValue = panel.getString(16 + offset);
        }

        entity.setDrawing_md5(stringValue);
        if ( panel.isNull(17 + offset) )
        {
            integerValue = null;
        }
        else
        {
            integerValue = panel.getInt(17 + offset);
        }

        entity.setPos_x(integerValue);
        if ( panel.isNull(18 + offset) )
        {
            integerValue = null;
        }
        else
        {
            integerValue = panel.getInt(18 + offset);
        }

        entity.setPos_y(integerValue);
        if ( panel.isNull(offset + 19) )
        {
            longValue = null;
        }
        else
        {
            longValue = panel.getLong(19 + offset);
        }

        entity.setArea_id(longValue);
        if ( panel.isNull(20 + offset) )
        {
            longValue = null;
        }
        else
        {
            longValue = panel.getLong(20 + offset);
        }

        entity.setClient_create_at(longValue);
        if ( panel.isNull(offset + 21) )
        {
            longValue = null;
        }
        else
        {
            longValue = panel.getLong(21 + offset);
        }

        entity.setCreate_at(longValue);
        if ( panel.isNull(offset + 22) )
        {
            longValue = null;
        }
        else
        {
            longValue = panel.getLong(22 + offset);
        }

        entity.setUpdate_at(longValue);
        if ( panel.isNull(offset + 23) )
        {
            longValue = null;
        }
        else
        {
            longValue = panel.getLong(23 + offset);
        }

        entity.setDelete_at(longValue);
        // Read without an isNull check because the column is NOT NULL.
        entity.setUpload_flag(panel.getInt(offset + 24));
        boolean syncFlag;
        // Same rule as the other readEntity: non-zero means true, zero means false.
        if ( panel.getShort(25 + offset) != 0 )
        {
            syncFlag = true;
        }
        else
        {
            syncFlag = false;
        }

        entity.setSync_flag(syncFlag);
    }

    /**
     * Returning true tells greenDAO that loaded entities may be changed and written back with
     * update.
     */
    @Override
    protected final boolean isEntityUpdateable()
    {
        return true;
    }

    /** Internal query to resolve the "keyProIssue_IssueLogs" to-many relationship of KeyProIssue. */
    public List<KeyProIssueLog> _queryKeyProIssue_IssueLogs(String issue_uuid) {
        // Synchronizing on the DAO lets only one thread build the shared query; two threads
        // arriving together would otherwise each build one.
        synchronized (this) {
            if (keyProIssue_IssueLogsQuery == null) {
                QueryBuilder<KeyProIssueLog> queryBuilder = queryBuilder();
                // The where clause is built with one bind parameter on ISSUE_UUID, so the built
                // query can be reused for any issue by changing that parameter.
                queryBuilder.where(Properties.Issue_uuid.eq(null));
                keyProIssue_IssueLogsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns an instance owned by the calling thread, so setting its
        // parameter here cannot change the parameter of a query another thread is running.
        Query<KeyProIssueLog> query = keyProIssue_IssueLogsQuery.forCurrentThread();
        // Parameter 0 is the only one, from the where clause above; a null issue_uuid makes the
        // comparison with NULL match no rows under SQL rules.
        query.setParameter(0, issue_uuid);
        // Runs the query and returns all matching rows as entities; an issue with no logs gives an
        // empty list.
        return query.list();
    }

}
