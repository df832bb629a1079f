/*
 * Creates and drops SQLite indexes described by a list of DbIndexBO entries, logging each
 * statement and the elapsed time for the whole batch. getInstance lazily creates one shared
 * instance and returns it on every call.
 */
package cn.nordalix.measure.helper2;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import cn.nordalix.measure.domain.db.DbIndexBO;

import common.base.util.log.Logger;

import java.util.List;

public class IndexHelper {
  private static IndexHelper mInstance;
  public static IndexHelper getInstance() {
    if (mInstance == null) {
      mInstance = new IndexHelper();
    }
    return mInstance;
  }

  public void createIndexes(SQLiteDatabase db, List<DbIndexBO> indexBOList) {
    try {
      long time = System.currentTimeMillis();

      for (DbIndexBO indexBO : indexBOList) {
        // Builds a statement such as "create index if not exists idx on t(col)" from the entry's
        // index, table and field names; "if not exists" makes a rerun harmless.
        String createIndexSql = "create index if not exists " + indexBO.getIndexName() + " on " +
            indexBO.getTableName() + "(" + indexBO.getFieldName() + ")";
        Logger.log("IndexHelper :" + createIndexSql);
        // A failure on one index is logged, and the loop goes on with the next entry.
        try {
          db.execSQL(createIndexSql);
        } catch (SQLException e) {
          Logger.log("IndexHelper create index failed:" + createIndexSql);
          e.printStackTrace();
        }
      }

      // Reads the first entry's table name, so the list must be non-empty; the time for the whole
      // batch is reported under that table.
      Logger.log("IndexHelper " + indexBOList.get(0).getTableName() + ": rebuild index time:" + (System.currentTimeMillis() - time) + "ms");
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }

  public void dropIndexes(SQLiteDatabase db, List<DbIndexBO> indexBOList) {
    try {
      long time = System.currentTimeMillis();

      for (DbIndexBO indexBO : indexBOList) {
        String dropIndexSql = "drop index if exists " + indexBO.getIndexName();
        Logger.log("IndexHelper :" + dropIndexSql);
        // Unlike creation, a SQLException here ends the loop, leaving the later indexes in place,
        // and is caught by the outer handler, which also skips the timing log.
        db.execSQL(dropIndexSql);
      }

      Logger.log("IndexHelper " + indexBOList.get(0).getTableName() + ": drop index time:" + (System.currentTimeMillis() - time) + "ms");
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }
}
