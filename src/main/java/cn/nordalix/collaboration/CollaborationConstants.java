/*
 * Holds a default id taken from BizConstant and a public retry count of 4 that is not final, so
 * any caller can change it.
 */
package cn.nordalix.collaboration;

import common.base.constant.BizConstant;

public class CollaborationConstants {

    public static final Long defaultId = BizConstant.BaseConstant;
    public static int retryCount = 4;

}
