/*
 * Business response carrying the task roles. Gson reads them from the JSON key staff_list,
 * although the field and accessors are named roleList.
 */
package cn.nordalix.polling.entity.response;

import cn.nordalix.bizcore.db.dataobject.polling.PollingTaskRole;
import cn.nordalix.network.response.BaseBizResponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TaskRoleResponse extends BaseBizResponse {
    @SerializedName("staff_list")
    private List<PollingTaskRole> roleList;

    public List<PollingTaskRole> getRoleList() {
        return roleList;
    }

    public void setRoleList(List<PollingTaskRole> roleList) {
        this.roleList = roleList;
    }

}
