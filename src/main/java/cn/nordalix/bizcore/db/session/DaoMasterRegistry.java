/*
 * Finds project database files in the app's databases folder and hands out one cached DaoMaster
 * per file. Each file is opened through its own DbOpenHelper, separate from DbManager's
 * connection. File names are filtered and derived through DbManager, so DbManager.init must run
 * before any listing. A caller usually lists the other projects' files, then opens a session on
 * one of them by name.
 */
package cn.nordalix.bizcore.db.session;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.nordalix.bizcore.db.dataobject.DaoMaster;
import cn.nordalix.bizcore.db.dataobject.DaoSession;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class DaoMasterRegistry {

    /**
     * Cache keyed by database file name. Each entry is filled the first time that name is
     * requested.
     */
    static private HashMap<String, DaoMaster> daoMasters = new HashMap<>();

    static private List<String> listDatabaseNames(Context context) {
        File dbDir = getDatabaseDir(context);
        if (dbDir != null && dbDir.isDirectory()) {
            List<String> dbFileNames = new ArrayList<>(Arrays.asList(dbDir.list()));
            Iterator<String> it = dbFileNames.iterator();
            while (it.hasNext()) {
                String fileName = it.next();
                // 只包含指定规则的文件名
                if (!DbManager.getInstance().isDbFileName(fileName)) {
                    it.remove();
                }
            }
            return dbFileNames;
        }
        return Collections.emptyList();
    }

    public static File getDatabaseDir(Context context) {
        File filesDir = context.getApplicationContext().getFilesDir();
        // Resolved as the "databases" folder that sits next to the app's files folder.
        return new File(filesDir.getParentFile(), "databases");
    }

    static public DaoSession openSession(Context context, String dbName) {
        return getDaoMaster(context, dbName).newSession();
    }

    static public List<String> listOtherDatabaseNames(Context context, Long projectId) {
        String currentDbFileName = DbManager.getInstance().getDbFileName(projectId);
        // The result is copied because listDatabaseNames may return the immutable empty list, on
        // which remove would throw. For project 5 the removed entry is zj_5.db.
        List<String> dbFileNames = new ArrayList<>(listDatabaseNames(context));
        dbFileNames.remove(currentDbFileName);
        return dbFileNames;
    }

    static public DaoMaster getDaoMaster(Context context, String dbFileName) {
        DaoMaster daoMaster = daoMasters.get(dbFileName);
        if (daoMaster == null) {
            SQLiteOpenHelper helper = new DbOpenHelper(context, dbFileName, null);
            SQLiteDatabase db = helper.getReadableDatabase();
            daoMaster = new DaoMaster(db);
            daoMasters.put(dbFileName, daoMaster);
        }

        return daoMaster;
    }
}
