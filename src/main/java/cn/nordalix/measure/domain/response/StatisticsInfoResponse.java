package cn.nordalix.measure.domain.response;

import cn.nordalix.network.response.BaseBizResponse;

/**
 * Answer of the statistics summary query; nothing reads its fields.
 */
public class StatisticsInfoResponse extends BaseBizResponse {
}
