/*
 * Loads User rows through the UserDao of the shared DbManager session and turns lists of users
 * into strings. The ids are sorted with UserComparator and joined by SqlUtils.joinLongIds, or the
 * real names are joined with semicolons. The single instance comes from getInstance.
 */
package cn.nordalix.building.data.area;

import cn.nordalix.bizcore.db.dataobject.UserDao;
import cn.nordalix.bizcore.db.dataobject.common.User;
import cn.nordalix.bizcore.sort.UserComparator;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.bizcore.db.session.SqlUtils;
import cn.nordalix.util.common.ListUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

@Deprecated
public class UserHelper {
    private static UserHelper instance;

    private UserHelper() {
    }

    /**
     * The instance is created on first call, with no lock around the check.
     */
    public static UserHelper getInstance() {
        if (instance == null) {
            instance = new UserHelper();
        }
        return instance;
    }

    /**
     * Keeps the order of the list, which joinSortedUserIds depends on after it has sorted the
     * users.
     */
    private List<Long> toUserIdList(List<User> userList) {
        List<Long> userIdList = new ArrayList<Long>();
        for (User user : userList) {
            userIdList.add(user.getId());
        }
        return userIdList;
    }

    public UserDao getUserDao() {
        return DbManager.getInstance().getDaoSession().getUserDao();
    }

    /**
     * A single IN clause over the given ids; the rows come back in the order the database returns
     * them, not in the order of the argument list.
     */
    public List<User> queryUsersByIds(List<Long> userIdList) {
        QueryBuilder<User> queryBuilder = this.getUserDao().queryBuilder();
        queryBuilder.where(UserDao.Properties.Id.in(userIdList));
        return queryBuilder.list();
    }

    /**
     * Loads by primary key and returns null when no row has that id.
     */
    public User loadUser(Long userId) {
        return this.getUserDao().load(userId);
    }

    /**
     * Sorts the caller's own list in place, so its order has changed after the call; an empty list
     * gives an empty string.
     */
    public String joinSortedUserIds(List<User> userList) {
        if (ListUtils.isEmpty(userList)) {
            return "";
        }
        Collections.sort(userList, new UserComparator());
        return SqlUtils.joinLongIds(this.toUserIdList(userList));
    }

    public String joinUserRealNames(List<User> userList) {
        if (ListUtils.isEmpty(userList)) {
            return "";
        }
        // For the names A, B and C the loop builds "A;B;C". The separator is skipped at the last
        // index, so there is no trailing semicolon, and a single user gives just that name. A null
        // real name is appended as the text "null".
        int nameSize = userList.size();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < nameSize; ++i) {
            String realName = userList.get(i).getReal_name();
            builder.append(realName);
            if (i == nameSize - 1) continue;
            builder.append(";");
        }
        return builder.toString();
    }
}
