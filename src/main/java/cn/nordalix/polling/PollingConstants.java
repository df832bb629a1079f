/*
 * Holds boxed default values for the polling module, in addition to the constants inherited from
 * BaseConstants.
 */
package cn.nordalix.polling;

public class PollingConstants extends common.base.constant.BaseConstants {

  public static final Long DEFAULT_LONG_VALUE = 0l;

  public static final Integer DEFAULT_INT_VALUE = 5;
}
