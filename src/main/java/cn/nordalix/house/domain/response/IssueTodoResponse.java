package cn.nordalix.house.domain.response;

import cn.nordalix.network.response.BaseBizResponse;

/**
 * The issues waiting for the user.
 */
public class IssueTodoResponse extends BaseBizResponse {
}
