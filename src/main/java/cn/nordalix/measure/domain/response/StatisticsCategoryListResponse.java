package cn.nordalix.measure.domain.response;

import cn.nordalix.network.response.BaseBizResponse;

/**
 * Answer of the category statistics query; nothing reads its fields.
 */
public class StatisticsCategoryListResponse extends BaseBizResponse {
}
