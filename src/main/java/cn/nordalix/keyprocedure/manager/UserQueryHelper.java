/*
 * Looks up users in the local greenDAO User table, links them to task roles through
 * TaskRoleHelper, and can clear user data through UserService.
 */
package cn.nordalix.keyprocedure.manager;

import cn.nordalix.bizcore.db.dataobject.UserDao;
import cn.nordalix.bizcore.db.dataobject.common.User;
import cn.nordalix.bizcore.service.base.UserService;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.keyprocedure.KeyProcedureConfig;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

public class UserQueryHelper {
    private static UserQueryHelper instance;

    public static UserQueryHelper getInstance() {
        if (instance == null) {
            instance = new UserQueryHelper();
        }
        return instance;
    }

    private UserQueryHelper() {
    }

    public User getUser(Long userId) {
        return getUserDao().load(userId);
    }

    public UserDao getUserDao() {
        return DbManager.getInstance().getDaoSession().getUserDao();
    }

    /**
     * Clears all user data through the ARouter-provided UserService, then resets the current task
     * id to KeyProcedureConfig.DEFAULT_ID.
     */
    public void syncUsers() {
        UserService userService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(UserService.class);
        userService.clearAllData();
        CurrentTaskState.getInstance().setCurrentTaskId(KeyProcedureConfig.DEFAULT_ID);
    }

    /**
     * Returns User rows for the members of the task's role-10 group. An IN query yields each
     * matching row once, even when getUserIdsByRole repeats an id.
     */
    public List<User> getUsersByRole(Long taskId) {
        List<Long> userIds = TaskRoleHelper.getInstance().getUserIdsByRole(taskId, 10);
        QueryBuilder<User> userQuery = getUserDao().queryBuilder();
        userQuery.where(UserDao.Properties.Id.in(userIds));

        return userQuery.build().list();
    }

    /**
     * Joins the real names of the found users with the ideographic comma 、, placed only between
     * names and in query order. Ids without a User row are skipped. Example: two found users give
     * "A、B", and no found users give an empty string.
     */
    public String joinUserNames(List<Long> userIds) {
        QueryBuilder<User> userQueryBuilder = getUserDao().queryBuilder();
        userQueryBuilder.where(UserDao.Properties.Id.in(userIds));
        List<User> userList = userQueryBuilder.list();

        StringBuilder nameList = new StringBuilder();
        for (User user : userList) {
            if (nameList.length() > 0) {
                nameList.append("、");
            }
            nameList.append(user.getReal_name());
        }

        return nameList.toString();
    }
}
