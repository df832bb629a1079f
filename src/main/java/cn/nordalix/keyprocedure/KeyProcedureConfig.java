/*
 * Constants for the key procedure module: a default id of -1, the module's directory name, an
 * issue storage path, and the yes and no display texts.
 */
package cn.nordalix.keyprocedure;

import common.base.app.BaseApplication;
import common.base.constant.ParcelValues;
import common.base.util.keyboard.KeyboardUtils;

import java.io.File;

public class KeyProcedureConfig extends ParcelValues {
    public static final Long DEFAULT_ID = -1L;
    public static String DIR_NAME = File.separator + "keyprocedure";
    /**
     * Built once, when the class first loads, from the storage directory reported for the
     * application context at that moment.
     */
    @Deprecated
    public static String ISSUE_DIR = KeyboardUtils.getStorageDir(BaseApplication.getContext()) + File.separator
            + KeyProcedureConfig.DIR_NAME + File.separator + "issue" + File.separator;
    public static String YES_TEXT = "是";
    public static String NO_TEXT = "否";
}
