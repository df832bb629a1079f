package cn.nordalix.bizcore.db.session;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.nordalix.bizcore.db.dataobject.DaoMaster;

import org.greenrobot.greendao.database.Database;

/**
 * Opens a project's database file. A new file gets every table (DaoMaster.OpenHelper.onCreate); an
 * older file keeps its rows and gains the tables it lacks.
 */
public class DbOpenHelper extends DaoMaster.OpenHelper {

    public DbOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        DaoMaster.createAllTables(db, true);
    }
}
