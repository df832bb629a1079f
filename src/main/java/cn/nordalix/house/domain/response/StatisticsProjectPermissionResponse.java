/*
 * Lists Data entries, each holding only a project_id, in a BaseBizResponse; callers reach the ids
 * through getItems and then getProjectId.
 */
package cn.nordalix.house.domain.response;

import cn.nordalix.network.response.BaseBizResponse;
import java.util.List;

/**
 * The projects whose statistics the user may see.
 */
public class StatisticsProjectPermissionResponse extends BaseBizResponse {
    private List<Data> items;

    public List<Data> getItems() {
        return items;
    }

    public static class Data {
        /**
         * A primitive long, so it reads 0 when unset.
         */
        private long project_id;

        public long getProjectId() {
            return project_id;
        }
    }
}
