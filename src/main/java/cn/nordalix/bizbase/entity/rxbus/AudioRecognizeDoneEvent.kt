package cn.nordalix.bizbase.entity.rxbus

import android.content.Intent

/**
 * 语音识别完成事件
 * @param viewId 发起语音识别的ViewId
 * @param resultData 语音识别的结果数据
 */
class AudioRecognizeDoneEvent(val viewId: String, val resultData: Intent)
