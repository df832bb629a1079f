package cn.nordalix.polling;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.MergedDataBinderMapper;

import cn.nordalix.bizbase.util.SharedPrefs;
import cn.nordalix.bizcore.BizcoreTestApplication;
import cn.nordalix.bizcore.db.dataobject.DaoSession;
import cn.nordalix.bizcore.db.dataobject.common.Team;
import cn.nordalix.bizcore.db.dataobject.common.User;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.bizcore.entity.biz.LoginSuccessfulBO;
import cn.nordalix.bizcore.helper.preference.UserPreferences;
import cn.nordalix.combineapp.FreshStart;

import common.base.app.BaseApplication;

import java.lang.reflect.Field;

import org.greenrobot.greendao.AbstractDao;

/**
 * The application of the patrol tests: what the app's start does for the module (preferences, database,
 * router), the host pointed at the stand-in server on this machine, a logged-in user and their group, the
 * tables a previous test filled emptied, and the module's binding mapper in the data binding runtime (the app's
 * mapper, which lists it, comes into the build with plan's folder).
 */
public class PollingTestApplication extends BaseApplication {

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
        login.setServerHost(StandInServer.get().host());
        UserPreferences.getInstance().saveLoginInfo(login);
        UserPreferences.getInstance().login();
        DbManager.init(this);
        // each user has a database of their own (the sync service opens the user's when it binds)
        DbManager.getInstance().switchProject(StandInServer.USER_ID);
        BizcoreTestApplication.startRouter(this);
        DaoSession session = DbManager.getInstance().getDaoSession();
        for (AbstractDao<?, ?> dao : session.getAllDaos()) {
            dao.deleteAll();
        }
        session.clear();
        // the user's group, which the home screen's sync keeps before a module opens
        Team group = new Team();
        group.setId(StandInServer.TEAM_ID);
        group.setParent_team_id(0L);
        group.setTeam_name("North");
        session.getTeamDao().insert(group);
        try {
            Field mapper = DataBindingUtil.class.getDeclaredField("sMapper");
            mapper.setAccessible(true);
            ((MergedDataBinderMapper) mapper.get(null)).addMapper(new DataBinderMapperImpl());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
