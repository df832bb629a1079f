/*
 * Gives access to stored users and to user lookups for measure tasks. getRepairerUsers takes the
 * user ids of a task's role-3 repairer rows from MeasureRepairerManager and loads those users in
 * one IN query. refreshUserData clears all data held by UserService and resets the current task in
 * MeasureTaskContext to NO_ID.
 */
package cn.nordalix.measure.biz.manager;

import cn.nordalix.bizcore.db.dataobject.UserDao;
import cn.nordalix.bizcore.db.dataobject.common.User;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureRepairer;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.bizcore.service.base.UserService;
import cn.nordalix.measure.MeasureDefaults;
import framework.service.core.api.locator.ServiceLocator;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MeasureUserManager {


    private static MeasureUserManager instance;

    private MeasureUserManager() {
    }

    public static MeasureUserManager getInstance() {
        if (instance == null) {
            instance = new MeasureUserManager();
        }
        return instance;
    }


    public User getUser(Long userId) {
        return userDao().load(userId);
    }

    public UserDao userDao() {
        return DbManager.getInstance().getDaoSession().getUserDao();
    }

    public void refreshUserData() {
        UserService userService = ServiceLocator.getInstance().getService(UserService.class);
        userService.clearAllData();
        MeasureTaskContext.getInstance().setTaskId(MeasureDefaults.NO_ID);
    }

    public List<User> getRepairerUsers(Long taskId) {
        List<MeasureRepairer> measureRepairers = MeasureRepairerManager.getInstance().getRepairersByTask(taskId, false);
        // The set removes duplicates, so a user with several role-3 rows is queried once.
        Set userIds = new HashSet();
        for (MeasureRepairer repairer : measureRepairers) {
            if (repairer.getRole_type().equals(3)) {
                userIds.add(repairer.getUser_id());
            }
        }
        List<User> repairerUsers = new ArrayList<>();
        // Returns early so that no IN query is built with an empty id set.
        if (userIds.isEmpty()) {
            return repairerUsers;
        }
        QueryBuilder<User> queryBuilder = userDao().queryBuilder();
        queryBuilder.where(UserDao.Properties.Id.in(userIds));
        return queryBuilder.list();
    }

    public String getUserRealName(Long userId) {
        User user = getUser(userId);
        // A missing user gives an empty string rather than null.
        return user != null ? user.getReal_name() : "";
    }


}
