/*
 * Response body that adds a list of RoutingTaskRole to BaseBizResponse, which Gson reads from the
 * JSON key roles, fixed by the annotation on roleList rather than by its name.
 */
package cn.nordalix.routing.entity.response;

import cn.nordalix.bizcore.db.dataobject.routing.RoutingTaskRole;
import cn.nordalix.network.response.BaseBizResponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TaskRoleResponse extends BaseBizResponse {

    @SerializedName("roles")
    private List<RoutingTaskRole> roleList;

    public List<RoutingTaskRole> getRoleList() {
        return roleList;
    }

    public void setRoleList(List<RoutingTaskRole> roleList) {
        this.roleList = roleList;
    }
}
