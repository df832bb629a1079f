/*
 * Response type adding no fields to those inherited from BaseBizResponse.
 */
package cn.nordalix.network.response;

public class EmptyResponse extends BaseBizResponse {
}
