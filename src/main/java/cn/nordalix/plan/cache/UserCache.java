/*
 * Deprecated singleton for looking up a User by id. It holds no data; each call fetches the
 * UserDao from DbManager's session.
 */
package cn.nordalix.plan.cache;

import cn.nordalix.bizcore.db.dataobject.UserDao;
import cn.nordalix.bizcore.db.dataobject.common.User;
import cn.nordalix.bizcore.db.session.DbManager;

@Deprecated
public class UserCache {

    private static UserCache instance;

    private UserCache() {
    }

    public static UserCache getInstance() {
        if (instance == null) {
            instance = new UserCache();
        }
        return instance;
    }

    public UserDao getUserDao() {
        return DbManager.getInstance().getDaoSession().getUserDao();
    }

    public User getUser(Long userId) {
        return getUserDao().load(userId);
    }

}
