package cn.nordalix.bizbase.entity.rxbus

/**
 * 手写签名完成事件
 * @param viewId 发起签名的ViewId
 * @param md5 图像文件md5
 * @param path 图像文件path
 */
class SignatureDoneEvent(val viewId: String?, val md5: String, val path: String)
