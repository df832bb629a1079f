/*
 * An ARouter injector that sets the package-private fileResourceService field of a
 * FileDownloadServiceImpl. The target must be that type, or the cast throws.
 */
package cn.nordalix.bizcore.service.file;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.launcher.ARouter;

public class FileDownloadServiceImpl$$ARouter$$Autowired {
  private SerializationService serializationService;

  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    FileDownloadServiceImpl substitute = (FileDownloadServiceImpl)target;
    substitute.fileResourceService = ARouter.getInstance().navigation(cn.nordalix.bizcore.service.file.FileResourceService.class);
  }
}
