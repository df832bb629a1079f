package cn.nordalix.bizcore.db.session;

import android.database.Cursor;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Table operations for the schema migrations (DbMigrationHelper) and for clearing user data.
 */
public class DbTableUtils {

    private static final DbTableUtils instance = new DbTableUtils();

    public static DbTableUtils getInstance() {
        return instance;
    }

    public boolean tableExists(Database db, String tableName) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{tableName});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    /** Renames table oldName to newName, when oldName exists and newName does not. */
    public void renameTable(Database db, String newName, String oldName) {
        if (tableExists(db, oldName) && !tableExists(db, newName)) {
            db.execSQL("ALTER TABLE \"" + oldName + "\" RENAME TO \"" + newName + "\"");
        }
    }

    public void dropTable(Database db, String tableName) {
        db.execSQL("DROP TABLE IF EXISTS \"" + tableName + "\"");
    }

    /** Copies the rows of tmpTable into table with insertSql, when tmpTable exists. */
    public void migrateTable(Database db, String table, String tmpTable, String insertSql) {
        if (tableExists(db, tmpTable) && tableExists(db, table)) {
            db.execSQL(insertSql);
        }
    }

    /** Copies the rows of fromDao's table into toDao's table, over the columns both have. */
    public void migrateTableByDao(Database db, Class<? extends AbstractDao<?, ?>> fromDao,
                                  Class<? extends AbstractDao<?, ?>> toDao) {
        DaoConfig from = new DaoConfig(db, fromDao);
        DaoConfig to = new DaoConfig(db, toDao);
        if (!tableExists(db, from.tablename) || !tableExists(db, to.tablename)) {
            return;
        }
        List<String> fromColumns = Arrays.asList(from.allColumns);
        List<String> columns = new ArrayList<>();
        for (String column : to.allColumns) {
            if (fromColumns.contains(column)) {
                columns.add("\"" + column + "\"");
            }
        }
        if (columns.isEmpty()) {
            return;
        }
        String joined = android.text.TextUtils.join(",", columns);
        db.execSQL("INSERT OR REPLACE INTO \"" + to.tablename + "\" (" + joined + ") SELECT " + joined
                + " FROM \"" + from.tablename + "\"");
    }

    /** The index IDX_<table>_<column> on table (column). */
    public void createIndex(Database db, String table, String column, boolean ifNotExists) {
        db.execSQL("CREATE INDEX " + (ifNotExists ? "IF NOT EXISTS " : "") + indexName(table, column)
                + " ON \"" + table + "\" (\"" + column + "\" ASC)");
    }

    /** Replaces the index of oldTable (oldColumn) by the index of newTable (newColumn). */
    public void updateIndex(Database db, String newTable, String oldTable, String oldColumn, String newColumn) {
        db.execSQL("DROP INDEX IF EXISTS " + indexName(oldTable, oldColumn));
        if (tableExists(db, newTable)) {
            createIndex(db, newTable, newColumn, true);
        }
    }

    private String indexName(String table, String column) {
        return "IDX_" + table + "_" + column;
    }
}
