package cn.nordalix.bizbase.entity.rxbus

import cn.nordalix.bizbase.entity.CameraResult

/**
 * 拍照完成事件
 * @param viewId 发起拍照的ViewId
 */
class TakePhotoDoneEvent(val viewId: String?, val cameraResult: CameraResult)
