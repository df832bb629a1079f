/*
 * Serves files from the model root directory as the website root, with the trailing separator
 * removed.
 */
package cn.nordalix.document.biz.bim

import cn.nordalix.document.biz.helper.DocumentFilePathHelper
import java.io.File

class BimWebRootResource : com.yanzhenjie.andserver.framework.website.StorageWebsite(DocumentFilePathHelper.getModelRootPath().removeSuffix(File.separator)) {
}
