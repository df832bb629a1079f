package cn.nordalix.keyprocedure.domain.dto;

import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProTaskRoleGroup;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProUserInTaskRoleGroup;
import java.util.List;

/**
 * The role groups of a big task and the users in them, as one sync step saves them.
 */
public class TaskRoleGroupDTO {
    private List<KeyProTaskRoleGroup> taskRoleGroups;
    private List<KeyProUserInTaskRoleGroup> userInTaskRoleGroups;

    public List<KeyProTaskRoleGroup> getTaskRoleGroups() {
        return taskRoleGroups;
    }

    public void setTaskRoleGroups(List<KeyProTaskRoleGroup> taskRoleGroups) {
        this.taskRoleGroups = taskRoleGroups;
    }

    public List<KeyProUserInTaskRoleGroup> getUserInTaskRoleGroups() {
        return userInTaskRoleGroups;
    }

    public void setUserInTaskRoleGroups(List<KeyProUserInTaskRoleGroup> userInTaskRoleGroups) {
        this.userInTaskRoleGroups = userInTaskRoleGroups;
    }
}
