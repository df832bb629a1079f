package cn.nordalix.measure.domain.response;

import cn.nordalix.network.response.BaseBizResponse;

/**
 * Count of the records a paged list call would return for the same parameters.
 */
public class DataTotalResponse extends BaseBizResponse {
    private int total;

    public int getTotal() {
        return total;
    }
}
