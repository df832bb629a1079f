/*
 * Carries two parallel lists, the groups and their user memberships, each read through its own
 * getter; neither has a setter.
 */
package cn.nordalix.keyprocedure.domain.response;

import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProTaskRoleGroup;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProUserInTaskRoleGroup;
import cn.nordalix.network.response.BaseBizResponse;

import java.util.List;

/**
 * The role groups of a big task and the users in them.
 */
public class TaskRoleGroupListResponse extends BaseBizResponse {
    /**
     * Groups and memberships arrive as separate flat lists, so a caller matches users to groups
     * itself.
     */
    private List<KeyProTaskRoleGroup> task_role_group;
    private List<KeyProUserInTaskRoleGroup> user_in_role_group;

    public List<KeyProTaskRoleGroup> getTask_role_group() {
        return task_role_group;
    }

    public List<KeyProUserInTaskRoleGroup> getUser_in_role_group() {
        return user_in_role_group;
    }
}
