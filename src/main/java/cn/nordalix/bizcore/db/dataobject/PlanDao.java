/*
 * Maps Plan objects to rows of the PLAN table through greenDAO's AbstractDao. createTable and
 * dropTable manage the schema, the two bindValues methods copy an entity's fields into a
 * statement, and the readEntity methods copy a cursor row back into a Plan. All of them rely on
 * one column order: the Property ordinal, the column position in createTable, the bind index minus
 * one and the cursor offset each point at the same field.
 */
package cn.nordalix.bizcore.db.dataobject;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.nordalix.bizcore.db.dataobject.plan.Plan;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class PlanDao extends AbstractDao<Plan, Long> {// 映射计划实体类的dao


    /**
     * Must stay equal to the table name quoted in createTable and dropTable.
     */
    public static final String TABLENAME = "PLAN"; // 数据库中表名


    /**
     * Each ordinal is the field's column position. Name has ordinal 2, so it is read at cursor
     * offset + 2 and bound at index 3. Only Id is flagged as the primary key, and it maps to the
     * _id column.
     */
    public static class Properties { // 映射计划实体类里面的属性
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property Project_id = new Property(1, long.class, "project_id", false, "PROJECT_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Md5 = new Property(3, String.class, "md5", false, "MD5");
        public final static Property Operator_id = new Property(4, long.class, "operator_id", false, "OPERATOR_ID");
        public final static Property Create_at = new Property(5, long.class, "create_at", false, "CREATE_AT");
        public final static Property Update_at = new Property(6, long.class, "update_at", false, "UPDATE_AT");
    }


    public PlanDao(DaoConfig config) {
        super(config);
    }

    public PlanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }


    /** Creates the underlying database table.*/
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL becomes CREATE TABLE IF NOT EXISTS "PLAN" (...), so
        // running it when the table already exists does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"PLAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"PROJECT_ID\" INTEGER NOT NULL ," + // 1: project_id
                "\"NAME\" TEXT," + // 2: name
                "\"MD5\" TEXT," + // 3: md5
                "\"OPERATOR_ID\" INTEGER NOT NULL ," + // 4: operator_id
                "\"CREATE_AT\" INTEGER NOT NULL ," + // 5: create_at
                "\"UPDATE_AT\" INTEGER NOT NULL );"); // 6: update_at
    }


    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PLAN\"";
        db.execSQL(sql);
    }


    @Override
    protected final void bindValues(DatabaseStatement stmt, Plan entity) {
        // Clearing first resets every parameter to NULL. A null name or md5 is skipped below, so
        // its column stores NULL rather than a value left over from an earlier bind.
        stmt.clearBindings();

        // Bind indexes are 1-based, one above the Property ordinal. The id is always bound, so the
        // row is stored under the entity's own id.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getProject_id());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(4, md5);
        }
        stmt.bindLong(5, entity.getOperator_id());
        stmt.bindLong(6, entity.getCreate_at());
        stmt.bindLong(7, entity.getUpdate_at());
    }


    /**
     * Binds the same values as the DatabaseStatement overload, but to the platform
     * SQLiteStatement. Keep both in step, or rows would differ by statement type.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Plan entity) {
        stmt.clearBindings();

        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getProject_id());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(4, md5);
        }
        stmt.bindLong(5, entity.getOperator_id());
        stmt.bindLong(6, entity.getCreate_at());
        stmt.bindLong(7, entity.getUpdate_at());
    }


    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of the entity's seven columns, so offset + 0 is the _id column.
        return cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Plan readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row. With offset 0, id is column 0
        // and update_at is column 6; with offset 4 they move to 4 and 10. NULL text columns become
        // null fields.
        Plan entity = new Plan( //
                cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // project_id
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // md5
                cursor.getLong(offset + 4), // operator_id
                cursor.getLong(offset + 5), // create_at
                cursor.getLong(offset + 6) // update_at
        );
        return entity;
    }


    @Override
    public void readEntity(Cursor cursor, Plan entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setProject_id(cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMd5(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOperator_id(cursor.getLong(offset + 4));
        entity.setCreate_at(cursor.getLong(offset + 5));
        entity.setUpdate_at(cursor.getLong(offset + 6));
    }


    @Override
    protected final Long updateKeyAfterInsert(Plan entity, long rowId) {
        // Writes the row id from SQLite back into the entity, so the object carries the key it was
        // stored under.
        entity.setId(rowId);
        return rowId;
    }


    @Override
    public Long getKey(Plan entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }


    @Override
    public boolean hasKey(Plan entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }


    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
