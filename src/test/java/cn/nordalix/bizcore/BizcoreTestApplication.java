package cn.nordalix.bizcore;

import android.app.Application;

import cn.nordalix.bizbase.util.SharedPrefs;
import cn.nordalix.bizcore.db.dataobject.DaoSession;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.bizcore.helper.preference.UserPreferences;
import cn.nordalix.combineapp.FreshStart;

import com.alibaba.android.arouter.launcher.ARouter;

import common.base.app.BaseApplication;

import org.greenrobot.greendao.AbstractDao;

/**
 * The application of the bizcore tests: it starts what the app's start does for bizcore (the
 * preferences' host, the database, the router), and empties the tables a previous test filled.
 */
public class BizcoreTestApplication extends BaseApplication {

    @Override
    protected void registerComponents() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SharedPrefs.init(this);
        UserPreferences.setDefaultHost("http://127.0.0.1:8080");
        DbManager.init(this);
        startRouter(this);
        DaoSession session = DbManager.getInstance().getDaoSession();
        for (AbstractDao<?, ?> dao : session.getAllDaos()) {
            dao.deleteAll();
        }
        session.clear();
    }

    /**
     * ARouter.init runs once a process and keeps that Application and its providers: an earlier
     * test's are dropped and the router starts, in debug mode as before, on this one.
     */
    public static void startRouter(Application app) {
        ARouter.openDebug();
        FreshStart.dropRouter();
        ARouter.init(app);
    }
}
