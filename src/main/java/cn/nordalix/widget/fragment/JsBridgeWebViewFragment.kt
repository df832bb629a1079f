/*
 * Routes calls from page script through the bridge to a single native listener, chosen by the
 * message's action string. JsCallNativeListener has a no-op for every action, so a host overrides
 * only what it handles and registers it with setJsCallNativeListener. handleJsCall answers the
 * page itself for most actions. For the camera, speech and picture actions it passes the
 * CallBackFunction to the listener and sends no reply, so that override must answer.
 */
package cn.nordalix.widget.fragment

import cn.nordalix.bizbase.entity.js.ErrorEvent
import cn.nordalix.bizbase.entity.js.JsCallNativeMessage
import cn.nordalix.bizbase.util.JsBridgeUtils
import com.github.lzyzsd.jsbridge.CallBackFunction
import common.base.util.log.Logger

open class JsBridgeWebViewFragment : BaseJsBridgeWebViewFragment() {

    /**
     * Holds one listener at a time, and setting a new one replaces the old. While it is null,
     * every incoming call is refused with a failure message.
     */
    private var jsCallNativeListener: JsCallNativeListener? = null

    /**
     * Open, with empty bodies, so subclasses can override any subset. An override that receives a
     * CallBackFunction must invoke it itself, because handleJsCall does not respond for those
     * actions.
     */
    open class JsCallNativeListener {
        open fun onOpenPage(jsonData: String) {
            // do nothing
        }

        open fun onCloseActivity() {
            // do nothing
        }

        open fun onArouseCamera(jsonData: String, callBackFunction: CallBackFunction) {
            // do nothing
        }

        open fun onArouseSpeech(jsonData: String, callBackFunction: CallBackFunction) {
            // do nothing
        }

        open fun onReuploadPic(jsonData: String, callBackFunction: CallBackFunction) {
            // do nothing
        }

        open fun onQueryPicInfo(jsonData: String, callBackFunction: CallBackFunction) {
            // do nothing
        }

        open fun onQueryPicState(jsonData: String, callBackFunction: CallBackFunction) {
            // do nothing
        }

        open fun onHideBottomTabBar() {
            // do nothing
        }

        open fun onShowBottomTabBar() {
            // do nothing
        }

        open fun onShowNavigationBar() {
            // do nothing
        }

        open fun onHideNavigationBar() {
            // do nothing
        }

        open fun onSharePage(jsonData: String) {
            // do nothing
        }

        open fun onErrorEvent(errorEvent: ErrorEvent) {
            // do nothing
        }

        open fun onGotoIssueList(jsonData: String) {
            // do nothing
        }

        open fun onHQMStatPersonalIssue(jsonData: String) {
            // do nothing
        }

        open fun onShareFile(jsonData: String) {
            // do nothing
        }
    }

    override fun handleJsCall(message: JsCallNativeMessage, callBackFunction: CallBackFunction) {
        Logger.log("action = " + message.action)
        Logger.log("data = " + message.data)
        // Without a listener, the page gets the failure text instead of respondSuccess and no
        // action runs, so the page can tell that nothing handled the call.
        if(jsCallNativeListener == null) {
            callBackFunction.onCallBack("call native failed, no handler")
            return
        }
        // Set to false only in the five branches that pass callBackFunction on. For those actions
        // the bridge does not answer here, and the listener must.
        var respondToJs = true
        val action = message.action
        when(action) {
            "onOpenPage" -> {
                jsCallNativeListener?.onOpenPage(message.data)
            }
            "closeActivity" -> {
                jsCallNativeListener?.onCloseActivity()
            }
            "arouseCamera" -> {
                respondToJs = false
                jsCallNativeListener?.onArouseCamera(message.data, callBackFunction)
            }
            "arouseSpeech" -> {
                respondToJs = false
                jsCallNativeListener?.onArouseSpeech(message.data, callBackFunction)
            }
            "reuploadPic" -> {
                respondToJs = false
                jsCallNativeListener?.onReuploadPic(message.data, callBackFunction)
            }
            "queryPicState" -> {
                respondToJs = false
                jsCallNativeListener?.onQueryPicState(message.data, callBackFunction)
            }
            "queryPicInfo" -> {
                respondToJs = false
                jsCallNativeListener?.onQueryPicInfo(message.data, callBackFunction)
            }
            "sharePage" -> {
                jsCallNativeListener?.onSharePage(message.data)
            }
            "showNavigationBar" -> {
                jsCallNativeListener?.onShowNavigationBar()
            }
            "hideNavigationBar" -> {
                jsCallNativeListener?.onHideNavigationBar()
            }
            "showBottomTabBar" -> {
                jsCallNativeListener?.onShowBottomTabBar()
            }
            "hideBottomTabBar" -> {
                jsCallNativeListener?.onHideBottomTabBar()
            }
            "errorEvent" -> {
                // The payload is parsed into an ErrorEvent before dispatch. This is the only
                // action whose data the fragment decodes; the others pass the raw string through.
                jsCallNativeListener?.onErrorEvent(JsBridgeUtils.parseErrorEvent(message.data))
            }
            "gotoIssueList" -> {
                jsCallNativeListener?.onGotoIssueList(message.data)
            }
            "HQMStatPersonalIssue" -> {
                jsCallNativeListener?.onHQMStatPersonalIssue(message.data)
            }
            "shareFile" -> {
                jsCallNativeListener?.onShareFile(message.data)
            }
            else -> {}
        }
        if(respondToJs) {
            respondSuccess(callBackFunction)
        }
    }

    fun setJsCallNativeListener(jsCallNativeListener: JsCallNativeListener) {
        this.jsCallNativeListener = jsCallNativeListener
    }

    /**
     * Needs no setup here; the behaviour comes from handleJsCall and the registered listener.
     */
    override fun initData() {
        // do nothing

    }

}
