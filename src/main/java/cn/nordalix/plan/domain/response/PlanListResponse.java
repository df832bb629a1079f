/*
 * A server reply that adds a project's plan list to the common BaseBizResponse fields.
 */
package cn.nordalix.plan.domain.response;

import cn.nordalix.bizcore.db.dataobject.plan.Plan;
import cn.nordalix.network.response.BaseBizResponse;

import java.util.List;

/**
 * The plans of a project.
 */
public class PlanListResponse extends BaseBizResponse {

    private List<Plan> plans;

    public List<Plan> getPlans() {
        return plans;
    }
}
