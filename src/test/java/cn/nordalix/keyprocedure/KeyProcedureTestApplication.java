package cn.nordalix.keyprocedure;

import cn.nordalix.bizbase.util.SharedPrefs;
import cn.nordalix.bizcore.db.dataobject.DaoSession;
import cn.nordalix.bizcore.db.dataobject.common.User;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.bizcore.entity.biz.LoginSuccessfulBO;
import cn.nordalix.bizcore.helper.preference.UserPreferences;


import cn.nordalix.bizcore.BizcoreTestApplication;
import cn.nordalix.combineapp.FreshStart;

import common.base.app.BaseApplication;

import org.greenrobot.greendao.AbstractDao;


/**
 * The application of the key-procedure tests: what the app's start does for the module (preferences,
 * database, router), the host pointed at the stand-in server on this machine,
 * a logged-in user, and the tables a previous test filled emptied.
 */
public class KeyProcedureTestApplication extends BaseApplication {

    @Override
    protected void registerComponents() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        FreshStart.drop();
        SharedPrefs.init(this);
        UserPreferences.setDefaultHost(StandInServer.get().host());
        User user = new User();
        user.setId(StandInServer.USER_ID);
        user.setUser_name("lee");
        user.setReal_name("Lee");
        LoginSuccessfulBO login = new LoginSuccessfulBO();
        login.setUser(user);
        login.setToken("token-1");
        UserPreferences.getInstance().saveLoginInfo(login);
        UserPreferences.getInstance().login();
        DbManager.init(this);
        BizcoreTestApplication.startRouter(this);
        DaoSession session = DbManager.getInstance().getDaoSession();
        for (AbstractDao<?, ?> dao : session.getAllDaos()) {
            dao.deleteAll();
        }
        session.clear();
    }
}
