/*
 * Robolectric test of FileUploadService over the FileUploadLog table, reached through ARouter. Two
 * one-byte files are written to the app's files directory and logged under "building".
 * getUploadLogs lists the waiting entries, and deleteUploadLog removes one by md5.
 * markUploadFailed keeps the entry and stores the exception's message on it. An entry whose file
 * is gone from the disk is left out of the list.
 */
package cn.nordalix.bizcore;

import static org.junit.Assert.assertEquals;

import cn.nordalix.bizbase.entity.bo.FileUploadLogBO;
import cn.nordalix.bizcore.db.dataobject.common.FileResource;
import cn.nordalix.bizcore.db.dataobject.common.FileUploadLog;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.bizcore.service.file.FileUploadService;

import com.alibaba.android.arouter.launcher.ARouter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The upload log: the files waiting to be sent, until the uploader marks each as sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BizcoreTestApplication.class)
public class FileUploadServiceTest {

    @Test
    public void aFileLeavesTheLogWhenSentAndAFailureKeepsItsMessage() throws Exception {
        FileUploadService uploads = ARouter.getInstance().navigation(FileUploadService.class);
        File a = file("a.jpg");
        File b = file("b.jpg");
        FileUploadLogBO bo = new FileUploadLogBO("building");
        uploads.saveUploadLogs(Arrays.asList(resource("md5-a", a), resource("md5-b", b)), bo);
        assertEquals(2, uploads.getUploadLogs("building", null, null).size());

        // Once a.jpg's entry is deleted and b.jpg's is marked failed, only b is listed. A failed
        // upload therefore stays waiting, while its message is stored on the row loaded by md5.
        uploads.deleteUploadLog("md5-a");
        uploads.markUploadFailed("md5-b", new RuntimeException("timeout"));
        List<FileUploadLog> waiting = uploads.getUploadLogs("building", null, null);
        assertEquals(1, waiting.size());
        assertEquals("md5-b", waiting.get(0).getMd5());
        assertEquals("timeout", DbManager.getInstance().getDaoSession().getFileUploadLogDao().load("md5-b").getMsg());

        // a file that is gone from the disk is not offered for upload
        b.delete();
        assertEquals(0, uploads.getUploadLogs("building", null, null).size());
    }

    private static File file(String name) throws Exception {
        // The file must really exist, since the listing checks the disk; one byte is enough.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(1);
        }
        return file;
    }

    private static FileResource resource(String md5, File file) {
        FileResource resource = new FileResource();
        resource.setMd5(md5);
        resource.setPath(file.getPath());
        return resource;
    }
}
