package cn.nordalix.bizcore.migration;

import android.content.Context;

import cn.nordalix.bizcore.db.session.DaoMasterRegistry;

import java.io.File;

/**
 * The folder that holds the projects' database files ("zj_<projectId>.db").
 */
public class DatabaseFiles {

    /**
     * Makes sure the databases folder exists, so it can be listed before the first file is opened.
     */
    public static void init(Context context) {
        File dir = DaoMasterRegistry.getDatabaseDir(context);
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
    }
}
