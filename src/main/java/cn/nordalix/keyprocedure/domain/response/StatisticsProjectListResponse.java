package cn.nordalix.keyprocedure.domain.response;

import cn.nordalix.network.response.BaseBizResponse;

/**
 * The projects of the key-procedure statistics (nothing of it is read).
 */
public class StatisticsProjectListResponse extends BaseBizResponse {
}
