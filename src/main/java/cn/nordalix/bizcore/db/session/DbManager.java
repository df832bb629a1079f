/*
 * Keeps one process-wide SQLite connection, DaoMaster, DaoSession and AsyncSession for the current
 * project. All of them live in static fields, which setProjectId rebuilds together when the
 * project changes. init must run before getInstance. Otherwise the getters open the database
 * lazily for the default project. File names follow the zj_<id>.db pattern, which
 * DaoMasterRegistry also depends on to find project files.
 */
package cn.nordalix.bizcore.db.session;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import cn.nordalix.bizcore.db.dataobject.DaoMaster;
import cn.nordalix.bizcore.db.dataobject.DaoSession;
import cn.nordalix.bizcore.migration.DatabaseFiles;

import org.greenrobot.greendao.async.AsyncSession;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * 维护项目对应的 DaoMaster 和 DaoSession, 以及记录当前的项目ID
 */
public class DbManager {

    private static DbManager instance;
    private Context appContext;
    private static SQLiteDatabase database;
    private static DaoMaster daoMaster;
    private static DaoSession daoSession;
    private static AsyncSession asyncSession;
    private static long projectId = 1L;  // 缺省是 1L

    private DbManager(Context context) {
        appContext = context;
    }

    public static void init(Context context) {
        if (instance == null) {
            // DatabaseFiles is set up before the instance exists. Later init calls do nothing.
            DatabaseFiles.init(context.getApplicationContext());
            instance = new DbManager(context.getApplicationContext());
        }
    }

    public static DbManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException(DbManager.class.getSimpleName() +
                    " is not initialized, call initializeInstance(..) method first.");
        }
        return instance;
    }

    private void reopenDatabase() {
        if (database != null) {
            database.close();
            database = null;
        }
        // This reads the static projectId, so callers must set it before reopening.
        SQLiteOpenHelper helper = new DbOpenHelper(appContext, getDbFileName(projectId), null);
        database = helper.getReadableDatabase();
        // Write-ahead logging is enabled on every newly opened connection.
        database.enableWriteAheadLogging();
    }

    public void switchProject(Long projectId) {
        // Switching projects this way always uses the session identity scope.
        setProjectId(projectId, true);
    }

    /**
     * If setProjectId has not run yet, this opens the shared connection to the current project's
     * file.
     */
    public DaoMaster getDaoMaster() {
        if (daoMaster == null) {
            daoMaster = new DaoMaster(getDatabase());
        }

        return daoMaster;
    }

    public DaoSession getDaoSession() {
        if (daoSession == null) {
            // Created lazily with the default newSession(), not with the explicit scope that
            // setProjectId chooses.
            daoSession = getDaoMaster().newSession();
        }
        return daoSession;
    }

    public Long getProjectId() {
        return projectId;
    }

    public SQLiteDatabase getDatabase() {
        if (database == null) {
            reopenDatabase();
        }
        return database;
    }

    public AsyncSession getAsyncSession() {
        if (asyncSession == null) {
            asyncSession = getDaoSession().startAsyncSession();
        }

        return asyncSession;
    }

    protected String getDbFileName(Long projectId) {
        // For project 12 this yields zj_12.db. isDbFileName must accept every name produced here.
        return "zj_" + projectId + ".db";
    }

    protected boolean isDbFileName(String fileName) {
        if (TextUtils.isEmpty(fileName))
            return false;

        // zj_12.db passes, while zj_12.db-journal and zj_12.db-wal fail the suffix check.
        return fileName.startsWith("zj_") && fileName.endsWith(".db");
    }

    /*
     * 切换到指定项目的数据库, 并重建 DaoMaster、DaoSession 和 AsyncSession.
     * scopeType 为 true 时使用 IdentityScopeType.Session, 否则使用 IdentityScopeType.None.
     */
    public void setProjectId(Long id, boolean scopeType) {
        projectId = id;
        // This closes the old connection, so the DaoMaster and sessions built on it are replaced
        // right below, before any further use.
        reopenDatabase();
        daoMaster = new DaoMaster(getDatabase());
        if (scopeType) {
            daoSession = getDaoMaster().newSession(IdentityScopeType.Session);
        } else {
            daoSession = getDaoMaster().newSession(IdentityScopeType.None);
        }
        asyncSession = daoSession.startAsyncSession();
    }

    public void clearSession() {
        // Clears the session's cached entities, creating the session first if none exists yet.
        getDaoSession().clear();
    }
}
