package cn.nordalix.building.domain.response.figureprogress;

import cn.nordalix.network.response.BaseBizResponse;
import java.util.List;

/**
 * The uuids of the records the server took.
 */
public class AddRecordResponse extends BaseBizResponse {
    private List<String> uuid;

    public List<String> getUuid() {
        return uuid;
    }
}
