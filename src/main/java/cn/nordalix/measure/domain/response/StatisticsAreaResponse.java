package cn.nordalix.measure.domain.response;

import cn.nordalix.network.response.BaseBizResponse;

/**
 * Answer of the area statistics query; nothing reads its fields.
 */
public class StatisticsAreaResponse extends BaseBizResponse {
}
