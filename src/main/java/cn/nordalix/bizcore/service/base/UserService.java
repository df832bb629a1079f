package cn.nordalix.bizcore.service.base;

import cn.nordalix.bizcore.db.dataobject.UserDao;
import cn.nordalix.bizcore.db.dataobject.common.User;
import cn.nordalix.bizcore.entity.condition.UserFilterCondition;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.List;

public interface UserService extends IProvider {
    UserDao getUserDao();

    /**
     * Filters are combined with AND. An empty id list or empty name adds no filter, so an empty
     * condition returns every user.
     */
    List<User> queryUsers(UserFilterCondition condition);

    /**
     * 根据用户 ID 获取用户信息
     *
     * @param userId 用户ID
     * @return 用户信息
     */
    User getUser(Long userId);

    /**
     * 根据用户 ID 列表获取用户列表
     *
     * @param userIds 用户 ID 列表
     * @return 用户列表
     */
    List<User> queryUsersByIds(List<Long> userIds);

    /**
     * 清空所有表的数据（保留相册数据）并清除用户配置
     */
    void clearAllData();

    /**
     * 保存用户列表
     *
     * @param userList 用户列表
     */
    void saveUsers(List<User> userList);

    /**
     * 排序后拼接用户 ID
     *
     * @param userList 用户列表
     * @return 拼接后的用户 ID 字符串
     */
    String joinUserIds(List<User> userList);
}
